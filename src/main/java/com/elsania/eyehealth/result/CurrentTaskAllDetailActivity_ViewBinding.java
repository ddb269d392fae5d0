/*
 * Connects CurrentTaskAllDetailActivity's annotated view fields and its click handler to views in
 * a layout. The constructor looks up each view id in source and fails if a required view is
 * missing or has the wrong type. Clicks on the commit and back buttons go to onViewClicked through
 * debouncing listeners. unbind undoes all of this and may be called only once.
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

public class CurrentTaskAllDetailActivity_ViewBinding implements Unbinder {
  private CurrentTaskAllDetailActivity target;

  private View btnCommitView;
  private View iconBackView;

  public CurrentTaskAllDetailActivity_ViewBinding(CurrentTaskAllDetailActivity target) {
    // The one-argument form uses the activity's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public CurrentTaskAllDetailActivity_ViewBinding(
      final CurrentTaskAllDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTaskName = Utils.findRequiredViewAsType(source, R.id.tv_task_plan, "field 'tvTaskName'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.include_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.title_tv_clear_data, "field 'tvClear'", TextView.class);
    target.tvTaskId = Utils.findRequiredViewAsType(source, R.id.tv_task_plan_no_value, "field 'tvTaskId'", TextView.class);
    target.tvTaskUsername = Utils.findRequiredViewAsType(source, R.id.tv_task_progress, "field 'tvTaskUsername'", TextView.class);
    target.tvTaskCount = Utils.findRequiredViewAsType(source, R.id.tv_task_count_value, "field 'tvTaskCount'", TextView.class);
    target.rvTaskList = Utils.findRequiredViewAsType(source, R.id.rv_task_detail, "field 'rvTaskList'", RecyclerView.class);
    // The clickable views are kept so that unbind can remove their listeners later.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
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
    CurrentTaskAllDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskName = null;
    target.rlTitle = null;
    target.tvTitle = null;
    target.tvClear = null;
    target.tvTaskId = null;
    target.tvTaskUsername = null;
    target.tvTaskCount = null;
    target.rvTaskList = null;

    // Listeners are removed before the references are dropped, so a later click cannot reach the
    // released activity.
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    iconBackView.setOnClickListener(null);
    iconBackView = null;
  }
}
