/*
 * Connects SpecifyDateDetailActivity's annotated view fields and its back-button handler to views
 * in a layout. The constructor looks up each id in source, failing if a required view is missing
 * or has the wrong type, and routes back clicks to onViewClicked through a debouncing listener.
 * unbind clears the fields and the listener and may be called only once.
 */
package com.elsania.eyehealth.result;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class SpecifyDateDetailActivity_ViewBinding implements Unbinder {
  private SpecifyDateDetailActivity target;

  private View iconBackView;

  public SpecifyDateDetailActivity_ViewBinding(SpecifyDateDetailActivity target) {
    // The one-argument form searches the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SpecifyDateDetailActivity_ViewBinding(
      final SpecifyDateDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    target.tvClearData = Utils.findRequiredViewAsType(source, R.id.title_tv_clear_data, "field 'tvClearData'", TextView.class);
    target.rvDetail = Utils.findRequiredViewAsType(source, R.id.rv_detail_list, "field 'rvDetail'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    iconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SpecifyDateDetailActivity target = this.target;
    // Calling unbind a second time throws, since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.tvTitle = null;
    target.tvClearData = null;
    target.rvDetail = null;

    // Removing the listener keeps later clicks from reaching the released activity.
    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
