/*
 * Binds StrabismusActivity's icon and six select views, and wires nine clickable views, the two
 * title views among them, to onViewClicked(View). These bindings sit on top of those made by
 * PhysiqueCommonActivity_ViewBinding. The parent binds first in the constructor and unbinds last,
 * so its work brackets this class's own. Each clickable view is also kept in a private field so
 * that unbind can detach its listener.
 */
package com.elsania.eyehealth.other;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.NewSelectView;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class StrabismusActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  private StrabismusActivity target;

  private View viewSvLeft1;

  private View viewSvLeft2;

  private View viewSvLeft3;

  private View viewSvRight1;

  private View viewSvRight2;

  private View viewSvRight3;

  private View viewBtnCommit;

  private View viewTitleRlIconBack;

  private View viewTitleTvClearData;

  public StrabismusActivity_ViewBinding(StrabismusActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public StrabismusActivity_ViewBinding(final StrabismusActivity target, View source) {
    // The parent must bind first; its constructor receives the same target and source.
    super(target, source);

    this.target = target;

    View view;
    // The required lookups throw when the id is missing from the layout or the view has another
    // type, naming the field in the message, so a layout mismatch fails at bind time.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    // Each select view is both a field and a click source, so a single lookup is cast into the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.sv_left_1, "field 'nsvLeft1' and method 'onViewClicked'");
    target.nsvLeft1 = Utils.castView(view, R.id.sv_left_1, "field 'nsvLeft1'", NewSelectView.class);
    viewSvLeft1 = view;
    // Each listener passes the clicked view on, so onViewClicked can tell the sources apart by id;
    // ButterKnife's debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_left_2, "field 'nsvLeft2' and method 'onViewClicked'");
    target.nsvLeft2 = Utils.castView(view, R.id.sv_left_2, "field 'nsvLeft2'", NewSelectView.class);
    viewSvLeft2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_left_3, "field 'nsvLeft3' and method 'onViewClicked'");
    target.nsvLeft3 = Utils.castView(view, R.id.sv_left_3, "field 'nsvLeft3'", NewSelectView.class);
    viewSvLeft3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_right_1, "field 'nsvRight1' and method 'onViewClicked'");
    target.nsvRight1 = Utils.castView(view, R.id.sv_right_1, "field 'nsvRight1'", NewSelectView.class);
    viewSvRight1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_right_2, "field 'nsvRight2' and method 'onViewClicked'");
    target.nsvRight2 = Utils.castView(view, R.id.sv_right_2, "field 'nsvRight2'", NewSelectView.class);
    viewSvRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_right_3, "field 'nsvRight3' and method 'onViewClicked'");
    target.nsvRight3 = Utils.castView(view, R.id.sv_right_3, "field 'nsvRight3'", NewSelectView.class);
    viewSvRight3 = view;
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
    // The clear-data view gets a listener even though onInit hides it and onViewClicked has no
    // case for its id.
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
    StrabismusActivity target = this.target;
    // A second unbind throws because the target reference was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.nsvLeft1 = null;
    target.nsvLeft2 = null;
    target.nsvLeft3 = null;
    target.nsvRight1 = null;
    target.nsvRight2 = null;
    target.nsvRight3 = null;

    // Listeners are detached before the view references are dropped, so the views no longer hold
    // callbacks into the activity.
    viewSvLeft1.setOnClickListener(null);
    viewSvLeft1 = null;
    viewSvLeft2.setOnClickListener(null);
    viewSvLeft2 = null;
    viewSvLeft3.setOnClickListener(null);
    viewSvLeft3 = null;
    viewSvRight1.setOnClickListener(null);
    viewSvRight1 = null;
    viewSvRight2.setOnClickListener(null);
    viewSvRight2 = null;
    viewSvRight3.setOnClickListener(null);
    viewSvRight3 = null;
    viewBtnCommit.setOnClickListener(null);
    viewBtnCommit = null;
    viewTitleRlIconBack.setOnClickListener(null);
    viewTitleRlIconBack = null;
    viewTitleTvClearData.setOnClickListener(null);
    viewTitleTvClearData = null;

    // The parent unbinds last, after this class has cleared its own fields and listeners.
    super.unbind();
  }
}
