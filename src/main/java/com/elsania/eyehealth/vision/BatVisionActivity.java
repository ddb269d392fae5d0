/*
 * Shows the visual chart control screen with AndroidAutoSize scaling by width: 480dp when
 * BaseApp.isPad and BaseApp.isWidthThan600 are both set, otherwise 360dp.
 */
package com.elsania.eyehealth.vision;

import com.elsania.common.base.BaseApp;
import com.elsania.visualchartcontrol.VisualChartControlMainActivity;

import me.jessyan.autosize.internal.CustomAdapt;

public class BatVisionActivity extends VisualChartControlMainActivity implements CustomAdapt {
    @Override
    public float getSizeInDp() {
        if (BaseApp.isPad && BaseApp.isWidthThan600) {
            return 480;
        } else {
            return 360;
        }
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
