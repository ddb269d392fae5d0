/*
 * Looks up this activity's layout views by resource id with ButterKnife helpers, stores them in
 * the activity's fields, and attaches click listeners that all forward to the activity's one
 * onViewClicked method. The parent binding runs first, so its views are bound before this class
 * binds its own. unbind undoes the work in reverse: it clears the activity's view fields, detaches
 * each listener, then calls the parent's unbind. Only one unbind per binding is allowed.
 */
package com.elsania.eyehealth.diopter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

public class DiopterMoTingActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding  {
    /**
     * Activity whose fields get filled. unbind sets it to null, and that is how a repeated unbind
     * is detected.
     */
    private DiopterMoTingActivity target;

    /**
     * Kept only so unbind can remove this view's listener. Each of the five fields like it pairs
     * with one setOnClickListener call in the constructor.
     */
    private View view2131296398;

    private View view2131296679;

    private View view2131296681;

    private View view2131296389;

    private View view2131296393;

    /**
     * Binds against the window's decor view. The activity must already have set its content view,
     * or the required lookups find nothing and throw.
     */
    public DiopterMoTingActivity_ViewBinding(DiopterMoTingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DiopterMoTingActivity_ViewBinding(final DiopterMoTingActivity target, View source) {
        // The parent constructor runs first, so its bindings exist before the fields below are
        // filled.
        super(target, source);

        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is not in the layout or
        // the view has another class. The quoted field text appears in the message.
        target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_mo_ting_hint, "field 'tvHint'", TextView.class);
        target.tvRightEyeD = Utils.findRequiredViewAsType(source, R.id.tv_right_eye_d_value, "field 'tvRightEyeD'", TextView.class);
        target.tvLeftEyeD = Utils.findRequiredViewAsType(source, R.id.tv_left_eye_d_value, "field 'tvLeftEyeD'", TextView.class);
        // This view is both stored in a field and made clickable. It is looked up once as a plain
        // View, kept for unbind, and then cast for the field.
        view2131296679 = Utils.findRequiredView(source, R.id.tv_right_eye_ast_d_value, "field 'tvRightAstD' and method 'onViewClicked'");
        target.tvRightAstD = Utils.castView(view2131296679, R.id.tv_right_eye_ast_d_value, "field 'tvRightAstD'", TextView.class);
        // Every listener passes the clicked view to the same onViewClicked, which must tell the
        // views apart by id. The debouncing base class drops rapid repeat clicks.
        view2131296679.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2131296681 = Utils.findRequiredView(source, R.id.tv_left_eye_ast_d_value, "field 'tvLeftAstD' and method 'onViewClicked'");
        target.tvLeftAstD = Utils.castView(view2131296681, R.id.tv_left_eye_ast_d_value, "field 'tvLeftAstD'", TextView.class);
        view2131296681.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvRightAstAxial = Utils.findRequiredViewAsType(source, R.id.tv_right_eye_ast_axial_value, "field 'tvRightAstAxial'", TextView.class);
        target.tvLeftAstAxial = Utils.findRequiredViewAsType(source, R.id.tv_left_eye_ast_axial_value, "field 'tvLeftAstAxial'", TextView.class);
        target.cvPd = Utils.findRequiredViewAsType(source, R.id.cv_pd, "field 'cvPd'", CardView.class);
        target.etPdValue = Utils.findRequiredViewAsType(source, R.id.et_pd_value, "field 'etPdValue'", EditText.class);
        target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
        target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
        target.cvEye = Utils.findRequiredViewAsType(source, R.id.cv_eye_sight, "field 'cvEye'", CardView.class);
        // These views get a click listener only and have no field in the activity.
        view2131296389 = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
        view2131296389.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2131296398 = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
        view2131296398.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view2131296393 = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
        view2131296393.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DiopterMoTingActivity target = this.target;
        // Reading target and then nulling it makes a second unbind throw, rather than clearing the
        // views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserIcon = null;
        target.tvHint = null;
        target.tvRightEyeD = null;
        target.tvLeftEyeD = null;
        target.tvRightAstD = null;
        target.tvLeftAstD = null;
        target.tvRightAstAxial = null;
        target.tvLeftAstAxial = null;
        target.cvPd = null;
        target.etPdValue = null;
        target.view1 = null;
        target.view2 = null;
        target.cvEye = null;

        // Clearing the listener lets go of the anonymous listener, which holds a reference to the
        // activity.
        view2131296679.setOnClickListener(null);
        view2131296679 = null;
        view2131296681.setOnClickListener(null);
        view2131296681 = null;
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131296398.setOnClickListener(null);
        view2131296398 = null;
        view2131296393.setOnClickListener(null);
        view2131296393 = null;

        // The parent unbinds last, which mirrors the constructor, where the parent bound first.
        super.unbind();
    }
}
