/*
 * Connects SpecifyStudentDetailActivity's view fields and its back-icon click to the inflated
 * layout, and undoes that connection on unbind. The constructor looks up each required view by id
 * and stores it in the activity's package-visible fields. It then attaches a debounced click
 * listener that forwards to onViewClicked. unbind clears every field and removes the listener, and
 * it can succeed only once for each binding.
 */
package com.elsania.eyehealth.result;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.DataDetailView;

public class SpecifyStudentDetailActivity_ViewBinding implements Unbinder {
  private SpecifyStudentDetailActivity target;

  private View viewTitleBack;

  public SpecifyStudentDetailActivity_ViewBinding(SpecifyStudentDetailActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SpecifyStudentDetailActivity_ViewBinding(final SpecifyStudentDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is missing or the view has
    // another type. The description string names the field in that error.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvClearData = Utils.findRequiredViewAsType(source, R.id.title_tv_clear_data, "field 'tvClearData'", TextView.class);
    target.ddvVersion = Utils.findRequiredViewAsType(source, R.id.data_detail_ddv_version, "field 'ddvVersion'", DataDetailView.class);
    target.ddvDiopter = Utils.findRequiredViewAsType(source, R.id.data_detail_ddv_diopter, "field 'ddvDiopter'", DataDetailView.class);
    target.ddvXsrs = Utils.findRequiredViewAsType(source, R.id.data_detail_ddv_xsrs, "field 'ddvXsrs'", DataDetailView.class);
    target.ddvLxd = Utils.findRequiredViewAsType(source, R.id.data_detail_ddv_lxd, "field 'ddvLxd'", DataDetailView.class);
    target.ddvBio = Utils.findRequiredViewAsType(source, R.id.data_detail_ddv_boi_measure, "field 'ddvBio'", DataDetailView.class);
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    // The view is kept so that unbind can detach the listener later.
    viewTitleBack = view;
    // DebouncingOnClickListener ignores clicks that come right after one it has just handled, so a
    // quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    SpecifyStudentDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rlTitle = null;
    target.tvClearData = null;
    target.ddvVersion = null;
    target.ddvDiopter = null;
    target.ddvXsrs = null;
    target.ddvLxd = null;
    target.ddvBio = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
