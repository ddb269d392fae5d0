/*
 * Binds the caries screen's views to CariesActivity in the Butter Knife style. After the base
 * binding runs, it stores an icon, a clickable layout and twelve RecyclerViews in the activity.
 * The twelve come as one digit row, one baby row and one permanent row for each of four suffix
 * groups. The layout, commit, back and clear views get debouncing listeners that all forward to
 * onViewClicked. unbind nulls every stored field, detaches the four listeners and then unbinds the
 * base class.
 */
package com.elsania.eyehealth.physique.caries;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class CariesActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  /**
   * Set in the constructor and cleared by unbind; a null value means the bindings are gone.
   */
  private CariesActivity target;

  /**
   * Kept separately from target.llNormal because that field is nulled first, and unbind still
   * needs this view to detach its listener.
   */
  private View llNormalView;

  private View btnCommitView;

  private View titleBackView;

  private View titleClearView;

  public CariesActivity_ViewBinding(CariesActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run already.
    this(target, target.getWindow().getDecorView());
  }

  public CariesActivity_ViewBinding(final CariesActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the id is absent or is not an ImageView.
    target.ivNormal = Utils.findRequiredViewAsType(source, R.id.iv_caries_normal_icon, "field 'ivNormal'", ImageView.class);
    View view;
    // This view is both a field and a click source, so it is found once, cast to LinearLayout for
    // the field and then given a listener; the description string names both uses for error
    // messages.
    view = Utils.findRequiredView(source, R.id.ll_caries_normal_icon, "field 'llNormal' and method 'onViewClicked'");
    target.llNormal = Utils.castView(view, R.id.ll_caries_normal_icon, "field 'llNormal'", LinearLayout.class);
    llNormalView = view;
    // Like the button listeners, this debounces rapid repeat clicks and hands the view to
    // onViewClicked, which then tells the sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Each of the four groups gets its digit, baby and permanent RecyclerViews in that order;
    // every lookup is required and type-checked.
    target.rvDigit_11_18 = Utils.findRequiredViewAsType(source, R.id.rv_caries_left_up_digit_11_18, "field 'rvDigit_11_18'", RecyclerView.class);
    target.rvCaries_baby_11_18 = Utils.findRequiredViewAsType(source, R.id.rv_caries_baby_11_18, "field 'rvCaries_baby_11_18'", RecyclerView.class);
    target.rvCaries_permanent_11_18 = Utils.findRequiredViewAsType(source, R.id.rv_caries_permanent_11_18, "field 'rvCaries_permanent_11_18'", RecyclerView.class);
    target.rvDigit_21_28 = Utils.findRequiredViewAsType(source, R.id.rv_caries_right_up_digit_21_28, "field 'rvDigit_21_28'", RecyclerView.class);
    target.rvCaries_baby_21_28 = Utils.findRequiredViewAsType(source, R.id.rv_caries_baby_21_28, "field 'rvCaries_baby_21_28'", RecyclerView.class);
    target.rvCaries_permanent_21_28 = Utils.findRequiredViewAsType(source, R.id.rv_caries_permanent_21_28, "field 'rvCaries_permanent_21_28'", RecyclerView.class);
    target.rvDigit_41_48 = Utils.findRequiredViewAsType(source, R.id.rv_caries_left_down_digit_41_48, "field 'rvDigit_41_48'", RecyclerView.class);
    target.rvCaries_baby_41_48 = Utils.findRequiredViewAsType(source, R.id.rv_caries_baby_41_48, "field 'rvCaries_baby_41_48'", RecyclerView.class);
    target.rvCaries_permanent_41_48 = Utils.findRequiredViewAsType(source, R.id.rv_caries_permanent_41_48, "field 'rvCaries_permanent_41_48'", RecyclerView.class);
    target.rvDigit_31_38 = Utils.findRequiredViewAsType(source, R.id.rv_caries_right_down_digit_31_38, "field 'rvDigit_31_38'", RecyclerView.class);
    target.rvCaries_baby_31_38 = Utils.findRequiredViewAsType(source, R.id.rv_caries_baby_31_38, "field 'rvCaries_baby_31_38'", RecyclerView.class);
    target.rvCaries_permanent_31_38 = Utils.findRequiredViewAsType(source, R.id.rv_caries_permanent_31_38, "field 'rvCaries_permanent_31_38'", RecyclerView.class);
    // The remaining clickable views are stored only for their listeners and get no activity field.
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    titleClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CariesActivity target = this.target;
    // Calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity fields keeps the activity from reaching views after unbinding.
    target.ivNormal = null;
    target.llNormal = null;
    target.rvDigit_11_18 = null;
    target.rvCaries_baby_11_18 = null;
    target.rvCaries_permanent_11_18 = null;
    target.rvDigit_21_28 = null;
    target.rvCaries_baby_21_28 = null;
    target.rvCaries_permanent_21_28 = null;
    target.rvDigit_41_48 = null;
    target.rvCaries_baby_41_48 = null;
    target.rvCaries_permanent_41_48 = null;
    target.rvDigit_31_38 = null;
    target.rvCaries_baby_31_38 = null;
    target.rvCaries_permanent_31_38 = null;

    // Listeners are removed so the views no longer forward clicks to the activity.
    llNormalView.setOnClickListener(null);
    llNormalView = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleClearView.setOnClickListener(null);
    titleClearView = null;

    // The base binding is cleared last, after every field and listener this class set.
    super.unbind();
  }
}
