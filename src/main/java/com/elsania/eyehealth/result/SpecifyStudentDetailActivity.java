/*
 * Shows one screened student's eye-examination record on a detail screen. onInit reads the shared
 * record from DataCenter and fills the name, gender and birth-date header. It then fills five
 * DataDetailView sections: vision, diopter, the xsrs pair, the slit-lamp set and the bio
 * measurements. Each section gets its left and right values written into fixed rows of that view's
 * data list, and then its update method is called. A section is highlighted when the record's
 * matching abnormal flag equals 1, and the back icon in the title bar closes the screen.
 */
package com.elsania.eyehealth.result;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.DataDetailAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoBioModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoSlitLampModel;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.widget.DataDetailView;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;

import java.util.List;

/**
 * This activity has no presenter. Every view field below is assigned by
 * SpecifyStudentDetailActivity_ViewBinding and set back to null by its unbind.
 */
public class SpecifyStudentDetailActivity extends BaseWrapperActivity {

    @BindView(R.id.data_detail_ddv_version)
    DataDetailView ddvVersion;
    @BindView(R.id.data_detail_ddv_diopter)
    DataDetailView ddvDiopter;
    @BindView(R.id.data_detail_ddv_xsrs)
    DataDetailView ddvXsrs;
    @BindView(R.id.data_detail_ddv_lxd)
    DataDetailView ddvLxd;
    @BindView(R.id.data_detail_ddv_boi_measure)
    DataDetailView ddvBio;


    @BindView(R.id.include_title)
    RelativeLayout rlTitle;
    @BindView(R.id.title_tv_title)
    TextView tvTitle;
    @BindView(R.id.title_tv_clear_data)
    TextView tvClearData;

