// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.header.ClassicsHeader): a row with a
// round placeholder icon and the "pull to refresh" text.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final GradientDrawable icon = new GradientDrawable();
    private final TextView title;

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        icon.setShape(GradientDrawable.OVAL);
        icon.setColor(0xFF999999);
        ImageView image = new ImageView(context);
        image.setImageDrawable(icon);
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        addView(image, new LayoutParams(size, size));
        title = new TextView(context);
        // The text is set once and never changes in this stub, unlike SmartRefreshLayout's
        // ClassicsHeader, which swaps its text and its arrow or spinner as the pull and refresh
        // states change.
        title.setText("下拉可以刷新");
        addView(title);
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
