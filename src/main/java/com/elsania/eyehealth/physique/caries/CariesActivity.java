/*
 * Records caries findings on a landscape chart of two-digit tooth numbers from 11 to 48, split
 * into four quadrants, each with a baby-tooth row and a permanent-tooth row of CariesSelectData
 * cells. onInit fills the eight data arrays, then hands each array to its own CariesSelectAdapter
 * with a row code from 1 to 8. A tapped cell arrives through onClickShowDialog, which stores the
 * row code and position and shows a three-button dialog. onClick turns the chosen button into a
 * type of 3, 2 or 1, and handleSelect passes it to the adapter for that row. selectedCount,
 * changed by add, minus and clearData, drives the "normal" indicator. The commit button sends the
 * entity built by prepareData to the presenter.
 */
package com.elsania.eyehealth.physique.caries;

import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ScreenUtils;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.CariesDigitAdapter;
import com.elsania.eyehealth.adapter.CariesSelectAdapter;
import com.elsania.eyehealth.common.entity.PhysiqueEntity;
import com.elsania.eyehealth.common.utils.CutoutUtils;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.elsania.eyehealth.physique.PhysiquePresenter;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Acts as click listener for the dialog buttons, as item listener for the select adapters through
 * onClickShowDialog, and as a CustomAdapt screen whose design width comes from getSizeInDp.
 */
public class CariesActivity extends PhysiqueCommonActivity implements View.OnClickListener, CariesSelectAdapter.OnItemClickListener, CustomAdapt {
    /**
     * The "normal" toggle: its background and the visibility of ivNormal show whether
     * selectedCount is zero, and they are switched in add, minus, onViewClicked and nowhere else.
     */
    @BindView(R.id.ll_caries_normal_icon)
    LinearLayout llNormal;
    @BindView(R.id.iv_caries_normal_icon)
    ImageView ivNormal;

    /**
     * Header strips that show only tooth numbers. onInit gives them CariesDigitAdapter instances
     * and no click listener.
     */
    @BindView(R.id.rv_caries_left_up_digit_11_18)
    RecyclerView rvDigit_11_18;
    @BindView(R.id.rv_caries_right_up_digit_21_28)
    RecyclerView rvDigit_21_28;
    @BindView(R.id.rv_caries_right_down_digit_31_38)
    RecyclerView rvDigit_31_38;
    @BindView(R.id.rv_caries_left_down_digit_41_48)
    RecyclerView rvDigit_41_48;

    /**
     * Each quadrant has a baby row and a permanent row. Their adapters are cross-linked in onInit.
     */
    @BindView(R.id.rv_caries_baby_11_18)
    RecyclerView rvCaries_baby_11_18;
    @BindView(R.id.rv_caries_permanent_11_18)
    RecyclerView rvCaries_permanent_11_18;

    @BindView(R.id.rv_caries_baby_21_28)
    RecyclerView rvCaries_baby_21_28;
    @BindView(R.id.rv_caries_permanent_21_28)
    RecyclerView rvCaries_permanent_21_28;

    @BindView(R.id.rv_caries_baby_31_38)
    RecyclerView rvCaries_baby_31_38;
    @BindView(R.id.rv_caries_permanent_31_38)
    RecyclerView rvCaries_permanent_31_38;

    @BindView(R.id.rv_caries_baby_41_48)
    RecyclerView rvCaries_baby_41_48;
    @BindView(R.id.rv_caries_permanent_41_48)
    RecyclerView rvCaries_permanent_41_48;

    /**
     * The 11–18 and 41–48 strips run in descending order, so the top-right and bottom-right
     * quadrants read 18…11 and 48…41 from left to right. initData builds the matching data arrays
     * with 18-i and 48-i, so index i of a digit array and index i of its data arrays name the same
     * tooth, e.g. index 0 is 18 in both.
     */
    private int[] digits_11_18 = new int[]{18, 17, 16, 15, 14, 13, 12, 11};
    private int[] digits_21_28 = new int[]{21, 22, 23, 24, 25, 26, 27, 28};
    private int[] digits_31_38 = new int[]{31, 32, 33, 34, 35, 36, 37, 38};
    private int[] digits_41_48 = new int[]{48, 47, 46, 45, 44, 43, 42, 41};

