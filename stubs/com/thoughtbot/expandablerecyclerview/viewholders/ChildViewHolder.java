// Stand-in for expandable-recycler-view (com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder),
// on androidx RecyclerView: the holder of one child row.
package com.thoughtbot.expandablerecyclerview.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
