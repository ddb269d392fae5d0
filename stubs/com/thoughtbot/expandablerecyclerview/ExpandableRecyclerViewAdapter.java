// Stand-in for expandable-recycler-view (com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter),
// served only on the old support library: a RecyclerView adapter (androidx) listing each group row followed,
// while the group is expanded, by its child rows. Groups start collapsed; a click on a group row toggles it.
package com.thoughtbot.expandablerecyclerview;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GroupViewHolder.OnGroupClickListener {

    private static final int TYPE_CHILD = 1;
    private static final int TYPE_GROUP = 2;

    protected final List<? extends ExpandableGroup> groups;
    /**
     * Expansion is kept per group object by identity, so one instance listed twice opens and
     * closes in both places. The library keeps one expanded flag per group index.
     */
    private final Set<ExpandableGroup> expanded = Collections.newSetFromMap(new IdentityHashMap<ExpandableGroup, Boolean>());

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    /**
     * {group index, child index (-1 for the group row)} of a flat position.
     */
    private int[] unflatten(int flatPosition) {
        int position = flatPosition;
        for (int g = 0; g < groups.size(); g++) {
            if (position == 0) return new int[]{g, -1};
            position--;
            ExpandableGroup group = groups.get(g);
            if (expanded.contains(group)) {
                if (position < group.getItemCount()) return new int[]{g, position};
                position -= group.getItemCount();
            }
        }
        throw new IndexOutOfBoundsException("flat position " + flatPosition);
    }

    @Override
    public int getItemCount() {
        int count = groups.size();
        for (ExpandableGroup group : groups) {
            if (expanded.contains(group)) count += group.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return unflatten(position)[1] < 0 ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] index = unflatten(position);
        ExpandableGroup group = groups.get(index[0]);
        if (index[1] < 0) {
            onBindGroupViewHolder((GVH) holder, position, group);
        } else {
            onBindChildViewHolder((CVH) holder, position, group, index[1]);
        }
    }

    @Override
    public boolean onGroupClick(int flatPosition) {
        ExpandableGroup group = groups.get(unflatten(flatPosition)[0]);
        if (expanded.remove(group)) {
            notifyItemRangeRemoved(flatPosition + 1, group.getItemCount());
            return false;
        }
        expanded.add(group);
        notifyItemRangeInserted(flatPosition + 1, group.getItemCount());
        return true;
    }
}
