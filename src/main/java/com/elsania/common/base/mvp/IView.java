/*
 * Screen-side contract a presenter drives: show or hide loading, show a message, and expose its
 * hosting Activity or Fragment.
 */
package com.elsania.common.base.mvp;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/*************
 * @Description: MVP 视图层接口
 *************/
public interface IView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    Activity getActivityContext();

    Fragment getFragmentContext();
}
