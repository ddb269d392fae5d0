/*
 * Binds each StudentModel to one row of the item layout, showing a one-based row number, the
 * student's name, and the grade name directly followed by the class name.
 */
package com.elsania.eyehealth.notes;

import com.elsania.device.db.models.StudentModel;
import com.elsania.eyehealth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EsightAdapter extends BaseQuickAdapter<StudentModel, BaseViewHolder> {
    private List<StudentModel> mData;

    public EsightAdapter(int layoutResId, List<StudentModel> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentModel item) {
        helper.setText(R.id.tv_count,String.valueOf(helper.getLayoutPosition()+1));
        helper.setText(R.id.tv_count_name,mData.get(helper.getLayoutPosition()).getName());
        // Grade and class are joined with no separator, so grade "3" and class "2" are shown as
        // "32".
        helper.setText(R.id.tv_count_class,mData.get(helper.getLayoutPosition()).getGradeName()+mData.get(helper.getLayoutPosition()).getClazzName());
    }
}
