/*
 * Extends the parent physique binding for BioMeasureActivity. The parent constructor binds the
 * inherited views first; this class then binds five more fields and three click views, each
 * forwarding to target.onViewClicked(View) through a debouncing listener. unbind() clears this
 * class's fields and listeners and then hands over to the parent's unbind().
 */
package com.elsania.eyehealth.other;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class BioMeasureActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  /**
   * Kept separately from the parent's own target reference; nulled on unbind to detect a repeated
   * call.
   */
  private BioMeasureActivity target;

  private View btnCommitView;

  private View titleBackView;

  private View titleClearDataView;

  @UiThread
  public BioMeasureActivity_ViewBinding(BioMeasureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BioMeasureActivity_ViewBinding(final BioMeasureActivity target, View source) {
    // The parent binds its fields into the same activity before this class adds its own.
    super(target, source);

    this.target = target;

    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    target.rvDataInput = Utils.findRequiredViewAsType(source, R.id.rv_bio_measure, "field 'rvDataInput'", RecyclerView.class);
    target.cvList = Utils.findRequiredViewAsType(source, R.id.bio_cd_list, "field 'cvList'", CardView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.llHint, "field 'llHint'", LinearLayout.class);
    target.tvGetData = Utils.findRequiredViewAsType(source, R.id.tvStart2, "field 'tvGetData'", TextView.class);
    // The commit button has no activity field; it is stored in btnCommitView only so its listener
    // can be removed later.
    View view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Here the clear-data click is attached directly to the title_tv_clear_data text view.
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    titleClearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BioMeasureActivity target = this.target;
    // A second unbind() throws here, before super.unbind() runs again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.rvDataInput = null;
    target.cvList = null;
    target.llHint = null;
    target.tvGetData = null;

    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleClearDataView.setOnClickListener(null);
    titleClearDataView = null;

    // The parent's unbind runs last, after this class has released its own views and listeners.
    super.unbind();
  }
}
