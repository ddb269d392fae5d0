/*
 * Base activity that runs every screen through a fixed sequence: onCreate sets the orientation,
 * inflates the subclass layout, binds views with ButterKnife and marks the instance for
 * initialisation; the first onResume after that runs onInit and attaches the presenter to the
 * lifecycle; onDestroy unbinds the views. It also sets the AutoSize design width from BaseApp's
 * static flags. It offers a non-cancelable loading dialog and a toast helper that works from any
 * thread.
 */
package com.elsania.common.base;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.AppUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ReLoginBean;
import com.elsania.common.util.ReLoginContorller;
import com.elsania.common.util.RxLifecycleUtils;
import com.elsania.common.util.ToastUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import io.reactivex.functions.Consumer;

import me.jessyan.autosize.internal.CustomAdapt;

public abstract class BaseWrapperActivity extends BaseActivity implements CustomAdapt {

    protected Bundle savedInstanceState;

    @Override
    public float getSizeInDp() {
        // The design width is 480 dp only when both flags are true; a tablet narrower than 600 or
        // a wide phone gets 360. Because isBaseOnWidth returns true, AutoSize scales against this
        // width.
        if (BaseApp.isPad && BaseApp.isWidthThan600) {
                return 480;
        }
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void finishActivity(int i) {
        super.finishActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // Orientation is requested before super.onCreate, so the subclass choice from
        // isScreenLandscape applies before the layout is set.
        if (isScreenLandscape()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); //设置横向旋转
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置纵向旋转
        }
        super.onCreate(savedInstanceState);

        //设置内容view
        int layoutResID = onCreateRootView(savedInstanceState);
        LogUtils.d("BaseWrapperActivity : " + this.getClass().getSimpleName());

        // Inflated with a null parent, so the XML root's layout params are dropped and
        // setContentView gives the view full-size params.
        setContentView(getLayoutInflater().inflate(layoutResID, null));
        // Binding must follow setContentView so that the views exist; the Unbinder is kept for
        // onDestroy.
        bind = ButterKnife.bind(this);
        // isInit belongs to this instance. It is set here and cleared by the next
        // onResume, so onInit and presenter binding run once after a create, not on later resumes.
        isInit = true;
        // showLoading2 reuses this builder, so it works only after onCreate has run.
        mQmuiTipDialogBuilder2 = new QMUITipDialog.Builder(this).setIconType(QMUITipDialog.Builder.ICON_TYPE_NOTHING);
    }

    /**
     * Unless this activity is the one ReLoginContorller records as the login screen, it registers
     * its class name and listens for login events until its lifecycle ends. reload then runs only
     * for events whose class name equals this activity's simple name.
     */
    private void loginAndRelod() {
        if (!TextUtils.equals(ReLoginContorller.getInstance().getLoginClassName(), this.getClass().getSimpleName())) {
            ReLoginContorller.getInstance().putCurrentActivityClassName(this.getClass().getSimpleName());
            ReLoginContorller.getInstance().getLoginEvent()
                    .as(RxLifecycleUtils.bindLifecycle(this))
                    .subscribe(new Consumer<ReLoginBean>() {
                        @Override
                        public void accept(ReLoginBean reLoginBean) throws Exception {
                            if (TextUtils.equals(reLoginBean.getClassName(), BaseWrapperActivity.this.getClass().getSimpleName())) {
                                reload();
                            }
                        }
                    });
        }
    }

    private boolean isInit = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isInit) {
            isInit = false;
            //初始化
            onInit();
            // The activity is already resumed when the presenter is added, so on registration the
            // observer is taken through its earlier lifecycle states up to RESUMED.
            BasePresenter mPresenter = getPresenter();
            if (mPresenter != null) {
                getLifecycle().addObserver(mPresenter);
            }

            onLifecycleOwnerBindPresenter();
        }

    }

    private Unbinder bind;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // bind is assigned in onCreate, so this relies on onCreate having finished.
        bind.unbind();
    }

    /**
     * Returns the layout resource id to inflate; onCreate passes the saved state into this
     * parameter despite its name.
     */
    public abstract int onCreateRootView(Bundle layoutId);


    /**
     * 界面初始化
     */
    public abstract void onInit();

    /**
     * 重新登录后重新加载
     */
    protected void reload() {

    }


    /**
     * 是否横屏显示
     *
     * @return 默认竖屏
     */
    public boolean isScreenLandscape() {
        return false;
    }


    private long exitTime = 0;
    public String TAG = getClass().getSimpleName();

    protected boolean isReplayTag = false;

    public abstract BasePresenter getPresenter();

    public abstract void onLifecycleOwnerBindPresenter();


    public void bleNameTextView(TextView mTvBleName) {

    }

    protected void dismissDialog(Dialog mDialog) {
        // Does nothing when AppUtils.isCantAttache reports true for this activity; the fragment
        // version has no such check.
        if (AppUtils.isCantAttache(this)) {
            return;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    private QMUITipDialog mQmuiTipDialog2;
    private QMUITipDialog.Builder mQmuiTipDialogBuilder2;


    /**
     * 显示加载框
     */
    public void showLoading2(String msg) {
        // The shared builder is switched to the loading icon for good. Each call creates a new
        // dialog and replaces the field after dismissing the previous one.
        if (null != mQmuiTipDialog2) {
            mQmuiTipDialog2.dismiss();
        }
        mQmuiTipDialog2 = mQmuiTipDialogBuilder2.setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING).setTipWord(msg).create(true);
        mQmuiTipDialog2.setCanceledOnTouchOutside(false);
        // Neither back nor an outside touch closes it; only hideLoading2 or the next showLoading2 does.
        mQmuiTipDialog2.setCancelable(false);
        mQmuiTipDialog2.show();
    }

    /**
     * 隐藏加载框
     */
    public void hideLoading2() {
        // Dismisses the dialog but keeps the reference, so a later showLoading2 dismisses it once
        // more before creating a new one.
        if (null != mQmuiTipDialog2) {
            mQmuiTipDialog2.dismiss();
        }
    }

    /**
     * 在主线程显示toast提示
     */
    public void showMessage2(String msg) {
        // On the main thread the loopers match and the toast shows directly. On any other thread,
        // including one with no looper where myLooper is null, the toast is posted to the UI
        // thread.
        if (this.getMainLooper() != Looper.myLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(msg);
                }
            });
        } else {
            ToastUtils.showToast(msg);
        }
    }

    public void onLeftImageClick(View view) {

    }

    public void onRightImageClick(View view) {

    }


}
