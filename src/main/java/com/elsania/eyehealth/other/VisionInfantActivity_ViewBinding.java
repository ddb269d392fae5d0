/*
 * Connects VisionInfantActivity's annotated fields and click handlers to the views of its layout,
 * and undoes that later. The constructor looks up each view by id, assigns it to the matching
 * field and attaches listeners that send the commit button and the back icon to onViewClicked. The
 * two views that get listeners are also stored, so unbind can remove the listeners after clearing
 * the fields. Construction must come before unbind, and unbind may run only once.
 */
package com.elsania.eyehealth.other;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class VisionInfantActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private VisionInfantActivity target;

  /**
   * Kept only so that unbind can detach the listener set in the constructor.
   */
  private View btnCommitClickView;
  private View backIconClickView;

  /**
   * Searches the whole window's decor view, so this needs the activity's content to be set
   * already.
   */
  public VisionInfantActivity_ViewBinding(VisionInfantActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisionInfantActivity_ViewBinding(final VisionInfantActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.rbRedLeftAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_red_left_abnormal, "field 'rbRedLeftAbnormal'", RadioButton.class);
    target.rbRedLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_red_left_normal, "field 'rbRedLeftNormal'", RadioButton.class);
    target.rbRedRightAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_red_right_abnormal, "field 'rbRedRightAbnormal'", RadioButton.class);
    target.rbRedRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_red_right_normal, "field 'rbRedRightNormal'", RadioButton.class);
    target.rbAppearanceLeftAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_appearance_left_abnormal, "field 'rbAppearanceLeftAbnormal'", RadioButton.class);
    target.rbAppearanceLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_appearance_left_normal, "field 'rbAppearanceLeftNormal'", RadioButton.class);
    target.rbAppearanceRightAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_appearance_right_abnormal, "field 'rbAppearanceRightAbnormal'", RadioButton.class);
    target.rbAppearanceRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_appearance_right_normal, "field 'rbAppearanceRightNormal'", RadioButton.class);
    target.rbPupilLeftAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_pupil_left_abnormal, "field 'rbPupilLeftAbnormal'", RadioButton.class);
    target.rbPupilLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_pupil_left_normal, "field 'rbPupilLeftNormal'", RadioButton.class);
    target.rbPupilRightAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_pupil_right_abnormal, "field 'rbPupilRightAbnormal'", RadioButton.class);
    target.rbPupilRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_pupil_right_normal, "field 'rbPupilRightNormal'", RadioButton.class);
    target.rbGazeLeftAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_gaze_left_abnormal, "field 'rbGazeLeftAbnormal'", RadioButton.class);
    target.rbGazeLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_gaze_left_normal, "field 'rbGazeLeftNormal'", RadioButton.class);
    target.rbGazeRightAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_gaze_right_abnormal, "field 'rbGazeRightAbnormal'", RadioButton.class);
    target.rbGazeRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_gaze_right_normal, "field 'rbGazeRightNormal'", RadioButton.class);
    target.rbHirschbergLeftAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_hirschberg_left_abnormal, "field 'rbHirschbergLeftAbnormal'", RadioButton.class);
    target.rbhHirschbergLeftNormal = Utils.findRequiredViewAsType(source, R.id.rb_hirschberg_left_normal, "field 'rbhHirschbergLeftNormal'", RadioButton.class);
    target.rbHirschbergRightAbnormal = Utils.findRequiredViewAsType(source, R.id.rb_hirschberg_right_abnormal, "field 'rbHirschbergRightAbnormal'", RadioButton.class);
    target.rbHirschbergRightNormal = Utils.findRequiredViewAsType(source, R.id.rb_hirschberg_right_normal, "field 'rbHirschbergRightNormal'", RadioButton.class);
    target.tvGaze = Utils.findRequiredViewAsType(source, R.id.tv_gaze, "field 'tvGaze'", TextView.class);
    target.tvGazeLeft = Utils.findRequiredViewAsType(source, R.id.tv_gaze_left, "field 'tvGazeLeft'", TextView.class);
    target.llGazeLeft = Utils.findRequiredViewAsType(source, R.id.ll_gaze_left, "field 'llGazeLeft'", LinearLayout.class);
    target.tvGazeRight = Utils.findRequiredViewAsType(source, R.id.tv_gaze_right, "field 'tvGazeRight'", TextView.class);
    target.llGazeRight = Utils.findRequiredViewAsType(source, R.id.ll_gaze_right, "field 'llGazeRight'", LinearLayout.class);
    // Bound as a plain View because the field's type is View, so no cast is needed.
    target.viewGaze = Utils.findRequiredView(source, R.id.viewGaze, "field 'viewGaze'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    target.tvClearData = Utils.findRequiredViewAsType(source, R.id.title_tv_clear_data, "field 'tvClearData'", TextView.class);
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    View view;
    // Found once and then cast, so the same view serves as the field, the stored click view and
    // the listener owner.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_commit, "field 'btnSubmit'", Button.class);
    btnCommitClickView = view;
    // The debouncing listener drops repeat taps that come in quick succession, before they reach
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_value, "field 'tvUserName'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender_value, "field 'tvUserGender'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age_value, "field 'tvUserAge'", TextView.class);
    // The back icon has no field; it is bound only for its click, which shares onViewClicked and
    // is told apart there by view id.
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    backIconClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    VisionInfantActivity target = this.target;
    // Calling unbind a second time fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the activity's references to its views.
    target.rbRedLeftAbnormal = null;
    target.rbRedLeftNormal = null;
    target.rbRedRightAbnormal = null;
    target.rbRedRightNormal = null;
    target.rbAppearanceLeftAbnormal = null;
    target.rbAppearanceLeftNormal = null;
    target.rbAppearanceRightAbnormal = null;
    target.rbAppearanceRightNormal = null;
    target.rbPupilLeftAbnormal = null;
    target.rbPupilLeftNormal = null;
    target.rbPupilRightAbnormal = null;
    target.rbPupilRightNormal = null;
    target.rbGazeLeftAbnormal = null;
    target.rbGazeLeftNormal = null;
    target.rbGazeRightAbnormal = null;
    target.rbGazeRightNormal = null;
    target.rbHirschbergLeftAbnormal = null;
    target.rbhHirschbergLeftNormal = null;
    target.rbHirschbergRightAbnormal = null;
    target.rbHirschbergRightNormal = null;
    target.tvGaze = null;
    target.tvGazeLeft = null;
    target.llGazeLeft = null;
    target.tvGazeRight = null;
    target.llGazeRight = null;
    target.viewGaze = null;
    target.tvTitle = null;
    target.tvClearData = null;
    target.ivUserIcon = null;
    target.btnSubmit = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvUserAge = null;

    // Removing the listeners means the views no longer hold the activity through the click
    // callbacks.
    btnCommitClickView.setOnClickListener(null);
    btnCommitClickView = null;
    backIconClickView.setOnClickListener(null);
    backIconClickView = null;
  }
}
