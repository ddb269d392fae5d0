/*
 * Binds the title and clear-data TextViews onto PhysiqueDispatcherActivity's fields and sends taps
 * on the five test tiles and the back icon to its onViewClicked. Each view is looked up by id in
 * source, and a missing view fails with an exception. The tapped views are kept in private fields
 * so unbind can remove their listeners after clearing the activity's fields. unbind succeeds only
 * once.
 */
package com.elsania.eyehealth.physique;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class PhysiqueDispatcherActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private PhysiqueDispatcherActivity target;

  /**
   * The six tapped views are kept only so their listeners can be detached on unbind.
   */
  private View viewIvHeightWeight;
  private View viewIvBloodPressure;
  private View viewIvCaries;
  private View viewIvSpinal;
  private View viewIvAll;
  private View viewTitleRlIconBack;

  public PhysiqueDispatcherActivity_ViewBinding(PhysiqueDispatcherActivity target) {
    // Uses the decor view as the lookup root, so the activity's layout must already be inflated.
    this(target, target.getWindow().getDecorView());
  }

  public PhysiqueDispatcherActivity_ViewBinding(final PhysiqueDispatcherActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    // tvClear is bound so that onInit can hide it.
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.title_tv_clear_data, "field 'tvClear'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_height_weight, "method 'onViewClicked'");
    viewIvHeightWeight = view;
    // All six listeners forward the view to the same handler, which picks the action by id.
    // Debouncing drops repeat taps until the main thread re-enables clicks, which keeps a double
    // tap from opening two scan screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_blood_pressure, "method 'onViewClicked'");
    viewIvBloodPressure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_caries, "method 'onViewClicked'");
    viewIvCaries = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_spinal, "method 'onViewClicked'");
    viewIvSpinal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_all, "method 'onViewClicked'");
    viewIvAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back icon goes through the same handler, which finishes the screen before any test code
    // is chosen.
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    viewTitleRlIconBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PhysiqueDispatcherActivity target = this.target;
    // A second call throws rather than clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvClear = null;

    // The listeners are removed so the views no longer reach the activity through the anonymous
    // listeners.
    viewIvHeightWeight.setOnClickListener(null);
    viewIvHeightWeight = null;
    viewIvBloodPressure.setOnClickListener(null);
    viewIvBloodPressure = null;
    viewIvCaries.setOnClickListener(null);
    viewIvCaries = null;
    viewIvSpinal.setOnClickListener(null);
    viewIvSpinal = null;
    viewIvAll.setOnClickListener(null);
    viewIvAll = null;
    viewTitleRlIconBack.setOnClickListener(null);
    viewTitleRlIconBack = null;
  }
}
