/*
 * Binds HeightWeightActivity's annotated view fields and routes three clicks to it, using views
 * looked up in a given root. Each lookup is required, so a missing id fails while binding. unbind
 * detaches the listeners and nulls the fields, then lets the parent binding clear its own.
 */
package com.elsania.eyehealth.physique.hw;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.VerificationCodeInput;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class HeightWeightActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  private HeightWeightActivity target;

  private View btnCommitView;

  private View titleClearDataView;

  private View titleIconBackView;

  public HeightWeightActivity_ViewBinding(HeightWeightActivity target) {
    // Without an explicit root, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public HeightWeightActivity_ViewBinding(final HeightWeightActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.cevHeight = Utils.findRequiredViewAsType(source, R.id.cev_height_value, "field 'cevHeight'", VerificationCodeInput.class);
    target.cevWeight = Utils.findRequiredViewAsType(source, R.id.cev_weight_value, "field 'cevWeight'", VerificationCodeInput.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
    // All three listeners call the same onViewClicked, which branches on the view id.
    // DebouncingOnClickListener drops clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    titleClearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    titleIconBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HeightWeightActivity target = this.target;
    // Unbinding twice throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, which is why NoLeakHandler checks them
    // before use.
    target.ivUserIcon = null;
    target.cevHeight = null;
    target.cevWeight = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    titleClearDataView.setOnClickListener(null);
    titleClearDataView = null;
    titleIconBackView.setOnClickListener(null);
    titleIconBackView = null;

    super.unbind();
  }
}
