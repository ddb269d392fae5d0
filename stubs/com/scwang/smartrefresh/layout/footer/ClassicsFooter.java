// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter): a row with a
// round placeholder icon and the "pull up to load more" text.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends LinearLayout implements RefreshFooter {

    private final GradientDrawable icon = new GradientDrawable();
    private final ImageView image;
    private final TextView title;

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(0xFF999999);
        image = new ImageView(context);
        image.setImageDrawable(icon);
        addView(image);
        setDrawableSize(20);
        title = new TextView(context);
        // The text stays the same here, unlike the library's ClassicsFooter, which changes its
        // text and icon as loading starts and ends.
        title.setText("上拉加载更多");
        addView(title);
    }

    /**
     * Size of the icon, in dp.
     */
    public ClassicsFooter setDrawableSize(float dp) {
        int size = (int) (dp * getResources().getDisplayMetrics().density);
        image.setLayoutParams(new LayoutParams(size, size));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) setBackgroundColor(colors[0]);
        if (colors.length > 1) {
            title.setTextColor(colors[1]);
            icon.setColor(colors[1]);
        }
    }
}
