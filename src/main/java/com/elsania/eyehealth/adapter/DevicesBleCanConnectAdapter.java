/*
 * Binds Bluetooth device sections. Each row has a connection-status area, which is either a text
 * label or the qlv_ble_state view. It also has a MAC line formatted through a string resource and
 * a name line that falls back to the MAC. A section with no device leaves the whole row as it was
 * bound before.
 */
package com.elsania.eyehealth.adapter;

import android.text.TextUtils;
import android.view.View;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.DevicesSection;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DevicesBleCanConnectAdapter extends BaseQuickAdapter<DevicesSection,BaseViewHolder> {
    /**
     * The raw List goes straight to the base class, so its elements are treated as DevicesSection
     * without a compile-time check.
     */
    public DevicesBleCanConnectAdapter(int layoutResId, List data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, DevicesSection bleDeviceModel) {

        if(bleDeviceModel.getDevice() == null) return;
        // Maps status codes to views. -1 shows an empty label, 0 shows the paired text, and 2
        // shows the connected text. 1 hides the label and shows qlv_ble_state instead. Any other
        // code changes neither view, so a recycled row keeps the last row's status.
        if(bleDeviceModel.getStatusConnect() == -1){
            baseViewHolder.getView(R.id.qlv_ble_state).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.tv_ble_state).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_ble_state, "");
        }else if(bleDeviceModel.getStatusConnect() == 0){
            baseViewHolder.getView(R.id.qlv_ble_state).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.tv_ble_state).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_ble_state, mContext.getResources().getString(R.string.text_ble_paired));
        }else if(bleDeviceModel.getStatusConnect() == 2){
            baseViewHolder.getView(R.id.qlv_ble_state).setVisibility(View.GONE);
            baseViewHolder.getView(R.id.tv_ble_state).setVisibility(View.VISIBLE);
            baseViewHolder.setText(R.id.tv_ble_state,mContext.getResources().getString(R.string.text_ble_connected));
        }else if(bleDeviceModel.getStatusConnect() == 1){
            baseViewHolder.getView(R.id.qlv_ble_state).setVisibility(View.VISIBLE);
            baseViewHolder.getView(R.id.tv_ble_state).setVisibility(View.GONE);
        }

        // The device MAC is inserted into the ble_mac format string for the MAC line.
        String ble_mac_string = mContext.getResources().getString(R.string.ble_mac, bleDeviceModel.getDevice().getMac());
        baseViewHolder.setText(R.id.tv_ble_mac,ble_mac_string);

        // A null or empty device name falls back to the MAC, so the name line is never blank while
        // a MAC is present.
        boolean isEmptyName = TextUtils.isEmpty(bleDeviceModel.getDevice().getName());
        baseViewHolder.setText(R.id.tv_ble_name, isEmptyName?bleDeviceModel.getDevice().getMac():bleDeviceModel.getDevice().getName());


    }
}
