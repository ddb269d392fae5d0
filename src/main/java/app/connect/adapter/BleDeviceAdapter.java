/*
 * Binds bonded Bluetooth devices to list rows, showing pairing state, MAC address and a display
 * name.
 */
package app.connect.adapter;

import android.text.TextUtils;
import android.view.View;

import app.connect.model.BondedDevice;
import com.elsania.visualchartcontrol.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class BleDeviceAdapter extends BaseQuickAdapter<BondedDevice, BaseViewHolder> {
    public BleDeviceAdapter(int layoutResId, List<BondedDevice> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(BaseViewHolder helper, BondedDevice device) {
        // Rows without an underlying device are left unbound.
        if (device.device == null)
            return;
        // State codes: 0 (paired) and 2 (connected) show a text label, while 1 (connecting) shows
        // the progress view instead. Any other value leaves the visibility of both views as it
        // was.
        if (device.state == 0) {//已配对
            helper.getView(R.id.qlv_ble_state).setVisibility(View.GONE);
            helper.getView(R.id.tv_ble_state).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_ble_state, mContext.getResources().getString(R.string.text_ble_paired));
        } else if (device.state == 2) {//已连接
            helper.getView(R.id.qlv_ble_state).setVisibility(View.GONE);
            helper.getView(R.id.tv_ble_state).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_ble_state, mContext.getResources().getString(R.string.text_ble_connected));
        } else if (device.state == 1) {//连接中
            helper.getView(R.id.qlv_ble_state).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_ble_state).setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_ble_mac, mContext.getResources().getString(R.string.ble_mac, device.device.getAddress()));
        // A null or empty device name falls back to the address, which is then shown in the name
        // line.
        helper.setText(R.id.tv_ble_name, TextUtils.isEmpty(device.device.getName()) ? device.device.getAddress() : device.device.getName());
    }
}
