/*
 * Shows a list of strings, one row each, in the platform's simple_list_item_1 layout. setDatas
 * swaps in a new list and redraws every row.
 */
package com.elsania.eyehealth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Lists the names of the check items a student has not done yet (CheckAllData.unCheckItems), one
 * text row each.
 */
public class CheckAllItemsAdapter extends RecyclerView.Adapter<CheckAllItemsAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount gives 0 until setDatas is called.
     */
    private ArrayList<String> datas = new ArrayList<>();

    public void setDatas(ArrayList<String> datas) {
        // Keeps the caller's list itself; a null list makes getItemCount throw.
        this.datas = datas;
        // Rebinds all rows, since no per-item changes are worked out.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ViewHolder(View view) {
            super(view);
            // text1 is the TextView inside simple_list_item_1.
            tv = view.findViewById(android.R.id.text1);
        }
    }
}
