/*
 * Keeps one process-wide copy of the screening session state: the current student, plan and login
 * data, the selected measuring machine, and vision-test settings. Some values live only in memory
 * and are cleared by destroy(). Others are written to SPUtils as JSON or primitives and read back
 * lazily, with a per-plan cache for plan data. Machine handling centres on the current machine
 * string: setCurrentScreenMachine records it, setDeviceType stores a device type per machine,
 * isConnectMachine checks that the selected machine is current and its transport reports a link,
 * and connectControl stops transports before a switch. Student lookup reads a database record by
 * ID card and overwrites its fields from the server-side entity when one is set.
 */
package com.elsania.eyehealth.base;

import android.bluetooth.BluetoothSocket;
import android.content.res.Resources;
import android.text.TextUtils;

import com.elsania.common.util.LogUtils;
import com.elsania.common.util.SPUtils;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.http.HttpServerCenter;
import com.elsania.device.http.weilun.WlHttpCenter;
import com.elsania.device.http.xsg.XsgHttpCenter;
import com.elsania.device.http.zeiss.ZeissHttpCenter;
import com.elsania.device.netshare.NetShareZeissCenter;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.device.udp.UDPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.LoginResponse;
import com.elsania.eyehealth.common.entity.PlanBaseInfo;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.diopter.RefJarMgr;
import com.elsania.visualchartcontrol.client.MyBtClient;
import com.elsania.visualchartcontrol.client.MySocketClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import obtatia.cn.eyetest.eyeonlinelib.view.BluetoothUtils;

public class DataCenter {

    /**
     * Three screening state codes, 0 to 1 to 2; nothing in this class reads them.
     */
    public static final int TYPE_IS_SCREEN = 0;
    public static final int TYPE_IS_CHECKOUT_SCREEN = 1;
    public static final int TYPE_IS_SCREEN_END = 2;

    /**
     * Shared by every JSON save and load below.
     */
    private Gson gson = new Gson();

    /**
     * Refreshed by each getCurrentStudentModel() call and nulled by destroy().
     */
    private StudentModel mCurrentStudentModel;
    /**
     * Student record from the server; set by setStudentInfoByCardNo and nulled by destroy(). While
     * it is null, getCurrentStudentIdCard falls back to "1" and getIsSubmit returns -1.
     */
    private StudentEntity.ScreeningStudentLocalEntity screeningStudentLocalEntity;
    /**
     * Plan info used by the non-local link style; destroy() leaves it untouched.
     */
    private ScreeningPlanInfoModel planInfoModel;

    private LoginResponse.DataBean loginData;
    private PlanBaseInfo.ScreeningBody screeningBody;
    /**
     * Plan code that the cached screeningBody belongs to; a request for a different code forces a
     * reload from storage.
     */
    private String screeningBodyPlanCode;
    private LinkedHashMap<String, ArrayList<PlanBaseInfo.ClassInfo>> clazzInfo;
    /**
     * Plan code that the cached clazzInfo belongs to, with the same reload rule as
     * screeningBodyPlanCode.
     */
    private String clazzInfoPlanCode;

    public static final int TYPE_QUICKLY = 0;
    public static final int TYPE_CLASSIC = 1;

    public static final int TYPE_APP_MODEL_TEENAGER = 20;//少儿
    public static final int TYPE_APP_MODEL_ADULT = 21;//成人

    /**
     * Source-only marker annotations that declare no values, so they only document which int
     * constants a parameter expects and check nothing at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE_VISION_MODEL {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE_APP_MODEL {
    }

    /**
     * The first label reads quick mode and the second standard mode, in the same order as
     * TYPE_QUICKLY (0) and TYPE_CLASSIC (1).
     */
    public String[] models = new String[]{"快速模式", "标准模式"};

    /**
     * Public, and also reachable through getVisionUnCheckReason/setVisionUnCheckReason; both paths
     * share this one value.
     */
    public String unCheckReason = null;

    private String deviceType = null;

    private HashMap<String, String> deviceTypeMap = new HashMap<>();

    /**
     * Held in memory only, keyed by caller-chosen strings; nothing persists it and destroy() does
     * not clear it.
     */
    private HashMap<String, String> diseaseRecheckMap = new HashMap<>();
    private int isCheckedEyeTest = 0;

