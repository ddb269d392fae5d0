/*
 * Collects refraction readings from many screening devices over Bluetooth serial sockets, BLE
 * notifications, TCP and UDP, parses them by the device key held in DataCenter, and shows them on
 * the IDiopterScreen view. Most incoming chunks are appended to shared buffers, and each chunk
 * replaces one pending MSG_DELAY message on a NoLeakHandler, so parsing runs once 500 ms pass with
 * no new chunk. Some devices also take commands: the static meiwo methods chain setBleAuto,
 * addPatient and runPatientTest through curMeiwoType and search_Id, and the send* methods request
 * readings by command text. Results are saved either through the remote API or into the local plan
 * table, with isReply marking whether a save is still in flight.
 */
package com.elsania.eyehealth.diopter.mvp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.blankj.utilcode.util.TimeUtils;
import com.elsania.common.base.mvp.BasePresenter;
import com.elsania.common.http.BaseResponse;
import com.elsania.common.rx.CommonObserver;
import com.elsania.common.rx.RxHelper;
import com.elsania.common.util.LogUtils;
import com.elsania.common.util.RxBus;
import com.elsania.common.util.ToastUtils;
import com.elsania.common.util.Utils;
import com.elsania.device.analysize.entity.AddPatientsBean;
import com.elsania.device.analysize.entity.AddPatientsResultBean;
import com.elsania.device.analysize.entity.CurvatureModel;
import com.elsania.device.analysize.entity.EyeResultBean;
import com.elsania.device.analysize.entity.EyeResultEntity;
import com.elsania.device.analysize.entity.GetPatientsBean;
import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.device.analysize.util.ParseHeZiData;
import com.elsania.device.analysize.util.ParseMachineUtils;
import com.elsania.device.analysize.util.ParseNidekData;
import com.elsania.device.analysize.util.ParseRefractorData;
import com.elsania.device.analysize.util.ParseSuoweiBleData;
import com.elsania.device.ble.BleCenter;
import com.elsania.device.ble.WeiQingStatus;
import com.elsania.device.ble.entitiy.ServiceOperatEntity;
import com.elsania.device.db.DBCenter;
import com.elsania.device.db.models.EyeModel;
import com.elsania.device.db.models.EyeSeModel;
import com.elsania.device.db.models.StudentModel;
import com.elsania.device.tcp.TCPCenter;
import com.elsania.device.udp.UDPCenter;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.base.net.UploadInfoModel;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoCrud;
import com.elsania.eyehealth.common.database.ScreeningPlanInfoModel;
import com.elsania.eyehealth.common.entity.DiopterEntity;
import com.elsania.eyehealth.common.entity.EasyBean;
import com.elsania.eyehealth.common.entity.ResponsePhysique;
import com.elsania.eyehealth.common.entity.StudentEntity;
import com.elsania.eyehealth.common.entity.WsDiopterEntity;
import com.elsania.eyehealth.common.simple.MainContract;
import com.elsania.eyehealth.common.utils.CommonDateUtil;
import com.elsania.eyehealth.common.widget.ReminderDialog;
import com.elsania.eyehealth.diopter.DiopterScreenActivity;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.google.gson.Gson;
import com.koushikdutta.async.ByteBufferList;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * The constructor registers this instance with the BleCenter, TCPCenter and UDPCenter singletons,
 * so callbacks can arrive on their threads. onDestroy unregisters the TCP result, TCP heartbeat,
 * BLE notify and BLE socket listeners.
 */
