// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not served by any registry:
// the layout side that the default header/footer creators are handed.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /**
     * Colour resources: the first is the header/footer background, the second their text colour.
     */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
