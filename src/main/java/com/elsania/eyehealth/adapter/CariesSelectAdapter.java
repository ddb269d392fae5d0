/*
 * Draws a grid of tooth cells from a CariesSelectData array and turns taps into dialog requests
 * that carry this adapter's type and the cell position. setSelect toggles a cell: choosing the
 * type it already has clears it, and choosing another marks it with that type. The hosting
 * CariesActivity's add is called when an empty cell gets marked, and minus when a marked one is
 * cleared. Two adapters can be linked with setBindAdapter so that marking a cell clears the same
 * position in the partner. The activity field must be set before any bind or selection call.
 */
package com.elsania.eyehealth.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.caries.CariesActivity;
import com.elsania.eyehealth.physique.caries.CariesSelectData;

public class CariesSelectAdapter extends RecyclerView.Adapter<CariesSelectAdapter.ViewHolder> {

    public static final String TAG = "CariesSelectAdapter";
    /**
     * Baby constants take odd values 1 to 7 and permanent ones even values 2 to 8.
     */
    public static final int TYPE_11_18_BABY = 1;
    public static final int TYPE_21_28_BABY = 3;
    public static final int TYPE_31_38_BABY = 5;
    public static final int TYPE_41_48_BABY = 7;
    public static final int TYPE_11_18_PERMANENT = 2;
    public static final int TYPE_21_28_PERMANENT = 4;
    public static final int TYPE_31_38_PERMANENT = 6;
    public static final int TYPE_41_48_PERMANENT = 8;

    private CariesSelectData[] datas;

    /**
     * Passed back on every click, so the listener knows which group was tapped.
     */
    private int type;

    private OnItemClickListener mListener;

    private CariesSelectAdapter bindAdapter;

    public void setBindAdapter(CariesSelectAdapter bindAdapter) {
        this.bindAdapter = bindAdapter;
    }

    /**
     * @param facIds 所对应的龋病部位类型
     */
    public CariesSelectAdapter(int facIds, CariesSelectData[] datas) {
        this.type = facIds;
        this.datas = datas;
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_caries_select, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        CariesSelectData data = datas[position];
        // INVISIBLE keeps a hidden cell's space in the layout, unlike GONE.
        holder.tv.setVisibility(data.isVisibility() ? View.VISIBLE : View.INVISIBLE);
        if (data.isSelected()) {
            holder.tv.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_tv_select_5));
            holder.tv.setText(data.getTypeTag());
        } else {
            holder.tv.setBackground(ContextCompat.getDrawable(activity, R.drawable.shape_tv_unselect_5));
            holder.tv.setText("");
        }
        // The click listener reads this tag to report the position.
        holder.tv.setTag(position);
    }

    @Override
    public int getItemCount() {
        return datas.length;
    }

    public CariesActivity activity;

    /**
     * 牙齿选择 状态效果实现
     *
     * @param position     点击牙齿位置
     * @param selectedType 选择的龋病类型
     */
    public void setSelect(int position, int selectedType) {
        if (position < 0 || position > datas.length - 1)
            return;
        // Example: a cell of type 2 chosen with 2 is cleared and minus is called. Chosen with 5,
        // it becomes type 5 without add, since it was already marked. An empty cell (type 0)
        // chosen with 5 is marked and add is called.
        int type = datas[position].getType();
        if (type == selectedType) {
            //1. 点击牙齿 type == 本地type 则清除释放
            datas[position].setSelected(false);
            datas[position].setType(0);
            activity.minus();
        } else {
            //2. 类型不同则选中并填充新类型，同时清除关联适配器中相同位置的选中状态
            datas[position].setSelected(true);
            datas[position].setType(selectedType);
            if (type == 0) {
                activity.add();
            }
            if (bindAdapter != null) {
                // The partner acts only if its cell is selected, and then calls minus for it.
                bindAdapter.clearAtPosition(position);
            }
        }
        notifyItemChanged(position);
    }

    /**
     * 清除指定位置条目
     */
    public void clearAtPosition(int position) {
        // position must be a valid index of datas. An unselected cell is left alone and nothing is
        // redrawn.
        if (datas[position].isSelected()) {
            datas[position].setSelected(false);
            datas[position].setType(0);
            activity.minus();
            notifyDataSetChanged();
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;

        /**
         * One listener per holder reads the position from the tag at click time, so it stays
         * correct after the holder is rebound.
         */
        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickShowDialog(type, (Integer) tv.getTag());
                }
                Log.d(TAG, "点击" + type + " : " + (Integer) tv.getTag());
            }
        };

        public ViewHolder(View view) {
            super(view);

            tv = (TextView) view.findViewById(R.id.item_caries_select_tv);
            tv.setOnClickListener(listener);
        }
    }


    public interface OnItemClickListener {
        void onClickShowDialog(int type, int position);
    }

}
