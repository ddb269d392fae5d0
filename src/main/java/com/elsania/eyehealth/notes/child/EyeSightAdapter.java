/*
 * Feeds a list of groups to the thoughtbot expandable RecyclerView adapter. Each group row is a
 * GroupEyeSightViewHolder that shows the group's title, and each child row is a
 * ChildEyeSightViewHolder that shows one ChildEyeSight. The library maps flat list positions to a
 * group and child index, then calls the create and bind methods here.
 */
package com.elsania.eyehealth.notes.child;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.ChildEyeSight;
import com.elsania.eyehealth.common.entity.GroupEyeSight;
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class EyeSightAdapter extends ExpandableRecyclerViewAdapter<GroupEyeSightViewHolder, ChildEyeSightViewHolder> {

    private Activity activity;

    public EyeSightAdapter(Activity activity, List<? extends ExpandableGroup> groups) {
        super(groups);
        this.activity = activity;
    }

    @Override
    public GroupEyeSightViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params resolve against the
        // RecyclerView without adding the view, because RecyclerView attaches the view itself.
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_notes_group, parent, false);
        return new GroupEyeSightViewHolder(view);
    }

    @Override
    public ChildEyeSightViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_notes_child, parent, false);
        return new ChildEyeSightViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ChildEyeSightViewHolder childViewHolder, int flatPosition, ExpandableGroup group, int childIndex) {
        // This cast requires every group given to the constructor to be a GroupEyeSight; any other
        // ExpandableGroup subclass would throw ClassCastException here. childIndex indexes that
        // group's own item list.
        GroupEyeSight gchild = (GroupEyeSight) group;
        ChildEyeSight child = gchild.getItems().get(childIndex);
        childViewHolder.onBind(child, group);
    }

    @Override
    public void onBindGroupViewHolder(GroupEyeSightViewHolder groupViewHolder, int flatPosition, ExpandableGroup group) {
        groupViewHolder.setGroupName(group);
    }
}
