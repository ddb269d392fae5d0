package com.elsania.eyehealth.other;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.ButtonUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.util.BioUtil;
import com.elsania.device.http.entity.AskData;
import com.elsania.device.http.entity.Hydata;
import com.elsania.device.http.entity.SWdata;
import com.elsania.device.http.entity.SysData;
import com.elsania.device.http.zeiss.ZeissData;
import com.elsania.device.http.zeiss.ZeissHttpCenter;
import com.elsania.device.netshare.NetShareZeissCenter;
import com.elsania.device.netshare.ZeissExportEntity;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.BioMeasureInputAdapter;
import com.elsania.eyehealth.adapter.entity.BioMeasureInputEntity;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.CommitData;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoBioModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.utils.ScreenUtil;
import com.elsania.eyehealth.common.utils.SoftKeyBoardListener;
import com.elsania.eyehealth.physique.PhysiqueCommonActivity;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Biometric measurement input screen.
 */
public class BioMeasureActivity extends PhysiqueCommonActivity {

    public boolean isNotReplay = true;
    @BindView(R.id.iv_user_icon)
    public ImageView ivUserIcon;
    @BindView(R.id.rv_bio_measure)
    RecyclerView rvDataInput;
    @BindView(R.id.bio_cd_list)
    CardView cvList;
    private ArrayList<BioMeasureInputEntity> list;
    private ScreeningPlanInfoModel infoModel;
    private BioMeasureInputAdapter adapter;
    private boolean isManual = false;
    private int saveType;
    private String currentScreenMachine;
    @BindView(R.id.llHint)
    LinearLayout llHint;
    @BindView(R.id.tvStart2)
    TextView tvGetData;

    // dialog asking for the reason of missing items
    private Dialog addReasonDialog;

    private EditText etReason;

    // commit data the reason dialog currently submits
    private CommitData<ScreeningPlanInfoModel> reasonCommitData;

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_bio_measure;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {}

