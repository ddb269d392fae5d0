package com.elsania.eyehealth.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的文字列表，中间一行为选中项，停止滚动后对齐到最近的一项。
 * 上下各留 offset 个空行，使第一项和最后一项也能滚到中间。
 */
public class WheelView extends ScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#0288ce");
    private static final int NORMAL_COLOR = Color.parseColor("#bbbbbb");

    private LinearLayout container;
    private final List<String> items = new ArrayList<>();
    private int offset = 1;
    private int itemHeight = 0;
    /**
     * 选中项在 items 中的位置
     */
    private int selectedIndex = 0;
    private int lastScrollY = -1;
    private OnWheelViewListener onWheelViewListener;

    private final Runnable scrollStopChecker = new Runnable() {
        @Override
        public void run() {
            int y = getScrollY();
            if (y != lastScrollY) {
                // 仍在滚动（惯性滑动），稍后再查
                lastScrollY = y;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0) return;
            int remainder = y % itemHeight;
            if (remainder != 0) {
                int target = remainder > itemHeight / 2 ? y - remainder + itemHeight : y - remainder;
                smoothScrollTo(0, target);
            }
        }
    };

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    /**
     * 选中项上下各显示的行数
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        container.removeAllViews();
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        for (String item : items) {
            container.addView(createItemView(item));
        }
        for (int i = 0; i < offset; i++) {
            container.addView(createItemView(""));
        }
        selectedIndex = 0;
        refreshItemColors();
        requestLayout();
    }

    private TextView createItemView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(text);
        if (itemHeight == 0) {
            tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            itemHeight = tv.getMeasuredHeight();
        }
        return tv;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (itemHeight > 0) {
            // 高度固定为 offset * 2 + 1 行
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 选中第 position 项（超出范围时取最近的一项）
     */
    public void setSeletion(int position) {
        if (items.isEmpty()) return;
        final int index = Math.max(0, Math.min(position, items.size() - 1));
        selectedIndex = index;
        refreshItemColors();
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, index * itemHeight);
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight == 0 || items.isEmpty()) return;
        int index = Math.max(0, Math.min((t + itemHeight / 2) / itemHeight, items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshItemColors();
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            lastScrollY = getScrollY();
            removeCallbacks(scrollStopChecker);
            postDelayed(scrollStopChecker, 50);
        }
        return super.onTouchEvent(ev);
    }

    private void refreshItemColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == selectedIndex + offset ? SELECTED_COLOR : NORMAL_COLOR);
            }
        }
    }

    public interface OnWheelViewListener {
        /**
         * @param selectedIndex 选中项在列表中的位置
         * @param item          选中项
         */
        void onSelected(int selectedIndex, String item);
    }
}
