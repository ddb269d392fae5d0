/*
 * Binds the screening activity's views into its fields. These are the student details, a grid of
 * right- and left-eye readings, header and summary labels, layout containers, a spinner, and the
 * buttons. Five of the views get click listeners, and each listener calls the activity's
 * onViewClicked with the clicked view, so one handler serves them all. This binding implements
 * Unbinder directly and has no parent, so every view the activity uses from here is found in the
 * constructor and cleared in unbind. The constructor must run after the layout is in place, and
 * unbind may run only once.
 */
package com.elsania.eyehealth.diopter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;

public class DiopterScreenActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. It is non-null from construction until the first unbind, which
     * nulls it to guard against a second call.
     */
    private DiopterScreenActivity target;

    /**
     * References to the clickable views, kept so unbind can detach their listeners. There is one
     * per setOnClickListener call below, five in all.
     */
    private View view2131296519;

    private View view2131296406;

    private View view2131296390;

    private View view2131296394;

    private View view2131296391;

    /**
     * Uses the window's decor view as the root for every lookup. The activity's content view must
     * already be set, or the required lookups throw IllegalStateException.
     */
    public DiopterScreenActivity_ViewBinding(DiopterScreenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each required lookup fails at once when its id is missing from the layout or the view is not
     * of the given class. A layout change that drops or retypes one of these views breaks binding
     * for the whole screen rather than leaving a null field.
     */
    public DiopterScreenActivity_ViewBinding(final DiopterScreenActivity target, View source) {
        this.target = target;

        // The school, class and grade labels only receive text, so they are bound without
        // listeners.
        target.tvSchool = Utils.findRequiredViewAsType(source, R.id.tv_school, "field 'tvSchool'", TextView.class);
        target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_student_class, "field 'tvClass'", TextView.class);
        target.tvGrade = Utils.findRequiredViewAsType(source, R.id.tv_student_grade, "field 'tvGrade'", TextView.class);
        // The student name is both a field and a click target. It is found once as a View, kept
        // for unbind, then cast to TextView for the field.
        view2131296519 = Utils.findRequiredView(source, R.id.tv_student_name, "field 'tvStudentName' and method 'onViewClicked'");
        target.tvStudentName = Utils.castView(view2131296519, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
        // The debouncing listener ignores rapid repeat taps, and the activity's onViewClicked must
        // branch on the view's id.
        view2131296519.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStudentAge = Utils.findRequiredViewAsType(source, R.id.tv_student_age, "field 'tvStudentAge'", TextView.class);
        // Each eye has three reading rows numbered 1 to 3, and each row has its own sph, cyl and
        // axi text view. Mean and se rows with the same three columns follow.
        target.tvRight1Sph = Utils.findRequiredViewAsType(source, R.id.tv_right_1_sph, "field 'tvRight1Sph'", TextView.class);
        target.tvRight1Cyl = Utils.findRequiredViewAsType(source, R.id.tv_right_1_cyl, "field 'tvRight1Cyl'", TextView.class);
        target.tvRight1Axi = Utils.findRequiredViewAsType(source, R.id.tv_right_1_axi, "field 'tvRight1Axi'", TextView.class);
        target.tvRight2Sph = Utils.findRequiredViewAsType(source, R.id.tv_right_2_sph, "field 'tvRight2Sph'", TextView.class);
        target.tvRight2Cyl = Utils.findRequiredViewAsType(source, R.id.tv_right_2_cyl, "field 'tvRight2Cyl'", TextView.class);
        target.tvRight2Axi = Utils.findRequiredViewAsType(source, R.id.tv_right_2_axi, "field 'tvRight2Axi'", TextView.class);
        target.tvRight3Sph = Utils.findRequiredViewAsType(source, R.id.tv_right_3_sph, "field 'tvRight3Sph'", TextView.class);
        target.tvRight3Cyl = Utils.findRequiredViewAsType(source, R.id.tv_right_3_cyl, "field 'tvRight3Cyl'", TextView.class);
        target.tvRight3Axi = Utils.findRequiredViewAsType(source, R.id.tv_right_3_axi, "field 'tvRight3Axi'", TextView.class);
        target.tvRightMeanValue = Utils.findRequiredViewAsType(source, R.id.tv_right_mean, "field 'tvRightMeanValue'", TextView.class);
        target.tvRightMeanValueSph = Utils.findRequiredViewAsType(source, R.id.tv_right_mean_sph, "field 'tvRightMeanValueSph'", TextView.class);
        target.tvRightMeanValueCyl = Utils.findRequiredViewAsType(source, R.id.tv_right_mean_cyl, "field 'tvRightMeanValueCyl'", TextView.class);
        target.tvRightMeanValueAxi = Utils.findRequiredViewAsType(source, R.id.tv_right_mean_axi, "field 'tvRightMeanValueAxi'", TextView.class);
        target.tvRightSeSph = Utils.findRequiredViewAsType(source, R.id.tv_right_se_sph, "field 'tvRightSeSph'", TextView.class);
        target.tvRightSeCyl = Utils.findRequiredViewAsType(source, R.id.tv_right_se_cyl, "field 'tvRightSeCyl'", TextView.class);
        target.tvRightSeAxi = Utils.findRequiredViewAsType(source, R.id.tv_right_se_axi, "field 'tvRightSeAxi'", TextView.class);
        target.tvLeft1Sph = Utils.findRequiredViewAsType(source, R.id.tv_left_1_sph, "field 'tvLeft1Sph'", TextView.class);
        target.tvLeft1Cyl = Utils.findRequiredViewAsType(source, R.id.tv_left_1_cyl, "field 'tvLeft1Cyl'", TextView.class);
        target.tvLeft1Axi = Utils.findRequiredViewAsType(source, R.id.tv_left_1_axi, "field 'tvLeft1Axi'", TextView.class);
        target.tvLeft2Sph = Utils.findRequiredViewAsType(source, R.id.tv_left_2_sph, "field 'tvLeft2Sph'", TextView.class);
        target.tvLeft2Cyl = Utils.findRequiredViewAsType(source, R.id.tv_left_2_cyl, "field 'tvLeft2Cyl'", TextView.class);
        target.tvLeft2Axi = Utils.findRequiredViewAsType(source, R.id.tv_left_2_axi, "field 'tvLeft2Axi'", TextView.class);
        target.tvLeft3Sph = Utils.findRequiredViewAsType(source, R.id.tv_left_3_sph, "field 'tvLeft3Sph'", TextView.class);
        // tvLine is bound between the left-eye row 3 sph and cyl views. The binding order has no
        // effect, since each lookup is independent.
        target.tvLine = Utils.findRequiredViewAsType(source, R.id.line, "field 'tvLine'", TextView.class);
        target.tvLeft3Cyl = Utils.findRequiredViewAsType(source, R.id.tv_left_3_cyl, "field 'tvLeft3Cyl'", TextView.class);
        target.tvLeft3Axi = Utils.findRequiredViewAsType(source, R.id.tv_left_3_axi, "field 'tvLeft3Axi'", TextView.class);
        target.tvLeftMeanValue = Utils.findRequiredViewAsType(source, R.id.tv_left_mean, "field 'tvLeftMeanValue'", TextView.class);
        target.tvLeftMeanValueSph = Utils.findRequiredViewAsType(source, R.id.tv_left_mean_sph, "field 'tvLeftMeanValueSph'", TextView.class);
        target.tvLeftMeanValueCyl = Utils.findRequiredViewAsType(source, R.id.tv_left_mean_cyl, "field 'tvLeftMeanValueCyl'", TextView.class);
        target.tvLeftMeanValueAxi = Utils.findRequiredViewAsType(source, R.id.tv_left_mean_axi, "field 'tvLeftMeanValueAxi'", TextView.class);
        target.tvLeftSeSph = Utils.findRequiredViewAsType(source, R.id.tv_left_se_sph, "field 'tvLeftSeSph'", TextView.class);
        target.tvLeftSeCyl = Utils.findRequiredViewAsType(source, R.id.tv_left_se_cyl, "field 'tvLeftSeCyl'", TextView.class);
        target.tvLeftSeAxi = Utils.findRequiredViewAsType(source, R.id.tv_left_se_axi, "field 'tvLeftSeAxi'", TextView.class);
        // The field tvResult is looked up under the tv_submit id. Renaming either the field or the
        // id requires changing both this lookup and the cast below.
        view2131296406 = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvResult' and method 'onViewClicked'");
        target.tvResult = Utils.castView(view2131296406, R.id.tv_submit, "field 'tvResult'", TextView.class);
        view2131296406.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The pd label and the header views below are display-only and take no listeners.
        target.tvDiopterPd = Utils.findRequiredViewAsType(source, R.id.tv_diopter_pd, "field 'tvDiopterPd'", TextView.class);
        target.diopterDataTitleRight = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_right, "field 'diopterDataTitleRight'", TextView.class);
        target.diopterDataTitleSph = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_sph, "field 'diopterDataTitleSph'", TextView.class);
        target.diopterDataTitleCyl = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_cyl, "field 'diopterDataTitleCyl'", TextView.class);
        target.diopterDataTitleAxi = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_axi, "field 'diopterDataTitleAxi'", TextView.class);
        // These are the row-label views for the three right-eye readings and the se row, separate
        // from the value views bound above.
        target.tvRight1 = Utils.findRequiredViewAsType(source, R.id.tv_right_1, "field 'tvRight1'", TextView.class);
        target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right_2, "field 'tvRight2'", TextView.class);
        target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right_3, "field 'tvRight3'", TextView.class);
        target.tvRightSe = Utils.findRequiredViewAsType(source, R.id.tv_right_se, "field 'tvRightSe'", TextView.class);
        target.diopterDataTitleLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_left, "field 'diopterDataTitleLeft'", TextView.class);
        target.diopterDataTitleSphLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_sph_left, "field 'diopterDataTitleSphLeft'", TextView.class);
        target.diopterDataTitleCylLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_cyl_left, "field 'diopterDataTitleCylLeft'", TextView.class);
        target.diopterDataTitleAxiLeft = Utils.findRequiredViewAsType(source, R.id.diopter_data_title_axi_left, "field 'diopterDataTitleAxiLeft'", TextView.class);
        target.tvLeft1 = Utils.findRequiredViewAsType(source, R.id.tv_left_1, "field 'tvLeft1'", TextView.class);
        target.tvLeft2 = Utils.findRequiredViewAsType(source, R.id.tv_left_2, "field 'tvLeft2'", TextView.class);
        target.tvLeft3 = Utils.findRequiredViewAsType(source, R.id.tv_left_3, "field 'tvLeft3'", TextView.class);
        target.tvLeftSe = Utils.findRequiredViewAsType(source, R.id.tv_left_se, "field 'tvLeftSe'", TextView.class);
        target.lineT = Utils.findRequiredViewAsType(source, R.id.line_t, "field 'lineT'", TextView.class);
        target.diopterTitlePd = Utils.findRequiredViewAsType(source, R.id.diopter_title_pd, "field 'diopterTitlePd'", TextView.class);
        // The layout containers are bound so the activity can reach them as whole groups.
        target.csContainer = Utils.findRequiredViewAsType(source, R.id.cs_container, "field 'csContainer'", ConstraintLayout.class);
        target.csContainerClass = Utils.findRequiredViewAsType(source, R.id.cs_container_class, "field 'csContainerClass'", ConstraintLayout.class);
        target.imgMsg = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'imgMsg'", ImageView.class);
        target.csParent = Utils.findRequiredViewAsType(source, R.id.cs_parent, "field 'csParent'", ConstraintLayout.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        target.tvIsUpToStandard = Utils.findRequiredViewAsType(source, R.id.tv_is_up_to_standard, "field 'tvIsUpToStandard'", TextView.class);
        target.tvCheckResult = Utils.findRequiredViewAsType(source, R.id.tv_check_result, "field 'tvCheckResult'", TextView.class);
        target.imgSch = Utils.findRequiredViewAsType(source, R.id.img_sch, "field 'imgSch'", ImageView.class);
        target.llStudentInfo = Utils.findRequiredViewAsType(source, R.id.ll_student_info, "field 'llStudentInfo'", LinearLayout.class);
        // The get-data button is the only Button-typed field. It is also clickable, so its View
        // reference is kept for unbind.
        view2131296390 = Utils.findRequiredView(source, R.id.btn_get_data, "field 'btnGetData' and method 'onViewClicked'");
        target.btnGetData = Utils.castView(view2131296390, R.id.btn_get_data, "field 'btnGetData'", Button.class);
        view2131296390.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The spinner gets no click listener here. Any selection handling lives in the activity.
        target.spEyeStyle = Utils.findRequiredViewAsType(source, R.id.sp_eye_style, "field 'spEyeStyle'", Spinner.class);
        // The single and multi buttons have click listeners but no activity fields.
        view2131296394 = Utils.findRequiredView(source, R.id.btn_single, "method 'onViewClicked'");
        view2131296394.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2131296391 = Utils.findRequiredView(source, R.id.btn_multi, "method 'onViewClicked'");
        view2131296391.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * unbind clears every field the constructor set and then detaches all five listeners. A second
     * call throws because target was already nulled.
     */
    @Override
    public void unbind() {
        DiopterScreenActivity target = this.target;
        // The state check happens before any field is touched, so a failed second call changes
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the activity's fields means later code in the activity must not touch these
        // views.
        target.tvSchool = null;
        target.tvClass = null;
        target.tvGrade = null;
        target.tvStudentName = null;
        target.tvStudentAge = null;
        target.tvRight1Sph = null;
        target.tvRight1Cyl = null;
        target.tvRight1Axi = null;
        target.tvRight2Sph = null;
        target.tvRight2Cyl = null;
        target.tvRight2Axi = null;
        target.tvRight3Sph = null;
        target.tvRight3Cyl = null;
        target.tvRight3Axi = null;
        target.tvRightMeanValue = null;
        target.tvRightMeanValueSph = null;
        target.tvRightMeanValueCyl = null;
        target.tvRightMeanValueAxi = null;
        target.tvRightSeSph = null;
        target.tvRightSeCyl = null;
        target.tvRightSeAxi = null;
        target.tvLeft1Sph = null;
        target.tvLeft1Cyl = null;
        target.tvLeft1Axi = null;
        target.tvLeft2Sph = null;
        target.tvLeft2Cyl = null;
        target.tvLeft2Axi = null;
        target.tvLeft3Sph = null;
        target.tvLine = null;
        target.tvLeft3Cyl = null;
        target.tvLeft3Axi = null;
        target.tvLeftMeanValue = null;
        target.tvLeftMeanValueSph = null;
        target.tvLeftMeanValueCyl = null;
        target.tvLeftMeanValueAxi = null;
        target.tvLeftSeSph = null;
        target.tvLeftSeCyl = null;
        target.tvLeftSeAxi = null;
        // tvResult is cleared here and the tv_submit listener below, so the one view appears in
        // both passes.
        target.tvResult = null;
        target.tvDiopterPd = null;
        target.diopterDataTitleRight = null;
        target.diopterDataTitleSph = null;
        target.diopterDataTitleCyl = null;
        target.diopterDataTitleAxi = null;
        target.tvRight1 = null;
        target.tvRight2 = null;
        target.tvRight3 = null;
        target.tvRightSe = null;
        target.diopterDataTitleLeft = null;
        target.diopterDataTitleSphLeft = null;
        target.diopterDataTitleCylLeft = null;
        target.diopterDataTitleAxiLeft = null;
        target.tvLeft1 = null;
        target.tvLeft2 = null;
        target.tvLeft3 = null;
        target.tvLeftSe = null;
        target.lineT = null;
        target.diopterTitlePd = null;
        target.csContainer = null;
        target.csContainerClass = null;
        target.imgMsg = null;
        target.csParent = null;
        target.rlBottom = null;
        target.tvIsUpToStandard = null;
        target.tvCheckResult = null;
        target.imgSch = null;
        target.llStudentInfo = null;
        target.btnGetData = null;
        target.spEyeStyle = null;

        // Removing each listener frees the anonymous listener, which holds the activity. Nulling
        // the kept reference then drops the view itself.
        view2131296519.setOnClickListener(null);
        view2131296519 = null;
        view2131296406.setOnClickListener(null);
        view2131296406 = null;
        view2131296390.setOnClickListener(null);
        view2131296390 = null;
        view2131296394.setOnClickListener(null);
        view2131296394 = null;
        view2131296391.setOnClickListener(null);
        // There is no parent binding to call, so unbind ends here.
        view2131296391 = null;
    }
}
