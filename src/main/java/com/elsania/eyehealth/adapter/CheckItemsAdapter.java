/*
 * Shows a list of check items, keeping at construction only those whose isVisibility() is true.
 * Each row shows the item's name string resource and image resource. The row layout also stores
 * the item's action tag. When a row is tapped, that tag, not the adapter position, is passed to
 * the listener set through setListener. The listener is checked on every click, so it can be set
 * before or after the list is shown.
 */
package com.elsania.eyehealth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.entity.CheckItemData;
import com.elsania.eyehealth.base.SgApp;

import java.util.ArrayList;
import java.util.List;

public class CheckItemsAdapter extends RecyclerView.Adapter<CheckItemsAdapter.ViewHolder> {

    public static final String TAG = "CheckItemsAdapter";

    private ArrayList<CheckItemData> dataList = new ArrayList<>();

    private Context context;

    /**
     * Copies the visible items into the adapter's own list, so later changes to the caller's list
     * never reach this adapter. A null list throws when the for-each loop starts.
     */
    public CheckItemsAdapter(Context context, List<CheckItemData> dataList) {
        this.context = context;
        for (CheckItemData dataItem : dataList) {
            if (dataItem.isVisibility()) {
                this.dataList.add(dataItem);
            }
        }
    }

    //创建viewHolder，返回每一项的布局
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflaterItem;
        // The large item layout is used only when both SgApp.isPad and SgApp.isWidthThan600 are
        // true; otherwise the normal layout is inflated.
        inflaterItem = LayoutInflater.from(viewGroup.getContext()).inflate(SgApp.isPad && SgApp.isWidthThan600 ? R.layout.item_project_type_large : R.layout.item_project_type, viewGroup, false);
        return new ViewHolder(inflaterItem);
    }

    //将数据和View进行绑定
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        CheckItemData data = this.dataList.get(i);
        viewHolder.tv.setText(data.getNameId());
        viewHolder.iv.setImageResource(data.getImageId());
        // The click handler reads this tag back and casts it to int, so it must be a non-null
        // Integer when the row is tapped.
        viewHolder.ll.setTag(data.getActionTag());
        // Both branches set a size because rows are recycled. Without the else branch, a row that
        // once showed the infant-vision item would keep 14f for other items.
        if (data.getNameId() == R.string.vision_infant) {
            viewHolder.tv.setTextSize(14f);
        } else {
            viewHolder.tv.setTextSize(16f);
        }
    }

    //返回数据总个数
    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private ImageView iv;
        private LinearLayout ll;


        public ViewHolder(View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.project_tv);
            iv = itemView.findViewById(R.id.project_iv);
            ll = itemView.findViewById(R.id.project_ll);
            ll.setOnClickListener(listener);
        }

        private View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The value sent as "position" is the action tag stored on the row at bind
                    // time, not an index into dataList.
                    mListener.onClickItem((int) ll.getTag());
                }
            }
        };
    }

    /**
     * Stays null until setListener is called, and clicks are ignored while it is null.
     */
    OnItemClickListener mListener;

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public interface OnItemClickListener {
        void onClickItem(int position);
    }
}
