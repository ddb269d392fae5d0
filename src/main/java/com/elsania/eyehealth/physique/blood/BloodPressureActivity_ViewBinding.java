/*
 * Wires BloodPressureActivity to its layout in the Butter Knife style. The constructor first lets
 * the base binding handle the shared views, then looks up the icon and both inputs and stores them
 * in the activity's fields. It gives the commit, back and clear views debouncing listeners that
 * forward to onViewClicked. unbind undoes this in reverse: it clears the activity fields, detaches
 * the listeners and then calls the base unbind.
 */
package com.elsania.eyehealth.physique.blood;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class BloodPressureActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that it has already
   * run.
   */
  private BloodPressureActivity target;

  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View btnCommitView;

  private View titleBackView;

  private View titleClearView;

  public BloodPressureActivity_ViewBinding(BloodPressureActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public BloodPressureActivity_ViewBinding(final BloodPressureActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, so a
    // layout without these views fails at bind time.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.etSbp = Utils.findRequiredViewAsType(source, R.id.et_sbp_value, "field 'etSbp'", EditText.class);
    target.etDbp = Utils.findRequiredViewAsType(source, R.id.et_dbp_value, "field 'etDbp'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    titleClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    BloodPressureActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.etSbp = null;
    target.etDbp = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleClearView.setOnClickListener(null);
    titleClearView = null;

    // The base class is unbound last, after this class's fields and listeners.
    super.unbind();
  }
}
