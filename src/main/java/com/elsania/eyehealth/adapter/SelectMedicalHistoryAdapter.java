/*
 * Shows Yes/No rows for a list of medical-history entries. Each entry's isSelected is its answer,
 * drawn with two SelectViews of which exactly one is marked. Taps write the answer straight into
 * the MedicalHistory objects in the caller's list, so the caller reads the results back from that
 * same list. Rows alternate background colour by position.
 */
package com.elsania.eyehealth.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.SelectView;

import java.util.ArrayList;

public class SelectMedicalHistoryAdapter extends RecyclerView.Adapter<SelectMedicalHistoryAdapter.ViewHolder> {

    private AppCompatActivity activity;
    private ArrayList<MedicalHistory> datas;

    /**
     * Keeps the caller's list object, not a copy; answers are written back into its elements.
     */
    public SelectMedicalHistoryAdapter(AppCompatActivity activity, ArrayList<MedicalHistory> datas) {
        this.activity = activity;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {

        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medical_history, parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.tv.setText(datas.get(position).name);
        // svNo is always set to the opposite of svYes, so exactly one of the two is marked after
        // each bind.
        holder.svYes.setSelect(datas.get(position).isSelected);
        holder.svNo.setSelect(!datas.get(position).isSelected);

        // Even positions are white and odd ones use edit_text_bg, e.g. 0 white, 1 edit_text_bg, 2
        // white. The background is set on every bind because holders are recycled.
        holder.rlLayout.setBackground(ContextCompat.getDrawable(activity, position % 2 == 0 ? R.color.colorWhite:R.color.edit_text_bg));

        // New listeners are made on every bind, each holding this bind's position. Rebinding a
        // holder replaces them, so the index used matches the row currently shown.
        holder.svYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping Yes toggles the answer: a current Yes becomes No, and a current No
                // becomes Yes.
                if (datas.get(position).isSelected) {
                    holder.svYes.setSelect(false);
                    holder.svNo.setSelect(true);
                    datas.get(position).setSelected(false);
                } else {
                    holder.svYes.setSelect(true);
                    holder.svNo.setSelect(false);
                    datas.get(position).setSelected(true);
                }
                // Rebinds this row from the updated isSelected. The direct setSelect calls above
                // have already shown the same state.
                notifyItemChanged(position);

            }
        });
        holder.svNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping No always records No, whatever the current state.
                if (datas.get(position).isSelected) {
                    holder.svYes.setSelect(false);
                    holder.svNo.setSelect(true);
                    datas.get(position).setSelected(false);
                } else {
                    holder.svYes.setSelect(false);
                    holder.svNo.setSelect(true);
                    datas.get(position).setSelected(false);
                }
                // Rebinds the row so both SelectViews are redrawn from the stored answer.
                notifyItemChanged(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private SelectView svYes;
        private SelectView svNo;
        private TextView tv;
        private RelativeLayout rlLayout;
        public ViewHolder(View itemView) {
            super(itemView);

            rlLayout = itemView.findViewById(R.id.item_layout);
            tv = itemView.findViewById(R.id.tv_hint);
            svYes = itemView.findViewById(R.id.sv_physical_yes);
            svNo = itemView.findViewById(R.id.sv_physical_no);

        }


    }


    /**
     * One history entry: name is the row label, and isSelected true means the answer is Yes.
     */
    public static class MedicalHistory {
        private String name;
        private boolean isSelected;

        public MedicalHistory(String name, boolean isSelected) {
            this.name = name;
            this.isSelected = isSelected;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }
}
