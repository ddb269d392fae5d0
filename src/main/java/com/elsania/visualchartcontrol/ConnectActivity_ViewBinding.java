/*
 * Connects ConnectActivity's annotated fields to views found under a root view, and routes clicks
 * on the back, done and mode-switch views to onViewClicked through debouncing listeners. The
 * constructor fills the fields and keeps a reference to each clickable view. unbind reverses all
 * of this once, nulling the fields and removing the listeners, and any later call throws.
 */
package com.elsania.visualchartcontrol;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ConnectActivity_ViewBinding implements Unbinder {
    public View btnIsDoneView;
    public View ivBackView;
    public View btChangeModeView;
    public ConnectActivity target;

    public ConnectActivity_ViewBinding(ConnectActivity target, View view) {
        this.target = target;

        // Fails when the id is absent or the view has another type; the description string names
        // the field in that error.
        target.rlDevices = Utils.findRequiredViewAsType(view, R.id.rl_devices, "field 'rlDevices'", RecyclerView.class);
        target.tvConnectMode = Utils.findRequiredViewAsType(view, R.id.tv_connect_mode, "field 'tvConnectMode'", TextView.class);
        target.svRoot = Utils.findRequiredViewAsType(view, R.id.sv_root, "field 'svRoot'", ScrollView.class);
        target.tvPhoneIp = Utils.findRequiredViewAsType(view, R.id.tv_eqip, "field 'tvPhoneIp'", EditText.class);
        target.tvIpNotes = Utils.findRequiredViewAsType(view, R.id.tv_notes_ip, "field 'tvIpNotes'", TextView.class);
        // btn_isdone is both a field and a click target, so it is looked up once and then cast.
        View view2 = Utils.findRequiredView(view, R.id.btn_isdone, "field 'btnIsDone' and method 'onViewClicked'");
        target.btnIsDone = Utils.castView(view2, R.id.btn_isdone, "field 'btnIsDone'", TextView.class);
        btnIsDoneView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back and mode-switch views only get listeners and have no activity field.
        View view3 = Utils.findRequiredView(view, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.bt_change_mode, "method 'onViewClicked'");
        btChangeModeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ConnectActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        else {
            // Clearing target first is what makes a second unbind throw.
            this.target = null;

            target.rlDevices = null;
            target.tvConnectMode = null;
            target.svRoot = null;
            target.tvPhoneIp = null;
            target.tvIpNotes = null;
            target.btnIsDone = null;

            // Listeners are removed so the views no longer reference the activity.
            btnIsDoneView.setOnClickListener(null);
            btnIsDoneView = null;
            ivBackView.setOnClickListener(null);
            ivBackView = null;
            btChangeModeView.setOnClickListener(null);
            btChangeModeView = null;
        }
    }
}
