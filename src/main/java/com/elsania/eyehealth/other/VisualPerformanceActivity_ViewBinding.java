/*
 * Binds the visual-performance screen's views onto the activity's fields. It also routes taps on
 * five views to the activity's single onViewClicked handler, on top of the title and student
 * header fields that the parent binding fills. The constructor calls the parent first, then looks
 * up each id in source and fails with an exception if a required view is missing or has the wrong
 * type. Tapped views are kept in private fields only so that unbind can detach their listeners.
 * unbind clears the activity's fields and listeners, then calls the parent's unbind, so it can
 * succeed only once.
 */
package com.elsania.eyehealth.other;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class VisualPerformanceActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared.
   */
  private VisualPerformanceActivity target;

  private View viewBtnCommit2;
  private View viewTitleTvTitle;
  private View viewBtnCommit;
  private View viewTitleRlIconBack;
  private View viewTitleTvClearData;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set before this constructor runs.
   */
  public VisualPerformanceActivity_ViewBinding(VisualPerformanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisualPerformanceActivity_ViewBinding(final VisualPerformanceActivity target, View source) {
    // Runs first so that tvTitle, tvUserName, tvUserGender and tvUserAge are filled from the same
    // source before this class binds its own views.
    super(target, source);

    this.target = target;

    target.groupPrepare = Utils.findRequiredViewAsType(source, R.id.groupPrepare, "field 'groupPrepare'", Group.class);
    target.groupValue = Utils.findRequiredViewAsType(source, R.id.groupValue, "field 'groupValue'", Group.class);
    target.nestedScrollViewData = Utils.findRequiredViewAsType(source, R.id.nestedScrollViewData, "field 'nestedScrollViewData'", NestedScrollView.class);
    target.rcyAll = Utils.findRequiredViewAsType(source, R.id.rcyAll, "field 'rcyAll'", RecyclerView.class);
    View view;
    // btn_commit2 is both a field and a click target, so it is found as a plain View and then
    // cast. The untyped view is kept for the listener and for its later removal.
    view = Utils.findRequiredView(source, R.id.btn_commit2, "field 'btn_commit2' and method 'onViewClicked'");
    target.btn_commit2 = Utils.castView(view, R.id.btn_commit2, "field 'btn_commit2'", Button.class);
    viewBtnCommit2 = view;
    // Each listener passes the tapped view on, so onViewClicked must tell the buttons apart by id.
    // The debouncing listener drops further taps until the main thread re-enables clicks, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvValue1 = Utils.findRequiredViewAsType(source, R.id.tvValue1, "field 'tvValue1'", TextView.class);
    target.tvValue2 = Utils.findRequiredViewAsType(source, R.id.tvValue2, "field 'tvValue2'", TextView.class);
    target.tvValue3 = Utils.findRequiredViewAsType(source, R.id.tvValue3, "field 'tvValue3'", TextView.class);
    target.tvValue4 = Utils.findRequiredViewAsType(source, R.id.tvValue4, "field 'tvValue4'", TextView.class);
    target.leftGlassesVisual = Utils.findRequiredViewAsType(source, R.id.leftGlassesVisual, "field 'leftGlassesVisual'", TextView.class);
    target.leftNakedVisual = Utils.findRequiredViewAsType(source, R.id.leftNakedVisual, "field 'leftNakedVisual'", TextView.class);
    target.rightGlassesVisual = Utils.findRequiredViewAsType(source, R.id.rightGlassesVisual, "field 'rightGlassesVisual'", TextView.class);
    target.rightNakedVisual = Utils.findRequiredViewAsType(source, R.id.rightNakedVisual, "field 'rightNakedVisual'", TextView.class);
    target.tvPdValue = Utils.findRequiredViewAsType(source, R.id.tvPdValue, "field 'tvPdValue'", TextView.class);
    // title_tv_title is already bound to tvTitle by the parent; here it only gets a click
    // listener, so taps on the title also reach onViewClicked.
    view = Utils.findRequiredView(source, R.id.title_tv_title, "method 'onViewClicked'");
    viewTitleTvTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    viewBtnCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    viewTitleRlIconBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    viewTitleTvClearData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    VisualPerformanceActivity target = this.target;
    // A second call throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupPrepare = null;
    target.groupValue = null;
    target.nestedScrollViewData = null;
    target.rcyAll = null;
    target.btn_commit2 = null;
    target.tvValue1 = null;
    target.tvValue2 = null;
    target.tvValue3 = null;
    target.tvValue4 = null;
    target.leftGlassesVisual = null;
    target.leftNakedVisual = null;
    target.rightGlassesVisual = null;
    target.rightNakedVisual = null;
    target.tvPdValue = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    viewBtnCommit2.setOnClickListener(null);
    viewBtnCommit2 = null;
    viewTitleTvTitle.setOnClickListener(null);
    viewTitleTvTitle = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewTitleRlIconBack.setOnClickListener(null);
    viewTitleRlIconBack = null;
    viewTitleTvClearData.setOnClickListener(null);
    viewTitleTvClearData = null;

    // Called last so the parent clears the shared header fields; the parent keeps its own target
    // and its own check against a second call.
    super.unbind();
  }
}
