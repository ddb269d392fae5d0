/*
 * Looks up the recycler list and the count label in the fragment's root view and stores them in
 * the fragment's fields. unbind clears both fields again.
 */
package com.elsania.eyehealth.notes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class EsightFragment_ViewBinding implements Unbinder {
  private EsightFragment target;

  public EsightFragment_ViewBinding(EsightFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has another type, and the
    // quoted field name appears in that error.
    target.ryEyeSight = Utils.findRequiredViewAsType(source, R.id.ry_eyesight, "field 'ryEyeSight'", RecyclerView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'count'", TextView.class);
  }

  @Override
  public void unbind() {
    EsightFragment target = this.target;
    // A second unbind call throws, because target is set to null during the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ryEyeSight = null;
    target.count = null;
  }
}
