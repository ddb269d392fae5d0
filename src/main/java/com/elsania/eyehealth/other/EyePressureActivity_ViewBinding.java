/*
 * Binds the eye-pressure screen's views to fields of EyePressureActivity and routes clicks on the
 * submit view to its no-argument onViewClicked. The constructor fills the fields from a source
 * view. Later, unbind clears those fields and detaches the listener, and it may be called only
 * once.
 */
package com.elsania.eyehealth.other;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class EyePressureActivity_ViewBinding implements Unbinder {
  private EyePressureActivity target;

  private View viewTvSubmit;

  /**
   * Uses the window's decor view as the root, so every lookup below searches the whole activity
   * layout.
   */
  public EyePressureActivity_ViewBinding(EyePressureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EyePressureActivity_ViewBinding(final EyePressureActivity target, View source) {
    this.target = target;

    View view;
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvStudentAge = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tvStudentAge'", TextView.class);
    target.tvStudentGrade = Utils.findRequiredViewAsType(source, R.id.tv_student_grade, "field 'tvStudentGrade'", TextView.class);
    target.tvStudentClass = Utils.findRequiredViewAsType(source, R.id.tv_student_class, "field 'tvStudentClass'", TextView.class);
    target.etOrUvca = Utils.findRequiredViewAsType(source, R.id.et_or_uvca, "field 'etOrUvca'", EditText.class);
    target.etOlUvca = Utils.findRequiredViewAsType(source, R.id.et_ol_uvca, "field 'etOlUvca'", EditText.class);
    // The submit view is kept in a private field only so that unbind can remove its listener; the
    // target gets no field for it.
    view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EyePressureActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStudentName = null;
    target.tvSchool = null;
    target.tvStudentAge = null;
    target.tvStudentGrade = null;
    target.tvStudentClass = null;
    target.etOrUvca = null;
    target.etOlUvca = null;

    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
