package com.elsania.eyehealth.physique.spinal;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.widget.NewSelectView;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity_ViewBinding;

/**
 * Binding for the spinal screen: the icon, the selectors of the four spine groups (each also a click
 * source) and the commit, clear and back actions, all sent to onViewClicked. The parent binds its own
 * views first.
 */
public class SpinalActivity_ViewBinding extends PhysiqueCommonActivity_ViewBinding {
  private SpinalActivity target;

  private View[] clickViews;

  public SpinalActivity_ViewBinding(SpinalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SpinalActivity_ViewBinding(final SpinalActivity target, View source) {
    super(target, source);

    this.target = target;

    target.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    clickViews = new View[28];
    View view;
    view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onViewClicked'");
    clickViews[0] = view;
    view = Utils.findRequiredView(source, R.id.sv_thoracic_scoliosis_no, "field 'svSpineChest0' and method 'onViewClicked'");
    target.svSpineChest0 = Utils.castView(view, R.id.sv_thoracic_scoliosis_no, "field 'svSpineChest0'", NewSelectView.class);
    clickViews[1] = view;
    view = Utils.findRequiredView(source, R.id.sv_thoracic_left_l_right_h, "field 'svSpineChest1' and method 'onViewClicked'");
    target.svSpineChest1 = Utils.castView(view, R.id.sv_thoracic_left_l_right_h, "field 'svSpineChest1'", NewSelectView.class);
    clickViews[2] = view;
    view = Utils.findRequiredView(source, R.id.sv_thoracic_right_l_left_h, "field 'svSpineChest2' and method 'onViewClicked'");
    target.svSpineChest2 = Utils.castView(view, R.id.sv_thoracic_right_l_left_h, "field 'svSpineChest2'", NewSelectView.class);
    clickViews[3] = view;
    view = Utils.findRequiredView(source, R.id.sv_thoracic_grade_1, "field 'svSpineChestLevel1' and method 'onViewClicked'");
    target.svSpineChestLevel1 = Utils.castView(view, R.id.sv_thoracic_grade_1, "field 'svSpineChestLevel1'", NewSelectView.class);
    clickViews[4] = view;
    view = Utils.findRequiredView(source, R.id.sv_thoracic_grade_2, "field 'svSpineChestLevel2' and method 'onViewClicked'");
    target.svSpineChestLevel2 = Utils.castView(view, R.id.sv_thoracic_grade_2, "field 'svSpineChestLevel2'", NewSelectView.class);
    clickViews[5] = view;
    view = Utils.findRequiredView(source, R.id.sv_thoracic_grade_3, "field 'svSpineChestLevel3' and method 'onViewClicked'");
    target.svSpineChestLevel3 = Utils.castView(view, R.id.sv_thoracic_grade_3, "field 'svSpineChestLevel3'", NewSelectView.class);
    clickViews[6] = view;
    view = Utils.findRequiredView(source, R.id.sv_lt_scoliosis_no, "field 'svSpineWaistChest0' and method 'onViewClicked'");
    target.svSpineWaistChest0 = Utils.castView(view, R.id.sv_lt_scoliosis_no, "field 'svSpineWaistChest0'", NewSelectView.class);
    clickViews[7] = view;
    view = Utils.findRequiredView(source, R.id.sv_lt_left_l_right_h, "field 'svSpineWaistChest1' and method 'onViewClicked'");
    target.svSpineWaistChest1 = Utils.castView(view, R.id.sv_lt_left_l_right_h, "field 'svSpineWaistChest1'", NewSelectView.class);
    clickViews[8] = view;
    view = Utils.findRequiredView(source, R.id.sv_lt_right_l_left_h, "field 'svSpineWaistChest2' and method 'onViewClicked'");
    target.svSpineWaistChest2 = Utils.castView(view, R.id.sv_lt_right_l_left_h, "field 'svSpineWaistChest2'", NewSelectView.class);
    clickViews[9] = view;
    view = Utils.findRequiredView(source, R.id.sv_lt_grade_1, "field 'svSpineWaistChestLevel1' and method 'onViewClicked'");
    target.svSpineWaistChestLevel1 = Utils.castView(view, R.id.sv_lt_grade_1, "field 'svSpineWaistChestLevel1'", NewSelectView.class);
    clickViews[10] = view;
    view = Utils.findRequiredView(source, R.id.sv_lt_grade_2, "field 'svSpineWaistChestLevel2' and method 'onViewClicked'");
    target.svSpineWaistChestLevel2 = Utils.castView(view, R.id.sv_lt_grade_2, "field 'svSpineWaistChestLevel2'", NewSelectView.class);
    clickViews[11] = view;
    view = Utils.findRequiredView(source, R.id.sv_lt_grade_3, "field 'svSpineWaistChestLevel3' and method 'onViewClicked'");
    target.svSpineWaistChestLevel3 = Utils.castView(view, R.id.sv_lt_grade_3, "field 'svSpineWaistChestLevel3'", NewSelectView.class);
    clickViews[12] = view;
    view = Utils.findRequiredView(source, R.id.sv_lumbar_scoliosis_no, "field 'svWaistChest0' and method 'onViewClicked'");
    target.svWaistChest0 = Utils.castView(view, R.id.sv_lumbar_scoliosis_no, "field 'svWaistChest0'", NewSelectView.class);
    clickViews[13] = view;
    view = Utils.findRequiredView(source, R.id.sv_lumbar_left_l_right_h, "field 'svWaistChest1' and method 'onViewClicked'");
    target.svWaistChest1 = Utils.castView(view, R.id.sv_lumbar_left_l_right_h, "field 'svWaistChest1'", NewSelectView.class);
    clickViews[14] = view;
    view = Utils.findRequiredView(source, R.id.sv_lumbar_right_l_left_h, "field 'svWaistChest2' and method 'onViewClicked'");
    target.svWaistChest2 = Utils.castView(view, R.id.sv_lumbar_right_l_left_h, "field 'svWaistChest2'", NewSelectView.class);
    clickViews[15] = view;
    view = Utils.findRequiredView(source, R.id.sv_lumbar_grade_1, "field 'svWaistChestLevel1' and method 'onViewClicked'");
    target.svWaistChestLevel1 = Utils.castView(view, R.id.sv_lumbar_grade_1, "field 'svWaistChestLevel1'", NewSelectView.class);
    clickViews[16] = view;
    view = Utils.findRequiredView(source, R.id.sv_lumbar_grade_2, "field 'svWaistChestLevel2' and method 'onViewClicked'");
    target.svWaistChestLevel2 = Utils.castView(view, R.id.sv_lumbar_grade_2, "field 'svWaistChestLevel2'", NewSelectView.class);
    clickViews[17] = view;
    view = Utils.findRequiredView(source, R.id.sv_lumbar_grade_3, "field 'svWaistChestLevel3' and method 'onViewClicked'");
    target.svWaistChestLevel3 = Utils.castView(view, R.id.sv_lumbar_grade_3, "field 'svWaistChestLevel3'", NewSelectView.class);
    clickViews[18] = view;
    view = Utils.findRequiredView(source, R.id.sv_bend_not, "field 'svSpineFrontBack0' and method 'onViewClicked'");
    target.svSpineFrontBack0 = Utils.castView(view, R.id.sv_bend_not, "field 'svSpineFrontBack0'", NewSelectView.class);
    clickViews[19] = view;
    view = Utils.findRequiredView(source, R.id.sv_flat_back, "field 'svSpineFrontBack1' and method 'onViewClicked'");
    target.svSpineFrontBack1 = Utils.castView(view, R.id.sv_flat_back, "field 'svSpineFrontBack1'", NewSelectView.class);
    clickViews[20] = view;
    view = Utils.findRequiredView(source, R.id.sv_abnormal_hyperlordosis, "field 'svSpineFrontBack2' and method 'onViewClicked'");
    target.svSpineFrontBack2 = Utils.castView(view, R.id.sv_abnormal_hyperlordosis, "field 'svSpineFrontBack2'", NewSelectView.class);
    clickViews[21] = view;
    view = Utils.findRequiredView(source, R.id.sv_abnormal_kyphosis, "field 'svSpineFrontBack3' and method 'onViewClicked'");
    target.svSpineFrontBack3 = Utils.castView(view, R.id.sv_abnormal_kyphosis, "field 'svSpineFrontBack3'", NewSelectView.class);
    clickViews[22] = view;
    view = Utils.findRequiredView(source, R.id.sv_bend_lumbar_grade_1, "field 'svSpineFrontBackLevel1' and method 'onViewClicked'");
    target.svSpineFrontBackLevel1 = Utils.castView(view, R.id.sv_bend_lumbar_grade_1, "field 'svSpineFrontBackLevel1'", NewSelectView.class);
    clickViews[23] = view;
    view = Utils.findRequiredView(source, R.id.sv_bend_lumbar_grade_2, "field 'svSpineFrontBackLevel2' and method 'onViewClicked'");
    target.svSpineFrontBackLevel2 = Utils.castView(view, R.id.sv_bend_lumbar_grade_2, "field 'svSpineFrontBackLevel2'", NewSelectView.class);
    clickViews[24] = view;
    view = Utils.findRequiredView(source, R.id.sv_bend_lumbar_grade_3, "field 'svSpineFrontBackLevel3' and method 'onViewClicked'");
    target.svSpineFrontBackLevel3 = Utils.castView(view, R.id.sv_bend_lumbar_grade_3, "field 'svSpineFrontBackLevel3'", NewSelectView.class);
    clickViews[25] = view;
    view = Utils.findRequiredView(source, R.id.title_tv_clear_data, "method 'onViewClicked'");
    clickViews[26] = view;
    view = Utils.findRequiredView(source, R.id.title_rl_icon_back, "method 'onViewClicked'");
    clickViews[27] = view;
    for (View clickView : clickViews) {
      clickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onViewClicked(clickedView);
        }
      });
    }
  }

  @Override
  public void unbind() {
    SpinalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivUserIcon = null;
    target.svSpineChest0 = null;
    target.svSpineChest1 = null;
    target.svSpineChest2 = null;
    target.svSpineChestLevel1 = null;
    target.svSpineChestLevel2 = null;
    target.svSpineChestLevel3 = null;
    target.svSpineWaistChest0 = null;
    target.svSpineWaistChest1 = null;
    target.svSpineWaistChest2 = null;
    target.svSpineWaistChestLevel1 = null;
    target.svSpineWaistChestLevel2 = null;
    target.svSpineWaistChestLevel3 = null;
    target.svWaistChest0 = null;
    target.svWaistChest1 = null;
    target.svWaistChest2 = null;
    target.svWaistChestLevel1 = null;
    target.svWaistChestLevel2 = null;
    target.svWaistChestLevel3 = null;
    target.svSpineFrontBack0 = null;
    target.svSpineFrontBack1 = null;
    target.svSpineFrontBack2 = null;
    target.svSpineFrontBack3 = null;
    target.svSpineFrontBackLevel1 = null;
    target.svSpineFrontBackLevel2 = null;
    target.svSpineFrontBackLevel3 = null;

    for (View clickView : clickViews) {
      clickView.setOnClickListener(null);
    }
    clickViews = null;

    super.unbind();
  }
}
