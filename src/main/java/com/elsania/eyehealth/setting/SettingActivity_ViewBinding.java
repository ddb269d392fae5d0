/*
 * Connects SettingActivity's view fields to the views of its settings layout and sends clicks on
 * seventeen of those views to the activity's single onViewClicked method. The constructor looks up
 * each view by resource id under a source view and casts it into the target's field. For clickable
 * views it also keeps the view in a private field and installs a debouncing click listener. unbind
 * reverses this: it nulls the activity's fields, then removes each listener through the kept
 * references. The binding is single-use, so a second unbind throws.
 */
package com.elsania.eyehealth.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.SelectView;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. Its null value is also the "already unbound" flag that unbind
   * checks first.
   */
  private SettingActivity target;

  /**
   * Each view* field keeps a clicked view apart from the activity's own field, so unbind can still
   * remove its listener after the activity's fields are nulled. The seventeen fields match the
   * seventeen setOnClickListener calls in the constructor one to one.
   */
  private View viewIvLeft;

  private View viewRlLogout;

  private View viewSvStandard;

  private View viewSvFast;

  private View viewSv5;

  private View viewSv51;

  private View viewSvEnd52;

  private View viewSvEnd53;

  private View viewSvDistance5;

  private View viewSvDistance3;

  private View viewSvDistance25;

  private View viewSvTeenager;

  private View viewSvAdult;

  private View viewSvYes;

  private View viewSvNo;

  private View viewBtnCancel;

  private View viewBtnConfirm;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set. Before that, the required lookups find nothing and throw.
   */
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Plain fields use findRequiredViewAsType, which finds and casts in one step. Clickable ones are
   * found first with findRequiredView, so the same View can be cast into the field, saved for
   * unbind and given a listener. An id absent from source, or a view of the wrong class, throws
   * IllegalStateException carrying the quoted description.
   */
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    // Scratch reference for each clickable view; the next findRequiredView call overwrites it.
    View view;
    // The quoted strings only feed error messages: if R.id.toolbar_title were missing, the
    // exception text would name field 'toolbarTitle'.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarTitleMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'toolbarTitleMiddle'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    // For a missing iv_left, the message names both the field and 'onViewClicked', since this view
    // serves both.
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    // castView checks the view already found against ImageView, so a different class at this id
    // throws instead of leaving a wrong-typed field.
    target.ivLeft = Utils.castView(view, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    viewIvLeft = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier click has been
    // released on the main thread, so a rapid double tap reaches onViewClicked only once. Every
    // clickable view here routes to that same method, which must tell them apart by the view
    // passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls through the constructor's final target parameter, not this.target, so the call
        // does not depend on the binding's field. unbind removes the listener instead.
        target.onViewClicked(v);
      }
    });
    // tvRight gets no listener, so the one-step lookup is enough.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onViewClicked'");
    target.rlLogout = Utils.castView(view, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
    viewRlLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The thirteen SelectView entries from here to sv_no repeat the same find, cast, save, listen
    // sequence. The saved reference and the listener both rely on the view found at the start of
    // each entry.
    view = Utils.findRequiredView(source, R.id.sv_standard, "field 'svStandard' and method 'onViewClicked'");
    target.svStandard = Utils.castView(view, R.id.sv_standard, "field 'svStandard'", SelectView.class);
    viewSvStandard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_fast, "field 'svFast' and method 'onViewClicked'");
    target.svFast = Utils.castView(view, R.id.sv_fast, "field 'svFast'", SelectView.class);
    viewSvFast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_5, "field 'sv5' and method 'onViewClicked'");
    target.sv5 = Utils.castView(view, R.id.sv_5, "field 'sv5'", SelectView.class);
    viewSv5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_5_1, "field 'sv51' and method 'onViewClicked'");
    target.sv51 = Utils.castView(view, R.id.sv_5_1, "field 'sv51'", SelectView.class);
    viewSv51 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_end_5_2, "field 'svEnd52' and method 'onViewClicked'");
    target.svEnd52 = Utils.castView(view, R.id.sv_end_5_2, "field 'svEnd52'", SelectView.class);
    viewSvEnd52 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_end_5_3, "field 'svEnd53' and method 'onViewClicked'");
    target.svEnd53 = Utils.castView(view, R.id.sv_end_5_3, "field 'svEnd53'", SelectView.class);
    viewSvEnd53 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_distance_5, "field 'svDistance5' and method 'onViewClicked'");
    target.svDistance5 = Utils.castView(view, R.id.sv_distance_5, "field 'svDistance5'", SelectView.class);
    viewSvDistance5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_distance_3, "field 'svDistance3' and method 'onViewClicked'");
    target.svDistance3 = Utils.castView(view, R.id.sv_distance_3, "field 'svDistance3'", SelectView.class);
    viewSvDistance3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Ids with underscores map to fields without them. For example, R.id.sv_distance_2_5 binds
    // svDistance25, and the error text uses the field form 'svDistance25'.
    view = Utils.findRequiredView(source, R.id.sv_distance_2_5, "field 'svDistance25' and method 'onViewClicked'");
    target.svDistance25 = Utils.castView(view, R.id.sv_distance_2_5, "field 'svDistance25'", SelectView.class);
    viewSvDistance25 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_teenager, "field 'svTeenager' and method 'onViewClicked'");
    target.svTeenager = Utils.castView(view, R.id.sv_teenager, "field 'svTeenager'", SelectView.class);
    viewSvTeenager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_adult, "field 'svAdult' and method 'onViewClicked'");
    target.svAdult = Utils.castView(view, R.id.sv_adult, "field 'svAdult'", SelectView.class);
    viewSvAdult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_yes, "field 'svYes' and method 'onViewClicked'");
    target.svYes = Utils.castView(view, R.id.sv_yes, "field 'svYes'", SelectView.class);
    viewSvYes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_no, "field 'svNo' and method 'onViewClicked'");
    target.svNo = Utils.castView(view, R.id.sv_no, "field 'svNo'", SelectView.class);
    viewSvNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Lookups resume for views without click handlers. Placing them after the listeners changes
    // nothing, since each lookup is independent.
    target.civLogo = Utils.findRequiredViewAsType(source, R.id.civ_logo, "field 'civLogo'", ImageView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
    target.tvBleName = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'tvBleName'", TextView.class);
    target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    target.llInfo = Utils.findRequiredViewAsType(source, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    // Both buttons follow the SelectView pattern and share onViewClicked with them.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onViewClicked'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewBtnConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound last: if any earlier lookup threw, this and every later assignment never run, and the
    // activity is left partly bound.
    target.csParent = Utils.findRequiredViewAsType(source, R.id.cs_parent, "field 'csParent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and clearing the field before anything else makes a second unbind
    // see null and throw, instead of nulling the fields twice.
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirty-one view fields so the activity stops holding the views. After this,
    // activity code that reads them gets null.
    target.toolbarTitle = null;
    target.toolbarTitleMiddle = null;
    target.imgMore = null;
    target.rlMore = null;
    target.tvName = null;
    target.tvAddress = null;
    target.ivLeft = null;
    target.tvRight = null;
    target.rlLogout = null;
    target.svStandard = null;
    target.svFast = null;
    target.sv5 = null;
    target.sv51 = null;
    target.svEnd52 = null;
    target.svEnd53 = null;
    target.svDistance5 = null;
    target.svDistance3 = null;
    target.svDistance25 = null;
    target.svTeenager = null;
    target.svAdult = null;
    target.svYes = null;
    target.svNo = null;
    target.civLogo = null;
    target.rlLogo = null;
    target.tvBleName = null;
    target.rlTitleContainer = null;
    target.baseToolbar = null;
    target.llInfo = null;
    target.btnCancel = null;
    target.btnConfirm = null;
    target.csParent = null;

    // Listeners are removed through the saved references because the activity's fields were
    // cleared above. Each removal also drops the listener's captured reference to the activity.
    viewIvLeft.setOnClickListener(null);
    viewIvLeft = null;
    viewRlLogout.setOnClickListener(null);
    viewRlLogout = null;
    viewSvStandard.setOnClickListener(null);
    viewSvStandard = null;
    viewSvFast.setOnClickListener(null);
    viewSvFast = null;
    viewSv5.setOnClickListener(null);
    viewSv5 = null;
    viewSv51.setOnClickListener(null);
    viewSv51 = null;
    viewSvEnd52.setOnClickListener(null);
    viewSvEnd52 = null;
    viewSvEnd53.setOnClickListener(null);
    viewSvEnd53 = null;
    viewSvDistance5.setOnClickListener(null);
    viewSvDistance5 = null;
    viewSvDistance3.setOnClickListener(null);
    viewSvDistance3 = null;
    viewSvDistance25.setOnClickListener(null);
    viewSvDistance25 = null;
    viewSvTeenager.setOnClickListener(null);
    viewSvTeenager = null;
    viewSvAdult.setOnClickListener(null);
    viewSvAdult = null;
    viewSvYes.setOnClickListener(null);
    viewSvYes = null;
    viewSvNo.setOnClickListener(null);
    viewSvNo = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    // The last pair in the same remove-then-null sequence; every view* field ends null, matching
    // the cleared target.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
  }
}
