/*
 * Binds MedicalHistoryStActivity's icon and list fields after the base binding has bound the
 * inherited views. It routes clicks on commit, clear and back to onViewClicked through debouncing
 * listeners. unbind clears the fields, removes the three listeners and then releases the base
 * bindings; calling it twice throws.
 */
package com.elsania.eyehealth.physique.history;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class MedicalHistoryStActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  private MedicalHistoryStActivity target;

  private View commitView;
  private View clearDataView;
  private View backView;

  public MedicalHistoryStActivity_ViewBinding(MedicalHistoryStActivity target) {
    // The decor view is the lookup root, which covers the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MedicalHistoryStActivity_ViewBinding(final MedicalHistoryStActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.rvMedicalHistory = Utils.findRequiredViewAsType(source, R.id.rv_medical_history, "field 'rvMedicalHistory'", RecyclerView.class);
    // Views bound only for clicks are kept so that unbind can remove their listeners.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    clearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MedicalHistoryStActivity target = this.target;
    // target is nulled just below, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.rvMedicalHistory = null;

    commitView.setOnClickListener(null);
    commitView = null;
    clearDataView.setOnClickListener(null);
    clearDataView = null;
    backView.setOnClickListener(null);
    backView = null;

    super.unbind();
  }
}
