/*
 * Binds VisionCheckResultActivity's student-info labels, four input fields and submit button to
 * its layout. Each clickable view is looked up once, type-checked and assigned to the activity
 * field. It is also kept here for unbind and gets a click listener that calls the activity's
 * matching method. unbind clears all of this and may run only once.
 */
package com.elsania.eyehealth.vision;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class VisionCheckResultActivity_ViewBinding implements Unbinder {
  private VisionCheckResultActivity target;

  private View etOrUvcaView;

  private View etOlUcvaView;

  private View etOrVccView;

  private View etOlVccView;

  private View tvSubmitView;

  /**
   * Searches the activity window's decor view for the bound ids.
   */
  public VisionCheckResultActivity_ViewBinding(VisionCheckResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VisionCheckResultActivity_ViewBinding(final VisionCheckResultActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong class.
    target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
    target.tvStudentAge = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tvStudentAge'", TextView.class);
    target.tvStudentGrade = Utils.findRequiredViewAsType(source, R.id.tv_student_grade, "field 'tvStudentGrade'", TextView.class);
    target.tvStudentClass = Utils.findRequiredViewAsType(source, R.id.tv_student_class, "field 'tvStudentClass'", TextView.class);
    // The same view serves as both field and click target: findRequiredView finds it once,
    // castView checks that it is an EditText, and a click calls showChooseRucva on the activity.
    view = Utils.findRequiredView(source, R.id.et_or_uvca, "field 'etOrUvca' and method 'showChooseRucva'");
    target.etOrUvca = Utils.castView(view, R.id.et_or_uvca, "field 'etOrUvca'", EditText.class);
    etOrUvcaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooseRucva();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_ol_uvca, "field 'etOlUcva' and method 'showChooseLucva'");
    target.etOlUcva = Utils.castView(view, R.id.et_ol_uvca, "field 'etOlUcva'", EditText.class);
    etOlUcvaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooseLucva();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_or_vcc, "field 'etOrVcc' and method 'showChooseRvcc'");
    target.etOrVcc = Utils.castView(view, R.id.et_or_vcc, "field 'etOrVcc'", EditText.class);
    etOrVccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooseRvcc();
      }
    });
    // et_ol_vcc follows the same pattern, and its click calls showChooselvcc.
    view = Utils.findRequiredView(source, R.id.et_ol_vcc, "field 'etOlVcc' and method 'showChooselvcc'");
    target.etOlVcc = Utils.castView(view, R.id.et_ol_vcc, "field 'etOlVcc'", EditText.class);
    etOlVccView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showChooselvcc();
      }
    });
    // The submit button is stored in the activity as a TextView and here as a plain View for
    // unbind; a click calls submit.
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'submit'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind() {
    VisionCheckResultActivity target = this.target;
    // Throws on a second call, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStudentName = null;
    target.tvSchool = null;
    target.tvStudentAge = null;
    target.tvStudentGrade = null;
    target.tvStudentClass = null;
    target.etOrUvca = null;
    target.etOlUcva = null;
    target.etOrVcc = null;
    target.etOlVcc = null;
    target.tvSubmit = null;

    // Dropping each listener removes the reference to the activity that the listener holds.
    etOrUvcaView.setOnClickListener(null);
    etOrUvcaView = null;
    etOlUcvaView.setOnClickListener(null);
    etOlUcvaView = null;
    etOrVccView.setOnClickListener(null);
    etOrVccView = null;
    etOlVccView.setOnClickListener(null);
    etOlVccView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
