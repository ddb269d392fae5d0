/*
 * Binds each EyeSightBean row of a recycler list to the item layout, showing a one-based row
 * number, the name and the class name.
 */
package com.elsania.eyehealth.notes;

import com.elsania.eyehealth.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DiopterAdapter extends BaseQuickAdapter<EyeSightBean, BaseViewHolder> {
    private List<EyeSightBean> mData;

    public DiopterAdapter(int layoutResId, List<EyeSightBean> data) {
        super(layoutResId, data);
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, EyeSightBean item) {
        // Layout position is zero-based, so the first row shows 1 and the second shows 2.
        helper.setText(R.id.tv_count,String.valueOf(helper.getLayoutPosition()+1));
        // Name and class are read from the list the adapter was built with, indexed by the row's
        // layout position.
        helper.setText(R.id.tv_count_name,mData.get(helper.getLayoutPosition()).getName());
        helper.setText(R.id.tv_count_class,mData.get(helper.getLayoutPosition()).getClassName());
    }
}