public class DiopterScreenPresenter extends BasePresenter<MainContract.Model, IDiopterScreen> implements BleCenter.BleSocketNotifyListener, TCPCenter.SocketResultListener

        , TCPCenter.TcpSocketHeartBeatCloseListener
        , TCPCenter.SuoweiDataReceiveListener
        , BleCenter.BleNotifyListener, UDPCenter.UdpReceiveListener {
    /**
     * Every delayed parse uses this one message code, so handler.removeMessages(MSG_DELAY) cancels
     * whichever parse is pending before a newer one is scheduled.
     */
    public static final int MSG_DELAY = 1;
    /**
     * Text of each Bluetooth socket chunk, kept until clearBuffer or a NoLeakHandler parse
     * replaces it; devices that parse text read this buffer.
     */
    private StringBuffer bodyBuffer = new StringBuffer();
    /**
     * Hex form of the same socket chunks, parsed by the machine_topcon_bluetooth_box path and by
     * onSocketNotifyEnd.
     */
    private StringBuffer hexBuffer = new StringBuffer();
    /**
     * Raw socket bytes for machine_jumu_hz; every write and the reset in NoLeakHandler happen
     * under a lock on the presenter, because callbacks and the handler may run on different
     * threads.
     */
    private byte[] byteTemp = new byte[0];
    /**
     * Partial BLE frame for machine_jumu_ble; onCharacteristicChanged grows it until it holds at
     * least 127 bytes, then hands it to the handler and sets it back to null.
     */
    byte[] jmCache;
    /**
     * Taken from the view's activity in the constructor; used to read the device key strings
     * compared against the current machine.
     */
    public Resources mResources;
    /**
     * A NoLeakHandler bound to this presenter, created in the constructor.
     */
    private Handler handler;
    /**************************** 维沃设备 *************************/

    public static final int TYPE_ADD_PATIENT = 1;
    /**
     * The TYPE_* values are stored in curMeiwoType once a command's last chunk is written, and
     * NoLeakHandler reads it to decide how to read the next reply.
     */
    public static final int TYPE_GET_PATIENT = 2;
    public static final int TYPE_AUTO_BLUETOOTH = 3;
    public static final int TYPE_RUN_TEST = 4;
    /**
     * Static, so it is shared by every presenter instance and survives recreation of the screen.
     */
    private static int curMeiwoType;
    /**
     * Set from the _id of the addPatient reply; runPatient and getPatients put it in their search
     * body.
     */
    private static String search_Id;


    /**
     * Posts a ServiceOperatEntity on RxBus carrying the given arg, the code 1 and the currently
     * connected BLE device.
     */
    public void notifyBleDeviceBySocket(int arg) {
        LogUtils.d("notifyBySocket notifyBleDeviceBySocket ");
        RxBus.get().sendEvent(new ServiceOperatEntity(arg, 1, BleCenter.getInstance().getConnectedBleDevice()));
    }

    /**
     * 执行定制的筛查方案
     */
    public static void runPatient() {
        // The command is JSON framed by "____" before and "====" after; String.format puts
        // search_Id into the _id field, and a null search_Id is written as the text null.
        String script = "____{\"cmd\":\"runPatientTest\",\"body\":{\"search\":{\"_id\":\"%s\"}}}====";
        script = String.format(script, search_Id);
        sendBle(script,TYPE_RUN_TEST);
    }

    /**
     * Asks the device to send results on its own; when the reply arrives, NoLeakHandler calls
     * addPatients if the auto flag was not set yet and then sets the flag in DataCenter.
     */
    public void setAutoBle() {
        String script = "____{\"cmd\":\"setBleAuto\",\"bleautosend\":1}====";
        sendBle(script,TYPE_AUTO_BLUETOOTH);
    }

    /**
     * 添加学生
     */
    public static void addPatients() {
        // The name and age come from whichever student source matches the link style: the local
        // StudentModel, the plan record for WiFi with the default school style, or the local
        // student entity for any other link style.
        String birthday;
        String name = null;
        String age = null;
        if (SgApp.getCurrentLinkStyle()== SgApp.LINK_STYLE_LOCAL) {
            StudentModel studentModel = DataCenter.getInstance().getCurrentStudentModel();
            if (studentModel!=null){
                name = studentModel.getName();
                age = studentModel.getAge();
            }
        }else if (SgApp.getCurrentLinkStyle()== SgApp.LINK_STYLE_WIFI) {
            // In WiFi mode with a different direct style no source is read, so name and age stay
            // null and fall to the defaults below.
            if (SgApp.getCurrentDirectStyle()== SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                ScreeningPlanInfoModel planInfoModel = DataCenter.getInstance().getPlanInfoModel();
                if (planInfoModel!=null){
                    name = planInfoModel.getStudentName();
                    age = planInfoModel.getAge()+"";
                }
            }
        }else{
            StudentEntity.ScreeningStudentLocalEntity localEntity = DataCenter.getInstance().getStudentLocalEntity();
            if (localEntity!=null){
                name = localEntity.getStudentName();
                age = localEntity.getAge()+"";
            }
        }
        // Empty or missing values are replaced so the device always gets a name and an age it can
        // turn into a birthday.
        if (TextUtils.isEmpty(name)) {
            name = "一一";
        }
        if (TextUtils.isEmpty(age)) {
            age = "18";
        }
        AddPatientsBean bean = new AddPatientsBean();
        AddPatientsBean.BodyBean bodyBean = new AddPatientsBean.BodyBean();
        bean.setCmd("addPatient");
        // The current time in milliseconds, as a string, serves as the patient id, so two calls in
        // different milliseconds give different ids.
        bodyBean.setPid(System.currentTimeMillis() + "");
        bodyBean.setFirstname(name);
        // The age becomes a date that many years before today, for example age "18" gives the
        // yyyy-MM-dd date of eighteen years ago.
        bodyBean.setBirthday(getBirthday(age + ""));
        bean.setBody(bodyBean);
        Gson gson = new Gson();
        String script = gson.toJson(bean, AddPatientsBean.class);
        // The same "____" and "====" framing as the other commands wraps the Gson output.
        script = "____" + script + "====";
        sendBle(script,TYPE_ADD_PATIENT);


    }

    /**
     * Builds a getPatients command whose search id is search_Id; sendBle records TYPE_GET_PATIENT
     * once it is fully written.
     */
    public static void getPatients() {
        GetPatientsBean bean = new GetPatientsBean();
        bean.setCmd("getPatients");
        GetPatientsBean.BodyBean bodyBean = new GetPatientsBean.BodyBean();
        GetPatientsBean.BodyBean.SearchBean search = new GetPatientsBean.BodyBean.SearchBean();
        search.set_id(search_Id);
        bodyBean.setSearch(search);
        bean.setBody(bodyBean);
        Gson gson = new Gson();
        String script = gson.toJson(bean, GetPatientsBean.class);
        script = "____" + script + "====";
        sendBle(script,TYPE_GET_PATIENT);
    }

    /**
     * Sends the text as bytes in the platform charset, which on Android is UTF-8. The callback
     * fires once per written chunk, and only when current equals total, on the last chunk, is
     * curMeiwoType switched, so the handler reads the next reply with the new type. A failed write
     * only logs and leaves the previous type in place.
     */
    private static void sendBle(String meiwoPatients,int type) {
        LogUtils.i("meiwo :send ="+meiwoPatients);
        BleCenter.getInstance().write(meiwoPatients.getBytes(), 0, new BleCenter.BleWriteListener() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.i("onWriteSuccess =" + current + "  :  " + total + "  :  " + new String(justWrite));
                // The toasts are chosen by searching the command text, so only addPatient and
                // runPatientTest commands show one.
                if (current == total) {
                    curMeiwoType = type;
                    if (meiwoPatients.contains("addPatient")) {
                        ToastUtils.showToast("开始添加学生");
                    }else if (meiwoPatients.contains("runPatientTest")) {
                        ToastUtils.showToast("开始测试");
                    }
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e("onWriteFailure =" + exception.toString());
            }
        });
    }

    /**
     * The view must be non-null and attached to an activity here, since mResources is read from it
     * at once; the handler keeps only a weak reference back to this presenter.
     */
    public DiopterScreenPresenter(IDiopterScreen rootView) {
        super(rootView);
        BleCenter.getInstance().setBleSocketNotifyListener(this);
        BleCenter.getInstance().setBleNotifyListener(this);
        TCPCenter.getInstance().setSocketResultListener(this);
        TCPCenter.getInstance().setTcpSocketHeartBeatCloseListener(this);
        TCPCenter.getInstance().setSuoweiDataReceiveListener(this);
        UDPCenter.getInstance().setUdpReceiveListener(this);
        handler = new NoLeakHandler(this);
        LogUtils.d("DiopterScreenPresenter handler : " + handler);
        mResources = this.mRootView.getActivityContext().getResources();
    }

    /**
     * 待解析的字符串
     */
    private StringBuffer notifyDataStr;

    //临时取数据作为判断，字符串被清空时自动清空
    private StringBuffer tempNotifyResult;

    /**
     * New buffer objects replace the old ones, so strings already handed to the handler as
     * snapshots are unaffected; byteTemp is not reset here.
     */
    public void clearBuffer() {
        bodyBuffer = new StringBuffer();
        hexBuffer = new StringBuffer();
        notifyDataStr = new StringBuffer();
        tempNotifyResult = new StringBuffer();
    }

    @Override
    public void onSocketNotifyDataChange(String data, String hexData, byte[] bytes, int len) {
        LogUtils.d("onSocketNotifyDataChange notifyBySocket bodyString : " + data);
        if (bodyBuffer == null) {
            bodyBuffer = new StringBuffer();
        }
        if (hexBuffer == null) {
            hexBuffer = new StringBuffer();
        }
        bodyBuffer.append(data);
        hexBuffer.append(hexData);
        synchronized (this) {
            if (byteTemp == null) {
                byteTemp = new byte[0];
            }
            // Only len bytes of the incoming array are copied, so a reused read buffer with stale
            // bytes after len does not leak into the frame.
            byteTemp = byteMerger(byteTemp, byteTemp.length, bytes, len);
        }
        LogUtils.d("onSocketNotifyDataChange bodyBuffer: " + bodyBuffer);

        if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_topcon_bluetooth_box))) {
            handler.removeMessages(MSG_DELAY);
            Message message = handler.obtainMessage(MSG_DELAY);
            // toString takes a snapshot now; the next chunk cancels this message and schedules a
            // longer snapshot in its place.
            message.obj = hexBuffer.toString();
            handler.sendMessageDelayed(message, 500);
        } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_nidek_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_suowei_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_tianle_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jialepu_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_huvicz_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_xinyuan_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_tomeyrc_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jinggong_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_fkr710_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jumu_ble))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_fkr8900_bluetooth_box))
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_weiqing))
                ) {
            handler.removeMessages(MSG_DELAY);
            Message message = handler.obtainMessage(MSG_DELAY);
            message.obj = bodyBuffer.toString();
            handler.sendMessageDelayed(message, 500);
        } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jumu_hz))) {
            handler.removeMessages(MSG_DELAY);
            Message message = handler.obtainMessage(MSG_DELAY);
            // ARG_1 tells handleMessage that obj is a byte array, so it skips the String cast;
            // byteMerger returns a new array each time, so the message keeps the bytes as they
            // were at this chunk.
            message.arg1 = ARG_1;
            message.obj = byteTemp;
            handler.sendMessageDelayed(message, 500);
        }

    }

    /**
      * 数据正常
      */
    public static final int ARG_1 = 10;
    /**
     * 数据出现问题
     */
    public static final int ARG_2 = 11;

    @Override
    public void onSocketNotifyClose(Exception e) {
        LogUtils.d("Exception e : " + e);
        showMessage(e.getMessage());
    }

    /**
     * The reminder dialog is shown only while DataCenter reports a BLE socket connection.
     */
    private void remindBleSocketClose() {
        if (DataCenter.getInstance().isConnectByBleSocket())
            ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(),
                    3, mRootView.getActivityContext().getResources().getString(R.string.reminder_connect_close));
    }

    @Override
    public void onSocketNotifyConnected(BluetoothSocket socket) {
        // Only logs the remote device's name and address; nothing is read from the socket here.
        LogUtils.d("onSocketNotifyConnected socket : " + socket);
        BluetoothDevice remoteDevice = socket.getRemoteDevice();
        LogUtils.d("onSocketNotifyConnected remote name : " + "\n" + remoteDevice.getName() + "\n" +
                " address : " + "\n" + remoteDevice.getAddress());
    }

    @Override
    public void onSocketNotifyEnd() {
        mRootView.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d("onSocketNotifyEnd hexBuffer : " + hexBuffer.toString());
                EyeResultEntity eyeResultBean = ParseMachineUtils.getRM800FormatData(hexBuffer.toString());
                LogUtils.d("rm800FormatData : " + eyeResultBean);
                setMultiGroupData(eyeResultBean);
                hexBuffer = new StringBuffer();
            }
        });
    }

    /**
     * View calls must run on the main thread, so the work is posted there when the caller is on
     * another looper.
     */
    public void setMultiGroupData(EyeResultEntity eyeResultBean) {
        LogUtils.d("屈光：setMultiGroupData（）：" + eyeResultBean.toString());
        if (Looper.getMainLooper() != Looper.myLooper())
            this.mRootView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setMultiGroupDataPlus(eyeResultBean);
                }
            });
        else {
            setMultiGroupDataPlus(eyeResultBean);
        }
    }

    /**
     * Latest multi-group result, kept so uploadAllDiopterData can send all readings after a save.
     */
    private EyeResultEntity eyeResultEntity;
    /**
     * Filled by NoLeakHandler from machine_nidek text and returned by getCurvatureModel.
     */
    private CurvatureModel curvatureModel;
    /**
     * Target value entered for the eye test, stored as text and parsed in isUpToStandardS.
     */
    private String eyeTestNum;

    /**
     * The machine_nidek_bluetooth_box device fills the second pair of lists, so that pair is shown
     * for it and the first pair for every other device. In normal mode the averages, SE values and
     * PD are shown; in eye-test mode the average is recalculated and the right SE is shown,
     * falling back to the left SE when the right one is empty.
     */
    private void setMultiGroupDataPlus(EyeResultEntity eyeResultBean) {
        if (eyeResultBean == null)
            return;
        if (this.mRootView == null) {
            return;
        }
        eyeResultEntity = eyeResultBean;
        if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_nidek_bluetooth_box))) {
            if (eyeResultBean.getOlEyesList2() != null) {
                mRootView.setValueForLeftList(eyeResultBean.getOlEyesList2());
            }

            if (eyeResultBean.getOrEyesList2() != null) {
                mRootView.setValueForRightList(eyeResultBean.getOrEyesList2());
            }
        }else{
            if (eyeResultBean.getOlEyesList() != null) {
                mRootView.setValueForLeftList(eyeResultBean.getOlEyesList());
            }

            if (eyeResultBean.getOrEyesList() != null) {
                mRootView.setValueForRightList(eyeResultBean.getOrEyesList());
            }
        }

        if (!mRootView.isEyeTest()) {
            mRootView.setValueForOal(eyeResultBean.getOalEyes());
            mRootView.setValueForOar(eyeResultBean.getOarEyes());
            mRootView.setRightSe(eyeResultBean.getOrEar());
            mRootView.setLeftSe(eyeResultBean.getOlEar());
            mRootView.setPd(eyeResultBean.getPd());
        } else {
            mRootView.setAvgTestEye();
            String orSe = eyeResultBean.getOrEar();
            if (TextUtils.isEmpty(orSe)) {
                orSe = eyeResultBean.getOlEar();
            }
            mRootView.setRightSe(orSe);
        }
    }

    @Override
    public void onDestroy(LifecycleOwner owner) {
        super.onDestroy(owner);
        handler.removeMessages(MSG_DELAY);
        TCPCenter.getInstance().removeSocketResultListener(this);
        TCPCenter.getInstance().removeTcpSocketHeartBeatCloseListener();
        BleCenter.getInstance().removeBleNotifyListener(this);
        BleCenter.getInstance().removeBleSocketNotifyListener();
    }

    /**
     * 当前连接的设备的标识
     * */
    String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
    /**
     * Collects hex text of TCP messages until onSocketEnd parses it. The currentScreenMachine
     * field above is read once when the presenter is built, while NoLeakHandler and
     * onCharacteristicChanged read DataCenter on each call, and getWelchVS100Data changes
     * DataCenter's value, so the two can differ.
     */
    StringBuffer stringBuffer = new StringBuffer();

    @Override
    public void onMessageReceive(ByteBufferList byteBufferList) {
        String hexData = HexUtil.formatHexString(byteBufferList.getAllByteArray());
        stringBuffer.append(hexData);
        LogUtils.d("tcpserver onMessageReceive : " + hexData);
    }

    public int eyeTestFlag = 0;//测试眼的顺序  第三次测试取平均数

    @Override
    public void onSocketEnd() {
        EyeResultBean eyeResultBean = getWelchVS100Data();
        mRootView.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tempFlag = ParseMachineUtils.hexStringToString(stringBuffer.toString());
                // Both sides are lowercased, so "-CYL" or "-Cyl" in the device text also sets the
                // flag.
                boolean isMinusCyl = tempFlag.toLowerCase().contains("-cyl".toLowerCase());
                LogUtils.d("isMinusCyl : " + isMinusCyl + " string :  " + ParseMachineUtils.hexStringToString(stringBuffer.toString()));
                mRootView.setIsMinusCyl(isMinusCyl);
                setSingleGroupData(eyeResultBean);
                stringBuffer = new StringBuffer();
            }
        });
    }

    /**
     * Posts setSingleGroupData to the main thread when called from another looper, otherwise runs
     * it directly.
     */
    public void setSingleGroupDataOnUi(EyeResultBean eyeResultBean) {
        if (Looper.getMainLooper() != Looper.myLooper())
            this.mRootView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setSingleGroupData(eyeResultBean);
                }
            });
        else {
            setSingleGroupData(eyeResultBean);
        }
    }

    /**
     * Used by the handler for the tianle, jialepu, huvicz, fkr8900 and weiqing devices. In
     * eye-test mode the reading is reduced to one OrEyes for setTestEyeRight; otherwise a full
     * EyeResultBean goes to setSingleGroupDataOnUi. For machine_jumu_hz both branches return at
     * once, and a device key matching no branch leaves the result null so nothing is shown.
     */
    public void setSingleGroupDataOrTestEye(String data) {
        if (this.mRootView == null) {
            return;
        }
        if (mRootView.isEyeTest()) {
            OrEyes o = null;

            if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_tianle_bluetooth_box))) {
                o = ParseHeZiData.parseTianleTestEye(data);
            } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jumu_hz))) {
                return;
            } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_fkr8900_bluetooth_box))) {
                o = ParseHeZiData.parseFkr8900TestEye(data);
            } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jialepu_bluetooth_box)) // 佳乐普 和华微 数据解析不同 但接收数据一样
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_huvicz_bluetooth_box))) {
                // The test-eye slots take OrEyes, so a reading with only a left eye has its
                // sphere, cylinder and axis copied into a new OrEyes; requireNonNull throws when
                // the map has entries but none under key 0.
                EyeResultBean jlpBean = ParseHeZiData.parseJiaLePu8800(data);
                if (jlpBean!= null && jlpBean.getOrEyesMap() != null && jlpBean.getOrEyesMap().size()>0) {
                    o = jlpBean.getOrEyesMap().get(0);
                } else if (jlpBean!= null && jlpBean.getOlEyesMap() != null && jlpBean.getOlEyesMap().size()>0) {
                    o = new OrEyes();
                    o.setOr_s(Objects.requireNonNull(jlpBean.getOlEyesMap().get(0)).getOl_s());
                    o.setOr_c(Objects.requireNonNull(jlpBean.getOlEyesMap().get(0)).getOl_c());
                    o.setOr_a(Objects.requireNonNull(jlpBean.getOlEyesMap().get(0)).getOl_a());
                } else {
                    ToastUtils.showToast("暂无数据");
                }
            } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_weiqing)) ) {
                // A null parse shows nothing, a failTag of -1 shows failReason, and otherwise the
                // eye is picked by the view's eye style: the left-eye label reads the left map,
                // any other value the right map.
                EyeResultBean weiQingBeans = ParseSuoweiBleData.parseWeiQing(data);
                if (weiQingBeans == null) {
                    return;
                } else if (weiQingBeans!= null && weiQingBeans.failTag == -1) {
                    showMessage(weiQingBeans.failReason);
                    return;
                } else {
                    String eyeStyle = mRootView.getEyeStyle();
                    o = new OrEyes();
                    if (TextUtils.equals(eyeStyle, "左眼")) {
                        OlEyes olEyes = weiQingBeans.getOlEyesMap().get(0);
                        if (olEyes == null) {
                            return;
                        }
                        o.setOr_s(olEyes.getOl_s());
                        o.setOr_c(olEyes.getOl_c());
                        o.setOr_a(olEyes.getOl_a());
                    } else {
                        OrEyes orEyes = weiQingBeans.getOrEyesMap().get(0);
                        if (orEyes == null) {
                            return;
                        }
                        o.setOr_s(orEyes.getOr_s());
                        o.setOr_c(orEyes.getOr_c());
                        o.setOr_a(orEyes.getOr_a());
                    }
                }
            }
            setTestEyeRight(o);
        } else {
            EyeResultBean eyeResultBean = null;
            if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_tianle_bluetooth_box))) {
                eyeResultBean = ParseHeZiData.parseTianle(data);
            } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jumu_hz))) {
                return;
            } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_jialepu_bluetooth_box)) // 佳乐普 和华微 数据解析不同 但接收数据一样
                    || TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_huvicz_bluetooth_box))) {
                 eyeResultBean = ParseHeZiData.parseJiaLePu8800(data);
            } else if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_fkr8900_bluetooth_box))) {
                eyeResultBean = ParseHeZiData.parseFkr8900(data);
            } else if(TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_weiqing))) {
                EyeResultBean weiQingBeans = ParseSuoweiBleData.parseWeiQing(data);
                if (weiQingBeans == null) {
                    return;
                }
                if (weiQingBeans!= null && weiQingBeans.failTag == -1) {
                    showMessage(weiQingBeans.failReason);
                    return;
                }
                // In normal mode the eye not selected is cleared along with the PD and its SE, so
                // only the chosen eye is shown; an eye style that is neither label keeps both
                // eyes.
                String eyeStyle = mRootView.getEyeStyle();
                if (TextUtils.equals(eyeStyle, "右眼")) {
                    weiQingBeans.setOlEyesMap(null);
                    weiQingBeans.setPd(null);
                    weiQingBeans.setOlEal(null);
                } else if (TextUtils.equals(eyeStyle, "左眼")) {
                    weiQingBeans.setOrEyesMap(null);
                    weiQingBeans.setPd(null);
                    weiQingBeans.setOrEar(null);
                }
                eyeResultBean = weiQingBeans;
            }
            if (eyeResultBean != null) {
                setSingleGroupDataOnUi(eyeResultBean);
            }
        }
    }

    /**
     * Cycles readings through three slots, using (eyeTestFlag + 1) % 3. With flag 0 the result is
     * 1 and slot one is set, flag 1 gives 2 for slot two, flag 2 gives 0 for slot three; from flag
     * 2 on every reading also refreshes the average, and flag 3 writes slot one again. A null
     * reading returns before the counter moves.
     */
    private void setTestEyeRight(OrEyes o) {
        if (o == null) {
            return;
        }
        if ((eyeTestFlag + 1) % 3 == 0) {
            mRootView.setThreeRightTestEye(o);
            if (eyeTestFlag >= 2) {
                mRootView.setAvgTestEye();
            }
        } else if ((eyeTestFlag + 1) % 3 == 1) {
            mRootView.setOneRightTestEye(o);
            if (eyeTestFlag >= 2) {
                mRootView.setAvgTestEye();
            }
        } else if ((eyeTestFlag + 1) % 3 == 2) {
            mRootView.setTwoRightTestEye(o);
            if (eyeTestFlag >= 2) {
                mRootView.setAvgTestEye();
            }
        }
        eyeTestFlag++;
    }

    /**
     * Shows each eye from its map, or the empty state when a map is null. Only entry 0 of each map
     * is checked for a parse failure, and its messages are joined right first then left, with a
     * line break added only after a non-empty right message. errMessage is shown even when empty.
     * Any exception from the maps or the view shows the data format error instead.
     */
    public void setSingleGroupData(EyeResultBean eyeResultBean) {
        if (eyeResultBean == null)
            return;
        Map<Integer, OlEyes> olEyesMap = eyeResultBean.getOlEyesMap();
        Map<Integer, OrEyes> orEyesMap = eyeResultBean.getOrEyesMap();
        String errMessage = "";
        OlEyes olEyes;
        OrEyes orEyes;
        LogUtils.d("setSingleGroupData eyeResultBean : " + eyeResultBean);
        try {
            if (orEyesMap != null) {
                orEyes = orEyesMap.get(0);
                if (orEyes != null && !orEyes.isAnalysisSuccess()) {
                    errMessage += orEyes.getAnalysMessage();
                    if (!TextUtils.isEmpty(errMessage)) {
                        errMessage += "\n";
                    }
                }
                Set<Map.Entry<Integer, OrEyes>> entries = orEyesMap.entrySet();
                mRootView.setValueForRight(entries, false);
                LogUtils.d("setSingleGroupData orEyesMap.entrySet() : " + entries);
            } else {
                mRootView.setEmptyValueForRight();
            }

            if (olEyesMap != null) {
                mRootView.setValueForLeft(olEyesMap.entrySet(), false);
                LogUtils.d("setSingleGroupData olEyesMap.entrySet() : " + olEyesMap.entrySet());
                olEyes = olEyesMap.get(0);
                if (olEyes != null && !olEyes.isAnalysisSuccess()) {
                    errMessage += olEyes.getAnalysMessage();
                }
            } else {
                mRootView.setEmptyValueForLeft();
            }

            mRootView.setRightSe(eyeResultBean.getOrEar());
            mRootView.setLeftSe(eyeResultBean.getOlEal());
            mRootView.setPd(eyeResultBean.getPd());
            mRootView.showMessage(errMessage);
        } catch (Exception e) {
            if (mRootView != null) {

                mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.text_data_format_error));
            }
            LogUtils.d("setSingleGroupData Exception : " + e);
        }
    }

    /**
     * Sets DataCenter's current machine to machine_weilun before parsing, so later reads of the
     * device key see that value. An empty buffer gives null, which setSingleGroupData ignores.
     */
    private EyeResultBean getWelchVS100Data() {
        //取自动验光仪数据
        DataCenter.getInstance().setCurrentScreenMachine(mRootView.getActivityContext().getResources().getString(R.string.machine_weilun));
        LogUtils.d("tcpserver onSocketEnd : " + stringBuffer.toString());
        EyeResultBean eyeResultBean;
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            eyeResultBean = null;
        } else {
            ParseRefractorData parseRefractorData = new ParseRefractorData();
            // The buffer holds hex text, so it is turned back into characters before
            // parseWelchVS100Data reads it.
            String result = ParseRefractorData.hexStringToString(stringBuffer.toString());
            eyeResultBean = parseRefractorData.parseWelchVS100Data(result);
        }
        return eyeResultBean;
    }

    /**
     * When bt is true every empty value except the left axis is set to "0.00" first. An axis is
     * parsed only when its cylinder is not zero, so for example bt true with an empty left DC
     * gives "0.00", d1 is 0 and the left axis becomes 0 without being read. With bt false, any
     * empty or null number makes parseDouble throw, and the catch hides the loading view and calls
     * saveInvalidDataReminder.
     */
    public void saveVisualResult(String PupillaryDistance, String studentId, int planCode, String oneLeftAxis,
                                 String oneLeftDc, String oneLeftDs, String oneLeftSe, String oneRightAxis,
                                 String oneRightDc, String oneRightDs, String oneRightSe, String devName,boolean bt) {
        mRootView.showLoading();
        try {
            if (TextUtils.isEmpty(oneLeftDc) && bt) {
                oneLeftDc = "0.00";
            }
            if (TextUtils.isEmpty(oneLeftDs) && bt) {
                oneLeftDs = "0.00";
            }
            if (TextUtils.isEmpty(oneLeftSe) && bt) {
                oneLeftSe = "0.00";
            }
            if (TextUtils.isEmpty(oneRightAxis) && bt) {
                oneRightAxis = "0.00";
            }
            if (TextUtils.isEmpty(oneRightDc) && bt) {
                oneRightDc = "0.00";
            }
            if (TextUtils.isEmpty(oneRightDs) && bt) {
                oneRightDs = "0.00";
            }
            if (TextUtils.isEmpty(oneRightSe) && bt) {
                oneRightSe = "0.00";
            }

            double d1 = Double.parseDouble(oneLeftDc);
            double oneLeftAxisD;
            if (d1 != 0) {
                oneLeftAxisD = Double.parseDouble(oneLeftAxis);
            } else {
                oneLeftAxisD = 0;
            }
            double oneLeftDsD = Double.parseDouble(oneLeftDs);
            double oneLeftDcD = Double.parseDouble(oneLeftDc);
            double d2 = Double.parseDouble(oneRightDc);
            double oneRightAxisD;
            if (d2 != 0) {
                oneRightAxisD = Double.parseDouble(oneRightAxis);
            } else {
                oneRightAxisD = 0;
            }
            double oneRightDsD = Double.parseDouble(oneRightDs);
            double oneRightDcD = Double.parseDouble(oneRightDc);
            double oneRightSeD = Double.parseDouble(oneRightSe);
            double oneLeftSeD = Double.parseDouble(oneLeftSe);
            double pupillaryDistanceD;
            // PD is sent only outside eye-test mode; in eye-test mode, or when it is empty, 0 is
            // sent.
            if (!mRootView.isEyeTest() && !TextUtils.isEmpty(PupillaryDistance)) {
                pupillaryDistanceD = Double.parseDouble(PupillaryDistance);

            } else {
                pupillaryDistanceD = 0;
            }
            // The machine_weilun_new key is replaced by a fixed display string before upload;
            // other device names pass through unchanged.
            if(TextUtils.equals(devName,
                    mRootView.getActivityContext().getResources().getString(R.string.machine_weilun_new))){
                devName = "伟伦验光仪";

            }

            uploadDiopter(studentId, planCode, devName,
                    oneLeftAxisD, oneLeftDcD, oneLeftDsD,
                    oneLeftSeD, oneRightAxisD, oneRightDcD, oneRightDsD, oneRightSeD, pupillaryDistanceD);
        } catch (Exception e) {
            if (mRootView != null) {
                mRootView.hideLoading();
                mRootView.saveInvalidDataReminder();
            }
            LogUtils.d("saveVisualResult e : " + e);
        }

    }

    /**
     * Sets isReply to false while the save runs; each callback and the catch set it back. saveType
     * is read from the launching intent when the view is a DiopterScreenActivity, else 0. In local
     * mode the API result code decides the view action: success saves locally, 4 warns about
     * repeat checks, 10 shows a reminder and closes; the diopter count for the current student is
     * cleared after every reply that reaches onSuccess.
     */
    private void uploadDiopter(String studentId, int planCode, String devName,
                               double oneLeftAxisD, double oneLeftDcD, double oneLeftDsD,
                               double oneLeftSeD, double oneRightAxisD, double oneRightDcD,
                               double oneRightDsD, double oneRightSeD, double pupillaryDistanceD) {
        try {
            isReply = false;
            int saveType = 0;
            if (mRootView != null && mRootView instanceof DiopterScreenActivity) {
                saveType =((DiopterScreenActivity)mRootView).getIntent().getIntExtra("saveType",0);
            }
            if (SgApp.getCurrentLinkStyle()== SgApp.LINK_STYLE_LOCAL) {
                Api.getApiService().saveVisualResult(pupillaryDistanceD, studentId,
                        planCode, oneLeftAxisD, oneLeftDcD, oneLeftDsD,
                        oneLeftSeD, oneRightAxisD, oneRightDcD,
                        oneRightDsD, oneRightSeD,
                        devName, unCheckReason, DataCenter.getInstance().getDeviceType(),saveType)
                        .compose(RxHelper.io_main())
                        .as(bindLifecycle())
                        .subscribe(new CommonObserver<BaseResponse>() {
                            @Override
                            protected void onError(String errorMsg) {
                                isReply = true;
                                mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));
                                mRootView.hideLoading();
                            }

                            @Override
                            protected void onSuccess(BaseResponse baseResponse) {
                                isReply = true;
                                mRootView.hideLoading();
                                LogUtils.d("onSuccess baseResponse.message : " + baseResponse.message);
                                mRootView.showMessage(baseResponse.message);
                                if (baseResponse.succeed()) {
                                    mRootView.saveDiopterData();
                                } else if (baseResponse.resultCode == 4) {
                                    mRootView.remindWillCheck3Times(baseResponse.message);
                                } else if (baseResponse.resultCode == 10) {
                                    mRootView.showRemind(baseResponse.message);
                                    mRootView.finishActivity();
                                }
                                DBCenter.getInstance().clearDiopterCount(DataCenter.getInstance().getCurrentStudentIdCard());
                            }
                        });

                // uploadAllDiopterData starts right after the request is sent, without waiting for
                // its reply; in short model it is skipped and the loading view is hidden at once.
                if (mRootView != null && mRootView.isShortModel()) {
                    mRootView.hideLoading();
                    return;
                }
                uploadAllDiopterData();
            }else if (SgApp.getCurrentLinkStyle()== SgApp.LINK_STYLE_WIFI) {
                ScreeningPlanInfoModel planInfoModel;
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    planInfoModel = DataCenter.getInstance().getPlanInfoModel();
                }else {
                    // Outside the default school style a new record is built from the local
                    // student's card number instead of using the stored plan record.
                    planInfoModel = new ScreeningPlanInfoModel(DataCenter.getInstance().getStudentLocalEntity().getCardNo());
                }
                planInfoModel.setOneLeftDc((float) oneLeftDcD);
                planInfoModel.setOneRightDc((float) oneRightDcD);
                planInfoModel.setOneLeftDs((float) oneLeftDsD);
                planInfoModel.setOneRightDs((float) oneRightDsD);
                // Axes are cast to int, which cuts off the fraction, so 90.7 is stored as 90.
                planInfoModel.setOneLeftAxis((int) oneLeftAxisD);
                planInfoModel.setOneRightAxis((int) oneRightAxisD);
                planInfoModel.setOneLeftSe((float) oneLeftSeD);
                planInfoModel.setOneRightSe((float) oneRightSeD);
                planInfoModel.setPupillaryDistance((float) pupillaryDistanceD);
                planInfoModel.setOneDevicename(devName);
                planInfoModel.setOneDevicenameNo(DataCenter.getInstance().getDeviceType());
                planInfoModel.setReserve3(DataCenter.getInstance().getUserData().getUser().getUsername());
                planInfoModel.setDiopterExamineDate(CommonDateUtil.getCurrentDate());
                planInfoModel.setDiopterStatus(1);
                // The default school style saves to the local table and closes the screen; any
                // other direct style uploads with type 1 and closes only when the server reports
                // success.
                if (SgApp.getCurrentDirectStyle() == SgApp.DIRECT_STYLE_DEFAULT_SCHOOL) {
                    ScreeningPlanInfoCrud.upgradeWithSave(planInfoModel, 1, 0, 0, 0, 0);
                    isReply = true;
                    mRootView.hideLoading();
                    mRootView.finishActivity();
                    ToastUtils.showToast("保存成功");
                }else {
                    UploadInfoModel model = new UploadInfoModel();
                    model.uploadInfoWithType(planInfoModel, 1,new UploadInfoModel.Callback(){
                        @Override
                        public void onError(String errorMsg) {
                            isReply = true;
                            mRootView.hideLoading();
                            mRootView.showMessage(Utils.getApp().getResources()
                                    .getString(R.string.text_internet_error));
                        }

                        @Override
                        public void onSuccess(ResponsePhysique<EasyBean> responsePhysique) {
                            isReply = true;
                            mRootView.hideLoading();
                            // The toast shows the success text only when the server succeeds with
                            // an empty message; otherwise it shows the server's message.
                            ToastUtils.showToast(responsePhysique.succeed() && TextUtils.isEmpty(responsePhysique.getMessage()) ? "提交数据成功" : responsePhysique.getMessage());
                            if (responsePhysique.succeed()) {
                                mRootView.finishActivity();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            isReply = true;
            mRootView.hideLoading();
            LogUtils.d("uploadDiopter Exception e : " + e);
        }

    }

    /**
      * 检测结果上传直接保存，
      */
      public void saveVisualResult(String planCode,int platformType, List<EyeModel> eyeModels, EyeSeModel eyeModelSe
                    ,boolean bt, EyeModel avgEyes, EyeSeModel avgEyesSe) {
        // A save already in flight makes this call return with no message. The list and SE model
        // are checked only for presence; the values saved come from avgEyes and avgEyesSe. The
        // String planCode goes into the overload's studentId parameter and platformType into its
        // int planCode parameter.
        if (!isReply) {
            return;
        }
        if (eyeModels.isEmpty() || eyeModelSe==null) {
            mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.reminder_param_error));
            return;
        }
        if ((eyeModels.get(eyeModels.size() - 1) ==null))
        {
            mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.reminder_param_error));
            return;
        }

            saveVisualResult(avgEyesSe.getPd(), planCode, platformType,
                    avgEyes.getL_a(), avgEyes.getL_c(), avgEyes.getL_s(),
                    avgEyesSe.getL_se(), avgEyes.getR_a(), avgEyes.getR_c(),
                    avgEyes.getR_s(), avgEyesSe.getR_se(), DataCenter.getInstance().getCurrentScreenMachine(), bt);
    }

    /**
     * Any earlier reminder is dismissed before a new one is created, so at most one such dialog
     * stays open while a TCP connection is reported.
     */
    public void remindTcpConnectClose() {
        LogUtils.d("DataCenter.getInstance().isConnectByTcpSocket() : " + DataCenter.getInstance().isConnectByTcpSocket());
        if (DataCenter.getInstance().isConnectByTcpSocket()) {
            if (mTipRemindDialog != null)
                mTipRemindDialog.dismiss();
            mTipRemindDialog = ReminderDialog.getTipRemindDialog(mRootView.getActivityContext(), 3,
                    mRootView.getActivityContext().getResources().getString(R.string.reminder_connect_close));
        }
    }

    @Override
    public void onHeartBeatClose() {
        // A TCP heartbeat close leads to the same reminder as remindTcpConnectClose.
        remindTcpConnectClose();
    }

    /**
     * The reminder dialog last opened by remindTcpConnectClose, kept so the next call can dismiss
     * it.
     */
    private QMUITipDialog mTipRemindDialog;

    @Override
    public void onSuoweiDataReceived(final EyeResultBean eyeResultBean) {
        LogUtils.d("onSuoweiDataReceived eyeResultBean : " + eyeResultBean);
        mRootView.getActivityContext().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSingleGroupData(eyeResultBean);
            }
        });
    }

    public void notifyBleDeviceByGatt() {
        // Posts a ServiceOperatEntity with arg 0, code 6 and the connected BLE device.
        RxBus.get().sendEvent(new ServiceOperatEntity(0, 6, BleCenter.getInstance().getConnectedBleDevice()));
    }

    @Override
    public void onNotifySuccess() {
        notifyDataStr = new StringBuffer();
        tempNotifyResult = new StringBuffer();
        LogUtils.i("[t_t] ->onNotifySuccess 通知打开");
        if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_meiwo_ble))) {
            if (!DataCenter.getInstance().isMeiWoAutoBlue()) {
                setAutoBle();
            } else {
                addPatients();
            }
        }
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), mResources.getString(R.string.machine_jumu_ble))) {
            // A null argument makes the two-argument byteMerger return null, so a frame starts
            // only from a non-empty chunk and a null chunk clears what was gathered.
            if (jmCache==null && data!=null && data.length>0) {
                jmCache = data;
            } else if (jmCache!=null || data!=null) {
                jmCache = byteMerger(jmCache,data);
            }

            // For example, chunks of 60, 60 and 20 bytes reach 140 on the third; the frame counts
            // as valid when byte 0 is 2 and byte 126 is 3, and is sent with ARG_1, otherwise with
            // ARG_2. In both cases the whole array is sent and the cache is cleared.
            if (jmCache !=null && jmCache.length>=127 ) {
                Message message = handler.obtainMessage(MSG_DELAY);
                if (jmCache[0]==2 && jmCache[126]==3) {

                    message.obj = jmCache;
                    message.arg1 = ARG_1;
                    handler.sendMessage(message);
                    jmCache = null;
                }else {
                    message.obj = jmCache;
                    message.arg1 = ARG_2;
                    handler.sendMessage(message);
                    jmCache = null;
                }
            }
            return;
        }else if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), mResources.getString(R.string.machine_fkr710_bluetooth_box))) {
            try {
                // Data is read as GBK text; a chunk starting with "#!<" discards any partial
                // frame, and once the text ends with "#!>" the frame is sent with each "#!~"
                // turned into "#!". Encoding errors are printed and the chunk is skipped.
                if (new String(data, "GBK").startsWith("#!<")) {
                    sbFLACache.setLength(0);
                }
                sbFLACache.append(new String(data, "GBK"));
                if (sbFLACache.toString().endsWith("#!>")) {
                    Message message = handler.obtainMessage(MSG_DELAY);
                    message.obj = sbFLACache.toString().replace("#!~", "#!");
                    handler.sendMessage(message);
                    sbFLACache.setLength(0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        String datasting = new String(data);
        if (notifyDataStr == null) {
            notifyDataStr = new StringBuffer();
        }
        if (tempNotifyResult == null) {
            tempNotifyResult = new StringBuffer();
        }
        notifyDataStr.append(datasting);
        tempNotifyResult.append(datasting);
        LogUtils.d("onCharacteristicChanged all result : " + notifyDataStr.toString());
        LogUtils.d("tempNotify : " + tempNotifyResult.toString());
        // The message carries the whole notifyDataStr text at this moment; the next chunk within
        // 500 ms cancels it and sends a longer one.
        handler.removeMessages(MSG_DELAY);
        Message message = handler.obtainMessage(MSG_DELAY);
        message.obj = notifyDataStr.toString();
        handler.sendMessageDelayed(message, 500);

        // For the meiwo device both buffers are emptied right after scheduling, so each message
        // holds one chunk, and a chunk arriving within 500 ms replaces the pending one.
        if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), mResources.getString(R.string.machine_meiwo_ble))) {
            notifyDataStr.setLength(0);
            tempNotifyResult.setLength(0);
        }else if (TextUtils.equals(DataCenter.getInstance().getCurrentScreenMachine(), mResources.getString(R.string.machine_suowei_ble))) {
            // Once the collected text matches the suowei pattern, "SUCC" is written back;
            // tempNotifyResult is emptied only after that write succeeds, and notifyDataStr is not
            // cleared here.
            if (ParseSuoweiBleData.isMatchSuowei(tempNotifyResult.toString())) {
                LogUtils.d("回复SUCC");
                BleCenter.getInstance().write("SUCC".getBytes(), 0, new BleCenter.BleWriteListener() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        tempNotifyResult.setLength(0);
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {

                    }
                });
            }
        }
    }

    @Override
    public void onNotifyFailure(BleException exception) {

    }

    /**
     * Sends every reading of the last multi-group result as one DiopterEntity. Entries 0 to 2 of
     * each list fill the one, two and three fields, and entry 3 fills the average, which
     * setAvgLeft and setAvgRight then overwrite when getOalEyes or getOarEyes is non-null. The
     * reply is ignored and errors are only logged; a null eyeResultEntity sends nothing.
     */
    private void uploadAllDiopterData() {
        LogUtils.d("uploadAllDiopterData eyeResultEntity : " + eyeResultEntity);
        if (eyeResultEntity != null) {
            DiopterEntity diopterEntity = new DiopterEntity();
            List<OlEyes> leftList;
            List<OrEyes> rightList;
            if (TextUtils.equals(currentScreenMachine, mResources.getString(R.string.machine_nidek_bluetooth_box))){
                leftList = eyeResultEntity.getOlEyesList2();
                rightList = eyeResultEntity.getOrEyesList2();
            }else {
                leftList = eyeResultEntity.getOlEyesList();
                rightList = eyeResultEntity.getOrEyesList();
            }
            setLeftData(diopterEntity, leftList);
            setRightData(diopterEntity, rightList);
            diopterEntity.setPd(ParseMachineUtils.getDoubleValue(eyeResultEntity.getPd()));
            StudentModel currentStudentModel = DataCenter.getInstance().getCurrentStudentModel();
            if (currentStudentModel != null) {
                diopterEntity.setPlanCode(currentStudentModel.getPlanCode());
                diopterEntity.setStudentCard(currentStudentModel.getIdCard());
            }
            diopterEntity.setExamDate(TimeUtils.millis2String(System.currentTimeMillis()));
            // The school id is a fixed value here, not read from any student record.
            diopterEntity.setSchoolId(123456L);
            diopterEntity.setRefractReason(unCheckReason);
            diopterEntity.setDeviceNo(DataCenter.getInstance().getDeviceType());

            diopterEntity.setLeftSe(ParseMachineUtils.getDoubleValue(eyeResultEntity.getOlEar()));
            diopterEntity.setRightSe(ParseMachineUtils.getDoubleValue(eyeResultEntity.getOrEar()));

            setAvgLeft(diopterEntity, eyeResultEntity.getOalEyes());

            setAvgRight(diopterEntity, eyeResultEntity.getOarEyes());
            diopterEntity.setDeviceName(DataCenter.getInstance().getCurrentScreenMachine());

            Api.getApiService().dioptricData(diopterEntity).compose(RxHelper.io_main())
                    .subscribe(baseResponse -> {}, throwable -> LogUtils.d("uploadAllDiopterData error : " + throwable));
        }
    }

    /**
     * Returns the entity passed in; a null list changes nothing, null entries leave their fields
     * unset, and entries past index 3 are ignored.
     */
    private DiopterEntity setLeftData(DiopterEntity diopterEntity, List<OlEyes> olEyesList) {
        if (olEyesList == null) {
            return diopterEntity;
        }
        for (int i = 0; i < olEyesList.size(); i++) {
            OlEyes olEyes = olEyesList.get(i);
            if (olEyes != null) {
                switch (i) {
                    case 0:
                        diopterEntity.setOneLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
                        diopterEntity.setOneLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
                        diopterEntity.setOneLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
                        break;
                    case 1:
                        diopterEntity.setTwoLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
                        diopterEntity.setTwoLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
                        diopterEntity.setTwoLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
                        break;
                    case 2:
                        diopterEntity.setThreeLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
                        diopterEntity.setThreeLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
                        diopterEntity.setThreeLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
                        break;
                    case 3:
                        setAvgLeft(diopterEntity, olEyes);
                        break;
                }
            }
        }
        return diopterEntity;
    }

    /**
     * A null reading leaves the average fields as they were.
     */
    private void setAvgLeft(DiopterEntity diopterEntity, OlEyes olEyes) {
        if (olEyes != null) {
            diopterEntity.setAvgLeftAxis(ParseMachineUtils.getDoubleValue(olEyes.getOl_a()));
            diopterEntity.setAvgLeftDc(ParseMachineUtils.getDoubleValue(olEyes.getOl_c()));
            diopterEntity.setAvgLeftDs(ParseMachineUtils.getDoubleValue(olEyes.getOl_s()));
        }
    }

    /**
     * Mirrors setLeftData for the right eye, with the same index mapping and null handling.
     */
    private DiopterEntity setRightData(DiopterEntity diopterEntity, List<OrEyes> orEyesList) {
        if (orEyesList == null) {
            return diopterEntity;
        }
        for (int i = 0; i < orEyesList.size(); i++) {
            OrEyes orEyes = orEyesList.get(i);
            if (orEyes != null) {
                switch (i) {
                    case 0:
                        diopterEntity.setOneRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
                        diopterEntity.setOneRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
                        diopterEntity.setOneRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
                        break;
                    case 1:
                        diopterEntity.setTwoRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
                        diopterEntity.setTwoRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
                        diopterEntity.setTwoRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
                        break;
                    case 2:
                        diopterEntity.setThreeRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
                        diopterEntity.setThreeRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
                        diopterEntity.setThreeRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
                        break;
                    case 3:
                        setAvgRight(diopterEntity, orEyes);
                        break;
                }
            }
        }
        return diopterEntity;
    }

    /**
     * A null reading leaves the right average fields as they were.
     */
    private void setAvgRight(DiopterEntity diopterEntity, OrEyes orEyes) {
        if (orEyes != null) {
            diopterEntity.setAvgRightAxis(ParseMachineUtils.getDoubleValue(orEyes.getOr_a()));
            diopterEntity.setAvgRightDc(ParseMachineUtils.getDoubleValue(orEyes.getOr_c()));
            diopterEntity.setAvgRightDs(ParseMachineUtils.getDoubleValue(orEyes.getOr_s()));
        }
    }

    /**
     * Kept as text; isUpToStandardS parses it each time it runs.
     */
    public void setEyeTestNum(String s) {
        this.eyeTestNum = s;
        LogUtils.d("eyeTestNum : " + eyeTestNum);
    }

    public String getEyeTestNum() {
        LogUtils.d("getEyeTestNum : " + eyeTestNum);
        return eyeTestNum;
    }

    /**
     * Checks that the first three aliquants each lie within 25 of eyeTestNum times 100. For
     * example eyeTestNum "-1.25" gives -125, and aliquants -125, -150, -100 differ by 0, 25 and
     * 25, so all pass; with -160 as the second value the check fails and errorNum becomes
     * errorMsgs[1]. Fewer than three aliquants, or a number that does not parse, gives false.
     */
    public ErrorBean isUpToStandardS(float[] aliquants, String[] errorMsgs) {
        ErrorBean result = new ErrorBean();
        result.setUpToStandard(false);
        if (aliquants.length >= 3) {
            try {
                Float tempEyeNum = Float.valueOf(eyeTestNum) * 100;
                LogUtils.d("eyeTestFloat : " + tempEyeNum);
                boolean is1Right = Math.abs(aliquants[0] - tempEyeNum) <= 25;
                boolean is2Right = Math.abs(aliquants[1] - tempEyeNum) <= 25;
                boolean is3Right = Math.abs(aliquants[2] - tempEyeNum) <= 25;
                // Checks run in the order first, third, second, and each failure overwrites
                // errorNum, so when several fail the last one wins. Each aliquant reports its own
                // errorMsgs entry.
                if (!is1Right) {
                    result.setErrorNum(Float.valueOf(errorMsgs[0]));
                }
                if (!is3Right) {
                    result.setErrorNum(Float.valueOf(errorMsgs[2]));
                }
                if (!is2Right) {
                    result.setErrorNum(Float.valueOf(errorMsgs[1]));
                }
                result.setUpToStandard(is1Right && is3Right && is2Right);
            } catch (NumberFormatException ignored) {
            }
        }
        return result;
    }

    /**
     * Inner class, so each instance is tied to the presenter that created it in isUpToStandardS.
     */
    public class ErrorBean {
        boolean isUpToStandard = false;
        float errorNum = 0.0f;

        public boolean isUpToStandard() {
            return isUpToStandard;
        }

        public void setUpToStandard(boolean upToStandard) {
            isUpToStandard = upToStandard;
        }

        public float getErrorNum() {
            return errorNum;
        }

        public void setErrorNum(float errorNum) {
            this.errorNum = errorNum;
        }

        @Override
        public String toString() {
            return "ErrorBean{" +
                    "isUpToStandard=" + isUpToStandard +
                    ", errorNum=" + errorNum +
                    '}';
        }
    }

    /**
     * A save still in flight makes this call return; otherwise the reply's message is shown and
     * the screen closes whatever the result code, while an error keeps the screen open with the
     * network error text.
     */
    public void saveEyeTestVisualResult(DiopterEntity diopterEntity) {
        mRootView.showLoading();
        if (!isReply)
            return;
        isReply = false;

        Api.getApiService().saveAnalogRefract(diopterEntity).compose(RxHelper.io_main())
                .as(bindLifecycle())
                .subscribe(baseResponse -> {
                    isReply = true;
                    if (mRootView != null) {
                        mRootView.showMessage(baseResponse.message);
                        mRootView.hideLoading();
                        mRootView.finishActivity();
                    }
                }, throwable -> {
                    isReply = true;
                    if (mRootView != null) {
                        mRootView.hideLoading();
                        mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));
                    }
                });
    }

    /**
     * Reason for skipping refraction, set by the view; sent with local saves, with
     * uploadAllDiopterData and by noCheckRefractReason. Empty by default.
     */
    private String unCheckReason = "";

    public void setUnCheckReason(String s) {
        unCheckReason = s;
    }

    /**
     * In local mode the reason is sent for the current student's id card and the screen closes
     * only on success. In WiFi mode every diopter field of the stored plan record is set to null,
     * the reason, date, user and status 1 are written, and the record is saved locally before the
     * screen closes. Other link styles do nothing.
     */
    public void noCheckRefractReason() {
        if (SgApp.getCurrentLinkStyle()== SgApp.LINK_STYLE_LOCAL) {
            String currentStudentIdCard = DataCenter.getInstance().getCurrentStudentIdCard();
            Api.getApiService().noCheckRefractReason(currentStudentIdCard, unCheckReason)
                    .compose(RxHelper.io_main()).as(bindLifecycle())
                    .subscribe(baseResponse -> {
                        if (baseResponse.succeed()) {
                            if (mRootView != null) {
                                mRootView.showMessage(baseResponse.message);
                                mRootView.finishActivity();

                            }
                        }
                    }, throwable -> {
                        if (mRootView != null) {
                            mRootView.showMessage(mRootView.getActivityContext().getResources().getString(R.string.text_internet_error));
                        }
                    });
        } else if (SgApp.getCurrentLinkStyle()== SgApp.LINK_STYLE_WIFI) {
            ScreeningPlanInfoModel planInfoModel = DataCenter.getInstance().getPlanInfoModel();

            planInfoModel.setOneLeftDc(null);
            planInfoModel.setOneRightDc(null);
            planInfoModel.setOneLeftDs(null);
            planInfoModel.setOneRightDs(null);
            planInfoModel.setOneLeftAxis(null);
            planInfoModel.setOneRightAxis(null);
            planInfoModel.setOneLeftSe(null);
            planInfoModel.setOneRightSe(null);
            planInfoModel.setPupillaryDistance(null);
            planInfoModel.setOneDevicename(null);
            planInfoModel.setOneDevicenameNo(null);
            planInfoModel.setReserve3(DataCenter.getInstance().getUserData().getUser().getUsername());
            planInfoModel.setDiopterExamineDate(CommonDateUtil.getCurrentDate());
            planInfoModel.setDiopterReason(unCheckReason);
            planInfoModel.setDiopterStatus(1);
            ScreeningPlanInfoCrud.upgradeWithSave(planInfoModel, 1, 0, 0, 0, 0);
            mRootView.finishActivity();
            ToastUtils.showToast("保存成功");
        }
    }

    /*************************nidek**************************************************/
    public void nidekTest(boolean isSingle) {
        // Feeds canned sample text into notifyDataStr and calls onCharacteristicChanged with an
        // empty array, which, for a device key that takes the default path, appends nothing and
        // schedules the usual parse of that sample.
        if (notifyDataStr == null) {
            notifyDataStr = new StringBuffer();
        }
        if (isSingle) {
            notifyDataStr.append(ParseNidekData.nidek_single);
        } else {
            notifyDataStr.append(ParseNidekData.nidek_mulit_test);

        }
        onCharacteristicChanged(new byte[0]);
    }

    @Override
    public void onUdpReceive(String dataJson) {
        if (dataJson.contains("Left_A")) {
            return;
        } else {
            mRootView.getActivityContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WsDiopterEntity data;
                    Gson gs = new Gson();
                    data = gs.fromJson(dataJson, WsDiopterEntity.class);
                    LogUtils.d("[t_t] -> "+data.toString());
                    EyeResultBean eyeResultBean = new EyeResultBean();

                    HashMap<Integer, OrEyes> orEyesMap = new HashMap<>();
                    HashMap<Integer, OlEyes> olEyesMap = new HashMap<>();
                    OrEyes orEyes = new OrEyes();
                    OlEyes olEyes = new OlEyes();

                    orEyesMap.put(0, orEyes);
                    olEyesMap.put(0, olEyes);
                    orEyes.setOr_a(data.getRight_a_avg());
                    orEyes.setOr_c(data.getRight_c_avg());
                    orEyes.setOr_s(data.getRight_s_avg());
                    BigDecimal oSe = ParseNidekData.getSe(orEyes.getOr_c(), orEyes.getOr_s());
                    olEyes.setOl_a(data.getLeft_a_avg());
                    olEyes.setOl_c(data.getLeft_c_avg());
                    olEyes.setOl_s(data.getLeft_s_avg());
                    BigDecimal oLSe = ParseNidekData.getSe(olEyes.getOl_c(), olEyes.getOl_s());

                    eyeResultBean.setPd(data.getPd());
                    eyeResultBean.setOrEar(oSe+"");
                    eyeResultBean.setOlEal(oLSe+"");
                    eyeResultBean.setOrEyesMap(orEyesMap);
                    eyeResultBean.setOlEyesMap(olEyesMap);

                    // In eye-test mode a right sphere selects the right reading, otherwise a left
                    // sphere is copied into a new OrEyes; with neither, a toast is shown and the
                    // null passed on is ignored by setTestEyeRight.
                    if (mRootView.isEyeTest()) {
                        OrEyes temp = null;
                        if (!TextUtils.isEmpty(orEyes.getOr_s())) {
                            temp = eyeResultBean.getOrEyesMap().get(0);
                        }else if (!TextUtils.isEmpty(olEyes.getOl_s())) {
                            temp = new OrEyes();
                            temp.setOr_s(olEyes.getOl_s());
                            temp.setOr_c(olEyes.getOl_c());
                            temp.setOr_a(olEyes.getOl_a());
                        } else {
                            ToastUtils.showToast("暂无数据");
                        }
                        setTestEyeRight(temp);
                    } else {
                        setSingleGroupData(eyeResultBean);
                    }
                }
            });
        }
    }

    /**
     * @return the curvature model parsed from the Nidek data
     */
    public CurvatureModel getCurvatureModel() {
        // Null until a machine_nidek message has been parsed by the handler.
        return curvatureModel;
    }


    /**
     * True when no save is in flight; uploadDiopter and saveEyeTestVisualResult set it false, and
     * their callbacks set it back.
     */
    private boolean isReply= true;

    public static String getBirthday(String age) {
        // An empty age or "0" is treated as 16. A value that is not an integer makes
        // Integer.parseInt throw NumberFormatException, which is not caught here.
        if (TextUtils.isEmpty(age) || age.equals("0")) {
            age = "16";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        calendar.setTime(date);

        // Subtracts whole years from today, so age "10" gives today's month and day ten years
        // back, formatted as yyyy-MM-dd.
        calendar.add(Calendar.YEAR, -Integer.parseInt(age));

        return sdf.format(calendar.getTime());
    }

    /**
     * In normal mode this asks for REFL01; NoLeakHandler calls it after storing a REFR reply, then
     * prepends that stored text when it parses the REFL reply. In eye-test mode it sends the same
     * REFR03 request as sendGetData.
     */
    public void sendREFL() {
        if (this.mRootView== null) {
            return;
        }
        if (mRootView.isEyeTest()) {
            sendFKR710Ble("#!<REFR03#!>");
        } else {
            sendFKR710Ble("#!<REFL01#!>");
        }
    }

    /**
     * Starts a normal reading with REFR01; the REFR reply leads the handler to call sendREFL for
     * the second half.
     */
    public void sendGetData() {
        if (this.mRootView== null) {
            return;
        }
        if (mRootView.isEyeTest()) {
            sendFKR710Ble("#!<REFR03#!>");
        } else {
            sendFKR710Ble("#!<REFR01#!>");
        }
    }

    /**
     * Sends the fixed KRTL03 command, the same in both modes.
     */
    public void sendKRTL() {
        sendFKR710Ble("#!<KRTL03#!>");
    }

    /**
     * Sends the fixed KRTR03 command, the same in both modes.
     */
    public void sendKRTR() {
        sendFKR710Ble("#!<KRTR03#!>");
    }

    /**
     * Holds GBK text of an fkr710 frame between its "#!<" start and "#!>" end markers.
     */
    StringBuffer sbFLACache = new StringBuffer();


    /**
     * Commands are encoded as GBK to match how replies are decoded; if the charset is missing, an
     * empty array is written. The parameter name is kept as it stands.
     */
    private static void sendFKR710Ble(String meiwoPatients) {
        LogUtils.i("[t_t] ->sendFKR710Ble "+meiwoPatients);
        byte[] bytes = new byte[0];
        try {
            bytes = meiwoPatients.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BleCenter.getInstance().write(bytes, 1, new BleCenter.BleWriteListener() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                LogUtils.i("onWriteSuccess =" + current + "  :  " + total + "  :  " + new String(justWrite));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                LogUtils.e("onWriteFailure =" + exception.toString());
            }
        });
    }

    @Override
    public void onSocketClose() {

    }

    /**
     * Static with only a weak reference, so a pending message does not keep the presenter alive; a
     * message that arrives after the presenter is collected does nothing. Built with the
     * no-argument Handler constructor, it runs on the looper of the thread that creates the
     * presenter.
     */
    public static class NoLeakHandler extends Handler {
        /**
         * Last REFR reply from the fkr710 device, kept in the handler so it can be prepended to
         * the following reply.
         */
        private String tempREFRresult;
        private WeakReference<DiopterScreenPresenter> mPresenter;


        public NoLeakHandler(DiopterScreenPresenter presenter) {
            mPresenter = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DiopterScreenPresenter presenter = mPresenter.get();
            if (presenter != null) {
                String data = null;
                // ARG_1 and ARG_2 mark byte-array payloads, so only other messages are cast to
                // String; for byte messages data stays null.
                if (msg.arg1!= ARG_1 && msg.arg1 != ARG_2) {
                    data = (String) msg.obj;
                }
                LogUtils.d("解析的字符串：" + data);
                LogUtils.LOG_TXT.append("/n解析的数据：" + data).append("/n");
                // Reads the device key from DataCenter on each message rather than the presenter's
                // field, so a change made after construction is followed here.
                String currentScreenMachine = DataCenter.getInstance().getCurrentScreenMachine();
                EyeResultEntity eyeResultBean = null;
                if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_nidek))) {
                    // The same text gives both the multi-group readings and the curvature model.
                    presenter.setMultiGroupData(ParseMachineUtils.getNidekAllDatas(data));
                    LogUtils.d("curvatureModel result : " + data);
                    presenter.curvatureModel = ParseNidekData.parseNidekCurvature(data);
                    LogUtils.d("curvatureModel : " + presenter.curvatureModel);
                    return;
                } else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_suowei_ble))) {
                    EyeResultBean eyeResultBeans = ParseSuoweiBleData.parseSuowei(data);
                    presenter.setSingleGroupData(eyeResultBeans);
                    return;
                }else if(TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_meiwo_ble))) {

                    LogUtils.d("meiwo : get ="+data+"  :  "+curMeiwoType);
                    try {
                        // An addPatient reply gives the _id that runPatient needs. A
                        // runPatientTest reply only switches the type, so the next reply is read
                        // as patient results. A setBleAuto reply calls addPatients only the first
                        // time, then sets the flag. Any parse error is printed and the reply is
                        // skipped.
                        if (curMeiwoType == TYPE_ADD_PATIENT) {
                            Gson gson = new Gson();
                            AddPatientsResultBean resultBean = gson.fromJson(data, AddPatientsResultBean.class);
                            search_Id = resultBean.get_id();
                            runPatient();
                        } else if (curMeiwoType == TYPE_GET_PATIENT) {
                            EyeResultBean eyeResultBeans = ParseSuoweiBleData.parseMeiWo(data);
                            presenter.setSingleGroupData(eyeResultBeans);
                            ToastUtils.showToast("测试完成");
                        } else if (curMeiwoType == TYPE_AUTO_BLUETOOTH) {
                            if (!DataCenter.getInstance().isMeiWoAutoBlue()) {
                                addPatients();
                            }
                            DataCenter.getInstance().setMeiWoAutoBlue(true);
                        } else if (curMeiwoType == TYPE_RUN_TEST) {
                            curMeiwoType = TYPE_GET_PATIENT;
                        }
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                } else if(TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_jumu_ble))) {
                    // ARG_2 marks a frame whose start or end byte did not match; the raw bytes are
                    // shown so the operator can retest.
                    if (msg.arg1 == ARG_2) {
                        byte[] data1 = (byte[]) msg.obj;
                        ToastUtils.showToast("数据异常，请重测="+ Arrays.toString(data1));
                        return;
                    }

                    // In eye-test mode only the right entry 0 is passed to the three-slot
                    // rotation.
                    if (presenter.mRootView!= null && presenter.mRootView.isEyeTest()) {
                         EyeResultBean eyeResultBeans = ParseHeZiData.parseJuMn((byte[]) msg.obj);
                        presenter.setTestEyeRight(eyeResultBeans.getOrEyesMap().get(0));
                        return;
                    }
                    EyeResultBean eyeResultBeans = ParseHeZiData.parseJuMn((byte[]) msg.obj);
                    presenter.setSingleGroupData(eyeResultBeans);
                    return;

                } else if(TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_jumu_hz))) {
                    // byteTemp is emptied first so the next read starts a new frame.
                    synchronized (presenter) {
                        presenter.byteTemp = new byte[0];
                    }
                    byte[] byteData = (byte[]) msg.obj;
                    // Frames shorter than 60 bytes or whose first byte is not 82 are rejected with
                    // the raw bytes shown.
                    if (byteData.length<60 || byteData[0]!=82) {
                        ToastUtils.showToast("数据异常，请重测="+ Arrays.toString(byteData));
                        return;
                    }

                    if (presenter.mRootView!= null && presenter.mRootView.isEyeTest()) {
                        EyeResultBean eyeResultBeans = ParseHeZiData.parseJuMnHz(byteData);
                        presenter.setTestEyeRight(eyeResultBeans.getOrEyesMap().get(0));
                        return;
                    }
                    EyeResultBean eyeResultBeans = ParseHeZiData.parseJuMnHz(byteData);
                    presenter.setSingleGroupData(eyeResultBeans);
                    return;
                } else if(TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_fkr710_bluetooth_box))) {
                    LogUtils.d("FLA : get ="+data);
                    // In eye-test mode the stored REFR text and this reply are parsed together as
                    // a multi-group result.
                    if (presenter.mRootView!= null && presenter.mRootView.isEyeTest()){
                        EyeResultEntity fkr710Entity = ParseHeZiData.parseFkr710Right(tempREFRresult+data);
                        if (fkr710Entity == null) {
                            ToastUtils.showToast("数据异常，请重测="+ tempREFRresult+data);
                        }else {
                            presenter.setMultiGroupData(fkr710Entity);
                        }
                    } else {
                        // A REFL reply completes the reading and is parsed together with the
                        // stored REFR text; a REFR reply is stored and sendREFL asks for the rest.
                        if (data.contains("REFL")) {
                            EyeResultBean eyeResultBeans = ParseHeZiData.parseFkr710(tempREFRresult+data);
                            if (eyeResultBeans == null) {
                                ToastUtils.showToast("数据异常，请重测="+ tempREFRresult+data);
                            }
                            presenter.setSingleGroupData(eyeResultBeans);
                        } else if (data.contains("REFR")) {
                            tempREFRresult = data;
                            presenter.sendREFL();
                        }
                    }
                    return;
                } else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_jialepu_bluetooth_box)) // 佳乐普 和华微 数据解析不同 但接收数据一样
                        || TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_huvicz_bluetooth_box))) {
                    LogUtils.d("佳乐普："+data);
                    presenter.setSingleGroupDataOrTestEye(data);
                    // Buffers are cleared after each parse so the next reading starts from empty
                    // text.
                    presenter.clearBuffer();
                    return;
                } else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_nidek_bluetooth_box))) {
                    EyeResultEntity nidekBean = ParseHeZiData.parseNidek(data);
                    if (nidekBean != null) {
                        presenter.setMultiGroupData(nidekBean);
                    }
                    return;
                } else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_suowei_bluetooth_box))) {
                    // This branch and the others that set eyeResultBean fall through to
                    // setMultiGroupData and clearBuffer below.
                    eyeResultBean = ParseHeZiData.parseSw(data);
                } else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_tianle_bluetooth_box))) {
                    LogUtils.d("天乐："+data);
                    presenter.setSingleGroupDataOrTestEye(data);
                    presenter.clearBuffer();
                    return;
                } else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_jumu_hz))) {
                    LogUtils.d("巨目："+data);
                    return;
                }else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_topcon_bluetooth_box))) {
                    eyeResultBean = ParseMachineUtils.getRM800FormatData(data);
                }else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_xinyuan_bluetooth_box))) {
                    eyeResultBean = ParseHeZiData.parseXinyuan(data);
                }else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_tomeyrc_bluetooth_box))) {
                    eyeResultBean = ParseHeZiData.parseTomeyrc(data);
                }else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_jinggong_bluetooth_box))) {
                    eyeResultBean = ParseHeZiData.parseJinggong(data);
                }else if (TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_fkr8900_bluetooth_box))) {
                    presenter.setSingleGroupDataOrTestEye(data);
                    presenter.clearBuffer();
                    return;
                } else if(TextUtils.equals(currentScreenMachine, presenter.mResources.getString(R.string.machine_weiqing))) {
                    // WeiQingStatus is set to false before the data is handed to
                    // setSingleGroupDataOrTestEye.
                    WeiQingStatus.setStatus(false);
                    presenter.setSingleGroupDataOrTestEye(data);
                    presenter.clearBuffer();
                    return;
                }
                // A null parse result shows nothing, but the buffers are still cleared.
                if (eyeResultBean != null) {
                    presenter.setMultiGroupData(eyeResultBean);
                }
                presenter.clearBuffer();
            }
        }
    }


    /**
     * Shows the text on the view; the view must still be set.
     */
    private void showMessage(String msg) {
        mRootView.showMessage(msg);
    }
    
    
    /**
     * Returns null when either array is null, otherwise a new array with bt1 followed by bt2, so
     * [2, 5] and [3] give [2, 5, 3].
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2){
        if (bt1==null || bt2==null){
            return null;
        }
            byte[] bt3 = new byte[bt1.length+bt2.length];
            System.arraycopy(bt1, 0, bt3, 0, bt1.length);
            System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
            return bt3;
}
    /**
     * Copies the first len1 bytes of bt1 and the first len2 bytes of bt2 into a new array; for
     * example a 4-byte frame plus 10 bytes of a 1024-byte read buffer gives 14 bytes. A length
     * larger than its array throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] byteMerger(byte[] bt1, int len1, byte[] bt2,int len2){
        byte[] bt3 = new byte[len1+len2];
        for (int i = 0; i < len1; i++) {
            bt3[i]= bt1[i];
        }
        for (int i = 0; i < len2; i++) {
            bt3[len1+i] = bt2[i];
        }
        return bt3;
    }
}
