/*
 * Lists machines by name on top of BaseQuickAdapter. A connected machine's name is placed into the
 * text_format_machine_name format string. Any other machine shows its plain name. For a null item
 * nothing is bound, so a recycled row keeps its previous text.
 */
package com.elsania.eyehealth.adapter;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.MachineEntity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChooseDeviceAdapter extends BaseQuickAdapter<MachineEntity,BaseViewHolder> {

    public ChooseDeviceAdapter(int layoutResId, List<MachineEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MachineEntity item) {
        if (item != null) {
            String tvName = "";
            if(item.isConnected()){
                tvName=mContext.getResources().getString(R.string.text_format_machine_name, item.getMachineName());
            }else{
                tvName=item.getMachineName();
            }
            helper.setText(R.id.tv_connect_device, tvName);
        }
    }
}
