/*
 * Binds the four header TextViews (title, name, gender, age) onto PhysiqueCommonActivity's public
 * fields and clears them again on unbind. Subclass bindings call this constructor first and this
 * unbind last. When no source is given, lookup starts from the window's decor view, so the content
 * view must be set beforehand.
 */
package com.elsania.eyehealth.physique;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class PhysiqueCommonActivity_ViewBinding implements Unbinder {
  private PhysiqueCommonActivity target;

  public PhysiqueCommonActivity_ViewBinding(PhysiqueCommonActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PhysiqueCommonActivity_ViewBinding(PhysiqueCommonActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name_value, "field 'tvUserName'", TextView.class);
    target.tvUserGender = Utils.findRequiredViewAsType(source, R.id.tv_user_gender_value, "field 'tvUserGender'", TextView.class);
    target.tvUserAge = Utils.findRequiredViewAsType(source, R.id.tv_user_age_value, "field 'tvUserAge'", TextView.class);
  }

  @Override
  public void unbind() {
    PhysiqueCommonActivity target = this.target;
    // A second call throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvUserName = null;
    target.tvUserGender = null;
    target.tvUserAge = null;
  }
}
