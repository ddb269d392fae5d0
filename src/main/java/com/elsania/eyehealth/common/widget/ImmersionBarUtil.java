/*
 * Starts an ImmersionBar configuration for an activity, fragment or dialog fragment, seeded with
 * the window's current navigation bar colour so that applying it keeps that colour.
 */
package com.elsania.eyehealth.common.widget;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.elsania.eyehealth.R;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 沉浸式状态栏基础配置，保留当前导航栏颜色
 */
public class ImmersionBarUtil {
    private static int defaultNavigationBarColor = R.color.colorWhite;

    public static ImmersionBar getBase(Activity activity) {
        // getNavigationBarColor returns a colour int, hence navigationBarColorInt rather than a
        // resource-id setter.
        int navigationBarColor = activity.getWindow().getNavigationBarColor();
        return ImmersionBar.with(activity).navigationBarColorInt(navigationBarColor);
    }

    public static ImmersionBar getBase(Fragment fragment) {
        // The fragment must be attached, since its activity's window supplies the colour.
        int navigationBarColor = fragment.getActivity().getWindow().getNavigationBarColor();
        return ImmersionBar.with(fragment).navigationBarColorInt(navigationBarColor);
    }

    public static ImmersionBar getBase(android.app.Fragment fragment) {
        int navigationBarColor = fragment.getActivity().getWindow().getNavigationBarColor();
        return ImmersionBar.with(fragment).navigationBarColorInt(navigationBarColor);
    }

    public static ImmersionBar getBase(DialogFragment fragment) {
        // Uses the dialog's own window, so call it once getDialog() returns a dialog.
        int navigationBarColor = fragment.getDialog().getWindow().getNavigationBarColor();
        return ImmersionBar.with(fragment).navigationBarColorInt(navigationBarColor);
    }
}
