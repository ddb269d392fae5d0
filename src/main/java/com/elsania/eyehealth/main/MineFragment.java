/*
 * Shows the logged-in user's name and team on this screen and hosts NotesContainerFragment in its
 * fr_content area. onInit creates a UserInfoPresenter, which pushes the user back through
 * setUserInfo. It also sets the activity's img_more icon, sets up the status bar and adds the
 * child fragment. The logout row hands off to the presenter, while the presenter's loading and
 * message callbacks are ignored.
 */
package com.elsania.eyehealth.main;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.LogUtils;
import com.elsania.common.base.BaseWrapperFragment;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.notes.NotesContainerFragment;
import com.elsania.eyehealth.notes.UserInfo;
import com.elsania.eyehealth.notes.UserInfoPresenter;
import com.gyf.immersionbar.ImmersionBar;

public class MineFragment extends BaseWrapperFragment implements UserInfo {
  /**
   * Kept so the status-bar styling can be re-applied whenever the fragment becomes visible again.
   */
  ImmersionBar immersionBar;
  @BindView(R.id.tv_name)
  TextView tvName;
  @BindView(R.id.tv_address)
  TextView tvAddress;
  @BindView(R.id.rl_logout)
  RelativeLayout rlLogout;
  private UserInfoPresenter userInfoPresenter;
  private NotesContainerFragment notesContainerFragment;

  @Override
  public int onCreateView() {
    return R.layout.fragment_mine;
  }

  @Override
  public void onInit() {
    userInfoPresenter = new UserInfoPresenter(this);
    // setUserInfo writes to tvName and tvAddress, so those views must already be bound when this
    // runs.
    userInfoPresenter.setUserInfo();
    ((ImageView) activity.findViewById(R.id.img_more)).setImageResource(R.drawable.img_level);
    ((ImageView) activity.findViewById(R.id.img_more)).setImageLevel(6);
    immersionBar = ImmersionBarUtil.getBase(this);
    immersionBar
            .autoDarkModeEnable(true)
            .init();

    notesContainerFragment =new NotesContainerFragment();
    // replace puts a fresh NotesContainerFragment into fr_content each time onInit runs; commit is
    // asynchronous, so the child is not added immediately.
    getChildFragmentManager().beginTransaction().replace(R.id.fr_content,notesContainerFragment).commit();


  }
  /**
   * Forwards a refresh only once the child is added; calls made before then, including any before
   * onInit, are silently dropped.
   */
  public void notifyData(){
    if(notesContainerFragment!=null&&notesContainerFragment.isAdded())
      notesContainerFragment.notifyData();
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    super.onHiddenChanged(hidden);
    LogUtils.d("mine onHiddenChanged hidden : " + hidden);
    // Re-applies the status-bar settings each time the fragment is shown again, because another
    // screen may have changed them while this one was hidden.
    if (!hidden) {
      if (immersionBar != null) {
        immersionBar.init();
      }
    }
  }

  @OnClick({R.id.rl_logout})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rl_logout:
        // Logout is handled entirely by the presenter; this fragment does nothing further here.
        userInfoPresenter.logout();
        break;
      default:
    }
  }

  @Override
  public void setUserInfo(LoginResponse.DataBean.UserBean data) {
    // Fills in the username and team name from the user record the presenter supplies.
    tvName.setText(data.getUsername());
    tvAddress.setText(data.getTeamName());
  }

  /**
   * These UserInfo callbacks are empty, so presenter messages and loading states are never shown
   * by this fragment.
   */
  @Override
  public void showMessage(String message) {

  }

  @Override
  public void hideLoading() {

  }


  @Override
  public Activity getActivityContext() {
    return activity;
  }

  @Override
  public void showLoading() {

  }

  @Override
  public Fragment getFragmentContext() {
    return this;
  }
}
