/*
 * A settings screen for the vision test: the user picks a test mode, an adult or teenager app
 * mode, a chart end, a test distance and a yes/no option, and the chosen values are written to the
 * DataCenter singleton. Each option group keeps one current SettingEntity. A tap builds a new
 * entity from the option's value and looks it up in a fixed table to find which SelectView to
 * highlight or clear. Confirm copies the current values into DataCenter, while cancel resets the
 * views and values to hard-coded defaults. A hidden row, shown after repeated taps on the left
 * icon, backs up the database on a worker thread and reports the result through EventBus.
 */
package com.elsania.eyehealth.setting;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.LogUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.database.CopyDb;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.SettingEntity;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.SelectView;
import com.elsania.eyehealth.notes.UserInfo;
import com.elsania.eyehealth.notes.UserInfoPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the UserInfo view for UserInfoPresenter, which pushes the logged-in user back
 * through setUserInfo.
 */
public class SettingActivity extends BaseWrapperActivity implements
    UserInfo {

  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;

  @BindView(R.id.toolbar_title_middle)
  TextView toolbarTitleMiddle;

  @BindView(R.id.rl_title_container)
  RelativeLayout rlTitleContainer;

  @BindView(R.id.base_toolbar)
  Toolbar baseToolbar;


  @BindView(R.id.iv_left)
  ImageView ivLeft;

  @BindView(R.id.tv_right)
  TextView tvRight;

  @BindView(R.id.img_more)
  ImageView imgMore;

  @BindView(R.id.rl_more)
  RelativeLayout rlMore;

  @BindView(R.id.civ_logo)
  ImageView civLogo;

  @BindView(R.id.rl_logo)
  RelativeLayout rlLogo;

  @BindView(R.id.tv_name)
  TextView tvName;

  @BindView(R.id.tv_address)
  TextView tvAddress;

  @BindView(R.id.ll_info)
  LinearLayout llInfo;

  @BindView(R.id.cs_parent)
  ConstraintLayout csParent;

  @BindView(R.id.rl_logout)
  RelativeLayout rlLogout;

  @BindView(R.id.tv_ble_name)
  TextView tvBleName;

  @BindView(R.id.sv_fast)
  SelectView svFast;

  @BindView(R.id.sv_standard)
  SelectView svStandard;

  @BindView(R.id.sv_5)
  SelectView sv5;

  @BindView(R.id.sv_5_1)
  SelectView sv51;

  @BindView(R.id.sv_end_5_2)
  SelectView svEnd52;

  @BindView(R.id.sv_end_5_3)
  SelectView svEnd53;

  @BindView(R.id.sv_adult)
  SelectView svAdult;

  @BindView(R.id.sv_teenager)
  SelectView svTeenager;

  @BindView(R.id.sv_distance_5)
  SelectView svDistance5;

  @BindView(R.id.sv_distance_3)
  SelectView svDistance3;

  @BindView(R.id.sv_distance_2_5)
  SelectView svDistance25;

  @BindView(R.id.sv_yes)
  SelectView svYes;

  @BindView(R.id.sv_no)
  SelectView svNo;

  @BindView(R.id.btn_cancel)
  Button btnCancel;

  @BindView(R.id.btn_confirm)
  Button btnConfirm;

  /**
   * Counts taps on the left icon, which reveal the backup row. It is never reset while the
   * activity lives.
   */
  private int clickCount;

  private UserInfoPresenter userInfoPresenter;

  /**
   * Lookup table holding one entry per option value, each paired with the SelectView that shows
   * it. It is the only place where selection entities carry a real view.
   */
  private ArrayList<SettingEntity> modelEntities;

  /**
   * Each group has an Init field for the hard-coded default that cancel restores, and a current
   * field for the value now highlighted.
   */
  private SettingEntity modelInitEntity;
  private SettingEntity modelEntity;

  private SettingEntity endInitEntity;
  private SettingEntity endEntity;

  private SettingEntity distanceInitEntity;
  private SettingEntity distanceEntity;

  private SettingEntity is4InitEntity;
  private SettingEntity down4Entity;

  private SettingEntity appModelInitEntity;
  private SettingEntity appModelEntity;

  @Override
  public int onCreateRootView(Bundle savedInstanceState) {
    return R.layout.activity_setting;
  }

  @Override
  public void onLifecycleOwnerBindPresenter() {

  }

  /**
   * The order matters: initSelect and initData must run before setSelectView, because
   * selectSetting needs the modelEntities table to be filled.
   */
  @Override
  public void onInit() {
    ImmersionBarUtil.getBase(this)
        .autoDarkModeEnable(true)
        .init();

    // Shows level 3 of the level-list drawable in the logo view.
    civLogo.setImageResource(R.drawable.img_level);
    civLogo.setImageLevel(3);
    toolbarTitle.setVisibility(View.GONE);
    toolbarTitleMiddle.setVisibility(View.VISIBLE);
    toolbarTitleMiddle.setTextColor(getResources().getColor(R.color.white));
    toolbarTitleMiddle.setText(getResources().getString(R.string.setting_title));
    tvRight.setText("备份数据");
    // Starts hidden and appears only through the tap counter in onViewClicked.
    rlLogout.setVisibility(View.GONE);

    userInfoPresenter = new UserInfoPresenter(this);

    userInfoPresenter.setUserInfo();
    initSelect();
    initData();
    setSelectView();
    // Registered here and unregistered in onDestroy, so getSaveDbResult only gets events while the
    // screen exists.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public BasePresenter getPresenter() {
    return userInfoPresenter;
  }

  /**
   * One handler for every option view and button. Each group's views funnel into one setter that
   * maps the view id to an option value.
   */
  @OnClick({R.id.iv_left, R.id.rl_logout, R.id.btn_cancel,
      R.id.btn_confirm, R.id.sv_5, R.id.sv_5_1, R.id.sv_end_5_2, R.id.sv_end_5_3,
      R.id.sv_adult, R.id.sv_teenager, R.id.sv_distance_5, R.id.sv_distance_3,
      R.id.sv_distance_2_5, R.id.sv_yes, R.id.sv_no, R.id.sv_fast, R.id.sv_standard})
  public void onViewClicked(View view) {
    LogUtils.d("onViewClicked : " + view.getId());
    switch (view.getId()) {
      case R.id.iv_left:
        ++clickCount;
        // The row appears on the seventh tap, since clickCount must exceed 6. Later taps keep it
        // visible.
        if (clickCount > 6) {
          rlLogout.setVisibility(View.VISIBLE);
        }
        break;
      case R.id.rl_logout:
        toSaveDb();
        break;
      case R.id.btn_cancel:
        back2Init();
        break;
      case R.id.btn_confirm:
        setModel2DataCenter();
        break;
      case R.id.sv_5:
      case R.id.sv_5_1:
      case R.id.sv_end_5_2:
      case R.id.sv_end_5_3:
        setEnd(view.getId());
        break;
      case R.id.sv_fast:
      case R.id.sv_standard:
        setModel(view.getId());
        break;
      case R.id.sv_adult:
      case R.id.sv_teenager:
        LogUtils.d("onViewClicked view.getId : " + view.getId());
        setAppModel(view.getId());
        break;
      case R.id.sv_distance_5:
      case R.id.sv_distance_3:
      case R.id.sv_distance_2_5:
        setDistance(view.getId());
        break;
      case R.id.sv_yes:
      case R.id.sv_no:
        setDown4(view.getId());
        break;
    }
  }


  /**
   * Receives Boolean events from the default bus on the main thread and toasts a backup success or
   * failure message.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void getSaveDbResult(Boolean success) {
    ToastUtils.showShort(success ? "备份数据成功" : "备份数据失败");
  }

  /**
   * Before Android 6.0 the storage permission is granted at install time, so the backup starts at
   * once. On newer versions it is requested first with request code 101 if it is missing.
   */
  public void toSaveDb() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      //是否已赋予权限
      if (ContextCompat.checkSelfPermission(this,
          Manifest.permission.WRITE_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED) {
        //申请授权
        ActivityCompat.requestPermissions(this,
            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
            101);
      } else {
        saveDb();
      }
    } else {
      saveDb();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    // The code must match the 101 used in toSaveDb. Only the first result is checked because a
    // single permission is requested, and an empty result array counts as denied.
    if (requestCode == 101) {
      boolean isAllGranted = grantResults.length > 0
          && grantResults[0] == PackageManager.PERMISSION_GRANTED;
      if (isAllGranted) {
        saveDb();
      } else {
        ToastUtils.showShort("权限已被禁止,请在“系统设置—应用—权限管理”中打开存储权限");
      }
    }
  }

  public void saveDb() {
    // The copy runs off the main thread. Its outcome reaches the UI only through the EventBus
    // subscriber, not through this method.
    new Thread(new Runnable() {
      @Override
      public void run() {
        CopyDb.save();
      }
    }).start();
  }

  @Override
  public void onLeftImageClick(View v) {
    super.onLeftImageClick(v);
    finish();
  }

  @Override
  public void setUserInfo(LoginResponse.DataBean.UserBean data) {
    tvName.setText(data.getUsername());
    tvAddress.setText(data.getUsername());
  }

  /**
   * Builds the defaults that cancel restores: standard mode, chart end 50, distance 5 and teenager
   * mode. The yes/no default is built with false.
   */
  public void initSelect() {
    modelInitEntity = getSettingEntity(1, svStandard);
    endInitEntity = getSettingEntity(50, sv5);
    distanceInitEntity = getSettingEntity(5, svDistance5);
    appModelInitEntity = getSettingEntity(20, svTeenager);
    is4InitEntity = getSettingEntity(false, svYes);
  }

  /**
   * Clears the current selections first, then marks the defaults. When a current value already
   * equals its default, the second pass re-selects it, so this order is needed. DataCenter is not
   * touched, so earlier saved settings stay in effect.
   */
  public void back2Init() {
    selectSetting(modelEntity, false);
    selectSetting(distanceEntity, false);
    selectSetting(endEntity, false);
    selectSetting(down4Entity, false);
    selectSetting(appModelEntity, false);

    selectSetting(modelInitEntity, true);
    selectSetting(endInitEntity, true);
    selectSetting(distanceInitEntity, true);
    selectSetting(appModelInitEntity, true);
    selectSetting(is4InitEntity, true);

    modelEntity = modelInitEntity;
    endEntity = endInitEntity;
    distanceEntity = distanceInitEntity;
    down4Entity = is4InitEntity;
    appModelEntity = appModelInitEntity;
  }

  /**
   * Only this method writes the choices to DataCenter. Taps on options alone change just this
   * screen's fields.
   */
  public void setModel2DataCenter() {
    DataCenter dataCenter = DataCenter.getInstance();
    //设置视力类型
    dataCenter.setModelType(modelEntity.getModel());
    //设置软件模式为大人或是小孩
    dataCenter.setAppModelType(appModelEntity.getModel());
    //设置视力表结束
    dataCenter.setVisionEnd(endEntity.getModel());
    //设置视检距离
    dataCenter.setVisionDistance(distanceEntity.getModel());
    // DataCenter receives true only when the stored yes/no value reads back as 10 through
    // getModel.
    dataCenter.setVisionTypeIsDown4(down4Entity.getModel() == 10);
    LogUtils.d("model : " + dataCenter.getModelType()
        + " end : " + dataCenter.getVisionEnd()
        + " distance : " + dataCenter.getVisionDistance()
        + " down4 : " + dataCenter.isVisionTypeDown4());
    ReminderDialog.getTipRemindDialog(this, 4,
        getResources().getString(R.string.reminder_setting_save_success)).show();
  }

  /**
   * Lookup entities are created with a null view. The real view comes from the matching table
   * entry in selectSetting.
   */
  public SettingEntity getSettingEntity(int model, SelectView view) {
    SettingEntity entity = new SettingEntity();
    entity.setModel(model);
    entity.setSelectView(view);
    return entity;
  }

  public SettingEntity getSettingEntity(boolean model, SelectView view) {
    SettingEntity entity = new SettingEntity();
    entity.setModel(model);
    entity.setSelectView(view);
    return entity;
  }

  /**
   * Builds the table with an anonymous ArrayList subclass. Each group's values are distinct: modes
   * 0 and 1, app modes 20 and 21, ends 50 to 53, and distances 2, 3 and 5.
   */
  private void initData() {
    modelEntities = new ArrayList<SettingEntity>() {
      {
        add(getSettingEntity(20, svTeenager));
        add(getSettingEntity(21, svAdult));
        add(getSettingEntity(1, svStandard));
        add(getSettingEntity(0, svFast));
        add(getSettingEntity(50, sv5));
        add(getSettingEntity(51, sv51));
        add(getSettingEntity(52, svEnd52));
        add(getSettingEntity(53, svEnd53));
        add(getSettingEntity(2, svDistance25));
        add(getSettingEntity(3, svDistance3));
        add(getSettingEntity(5, svDistance5));
        add(getSettingEntity(true, svYes));
        add(getSettingEntity(false, svNo));
      }
    };
  }

  /**
   * Reads the saved settings from DataCenter into the current fields and highlights them. Each
   * value must match a table entry, or selectSetting fails.
   */
  public void setSelectView() {
    DataCenter dataCenter = DataCenter.getInstance();
    modelEntity = getSettingEntity(dataCenter.getModelType(), null);
    endEntity = getSettingEntity(dataCenter.getVisionEnd(), null);
    distanceEntity = getSettingEntity(dataCenter.getVisionDistance(), null);
    down4Entity = getSettingEntity(dataCenter.isVisionTypeDown4(), null);
    appModelEntity = getSettingEntity(dataCenter.getAppModelType(), null);
    selectSetting(modelEntity, true);
    selectSetting(endEntity, true);
    selectSetting(distanceEntity, true);
    selectSetting(down4Entity, true);
    selectSetting(appModelEntity, true);
  }

  /**
   * indexOf compares by SettingEntity.equals, so an entity built with a null view still finds its
   * table entry when its value matches. With no match, the index is -1 and get throws
   * IndexOutOfBoundsException.
   */
  public void selectSetting(SettingEntity entity, boolean isSelect) {
    int index = modelEntities.indexOf(entity);
    SettingEntity settingEntity = modelEntities.get(index);
    settingEntity.getSelectView().setSelect(isSelect);
  }

  /**
   * For example, tapping sv_fast gives 0; toggleSelect then clears the standard view and selects
   * the fast one.
   */
  public void setModel(int id) {
    int model = -1;
    switch (id) {
      case R.id.sv_fast:
        model = 0;
        break;
      case R.id.sv_standard:
        model = 1;
        break;
    }
    modelEntity = toggleSelect(model, modelEntity);
    LogUtils.d("setModel model : " + modelEntity.getModel()
        + " end : " + endEntity.getModel()
        + " distance : " + distanceEntity.getModel()
        + " down4 : " + down4Entity.getModel());
  }

  /**
   * The adult view maps to 21 and the teenager view to 20, matching the table entries.
   */
  public void setAppModel(int id) {
    int model = -1;
    switch (id) {
      case R.id.sv_adult:
        model = 21;
        break;
      case R.id.sv_teenager:
        model = 20;
        break;
    }
    appModelEntity = toggleSelect(model, appModelEntity);
  }

  /**
   * A model of -1 means the id matched no case; the old entity is then returned and no view
   * changes. For example, with end 50 current, tapping sv_5_1 gives 51: the view for 50 is
   * cleared, the view for 51 is selected, and the entity for 51 is returned to become endEntity.
   */
  private SettingEntity toggleSelect(int model, SettingEntity oldEntity) {
    LogUtils.d("toggleSelect model : " + model);
    if (model != -1) {
      //选中的新实体类
      SettingEntity newEntity = getSettingEntity(model, null);
      //取消旧的实体类
      selectSetting(oldEntity, false);
      //选中新的实体类
      selectSetting(newEntity, true);
      //更新旧的实体类
      return newEntity;
    }
    return oldEntity;
  }

  /**
   * Maps the four chart-end views to 50, 51, 52 and 53.
   */
  public void setEnd(int id) {

    int model = -1;
    switch (id) {
      case R.id.sv_5:
        model = 50;
        break;
      case R.id.sv_5_1:
        model = 51;
        break;
      case R.id.sv_end_5_2:
        model = 52;
        break;
      case R.id.sv_end_5_3:
        model = 53;
        break;
    }
    LogUtils.d("setEnd model : " + model);
    endEntity = toggleSelect(model, endEntity);
    LogUtils.d("setEnd endEntity : " + endEntity);
    LogUtils.d("setEnd model : " + modelEntity.getModel()
        + " end : " + endEntity.getModel()
        + " distance : " + distanceEntity.getModel()
        + " down4 : " + down4Entity.getModel());
  }

  /**
   * sv_distance_2_5 maps to 2, which is the value its table entry uses.
   */
  public void setDistance(int id) {
    int model = -1;
    switch (id) {
      case R.id.sv_distance_5:
        model = 5;
        break;
      case R.id.sv_distance_3:
        model = 3;
        break;
      case R.id.sv_distance_2_5:
        model = 2;
        break;
    }
    distanceEntity = toggleSelect(model, distanceEntity);
    LogUtils.d("setDistance model : " + modelEntity.getModel()
        + " end : " + endEntity.getModel()
        + " distance : " + distanceEntity.getModel()
        + " down4 : " + down4Entity.getModel());
  }

  /**
   * Unlike the other setters, this one skips toggleSelect because the option's value is a boolean.
   * It marks the new entry before clearing the old one.
   */
  public void setDown4(int id) {
    SettingEntity newEntity = null;
    switch (id) {
      case R.id.sv_yes:
        newEntity = getSettingEntity(true, null);
        selectSetting(newEntity, true);
        selectSetting(down4Entity, false);
        break;
      case R.id.sv_no:
        newEntity = getSettingEntity(false, null);
        selectSetting(newEntity, true);
        selectSetting(down4Entity, false);
        break;
    }
    // newEntity stays null only for an id outside both cases, and then the current choice is kept.
    if (newEntity != null) {
      down4Entity = newEntity;
    }
    LogUtils.d("setDown4 model : " + modelEntity.getModel()
        + " end : " + endEntity.getModel()
        + " distance : " + distanceEntity.getModel()
        + " down4 : " + down4Entity.getModel());
  }

  /**
   * This screen shows no loading state or messages, so the view contract's loading and message
   * callbacks do nothing here.
   */
  @Override
  public void showLoading() {

  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showMessage(String message) {

  }

  @Override
  public Activity getActivityContext() {
    return this;
  }

  /**
   * The view is an activity, so there is no fragment context to return.
   */
  @Override
  public Fragment getFragmentContext() {
    return null;
  }
}
