/*
 * Header row of the expandable list, showing one group's title split across two TextViews. expand
 * and collapse are overridden as empty, so toggling a group changes nothing in the header itself.
 */
package com.elsania.eyehealth.notes.child;

import android.view.View;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

public class GroupEyeSightViewHolder extends GroupViewHolder {
    TextView tvName;
    TextView tvClass;

    public GroupEyeSightViewHolder(View itemView) {
        super(itemView);
        tvName = itemView.findViewById(R.id.tv_notes_namec);
        tvClass = itemView.findViewById(R.id.tv_notes_classc);
    }

    // group title holds "class,name"
    public void setGroupName(ExpandableGroup group) {
        // With title "A,B,C" this shows "B" as name and "A" as class and drops "C"; a title
        // without a comma throws ArrayIndexOutOfBoundsException here.
        tvName.setText(group.getTitle().split(",")[1]);
        tvClass.setText(group.getTitle().split(",")[0]);
    }

    @Override
    public void expand() {}

    @Override
    public void collapse() {}

}
