/*
 * Connects IpSettingActivity's annotated fields to views in the inflated layout, looking each up
 * by id and type, and routes btn_isdone clicks to saveIp. The one-argument constructor uses the
 * window's decor view as the search root. unbind reverses this, clearing the fields and the click
 * listener, and it may run only once.
 */
package com.elsania.eyehealth.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class IpSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as cleared.
   */
  private IpSettingActivity target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View btnIsDoneView;

  public IpSettingActivity_ViewBinding(IpSettingActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public IpSettingActivity_ViewBinding(final IpSettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the id is missing or the view has another type; the string
    // names the field in that error message.
    target.tvPhoneIp = Utils.findRequiredViewAsType(source, R.id.tv_eqip, "field 'tvPhoneIp'", EditText.class);
    target.ivIp = Utils.findRequiredViewAsType(source, R.id.img_ip, "field 'ivIp'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'tvTitle'", TextView.class);
    target.tvIpNotes = Utils.findRequiredViewAsType(source, R.id.tv_notes_ip, "field 'tvIpNotes'", TextView.class);
    // A single view lookup serves both the btnIsDone field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_isdone, "field 'btnIsDone' and method 'saveIp'");
    target.btnIsDone = Utils.castView(view, R.id.btn_isdone, "field 'btnIsDone'", TextView.class);
    btnIsDoneView = view;
    // The debouncing listener ignores repeated taps in quick succession, so one press calls saveIp
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.saveIp();
      }
    });
    target.etDeviceType = Utils.findRequiredViewAsType(source, R.id.et_device_type, "field 'etDeviceType'", EditText.class);
  }

  @Override
  public void unbind() {
    IpSettingActivity target = this.target;
    // A second unbind is rejected, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhoneIp = null;
    target.ivIp = null;
    target.tvTitle = null;
    target.tvIpNotes = null;
    target.btnIsDone = null;
    target.etDeviceType = null;

    btnIsDoneView.setOnClickListener(null);
    btnIsDoneView = null;
  }
}
