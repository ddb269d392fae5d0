/*
 * Binds rlDevices, ivLoad and btnScan from the activity's view tree and gives the scan button a
 * debouncing click listener that calls onViewClicked. unbind clears those fields and removes the
 * listener.
 */
package com.elsania.eyehealth.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class BleConnectActivity_ViewBinding implements Unbinder {
  private BleConnectActivity target;

  /**
   * Holds the scan button so that unbind can remove its click listener.
   */
  private View view7f0900cb;

  public BleConnectActivity_ViewBinding(BleConnectActivity target) {
    // Uses the window's decor view as the root, so all three ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public BleConnectActivity_ViewBinding(final BleConnectActivity target, View source) {
    this.target = target;

    View view;
    target.rlDevices = Utils.findRequiredViewAsType(source, R.id.rl_devices, "field 'rlDevices'", RecyclerView.class);
    target.ivLoad = Utils.findRequiredViewAsType(source, R.id.iv_load, "field 'ivLoad'", ImageView.class);
    // findRequiredView fails with the given description when the id is absent, rather than leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.btn_scan_device, "field 'btnScan' and method 'onViewClicked'");
    target.btnScan = Utils.castView(view, R.id.btn_scan_device, "field 'btnScan'", Button.class);
    view7f0900cb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    BleConnectActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlDevices = null;
    target.ivLoad = null;
    target.btnScan = null;

    view7f0900cb.setOnClickListener(null);
    view7f0900cb = null;
  }
}
