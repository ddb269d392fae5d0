/*
 * Connects VisionCheckActivity's annotated fields and click methods to the views of its layout.
 * The constructor looks up each view by id and assigns the field views to the activity. It
 * attaches click listeners that forward to onEyeModelClick, onDirectionClick or confirm. Views
 * that only have a click handler are kept in fields here so that unbind, which may run once, can
 * remove their listeners.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.WheelView;

public class VisionCheckActivity_ViewBinding implements Unbinder {
  private VisionCheckActivity target;

  private View llOrUcva;

  private View llOlUcva;

  private View llOrVcc;

  private View llOlVcc;

  private View directionUp;

  private View directionDown;

  private View directionLeft;

  private View directionRight;

  private View tvEyesightConfirm;

  /**
   * Uses the activity window's decor view as the search root, so the layout must already be in the
   * window.
   */
  public VisionCheckActivity_ViewBinding(VisionCheckActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisionCheckActivity_ViewBinding(final VisionCheckActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class;
    // the quoted text names the field in that error.
    target.wheelView = Utils.findRequiredViewAsType(source, R.id.wheel_eyesight, "field 'wheelView'", WheelView.class);
    target.tvIsConnected = Utils.findRequiredViewAsType(source, R.id.tv_connect, "field 'tvIsConnected'", TextView.class);
    llOrUcva = Utils.findRequiredView(source, R.id.ll_or_ucva, "method 'onEyeModelClick'");
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it, so
    // a fast double tap calls the handler once.
    llOrUcva.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeModelClick(p0);
      }
    });
    llOlUcva = Utils.findRequiredView(source, R.id.ll_ol_ucva, "method 'onEyeModelClick'");
    llOlUcva.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeModelClick(p0);
      }
    });
    llOrVcc = Utils.findRequiredView(source, R.id.ll_or_vcc, "method 'onEyeModelClick'");
    llOrVcc.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeModelClick(p0);
      }
    });
    llOlVcc = Utils.findRequiredView(source, R.id.ll_ol_vcc, "method 'onEyeModelClick'");
    llOlVcc.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEyeModelClick(p0);
      }
    });
    // All four direction views share onDirectionClick, which tells them apart by view id.
    directionUp = Utils.findRequiredView(source, R.id.direction_up, "method 'onDirectionClick'");
    directionUp.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectionClick(p0);
      }
    });
    directionDown = Utils.findRequiredView(source, R.id.direction_down, "method 'onDirectionClick'");
    directionDown.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectionClick(p0);
      }
    });
    directionLeft = Utils.findRequiredView(source, R.id.direction_left, "method 'onDirectionClick'");
    directionLeft.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectionClick(p0);
      }
    });
    directionRight = Utils.findRequiredView(source, R.id.direction_right, "method 'onDirectionClick'");
    directionRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDirectionClick(p0);
      }
    });
    tvEyesightConfirm = Utils.findRequiredView(source, R.id.tv_eyesight_confirm, "method 'confirm'");
    tvEyesightConfirm.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirm();
      }
    });

    // Builds the list in id order. listFilteringNull drops null entries, but each lookup above
    // throws rather than returning null, so all four labels end up in it.
    target.isAvailable = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_or_ucva, "field 'isAvailable'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_ol_ucva, "field 'isAvailable'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_or_vcc, "field 'isAvailable'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_ol_vcc, "field 'isAvailable'", TextView.class));
  }

  @Override
  public void unbind() {
    VisionCheckActivity target = this.target;
    // A second unbind fails here instead of touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields leaves it holding no views after unbinding.
    target.wheelView = null;
    target.tvIsConnected = null;
    target.isAvailable = null;

    // Removing each listener drops the view's reference to the activity through the anonymous
    // listener.
    llOrUcva.setOnClickListener(null);
    llOrUcva = null;
    llOlUcva.setOnClickListener(null);
    llOlUcva = null;
    llOrVcc.setOnClickListener(null);
    llOrVcc = null;
    llOlVcc.setOnClickListener(null);
    llOlVcc = null;
    directionUp.setOnClickListener(null);
    directionUp = null;
    directionDown.setOnClickListener(null);
    directionDown = null;
    directionLeft.setOnClickListener(null);
    directionLeft = null;
    directionRight.setOnClickListener(null);
    directionRight = null;
    tvEyesightConfirm.setOnClickListener(null);
    tvEyesightConfirm = null;
  }
}
