/*
 * Attaches MainFragment's views to its fields and sends taps on five image views to its single
 * onViewClicked handler. The constructor resolves each id under the source view and stores the
 * typed view on the target. For each clickable view it keeps a reference in this binder and
 * installs a debounced listener. Three clickable views (guide, add-student and style-switch) are
 * never stored on the fragment, so this binder's fields are their only link. unbind runs once: it
 * nulls the target fields, strips all five listeners, and throws if called again.
 */
package com.elsania.eyehealth.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.youth.banner.Banner;

public class MainFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; that null is what makes a repeated unbind throw.
     */
    private MainFragment target;

    /**
     * Each of these five fields holds a clickable view only so unbind can take its listener off
     * again.
     */
    private View ivTaskView;
    private View ivGuideLocalView;
    private View ivGuideView;
    private View ivAddStudentView;
    private View ivStyleSwitchView;

    public MainFragment_ViewBinding(final MainFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType combines lookup and cast, and throws if the id is missing from
        // the layout or the view is not of the named class.
        target.tvStyleValue = Utils.findRequiredViewAsType(source, R.id.fragment_main_tv_style_value, "field 'tvStyleValue'", TextView.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.fragment_main_banner, "field 'banner'", Banner.class);
        view = Utils.findRequiredView(source, R.id.fragment_main_iv_task, "field 'ivTaskMgr' and method 'onViewClicked'");
        target.ivTaskMgr = Utils.castView(view, R.id.fragment_main_iv_task, "field 'ivTaskMgr'", ImageView.class);
        ivTaskView = view;
        // The fragment's onViewClicked receives the tapped view and must branch on its id, since
        // all five clickable views share this handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvTaskMgr = Utils.findRequiredViewAsType(source, R.id.fragment_main_tv_task, "field 'tvTaskMgr'", TextView.class);
        target.rvProject = Utils.findRequiredViewAsType(source, R.id.fragment_main_rv, "field 'rvProject'", RecyclerView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.fragment_main_tv_app_version, "field 'tvVersion'", TextView.class);
        target.ivMask = Utils.findRequiredViewAsType(source, R.id.fragment_main_bg_mask, "field 'ivMask'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.fragment_main_iv_guide_local, "field 'ivGuideLocal' and method 'onViewClicked'");
        target.ivGuideLocal = Utils.castView(view, R.id.fragment_main_iv_guide_local, "field 'ivGuideLocal'", ImageView.class);
        ivGuideLocalView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvMgr = Utils.findRequiredViewAsType(source, R.id.fragment_main_cv_mgr, "field 'cvMgr'", CardView.class);
        // Only the click is wired for this id; the description names just the method because no
        // fragment field receives the view.
        view = Utils.findRequiredView(source, R.id.fragment_main_iv_guide, "method 'onViewClicked'");
        ivGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // 增加学生
        view = Utils.findRequiredView(source, R.id.fragment_main_iv_add_student, "method 'onViewClicked'");
        ivAddStudentView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.fragment_main_iv_style_switch, "method 'onViewClicked'");
        ivStyleSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        MainFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the fields set in the constructor are nulled; the three listener-only views were
        // never assigned to the fragment.
        target.tvStyleValue = null;
        target.banner = null;
        target.ivTaskMgr = null;
        target.tvTaskMgr = null;
        target.rvProject = null;
        target.tvVersion = null;
        target.ivMask = null;
        target.ivGuideLocal = null;
        target.cvMgr = null;

        // Each removal drops the anonymous listener's hold on the fragment. All five must be
        // cleared, including the three views the fragment never stored.
        ivTaskView.setOnClickListener(null);
        ivTaskView = null;
        ivGuideLocalView.setOnClickListener(null);
        ivGuideLocalView = null;

        ivGuideView.setOnClickListener(null);
        ivGuideView = null;
        ivAddStudentView.setOnClickListener(null);
        ivAddStudentView = null;
        ivStyleSwitchView.setOnClickListener(null);
        ivStyleSwitchView = null;
    }
}
