/*
 * Binds MineFragment's name, address and logout views and forwards debounced logout taps to
 * onViewClicked. unbind clears those fields and the listener exactly once, and throws if called
 * again.
 */
package com.elsania.eyehealth.main;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;
  /**
   * Kept only so unbind can detach the logout listener after the fragment field is nulled.
   */
  private View rlLogoutView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onViewClicked'");
    target.rlLogout = Utils.castView(view, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
    rlLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A null target means unbind already ran; the target is cleared right after this check to
    // enforce that.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvAddress = null;
    target.rlLogout = null;

    rlLogoutView.setOnClickListener(null);
    rlLogoutView = null;
  }
}
