/*
 * Scans a student card code with the camera, resolves it to a student through ZxingPresenter, then
 * opens the check screen chosen by the TOWHICH extra. The toWhich value drives the title, whether
 * the scanner starts at once, and where startNextActivity sends the user. For toWhich 0, the
 * camera starts only after the eye-type dialog has stored a choice in DataCenter. Scanned text is
 * passed to one of three presenter lookups, chosen by SgApp's link and direct style. The presenter
 * is given this activity as its IZxing view, and the overridden IZxing methods show reminders, the
 * check-all result dialogs and the next screen. The search icon opens SearchFromDbActivity with
 * request code 666, and its result either routes at once or starts a local lookup.
 */
package com.elsania.eyehealth.zxing;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.szx.simplescanner.zbar.Result;
import cn.szx.simplescanner.zbar.ZBarScannerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.elsania.common.base.BaseWrapperActivity;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.util.AppUtils;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.ToastUtils;
import com.elsania.device.analysize.util.AESSzUtils;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.adapter.CheckAllItemsAdapter;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.common.entity.AiweishiVisionBusEntity;
import com.elsania.eyehealth.common.entity.CheckAllData;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.common.widget.ImmersionBarUtil;
import com.elsania.eyehealth.common.widget.ReminderTwoActionDialog;
import com.elsania.eyehealth.common.widget.ViewFinderView;
import com.elsania.eyehealth.diopter.DiopterMoTingActivity;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.elsania.eyehealth.diopter.RefJarMgr;
import com.elsania.eyehealth.ocular.OcularActivity;
import com.elsania.eyehealth.other.BioMeasureActivity;
import com.elsania.eyehealth.other.EyePressureActivity;
import com.elsania.eyehealth.other.StrabismusActivity;
import com.elsania.eyehealth.other.VisionInfantActivity;
import com.elsania.eyehealth.other.VisualPerformanceActivity;
import com.elsania.eyehealth.physique.blood.BloodPressureActivity;
import com.elsania.eyehealth.physique.caries.CariesActivity;
import com.elsania.eyehealth.physique.history.MedicalHistoryActivity;
import com.elsania.eyehealth.physique.history.MedicalHistoryStActivity;
import com.elsania.eyehealth.physique.hw.HeightWeightActivity;
import com.elsania.eyehealth.physique.spinal.SpinalActivity;
import com.elsania.eyehealth.vision.VisionCheckResultActivity;
import com.elsania.eyehealth.vision.VisionTypeChooseDialog;
import com.elsania.eyehealth.zxing.mvp.IZxing;
import com.elsania.eyehealth.zxing.mvp.ZxingPresenter;

/**
 * Implements ResultHandler so decoded frames arrive in handleResult, and ViewFinderFlashClick so
 * the overlay's flash icon reaches doClick.
 */
public class ZxingCheckActivity extends BaseWrapperActivity implements IZxing, ZBarScannerView.ResultHandler, ViewFinderView.ViewFinderFlashClick {

    @BindView(R.id.toolbar_title_middle)
    TextView tvTittleMiddle;
    @BindView(R.id.img_more)
    ImageView ivImgMore;

    /**
     * Used only to re-request a frame after an empty scan; onPause drops all of its pending
     * callbacks.
     */
    private Handler handler = new Handler();

    private boolean isDoFlashOn = false;

    private ZxingPresenter mZxingPresenter;

    /**
     * Read from the TOWHICH extra and 0 when there are no extras; -1 makes handleResult treat the
     * scan as a URL instead of a card number.
     */
    private int toWhich;

    /**
     * Stays null until addBarScanner runs, so lifecycle methods check it before touching the
     * camera.
     */
    private ZBarScannerView zBarScannerView;

    /**
     * Set after a RESULT_OK from the search screen so the following onResume skips the eye-type
     * dialog once; onResume clears it again at its end.
     */
    private boolean isFromSearchFromDbActivity = false;

    private ViewFinderView viewFinderView;

    /**
     * -1 means no choice yet; the dialog sets 0 to 4, and the dismiss listener copies it to
     * DataCenter.
     */
    private int eyeType = -1;

