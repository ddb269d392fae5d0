/*
 * Binds AddStudentActivity's views with ButterKnife. The constructor looks up each view id under
 * the source view, casts it to the expected widget type and stores it in the matching activity
 * field. Six clickable views each get a DebouncingOnClickListener that forwards to
 * target.onViewClicked(View), and this object keeps its own reference to each of them. unbind()
 * may run only once: it clears every activity field, removes the six click listeners and drops its
 * own references, so neither the activity nor this binding keeps hold of the views.
 */
package com.elsania.eyehealth.other;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.NewSelectView;

public class AddStudentActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields this binding fills. unbind() sets it to null, which is how a second
   * unbind() call is detected.
   */
  private AddStudentActivity target;

  /**
   * Held only so unbind() can remove this view's click listener. The same View object is also
   * stored in target.nsv1.
   */
  private View nsv1ClickView;

  /**
   * Click reference for the nsv2 view, used only by unbind().
   */
  private View nsv2ClickView;

  /**
   * Click reference for the nsv1Hos view, used only by unbind().
   */
  private View nsv1HosClickView;

  /**
   * Click reference for the nsv2Hos view, used only by unbind().
   */
  private View nsv2HosClickView;

  /**
   * The back button has no activity field; it is bound for clicks only, so this is the sole
   * reference to it.
   */
  private View titleBackView;

  /**
   * The clear-data container has no activity field either; this reference exists only to detach
   * its listener.
   */
  private View titleClearDataView;

  @UiThread
  public AddStudentActivity_ViewBinding(AddStudentActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set, or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddStudentActivity_ViewBinding(final AddStudentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType searches under source by id and casts to the given class. A missing
    // id or a wrong type throws, and the quoted description names the field in the error message.
    target.etClass = Utils.findRequiredViewAsType(source, R.id.add_student_et_class, "field 'etClass'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv_title, "field 'tvTitle'", TextView.class);
    target.tvClearData = Utils.findRequiredViewAsType(source, R.id.title_tv_clear_data, "field 'tvClearData'", TextView.class);
    target.tvPlanCode = Utils.findRequiredViewAsType(source, R.id.add_student_tv_planCode, "field 'tvPlanCode'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.add_student_tv_name, "field 'tvName'", TextView.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.add_student_et_name, "field 'etName'", EditText.class);
    target.tvSchool = Utils.findRequiredViewAsType(source, R.id.add_student_tv_school, "field 'tvSchool'", TextView.class);
    target.etSchool = Utils.findRequiredViewAsType(source, R.id.add_student_et_school, "field 'etSchool'", EditText.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.add_student_tv_grade, "field 'tvGrade'", TextView.class);
    target.spGrade = Utils.findRequiredViewAsType(source, R.id.add_student_sp_grade, "field 'spGrade'", Spinner.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.add_student_tv_class, "field 'tvClass'", TextView.class);
    target.spClass = Utils.findRequiredViewAsType(source, R.id.add_student_sp_class, "field 'spClass'", Spinner.class);
    // The view under add_student_et_birthday is typed as TextView, so the lookup also succeeds
    // when it is an EditText, which is a TextView subclass.
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.add_student_et_birthday, "field 'tvBirthday'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.add_student_et_address, "field 'etAddress'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.add_student_et_phone, "field 'etPhone'", EditText.class);
    target.etStudentCode = Utils.findRequiredViewAsType(source, R.id.add_student_et_student_code, "field 'etStudentCode'", EditText.class);
    target.etNativePlace = Utils.findRequiredViewAsType(source, R.id.add_student_et_native_place, "field 'etNativePlace'", EditText.class);
    target.etExtId = Utils.findRequiredViewAsType(source, R.id.add_student_et_ext_id, "field 'etExtId'", EditText.class);
    target.etQid = Utils.findRequiredViewAsType(source, R.id.add_student_et_questionnaire_id, "field 'etQid'", EditText.class);
    target.etQvc = Utils.findRequiredViewAsType(source, R.id.add_student_et_qvc, "field 'etQvc'", EditText.class);
    target.spNation = Utils.findRequiredViewAsType(source, R.id.add_student_sp_nation, "field 'spNation'", Spinner.class);
    target.etSomeNumber = Utils.findRequiredViewAsType(source, R.id.add_student_et_some_number, "field 'etSomeNumber'", EditText.class);
    target.etSomeRemark = Utils.findRequiredViewAsType(source, R.id.add_student_et_some_remark, "field 'etSomeRemark'", EditText.class);
    target.cv = Utils.findRequiredViewAsType(source, R.id.add_student_cv, "field 'cv'", CardView.class);
    target.etGrade = Utils.findRequiredViewAsType(source, R.id.add_student_et_grade, "field 'etGrade'", EditText.class);
    target.spCardType = Utils.findRequiredViewAsType(source, R.id.add_student_sp_card_type, "field 'spCardType'", Spinner.class);
    target.etCardNo = Utils.findRequiredViewAsType(source, R.id.add_student_et_card_no, "field 'etCardNo'", EditText.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.add_student_tv_sex, "field 'tvSex'", TextView.class);
    target.tvCardType = Utils.findRequiredViewAsType(source, R.id.add_student_tv_card_type, "field 'tvCardType'", TextView.class);
    // Views bound both to a field and to a click handler are fetched once with findRequiredView
    // and then cast, so the field and the listener share the same View instance.
    view = Utils.findRequiredView(source, R.id.add_student_nsv_1, "field 'nsv1' and method 'onViewClicked'");
    target.nsv1 = Utils.castView(view, R.id.add_student_nsv_1, "field 'nsv1'", NewSelectView.class);
    nsv1ClickView = view;
    // The debouncing listener drops rapid repeated clicks before doClick runs, so onViewClicked is
    // not entered twice for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound click in this class goes to the same onViewClicked(View), so the activity
        // must tell the sources apart by the view it receives.
        target.onViewClicked(p0);
      }
    });
    target.llInputCardType = Utils.findRequiredViewAsType(source, R.id.add_stu_ll_input_card, "field 'llInputCardType'", LinearLayout.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.add_student_tv_card_no, "field 'tvCardNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_student_nsv_2, "field 'nsv2' and method 'onViewClicked'");
    target.nsv2 = Utils.castView(view, R.id.add_student_nsv_2, "field 'nsv2'", NewSelectView.class);
    nsv2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llSex = Utils.findRequiredViewAsType(source, R.id.style_ll_select, "field 'llSex'", LinearLayout.class);
    target.llInputClass = Utils.findRequiredViewAsType(source, R.id.add_stu_ll_class, "field 'llInputClass'", LinearLayout.class);
    target.llInputGrade = Utils.findRequiredViewAsType(source, R.id.add_stu_ll_grade, "field 'llInputGrade'", LinearLayout.class);
    target.tvCardTypeHos = Utils.findRequiredViewAsType(source, R.id.add_student_tv_card_type_hos, "field 'tvCardTypeHos'", TextView.class);
    target.llInputCardTypeHos = Utils.findRequiredViewAsType(source, R.id.add_stu_ll_input_card_hos, "field 'llInputCardTypeHos'", LinearLayout.class);
    target.spCardTypePos = Utils.findRequiredViewAsType(source, R.id.add_student_sp_card_type_hos, "field 'spCardTypePos'", Spinner.class);
    target.tvCardNoHos = Utils.findRequiredViewAsType(source, R.id.add_student_tv_card_no_hos, "field 'tvCardNoHos'", TextView.class);
    target.etCardNoHos = Utils.findRequiredViewAsType(source, R.id.add_student_et_card_no_hos, "field 'etCardNoHos'", EditText.class);
    target.llSexHos = Utils.findRequiredViewAsType(source, R.id.style_ll_select_hos, "field 'llSexHos'", LinearLayout.class);
    target.addStudentTvSexHos = Utils.findRequiredViewAsType(source, R.id.add_student_tv_sex_hos, "field 'addStudentTvSexHos'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_student_nsv_1_hos, "field 'nsv1Hos' and method 'onViewClicked'");
    target.nsv1Hos = Utils.castView(view, R.id.add_student_nsv_1_hos, "field 'nsv1Hos'", NewSelectView.class);
    nsv1HosClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_student_nsv_2_hos, "field 'nsv2Hos' and method 'onViewClicked'");
    target.nsv2Hos = Utils.castView(view, R.id.add_student_nsv_2_hos, "field 'nsv2Hos'", NewSelectView.class);
    nsv2HosClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click handler is bound here; the description mentions the method alone because no
    // field receives the view.
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The click is attached to the container title_ll_tv_clear_data, while the tvClearData field
    // above holds the inner title_tv_clear_data text view; these are two different views.
    view = Utils.findRequiredView(source, R.id.title_ll_tv_clear_data, "method 'onViewClicked'");
    titleClearDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddStudentActivity target = this.target;
    // Guards against a double unbind: target was nulled on the first call, so a repeat call throws
    // instead of clearing things silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no references to views after unbinding.
    target.etClass = null;
    target.tvTitle = null;
    target.tvClearData = null;
    target.tvPlanCode = null;
    target.tvName = null;
    target.etName = null;
    target.tvSchool = null;
    target.etSchool = null;
    target.tvGrade = null;
    target.spGrade = null;
    target.tvClass = null;
    target.spClass = null;
    target.tvBirthday = null;
    target.etAddress = null;
    target.etPhone = null;
    target.etStudentCode = null;
    target.etNativePlace = null;
    target.etExtId = null;
    target.etQid = null;
    target.etQvc = null;
    target.spNation = null;
    target.etSomeNumber = null;
    target.etSomeRemark = null;
    target.cv = null;
    target.etGrade = null;
    target.spCardType = null;
    target.etCardNo = null;
    target.tvSex = null;
    target.tvCardType = null;
    target.nsv1 = null;
    target.llInputCardType = null;
    target.tvCardNo = null;
    target.nsv2 = null;
    target.llSex = null;
    target.llInputClass = null;
    target.llInputGrade = null;
    target.tvCardTypeHos = null;
    target.llInputCardTypeHos = null;
    target.spCardTypePos = null;
    target.tvCardNoHos = null;
    target.etCardNoHos = null;
    target.llSexHos = null;
    target.addStudentTvSexHos = null;
    target.nsv1Hos = null;
    target.nsv2Hos = null;

    // Each listener captures target, so it is removed from the view before the reference is
    // dropped. Otherwise the view would still reach the activity.
    nsv1ClickView.setOnClickListener(null);
    nsv1ClickView = null;
    nsv2ClickView.setOnClickListener(null);
    nsv2ClickView = null;
    nsv1HosClickView.setOnClickListener(null);
    nsv1HosClickView = null;
    nsv2HosClickView.setOnClickListener(null);
    nsv2HosClickView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleClearDataView.setOnClickListener(null);
    titleClearDataView = null;
  }
}
