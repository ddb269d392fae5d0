/*
 * Runs a spine screening form with four groups of select views: thoracic, lt, lumbar and
 * front-back. Each group stores its finding as a pair of ints, a type and a grade. onViewClicked
 * is the single click handler. It sets the views' select and can-click flags and copies each
 * choice into the matching int fields, which resetData sets back to zero. When the commit button
 * is clicked, the eight ints go into a PhysiqueEntity built with the student's plan code and card
 * number, which is passed to PhysiquePresenter.commit. onInit must run after the views are bound,
 * because resetData uses them before the presenter exists.
 */
package com.elsania.eyehealth.physique.spinal;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.common.widget.NewSelectView;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.elsania.eyehealth.physique.PhysiquePresenter;

/**
 * tvTitle and student are used below but not declared in this class, so they come from
 * PhysiqueCommonActivity or one of its ancestors.
 */
public class SpinalActivity extends PhysiqueCommonActivity {
    /**
     * Assigned only in onInit, so it is null before then. The commit branch checks for null, so a
     * commit click before onInit sends nothing.
     */
    private PhysiquePresenter presenter;
    /**
     * Thoracic side: 0 for the scoliosis_no view, 1 for left_l_right_h, 2 for right_l_left_h. Only
     * the no-scoliosis case and resetData set it back to 0.
     */
    private int spineChest;
    /**
     * 0 exactly when spineChest is 0, otherwise 1 to 3. Both paths that zero the side also zero
     * this field, and the grade cases refuse to run while the side is 0.
     */
    private int spineChestLevel;
    /**
     * Same side encoding as spineChest, for the lt group of views.
     */
    private int spineWaistChest;
    /**
     * Follows the same 0 or 1 to 3 rule as spineChestLevel, tied to spineWaistChest.
     */
    private int spineWaistChestLevel;
    /**
     * Lumbar side with the same 0/1/2 encoding. On commit, this pair is written through
     * setSpineWaist and setSpineWaistLevel.
     */
    private int waistChest;
    private int waistChestLevel;
    /**
     * Front-back type: 0 for bend_not, 1 for flat_back, 2 for abnormal_hyperlordosis, 3 for
     * abnormal_kyphosis. This is the only group with three non-zero types.
     */
    private int spineFrontBack;
    /**
     * 0 exactly when spineFrontBack is 0, otherwise 1 to 3, kept by the same pattern as the other
     * grade fields.
     */
    private int spineFrontBackLevel;
    /**
     * ButterKnife cannot bind private fields, so this view and the select views below are not
     * private. The image is replaced in onInit.
     */
    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the title text and header image, puts every group into its no-finding state, then
     * creates the presenter with this activity as its argument.
     */
    @Override
    public void onInit() {
        tvTitle.setText(getResources().getText(R.string.spinal_check));
        ivUserIcon.setImageResource(R.drawable.bg_spinal);

        // Called here, not left to the int field defaults, because it also sets the select and
        // can-click flags that the fields must match.
        resetData();
        // Created after resetData, so a click handled before this line would find presenter null
        // and skip the commit.
        presenter = new PhysiquePresenter(this);

    }

