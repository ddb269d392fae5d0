/*
 * Binds the WebView with id wb_content to VisionWebResultActivity.wbContent, looking it up in the
 * window's decor view unless another root view is passed; unbind clears the field again.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class VisionWebResultActivity_ViewBinding implements Unbinder {
  private VisionWebResultActivity target;

  public VisionWebResultActivity_ViewBinding(VisionWebResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisionWebResultActivity_ViewBinding(VisionWebResultActivity target, View source) {
    this.target = target;

    target.wbContent = Utils.findRequiredViewAsType(source, R.id.wb_content, "field 'wbContent'", WebView.class);
  }

  @Override
  public void unbind() {
    VisionWebResultActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wbContent = null;
  }
}
