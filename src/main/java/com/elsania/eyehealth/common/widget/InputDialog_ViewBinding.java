/*
 * Butter Knife binding that fills InputDialog's four view fields from the dialog's decor view, or
 * from a given root view, and clears them on unbind.
 */
package com.elsania.eyehealth.common.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class InputDialog_ViewBinding implements Unbinder {
    private InputDialog target;

    public InputDialog_ViewBinding(InputDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public InputDialog_ViewBinding(InputDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if a view is missing or of another type, naming the field
        // in the message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_ipconnect, "field 'etInput'", EditText.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", Button.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    }

    @Override
    public void unbind() {
        InputDialog target = this.target;
        // unbind can run only once; a second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etInput = null;
        target.btnCancel = null;
        target.btnConfirm = null;
    }
}
