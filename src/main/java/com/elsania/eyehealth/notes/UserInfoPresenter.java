/*
 * Reads the logged-in user from DataCenter for display and runs the logout flow behind a
 * confirmation dialog. On confirm, the current link style picks the path. In local style the
 * server logout call runs first, and local state is cleared only if the server reports success; in
 * Wi-Fi style local state is cleared at once. Clearing drops the stored user data, opens the login
 * screen and finishes the current activity. The root view supplies the activity context, messages
 * and the lifecycle binding.
 */
package com.elsania.eyehealth.notes;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.base.mvp.IModel;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.Utils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.main.LoginActivity;
import com.elsania.eyehealth.main.MainPresenter;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.Set;

public class UserInfoPresenter extends BasePresenter<IModel, UserInfo> {

    public UserInfoPresenter(UserInfo rootView) {
        super(rootView);
    }

    /**
     * Does nothing when there is no stored user data or it holds no user, so the view only ever
     * receives a non-null user.
     */
    public void setUserInfo() {
        LoginResponse.DataBean userData = DataCenter.getInstance().getUserData();
        if (userData != null) {
            LoginResponse.DataBean.UserBean userBean = userData.getUser();
            if (userBean != null) {
                mRootView.setUserInfo(userBean);
            }
        }
    }

    public void logout(){
        showLogout();
    }


    /**
     * The dialog is shown before it is returned; the cancel action only dismisses it.
     */
    private QMUIDialog showLogout() {
        return new QMUIDialog.MessageDialogBuilder(mRootView.getActivityContext())
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.logout_confirm))
                .addAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> dialog.dismiss())
                .addAction(Utils.getApp().getResources().getString(R.string.setting_eyes_confirm), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        // Stops if the view is gone or its activity is already finishing, so no
                        // login screen is opened from a closing screen.
                        if (null == mRootView || mRootView.getActivityContext().isFinishing()) {
                            return;
                        }
                        LoginResponse.DataBean userData = DataCenter.getInstance().getUserData();
                        // Without a stored user there is no id to send, so confirming only closes
                        // the dialog.
                        if (userData == null) return;
                        LoginResponse.DataBean.UserBean user = userData.getUser();
                        if (user == null) return;
                        // 2: logout on the server first, 1: only clear local state
                        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
                            // A link style other than these two does nothing after the dialog
                            // closes.
                            logoutLocalStyle(user.getId());
                        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                            logoutWifiStyle();
                        }
                    }
                })
                .show();
    }

    /**
     * The user id is sent as its decimal string. A server result that is not a success leaves the
     * user logged in, and the error path shows a network message without calling back.
     */
    private void logoutLocalStyle(Long userId) {
        logout(String.valueOf(userId), new MainPresenter.LogoutCallBack() {
            @Override
            public void getIsSucceed(boolean isSucceed) {
                if (isSucceed) {
                    logoutWifiStyle();
                }
            }
        });
    }

    /**
     * Clears the stored user, starts the login screen and then finishes the current activity so it
     * leaves the back stack.
     */
    private void logoutWifiStyle() {
        DataCenter.getInstance().setUserData(null);
        ActivityUtils.startActivity(LoginActivity.class);
        mRootView.getActivityContext().finish();
    }

    /**
     * The view's activity context must be a BaseWrapperActivity for the lifecycle cast. A failed
     * cast, or any other exception thrown while building the call, is caught below and shown as a
     * data format error.
     */
    private void logout(String userId, MainPresenter.LogoutCallBack callBack) {
        try {
            Api.getApiService().logout(userId)
                    .compose(RxHelper.io_main())
                    .as(RxLifecycleUtils.bindLifecycle((BaseWrapperActivity) mRootView.getActivityContext()))
                    .subscribe(new CommonObserver<BaseResponse>() {
                        @Override
                        protected void onError(String errorMsg) {
                            // A request error only shows a message and never calls the callback,
                            // so the local session stays as it is.
                            mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                        }

                        @Override
                        protected void onSuccess(BaseResponse result) {
                            if (result.succeed()) {
                                // The stored cookie entry is cleared before success is reported,
                                // so it is already gone when the callback clears the user and
                                // opens the login screen.
                                SPUtils.getInstance().put("cookie", (Set<String>) null);
                                callBack.getIsSucceed(true);
                            } else {
                                callBack.getIsSucceed(false);
                            }
                        }
                    });
        } catch (Exception e) {
            if (null != mRootView) {
                mRootView.showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            }
            LogUtils.d("saveVisionResult e : " + e);
        }
    }
}
