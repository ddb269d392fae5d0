/*
 * Binds WSRMKConnectActivity's four view fields by id and clears them again, with no click
 * handling. The constructor throws if any of the four ids is missing or holds the wrong view
 * class. unbind clears target before nulling the fields, so a second call throws.
 */
package com.elsania.eyehealth.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class WSRMKConnectActivity_ViewBinding implements Unbinder {
  private WSRMKConnectActivity target;

  /**
   * Searches the window's decor view, so the activity's content view must already be set.
   */
  public WSRMKConnectActivity_ViewBinding(WSRMKConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WSRMKConnectActivity_ViewBinding(WSRMKConnectActivity target, View source) {
    this.target = target;

    target.tvPhoneIp = Utils.findRequiredViewAsType(source, R.id.tv_eqip, "field 'tvPhoneIp'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'tvTitle'", TextView.class);
    target.etDeviceType = Utils.findRequiredViewAsType(source, R.id.et_device_type, "field 'etDeviceType'", EditText.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.tv_notes_ip, "field 'tvNote'", TextView.class);
  }

  @Override
  public void unbind() {
    WSRMKConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneIp = null;
    target.tvTitle = null;
    target.etDeviceType = null;
    target.tvNote = null;
  }
}