    /**
     * Both start empty. The getters turn a stored "-" into "0" and return every other value
     * unchanged, empty included.
     */
    private String glassLeft = "";
    private String glassRight = "";

    public String getGlassLeft() {
        // A dash is reported as "0", so callers never receive the dash itself.
        if (TextUtils.equals("-", glassLeft)) {
            return "0";
        }
        return glassLeft;
    }

    public void setGlassLeft(String glassLeft) {
        this.glassLeft = glassLeft;
    }

    public String getGlassRight() {
        if (TextUtils.equals("-", glassRight)) {
            return "0";
        }
        return glassRight;
    }

    public void setGlassRight(String glassRight) {
        this.glassRight = glassRight;
    }

    private String machine;

    /**
     * The private constructor plus the holder class make getInstance() the only way in. The JVM
     * builds INSTANCE on first access to DataCenterHolder.
     */
    private DataCenter() {
    }

    private static class DataCenterHolder {
        private static DataCenter INSTANCE = new DataCenter();
    }

    public static DataCenter getInstance() {
        return DataCenterHolder.INSTANCE;
    }

    /**
     * 通过身份证号码查询学生信息
     * */
    private boolean hasStudentModel(String idCard) {
        // Fetches the record by ID card, overwrites its fields from the server entity if one is
        // set, and makes it current. It returns whether the record's ID card now equals idCard.
        // When the entity is set, the overwrite copies the entity's card number onto the record,
        // so the result is true whenever idCard came from that same entity.
        LogUtils.d("hasStudentModel idCard : " + idCard);
        StudentModel studentByIdCard = DBCenter.getInstance().getStudentByIdCard(idCard);
        LogUtils.d("hasStudentModel studentByIdCard : " + studentByIdCard);
        if (screeningStudentLocalEntity != null) {
            serverStudentConvertStudentModel(screeningStudentLocalEntity, studentByIdCard);
        }
        mCurrentStudentModel = studentByIdCard;
        return TextUtils.equals(studentByIdCard.getIdCard(), idCard);
    }

    public boolean isNeedCheckScreen() {
        // Only the local link style's spot-check flag counts here; compare
        // isNeedCheckScreenAllStyle.
        return screeningStudentLocalEntity != null && screeningStudentLocalEntity.getSpotCheckFlag() == 1;
    }