    /**
     * Eight slots per row, all null until initData runs. clearData and prepareData dereference
     * every slot without checks, so neither may run before onInit.
     */
    private CariesSelectData[] _11_18_baby = new CariesSelectData[8];
    private CariesSelectData[] _11_18_permanent = new CariesSelectData[8];

    private CariesSelectData[] _21_28_baby = new CariesSelectData[8];
    private CariesSelectData[] _21_28_permanent = new CariesSelectData[8];

    private CariesSelectData[] _31_38_baby = new CariesSelectData[8];
    private CariesSelectData[] _31_38_permanent = new CariesSelectData[8];

    private CariesSelectData[] _41_48_baby = new CariesSelectData[8];
    private CariesSelectData[] _41_48_permanent = new CariesSelectData[8];

    /**
     * Each adapter matches one row code in handleSelect: odd codes are baby rows and even codes
     * are permanent rows, in the quadrant order 11, 21, 31, 41.
     */
    CariesSelectAdapter adapterBaby_11_18;
    CariesSelectAdapter adapterBaby_21_28;
    CariesSelectAdapter adapterBaby_31_38;
    CariesSelectAdapter adapterBaby_41_48;
    CariesSelectAdapter adapterPermanent_11_18;
    CariesSelectAdapter adapterPermanent_21_28;
    CariesSelectAdapter adapterPermanent_31_38;
    CariesSelectAdapter adapterPermanent_41_48;

    /**
     * Built on the first onClickShowDialog and reused for every later tap.
     */
    private Dialog selectDialog;
    /**
     * Set by onClickShowDialog and read by onClick, so a dialog choice always applies to the cell
     * tapped most recently.
     */
    private int currentRvType;
    private int currentRvPosition;
    /**
     * Count of marked cells. It is written to the entity as the sick tooth number and decides
     * whether prepareData fills any tooth fields.
     */
    private int selectedCount = 0;

    private PhysiquePresenter presenter;

    @Override
    public float getSizeInDp() {
        // Design width is w / min(h/360, w/780), with w the screen width less the navigation bar.
        // For w=1920 and h=1080: h/360=3 and w/780≈2.46, the smaller is 2.46, so the result is
        // 780. For w=2400 and h=1080: 3 against ≈3.08, so the result is 2400/3 = 800. The layout
        // therefore spans 780 units unless the height would then exceed 360 units.
        float h = ScreenUtils.getScreenHeight()*1.0f;
        float w = ScreenUtils.getScreenWidth() - CutoutUtils.getNavigationBarHeight(this);
        return w/Math.min(h / 360, w / 780);
    }

    @Override
    public boolean isBaseOnWidth() {
        // With width as the basis, AutoSize scales the layout against the value from getSizeInDp.
        return true;
    }

    @Override
    public boolean isScreenLandscape() {
        return true;
    }

