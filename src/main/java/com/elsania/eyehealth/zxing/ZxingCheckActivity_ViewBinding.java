/*
 * Fills ZxingCheckActivity's middle title and more-icon fields with views looked up by id in a
 * root view. Each view is required and must have the stated type. Unbind clears those fields and
 * the stored target; a second unbind throws.
 */
package com.elsania.eyehealth.zxing;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class ZxingCheckActivity_ViewBinding implements Unbinder {
    private ZxingCheckActivity target;

    public ZxingCheckActivity_ViewBinding(ZxingCheckActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public ZxingCheckActivity_ViewBinding(ZxingCheckActivity target, View source) {
        this.target = target;

        target.tvTittleMiddle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_middle, "field 'tvTittleMiddle'", TextView.class);
        target.ivImgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'ivImgMore'", ImageView.class);
    }

    @Override
    public void unbind() {
        ZxingCheckActivity target = this.target;
        // The target is cleared first, so a repeated unbind fails here instead of nulling fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTittleMiddle = null;
        target.ivImgMore = null;
    }
}
