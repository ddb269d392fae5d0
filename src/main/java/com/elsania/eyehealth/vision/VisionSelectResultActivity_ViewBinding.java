/*
 * ButterKnife view binding for VisionSelectResultActivity. The constructor finds each annotated
 * view under the source view, casts it and assigns it to the activity's fields. It then gives each
 * of the five buttons a debouncing click listener that calls onViewClicked. The clickable views
 * are kept so that unbind can detach their listeners, and unbind can run only once, after which
 * the activity's view fields are null.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class VisionSelectResultActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a second unbind finds it null and throws.
   */
  private VisionSelectResultActivity target;

  /**
   * These five references exist only so unbind can remove the listeners.
   */
  private View clickBtnModelVision;

  private View clickBtnModelGlass;

  private View clickBtnLeft;

  private View clickBtnRight;

  private View clickBtnSave;

  public VisionSelectResultActivity_ViewBinding(VisionSelectResultActivity target) {
    // Uses the window's decor view, so the content view must already be set or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public VisionSelectResultActivity_ViewBinding(final VisionSelectResultActivity target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException naming the field when the
    // id is missing or has the wrong type.
    target.civLogo = Utils.findRequiredViewAsType(source, R.id.civ_logo, "field 'civLogo'", ImageView.class);
    target.rlLogo = Utils.findRequiredViewAsType(source, R.id.rl_logo, "field 'rlLogo'", RelativeLayout.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarTitleMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'toolbarTitleMiddle'", TextView.class);
    target.tvBleName = Utils.findRequiredViewAsType(source, R.id.tv_ble_name, "field 'tvBleName'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    target.rlTitleContainer = Utils.findRequiredViewAsType(source, R.id.rl_title_container, "field 'rlTitleContainer'", RelativeLayout.class);
    target.baseToolbar = Utils.findRequiredViewAsType(source, R.id.base_toolbar, "field 'baseToolbar'", Toolbar.class);
    // A clickable button is found once, cast for its field, kept for unbind and given its
    // listener. The description also names onViewClicked, so a lookup error points at both the
    // field and the method.
    view = Utils.findRequiredView(source, R.id.btn_model_vision, "field 'btnModelVision' and method 'onViewClicked'");
    target.btnModelVision = Utils.castView(view, R.id.btn_model_vision, "field 'btnModelVision'", Button.class);
    clickBtnModelVision = view;
    // ButterKnife's DebouncingOnClickListener drops a click that arrives before the previous one's
    // re-enable has run on the main thread, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_model_glass, "field 'btnModelGlass' and method 'onViewClicked'");
    target.btnModelGlass = Utils.castView(view, R.id.btn_model_glass, "field 'btnModelGlass'", Button.class);
    clickBtnModelGlass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    clickBtnLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    clickBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // These views take no clicks, so they are only found and assigned.
    target.tvResultVision = Utils.findRequiredViewAsType(source, R.id.tv_result_vision, "field 'tvResultVision'", TextView.class);
    target.llModelVision = Utils.findRequiredViewAsType(source, R.id.ll_model_vision, "field 'llModelVision'", LinearLayout.class);
    target.tvResultGlass = Utils.findRequiredViewAsType(source, R.id.tv_result_glass, "field 'tvResultGlass'", TextView.class);
    target.llModelGlass = Utils.findRequiredViewAsType(source, R.id.ll_model_glass, "field 'llModelGlass'", LinearLayout.class);
    target.rvVision = Utils.findRequiredViewAsType(source, R.id.rv_vision, "field 'rvVision'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'onViewClicked'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    clickBtnSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    VisionSelectResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind fails fast instead of touching released views.
    this.target = null;

    // Releasing the fields stops the activity from holding views after unbinding.
    target.civLogo = null;
    target.rlLogo = null;
    target.toolbarTitle = null;
    target.toolbarTitleMiddle = null;
    target.tvBleName = null;
    target.imgMore = null;
    target.rlMore = null;
    target.rlTitleContainer = null;
    target.baseToolbar = null;
    target.btnModelVision = null;
    target.btnModelGlass = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.tvResultVision = null;
    target.llModelVision = null;
    target.tvResultGlass = null;
    target.llModelGlass = null;
    target.rvVision = null;
    target.btnSave = null;

    // Removing each listener drops the views' references to the anonymous listeners, which capture
    // the activity.
    clickBtnModelVision.setOnClickListener(null);
    clickBtnModelVision = null;
    clickBtnModelGlass.setOnClickListener(null);
    clickBtnModelGlass = null;
    clickBtnLeft.setOnClickListener(null);
    clickBtnLeft = null;
    clickBtnRight.setOnClickListener(null);
    clickBtnRight = null;
    clickBtnSave.setOnClickListener(null);
    clickBtnSave = null;
  }
}
