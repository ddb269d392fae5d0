package com.elsania.eyehealth.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.Api;
import com.elsania.eyehealth.common.database.TaskStatusModel;
import com.elsania.eyehealth.main.LoginActivity;
import com.elsania.eyehealth.main.MainActivity;
import com.elsania.eyehealth.main.MainFragment;
import com.elsania.eyehealth.other.StrabismusActivity;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import station.StationServer;

/**
 * Test support for link style 1: the station stand-in as the cloud backend (Api.DOMAIN_WIFI),
 * the link style set as SgApp.initMode sets it for APP_MODE 1 before LoginActivity starts, cloud login, plan
 * download from the home screen and a check stored offline in the downloaded plan.
 */
public final class CloudFlow {
    /** An open plan of the station stand-in (stubs/station/station-data.json): 王小明 20230001, 李小红 20230002. */
    public static final String PLAN = "P2023A";

    private CloudFlow() {
    }

    /** Starts the server, points the cloud domain at it and gives the app link style 1 (APP_MODE 1). */
    public static StationServer start() throws Exception {
        StationServer server = Station.start();
        Api.DOMAIN_WIFI = "http://127.0.0.1:" + server.getListeningPort() + "/";
        SgApp.APP_MODE = SgApp.APP_MODE_WIFI;
        SgApp.setCurrentLinkStyle(SgApp.LINK_STYLE_WIFI);
        wifiUp();
        ScanFlow.grantScannerPermissions();
        return server;
    }

    /** The phone is on a Wi-Fi network (what NetWorkState reads: a connected network typed "WIFI"). */
    public static void wifiUp() {
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(100), wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    /** On LoginActivity, types the pair and taps login; returns the Intent of the screen it opened. */
    public static Intent login(LoginActivity login) {
        Station.submitLogin(login, Station.USER, Station.PASSWORD);
        Station.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return Screen.nextStarted();
    }

    /** Logs in to the cloud from the start and opens the home screen. */
    public static MainActivity home() throws Exception {
        Intent next = login(Robolectric.buildActivity(LoginActivity.class).setup().get());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Screen.openMain(next);
    }

    /** Downloads a plan as a user does: task icon, plan number, confirm; waits until the plan is current. */
    public static void download(MainActivity main, String planCode) {
        Screen.tap(main.findViewById(R.id.fragment_main_iv_task));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_task_id)).setText(planCode);
        Screen.tap(dialog.findViewById(R.id.btn_get_task_ensure));
        Station.await(() -> LitePal.where("planCode = ? and currentFlag = ?", planCode, "1").find(TaskStatusModel.class).size() == 1);
    }

    /** Scans a card for the strabismus check and submits both eyes normal; direct style 0 stores it in the plan. */
    public static void screenStrabismus(String card) throws Exception {
        Intent next = ScanFlow.scan(MainFragment.ZX_TO_STRABISMUS, card);
        StrabismusActivity check = Station.open(next);
        Screen.tap(check.findViewById(R.id.btn_commit));
        if (!check.isFinishing()) {
            // a spot-check student: the app asks to confirm first
            ScanFlow.tapInLatestDialog(check.getString(R.string.setting_eyes_submit));
        }
        assertTrue("stored and closed", check.isFinishing());
    }
}