    @Override
    public void onInit() {
        saveType = getIntent().getIntExtra("saveType", 0);
        tvTitle.setText(R.string.bio_measure);
        ivUserIcon.setImageResource(R.drawable.bg_bio_measure);
        findViewById(R.id.title_tv_clear_data).setVisibility(View.GONE);
        ((Button) findViewById(R.id.btn_commit)).setText(R.string.setting_eyes_submit);
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                infoModel = DataCenter.getInstance().getPlanInfoModel();
                if (infoModel != null) {
                    tvUserName.setText(infoModel.getStudentName());
                    tvUserGender.setText(infoModel.getSex() == 1 ? "\u7537" : "\u5973");
                    tvUserAge.setText(String.valueOf(infoModel.getAge()));
                }
            } else {
                StudentEntity.ScreeningStudentLocalEntity student = DataCenter.getInstance().getStudentLocalEntity();
                if (student != null) {
                    tvUserName.setText(student.getStudentName());
                    tvUserGender.setText(student.getSex() == 1 ? "\u7537" : "\u5973");
                    tvUserAge.setText(String.valueOf(student.getAge()));
                }
            }
        }
        currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_axial_hand))) {
            isManual = true;
        }

        list = new ArrayList<>();
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.axial_length)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_thickness)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.chamber_depth)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.lens_thickness)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.vitreous_thickness)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_k1)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_k2)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_r1)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.corneal_curvature_r2)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.axial_1), false));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.axial_2), false));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.acd)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.eye_pupil_size)));
        list.add(new BioMeasureInputEntity(isManual ? 1 : 0, getString(R.string.white_2_white_distance)));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvDataInput.setLayoutManager(layoutManager);
        adapter = new BioMeasureInputAdapter(this, list);
        rvDataInput.setAdapter(adapter);
        initKeyListener();
        EventBus.getDefault().register(this);

        boolean ifNeedGetData = false;
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss))) {
            ifNeedGetData = true;
            ZeissHttpCenter.getInstance().setCallback(callback);
        }
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss_usb))) {
            ifNeedGetData = true;
            NetShareZeissCenter.getInstance().setCallback(netSharedCallback);
        }
        if (ifNeedGetData) {
            llHint.setVisibility(View.VISIBLE);
            tvGetData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getZeissData();
                }
            });
        }
        tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String ss = "{\n" +
                        "        \"id\": 1001,\n" +
                        "        \"jsonrpc\": \"2.0\",\n" +
                        "        \"method\": \"submitAxisResult\",\n" +
                        "        \"params\": {\n" +
                        "            \"devSerialNumber\": \"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd`\ufffd\ufffd\\u000e\ufffd\ufffd\ufffdW(\ufffdO\",\n" +
                        "            \"patInfo\": {\n" +
                        "                \"contact\": \"\",\n" +
                        "                \"dateOfBirth\": \"1980-01-01\",\n" +
                        "                \"id\": \"PID20220822-08F0E3A1\",\n" +
                        "                \"memo\": \"\",\n" +
                        "                \"name\": \"Bat\",\n" +
                        "                \"sex\": \"M\"\n" +
                        "            },\n" +
                        "            \"studyInfo\": [\n" +
                        "                {\n" +
                        "                    \"alInfo\": [\n" +
                        "                    ],\n" +
                        "                    \"ccInfo\": {\n" +
                        "                        \"ast\": {\n" +
                        "                            \"cd\": \"0.30\",\n" +
                        "                            \"deg\": \"6\"\n" +
                        "                        },\n" +
                        "                        \"k1\": {\n" +
                        "                            \"cd\": \"42.22\",\n" +
                        "                            \"deg\": \"6\"\n" +
                        "                        },\n" +
                        "                        \"k2\": {\n" +
                        "                            \"cd\": \"41.92\",\n" +
                        "                            \"deg\": \"96\"\n" +
                        "                        },\n" +
                        "                        \"se\": \"42.07\"\n" +
                        "                    },\n" +
                        "                    \"dateTime\": \"2022-08-22 15:36:44\",\n" +
                        "                    \"eye\": \"OS\",\n" +
                        "                    \"pdInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"px\": \"0.17\",\n" +
                        "                            \"py\": \"1.51\"\n" +
                        "                        },\n" +
                        "                        \"pd\": \"5.74\"\n" +
                        "                    },\n" +
                        "                    \"type\": \"phakic\",\n" +
                        "                    \"wtwInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"lx\": \"\",\n" +
                        "                            \"ly\": \"1.58\"\n" +
                        "                        },\n" +
                        "                        \"wtw\": \"7.56\"\n" +
                        "                    }\n" +
                        "                },\n" +
                        "                {\n" +
                        "                    \"alInfo\": [\n" +
                        "                        {\n" +
                        "                            \"acd\": \"1\",\n" +
                        "                            \"al\": \"28.14\",\n" +
                        "                            \"cct\": \"2\",\n" +
                        "                            \"lt\": \"\"\n" +
                        "                        },\n" +
                        "                        {\n" +
                        "                            \"acd\": \"1\",\n" +
                        "                            \"al\": \"28.14\",\n" +
                        "                            \"cct\": \"\",\n" +
                        "                            \"lt\": \"\"\n" +
                        "                        },\n" +
                        "                        {\n" +
                        "                            \"acd\": \"\",\n" +
                        "                            \"al\": \"28.14\",\n" +
                        "                            \"cct\": \"\",\n" +
                        "                            \"lt\": \"\"\n" +
                        "                        }\n" +
                        "                    ],\n" +
                        "                    \"ccInfo\": {\n" +
                        "                        \"ast\": {\n" +
                        "                            \"cd\": \"0.48\",\n" +
                        "                            \"deg\": \"172\"\n" +
                        "                        },\n" +
                        "                        \"k1\": {\n" +
                        "                            \"cd\": \"42.51\",\n" +
                        "                            \"deg\": \"172\"\n" +
                        "                        },\n" +
                        "                        \"k2\": {\n" +
                        "                            \"cd\": \"42.04\",\n" +
                        "                            \"deg\": \"82\"\n" +
                        "                        },\n" +
                        "                        \"se\": \"42.27\"\n" +
                        "                    },\n" +
                        "                    \"dateTime\": \"2022-08-22 15:36:44\",\n" +
                        "                    \"eye\": \"OD\",\n" +
                        "                    \"pdInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"px\": \"0.23\",\n" +
                        "                            \"py\": \"1.62\"\n" +
                        "                        },\n" +
                        "                        \"pd\": \"5.86\"\n" +
                        "                    },\n" +
                        "                    \"type\": \"phakic\",\n" +
                        "                    \"wtwInfo\": {\n" +
                        "                        \"offset\": {\n" +
                        "                            \"lx\": \"0.00\",\n" +
                        "                            \"ly\": \"0.00\"\n" +
                        "                        },\n" +
                        "                        \"wtw\": \"0.00\"\n" +
                        "                    }\n" +
                        "                }\n" +
                        "            ],\n" +
                        "            \"studyName\": \"20220822153644\",\n" +
                        "            \"token\": \"\"\n" +
                        "        }\n" +
                        "    }";
                SysData sysData = new Gson().fromJson(ss, SysData.class);
            }
        });
    }

    private void setZeissDataUI(ZeissData zeissData) {
        list.get(0).setLeft(zeissData.getL_axial_length_mean());
        list.get(2).setLeft(zeissData.getL_acd_mean());
        list.get(5).setLeft(BioUtil.convertRK(zeissData.getL_radius_r1()));
        list.get(6).setLeft(BioUtil.convertRK(zeissData.getL_radius_r2()));
        list.get(7).setLeft(zeissData.getL_radius_r1());
        list.get(8).setLeft(zeissData.getL_radius_r2());
        list.get(9).setLeft(zeissData.getL_radius_r1_axis());
        list.get(10).setLeft(zeissData.getL_radius_r2_axis());
        list.get(13).setLeft(zeissData.getL_wtw_mean());

        list.get(0).setRight(zeissData.getR_axial_length_mean());
        list.get(2).setRight(zeissData.getR_acd_mean());
        list.get(5).setRight(BioUtil.convertRK(zeissData.getR_radius_r1()));
        list.get(6).setRight(BioUtil.convertRK(zeissData.getR_radius_r2()));
        list.get(7).setRight(zeissData.getR_radius_r1());
        list.get(8).setRight(zeissData.getR_radius_r2());
        list.get(9).setRight(zeissData.getR_radius_r1_axis());
        list.get(10).setRight(zeissData.getR_radius_r2_axis());
        list.get(13).setRight(zeissData.getR_wtw_mean());

        adapter.notifyDataSetChanged();
    }


    private void setZeissUsbDataUI(ZeissExportEntity zeissData) {
        list.get(0).setLeft(zeissData.getOsAl());
        list.get(2).setLeft(zeissData.getOsAcd());
        list.get(5).setLeft(zeissData.getOsK1());
        list.get(6).setLeft(zeissData.getOsK2());
        list.get(7).setLeft(BioUtil.convertRK(zeissData.getOsK1()));
        list.get(8).setLeft(BioUtil.convertRK(zeissData.getOsK2()));
        list.get(9).setLeft(zeissData.getOsAx());
        list.get(13).setLeft(zeissData.getOsWtw());

        list.get(0).setRight(zeissData.getOdAl());
        list.get(2).setRight(zeissData.getOdAcd());
        list.get(5).setRight(zeissData.getOdK1());
        list.get(6).setRight(zeissData.getOdK2());
        list.get(7).setRight(BioUtil.convertRK(zeissData.getOdK1()));
        list.get(8).setRight(BioUtil.convertRK(zeissData.getOdK2()));
        list.get(9).setRight(zeissData.getOdAx());
        list.get(13).setRight(zeissData.getOdWtw());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAskPostData(AskData askData) {
        if (!askData.isOsEmpty()) {
            list.get(0).setLeft(String.valueOf(askData.getOsAL()));
            list.get(5).setLeft(askData.getOsK1V());
            list.get(6).setLeft(askData.getOsK2V());
            list.get(7).setLeft(BioUtil.convertRK(askData.getOsK1V()));
            list.get(8).setLeft(BioUtil.convertRK(askData.getOsK2V()));
            list.get(9).setLeft(askData.getOsK1D());
            list.get(10).setLeft(askData.getOsK2D());
            list.get(11).setLeft(askData.getOsAstV());
            list.get(12).setLeft(String.valueOf(askData.getOsPD()));
            list.get(13).setLeft(String.valueOf(askData.getOsWTW()));
        }
        if (!askData.isOdEmpty()) {
            list.get(0).setRight(String.valueOf(askData.getOdAL()));
            list.get(5).setRight(askData.getOdK1V());
            list.get(6).setRight(askData.getOdK2V());
            list.get(7).setRight(BioUtil.convertRK(askData.getOdK1V()));
            list.get(8).setRight(BioUtil.convertRK(askData.getOdK2V()));
            list.get(9).setRight(askData.getOdK1D());
            list.get(10).setRight(askData.getOdK2D());
            list.get(11).setRight(askData.getOdAstV());
            list.get(12).setRight(String.valueOf(askData.getOdPD()));
            list.get(13).setRight(String.valueOf(askData.getOdWTW()));
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHYPostData(SWdata data) {

        List<SWdata.ClinicResult> hydataList = data.getClinicResult();
        if (hydataList == null || hydataList.isEmpty() || hydataList.get(0) == null) {
            ToastUtils.showShort("\u6570\u636e\u6709\u8bef");
            return;
        }
        list.get(0).setLeft(hydataList.get(0).getLAL());
        list.get(1).setLeft(hydataList.get(0).getLCCT());
        list.get(2).setLeft(hydataList.get(0).getLAD());
        list.get(3).setLeft(hydataList.get(0).getLLT());
        list.get(4).setLeft(hydataList.get(0).getLVT());
        list.get(5).setLeft(hydataList.get(0).getLK1());
        list.get(6).setLeft(hydataList.get(0).getLK2());
        list.get(7).setLeft(hydataList.get(0).getLR1());
        list.get(8).setLeft(hydataList.get(0).getLR2());

        list.get(9).setLeft(hydataList.get(0).getLA1());
        list.get(10).setLeft(hydataList.get(0).getLA2());
        list.get(11).setLeft(hydataList.get(0).getLAST());
        list.get(12).setLeft(hydataList.get(0).getLPupil());
        list.get(13).setLeft(hydataList.get(0).getLWTW());

        list.get(0).setRight(hydataList.get(0).getRAL());
        list.get(1).setRight(hydataList.get(0).getRCCT());
        list.get(2).setRight(hydataList.get(0).getRAD());
        list.get(3).setRight(hydataList.get(0).getRLT());
        list.get(4).setRight(hydataList.get(0).getRVT());
        list.get(5).setRight(hydataList.get(0).getRK1());
        list.get(6).setRight(hydataList.get(0).getRK2());
        list.get(7).setRight(hydataList.get(0).getRR1());
        list.get(8).setRight(hydataList.get(0).getRR2());
        list.get(9).setRight(hydataList.get(0).getRA1());
        list.get(10).setRight(hydataList.get(0).getRA2());
        list.get(11).setRight(hydataList.get(0).getRAST());
        list.get(12).setRight(hydataList.get(0).getRPupil());
        list.get(13).setRight(hydataList.get(0).getRWTW());
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHYPostData(Hydata data) {
        if (data.getLeftEye() != null) {
            list.get(0).setLeft(Utils.formatDecimal(2, data.getLeftEye().getAxial()));
            list.get(5).setLeft(setNotNull(data.getLeftEye().getK1()));
            list.get(6).setLeft(setNotNull(data.getLeftEye().getK2()));
            list.get(7).setLeft(setNotNull(data.getLeftEye().getR1()));
            list.get(8).setLeft(setNotNull(data.getLeftEye().getR2()));
            list.get(9).setLeft(setNotNull(data.getLeftEye().getDeg1()));
            list.get(10).setLeft(setNotNull(data.getLeftEye().getDeg2()));
            list.get(11).setLeft(setNotNull(data.getLeftEye().getCyl()));
        }
        if (data.getRightEye() != null) {
            list.get(0).setRight(Utils.formatDecimal(2, data.getRightEye().getAxial()));
            list.get(5).setRight(setNotNull(data.getRightEye().getK1()));
            list.get(6).setRight(setNotNull(data.getRightEye().getK2()));
            list.get(7).setRight(setNotNull(data.getRightEye().getR1()));
            list.get(8).setRight(setNotNull(data.getRightEye().getR2()));
            list.get(9).setRight(setNotNull(data.getRightEye().getDeg1()));
            list.get(10).setRight(setNotNull(data.getRightEye().getDeg2()));
            list.get(11).setRight(setNotNull(data.getRightEye().getCyl()));
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getSysPostData(SysData data) {
        ToastUtils.showShort("\u63a5\u6536\u5230\u6570\u636e");
        String aL = "",
                CCT = "",
                AD = "",
                LT = "",
                k1 = "",
                k2 = "",
                deg1 = "",
                deg2 = "",
                astignmatism = "",
                pupil = "",
                wtw = "",
                aL_r = "",
                wtw_r = "",
                CCT_r = "",
                AD_r = "",
                LT_r = "",
                k1_r = "",
                k2_r = "",
                deg1_r = "",
                deg2_r = "",
                astignmatism_r = "",
                pupil_r = "";
        try {
            ArrayList<SysData.StudyInfo> infoArrayList = data.getParams().getStudyInfo();
            for (int i = 0; i < infoArrayList.size(); i++) {
                SysData.StudyInfo info = infoArrayList.get(i);
                if (TextUtils.equals("OS", info.getEye())) {
                    // left eye
                    SysData.AlInfo alInfo = getAlAvg(info.getAlInfo());
                    if (alInfo != null) {
                        CCT = alInfo.getCct();
                        AD = alInfo.getAcd();
                        LT = alInfo.getLt();
                        aL = alInfo.getAl();
                    }
                    SysData.CcInfo ccInfo = info.getCcInfo();
                    k1 = ccInfo.getK1().getCd();
                    deg1 = ccInfo.getK1().getDeg();
                    k2 = ccInfo.getK2().getCd();
                    deg2 = ccInfo.getK2().getDeg();
                    astignmatism = ccInfo.getAst().getCd();
                    pupil = info.getPdInfo().getPd();
                    wtw = info.getWtwInfo().getWtw();

                } else if (TextUtils.equals("OD", info.getEye())) {
                    // right eye
                    SysData.AlInfo alInfo = getAlAvg(info.getAlInfo());
                    if (alInfo != null) {
                        CCT_r = alInfo.getCct();
                        AD_r = alInfo.getAcd();
                        LT_r = alInfo.getLt();
                        aL_r = alInfo.getAl();
                    }

                    SysData.CcInfo ccInfo = info.getCcInfo();
                    k1_r = ccInfo.getK1().getCd();
                    deg1_r = ccInfo.getK1().getDeg();
                    k2_r = ccInfo.getK2().getCd();
                    deg2_r = ccInfo.getK2().getDeg();
                    astignmatism_r = ccInfo.getAst().getCd();
                    pupil_r = info.getPdInfo().getPd();
                    wtw_r = info.getWtwInfo().getWtw();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        list.get(0).setLeft(aL);
        list.get(1).setLeft(CCT);
        list.get(2).setLeft(AD);
        list.get(3).setLeft(LT);
        list.get(4).setLeft("");
        list.get(5).setLeft(k1);
        list.get(6).setLeft(k2);
        list.get(7).setLeft(BioUtil.convertRK(k1));
        list.get(8).setLeft(BioUtil.convertRK(k2));
        list.get(9).setLeft(deg1);
        list.get(10).setLeft(deg2);
        list.get(11).setLeft(astignmatism);
        list.get(12).setLeft(pupil);
        list.get(13).setLeft(wtw);

        list.get(0).setRight(aL_r);
        list.get(1).setRight(CCT_r);
        list.get(2).setRight(AD_r);
        list.get(3).setRight(LT_r);
        list.get(4).setRight("");
        list.get(5).setRight(k1_r);
        list.get(6).setRight(k2_r);
        list.get(7).setRight(BioUtil.convertRK(k1_r));
        list.get(8).setRight(BioUtil.convertRK(k2_r));
        list.get(9).setRight(deg1_r);
        list.get(10).setRight(deg2_r);
        list.get(11).setRight(astignmatism_r);
        list.get(12).setRight(pupil_r);
        list.get(13).setRight(wtw_r);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss))) {
            ZeissHttpCenter.getInstance().removeCallback();
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss_usb))) {
            NetShareZeissCenter.getInstance().removeCallback();
        }
    }

    public void getZeissData() {
        if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss))) {
            ZeissHttpCenter.getInstance().getZeissData();
        } else if (TextUtils.equals(currentScreenMachine, getResources().getString(R.string.machine_zeiss_usb))) {
            NetShareZeissCenter.getInstance().getShareData();
        }
    }


    private ZeissHttpCenter.CallbackUI callback = new ZeissHttpCenter.CallbackUI() {
        @Override
        public void onResponse(ZeissData zeissData) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setZeissDataUI(zeissData);
                    }
                });
            } else {
                setZeissDataUI(zeissData);
            }
        }

        @Override
        public void onResponse() {}

        @Override
        public void onFailure(Exception e) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, 3, e.getMessage());
                    }
                });
            } else {
                ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, 3, e.getMessage());
            }
        }
    };

    private NetShareZeissCenter.CallbackUI netSharedCallback = new NetShareZeissCenter.CallbackUI() {
        @Override
        public void onResponse(ZeissExportEntity shareData) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setZeissUsbDataUI(shareData);
                    }
                });
            } else {
                setZeissUsbDataUI(shareData);
            }
        }

        @Override
        public void onResponse() {}

        @Override
        public void onFailure(Exception e) {
            if (getMainLooper() != Looper.myLooper()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, 3, e.getMessage());
                    }
                });
            } else {
                ReminderDialog.getTipRemindDialog(BioMeasureActivity.this, 3, e.getMessage());
            }
        }
    };

    private String setNotNull(Object value) {
        if (value == null) {
            return "";
        } else {
            return value + "";
        }
    }

    // averages each field over the readings that contain a parsable value
    private SysData.AlInfo getAlAvg(ArrayList<SysData.AlInfo> alInfoArrayList) {
        if (alInfoArrayList == null || alInfoArrayList.isEmpty()) {
            return null;
        } else {
            SysData.AlInfo newData = new SysData.AlInfo();
            Float aLCount = 0f, CCTCount = 0f, ADCount = 0f, LTCount = 0f;
            int aLCountIndex = 0, CCTCountIndex = 0, ADCountIndex = 0, LTCountIndex = 0;
            for (int i = 0; i < alInfoArrayList.size(); i++) {
                SysData.AlInfo info = alInfoArrayList.get(i);
                if (!TextUtils.isEmpty(info.getAcd())) {
                    try {
                        Float acd = Float.valueOf(info.getAcd());
                        ADCount += acd;
                        ADCountIndex++;
                    } catch (Exception ignored) {
                    }
                }
                if (!TextUtils.isEmpty(info.getAl())) {
                    try {
                        Float al = Float.valueOf(info.getAl());
                        aLCount += al;
                        aLCountIndex++;
                    } catch (Exception ignored) {
                    }
                }
                if (!TextUtils.isEmpty(info.getCct())) {
                    try {
                        Float cct = Float.valueOf(info.getCct());
                        CCTCount += cct;
                        CCTCountIndex++;
                    } catch (Exception ignored) {
                    }
                }
                if (!TextUtils.isEmpty(info.getLt())) {
                    try {
                        Float lt = Float.valueOf(info.getLt());
                        LTCount += lt;
                        LTCountIndex++;
                    } catch (Exception ignored) {
                    }
                }
            }
            if (ADCountIndex != 0) {
                newData.setAcd(String.format("%.2f", ADCount / ADCountIndex));
            }
            if (aLCountIndex != 0) {
                newData.setAl(String.format("%.2f", aLCount / aLCountIndex));
            }
            if (CCTCountIndex != 0) {
                newData.setCct(String.format("%.2f", CCTCount / CCTCountIndex));
            }
            if (LTCountIndex != 0) {
                newData.setLt(String.format("%.2f", LTCount / LTCountIndex));
            }
            return newData;
        }
    }

    private void initKeyListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height, int realH) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cvList.getLayoutParams();
                int dp16 = ScreenUtil.getPxByDp(BioMeasureActivity.this, 18);
                layoutParams.setMargins(dp16, dp16, dp16, ScreenUtil.getPxByDp(BioMeasureActivity.this, 220));
                cvList.setLayoutParams(layoutParams);
            }

            @Override
            public void keyBoardHide(int height, int realH) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cvList.getLayoutParams();
                int dp16 = ScreenUtil.getPxByDp(BioMeasureActivity.this, 18);
                layoutParams.setMargins(dp16, dp16, dp16, dp16);
                cvList.setLayoutParams(layoutParams);
            }
        });
    }

    /*************************************************************/
    @OnClick({R.id.title_rl_icon_back, R.id.title_tv_clear_data, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_rl_icon_back:
                if (isNotEmpty()) {
                    ReminderDialog.getConfirmCancelDialog(this, getResources().getString(R.string.txt_ts),
                            getResources().getString(R.string.reminder_data_un_upload),
                            (dialog, which) -> finish());
                } else {
                    finishActivity();
                }
                break;
            case R.id.title_tv_clear_data:
                adapter.clearData();
                break;
            case R.id.btn_commit:
                if (ButtonUtils.isFastClick()) return;
                CommitData<ScreeningPlanInfoModel> commitData = prepareCommitData();
                if (!commitData.isCanUpload()) {
                    if (commitData.flag == 11) ToastUtils.showShort(commitData.outRangeHint);
                    else ToastUtils.showShort("\u6570\u636e\u6709\u8bef");
                    return;
                }
                if (saveType == 1 && DataCenter.getInstance().isNeedCheckScreenAllStyle()) {
                    showMsg(commitData);
                } else {
                    submitOrAskReason(commitData);
                }
                break;
        }
    }

    /*************************************************************/
    private CommitData<ScreeningPlanInfoModel> prepareCommitData() {
        CommitData<ScreeningPlanInfoModel> commitData = new CommitData<>(new ScreeningPlanInfoModel());
        try {
            // range check of every entered value
            for (int i = 0; i < list.size(); i++) {
                int max;
                int min;
                if (isManual) {
                    // limits for manual input
                    switch (i) {
                        case 1:
                            max = 1500;
                            min = 0;
                            break;
                        case 9:
                        case 10:
                            max = 180;
                            min = 0;
                            break;
                        case 11:
                            max = 100;
                            min = -100;
                            break;
                        default:
                            max = 100;
                            min = 0;
                    }
                } else {
                    // limits for device data
                    max = 2000;
                    min = -2000;
                }
                if (list.get(i).getLeftFloat() != null && (list.get(i).getLeftFloat() > max || list.get(i).getLeftFloat() < min)) {
                    commitData.flag = 11;
                    commitData.outRangeHint = "\u8f93\u5165\u7684\u6570\u503c\u8d85\u51fa\u8303\u56f4";
                    return commitData;
                }
                if (list.get(i).getRightFloat() != null && (list.get(i).getRightFloat() > max || list.get(i).getRightFloat() < min)) {
                    commitData.flag = 11;
                    commitData.outRangeHint = "\u8f93\u5165\u7684\u6570\u503c\u8d85\u51fa\u8303\u56f4";
                    return commitData;
                }
            }
        } catch (Exception e) {
            commitData.flag = 0;
            return commitData;
        }
        // axial length of both eyes must be filled in
        if (TextUtils.isEmpty(list.get(0).getLeft()) || TextUtils.isEmpty(list.get(0).getRight()))
            commitData.flag = 1;
        ScreeningPlanInfoBioModel screeningPlanInfoBioModel = new ScreeningPlanInfoBioModel();
        screeningPlanInfoBioModel.setBioOsAl(list.get(0).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdAl(list.get(0).getRightFloat());
        screeningPlanInfoBioModel.setBioOsCct(list.get(1).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdCct(list.get(1).getRightFloat());
        screeningPlanInfoBioModel.setBioOsAd(list.get(2).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdAd(list.get(2).getRightFloat());
        screeningPlanInfoBioModel.setBioOsLt(list.get(3).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdLt(list.get(3).getRightFloat());
        screeningPlanInfoBioModel.setBioOsVt(list.get(4).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdVt(list.get(4).getRightFloat());
        screeningPlanInfoBioModel.setBioOsK1(list.get(5).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdK1(list.get(5).getRightFloat());
        screeningPlanInfoBioModel.setBioOsK2(list.get(6).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdK2(list.get(6).getRightFloat());
        screeningPlanInfoBioModel.setBioOsR1(list.get(7).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdR1(list.get(7).getRightFloat());
        screeningPlanInfoBioModel.setBioOsR2(list.get(8).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdR2(list.get(8).getRightFloat());
        screeningPlanInfoBioModel.setBioOsAone(list.get(9).getLeftInteger());
        screeningPlanInfoBioModel.setBioOdAone(list.get(9).getRightInteger());
        screeningPlanInfoBioModel.setBioOsAtwo(list.get(10).getLeftInteger());
        screeningPlanInfoBioModel.setBioOdAtwo(list.get(10).getRightInteger());
        screeningPlanInfoBioModel.setBioOsAst(list.get(11).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdAst(list.get(11).getRightFloat());
        screeningPlanInfoBioModel.setBioOsPd(list.get(12).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdPd(list.get(12).getRightFloat());
        screeningPlanInfoBioModel.setBioOsWtw(list.get(13).getLeftFloat());
        screeningPlanInfoBioModel.setBioOdWtw(list.get(13).getRightFloat());
        screeningPlanInfoBioModel.setCreateUser(DataCenter.getInstance().getUserData().getUser().getId());
        screeningPlanInfoBioModel.setBioDeviceName(DataCenter.getInstance().getCurrentScreenMachine().replace("(U\u76d8)", ""));
        screeningPlanInfoBioModel.setBioDeviceNo(DataCenter.getInstance().getDeviceType());
        screeningPlanInfoBioModel.setSaveType(saveType);
        screeningPlanInfoBioModel.setStudentCard(student.getCardNo());
        commitData.data.setBioExamineDate(CommonDateUtil.getCurrentDate());
        commitData.data.setDataBio(screeningPlanInfoBioModel);
        return commitData;
    }

    private void submitOrAskReason(CommitData<ScreeningPlanInfoModel> commitData) {
        if (commitData.shouldShowReason()) {
            showAddReasonDialog(commitData);
        } else {
            submitWithReason(commitData, null);
        }
    }

    private void submitWithReason(CommitData<ScreeningPlanInfoModel> commitData, String reason) {
        submitByLinkStyle(commitData, reason);
    }

    private void submitByLinkStyle(CommitData<ScreeningPlanInfoModel> commitData, String outRangeHint) {
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            commitDataStyleLocal(commitData.data, outRangeHint);
        } else {
            commitDataStyleWifi(commitData.data, outRangeHint);
        }
    }

    private void commitDataStyleLocal(ScreeningPlanInfoModel data, String outRangeHint) {
        ScreeningPlanInfoBioModel bioModel = data.getScreeningPlanInfoBio();
        bioModel.setBioReason(outRangeHint);
        if (!isNotReplay) return;
        showLoading();
        isNotReplay = false;
        Api.getApiService().uploadBioInfo(String.valueOf(DataCenter.getInstance().getUserData().getUser().getId()), saveType, bioModel)
                .compose(RxHelper.io_main()).subscribe(new CommonObserver<BaseResponse>() {
            @Override
            protected void onError(String msg) {
                isNotReplay = true;
                hideLoading();
                showMessage(TextUtils.isEmpty(msg) ? Utils.getApp().getResources().getString(R.string.text_internet_error) : msg);
            }

            @Override
            protected void onSuccess(BaseResponse result) {
                isNotReplay = true;
                hideLoading();
                if (result.succeed()) {
                    ToastUtils.showShort(R.string.reminder_upload_success);
                    finish();
                } else if (result.resultCode == 10) {
                    showRemind(result.message);
                    finish();
                } else
                    showMessage(TextUtils.isEmpty(result.message) ? "\u4e0a\u4f20\u5931\u8d25" : result.message);
            }
        });
    }

    public boolean isNotEmpty(){
        if(TextUtils.isEmpty(list.get(0).getLeft()) && TextUtils.isEmpty(list.get(0).getRight())){
            return false;
        }else {
            return true;
        }
    }

    private void commitDataStyleWifi(ScreeningPlanInfoModel data, String outRangeHint) {
        if (!isNotReplay) return;
        showLoading();
        isNotReplay = false;
        try {
            if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                data.getScreeningPlanInfoBio().setBioReason(outRangeHint);
                if (SgApp.getCurrentDirectStyle() != SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    infoModel = new ScreeningPlanInfoModel(DataCenter.getInstance().getStudentLocalEntity().getCardNo());
                }
                infoModel.setBioExamineDate(CommonDateUtil.getCurrentDate());
                infoModel.setScreeningPlanInfoBio(data.getScreeningPlanInfoBio());
                infoModel.setBioStatus(1);
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    // screening data is stored locally
                    ScreeningPlanInfoCrud.upgradeWithSave(infoModel, 0, 0, 0, 1, 0);
                    ToastUtils.showToast("\u63d0\u4ea4\u6570\u636e\u6210\u529f");
                    hideLoading();
                    finish();
                } else {
                    new UploadInfoModel().uploadInfoWithType(infoModel,
                            5,
                            new UploadInfoModel.Callback() {
                                @Override
                                public void onError(String msg) {
                                    isNotReplay = true;
                                    hideLoading();
                                    showMessage(Utils.getApp().getResources().getString(R.string.text_internet_error));
                                }

                                @Override
                                public void onSuccess(ResponsePhysique<EasyBean> result) {
                                    isNotReplay = true;
                                    hideLoading();
                                    ToastUtils.showToast(result.succeed() && TextUtils.isEmpty(result.getMessage()) ? "\u63d0\u4ea4\u6570\u636e\u6210\u529f" : result.getMessage());
                                    if (result.succeed()) {
                                        finishActivity();
                                    }
                                }
                            });
                }
            }
        } catch (Exception e) {
            isNotReplay = true;
            hideLoading();
            showMessage(Utils.getApp().getResources().getString(R.string.text_data_format_error));
            LogUtils.d("saveVisionResult e : " + e);
        }
    }

    private void showAddReasonDialog(final CommitData<ScreeningPlanInfoModel> model) {
        reasonCommitData = model;

        if (addReasonDialog == null) {
            addReasonDialog = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_reason, null);
            addReasonDialog.setContentView(view);
            addReasonDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            etReason = view.findViewById(R.id.reason_et);
            view.findViewById(R.id.reason_btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(addReasonDialog);
                }
            });
            view.findViewById(R.id.reason_btn_ensure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String reason = etReason.getText().toString().trim();
                    if (TextUtils.isEmpty(reason)) {
                        ToastUtils.showToast("\u8bf7\u8f93\u5165\u7f3a\u9879\u539f\u56e0");
                    } else {
                        submitWithReason(reasonCommitData, reason);
                    }
                }
            });

            addReasonDialog.setCancelable(false);
            addReasonDialog.setCanceledOnTouchOutside(false);
            addReasonDialog.getWindow().setGravity(Gravity.CENTER);
        }

        if (addReasonDialog != null) {
            addReasonDialog.show();
        }

    }

    public QMUIDialog showMsg(CommitData<ScreeningPlanInfoModel> commitData) {
        return new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(Utils.getApp().getResources().getString(R.string.txt_ts))
                .setMessage(Utils.getApp().getResources().getString(R.string.txt_toconfirm))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.text_cancel), (dialog, index) -> dialog.dismiss()))
                .addAction(new QMUIDialogAction(Utils.getApp().getResources().getString(R.string.setting_eyes_submit), (dialog, index) -> {
                    submitOrAskReason(commitData);
                    dialog.dismiss();
                }))
                .show();
    }
}
