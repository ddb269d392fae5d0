/*
 * Shows task progress records as a table in a RecyclerView, with a header row built from string
 * resources at position 0 followed by one row per TaskProgressModel. setData swaps in the list and
 * refreshes, and getItemCount adds one slot for the header, so adapter position i shows record i -
 * 1. Each bind tags the row container with i - 1. The holder's click listener reads that tag and
 * forwards it to the registered OnItemClickListener, ignoring the header's tag of -1.
 */
package com.elsania.eyehealth.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.common.database.TaskProgressModel;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailAdapter extends RecyclerView.Adapter<TaskDetailAdapter.ViewHolder> {
    /**
     * Starts as an empty list rather than null, so getItemCount can call size() before setData is
     * ever called.
     */
    private List<TaskProgressModel> taskDetails = new ArrayList<>();
    /**
     * Used for string resources, colours and drawables while binding.
     */
    private AppCompatActivity mContext;
    private OnItemClickListener mListener;

    public TaskDetailAdapter(AppCompatActivity context) {
        mContext = context;
    }

    /**
     * The list is kept by reference, not copied, and must be non-null because getItemCount calls
     * size() on it; the caller's later changes appear only after another notify call.
     */
    public void setData(List<TaskProgressModel> data) {
        taskDetails = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wider layout is used only when both SgApp flags are true, a pad whose width passes
        // the 600 check; otherwise the normal row layout is inflated.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(SgApp.isPad && SgApp.isWidthThan600 ? R.layout.item_task_detail_large : R.layout.item_task_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // Alternates row colours by adapter position, so the header at 0 and every even position
        // get below_btn_bg; the first record, at position 1, gets bg_item.
        if (i % 2 == 0) {
            viewHolder.llLayout.setBackground(ContextCompat.getDrawable(mContext, R.color.below_btn_bg));
        } else {
            viewHolder.llLayout.setBackground(ContextCompat.getDrawable(mContext, R.color.bg_item));
        }
        // The header sets every column's text and gives all nine columns the edit_text_stroke
        // colour.
        if (i == 0) {
            // header row
            viewHolder.tvDate.setText(mContext.getResources().getString(R.string.date));
            viewHolder.tvDetail.setText(mContext.getResources().getString(R.string.screen_task_handle));
            viewHolder.tvStatus.setText(mContext.getResources().getString(R.string.screen_task_status));
            viewHolder.tvAbnormalCount.setText(mContext.getResources().getString(R.string.abnormal));
            viewHolder.tvVersionCount.setText(mContext.getResources().getString(R.string.notes_title_eyes));
            viewHolder.tvDiopterCount.setText(mContext.getResources().getString(R.string.notes_title_diopter));
            viewHolder.tvXsrsCount.setText(mContext.getResources().getString(R.string.strabismus_simple));
            viewHolder.tvOcularCount.setText(mContext.getResources().getString(R.string.ocular));
            viewHolder.tvBioCount.setText(mContext.getResources().getString(R.string.bio_measure));

            viewHolder.tvDate.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvDetail.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvAbnormalCount.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvVersionCount.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvDiopterCount.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvXsrsCount.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvOcularCount.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
            viewHolder.tvBioCount.setTextColor(ContextCompat.getColor(mContext, R.color.edit_text_stroke));
        } else {
            // Shifts by one to skip the header, so position 3 reads record index 2.
            TaskProgressModel taskProgressModel = taskDetails.get(i - 1);
            viewHolder.tvDate.setText(taskProgressModel.getExamineDateSimple());
            viewHolder.tvDetail.setText(mContext.getResources().getString(R.string.detail_check));
            viewHolder.tvStatus.setText(taskProgressModel.getUpload() ? "已上传" : "未上传");
            viewHolder.tvAbnormalCount.setText(String.valueOf(taskProgressModel.getAbnormalCount()));
            // Both branches set colour and typeface because holders are recycled, and a reused row
            // would otherwise keep the previous record's style; not uploaded is shown green and
            // bold, uploaded black and normal.
            if (!taskProgressModel.getUpload()) {
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.home_txt_green));
                viewHolder.tvStatus.setTypeface(viewHolder.tvStatus.getTypeface(), Typeface.BOLD);
            } else {
                viewHolder.tvStatus.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                viewHolder.tvStatus.setTypeface(Typeface.create(viewHolder.tvStatus.getTypeface(), Typeface.NORMAL));
            }
            // A count above zero is shown crimson and bold; zero or below falls back to black and
            // normal.
            if(taskProgressModel.getAbnormalCount() > 0){
                viewHolder.tvAbnormalCount.setTextColor(ContextCompat.getColor(mContext, R.color.icon_crimson));
                viewHolder.tvAbnormalCount.setTypeface(viewHolder.tvAbnormalCount.getTypeface(), Typeface.BOLD);
            } else {
                viewHolder.tvAbnormalCount.setTextColor(ContextCompat.getColor(mContext, R.color.colorBlack));
                viewHolder.tvAbnormalCount.setTypeface(Typeface.create(viewHolder.tvAbnormalCount.getTypeface(), Typeface.NORMAL));
            }
            // The five per-category values come from the model's Str getters and are shown as text
            // as returned.
            viewHolder.tvVersionCount.setText(String.valueOf(taskProgressModel.getVersionCountStr()));
            viewHolder.tvDiopterCount.setText(String.valueOf(taskProgressModel.getDiopterCountStr()));
            viewHolder.tvXsrsCount.setText(String.valueOf(taskProgressModel.getXsrsCountStr()));
            viewHolder.tvOcularCount.setText(String.valueOf(taskProgressModel.getOcularCountStr()));
            viewHolder.tvBioCount.setText(String.valueOf(taskProgressModel.getBioCountStr()));
        }
        // The tag is the record index the click handler reports, so the header row gets -1 and
        // position 1 gets 0.
        viewHolder.llLayout.setTag(i - 1);
    }

    @Override
    public int getItemCount() {
        // Both branches give one more than the list size, so an empty list still shows the header
        // row alone.
        return taskDetails.size() == 0 ? 1 : taskDetails.size() + 1;
    }

    /**
     * Inner (non-static) class so its click listener can reach the adapter's mListener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llLayout;
        private TextView tvDate, tvStatus, tvDetail, tvAbnormalCount, tvVersionCount, tvDiopterCount, tvXsrsCount, tvOcularCount, tvBioCount;

        public ViewHolder(View view) {
            super(view);
            llLayout = view.findViewById(R.id.ll_layout);
            tvDate = view.findViewById(R.id.tv_task_date);
            tvDetail = view.findViewById(R.id.tv_task_detail);
            tvVersionCount = view.findViewById(R.id.tv_task_version);
            tvDiopterCount = view.findViewById(R.id.tv_task_diopter);
            tvXsrsCount = view.findViewById(R.id.tv_task_xsrs);
            tvStatus = view.findViewById(R.id.tv_task_status);
            tvOcularCount = view.findViewById(R.id.tv_task_ocular);
            tvBioCount = view.findViewById(R.id.tv_task_bio_measure);
            tvAbnormalCount = view.findViewById(R.id.tv_abnormal_count);
            // The listener field's initialiser runs before this constructor body, so the value
            // passed here is already set.
            llLayout.setOnClickListener(listener);
        }

        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is read at click time, so it reflects the most recent bind of this
                // recycled view; the header's -1 is dropped here.
                if ((int) llLayout.getTag() < 0) {
                    return;
                }
                // Clicks before setListener are silently ignored.
                if (mListener != null) {
                    mListener.onClickDetail((int) llLayout.getTag());
                }
            }
        };
    }

    /**
     * Can be set or replaced at any time, since the click handler reads mListener only when a
     * click happens.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * onClickDetail receives the index into the list given to setData, not the adapter position.
     */
    public interface OnItemClickListener {
        void onClickDetail(int position);
    }
}
