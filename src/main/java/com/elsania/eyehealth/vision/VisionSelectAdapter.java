package com.elsania.eyehealth.vision;

import android.view.View;
import android.widget.Button;

import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * <视力选择适配器>
 */
public class VisionSelectAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private View vSelect;

    public VisionSelectAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public View getSelect() {
        return vSelect;
    }

    public void setSelect(View vSelect) {
        this.vSelect = vSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        int position = getData().indexOf(item);
        View view = helper.getView(R.id.btn_value);
        helper.addOnClickListener(R.id.btn_value);
        // The item at index 0 is marked selected and becomes the selection while no other item is selected.
        // Position comes from indexOf, so a repeated value takes its first index.
        if (position == 0 && (vSelect == null || vSelect == view)) {
            setSelect(view);
            view.setSelected(true);
        } else {
            view.setSelected(false);
        }
        helper.setText(R.id.btn_value, item);
        LogUtils.d("VisionSelectAdapter item : " + item);

        ((Button)view).setTextColor(view.isSelected() ? mContext.getResources().getColor(R.color.white) : mContext.getResources().getColor(R.color.black_font));
    }
}