    /**
     * Set by the dialog's close icon so the dismiss listener does not reopen the dialog while the
     * activity finishes.
     */
    private boolean notShowDialog = false;

    @Override
    public void onInit() {
        initBar();
        Bundle mBundle = this.getIntent().getExtras();
        if (mBundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent TOWHICH selects the vision
            // check.
            toWhich = mBundle.getInt("TOWHICH");
        }
        mZxingPresenter = new ZxingPresenter(this);
        // For toWhich 0 the scanner is built later, in the eye-type dialog's dismiss listener,
        // once a choice exists.
        if (toWhich != 0) {
            addBarScanner();
        }
        tvTittleMiddle.setVisibility(View.VISIBLE);
        tvTittleMiddle.setTextColor(getResources().getColor(R.color.colorWhite));

        // The search icon is set under the same two conditions that make onRightImageClick open
        // the search screen.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                ivImgMore.setImageResource(R.drawable.btn_search);
            }
        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            if (SgApp.isShowSearchLocal) {
                ivImgMore.setImageResource(R.drawable.btn_search);
            }
        }

        switch (toWhich) {
            case 1:
                tvTittleMiddle.setText(getResources().getString(R.string.diopter_check));
                break;
            case 0:
                // Clears the lens values that the plastic-glass choice writes, so they exist only
                // when that choice is made again.
                DataCenter.getInstance().setGlassLeft("");
                DataCenter.getInstance().setGlassRight("");
                tvTittleMiddle.setText(getResources().getString(R.string.vision_check));
                break;
            case 4:
                tvTittleMiddle.setText(getResources().getString(R.string.ocular));
                break;
            case 32:
                tvTittleMiddle.setText(getResources().getString(R.string.text_title_eye_pressure));
                break;
            case 31:
                tvTittleMiddle.setText(getResources().getString(R.string.visual_performance_test));
                break;
            case 5:
                tvTittleMiddle.setText(getResources().getString(R.string.bio_measure));
                break;
            case 7:
                tvTittleMiddle.setText(getResources().getString(R.string.strabismus_check));
                break;
            case 8:
            // 8 and 11 share a title and a target screen; startNextActivity tells them apart by
            // passing toWhich as WH_FLAG.
            case 11:
                tvTittleMiddle.setText(getResources().getString(R.string.height_weight_check));
                break;
            case 9:
                tvTittleMiddle.setText(R.string.vision_infant);
                break;
            case 10:
                tvTittleMiddle.setText(R.string.medical_history3);
                break;
            case 12:
                tvTittleMiddle.setText(getResources().getString(R.string.blood_pressure_check));
                break;
            case 13:
                tvTittleMiddle.setText(getResources().getString(R.string.caries_check));
                break;
            case 14:
                tvTittleMiddle.setText(getResources().getString(R.string.spinal_check));
                break;
            case 15:
                tvTittleMiddle.setText(getResources().getString(R.string.medical_history));
                break;
            case 16:
                tvTittleMiddle.setText(getResources().getString(R.string.all_check));
                break;
        }
    }

    private void addBarScanner(){
        // The scanner view is added into the container view of activity_zxing, which this method
        // needs to find.
        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.container);

        viewFinderView = new ViewFinderView(this);
        viewFinderView.setViewFinderFlashClick(this);
        // The view finder draws the overlay and this activity receives the results; the camera is
        // started right after the view is attached.
        zBarScannerView = new ZBarScannerView(this, viewFinderView, this);
        contentFrame.addView(zBarScannerView);
        zBarScannerView.startCamera();

        // The flash icon is hidden on devices without a camera flash, so doClick can only be
        // reached where a flash exists.
        viewFinderView.findViewById(R.id.iv_flash).setVisibility(getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH) ? View.VISIBLE : View.GONE);
    }

    @Override
    public BasePresenter getPresenter() {
        return mZxingPresenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.d("塑形镜 zx：" + DataCenter.getInstance().getGlassLeft() + " : " +  DataCenter.getInstance().getGlassRight());
        // For the vision check, each resume resets eyeType and asks again, and the dismiss
        // listener starts the camera. Other checks restart the camera here.
        if (toWhich == 0 && !isFromSearchFromDbActivity) {
            eyeType = -1;
            showEyeTypeChooseDialog();
        } else {
            if (zBarScannerView != null) {
                zBarScannerView.startCamera();
            }
        }
        isFromSearchFromDbActivity = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending delayed getOneMoreFrame so it cannot run after the camera is stopped.
        handler.removeCallbacksAndMessages(null);
        if (zBarScannerView != null) {
            zBarScannerView.stopCamera();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the window regains focus, for example after a dialog closes, the scanner is asked
        // for another frame.
        if (hasFocus) {
            if (zBarScannerView != null) {
                zBarScannerView.getOneMoreFrame();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onCreateRootView(Bundle savedInstanceState) {
        return R.layout.activity_zxing;
    }

    /**
     * init the toolbar
     */
    private void initBar() {
        ImmersionBarUtil.getBase(this)
                .fitsSystemWindows(true)
                .autoDarkModeEnable(true)
                .statusBarColor(R.color.colorBlack)
                .init();
        // The default toolbar title is hidden because the screen name is shown in the middle title
        // set in onInit.
        findViewById(R.id.toolbar_title).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.civ_logo)).setImageResource(R.drawable.img_level);
        ((ImageView) findViewById(R.id.civ_logo)).setImageLevel(3);
    }

    @Override
    public void handleResult(Result rawResult) {
        LogUtils.i("Contents = " + rawResult.getContents());
        // Only http or https contents are stored as the vision URL, but the bus event is sent and
        // the activity finishes for any contents.
        if (toWhich == -1) {
            if (URLUtil.isHttpUrl(rawResult.getContents()) || URLUtil.isHttpsUrl(rawResult.getContents())) {
                DataCenter.getInstance().setVisionUrl(rawResult.getContents());
            }
            RxBus.get().sendEvent(new AiweishiVisionBusEntity());
            finish();
            return;
        }
        // Empty contents show a tip and ask for another frame after 1000 ms; onPause cancels that
        // request if the screen leaves first.
        if (rawResult.getContents().length() < 1) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    zBarScannerView.getOneMoreFrame();
                }
            }, 1000);
            ReminderDialog.getTipRemindDialog(this, 3, "扫码失败,请重新扫码");
            return;
        }

        // If decryption yields null or an empty string, the raw contents are used as the card
        // number, so unencrypted cards still resolve.
        String decryptString = AESSzUtils.decryptGetStuCard(rawResult.getContents());
        String studentCardNo = !TextUtils.isEmpty(decryptString) ? decryptString : rawResult.getContents();

        if (mZxingPresenter != null) {
            // Wifi with the default-school style looks the student up in the database; wifi with
            // another style uses the wifi screening lookup; any non-wifi style uses the local
            // lookup, whose exceptions are caught and printed.
            if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    mZxingPresenter.getStudentInfoFromDb(toWhich, studentCardNo);
                } else {
                    mZxingPresenter.getScreeningStudentWifiInfoByCardNo(toWhich, studentCardNo);
                }
            } else {
                try {
                    mZxingPresenter.getScreeningStudentLocalInfoByCardNo(toWhich, studentCardNo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onLeftImageClick(View view) {
        super.onLeftImageClick(view);
        finish();
    }

    @Override
    public void onRightImageClick(View view) {
        super.onRightImageClick(view);
        // Same conditions as the icon setup in onInit; under any other link or direct style the
        // click does nothing beyond the base class.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                Intent it = new Intent();
                it.setClass(ZxingCheckActivity.this, SearchFromDbActivity.class);
                // Request code 666 is the one onActivityResult checks.
                startActivityForResult(it, 666);
            }
        } else if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            if (SgApp.isShowSearchLocal) {
                Intent it = new Intent();
                it.setClass(ZxingCheckActivity.this, SearchFromDbActivity.class);
                startActivityForResult(it, 666);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            // With wifi no extra is read; routing uses the current toWhich and the eye-test flag
            // stored in DataCenter.
            if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_WIFI) {
                startNextActivity(toWhich, DataCenter.getInstance().getIsCheckedEyeTest());
                // Set so the next onResume skips the eye-type dialog for this return from search.
                isFromSearchFromDbActivity = true;
            } else if (intent != null) {
                // Any non-wifi style reads the card number from the STUDENT_CARD_FROM_SEARCH
                // extra; a missing or empty value skips the lookup, but the flag is still set.
                isFromSearchFromDbActivity = true;
                String studentCardNo = intent.getStringExtra("STUDENT_CARD_FROM_SEARCH");
                if (!TextUtils.isEmpty(studentCardNo)) {
                    mZxingPresenter.getScreeningStudentLocalInfoByCardNo(toWhich, studentCardNo);
                }
            }
        }
    }

    /**
     * The loading and message hooks do nothing here; results reach the user through dialogs,
     * toasts and navigation.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public Fragment getFragmentContext() {
        // The view is an activity, not a fragment, so no fragment is returned.
        return null;
    }

    @Override
    public Activity getActivityContext() {
        return this;
    }

    @Override
    public void onLifecycleOwnerBindPresenter() {

    }

    @Override
    public void doClick(View view) {
        // Toggles based on the scanner's own flash state, read at each click.
        zBarScannerView.setFlash(!zBarScannerView.isFlashOn());
    }

    @Override
    public void showEyeTypeChooseDialog() {
        // The callback gets the clicked id; a case that sets eyeType and breaks reaches the
        // dismiss at the bottom, while a case that returns early keeps the dialog open.
        VisionTypeChooseDialog dialog = new VisionTypeChooseDialog(this, (vtcDialog, rbId) -> {
            switch (rbId) {
                case R.id.rb_without_glasses: {
                    eyeType = 0;
                }
                break;
                case R.id.rb_with_glasses: {
                    eyeType = 1;
                }
                break;
                case R.id.rb_surgical_correction: {
                    eyeType = 3;
                }
                break;
                // Both lens values are required. A "-" in either silently keeps the dialog open,
                // an empty value shows a toast, and text containing text_unkown stores 999 for
                // both eyes. Otherwise both must parse as floats in [-9, 0]: "-3.5" passes, while
                // "0.5" or "-9.25" shows remind_vision_max. 0 passes because 0.0f > -0.0f is
                // false.
                case R.id.rb_plastic_glass: {
                    eyeType = 2;
                    String left = vtcDialog.getLeft();
                    String right = vtcDialog.getRight();

                    if (TextUtils.equals("-", left) || TextUtils.equals("-", right)) {
                        return;
                    }

                    if (TextUtils.isEmpty(left) || TextUtils.isEmpty(right)) {
                        ToastUtils.showToast(getResources().getString(R.string.remind_input_dushu));
                        return;
                    }

                    if (left.contains(getResources().getString(R.string.text_unkown)) || right.contains(getResources().getString(R.string.text_unkown))) {
                        left = "999";
                        right = "999";
                    } else {
                        Float leftDiopter = 0.0f;
                        Float rightDiopter = 0.0f;
                        try {
                            leftDiopter = Float.valueOf(left);
                            rightDiopter = Float.valueOf(right);
                        } catch (Exception e) {
                            ToastUtils.showToast(getResources().getString(R.string.remind_vision_float));
                            return;
                        }

                        boolean leftFlag = leftDiopter > -0.0f || leftDiopter < -9f;
                        boolean rightFlag = rightDiopter > -0.0f || rightDiopter < -9f;
                        if (leftFlag || rightFlag) {
                            ToastUtils.showToast(getResources().getString(R.string.remind_vision_max));
                            return;
                        }
                    }

                    // The entered strings are stored as typed, not the parsed floats.
                    DataCenter.getInstance().setGlassLeft(left);
                    DataCenter.getInstance().setGlassRight(right);
                }
                break;
                case R.id.rb_contact_lenses: {
                    eyeType = 4;
                }
                break;
                // Finishes the activity and sets notShowDialog; eyeType stays -1, so the dismiss
                // listener shows a toast but does not reopen.
                case R.id.iv_close: {
                    finish();
                    notShowDialog = true;
                }
                break;
                // An unknown id still leads to dismissal with eyeType at -1, so the dismiss
                // listener shows the toast again and reopens the dialog.
                default:
                    ToastUtils.showToast(getResources().getString(R.string.note_choose_one));
                    break;
            }

            // The dismiss is skipped when AppUtils.isCantAttache(this) is true.
            if (AppUtils.isCantAttache(this)) {
                return;
            }
            vtcDialog.dismiss();
        });

        // With no choice, this shows a toast and reopens unless closing. With a choice, it stores
        // eyeType and the dialog's input in DataCenter, then builds the scanner the first time or
        // restarts the camera.
        dialog.setOnDismissListener(d -> {
            if (eyeType == -1) {
                ToastUtils.showToast(getResources().getString(R.string.note_choose_one));
                if (!notShowDialog) {
                    showEyeTypeChooseDialog();
                }
            } else {
                DataCenter.getInstance().setEyeType(eyeType);
                DataCenter.getInstance().setVisionUnCheckReason(dialog.getInputString());
                if (zBarScannerView == null) {
                    addBarScanner();
                } else {
                    zBarScannerView.startCamera();
                }
            }
        });

        dialog.show();
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the dialog's text fields bring up the soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    @Override
    public void startNextActivity(int type, int openEyeTestFlag) {

        if (toWhich == -1) {
            return;
        }

        Intent intent = null;
        switch (toWhich) {
            case 0: {
                intent = new Intent(this, VisionCheckResultActivity.class);
            }
            break;
            case 1: {
                String screeningMachine = DataCenter.getInstance().getCurrentScreenMachine();
                // The mo_ting machine goes to DiopterMoTingActivity only when RefJarMgr is
                // initialised; the hand machine goes there regardless; any other machine gets
                // DiopterScreenActivity.
                if ((TextUtils.equals(screeningMachine, getResources().getString(R.string.machine_mo_ting)) && RefJarMgr.getInstance().isInited())
                        || TextUtils.equals(screeningMachine, getResources().getString(R.string.machine_diopter_hand))
                ) {
                    intent = new Intent(this, DiopterMoTingActivity.class);
                } else {
                    intent = new Intent(this, DiopterScreenActivity.class);
                }
                break;
            }
            case 4: {
                intent = new Intent(this, OcularActivity.class);
                break;
            }
            case 32: {
                intent = new Intent(this, EyePressureActivity.class);
                break;
            }
            case 31: {
                intent = new Intent(this, VisualPerformanceActivity.class);
                break;
            }
            case 5: {
                intent = new Intent(this, BioMeasureActivity.class);
                break;
            }
            case 7: {
                intent = new Intent(this, StrabismusActivity.class);
                break;
            }
            case 8:
            case 11: {
                intent = new Intent(this, HeightWeightActivity.class);
                intent.putExtra("WH_FLAG", toWhich);
                break;
            }
            case 9:
                intent = new Intent(this, VisionInfantActivity.class);
                break;
            case 10:
                intent = new Intent(this, MedicalHistoryStActivity.class);
                break;
            case 12:
                intent = new Intent(this, BloodPressureActivity.class);
                break;
            case 13:
                intent = new Intent(this, CariesActivity.class);
                break;
            case 14:
                intent = new Intent(this, SpinalActivity.class);
                break;
            case 15:
                intent = new Intent(this, MedicalHistoryActivity.class);
                break;
            case 16:
                // The check-all item opens no screen; it asks the presenter for the student's
                // remaining items, and the result comes back through showCheckAllDialog.
                checkAllItems();
                return;
        }
        // For a local diopter check with IS_NEED_DIOPTER_EYE_TEST on, any flag other than 2 blocks
        // navigation. Flag 0 or 1 picks the message, another value shows an empty one, and
        // dismissing it finishes the activity.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL
                && SgApp.IS_NEED_DIOPTER_EYE_TEST
                && toWhich == 1
                && openEyeTestFlag != 2) {
            String remind = "";
            if (openEyeTestFlag == 0) {
                remind = getResources().getString(R.string.text_remind_no_check_eyetest);
            }
            if (openEyeTestFlag == 1) {
                remind = getResources().getString(R.string.text_remind_check_eyetest_exception);
            }
            showCheckedEyeTestRemindDialog(remind);
            return;
        }
        // Intent stays null for a toWhich with no case, such as 2 or 3, which shows the
        // reminder_connect_close toast instead.
        if (intent != null) {
            intent.putExtra("saveType", type);
            ActivityUtils.startActivity(intent);
        } else {
            ToastUtils.showToast(getResources().getString(R.string.reminder_connect_close));
        }
    }

    private void checkAllItems() {
        // Reads the card number and plan code from the student entity held in DataCenter at the
        // time of the call.
        String cardNo = DataCenter.getInstance().getStudentLocalEntity().getCardNo();
        String planCode = DataCenter.getInstance().getStudentLocalEntity().getPlanCode();
        if (mZxingPresenter != null) {
            mZxingPresenter.checkAllItems(cardNo, planCode);
        }
    }

    public void showCheckedEyeTestRemindDialog(String remind) {
        // Dismissing this reminder finishes the activity, so the scan screen closes after the
        // message.
        ReminderDialog.getTipRemindDialogNoDismiss(
                this,
                3,
                remind).setOnDismissListener(dilog -> {
            finish();
        });
    }

    @Override
    public void showRemind(String remind) {
        // The single callback closes the dialog unless AppUtils.isCantAttache reports the activity
        // cannot host it.
        new ReminderTwoActionDialog(getActivityContext(), new ReminderTwoActionDialog.DialogCallBack() {
            @Override
            public void getResult(ReminderTwoActionDialog dialog) {
                if (AppUtils.isCantAttache(ZxingCheckActivity.this))
                    return;
                dialog.dismiss();
            }

        }).setContent(remind).show();
    }

    /**
     * Both result dialogs are built on first use and reused on later calls.
     */
    private Dialog dialogCheckAllDone;
    private Dialog dialogCheckAllDoneNot;

    private RecyclerView rvCheckItems;
    private CheckAllItemsAdapter adapter;

    @Override
    public void showCheckAllDialog(CheckAllData checkAllData) {
        if (checkAllData == null) return;
        // An empty list of unchecked items shows the all-done dialog; otherwise the list dialog is
        // shown with those items.
        if (checkAllData.getUnCheckItems().size() == 0) {
            showDialogCheckAllDone();
        } else {
            showDialogCheckAllDoneNot(checkAllData);
        }
    }

    private TextView tvCheckNotCount;

    public void showDialogCheckAllDone() {
        // Built once; later calls only show it again.
        if (dialogCheckAllDone == null) {
            dialogCheckAllDone = new Dialog(this);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_all_done, null);

            dialogCheckAllDone.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialogCheckAllDone.setContentView(view);

            view.findViewById(R.id.dialog_check_all_done_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(dialogCheckAllDone);
                }
            });

            dialogCheckAllDone.setCanceledOnTouchOutside(true);
            dialogCheckAllDone.getWindow().setGravity(Gravity.CENTER);

        }
        if (dialogCheckAllDone != null) {
            dialogCheckAllDone.show();
        }
    }

    public void showDialogCheckAllDoneNot(CheckAllData checkAllData) {
        if (dialogCheckAllDoneNot == null) {
            dialogCheckAllDoneNot = new Dialog(this);

            View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_all_done_not, null);

            dialogCheckAllDoneNot.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialogCheckAllDoneNot.setContentView(view);

            view.findViewById(R.id.dialog_check_all_done_not_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(dialogCheckAllDoneNot);
                }
            });

            // The count view, list and adapter are kept in fields so each later call can refresh
            // them without inflating again.
            tvCheckNotCount = view.findViewById(R.id.dialog_check_all_done_not_tv);

            rvCheckItems = view.findViewById(R.id.dialog_check_all_done_not_rv);

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvCheckItems.setLayoutManager(layoutManager);

            adapter = new CheckAllItemsAdapter();
            rvCheckItems.setAdapter(adapter);

            dialogCheckAllDoneNot.setCanceledOnTouchOutside(true);
            dialogCheckAllDoneNot.getWindow().setGravity(Gravity.CENTER);

        }

        // The unchecked count is formatted into unchecked_items, and the adapter gets the same
        // list, so both reflect the latest data on every call.
        tvCheckNotCount.setText(getResources().getString(R.string.unchecked_items, checkAllData.getUnCheckItems().size()));
        adapter.setDatas(checkAllData.getUnCheckItems());

        if (dialogCheckAllDoneNot != null) {
            dialogCheckAllDoneNot.show();
        }
    }
}
