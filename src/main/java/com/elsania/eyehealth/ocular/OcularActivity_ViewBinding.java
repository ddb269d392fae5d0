/*
 * Connects the views of an inflated ocular examination layout to fields of an OcularActivity, and
 * routes clicks on the submit button and the title-bar back area to that activity's onViewClicked.
 * The constructor looks up every view by resource id, stores it on the target, and attaches two
 * debounced click listeners, keeping those two views in fields of its own. unbind reverses this:
 * it nulls every field it set on the target and detaches both listeners. An instance is meant to
 * be built once, after the layout is in place, and unbound at most once, since a second unbind
 * throws.
 */
package com.elsania.eyehealth.ocular;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.RadioGroup;

/**
 * ButterKnife-style binder whose only state is the target plus the two views that carry listeners;
 * all lookups happen eagerly in the constructor, so any missing view fails construction rather
 * than a later access.
 */
public class OcularActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and set to null there; unbind uses the null to detect
   * that bindings were already cleared.
   */
  private OcularActivity target;

  /**
   * Kept only so unbind can remove the click listener; the target's btnSubmit field refers to the
   * same view object.
   */
  private View btnSubmitView;

  /**
   * The back area has no field on the target, so this reference is the only way unbind can reach
   * it to detach its listener.
   */
  private View titleBackView;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set, or the required lookups below fail.
   */
  public OcularActivity_ViewBinding(OcularActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup searches under source, so source must contain all the ids used here; target is
   * final because the anonymous click listeners below capture it.
   */
  public OcularActivity_ViewBinding(final OcularActivity target, View source) {
    this.target = target;

    // Reused for the two views that get listeners; the other views are assigned straight to target
    // fields without passing through this variable.
    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is absent or the
    // view is not of the given class; the quoted description is only used to build that error
    // message.
    target.rbEyelidRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_normal, "field 'rbEyelidRightNormal'", RadioButton.class);
    target.rbEyelidRightSjxc = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_sjxc, "field 'rbEyelidRightSjxc'", RadioButton.class);
    target.rbEyelidRightDj = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_dj, "field 'rbEyelidRightDj'", RadioButton.class);
    target.rbEyelidRightMgd = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_mgd, "field 'rbEyelidRightMgd'", RadioButton.class);
    target.rbEyelidRightOther = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_right_other, "field 'rbEyelidRightOther'", RadioButton.class);
    target.etEyelidRightOther = Utils.findRequiredViewAsType(source, R.id.et_eyelid_right_other, "field 'etEyelidRightOther'", EditText.class);
    // This RadioGroup is the app's own widget class from common.widget, not
    // android.widget.RadioGroup, so the layout must declare that custom class for the cast to
    // succeed.
    target.rgEyelidRight = Utils.findRequiredViewAsType(source, R.id.rg_eyelid_right, "field 'rgEyelidRight'", RadioGroup.class);
    target.rbEyelidLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_normal, "field 'rbEyelidLeftNormal'", RadioButton.class);
    target.rbEyelidLeftSjxc = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_sjxc, "field 'rbEyelidLeftSjxc'", RadioButton.class);
    target.rbEyelidLeftDj = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_dj, "field 'rbEyelidLeftDj'", RadioButton.class);
    target.rbEyelidLeftMgd = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_mgd, "field 'rbEyelidLeftMgd'", RadioButton.class);
    target.rbEyelidLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_other, "field 'rbEyelidLeftOther'", RadioButton.class);
    target.etEyelidLeftOther = Utils.findRequiredViewAsType(source, R.id.et_eyelid_left_other, "field 'etEyelidLeftOther'", EditText.class);
    target.rgEyelidLeft = Utils.findRequiredViewAsType(source, R.id.rg_eyelid_left, "field 'rgEyelidLeft'", RadioGroup.class);
    target.rbJmRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_normal, "field 'rbJmRightNormal'", RadioButton.class);
    target.rbJmRightCx = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_cx, "field 'rbJmRightCx'", RadioButton.class);
    target.rbJmRightNr = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_nr, "field 'rbJmRightNr'", RadioButton.class);
    target.rbJmRightOther = Utils.findRequiredViewAsType(source, R.id.rb_jm_right_other, "field 'rbJmRightOther'", RadioButton.class);
    target.etJmRightOther = Utils.findRequiredViewAsType(source, R.id.et_jm_right_other, "field 'etJmRightOther'", EditText.class);
    target.rgJmRight = Utils.findRequiredViewAsType(source, R.id.rg_jm_right, "field 'rgJmRight'", RadioGroup.class);
    target.rbJmLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_jm_left_normal, "field 'rbJmLeftNormal'", RadioButton.class);
    target.rbJmLeftCx = Utils.findRequiredViewAsType(source, R.id.rb_jm_left_cx, "field 'rbJmLeftCx'", RadioButton.class);
    // Bound among the Jm left group but read from rb_eyelid_left_nr; the field and id names are
    // used exactly as they stand, and unbind clears the same field.
    target.rbEyelidLeftNr = Utils.findRequiredViewAsType(source, R.id.rb_eyelid_left_nr, "field 'rbEyelidLeftNr'", RadioButton.class);
    target.rbJmLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_jm_left_other, "field 'rbJmLeftOther'", RadioButton.class);
    target.etJmLeftOther = Utils.findRequiredViewAsType(source, R.id.et_jm_left_other, "field 'etJmLeftOther'", EditText.class);
    target.rgJmLeft = Utils.findRequiredViewAsType(source, R.id.rg_jm_left, "field 'rgJmLeft'", RadioGroup.class);
    target.rbJomRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_jom_right_normal, "field 'rbJomRightNormal'", RadioButton.class);
    target.rbJomRightMuddy = Utils.findRequiredViewAsType(source, R.id.rb_jom_right_muddy, "field 'rbJomRightMuddy'", RadioButton.class);
    target.rbJomRightOther = Utils.findRequiredViewAsType(source, R.id.rb_jom_right_other, "field 'rbJomRightOther'", RadioButton.class);
    target.etJomRightOther = Utils.findRequiredViewAsType(source, R.id.et_jom_right_other, "field 'etJomRightOther'", EditText.class);
    target.rgJomRight = Utils.findRequiredViewAsType(source, R.id.rg_jom_right, "field 'rgJomRight'", RadioGroup.class);
    target.rbJomLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_jom_left_normal, "field 'rbJomLeftNormal'", RadioButton.class);
    target.rbJomLeftMuddy = Utils.findRequiredViewAsType(source, R.id.rb_jom_left_muddy, "field 'rbJomLeftMuddy'", RadioButton.class);
    target.rbJomLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_jom_left_other, "field 'rbJomLeftOther'", RadioButton.class);
    target.etJomLeftOther = Utils.findRequiredViewAsType(source, R.id.et_jom_left_other, "field 'etJomLeftOther'", EditText.class);
    target.rgJomLeft = Utils.findRequiredViewAsType(source, R.id.rg_jom_left, "field 'rgJomLeft'", RadioGroup.class);
    target.rbAtriaRightCenter = Utils.findRequiredViewAsType(source, R.id.rb_atria_right_center, "field 'rbAtriaRightCenter'", RadioButton.class);
    target.rbAtriaRightPeripheral = Utils.findRequiredViewAsType(source, R.id.rb_atria_right_peripheral, "field 'rbAtriaRightPeripheral'", RadioButton.class);
    target.rbAtriaRightOther = Utils.findRequiredViewAsType(source, R.id.rb_atria_right_other, "field 'rbAtriaRightOther'", RadioButton.class);
    target.etAtriaRightOther = Utils.findRequiredViewAsType(source, R.id.et_atria_right_other, "field 'etAtriaRightOther'", EditText.class);
    target.rgAtriaRight = Utils.findRequiredViewAsType(source, R.id.rg_atria_right, "field 'rgAtriaRight'", RadioGroup.class);
    target.rbAtriaLeftCenter = Utils.findRequiredViewAsType(source, R.id.rb_atria_left_center, "field 'rbAtriaLeftCenter'", RadioButton.class);
    target.rbAtriaLeftPeripheral = Utils.findRequiredViewAsType(source, R.id.rb_atria_left_peripheral, "field 'rbAtriaLeftPeripheral'", RadioButton.class);
    target.rbAtriaLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_atria_left_other, "field 'rbAtriaLeftOther'", RadioButton.class);
    target.etAtriaLeftOther = Utils.findRequiredViewAsType(source, R.id.et_atria_left_other, "field 'etAtriaLeftOther'", EditText.class);
    target.rgAtriaLeft = Utils.findRequiredViewAsType(source, R.id.rg_atria_left, "field 'rgAtriaLeft'", RadioGroup.class);
    target.rbLensesRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_normal, "field 'rbLensesRightNormal'", RadioButton.class);
    target.rbLensesRightMuddy = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_muddy, "field 'rbLensesRightMuddy'", RadioButton.class);
    target.rbLensesRightDj = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_dj, "field 'rbLensesRightDj'", RadioButton.class);
    target.rbLensesRightIol = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_iol, "field 'rbLensesRightIol'", RadioButton.class);
    target.rbLensesRightOther = Utils.findRequiredViewAsType(source, R.id.rb_lenses_right_other, "field 'rbLensesRightOther'", RadioButton.class);
    target.etLensesRightOther = Utils.findRequiredViewAsType(source, R.id.et_lenses_right_other, "field 'etLensesRightOther'", EditText.class);
    target.rgLensesRight = Utils.findRequiredViewAsType(source, R.id.rg_lenses_right, "field 'rgLensesRight'", RadioGroup.class);
    target.rbLensesLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_normal, "field 'rbLensesLeftNormal'", RadioButton.class);
    target.rbLensesLeftMuddy = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_muddy, "field 'rbLensesLeftMuddy'", RadioButton.class);
    target.rbLensesLeftLack = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_lack, "field 'rbLensesLeftLack'", RadioButton.class);
    target.rbLensesLeftIol = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_iol, "field 'rbLensesLeftIol'", RadioButton.class);
    target.rbLensesLeftOther = Utils.findRequiredViewAsType(source, R.id.rb_lenses_left_other, "field 'rbLensesLeftOther'", RadioButton.class);
    target.etLensesLeftOther = Utils.findRequiredViewAsType(source, R.id.et_lenses_left_other, "field 'etLensesLeftOther'", EditText.class);
    target.rgLensesLeft = Utils.findRequiredViewAsType(source, R.id.rg_lenses_left, "field 'rgLensesLeft'", RadioGroup.class);
    target.etWhoReviewed = Utils.findRequiredViewAsType(source, R.id.et_who_reviewed, "field 'etWhoReviewed'", EditText.class);
    // The title and clear-data ids carry a title_ prefix, unlike the body views, but are found
    // under the same source root.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    // These four EditTexts pair with the center and peripheral radio buttons above; each is a
    // separate required lookup, so all four ids must exist in the layout.
    target.etAtriaRightCenter = Utils.findRequiredViewAsType(source, R.id.et_atria_right_center, "field 'etAtriaRightCenter'", EditText.class);
    target.etAtriaRightPeripheral = Utils.findRequiredViewAsType(source, R.id.et_atria_right_peripheral, "field 'etAtriaRightPeripheral'", EditText.class);
    target.etAtriaLeftCenter = Utils.findRequiredViewAsType(source, R.id.et_atria_left_center, "field 'etAtriaLeftCenter'", EditText.class);
    target.etAtriaLeftPeripheral = Utils.findRequiredViewAsType(source, R.id.et_atria_left_peripheral, "field 'etAtriaLeftPeripheral'", EditText.class);
    target.tvClearData = Utils.findRequiredViewAsType(source, R.id.title_tv_clear_data, "field 'tvClearData'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    // Untyped lookup because the same view both fills a field and gets a listener; the description
    // names both, so a missing id reports each use in one message.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnSubmit' and method 'onViewClicked'");
    // castView throws IllegalStateException if the view found for btn_commit is not a Button,
    // after findRequiredView has already confirmed it exists.
    target.btnSubmit = Utils.castView(view, R.id.btn_commit, "field 'btnSubmit'", Button.class);
    // Stored before the listener is attached so unbind can later detach exactly this view's
    // listener.
    btnSubmitView = view;
    // ButterKnife's DebouncingOnClickListener passes a click to doClick, then ignores further
    // clicks from any such listener until the main thread re-enables them, so a double tap submits
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Both listeners call the same method, so onViewClicked must tell submit from back by the
        // clicked view, for example by its id.
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_value, "field 'tvUserName'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender_value, "field 'tvUserGender'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age_value, "field 'tvUserAge'", TextView.class);
    // Only the listener is bound here, so the description names just the method; the view itself
    // is never assigned to the target.
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    titleBackView = view;
    // Same debounced routing as the submit button; both go through one onViewClicked entry point.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  /**
   * Releases the target's view references so they no longer outlive the layout; must not be called
   * before the constructor finishes or more than once.
   */
  @Override
  public void unbind() {
    // Local copy lets the field be cleared at once while the fields below are still nulled through
    // the saved reference.
    OcularActivity target = this.target;
    // A second call throws here rather than silently succeeding, since the field was nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field nulling, so even if a later step throws, a repeat call still
    // reports the bindings as cleared.
    this.target = null;

    // Mirrors the constructor's assignments one for one; any field added to the constructor needs
    // a matching null here, or the target keeps that view alive.
    target.rbEyelidRightNormal = null;
    target.rbEyelidRightSjxc = null;
    target.rbEyelidRightDj = null;
    target.rbEyelidRightMgd = null;
    target.rbEyelidRightOther = null;
    target.etEyelidRightOther = null;
    target.rgEyelidRight = null;
    target.rbEyelidLeftNormal = null;
    target.rbEyelidLeftSjxc = null;
    target.rbEyelidLeftDj = null;
    target.rbEyelidLeftMgd = null;
    target.rbEyelidLeftOther = null;
    target.etEyelidLeftOther = null;
    target.rgEyelidLeft = null;
    target.rbJmRightNormal = null;
    target.rbJmRightCx = null;
    target.rbJmRightNr = null;
    target.rbJmRightOther = null;
    target.etJmRightOther = null;
    target.rgJmRight = null;
    target.rbJmLeftNormal = null;
    target.rbJmLeftCx = null;
    target.rbEyelidLeftNr = null;
    target.rbJmLeftOther = null;
    target.etJmLeftOther = null;
    target.rgJmLeft = null;
    target.rbJomRightNormal = null;
    target.rbJomRightMuddy = null;
    target.rbJomRightOther = null;
    target.etJomRightOther = null;
    target.rgJomRight = null;
    target.rbJomLeftNormal = null;
    target.rbJomLeftMuddy = null;
    target.rbJomLeftOther = null;
    target.etJomLeftOther = null;
    target.rgJomLeft = null;
    target.rbAtriaRightCenter = null;
    target.rbAtriaRightPeripheral = null;
    target.rbAtriaRightOther = null;
    target.etAtriaRightOther = null;
    target.rgAtriaRight = null;
    target.rbAtriaLeftCenter = null;
    target.rbAtriaLeftPeripheral = null;
    target.rbAtriaLeftOther = null;
    target.etAtriaLeftOther = null;
    target.rgAtriaLeft = null;
    target.rbLensesRightNormal = null;
    target.rbLensesRightMuddy = null;
    target.rbLensesRightDj = null;
    target.rbLensesRightIol = null;
    target.rbLensesRightOther = null;
    target.etLensesRightOther = null;
    target.rgLensesRight = null;
    target.rbLensesLeftNormal = null;
    target.rbLensesLeftMuddy = null;
    target.rbLensesLeftLack = null;
    target.rbLensesLeftIol = null;
    target.rbLensesLeftOther = null;
    target.etLensesLeftOther = null;
    target.rgLensesLeft = null;
    target.etWhoReviewed = null;
    target.tvTitle = null;
    target.etAtriaRightCenter = null;
    target.etAtriaRightPeripheral = null;
    target.etAtriaLeftCenter = null;
    target.etAtriaLeftPeripheral = null;
    target.tvClearData = null;
    target.ivUserIcon = null;
    // btnSubmit is nulled like the other fields, but its listener stays attached until
    // btnSubmitView is handled below.
    target.btnSubmit = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvUserAge = null;

    // The anonymous listeners capture the target, so leaving them on the views would keep the
    // activity reachable from the view tree; removing them breaks that link.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    // The back view has no target field, so clearing its listener and this reference is its entire
    // cleanup.
    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}
