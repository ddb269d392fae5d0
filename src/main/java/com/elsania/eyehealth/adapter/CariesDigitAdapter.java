package com.elsania.eyehealth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;

/**
 * Label row of tooth numbers above/below a caries select row. It uses the select row's cell, so
 * the numbers line up with the teeth; it takes no clicks.
 */
public class CariesDigitAdapter extends RecyclerView.Adapter<CariesDigitAdapter.ViewHolder> {

    private int[] digits;

    public CariesDigitAdapter(int[] digits) {
        this.digits = digits;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caries_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv.setText(String.valueOf(digits[position]));
    }

    @Override
    public int getItemCount() {
        return digits.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        public ViewHolder(View view) {
            super(view);
            tv = view.findViewById(R.id.item_caries_select_tv);
        }
    }
}
