/*
 * Lists BioMeasureInputEntity rows, each with a project label and left and right values, and lets
 * the user edit those values in place. Rows of item type 1 bind two edit boxes. Their watchers
 * write trimmed text back into the entity at the position tagged on the label view, while other
 * types show read-only text. getItemViewType returns the entity's item type, so rows of different
 * types get separate holders. clearData blanks values in place and rebinds.
 */
package com.elsania.eyehealth.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.entity.BioMeasureInputEntity;

import java.util.ArrayList;

public class BioMeasureInputAdapter extends RecyclerView.Adapter<BioMeasureInputAdapter.ViewHolder> {

    /**
     * Held by reference; the watchers change these entities, so getEntityList returns what was
     * typed.
     */
    private ArrayList<BioMeasureInputEntity> entityList;

    private Context mContext;


    public BioMeasureInputAdapter(Context mContext, ArrayList<BioMeasureInputEntity> entityList) {
        this.mContext = mContext;
        this.entityList = entityList;
    }


    public ArrayList<BioMeasureInputEntity> getEntityList() {
        return entityList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bio_measure, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BioMeasureInputEntity entity = entityList.get(position);

        // Type 1 is the editable row; every other type goes to the read-only branch.
        if (entity.getItemType() == 1) {
            holder.tvProject2.setText(entity.getProject());

            // tag first so the text watchers write into this position, not the recycled one
            holder.tvProject2.setTag(position);

            // A null value clears the field. Setting text fires the watchers, which write the
            // trimmed value back into this entity.
            if (entity.getLeft() != null) {
                holder.etLeft.setText(entity.getLeft());
            } else {
                holder.etLeft.setText("");
            }
            if (entity.getRight() != null) {
                holder.etRight.setText(entity.getRight());
            } else {
                holder.etRight.setText("");
            }

            // numStyle limits both boxes to whole numbers; otherwise a decimal point is allowed
            // too.
            if (entity.isNumStyle()) {
                holder.etRight.setInputType(InputType.TYPE_CLASS_NUMBER);
                holder.etLeft.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.etRight.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                holder.etLeft.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            }

        } else {
            holder.llTitle.setVisibility(View.VISIBLE);
            holder.llContent.setVisibility(View.GONE);

            holder.tvProject1.setText(entity.getProject());
            // A null left or right shows as empty text here.
            holder.tvLeft.setText(entity.getLeft());
            holder.tvRight.setText(entity.getRight());
        }
    }

    @Override
    public int getItemCount() {
        return entityList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return entityList.get(position).getItemType();
    }

    /**
     * Row 0 is kept. The other rows are set to empty strings, so the rebind clears their edit
     * boxes.
     */
    public void clearData() {
        for (int i = 0; i < entityList.size(); i++) {
            if (i != 0) {
                entityList.get(i).setLeft("");
                entityList.get(i).setRight("");
            }
        }

        // A full rebind is needed because the model changed without going through the watchers.
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llTitle;
        private LinearLayout llContent;
        private TextView tvProject1;
        private TextView tvProject2;
        private TextView tvLeft;
        private TextView tvRight;
        private EditText etLeft;
        private EditText etRight;

        public ViewHolder(View view) {
            super(view);

            llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
            llContent = (LinearLayout) view.findViewById(R.id.ll_content);
            tvProject1 = (TextView) view.findViewById(R.id.tv_pro1);
            tvProject2 = (TextView) view.findViewById(R.id.tv_pro2);
            tvLeft = (TextView) view.findViewById(R.id.tv_left);
            tvRight = (TextView) view.findViewById(R.id.tv_right);
            etLeft = (EditText) view.findViewById(R.id.et_left);
            etRight = (EditText) view.findViewById(R.id.et_right);
            // Both watchers read the row index from tvProject2's tag, which onBindViewHolder sets,
            // so the one label ties both boxes to the same entity.
            etLeft.addTextChangedListener(new BindingTextWatcher(tvProject2, true));
            etRight.addTextChangedListener(new BindingTextWatcher(tvProject2, false));
        }
    }

    class BindingTextWatcher implements TextWatcher {
        TextView textView;
        boolean isLeft;

        BindingTextWatcher(TextView textView, boolean isLeft) {
            this.textView = textView;
            this.isLeft = isLeft;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int index = (Integer) textView.getTag();

                if (isLeft) {
                    // Trimmed before storing, so " 1.5 " is saved as "1.5" while the box still
                    // shows the spaces.
                    entityList.get(index).setLeft(s.toString().trim());
                } else {
                    entityList.get(index).setRight(s.toString().trim());
                }


            } catch (Exception e) {
                // A holder whose label has no Integer tag makes the cast throw; the edit is then
                // only printed and not stored.
                e.printStackTrace();
            }
        }
    }
}
