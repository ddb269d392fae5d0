/*
 * Lists screening-plan students in one of three styles. In DETAIL style, position 0 is a bold
 * header row, so adapter positions are one ahead of modelList indexes. DETAIL style also colours a
 * student's name crimson when any abnormal flag is set. SEARCH_LOCAL shows age where the other
 * styles show the birthday. Each bind stores the adapter position in tvName's tag, and the click
 * handler turns it back into a modelList index for the listener. setData does not notify, so the
 * caller must refresh the list after calling it.
 */
package com.elsania.eyehealth.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;

import java.util.ArrayList;
import java.util.List;

public class SearchStudentAdapter extends RecyclerView.Adapter<SearchStudentAdapter.ViewHolder> {

    /**
     * The style values are 0 (DETAIL), 1 (SEARCH_WIFI) and 2 (SEARCH_LOCAL).
     */
    public static final int ADAPTER_STYLE_DETAIL = 0;
    public static final int ADAPTER_STYLE_SEARCH_WIFI = ADAPTER_STYLE_DETAIL + 1;
    public static final int ADAPTER_STYLE_SEARCH_LOCAL = ADAPTER_STYLE_SEARCH_WIFI + 1;

    private List<ScreeningPlanInfoModel> modelList = new ArrayList<>();

    private AppCompatActivity mContext;

    private int adapterStyle;

    public SearchStudentAdapter(AppCompatActivity mContext, int adapterStyle) {
        this.mContext = mContext;
        this.adapterStyle = adapterStyle;
    }

    /**
     * Keeps the caller's list object and triggers no redraw. Passing null is tolerated by the two
     * getters below, but makes getItemCount throw.
     */
    public void setData(List<ScreeningPlanInfoModel> modelList) {
        this.modelList = modelList;
    }

    /**
     * Expects a modelList index, the value onClickShowDialog reports, not an adapter position. In
     * DETAIL style, adapter position 3 is index 2. An index out of range throws.
     */
    public ScreeningPlanInfoModel getModelByPosition(int position) {
        return modelList == null ? null : modelList.get(position);
    }

    public String getStudentCardByPosition(int position) {
        return modelList == null ? null : modelList.get(position).getStudentCard();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // DETAIL uses item_student_detail2; both search styles share item_student_search2.
        View view = LayoutInflater.from(parent.getContext()).inflate(adapterStyle==ADAPTER_STYLE_DETAIL?R.layout.item_student_detail2:R.layout.item_student_search2, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // The header exists only in DETAIL style and is filled with fixed column titles, not model
        // data.
        if (adapterStyle == ADAPTER_STYLE_DETAIL && position == 0) {
            viewHolder.tvName.setText("姓名");
            viewHolder.tvClassName.setText("班级");
            viewHolder.tvSex.setText("性别");
            viewHolder.tvBirthday.setText("生日");
            viewHolder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.tvClassName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.tvSex.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.tvBirthday.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            viewHolder.rlLayout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_bg_17dp_up_f8));
            // The header resets the name colour because a recycled data row may have been left
            // crimson.
            viewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_dark_5));
        } else {
            // Data rows reset the background because a recycled header row would otherwise keep
            // its rounded header shape.
            viewHolder.rlLayout.setBackground(ContextCompat.getDrawable(mContext, R.color.colorWhite));
            // For example, DETAIL with 3 students has 4 rows: position 1 reads index 0 and
            // position 3 reads index 2. The search styles read the same index as the position.
            ScreeningPlanInfoModel model = modelList.get(adapterStyle == ADAPTER_STYLE_DETAIL ? position - 1 : position);
            if (model != null) {
                if (adapterStyle == ADAPTER_STYLE_DETAIL) {
                    // Any one of the five flags equal to 1 is enough for crimson. Only DETAIL
                    // style sets the colour here.
                    if ( model.getIsAbnormalVersion() == 1 || model.getIsAbnormalDiopter() == 1 || model.getIsAbnormalSlitLamp() == 1 || model.getIsAbnormalBio() == 1 || model.getIsAbnormalXsRs() == 1) {
                        viewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.icon_crimson));
                    } else {
                        viewHolder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.txt_dark_5));
                    }
                }
                viewHolder.tvName.setText(model.getStudentName());
                viewHolder.tvClassName.setText(model.getClazzName());
                // Sex code 1 shows 男 (male); any other value shows 女 (female).
                viewHolder.tvSex.setText(model.getSex() == 1 ? "男" : "女");

                if(adapterStyle == ADAPTER_STYLE_SEARCH_LOCAL){
                    viewHolder.tvBirthday.setText(model.getAge()+"岁");
                }else {
                    // A birthday longer than 10 characters is cut to its first 10. A shorter value
                    // or null is passed through unchanged.
                    viewHolder.tvBirthday.setText(model.getBirthday() != null && model.getBirthday().length() > 10 ? model.getBirthday().substring(0, 10) : model.getBirthday());
                }
            }
            // Typefaces go back to normal because a recycled header row leaves them bold.
            viewHolder.tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.tvClassName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.tvSex.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            viewHolder.tvBirthday.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        }
        // Set after both branches, so every row, including the header, carries the adapter
        // position it was last bound at.
        viewHolder.tvName.setTag(position);
    }

    @Override
    public int getItemCount() {
        // DETAIL style adds one row for the header; an empty list there still shows the header
        // alone.
        return adapterStyle == ADAPTER_STYLE_DETAIL ? modelList.size() + 1 : modelList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvClassName;
        private TextView tvSex;
        private TextView tvBirthday;
        private RelativeLayout rlLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_search_name);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            tvSex = itemView.findViewById(R.id.tv_sex);
            tvBirthday = itemView.findViewById(R.id.tv_birthday);
            rlLayout = itemView.findViewById(R.id.rl_layout);
            rlLayout.setOnClickListener(listener);
        }

        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // Reads back the adapter position stored in onBindViewHolder.
                    int position = (int) tvName.getTag();
                    // Taps on the header row are ignored.
                    if (adapterStyle == ADAPTER_STYLE_DETAIL && position == 0) {
                        return;
                    } else {
                        // Subtracts one in DETAIL style so the listener receives a modelList
                        // index, e.g. position 2 becomes index 1.
                        mListener.onClickShowDialog(adapterStyle == ADAPTER_STYLE_DETAIL ? position - 1 : position);
                    }
                }
            }
        };
    }

    private OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClickShowDialog(int position);
    }
}
