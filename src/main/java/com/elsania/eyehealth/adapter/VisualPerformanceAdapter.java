/*
 * Binds VisualPerformanceList items through the section adapter base class from the BRVAH
 * quick-adapter library, with the head layout for section headers and the value layout for
 * ordinary rows. convertHead picks a header from the item's head type, showing an image for the
 * left and right eye types and a text title for the both-eyes and check-item types. convert fills
 * a row with its type name and value and styles the last row of a section differently.
 */
package com.elsania.eyehealth.adapter;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.VisualPerformanceInfo;
import com.elsania.eyehealth.common.entity.VisualPerformanceList;
import com.elsania.eyehealth.other.VisualPerformanceActivity;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VisualPerformanceAdapter extends BaseSectionQuickAdapter<VisualPerformanceList, BaseViewHolder> {
    public VisualPerformanceAdapter(List<VisualPerformanceList> data) {
        super(R.layout.item_visual_performance_value, R.layout.item_visual_performance_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, VisualPerformanceList item) {
        // Exactly one of tvTitle and imgTitle is made visible in each branch; a head type matching
        // none of the four constants leaves the recycled view as it was last bound.
        if (item.getHeadType() == VisualPerformanceActivity.HEAD_LEFT) {
            helper.setVisible(R.id.tvTitle, false);
            helper.setVisible(R.id.imgTitle, true);
            helper.setImageResource(R.id.imgTitle, R.drawable.ic_left);
        } else if (item.getHeadType() == VisualPerformanceActivity.HEAD_RIGHT) {
            helper.setVisible(R.id.tvTitle, false);
            helper.setVisible(R.id.imgTitle, true);
            helper.setImageResource(R.id.imgTitle, R.drawable.ic_right);
        } else if (item.getHeadType() == VisualPerformanceActivity.HEAD_EYE) {
            helper.setVisible(R.id.tvTitle, true);
            helper.setVisible(R.id.imgTitle, false);
            helper.setText(R.id.tvTitle, "双眼");
        } else if (item.getHeadType() == VisualPerformanceActivity.HEAD_CHECK_ITEM) {
            helper.setVisible(R.id.tvTitle, true);
            helper.setVisible(R.id.imgTitle, false);
            helper.setText(R.id.tvTitle, "检查项");
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, VisualPerformanceList item) {
        VisualPerformanceInfo info = item.t;
        // Each value row shows the item's type name beside its value.
        helper.setText(R.id.tvTitle, info.getTypeName());
        helper.setText(R.id.tvValue, info.getValue());
        // A bottom row gets the bottom-shaped background and hides its divider line; every other
        // row restores the normal background and shows the line, since rows are recycled.
        if (info.isBottom()) {
            helper.setBackgroundRes(R.id.clRoot, R.drawable.shape_visual_performance_botom);
            helper.setVisible(R.id.viewLine, false);

        } else {
            helper.setBackgroundRes(R.id.clRoot, R.drawable.shape_visual_performance_normal);
            helper.setVisible(R.id.viewLine, true);

        }
    }
}
