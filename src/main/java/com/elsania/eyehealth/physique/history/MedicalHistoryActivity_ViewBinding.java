/*
 * Connects MedicalHistoryActivity's annotated fields and click handler to the views of its layout
 * using ButterKnife's helpers. The two-argument constructor first lets the PhysiqueCommonActivity
 * binding run. It then looks up each required view by id, assigns it to the matching activity
 * field, and attaches a debouncing listener to the yes, no, commit, clear and back views that
 * forwards the clicked view to onViewClicked. Those five views are kept here so that unbind can
 * detach their listeners after nulling the activity's fields, and unbind then hands over to the
 * base binding's unbind.
 */
package com.elsania.eyehealth.physique.history;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.SelectView;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class MedicalHistoryActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  private MedicalHistoryActivity target;

  private View svYesView;
  private View svNoView;
  private View commitView;
  private View clearDataView;
  private View backView;

  public MedicalHistoryActivity_ViewBinding(MedicalHistoryActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MedicalHistoryActivity_ViewBinding(final MedicalHistoryActivity target, View source) {
    // The base binding runs first, so fields declared in the parent class are bound before this
    // class's own.
    super(target, source);

    this.target = target;

    View view;
    // These are required lookups: each id must exist in the layout with the given type, and the
    // quoted text names the field in the failure message.
    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.rvMedicalHistory = Utils.findRequiredViewAsType(source, R.id.rv_medical_history, "field 'rvMedicalHistory'", RecyclerView.class);
    target.etSbp = Utils.findRequiredViewAsType(source, R.id.et_sbp_value, "field 'etSbp'", EditText.class);
    target.etDbp = Utils.findRequiredViewAsType(source, R.id.et_dbp_value, "field 'etDbp'", EditText.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_physical_status_is, "field 'tvStatus'", TextView.class);
    // The yes selector is both a field and a click source, so it is found once, cast to SelectView
    // and kept in svYesView for unbind.
    view = Utils.findRequiredView(source, R.id.sv_physical_status_yes, "field 'svYes' and method 'onViewClicked'");
    target.svYes = Utils.castView(view, R.id.sv_physical_status_yes, "field 'svYes'", SelectView.class);
    svYesView = view;
    // The debouncing listener drops a click that arrives right after another one, which limits
    // repeated toggles or submits from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_physical_status_no, "field 'svNo' and method 'onViewClicked'");
    target.svNo = Utils.castView(view, R.id.sv_physical_status_no, "field 'svNo'", SelectView.class);
    svNoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAge = Utils.findRequiredViewAsType(source, R.id.et_physical_status_age, "field 'etAge'", EditText.class);
    target.tvPhysicalStatusAge = Utils.findRequiredViewAsType(source, R.id.tv_physical_status_age, "field 'tvPhysicalStatusAge'", TextView.class);
    target.cvPhysicalStatusAge = Utils.findRequiredViewAsType(source, R.id.cv_physical_status, "field 'cvPhysicalStatusAge'", CardView.class);
    // Commit, clear and back have no fields; they are found only to attach the listener and are
    // held so it can be removed later.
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
    MedicalHistoryActivity target = this.target;
    // A second unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.rvMedicalHistory = null;
    target.etSbp = null;
    target.etDbp = null;
    target.tvStatus = null;
    target.svYes = null;
    target.svNo = null;
    target.etAge = null;
    target.tvPhysicalStatusAge = null;
    target.cvPhysicalStatusAge = null;

    // Listeners are detached so these views no longer hold a reference back to the activity.
    svYesView.setOnClickListener(null);
    svYesView = null;
    svNoView.setOnClickListener(null);
    svNoView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    clearDataView.setOnClickListener(null);
    clearDataView = null;
    backView.setOnClickListener(null);
    backView = null;

    // Parent bindings are released last, in reverse of the constructor's order.
    super.unbind();
  }
}