    @Override
    public BasePresenter getPresenter() {
        // This class creates its presenter itself in onInit and keeps it in the presenter field.
        return null;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_caries;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content view is set, so the window setup
        // has to run ahead of super.onCreate.
        setFullScreenWithCutout();
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the status bar setup applies to the window that now has
        // content.
        ImmersionBarUtil.getBase(this)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.home_txt_green)
                .init();
    }

    /**
     * Only the step down to exactly zero brings back the selected "normal" look. For example, with
     * a count of 2, one call gives 1 and changes nothing on screen, and a second call gives 0 and
     * shows ivNormal.
     */
    public void minus() {
        selectedCount--;
        if(selectedCount == 0) {
            llNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_tv_select_5));
            ivNormal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The check comes before the increment, so only the move from 0 to 1 switches the indicator to
     * its unselected look. Later calls just raise the count.
     */
    public void add() {
        if(selectedCount == 0) {
            llNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_tv_unselect_5));
            ivNormal.setVisibility(View.INVISIBLE);
        }
        selectedCount++;
    }

    /**
     * The fullscreen flag is always set. Only on API 28 and above, and only when CutoutUtils
     * reports a notch, is the layout also allowed into the short-edge cutout area with the
     * fullscreen system UI flags, so content can draw behind the notch.
     */
    protected void setFullScreenWithCutout() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final boolean isDisplayCutout = CutoutUtils.hasNotch(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && isDisplayCutout) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(lp);

            int uiVisibility = window.getDecorView().getSystemUiVisibility();
            uiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiVisibility);
        }
    }

    /**
     * ButterKnife routes these four view ids here. The dialog buttons go to onClick instead.
     */
    @OnClick({R.id.ll_caries_normal_icon, R.id.title_rl_icon_back, R.id.btn_commit, R.id.title_tv_clear_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_caries_normal_icon:
                // Tapping "normal" while it is already active does nothing. Otherwise it brings
                // the indicator back and clears every marked cell.
                if(selectedCount > 0) {
                    llNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_tv_select_5));
                    ivNormal.setVisibility(View.VISIBLE);
                    clearData();
                }
                break;
            case R.id.title_rl_icon_back:
                finishActivity();
                break;
            case R.id.title_tv_clear_data:
                // Unlike the "normal" tap, this resets the indicator even when the count is
                // already zero. clearData then just refreshes the rows.
                llNormal.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_tv_select_5));
                ivNormal.setVisibility(View.VISIBLE);
                clearData();
                break;
            case R.id.btn_commit:
                // presenter is only assigned in onInit, which has run by the time the layout can
                // be clicked.
                presenter.commit(prepareData());
                break;
            default:
                break;
        }
    }

    /**
     * Resets the selected flag and type of all 64 cells only when something was selected, and
     * always notifies all eight adapters afterwards. The second constructor flag set in initData
     * is not touched, so the layout of fillable slots survives a clear.
     */
    private void clearData() {
        if(selectedCount > 0) {
            selectedCount = 0;
            for (int i = 0; i < _11_18_baby.length; i++) {
                _11_18_baby[i].setSelected(false);
                _11_18_baby[i].setType(0);
            }

            for (int i = 0; i < _11_18_permanent.length; i++) {
                _11_18_permanent[i].setSelected(false);
                _11_18_permanent[i].setType(0);
            }

            for (int i = 0; i < _21_28_baby.length; i++) {
                _21_28_baby[i].setSelected(false);
                _21_28_baby[i].setType(0);
            }

            for (int i = 0; i < _21_28_permanent.length; i++) {
                _21_28_permanent[i].setSelected(false);
                _21_28_permanent[i].setType(0);
            }

            for (int i = 0; i < _31_38_baby.length; i++) {
                _31_38_baby[i].setSelected(false);
                _31_38_baby[i].setType(0);
            }

            for (int i = 0; i < _31_38_permanent.length; i++) {
                _31_38_permanent[i].setSelected(false);
                _31_38_permanent[i].setType(0);
            }

            for (int i = 0; i < _41_48_baby.length; i++) {
                _41_48_baby[i].setSelected(false);
                _41_48_baby[i].setType(0);
            }

            for (int i = 0; i < _41_48_permanent.length; i++) {
                _41_48_permanent[i].setSelected(false);
                _41_48_permanent[i].setType(0);
            }
        }

        // Notifying afterwards makes every row rebind from the reset data.
        adapterBaby_11_18.notifyDataSetChanged();
        adapterBaby_21_28.notifyDataSetChanged();
        adapterBaby_31_38.notifyDataSetChanged();
        adapterBaby_41_48.notifyDataSetChanged();
        adapterPermanent_11_18.notifyDataSetChanged();
        adapterPermanent_21_28.notifyDataSetChanged();
        adapterPermanent_31_38.notifyDataSetChanged();
        adapterPermanent_41_48.notifyDataSetChanged();
    }

    /**
     * Always returns an entity carrying the student's plan code and card number plus
     * selectedCount. The per-tooth fields and the joined sickTooth string are filled only when the
     * count is above zero, otherwise they stay at whatever the constructor gives them.
     */
    private PhysiqueEntity prepareData() {
        PhysiqueEntity cariesEntity = new PhysiqueEntity(4, student.getPlanCode(), student.getCardNo());
        cariesEntity.setSick_tooth_num(selectedCount);
        if(selectedCount > 0) {
            //原始数据存储
            if(_11_18_baby[7].isSelected()) {
                // The 11–18 arrays run 18…11, so index 7 is tooth 11 and index 3 is tooth 15. The
                // baby row reads only indices 7 to 3 (teeth 11–15), while the permanent row reads
                // all eight.
                cariesEntity.setToprightBabytooth11(_11_18_baby[7].getTypeStr());
            }
            if(_11_18_baby[6].isSelected()) {
                cariesEntity.setToprightBabytooth12(_11_18_baby[6].getTypeStr());
            }
            if(_11_18_baby[5].isSelected()) {
                cariesEntity.setToprightBabytooth13(_11_18_baby[5].getTypeStr());
            }
            if(_11_18_baby[4].isSelected()) {
                cariesEntity.setToprightBabytooth14(_11_18_baby[4].getTypeStr());
            }
            if(_11_18_baby[3].isSelected()) {
                cariesEntity.setToprightBabytooth15(_11_18_baby[3].getTypeStr());
            }
            if(_11_18_permanent[7].isSelected()) {
                cariesEntity.setToprightPermanentTooth11(_11_18_permanent[7].getTypeStr());
            }
            if(_11_18_permanent[6].isSelected()) {
                cariesEntity.setToprightPermanentTooth12(_11_18_permanent[6].getTypeStr());
            }
            if(_11_18_permanent[5].isSelected()) {
                cariesEntity.setToprightPermanentTooth13(_11_18_permanent[5].getTypeStr());
            }
            if(_11_18_permanent[4].isSelected()) {
                cariesEntity.setToprightPermanentTooth14(_11_18_permanent[4].getTypeStr());
            }
            if(_11_18_permanent[3].isSelected()) {
                cariesEntity.setToprightPermanentTooth15(_11_18_permanent[3].getTypeStr());
            }
            if(_11_18_permanent[2].isSelected()) {
                cariesEntity.setToprightPermanentTooth16(_11_18_permanent[2].getTypeStr());
            }
            if(_11_18_permanent[1].isSelected()) {
                cariesEntity.setToprightPermanentTooth17(_11_18_permanent[1].getTypeStr());
            }
            if(_11_18_permanent[0].isSelected()) {
                cariesEntity.setToprightPermanentTooth18(_11_18_permanent[0].getTypeStr());
            }

            // Same mirrored indexing as the 11–18 block: _41_48 index 7 holds tooth 41 (48-7). The
            // baby row stops at index 3, which is tooth 45.
            if(_41_48_baby[7].isSelected()) {
                cariesEntity.setBottomrightBabytooth41(_41_48_baby[7].getTypeStr());
            }
            if(_41_48_baby[6].isSelected()) {
                cariesEntity.setBottomrightBabytooth42(_41_48_baby[6].getTypeStr());
            }
            if(_41_48_baby[5].isSelected()) {
                cariesEntity.setBottomrightBabytooth43(_41_48_baby[5].getTypeStr());
            }
            if(_41_48_baby[4].isSelected()) {
                cariesEntity.setBottomrightBabytooth44(_41_48_baby[4].getTypeStr());
            }
            if(_41_48_baby[3].isSelected()) {
                cariesEntity.setBottomrightBabytooth45(_41_48_baby[3].getTypeStr());
            }
            if(_41_48_permanent[7].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth41(_41_48_permanent[7].getTypeStr());
            }
            if(_41_48_permanent[6].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth42(_41_48_permanent[6].getTypeStr());
            }
            if(_41_48_permanent[5].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth43(_41_48_permanent[5].getTypeStr());
            }
            if(_41_48_permanent[4].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth44(_41_48_permanent[4].getTypeStr());
            }
            if(_41_48_permanent[3].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth45(_41_48_permanent[3].getTypeStr());
            }
            if(_41_48_permanent[2].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth46(_41_48_permanent[2].getTypeStr());
            }
            if(_41_48_permanent[1].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth47(_41_48_permanent[1].getTypeStr());
            }
            if(_41_48_permanent[0].isSelected()) {
                cariesEntity.setBottomrightPermanentTooth48(_41_48_permanent[0].getTypeStr());
            }


            // The 21–28 arrays ascend, so index 0 is tooth 21. The baby row covers indices 0–4
            // (teeth 21–25) and the permanent row covers 0–7.
            if(_21_28_baby[0].isSelected()) {
                cariesEntity.setTopleftBabytooth21(_21_28_baby[0].getTypeStr());
            }
            if(_21_28_baby[1].isSelected()) {
                cariesEntity.setTopleftBabytooth22(_21_28_baby[1].getTypeStr());
            }
            if(_21_28_baby[2].isSelected()) {
                cariesEntity.setTopleftBabytooth23(_21_28_baby[2].getTypeStr());
            }
            if(_21_28_baby[3].isSelected()) {
                cariesEntity.setTopleftBabytooth24(_21_28_baby[3].getTypeStr());
            }
            if(_21_28_baby[4].isSelected()) {
                cariesEntity.setTopleftBabytooth25(_21_28_baby[4].getTypeStr());
            }
            if(_21_28_permanent[0].isSelected()) {
                cariesEntity.setTopleftPermanentTooth21(_21_28_permanent[0].getTypeStr());
            }
            if(_21_28_permanent[1].isSelected()) {
                cariesEntity.setTopleftPermanentTooth22(_21_28_permanent[1].getTypeStr());
            }
            if(_21_28_permanent[2].isSelected()) {
                cariesEntity.setTopleftPermanentTooth23(_21_28_permanent[2].getTypeStr());
            }
            if(_21_28_permanent[3].isSelected()) {
                cariesEntity.setTopleftPermanentTooth24(_21_28_permanent[3].getTypeStr());
            }
            if(_21_28_permanent[4].isSelected()) {
                cariesEntity.setTopleftPermanentTooth25(_21_28_permanent[4].getTypeStr());
            }
            if(_21_28_permanent[5].isSelected()) {
                cariesEntity.setTopleftPermanentTooth26(_21_28_permanent[5].getTypeStr());
            }
            if(_21_28_permanent[6].isSelected()) {
                cariesEntity.setTopleftPermanentTooth27(_21_28_permanent[6].getTypeStr());
            }
            if(_21_28_permanent[7].isSelected()) {
                cariesEntity.setTopleftPermanentTooth28(_21_28_permanent[7].getTypeStr());
            }

            // The 31–38 arrays ascend like 21–28: index 4 is tooth 35, the last baby field, and
            // index 7 is tooth 38.
            if(_31_38_baby[0].isSelected()) {
                cariesEntity.setBottomleftBabytooth31(_31_38_baby[0].getTypeStr());
            }
            if(_31_38_baby[1].isSelected()) {
                cariesEntity.setBottomleftBabytooth32(_31_38_baby[1].getTypeStr());
            }
            if(_31_38_baby[2].isSelected()) {
                cariesEntity.setBottomleftBabytooth33(_31_38_baby[2].getTypeStr());
            }
            if(_31_38_baby[3].isSelected()) {
                cariesEntity.setBottomleftBabytooth34(_31_38_baby[3].getTypeStr());
            }
            if(_31_38_baby[4].isSelected()) {
                cariesEntity.setBottomleftBabytooth35(_31_38_baby[4].getTypeStr());
            }
            if(_31_38_permanent[0].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth31(_31_38_permanent[0].getTypeStr());
            }
            if(_31_38_permanent[1].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth32(_31_38_permanent[1].getTypeStr());
            }
            if(_31_38_permanent[2].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth33(_31_38_permanent[2].getTypeStr());
            }
            if(_31_38_permanent[3].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth34(_31_38_permanent[3].getTypeStr());
            }
            if(_31_38_permanent[4].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth35(_31_38_permanent[4].getTypeStr());
            }
            if(_31_38_permanent[5].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth36(_31_38_permanent[5].getTypeStr());
            }
            if(_31_38_permanent[6].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth37(_31_38_permanent[6].getTypeStr());
            }
            if(_31_38_permanent[7].isSelected()) {
                cariesEntity.setBottomleftPermanentTooth38(_31_38_permanent[7].getTypeStr());
            }

            //统一数据存储
            StringBuilder stringBuilder = new StringBuilder();
            // Builds the comma-joined list from every selected cell, in the order 11–18 baby,
            // 11–18 permanent, 21–28 baby, 21–28 permanent, 31–38, then 41–48. Within a row it
            // follows array order, so teeth 18…11 and 48…41 come out high-numbered first. These
            // loops cover all eight slots of each array, not just the slots that have per-tooth
            // setters.
            for (int i = 0; i < _11_18_baby.length; i++) {
                if(_11_18_baby[i].isSelected()) {
                    stringBuilder.append(_11_18_baby[i].getTypeStr()).append(",");
                }
            }

            for (int i = 0; i < _11_18_permanent.length; i++) {
                if(_11_18_permanent[i].isSelected()) {
                    stringBuilder.append(_11_18_permanent[i].getTypeStr()).append(",");
                }
            }

            for (int i = 0; i < _21_28_baby.length; i++) {
                if(_21_28_baby[i].isSelected()) {
                    stringBuilder.append(_21_28_baby[i].getTypeStr()).append(",");
                }
            }

            for (int i = 0; i < _21_28_permanent.length; i++) {
                if(_21_28_permanent[i].isSelected()) {
                    stringBuilder.append(_21_28_permanent[i].getTypeStr()).append(",");
                }
            }

            for (int i = 0; i < _31_38_baby.length; i++) {
                if(_31_38_baby[i].isSelected()) {
                    stringBuilder.append(_31_38_baby[i].getTypeStr()).append(",");
                }
            }

            for (int i = 0; i < _31_38_permanent.length; i++) {
                if(_31_38_permanent[i].isSelected()) {
                    stringBuilder.append(_31_38_permanent[i].getTypeStr()).append(",");
                }
            }

            for (int i = 0; i < _41_48_baby.length; i++) {
                if(_41_48_baby[i].isSelected()) {
                    stringBuilder.append(_41_48_baby[i].getTypeStr()).append(",");
                }
            }

            for (int i = 0; i < _41_48_permanent.length; i++) {
                if(_41_48_permanent[i].isSelected()) {
                    stringBuilder.append(_41_48_permanent[i].getTypeStr()).append(",");
                }
            }
            // Removes the trailing comma left by the last append. For example, two selected cells
            // with type strings "a" and "b" give "a,b,", which becomes "a,b". With no selected
            // cell the builder stays empty and nothing is removed.
            if(stringBuilder.length() > 1) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }

            cariesEntity.setSickTooth(stringBuilder.toString());
            return cariesEntity;
        }

        //无异常时直接返回
        return cariesEntity;
    }

    @Override
    public void onInit() {
        // initData must fill the arrays before the adapters below receive them. The presenter is
        // also created here, before any commit click can reach it.
        initData();
        presenter = new PhysiquePresenter(this);
        tvTitle.setText(getResources().getText(R.string.caries_check));

        // All four number strips scroll horizontally, so they line up with the cell rows beneath
        // them, which use the same orientation.
        LinearLayoutManager linearLayoutManager_11_18_digit = new LinearLayoutManager(this);
        linearLayoutManager_11_18_digit.setOrientation(RecyclerView.HORIZONTAL);
        rvDigit_11_18.setLayoutManager(linearLayoutManager_11_18_digit);
        CariesDigitAdapter digitAdapter_11_18 = new CariesDigitAdapter(digits_11_18);
        rvDigit_11_18.setAdapter(digitAdapter_11_18);

        LinearLayoutManager linearLayoutManager_21_28_digit = new LinearLayoutManager(this);
        linearLayoutManager_21_28_digit.setOrientation(RecyclerView.HORIZONTAL);
        rvDigit_21_28.setLayoutManager(linearLayoutManager_21_28_digit);
        CariesDigitAdapter digitAdapter_21_28 = new CariesDigitAdapter(digits_21_28);
        rvDigit_21_28.setAdapter(digitAdapter_21_28);

        LinearLayoutManager linearLayoutManager_31_38_digit = new LinearLayoutManager(this);
        linearLayoutManager_31_38_digit.setOrientation(RecyclerView.HORIZONTAL);
        rvDigit_31_38.setLayoutManager(linearLayoutManager_31_38_digit);
        CariesDigitAdapter digitAdapter_31_38 = new CariesDigitAdapter(digits_31_38);
        rvDigit_31_38.setAdapter(digitAdapter_31_38);

        LinearLayoutManager linearLayoutManager_41_48_digit = new LinearLayoutManager(this);
        linearLayoutManager_41_48_digit.setOrientation(RecyclerView.HORIZONTAL);
        rvDigit_41_48.setLayoutManager(linearLayoutManager_41_48_digit);
        CariesDigitAdapter digitAdapter_41_48 = new CariesDigitAdapter(digits_41_48);
        rvDigit_41_48.setAdapter(digitAdapter_41_48);

        LinearLayoutManager linearLayoutManager_11_18_baby = new LinearLayoutManager(this);
        linearLayoutManager_11_18_baby.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_baby_11_18.setLayoutManager(linearLayoutManager_11_18_baby);
        // The first argument is the row code that handleSelect switches on. It pairs this adapter
        // with the 11–18 baby array.
        adapterBaby_11_18 = new CariesSelectAdapter(1, _11_18_baby);
        adapterBaby_11_18.setListener(this);
        // Besides the listener, each select adapter gets a direct reference to this activity
        // through its public field.
        adapterBaby_11_18.activity = this;
        rvCaries_baby_11_18.setAdapter(adapterBaby_11_18);

        LinearLayoutManager linearLayoutManager_11_18_permanent = new LinearLayoutManager(this);
        linearLayoutManager_11_18_permanent.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_permanent_11_18.setLayoutManager(linearLayoutManager_11_18_permanent);
        adapterPermanent_11_18 = new CariesSelectAdapter(2, _11_18_permanent);
        adapterPermanent_11_18.setListener(this);
        adapterPermanent_11_18.activity = this;
        rvCaries_permanent_11_18.setAdapter(adapterPermanent_11_18);

        LinearLayoutManager linearLayoutManager_21_28_baby = new LinearLayoutManager(this);
        linearLayoutManager_21_28_baby.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_baby_21_28.setLayoutManager(linearLayoutManager_21_28_baby);
        adapterBaby_21_28 = new CariesSelectAdapter(3, _21_28_baby);
        adapterBaby_21_28.setListener(this);
        adapterBaby_21_28.activity = this;
        rvCaries_baby_21_28.setAdapter(adapterBaby_21_28);

        LinearLayoutManager linearLayoutManager_21_28_permanent = new LinearLayoutManager(this);
        linearLayoutManager_21_28_permanent.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_permanent_21_28.setLayoutManager(linearLayoutManager_21_28_permanent);
        adapterPermanent_21_28 = new CariesSelectAdapter(4, _21_28_permanent);
        adapterPermanent_21_28.setListener(this);
        adapterPermanent_21_28.activity = this;
        rvCaries_permanent_21_28.setAdapter(adapterPermanent_21_28);

        LinearLayoutManager linearLayoutManager_31_38_baby = new LinearLayoutManager(this);
        linearLayoutManager_31_38_baby.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_baby_31_38.setLayoutManager(linearLayoutManager_31_38_baby);
        adapterBaby_31_38 = new CariesSelectAdapter(5, _31_38_baby);
        adapterBaby_31_38.setListener(this);
        adapterBaby_31_38.activity = this;
        rvCaries_baby_31_38.setAdapter(adapterBaby_31_38);

        LinearLayoutManager linearLayoutManager_31_38_permanent = new LinearLayoutManager(this);
        linearLayoutManager_31_38_permanent.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_permanent_31_38.setLayoutManager(linearLayoutManager_31_38_permanent);
        adapterPermanent_31_38 = new CariesSelectAdapter(6, _31_38_permanent);
        adapterPermanent_31_38.setListener(this);
        adapterPermanent_31_38.activity = this;
        rvCaries_permanent_31_38.setAdapter(adapterPermanent_31_38);

        LinearLayoutManager linearLayoutManager_41_48_baby = new LinearLayoutManager(this);
        linearLayoutManager_41_48_baby.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_baby_41_48.setLayoutManager(linearLayoutManager_41_48_baby);
        adapterBaby_41_48 = new CariesSelectAdapter(7, _41_48_baby);
        adapterBaby_41_48.setListener(this);
        adapterBaby_41_48.activity = this;
        rvCaries_baby_41_48.setAdapter(adapterBaby_41_48);

        LinearLayoutManager linearLayoutManager_41_48_permanent = new LinearLayoutManager(this);
        linearLayoutManager_41_48_permanent.setOrientation(RecyclerView.HORIZONTAL);
        rvCaries_permanent_41_48.setLayoutManager(linearLayoutManager_41_48_permanent);
        adapterPermanent_41_48 = new CariesSelectAdapter(8, _41_48_permanent);
        adapterPermanent_41_48.setListener(this);
        adapterPermanent_41_48.activity = this;
        rvCaries_permanent_41_48.setAdapter(adapterPermanent_41_48);

        // link each baby-tooth row with the permanent-tooth row of the same quadrant
        adapterBaby_11_18.setBindAdapter(adapterPermanent_11_18);
        adapterBaby_21_28.setBindAdapter(adapterPermanent_21_28);
        adapterBaby_31_38.setBindAdapter(adapterPermanent_31_38);
        adapterBaby_41_48.setBindAdapter(adapterPermanent_41_48);
        // The reverse links make each pairing two-way, so either row of a quadrant holds the other
        // row's adapter.
        adapterPermanent_11_18.setBindAdapter(adapterBaby_11_18);
        adapterPermanent_21_28.setBindAdapter(adapterBaby_21_28);
        adapterPermanent_31_38.setBindAdapter(adapterBaby_31_38);
        adapterPermanent_41_48.setBindAdapter(adapterBaby_41_48);
    }

    /**
     * The first argument is the tooth number, using 18-i and 48-i for the mirrored right-hand rows
     * and 21+i and 31+i for the others. The second is true for every permanent slot, and for baby
     * slots only at 11–18 and 41–48 indices 3–7 and at 21–28 and 31–38 indices 0–4. The third is
     * true for the baby rows and false for the permanent rows. For example, _11_18_baby index 3
     * gets tooth 15 with the second flag true, and index 2 gets tooth 16 with it false.
     */
    private void initData() {
        for (int i = 0; i < _11_18_baby.length; i++) {
            _11_18_baby[i] = new CariesSelectData(18-i, i > 2, true);
        }

        for (int i = 0; i < _11_18_permanent.length; i++) {
            _11_18_permanent[i] = new CariesSelectData(18-i, true, false);
        }

        for (int i = 0; i < _21_28_baby.length; i++) {
            _21_28_baby[i] = new CariesSelectData(21+i, i < 5, true);
        }

        for (int i = 0; i < _21_28_permanent.length; i++) {
            _21_28_permanent[i] = new CariesSelectData(21+i, true, false);
        }

        for (int i = 0; i < _31_38_baby.length; i++) {
            _31_38_baby[i] = new CariesSelectData(31+i, i < 5, true);
        }

        for (int i = 0; i < _31_38_permanent.length; i++) {
            _31_38_permanent[i] = new CariesSelectData(31+i, true, false);
        }

        for (int i = 0; i < _41_48_baby.length; i++) {
            _41_48_baby[i] = new CariesSelectData(48-i, i > 2, true);
        }

        // The loop bound comes from _11_18_permanent, but both arrays hold eight slots, so every
        // _41_48_permanent slot is filled.
        for (int i = 0; i < _11_18_permanent.length; i++) {
            _41_48_permanent[i] = new CariesSelectData(48-i, true, false);
        }
    }

    @Override
    public void onClickShowDialog(int rvType, int currentPosition) {
        this.currentRvType = rvType;
        this.currentRvPosition = currentPosition;
        if(selectDialog == null) {
            selectDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_select_caries, null);
            selectDialog.setContentView(view);
            selectDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            View viewF = view.findViewById(R.id.dialog_caries_select_tv_f);
            viewF.setOnClickListener(this);
            View viewM = view.findViewById(R.id.dialog_caries_select_tv_m);
            viewM.setOnClickListener(this);
            View viewD = view.findViewById(R.id.dialog_caries_select_tv_d);
            viewD.setOnClickListener(this);

            selectDialog.setCanceledOnTouchOutside(true);
            selectDialog.getWindow().setGravity(Gravity.CENTER);
        }

        if(selectDialog != null) {
            selectDialog.show();
        }
    }

    /**
     * The dialog is dismissed before routing, so it closes even for a row code outside 1–8, which
     * matches no case and changes nothing.
     */
    private void handleSelect(int rvType, int currentPosition, int typeSelect) {
        dismissDialog(selectDialog);
        switch (rvType) {
            case 1:
                adapterBaby_11_18.setSelect(currentPosition, typeSelect);
                break;
            case 2:
                adapterPermanent_11_18.setSelect(currentPosition, typeSelect);
                break;
            case 3:
                adapterBaby_21_28.setSelect(currentPosition, typeSelect);
                break;
            case 4:
                adapterPermanent_21_28.setSelect(currentPosition, typeSelect);
                break;
            case 5:
                adapterBaby_31_38.setSelect(currentPosition, typeSelect);
                break;
            case 6:
                adapterPermanent_31_38.setSelect(currentPosition, typeSelect);
                break;
            case 7:
                adapterBaby_41_48.setSelect(currentPosition, typeSelect);
                break;
            case 8:
                adapterPermanent_41_48.setSelect(currentPosition, typeSelect);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_caries_select_tv_f:
                handleSelect(currentRvType, currentRvPosition, 3);
                break;
            case R.id.dialog_caries_select_tv_m:
                handleSelect(currentRvType, currentRvPosition, 2);
                break;
            case R.id.dialog_caries_select_tv_d:
                handleSelect(currentRvType, currentRvPosition, 1);
                break;
        }
    }
}