    public boolean isNeedCheckScreenAllStyle() {
        // Local link style reads spotCheckFlag from the server student. Any other link style
        // counts only under the default-school direct style, and there it reads isSpot from the
        // plan info. Every remaining combination, or a missing source object, gives false.
        if (SgApp.getCurrentLinkStyle() == SgApp.LINK_STYLE_LOCAL) {
            if (screeningStudentLocalEntity != null && screeningStudentLocalEntity.getSpotCheckFlag() == 1) {
                return true;
            } else {
                return false;
            }
        } else {
            if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {

                if (planInfoModel != null && planInfoModel.getIsSpot() == 1) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns -1 when no server student is set, otherwise the raw spotCheckFlag; 1 is the value
     * the spot-check tests above treat as set.
     */
    public int getIsSubmit() {
        if (screeningStudentLocalEntity == null) {
            return -1;
        } else {
            return screeningStudentLocalEntity.getSpotCheckFlag();
        }
    }

    public boolean isBleConnect() {
        return BleCenter.getInstance().getConnectedBleDevice() != null;
    }

    /**
     * Overwrites the target model in place. Age and student id become strings through ""
     * concatenation, so age 8 is stored as "8". Sex code 1 maps to male and every other code to
     * female.
     */
    public void serverStudentConvertStudentModel(StudentEntity.ScreeningStudentLocalEntity screeningStudentLocalEntity, StudentModel model) {
        model.setName(screeningStudentLocalEntity.getStudentName());
        model.setIdCard(screeningStudentLocalEntity.getCardNo());
        model.setAge("" + screeningStudentLocalEntity.getAge());
        model.setPlanCode(screeningStudentLocalEntity.getPlanCode());
        model.setMale(screeningStudentLocalEntity.getSex() == 1);
        model.setGradeName(screeningStudentLocalEntity.getGradeName());
        model.setClazzName(screeningStudentLocalEntity.getClassName());
        model.setSchool(screeningStudentLocalEntity.getSchoolName());
        model.setStudyNumber("" + screeningStudentLocalEntity.getStudentId());
        model.setSpotCheckFlag(screeningStudentLocalEntity.getSpotCheckFlag());
    }


    /**
     * Each call repeats the database lookup and the field overwrite, so changes to the server
     * entity show up on the next call; the match result is discarded.
     */
    public StudentModel getCurrentStudentModel() {
        //有身份证跟随身份证，没有则使用假数据身份证
        hasStudentModel(getCurrentStudentIdCard());
        return mCurrentStudentModel;
    }

    public String getCurrentStudentIdCard() {
        if (screeningStudentLocalEntity == null) {
            return "1";
        } else {
            return screeningStudentLocalEntity.getCardNo();
        }
    }

    /**
     * Written to three places: this field, the static BleCenter.currentMachine, and the current
     * student model if one is loaded. A model loaded later does not pick the value up from here.
     */
    public void setCurrentScreenMachine(String machine) {
        this.machine = machine;
        BleCenter.currentMachine = machine;
        //该学生测量的机器
        if (mCurrentStudentModel != null) {
            mCurrentStudentModel.setScreenMachine(machine);
        }
    }

    public String getCurrentScreenMachine() {
        return machine;
    }

    public StudentEntity.ScreeningStudentLocalEntity getStudentLocalEntity() {
        return screeningStudentLocalEntity;
    }

    /**
     * A null argument keeps the previous student rather than clearing it; only destroy() clears
     * it.
     */
    public void setStudentInfoByCardNo(StudentEntity studentEntity) {
        if (studentEntity != null) {
            screeningStudentLocalEntity = studentEntity.getScreeningStudentLocal();
        }
        LogUtils.d("setStudentInfoByCardNo : " + screeningStudentLocalEntity);
    }

    public ScreeningPlanInfoModel getPlanInfoModel() {
        return planInfoModel;
    }

    public void setStudentInfoWifiStyle(ScreeningPlanInfoModel planInfoModel) {
        this.planInfoModel = planInfoModel;
    }

    /**
     * Keeps the value in memory and also stores its JSON under "loginJson", so getUserData can
     * restore it after the process restarts.
     */
    public void setUserData(LoginResponse.DataBean dataBean) {
        loginData = dataBean;
        String loginData = gson.toJson(dataBean);
        SPUtils.getInstance().put("loginJson", loginData);
    }

    public LoginResponse.DataBean getUserData() {
        // Lazy restore: the first call after a restart parses the stored JSON. If that yields
        // null, later calls try again.
        if (loginData == null) {
            String loginJson = SPUtils.getInstance().getString("loginJson");
            loginData = gson.fromJson(loginJson, LoginResponse.DataBean.class);
        }
        return loginData;
    }

    /**
     * Stored under "screeningBodyJson" plus the plan code; planCode "P1" uses the key
     * "screeningBodyJsonP1". Each plan keeps its own saved body while only one stays cached in
     * memory.
     */
    public void setPlanScreeningBody(String planCode, PlanBaseInfo.ScreeningBody screeningBody) {
        this.screeningBody = screeningBody;
        this.screeningBodyPlanCode = planCode;
        String screeningBodyJson = gson.toJson(screeningBody);
        SPUtils.getInstance().put("screeningBodyJson" + planCode, screeningBodyJson);
    }

    /**
     * Caches the body of the plan last loaded or set. A later call with another planCode
     * reloads the stored body of that plan.
     */
    public PlanBaseInfo.ScreeningBody getPlanScreeningBody(String planCode) {
        if (this.screeningBody == null || !TextUtils.equals(screeningBodyPlanCode, planCode)) {
            String screeningBodyJson = SPUtils.getInstance().getString("screeningBodyJson" + planCode);
            this.screeningBody = gson.fromJson(screeningBodyJson, PlanBaseInfo.ScreeningBody.class);
            this.screeningBodyPlanCode = planCode;
        }
        return screeningBody;
    }

    /**
     * Stored under "clazzInfoJson" plus the plan code and cached for that plan, matching
     * setPlanScreeningBody.
     */
    public void setClazzInfo(String planCode, LinkedHashMap<String, ArrayList<PlanBaseInfo.ClassInfo>> clazzInfo) {
        this.clazzInfo = clazzInfo;
        this.clazzInfoPlanCode = planCode;
        String clazzInfoJson = gson.toJson(clazzInfo);
        SPUtils.getInstance().put("clazzInfoJson" + planCode, clazzInfoJson);
    }

    /**
     * Same caching rule as getPlanScreeningBody: the stored info is reloaded when nothing is
     * cached yet or the planCode differs from the cached one.
     */
    public LinkedHashMap<String, ArrayList<PlanBaseInfo.ClassInfo>> getClazzInfo(String planCode) {
        if (this.clazzInfo == null || !TextUtils.equals(clazzInfoPlanCode, planCode)) {
            String clazzInfoJson = SPUtils.getInstance().getString("clazzInfoJson" + planCode);
            // Gson cannot see generic types at runtime, so the TypeToken supplies them. Without it
            // the lists would hold plain maps instead of ClassInfo objects.
            Type type = new TypeToken<LinkedHashMap<String, ArrayList<PlanBaseInfo.ClassInfo>>>() {
            }.getType();
            this.clazzInfo = gson.fromJson(clazzInfoJson, type);
            this.clazzInfoPlanCode = planCode;
        }
        return clazzInfo;
    }

    public boolean isConnectByBleSocket() {
        // True only when the current machine string equals the localized machine_topcon resource;
        // no socket is checked.
        return TextUtils.equals(getCurrentScreenMachine(), Utils.getApp().getResources().getString(R.string.machine_topcon));
    }

    public boolean isConnectByTcpSocket() {
        return TextUtils.equals(getCurrentScreenMachine(), Utils.getApp().getResources().getString(R.string.machine_weilun));
    }

    /**
     * Clears only the session's student and machine. Plan data, login data, settings, the
     * device-type map and the recheck map all survive.
     */
    public void destroy() {
        machine = null;
        mCurrentStudentModel = null;
        screeningStudentLocalEntity = null;
    }

    /**
     * Package-private helpers that shut down the BLE and TCP centres without changing any field
     * here.
     */
    void bleStop() {
        BleCenter.getInstance().destroy();
    }

    void tcpStop() {
        TCPCenter.getInstance().destroy();
    }

    public String getCurrentLocalIp() {
        return currentLocalIp;
    }

    public void setCurrentLocalIp(String currentLocalIp) {
        this.currentLocalIp = currentLocalIp;
    }

    private String currentLocalIp;


    /**
     * Returns whether selectMachine is both the current machine and connected over its transport.
     * Hand-entry machines and aiweishi need only to be current. Every other machine first needs a
     * non-empty device type stored for the current machine, then a live link on its own transport:
     * the HTTP server, Zeiss HTTP, Zeiss net share, XSG, TCP servers, BLE, the chart socket or
     * Bluetooth client, or the RefJarMgr library. Any name left unmatched returns false.
     */
    public boolean isConnectMachine(String selectMachine) {
        Resources resources = Utils.getApp().getResources();

        if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_wsrmk800))) {
            // The UDP machine is checked before the device-type gate, so it can count as connected
            // with no device type recorded.
            return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                    UDPCenter.getInstance().isConnected();
        }
        else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_height_weight_hand))) {
            return TextUtils.equals(getCurrentScreenMachine(), resources.getString(R.string.machine_height_weight_hand));
        }
        else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_hand))) {
            return TextUtils.equals(getCurrentScreenMachine(), resources.getString(R.string.machine_vision_hand));
        }
        else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_diopter_hand))) {
            return TextUtils.equals(getCurrentScreenMachine(), resources.getString(R.string.machine_diopter_hand));
        }
        else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_axial_hand))) {
            return TextUtils.equals(getCurrentScreenMachine(), resources.getString(R.string.machine_axial_hand));
        }
        else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_aiweishi))) {
            return TextUtils.equals(getCurrentScreenMachine(), resources.getString(R.string.machine_aiweishi));
        }
        else {

            // getDeviceType looks up the current machine, not selectMachine, so it reads whatever
            // the current machine has stored.
            if (TextUtils.isEmpty(getDeviceType())) {
                return false;
            }

            if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_wanling)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_huo_yan)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_axial_suoer)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_axial_ask)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_sys))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        HttpServerCenter.getInstance().isAlive();
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_zeiss))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        ZeissHttpCenter.getInstance().isConnected();
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_zeiss_usb))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        NetShareZeissCenter.getInstance().isConnected();
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_xsg))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        XsgHttpCenter.getInstance().isConnected();
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_weilun))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        TCPCenter.getInstance().getWeilunServer() != null;
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_weilun_new))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        WlHttpCenter.getInstance().isConnected();
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_suowei))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        TCPCenter.getInstance().getSuoweiServer() != null;
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_topcon)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_nidek)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_suowei_ble)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_meiwo_ble)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_height_weight_ble)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_nidek_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_suowei_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_tianle_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_jumu_hz)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_jialepu_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_huvicz_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_topcon_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_xinyuan_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_tomeyrc_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_jinggong_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_fkr710_bluetooth_box)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_jumu_ble)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_weiqing)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_fkr8900_bluetooth_box))) {
                return TextUtils.equals(selectMachine, getCurrentScreenMachine()) &&
                        BleCenter.getInstance().getConnectedBleDevice() != null;
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat_156)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat_133)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat_101))) {
                // The chart transport is picked by the IS_WIFI_MODE flag in the visualchartcontrol
                // preferences. Wi-Fi mode asks MySocketClient and any other value asks MyBtClient;
                // in both cases status 1 means connected.
                boolean IS_WIFI_MODE = com.elsania.visualchartcontrol.SPUtils.getInstance().getBoolean("IS_WIFI_MODE");
                if (TextUtils.equals(selectMachine, getCurrentScreenMachine())) {
                    if (IS_WIFI_MODE) {
                        return MySocketClient.getInstance().getConnectStatus() == 1;
                    } else {
                        return MyBtClient.getInstance().getConnectStatus() == 1;
                    }
                } else {
                    return false;
                }
            } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_mo_ting))) {
                // Besides returning false, the mo_ting branch shows a toast asking the user to
                // check the device connection whenever the machine is current but RefJarMgr has
                // not initialised.
                if (TextUtils.equals(getCurrentScreenMachine(), resources.getString(R.string.machine_mo_ting))) {
                    if (RefJarMgr.getInstance().isInited()) {
                        return true;
                    } else {
                        ToastUtils.showToast("请检查莫廷视力筛查仪是否连接好");
                        return false;
                    }
                } else {
                    return false;
                }
            }

            return false;

        }
    }


    /**
     * Shuts down transports ahead of connecting to selectMachine. UDP stops for every machine
     * except wsrmk800. Each branch then stops a set of centres; none of them starts a connection.
     */
    public void connectControl(String selectMachine) {
        LogUtils.d("connectControl selectMachine : " + selectMachine);

        Resources resources = Utils.getApp().getResources();
        if (!TextUtils.equals(selectMachine, resources.getString(R.string.machine_wsrmk800))) {
            UDPCenter.getInstance().stop();
        }

        // The wanling and XSG branches stop the HTTP server and clear the WlHttp state but leave
        // BLE and the TCP servers alone. XSG also stops its own centre.
        if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_wanling))) {
            HttpServerCenter.getInstance().stop();
            WlHttpCenter.getInstance().setConnectedState(false);
        } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_xsg))) {
            HttpServerCenter.getInstance().stop();
            WlHttpCenter.getInstance().setConnectedState(false);
            XsgHttpCenter.getInstance().stop();
        }
        else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_weilun))) {
            // Each TCP machine keeps its own server running and stops the other one, along with
            // BLE.
            BleCenter.getInstance().destroy();
            TCPCenter.getInstance().stopSuoweiServer();
            WlHttpCenter.getInstance().setConnectedState(false);
        } else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_suowei))) {
            BleCenter.getInstance().destroy();
            TCPCenter.getInstance().stopWeilunServer();
            WlHttpCenter.getInstance().setConnectedState(false);

        }
        else if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_topcon)) ||
                TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision)) ||
                TextUtils.equals(selectMachine, resources.getString(R.string.machine_nidek)) ||
                TextUtils.equals(selectMachine, resources.getString(R.string.machine_suowei_ble)) ||
                TextUtils.equals(selectMachine, resources.getString(R.string.machine_meiwo_ble)) ||
                TextUtils.equals(selectMachine, resources.getString(R.string.machine_height_weight_ble))) {

            // The listed BLE-style machines stop both TCP servers and BLE scanning. The vision
            // machine then wipes MMKV, while the others close the shared Bluetooth socket instead.
            TCPCenter.getInstance().stopWeilunServer();
            TCPCenter.getInstance().stopSuoweiServer();
            BleCenter.getInstance().stop();
            WlHttpCenter.getInstance().setConnectedState(false);

            if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision))) {
                clearMMKV();
            } else {
                closeBluetoothSocket();
            }
        } else {
            // Every machine not named above takes this branch: close the Bluetooth socket, stop
            // both TCP servers, drop the shared socket reference, stop BLE and wipe MMKV.
            closeBluetoothSocket();
            if (TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat_156)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat_133)) ||
                    TextUtils.equals(selectMachine, resources.getString(R.string.machine_vision_bat_101))) {
                // The vision_bat machines also clear the WlHttp connected state. Their other steps
                // are repeated by the common lines below, which is harmless.
                TCPCenter.getInstance().stopWeilunServer();
                TCPCenter.getInstance().stopSuoweiServer();
                BleCenter.getInstance().stop();
                BluetoothUtils.setBluetoothSocket(null);
                WlHttpCenter.getInstance().setConnectedState(false);
                clearMMKV();
            }

            TCPCenter.getInstance().stopWeilunServer();
            TCPCenter.getInstance().stopSuoweiServer();
            BluetoothUtils.setBluetoothSocket(null);
            BleCenter.getInstance().stop();

            clearMMKV();
        }
    }

    /**
     * Closes the shared Bluetooth socket, if any; a failed close is only logged.
     */
    private void closeBluetoothSocket() {
        BluetoothSocket bluetoothSocket = BluetoothUtils.getBluetoothSocket();
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
            } catch (IOException e) {
                LogUtils.d("bluetoothSocket close e : " + e);
            }
        }
    }

    /**
     * clearAll() removes every key in the default MMKV instance, not only connection data, so
     * anything else stored there is lost too.
     */
    private void clearMMKV() {
        MMKV defaultMMKV = MMKV.defaultMMKV();
        defaultMMKV.clearAll();
    }

    public String getVisionUrl() {
        return visionUrl;
    }

    public void setVisionUrl(String visionUrl) {
        this.visionUrl = visionUrl;
    }

    private String visionUrl = "";


    //当前测的哪个眼睛
    public int getEyeType() {
        return eyeType;
    }

    public void setEyeType(int eyeType) {
        this.eyeType = eyeType;
    }

    private int eyeType = -1;

    public boolean isClosedByDiopter() {
        return isClosedByDiopter;
    }

    public void setClosedByDiopter(boolean closedByDiopter) {
        isClosedByDiopter = closedByDiopter;
    }

    /**
     * A plain in-memory flag, false at startup; nothing in this class reads it.
     */
    private boolean isClosedByDiopter = false;

    public @TYPE_VISION_MODEL
    int getModelType() {
        // Default 1 equals TYPE_CLASSIC, so a fresh install starts in classic mode.
        return SPUtils.getInstance().getInt("TYPE_MODEL", 1);
    }

    public void setModelType(@TYPE_VISION_MODEL int type) {
        SPUtils.getInstance().put("TYPE_MODEL", type);
    }

    public @TYPE_APP_MODEL
    int getAppModelType() {
        // Defaults to TYPE_APP_MODEL_TEENAGER (20) until a value is saved. resetSetting() does not
        // touch this key.
        return SPUtils.getInstance().getInt("TYPE_APP_MODEL", TYPE_APP_MODEL_TEENAGER);
    }

    public void setAppModelType(@TYPE_APP_MODEL int type) {
        SPUtils.getInstance().put("TYPE_APP_MODEL", type);
    }

    public @VISION_END_VALUE
    int getVisionEnd() {
        // Default 50, the same value resetSetting() writes.
        return SPUtils.getInstance().getInt("TYPE_END", 50);
    }

    public void setVisionEnd(@VISION_END_VALUE int value) {
        LogUtils.d("visionEnd : " + value);
        SPUtils.getInstance().put("TYPE_END", value);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VISION_END_VALUE {
    }

    public @VISION_DISTANCE
    int getVisionDistance() {
        // Default 5, the same value resetSetting() writes.
        return SPUtils.getInstance().getInt("TYPE_DISTANCE", 5);
    }

    public void setVisionDistance(@VISION_DISTANCE int distance) {
        SPUtils.getInstance().put("TYPE_DISTANCE", distance);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface VISION_DISTANCE {
    }

    /**
     * Writes the same defaults the getters fall back to, so after a reset those three reads match
     * a fresh install. The app model type and the down-4.0 flag keep their saved values.
     */
    public void resetSetting() {
        setVisionDistance(5);
        setVisionEnd(50);
        setModelType(TYPE_CLASSIC);
    }

    public void setVisionTypeIsDown4(boolean is4) {
        SPUtils.getInstance().put("TYPE_DOWN_4_0", is4);
    }

    public boolean isVisionTypeDown4() {
        return SPUtils.getInstance().getBoolean("TYPE_DOWN_4_0");
    }

    public String getVisionUnCheckReason() {
        return unCheckReason;
    }

    public void setVisionUnCheckReason(String unCheckReason) {
        this.unCheckReason = unCheckReason;
    }

    /**
     * A repeated key overwrites the old value. Reading a missing key returns null.
     */
    public void addDiseaseRecheck(String key, String value) {
        diseaseRecheckMap.put(key, value);
    }

    public String getDiseaseRecheck(String key) {
        return diseaseRecheckMap.get(key);
    }

    public void removeDiseaseRecheck(String key) {
        diseaseRecheckMap.remove(key);
    }

    /**
     * Parses the stored map on every call and looks up the current machine. Returns null when no
     * machine is set or the machine has no stored entry.
     */
    public String getDeviceType() {
        return getMachineDeviceTypeHashMap().get(getCurrentScreenMachine());
    }

    public void setCheckedEyeTest(int type) {
        isCheckedEyeTest = type;
    }

    public int getIsCheckedEyeTest() {
        return isCheckedEyeTest;
    }

    /**
     * Builds a fresh map on each call from the stored JSON, so callers may change it without
     * affecting the saved copy until it is written back.
     */
    private HashMap<String, String> getMachineDeviceTypeHashMap() {
        String json = getMachineDeviceJson();
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> map = gson.fromJson(json, type);
        // The first call after install parses nothing, because getMachineDeviceJson returns the
        // value read before it seeded storage. This fallback turns that null result into an empty
        // map.
        if (map == null) {
            map = new HashMap<String, String>();
        }
        return map;
    }

    private String getMachineDeviceJson() {
        // When the key is unset it stores an empty JSON object, but returns the value it read
        // before that write, so only the next call sees the seeded object.
        String deviceType = SPUtils.getInstance().getString("DEVICE_TYPE");
        if (TextUtils.isEmpty(deviceType)) {
            HashMap<String, String> map = new HashMap<>();
            String json = gson.toJson(map);
            SPUtils.getInstance().put("DEVICE_TYPE", json);
        }
        return deviceType;
    }

    /**
     * Read-modify-write keyed by the current machine: with machine "A" and type "T", the stored
     * map gains "A" → "T" and keeps the entries of other machines. A repeated call for the same
     * machine replaces its type.
     */
    public void setDeviceType(String deviceType) {
        HashMap<String, String> map = getMachineDeviceTypeHashMap();
        String currentScreenMachine = getCurrentScreenMachine();
        map.put(currentScreenMachine, deviceType);
        SPUtils.getInstance().put("DEVICE_TYPE", gson.toJson(map));
    }

    /**
     * In-memory only and never set from plan data here; destroy() leaves it alone.
     */
    private String currentPlanCode = null;

    /**
     * A plain in-memory flag, false until setMeiWoAutoBlue is called; nothing in this class reads
     * it.
     */
    private boolean isMeiWoAutoBlue;

    public String getCurrentPlanCode() {
        return currentPlanCode;
    }

    public void setCurrentPlanCode(String currentPlanCode) {
        this.currentPlanCode = currentPlanCode;
    }

    public boolean isMeiWoAutoBlue() {
        return isMeiWoAutoBlue;
    }

    public void setMeiWoAutoBlue(boolean meiWoAutoBlue) {
        isMeiWoAutoBlue = meiWoAutoBlue;
    }

}
