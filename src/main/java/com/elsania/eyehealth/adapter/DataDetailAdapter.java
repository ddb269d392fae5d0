/*
 * Shows rows of three text columns (project, left, right) built from DataDetailItem values.
 * setData replaces the whole list and refreshes every row. A null or empty left or right value is
 * shown as "--" by getLeftStr and getRightStr.
 */
package com.elsania.eyehealth.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;

import java.util.ArrayList;
import java.util.List;

public class DataDetailAdapter extends RecyclerView.Adapter<DataDetailAdapter.ViewHolder> {

    /**
     * Starts as an empty list so getItemCount returns 0 before setData is ever called.
     */
    private List<DataDetailItem> modelList = new ArrayList<>();

    private Context mContext;

    public DataDetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list object, not a copy. If the caller edits it later, the screen only
     * changes after another notify. Passing null makes the next getItemCount call throw.
     */
    public void setData(List<DataDetailItem> modelList) {
        this.modelList = modelList;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter renders, so edits made through it change the rows'
     * data directly.
     */
    public List<DataDetailItem> getModelList() {
        return modelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_data_detail, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        DataDetailItem model = modelList.get(position);
        // A null entry still counts as a row but binds nothing, leaving whatever text the recycled
        // view last held.
        if (model != null) {
            viewHolder.tvProject.setText(model.getProject());
            viewHolder.tvLeft.setText(model.getLeftStr());
            viewHolder.tvRight.setText(model.getRightStr());
        }
    }

    @Override
    public int getItemCount() {
        return modelList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvProject;
        private TextView tvLeft;
        private TextView tvRight;

        public ViewHolder(View itemView) {
            super(itemView);
            tvProject = itemView.findViewById(R.id.tv_pro);
            tvLeft = itemView.findViewById(R.id.tv_left);
            tvRight = itemView.findViewById(R.id.tv_right);
        }

    }

    /**
     * Holds one row's values as strings. left and right may stay null; the display getters turn
     * null into "--".
     */
    public static class DataDetailItem {
        private String project;
        private String left;
        private String right;

        /**
         * left and right stay null here, so both columns show "--" until a setTwoValue or setter
         * call fills them.
         */
        public DataDetailItem(String project) {
            this.project = project;
        }

        public DataDetailItem(String project, String left, String right) {
            this.project = project;
            this.left = left;
            this.right = right;
        }

        public void setTwoValue(String left, String right) {
            this.left = left;
            this.right = right;
        }

        /**
         * Uses Float.toString, so 1.5f becomes "1.5" and 2f becomes "2.0". A null argument keeps
         * that side null, which shows as "--".
         */
        public void setTwoValue(Float left, Float right) {
            this.left = left == null ? null : left.toString();
            this.right = right == null ? null : right.toString();
        }

        /**
         * Same as the Float overload but with Integer.toString, so 7 becomes "7" and null stays
         * null.
         */
        public void setTwoValue(Integer left, Integer right) {
            this.left = left == null ? null : left.toString();
            this.right = right == null ? null : right.toString();
        }


        public String getProject() {
            return project;
        }

        public void setProject(String project) {
            this.project = project;
        }

        public String getLeft() {
            return left;
        }

        public void setLeft(String left) {
            this.left = left;
        }

        /**
         * TextUtils.isEmpty is true for both null and "", so either one shows "--".
         */
        public String getLeftStr() {
            return TextUtils.isEmpty(left) ? "--" : left;
        }

        public String getRight() {
            return right;
        }

        public void setRight(String right) {
            this.right = right;
        }

        public String getRightStr() {
            return TextUtils.isEmpty(right) ? "--" : right;
        }
    }
}