    @Override
    public BasePresenter getPresenter() {
        // No presenter is used, so the bind hook below has nothing to attach.
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_result_detail;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void onInit() {
        ImmersionBarUtil.getBase(this).autoDarkModeEnable(true).init();
        // On API levels above 18 the title bar gets a top margin equal to the status-bar height,
        // so it sits below the status bar instead of under it.
        if (Build.VERSION.SDK_INT > 18) {
            int statusHeight = ScreenUtil.getStatusHeight(this);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rlTitle.getLayoutParams();
            layoutParams.setMargins(0, statusHeight, 0, 0);
            rlTitle.setLayoutParams(layoutParams);
        }
        tvTitle.setText(R.string.screen_data_detail);
        // The shared title layout's clear-data action is hidden because this screen only displays
        // data.
        tvClearData.setVisibility(View.GONE);

        ScreeningPlanInfoModel planInfoModel = DataCenter.getInstance().getPlanInfoModel();
        // Without a record the screen keeps only its title, and none of the fields or sections
        // below are filled.
        if (planInfoModel == null) return;
        // initDefault runs on the record before any getter reads it. In the header, sex 1 picks
        // the first label and every other value, including 0, picks the second. A birthday longer
        // than 10 characters is cut to its first 10, so a 19-character date-time keeps only its
        // first 10 characters. A null or shorter birthday passes through unchanged.
        planInfoModel.initDefault();

        ((TextView) findViewById(R.id.result_detail_tv_name)).setText(planInfoModel.getStudentName());
        ((TextView) findViewById(R.id.result_detail_tv_gender)).setText(planInfoModel.getSex() == 1 ? "男" : "女");
        ((TextView) findViewById(R.id.result_detail_tv_date)).setText(planInfoModel.getBirthday() == null ||
                planInfoModel.getBirthday().length() <= 10 ?
                planInfoModel.getBirthday() : planInfoModel.getBirthday().substring(0, 10));

        // Rows are addressed by fixed index, so these lists must already hold at least 2, 4, 2, 5
        // and 12 items in that order. A shorter list throws IndexOutOfBoundsException. In every
        // setTwoValue call the left-side getter fills the first slot.
        List<DataDetailAdapter.DataDetailItem> versionDataSrc = ddvVersion.getDataSrc();
        List<DataDetailAdapter.DataDetailItem> diopterDataSrc = ddvDiopter.getDataSrc();
        List<DataDetailAdapter.DataDetailItem> xsrsDataSrc = ddvXsrs.getDataSrc();
        List<DataDetailAdapter.DataDetailItem> lxdDataSrc = ddvLxd.getDataSrc();
        List<DataDetailAdapter.DataDetailItem> bioDataSrc = ddvBio.getDataSrc();

        //set version
        if (planInfoModel.getIsAbnormalVersion() == 1) {
            // The highlight depends only on the flag, not on whether the rows below receive
            // values.
            ddvVersion.setHighlight();
        }
        versionDataSrc.get(0).setTwoValue(planInfoModel.getNakedVisionLeft(), planInfoModel.getNakedVisionRight());
        versionDataSrc.get(1).setTwoValue(planInfoModel.getCvaLeft(), planInfoModel.getCvaRight());
        ddvVersion.update();

        //set diopter
        if (planInfoModel.getIsAbnormalDiopter() == 1) {
            ddvDiopter.setHighlight();
        }
        diopterDataSrc.get(0).setTwoValue(planInfoModel.getOneLeftDs(), planInfoModel.getOneRightDs());
        diopterDataSrc.get(1).setTwoValue(planInfoModel.getOneLeftDc(), planInfoModel.getOneRightDc());
        diopterDataSrc.get(2).setTwoValue(planInfoModel.getOneLeftAxis(), planInfoModel.getOneRightAxis());
        diopterDataSrc.get(3).setTwoValue(planInfoModel.getOneLeftSe(), planInfoModel.getOneRightSe());
        ddvDiopter.update();

        //set xsrs
        if (planInfoModel.getIsAbnormalXsRs() == 1) {
            ddvXsrs.setHighlight();
        }
        xsrsDataSrc.get(0).setTwoValue(planInfoModel.getStrabismusLeft(), planInfoModel.getStrabismusRight());
        xsrsDataSrc.get(1).setTwoValue(planInfoModel.getAmblyopiaLeft(), planInfoModel.getAmblyopiaRight());
        ddvXsrs.update();

        //set lxd
        if (planInfoModel.getIsAbnormalSlitLamp() == 1) {
            ddvLxd.setHighlight();
        }
        // When there is no slit-lamp record the rows are neither filled nor refreshed, although
        // the highlight above may still be on.
        ScreeningPlanInfoSlitLampModel slitLamp = planInfoModel.getScreeningPlanInfoSlitLamp();
        if (slitLamp != null) {
            lxdDataSrc.get(0).setTwoValue(slitLamp.getEyelidLeft(), slitLamp.getEyelidRight());
            lxdDataSrc.get(1).setTwoValue(slitLamp.getConjunctivaLeft(), slitLamp.getConjunctivaRight());
            lxdDataSrc.get(2).setTwoValue(slitLamp.getCorneaLeft(), slitLamp.getCorneaRight());
            lxdDataSrc.get(3).setTwoValue(slitLamp.getAtriaLeft(), slitLamp.getAtriaRight());
            lxdDataSrc.get(4).setTwoValue(slitLamp.getLensLeft(), slitLamp.getLensRight());
            ddvLxd.update();
        }

        //set bio
        if (planInfoModel.getIsAbnormalBio() == 1) {
            ddvBio.setHighlight();
        }
        // The bio record gets initDefault before its getters are read, and when the record is
        // absent the section is left as it was.
        ScreeningPlanInfoBioModel planInfoBio = planInfoModel.getScreeningPlanInfoBio();
        if (planInfoBio != null) {
            planInfoBio.initDefault();
        }
        if (planInfoBio != null) {
            // Each row puts the Os getter in the first slot and the matching Od getter in the
            // second.
            bioDataSrc.get(0).setTwoValue(planInfoBio.getBioOsAone(), planInfoBio.getBioOdAone());
            bioDataSrc.get(1).setTwoValue(planInfoBio.getBioOsAtwo(), planInfoBio.getBioOdAtwo());
            bioDataSrc.get(2).setTwoValue(planInfoBio.getBioOsAl(), planInfoBio.getBioOdAl());
            bioDataSrc.get(3).setTwoValue(planInfoBio.getBioOsCct(), planInfoBio.getBioOdCct());
            bioDataSrc.get(4).setTwoValue(planInfoBio.getBioOsAd(), planInfoBio.getBioOdAd());
            bioDataSrc.get(5).setTwoValue(planInfoBio.getBioOsAst(), planInfoBio.getBioOdAst());
            bioDataSrc.get(6).setTwoValue(planInfoBio.getBioOsK1(), planInfoBio.getBioOdK1());
            bioDataSrc.get(7).setTwoValue(planInfoBio.getBioOsK2(), planInfoBio.getBioOdK2());
            bioDataSrc.get(8).setTwoValue(planInfoBio.getBioOsLt(), planInfoBio.getBioOdLt());
            bioDataSrc.get(9).setTwoValue(planInfoBio.getBioOsPd(), planInfoBio.getBioOdPd());
            bioDataSrc.get(10).setTwoValue(planInfoBio.getBioOsVt(), planInfoBio.getBioOdVt());
            bioDataSrc.get(11).setTwoValue(planInfoBio.getBioOsWtw(), planInfoBio.getBioOdWtw());
            ddvBio.update();
        }
    }

    @OnClick(R.id.title_rl_icon_back)
    public void onViewClicked(View view) {
        // finish closes this screen, and the id check stops any other view routed to this handler
        // from doing so.
        if (view.getId() == R.id.title_rl_icon_back) {
            finish();
        }
    }
}
