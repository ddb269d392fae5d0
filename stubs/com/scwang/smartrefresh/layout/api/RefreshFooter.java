// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): a footer shown below the content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();

    /**
     * Resolved colours: background, then text.
     */
    void setPrimaryColors(int... colors);
}
