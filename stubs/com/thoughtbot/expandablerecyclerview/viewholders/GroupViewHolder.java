// Stand-in for expandable-recycler-view (com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder),
// on androidx RecyclerView: the holder of a group row; a click on the row expands or collapses the group.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Told of a click on the group at a flat position; returns whether the group is now expanded.
     */
    public interface OnGroupClickListener {
        boolean onGroupClick(int flatPosition);
    }

    private OnGroupClickListener listener;

    public GroupViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public void setOnGroupClickListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        if (listener == null || position == RecyclerView.NO_POSITION) return;
        if (listener.onGroupClick(position)) {
            expand();
        } else {
            collapse();
        }
    }

    /** Called after the group opened. */
    public void expand() {
    }

    /** Called after the group closed. */
    public void collapse() {
    }
}
