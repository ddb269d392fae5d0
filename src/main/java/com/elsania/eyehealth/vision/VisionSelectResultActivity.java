/*
 * A screen marked deprecated that lets the user pick a mode (vision or glass), an eye (left or
 * right) and a value from a grid. onInit loads the values from one of two string arrays, chosen by
 * DataCenter, and shows them through VisionSelectAdapter in a four-column grid, starting with
 * vision mode and the left eye selected. Button clicks go through toggleSelect, which keeps one
 * button of each pair selected and recolours the buttons. Grid clicks move the adapter's single
 * selection between value buttons. No presenter is attached.
 */
package com.elsania.eyehealth.vision;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <视力选择结果记录页面>
 */
@Deprecated
public class VisionSelectResultActivity extends BaseWrapperActivity implements
        BaseQuickAdapter.OnItemChildClickListener {

    @BindView(R.id.civ_logo)
    ImageView civLogo;
    @BindView(R.id.rl_logo)
    RelativeLayout rlLogo;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_title_middle)
    TextView toolbarTitleMiddle;
    @BindView(R.id.tv_ble_name)
    TextView tvBleName;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.rl_more)
    RelativeLayout rlMore;
    @BindView(R.id.rl_title_container)
    RelativeLayout rlTitleContainer;
    @BindView(R.id.base_toolbar)
    Toolbar baseToolbar;
    @BindView(R.id.btn_model_vision)
    Button btnModelVision;
    @BindView(R.id.btn_model_glass)
    Button btnModelGlass;
    @BindView(R.id.btn_left)
    Button btnLeft;
    @BindView(R.id.btn_right)
    Button btnRight;
    @BindView(R.id.tv_result_vision)
    TextView tvResultVision;
    @BindView(R.id.ll_model_vision)
    LinearLayout llModelVision;
    @BindView(R.id.tv_result_glass)
    TextView tvResultGlass;
    @BindView(R.id.ll_model_glass)
    LinearLayout llModelGlass;
    @BindView(R.id.rv_vision)
    RecyclerView rvVision;
    @BindView(R.id.btn_save)
    Button btnSave;

    private View vModelSelect = btnModelVision, vEyeSelect = btnLeft;
    private VisionSelectAdapter mVisionSelectAdapter;
    private String visionRight = "", visionLeft = "", glassRight = "", glassLeft = "";
    private List<String> eyesights = new ArrayList<>();

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_vision_select_result;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        // Which array is used decides every value the grid can offer.
        if (DataCenter.getInstance().isVisionTypeDown4()) {
            eyesights = Arrays.asList(getResources().getStringArray(R.array.eyesight_down));
        } else {
            eyesights = Arrays.asList(getResources().getStringArray(R.array.eyesight));
        }
        mVisionSelectAdapter = new VisionSelectAdapter(R.layout.item_eye_select, eyesights);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // The adapter registers btn_value as a child-click view, so this listener is what receives
        // grid taps.
        mVisionSelectAdapter.setOnItemChildClickListener(this);
        rvVision.setLayoutManager(manager);
        rvVision.setAdapter(mVisionSelectAdapter);
        // Selection is set before changeBtnColor so the initial text colours match it.
        btnModelVision.setSelected(true);
        btnLeft.setSelected(true);
        changeBtnColor();
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @OnClick({R.id.btn_model_vision, R.id.btn_model_glass, R.id.btn_left, R.id.btn_right, R.id.btn_save})
    public void onViewClicked(View view) {
        // All selection changes happen here for every bound id before the switch runs.
        toggleSelect(view.getId());
        switch (view.getId()) {
            case R.id.btn_model_vision:
                break;
            case R.id.btn_model_glass:
                break;
            case R.id.btn_left:
                break;
            case R.id.btn_right:
                break;
            case R.id.btn_save:
                break;

        }
    }

    /**
     * The two pairs are independent: selecting one button clears only its partner. The save id
     * changes no selection but still triggers a recolour.
     */
    public void toggleSelect(int viewId) {
        if (viewId == R.id.btn_right) {
            btnRight.setSelected(true);
            btnLeft.setSelected(false);
        } else if (viewId == R.id.btn_left) {
            btnRight.setSelected(false);
            btnLeft.setSelected(true);
        } else if (viewId == R.id.btn_model_glass) {
            btnModelGlass.setSelected(true);
            btnModelVision.setSelected(false);
        } else if (viewId == R.id.btn_model_vision) {
            btnModelGlass.setSelected(false);
            btnModelVision.setSelected(true);
        }
        changeBtnColor();
    }

    private void changeBtnColor() {
        changeBtnTextColor(btnModelGlass);
        changeBtnTextColor(btnModelVision);
        changeBtnTextColor(btnLeft);
        changeBtnTextColor(btnRight);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter records its index-0 button as the selection on first bind, so select is
        // expected to be non-null by the time a value is tapped. Tapping the current selection
        // changes nothing.
        View select = mVisionSelectAdapter.getSelect();
        if (!view.equals(select)) {
            view.setSelected(true);
            select.setSelected(false);
            mVisionSelectAdapter.setSelect(view);
        }
        // 点击视力选择
        changeBtnTextColor((Button) view);
        changeBtnTextColor((Button) select);

    }

    /**
     * Text is white when the button is selected and black_font otherwise.
     */
    public void changeBtnTextColor(Button button) {
        button.setTextColor(button.isSelected() ? getResources().getColor
                (R.color.white) : getResources().getColor(R.color.black_font));
    }
}
