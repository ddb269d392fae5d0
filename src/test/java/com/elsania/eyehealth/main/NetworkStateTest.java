/*
 * Two tests on how the home screen handles connectivity broadcasts. The first clears all networks,
 * sends CONNECTIVITY_ACTION and runs the main looper, then expects SgApp.isConnected to be false
 * and the no-network toast to show. It then adds a connected Wi-Fi network and sends the action
 * again, expecting isConnected true. The second builds the home screen with the connect service
 * bound, recreates it, and requires exactly one registered NetWorkStateReceiver.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.base.net.NetWorkStateReceiver;
import com.elsania.eyehealth.support.DeviceBench;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The home screen follows the network: a lost connection is told and marks the app offline, its return online. */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {
    @Rule
    public final StationRule station = new StationRule();

    @Test
    public void homeScreenFollowsTheNetwork() throws Exception {
        MainActivity main = Screen.openMain(Screen.login(Station.USER, Station.PASSWORD));
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE));
        network.clearAllNetworks();
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered on the main looper, so the looper must be idled before
        // SgApp.isConnected is read.
        ShadowLooper.idleMainLooper();
        assertFalse(SgApp.isConnected);
        assertEquals("暂无网络连接，请检查", ShadowToast.getTextOfLatestToast());

        // Arguments in order: detailed state CONNECTED, type TYPE_WIFI, subtype 0, available true,
        // state CONNECTED.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        // The type name Android gives a Wi-Fi network (the app matches on it).
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        // Network id 1 pairs the new info with a network, which the second broadcast then reports.
        network.addNetwork(ShadowNetwork.newInstance(1), wifi);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertTrue(SgApp.isConnected);
    }

    /** Recreated (a rotation), the home screen listens once: the old screen's receiver goes with it. */
    @Test
    public void recreatedHomeListensOnce() throws Exception {
        // The connect service is bound before the home screen is built directly from the login
        // intent.
        DeviceBench.bindConnectService();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                Screen.login(Station.USER, Station.PASSWORD)).setup();
        home.recreate();
        // Counts receivers across the whole application, so one left behind by the destroyed
        // screen would make the count 2.
        long receivers = shadowOf(home.get().getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.broadcastReceiver instanceof NetWorkStateReceiver).count();
        assertEquals(1, receivers);
    }
}