    /**
     * Returns null until onInit has created the presenter.
     */
    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_spinal;
    }

    /**
     * Does nothing; the presenter is created directly in onInit instead.
     */
    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    /**
     * Every group follows one pattern. The no-finding choice zeroes both fields and disables the
     * grades. A side or type choice sets the type and, only when no grade is set yet, enables the
     * grades and preselects grade 1. A grade choice returns early while the type is 0.
     */
    @OnClick({R.id.btn_commit,
            R.id.sv_thoracic_scoliosis_no, R.id.sv_thoracic_left_l_right_h, R.id.sv_thoracic_right_l_left_h,
            R.id.sv_thoracic_grade_1, R.id.sv_thoracic_grade_2, R.id.sv_thoracic_grade_3,
            R.id.sv_lt_scoliosis_no, R.id.sv_lt_left_l_right_h, R.id.sv_lt_right_l_left_h,
            R.id.sv_lt_grade_1, R.id.sv_lt_grade_2, R.id.sv_lt_grade_3,
            R.id.sv_lumbar_scoliosis_no, R.id.sv_lumbar_left_l_right_h, R.id.sv_lumbar_right_l_left_h,
            R.id.sv_lumbar_grade_1, R.id.sv_lumbar_grade_2, R.id.sv_lumbar_grade_3,
            R.id.sv_bend_not, R.id.sv_flat_back, R.id.sv_abnormal_hyperlordosis, R.id.sv_abnormal_kyphosis,
            R.id.sv_bend_lumbar_grade_1, R.id.sv_bend_lumbar_grade_2, R.id.sv_bend_lumbar_grade_3,
            R.id.title_tv_clear_data, R.id.title_rl_icon_back})
    public void onViewClicked(View view) {
        // Every id listed in the annotation has a case, so no default branch is needed.
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                // Closes the screen without building or sending an entity.
                finish();
                break;
            case R.id.title_tv_clear_data:
                // Clear returns all four groups to type 0, grade 0, with the grade views
                // unclickable.
                resetData();
                break;
            //胸椎侧弯-没问题
            case R.id.sv_thoracic_scoliosis_no:
                // Zeroing spineChestLevel together with spineChest makes a commit send 0/0 for
                // this group. The grade cases check spineChest, so grade clicks are ignored until
                // a side is chosen.
                svSpineChest0.setSelect(true);
                svSpineChest1.setSelect(false);
                svSpineChest2.setSelect(false);
                svSpineChestLevel1.setCanClick(false);
                svSpineChestLevel2.setCanClick(false);
                svSpineChestLevel3.setCanClick(false);
                spineChest = 0;
                spineChestLevel = 0;
                break;
            //胸椎侧弯-左侧
            case R.id.sv_thoracic_left_l_right_h:
                svSpineChest0.setSelect(false);
                svSpineChest1.setSelect(true);
                svSpineChest2.setSelect(false);
                spineChest = 1;
                // Example: from 0/0, clicking left gives 1/1 with grade 1 preselected. Picking
                // grade 3 then gives 1/3. Clicking right afterwards gives 2/3, because the level
                // is non-zero and this block is skipped, so the chosen grade is kept.
                if (spineChestLevel == 0) {
                    spineChestLevel = 1;
                    svSpineChestLevel1.setCanClick(true);
                    svSpineChestLevel2.setCanClick(true);
                    svSpineChestLevel3.setCanClick(true);
                    svSpineChestLevel1.setSelect(true);
                    svSpineChestLevel2.setSelect(false);
                    svSpineChestLevel3.setSelect(false);
                }
                break;
            //胸椎侧弯-右侧
            case R.id.sv_thoracic_right_l_left_h:
                svSpineChest0.setSelect(false);
                svSpineChest1.setSelect(false);
                svSpineChest2.setSelect(true);
                spineChest = 2;
                // Same as the left case: switching sides keeps an existing grade and only sets
                // grade 1 when coming from no scoliosis.
                if (spineChestLevel == 0) {
                    spineChestLevel = 1;
                    svSpineChestLevel1.setCanClick(true);
                    svSpineChestLevel2.setCanClick(true);
                    svSpineChestLevel3.setCanClick(true);
                    svSpineChestLevel1.setSelect(true);
                    svSpineChestLevel2.setSelect(false);
                    svSpineChestLevel3.setSelect(false);
                }
                break;
            //一度胸部
            case R.id.sv_thoracic_grade_1:
                // Uses return rather than break; both have the same effect, since nothing runs
                // after the switch.
                if (spineChest == 0) {
                    return;
                }
                svSpineChestLevel1.setSelect(true);
                svSpineChestLevel2.setSelect(false);
                svSpineChestLevel3.setSelect(false);
                spineChestLevel = 1;
                break;
            //二度胸部
            case R.id.sv_thoracic_grade_2:
                // Ignored while spineChest is 0, so the level can never be non-zero next to a zero
                // side.
                if (spineChest == 0) {
                    return;
                }
                svSpineChestLevel1.setSelect(false);
                svSpineChestLevel2.setSelect(true);
                svSpineChestLevel3.setSelect(false);
                spineChestLevel = 2;
                break;
            //三度胸部
            case R.id.sv_thoracic_grade_3:
                if (spineChest == 0) {
                    return;
                }

                svSpineChestLevel1.setSelect(false);
                svSpineChestLevel2.setSelect(false);
                svSpineChestLevel3.setSelect(true);
                spineChestLevel = 3;
                break;

            //上腰侧弯-没问题
            case R.id.sv_lt_scoliosis_no:
                // Same reset as the thoracic no-scoliosis case, applied to the lt fields and
                // views.
                svSpineWaistChest0.setSelect(true);
                svSpineWaistChest1.setSelect(false);
                svSpineWaistChest2.setSelect(false);
                svSpineWaistChestLevel1.setCanClick(false);
                svSpineWaistChestLevel2.setCanClick(false);
                svSpineWaistChestLevel3.setCanClick(false);
                spineWaistChest = 0;
                spineWaistChestLevel = 0;
                break;
            //上腰侧弯-左侧
            case R.id.sv_lt_left_l_right_h:
                svSpineWaistChest0.setSelect(false);
                svSpineWaistChest1.setSelect(true);
                svSpineWaistChest2.setSelect(false);
                spineWaistChest = 1;
                // Grade 1 is preselected only when coming from 0. With a grade already chosen,
                // switching between left and right keeps it.
                if (spineWaistChestLevel == 0) {
                    spineWaistChestLevel = 1;
                    svSpineWaistChestLevel1.setCanClick(true);
                    svSpineWaistChestLevel2.setCanClick(true);
                    svSpineWaistChestLevel3.setCanClick(true);
                    svSpineWaistChestLevel1.setSelect(true);
                    svSpineWaistChestLevel2.setSelect(false);
                    svSpineWaistChestLevel3.setSelect(false);
                }
                break;
            //上腰侧弯-右侧
            case R.id.sv_lt_right_l_left_h:
                svSpineWaistChest0.setSelect(false);
                svSpineWaistChest1.setSelect(false);
                svSpineWaistChest2.setSelect(true);
                spineWaistChest = 2;
                if (spineWaistChestLevel == 0) {
                    spineWaistChestLevel = 1;
                    svSpineWaistChestLevel1.setCanClick(true);
                    svSpineWaistChestLevel2.setCanClick(true);
                    svSpineWaistChestLevel3.setCanClick(true);
                    svSpineWaistChestLevel1.setSelect(true);
                    svSpineWaistChestLevel2.setSelect(false);
                    svSpineWaistChestLevel3.setSelect(false);
                }
                break;
            //上腰一度
            case R.id.sv_lt_grade_1:
                // Grade clicks in the lt group are ignored until a side is chosen there. The other
                // groups' state has no effect on this check.
                if (spineWaistChest == 0) {
                    return;
                }

                svSpineWaistChestLevel1.setSelect(true);
                svSpineWaistChestLevel2.setSelect(false);
                svSpineWaistChestLevel3.setSelect(false);
                spineWaistChestLevel = 1;
                break;
            //上腰二度
            case R.id.sv_lt_grade_2:
                if (spineWaistChest == 0) {
                    return;
                }

                svSpineWaistChestLevel1.setSelect(false);
                svSpineWaistChestLevel2.setSelect(true);
                svSpineWaistChestLevel3.setSelect(false);
                spineWaistChestLevel = 2;
                break;
            //上腰三度
            case R.id.sv_lt_grade_3:
                if (spineWaistChest == 0) {
                    return;
                }

                svSpineWaistChestLevel1.setSelect(false);
                svSpineWaistChestLevel2.setSelect(false);
                svSpineWaistChestLevel3.setSelect(true);
                spineWaistChestLevel = 3;
                break;

            //腰椎侧弯-没问题
            case R.id.sv_lumbar_scoliosis_no:
                // Same no-finding reset for the lumbar pair, waistChest and waistChestLevel.
                svWaistChest0.setSelect(true);
                svWaistChest1.setSelect(false);
                svWaistChest2.setSelect(false);
                svWaistChestLevel1.setCanClick(false);
                svWaistChestLevel2.setCanClick(false);
                svWaistChestLevel3.setCanClick(false);
                waistChest = 0;
                waistChestLevel = 0;
                break;
            //腰椎侧弯-左侧
            case R.id.sv_lumbar_left_l_right_h:
                svWaistChest0.setSelect(false);
                svWaistChest1.setSelect(true);
                svWaistChest2.setSelect(false);
                waistChest = 1;
                // Example: from 0/0, clicking left sets waistChest 1 and waistChestLevel 1.
                // Clicking grade 2 then gives 1/2, and clicking right afterwards gives 2/2.
                if (waistChestLevel == 0) {
                    waistChestLevel = 1;
                    svWaistChestLevel1.setCanClick(true);
                    svWaistChestLevel2.setCanClick(true);
                    svWaistChestLevel3.setCanClick(true);
                    svWaistChestLevel1.setSelect(true);
                    svWaistChestLevel2.setSelect(false);
                    svWaistChestLevel3.setSelect(false);
                }
                break;
            //腰椎侧弯-右侧
            case R.id.sv_lumbar_right_l_left_h:
                svWaistChest0.setSelect(false);
                svWaistChest1.setSelect(false);
                svWaistChest2.setSelect(true);
                waistChest = 2;
                if (waistChestLevel == 0) {
                    waistChestLevel = 1;
                    svWaistChestLevel1.setCanClick(true);
                    svWaistChestLevel2.setCanClick(true);
                    svWaistChestLevel3.setCanClick(true);
                    svWaistChestLevel1.setSelect(true);
                    svWaistChestLevel2.setSelect(false);
                    svWaistChestLevel3.setSelect(false);
                }
                break;
            //腰椎一度
            case R.id.sv_lumbar_grade_1:
                // Same early return as the other grade cases, keyed on waistChest.
                if (waistChest == 0) {
                    return;
                }

                svWaistChestLevel1.setSelect(true);
                svWaistChestLevel2.setSelect(false);
                svWaistChestLevel3.setSelect(false);
                waistChestLevel = 1;
                break;
            //腰椎二度
            case R.id.sv_lumbar_grade_2:
                if (waistChest == 0) {
                    return;
                }

                svWaistChestLevel1.setSelect(false);
                svWaistChestLevel2.setSelect(true);
                svWaistChestLevel3.setSelect(false);
                waistChestLevel = 2;
                break;
            //腰椎三度
            case R.id.sv_lumbar_grade_3:
                if (waistChest == 0) {
                    return;
                }

                svWaistChestLevel1.setSelect(false);
                svWaistChestLevel2.setSelect(false);
                svWaistChestLevel3.setSelect(true);
                waistChestLevel = 3;
                break;

            //没有弯腰
            case R.id.sv_bend_not:
                // Unlike the scoliosis groups, this group has four type views, so all four select
                // flags are written here and in each type case below.
                svSpineFrontBack0.setSelect(true);
                svSpineFrontBack1.setSelect(false);
                svSpineFrontBack2.setSelect(false);
                svSpineFrontBack3.setSelect(false);
                spineFrontBack = 0;
                svSpineFrontBackLevel1.setCanClick(false);
                svSpineFrontBackLevel2.setCanClick(false);
                svSpineFrontBackLevel3.setCanClick(false);
                spineFrontBackLevel = 0;
                break;
            //平背
            case R.id.sv_flat_back:
                svSpineFrontBack0.setSelect(false);
                svSpineFrontBack1.setSelect(true);
                svSpineFrontBack2.setSelect(false);
                svSpineFrontBack3.setSelect(false);
                spineFrontBack = 1;
                // Flat back, hyperlordosis and kyphosis share this block. Only the first non-zero
                // type after 0 sets the grade to 1; moving between the three keeps the chosen
                // grade.
                if (spineFrontBackLevel == 0) {
                    spineFrontBackLevel = 1;
                    svSpineFrontBackLevel1.setCanClick(true);
                    svSpineFrontBackLevel2.setCanClick(true);
                    svSpineFrontBackLevel3.setCanClick(true);
                    svSpineFrontBackLevel1.setSelect(true);
                    svSpineFrontBackLevel2.setSelect(false);
                    svSpineFrontBackLevel3.setSelect(false);
                }
                break;
            //过度弯腰
            case R.id.sv_abnormal_hyperlordosis:
                svSpineFrontBack0.setSelect(false);
                svSpineFrontBack1.setSelect(false);
                svSpineFrontBack2.setSelect(true);
                svSpineFrontBack3.setSelect(false);
                spineFrontBack = 2;
                if (spineFrontBackLevel == 0) {
                    spineFrontBackLevel = 1;
                    svSpineFrontBackLevel1.setCanClick(true);
                    svSpineFrontBackLevel2.setCanClick(true);
                    svSpineFrontBackLevel3.setCanClick(true);
                    svSpineFrontBackLevel1.setSelect(true);
                    svSpineFrontBackLevel2.setSelect(false);
                    svSpineFrontBackLevel3.setSelect(false);
                }
                break;
            //激烈弯腰
            case R.id.sv_abnormal_kyphosis:
                svSpineFrontBack0.setSelect(false);
                svSpineFrontBack1.setSelect(false);
                svSpineFrontBack2.setSelect(false);
                svSpineFrontBack3.setSelect(true);
                spineFrontBack = 3;
                if (spineFrontBackLevel == 0) {
                    spineFrontBackLevel = 1;
                    svSpineFrontBackLevel1.setCanClick(true);
                    svSpineFrontBackLevel2.setCanClick(true);
                    svSpineFrontBackLevel3.setCanClick(true);
                    svSpineFrontBackLevel1.setSelect(true);
                    svSpineFrontBackLevel2.setSelect(false);
                    svSpineFrontBackLevel3.setSelect(false);
                }
                break;

            //弯腰一度
            case R.id.sv_bend_lumbar_grade_1:
                // Grade clicks are ignored while spineFrontBack is 0, which keeps
                // spineFrontBackLevel at 0 for the not-bent choice.
                if (spineFrontBack == 0) {
                    return;
                }

                svSpineFrontBackLevel1.setSelect(true);
                svSpineFrontBackLevel2.setSelect(false);
                svSpineFrontBackLevel3.setSelect(false);
                spineFrontBackLevel = 1;
                break;
            //弯腰二度
            case R.id.sv_bend_lumbar_grade_2:
                if (spineFrontBack == 0) {
                    return;
                }

                svSpineFrontBackLevel1.setSelect(false);
                svSpineFrontBackLevel2.setSelect(true);
                svSpineFrontBackLevel3.setSelect(false);
                spineFrontBackLevel = 2;
                break;
            //弯腰三度
            case R.id.sv_bend_lumbar_grade_3:
                if (spineFrontBack == 0) {
                    return;
                }

                svSpineFrontBackLevel1.setSelect(false);
                svSpineFrontBackLevel2.setSelect(false);
                svSpineFrontBackLevel3.setSelect(true);
                spineFrontBackLevel = 3;
                break;


            case R.id.btn_commit:
                // Without a presenter the click does nothing, so no entity is built.
                if (null != presenter) {
                    // The leading 3 is passed to the constructor as given. The plan code and card
                    // number are read from student when the button is clicked.
                    PhysiqueEntity entity = new PhysiqueEntity(
                            3,
                            student.getPlanCode(),
                            student.getCardNo());
                    // The eight setters copy the fields as they stand, so each pair sent is either
                    // 0/0 or a non-zero type with a grade from 1 to 3.
                    entity.setSpineChest(spineChest);
                    entity.setSpineChestLevel(spineChestLevel);
                    entity.setSpineWaistChest(spineWaistChest);
                    entity.setSpineWaistChestLevel(spineWaistChestLevel);

                    // The lumbar pair goes into the entity's spineWaist fields, while the lt pair
                    // above goes into spineWaistChest.
                    entity.setSpineWaist(waistChest);
                    entity.setSpineWaistLevel(waistChestLevel);

                    entity.setSpineFrontBack(spineFrontBack);
                    entity.setSpineFrontBackLevel(spineFrontBackLevel);

                    // The entity is passed to the presenter. The form's fields are not reset here,
                    // so a second commit click sends the same values again.
                    presenter.commit(entity);
                }
                break;

        }
    }

    /**
     * Index 0 is the no-scoliosis view and indexes 1 and 2 match spineChest values 1 and 2. The
     * Level views match grades 1 to 3.
     */
    @BindView(R.id.sv_thoracic_scoliosis_no)                        NewSelectView svSpineChest0;//胸椎侧弯-没问题
    @BindView(R.id.sv_thoracic_left_l_right_h)                      NewSelectView svSpineChest1;//胸椎侧弯-左侧
    @BindView(R.id.sv_thoracic_right_l_left_h)                      NewSelectView svSpineChest2;//胸椎侧弯-右侧
    @BindView(R.id.sv_thoracic_grade_1)                             NewSelectView svSpineChestLevel1;//胸椎侧弯-一度
    @BindView(R.id.sv_thoracic_grade_2)                             NewSelectView svSpineChestLevel2;//胸椎侧弯-二度
    @BindView(R.id.sv_thoracic_grade_3)                             NewSelectView svSpineChestLevel3;//胸椎侧弯-三度

    @BindView(R.id.sv_lt_scoliosis_no)                              NewSelectView svSpineWaistChest0;//上腰侧弯-没问题
    @BindView(R.id.sv_lt_left_l_right_h)                            NewSelectView svSpineWaistChest1;//上腰侧弯-左侧
    @BindView(R.id.sv_lt_right_l_left_h)                            NewSelectView svSpineWaistChest2;//上腰侧弯-右侧
    @BindView(R.id.sv_lt_grade_1)                                   NewSelectView svSpineWaistChestLevel1;//上腰侧弯-一度
    @BindView(R.id.sv_lt_grade_2)                                   NewSelectView svSpineWaistChestLevel2;//上腰侧弯-二度
    @BindView(R.id.sv_lt_grade_3)                                   NewSelectView svSpineWaistChestLevel3;//上腰侧弯-三度

    @BindView(R.id.sv_lumbar_scoliosis_no)                          NewSelectView svWaistChest0;//腰椎侧弯-没问题
    @BindView(R.id.sv_lumbar_left_l_right_h)                        NewSelectView svWaistChest1;//腰椎侧弯-左侧
    @BindView(R.id.sv_lumbar_right_l_left_h)                        NewSelectView svWaistChest2;//腰椎侧弯-右侧
    @BindView(R.id.sv_lumbar_grade_1)                               NewSelectView svWaistChestLevel1;//腰椎侧弯-一度
    @BindView(R.id.sv_lumbar_grade_2)                               NewSelectView svWaistChestLevel2;//腰椎侧弯-二度
    @BindView(R.id.sv_lumbar_grade_3)                               NewSelectView svWaistChestLevel3;//腰椎侧弯-三度

    /**
     * Index 0 to 3 match spineFrontBack values 0 to 3, and the Level views match grades 1 to 3.
     */
    @BindView(R.id.sv_bend_not)                                     NewSelectView svSpineFrontBack0; //没有弯腰
    @BindView(R.id.sv_flat_back)                                    NewSelectView svSpineFrontBack1; //平背
    @BindView(R.id.sv_abnormal_hyperlordosis)                       NewSelectView svSpineFrontBack2;//过度弯腰
    @BindView(R.id.sv_abnormal_kyphosis)                            NewSelectView svSpineFrontBack3;//激烈弯腰
    @BindView(R.id.sv_bend_lumbar_grade_1)                          NewSelectView svSpineFrontBackLevel1;//弯腰一度
    @BindView(R.id.sv_bend_lumbar_grade_2)                          NewSelectView svSpineFrontBackLevel2;//弯腰二度
    @BindView(R.id.sv_bend_lumbar_grade_3)                          NewSelectView svSpineFrontBackLevel3;//弯腰三度

    /**
     * Gives the state set up in onInit and by the clear action: the first view of each group
     * selected, every other type view deselected, every grade view unclickable, and all eight int
     * fields 0.
     */
    private void resetData() {
        svSpineChest0.setSelect(true);
        svSpineChest1.setSelect(false);
        svSpineChest2.setSelect(false);

        svSpineWaistChest0.setSelect(true);
        svSpineWaistChest1.setSelect(false);
        svSpineWaistChest2.setSelect(false);

        svWaistChest0.setSelect(true);
        svWaistChest1.setSelect(false);
        svWaistChest2.setSelect(false);

        // The grade views are made unclickable, but their select flags are not written here.
        svSpineChestLevel1.setCanClick(false);
        svSpineChestLevel2.setCanClick(false);
        svSpineChestLevel3.setCanClick(false);

        svSpineWaistChestLevel1.setCanClick(false);
        svSpineWaistChestLevel2.setCanClick(false);
        svSpineWaistChestLevel3.setCanClick(false);

        svWaistChestLevel1.setCanClick(false);
        svWaistChestLevel2.setCanClick(false);
        svWaistChestLevel3.setCanClick(false);

        // With every type at 0, the guards in the grade cases ignore grade clicks until a type is
        // chosen again.
        spineChest = 0;
        spineChestLevel = 0;
        spineWaistChest = 0;
        spineWaistChestLevel = 0;
        waistChest = 0;
        waistChestLevel = 0;

        // The front-back group is reset separately because it has four type views instead of
        // three.
        svSpineFrontBack0.setSelect(true);
        svSpineFrontBack1.setSelect(false);
        svSpineFrontBack2.setSelect(false);
        svSpineFrontBack3.setSelect(false);

        svSpineFrontBackLevel1.setCanClick(false);
        svSpineFrontBackLevel2.setCanClick(false);
        svSpineFrontBackLevel3.setCanClick(false);

        spineFrontBack = 0;
        spineFrontBackLevel = 0;
    }
}
