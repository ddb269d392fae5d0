/*
 * Starts the cloud server, sets APP_MODE to the common mode and builds the login screen, whose
 * latest dialog must be the link-style chooser. Picking local sets the local style and opens a
 * dialog with the IP field; a back key closes that dialog and leaves the chooser showing. Picking
 * the other option sets the Wi-Fi style and updates the label, and CloudFlow.login reaches the
 * main screen with the last logged request on the login path.
 */
package com.elsania.eyehealth.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.SgApp;
import com.elsania.eyehealth.support.CloudFlow;
import com.elsania.eyehealth.support.Screen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import station.StationServer;

/**
 * In APP_MODE 2 the login screen first asks for the link style. Local asks for the station IP (back returns to
 * the choice); the cloud choice sets link style 1 and points the app at the cloud domain, where login goes.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkStyleChooserTest {
    private StationServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void chooserSetsTheLinkStyle() throws Exception {
        server = CloudFlow.start();
        // Set before the activity is built, since the chooser is expected as soon as setup
        // returns.
        SgApp.APP_MODE = SgApp.APP_MODE_COMMON;
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());

        Screen.tap(chooser.findViewById(R.id.dialog_choose_link_style_local));
        assertEquals(SgApp.LINK_STYLE_LOCAL, SgApp.getCurrentLinkStyle());
        Dialog ip = ShadowDialog.getLatestDialog();
        assertTrue(ip.isShowing() && ip.findViewById(R.id.et_ipconnect) != null);
        ip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The IP dialog must be closed and the chooser still showing, so the second choice below
        // taps the same dialog object.
        assertTrue(!ip.isShowing() && chooser.isShowing());

        Screen.tap(chooser.findViewById(R.id.dialog_choose_link_style_wifi));
        assertEquals(SgApp.LINK_STYLE_WIFI, SgApp.getCurrentLinkStyle());
        String wifi = login.getString(R.string.current_link_style, login.getString(R.string.link_style_wifi));
        assertEquals(wifi, ((TextView) login.findViewById(R.id.tv_current_link_style)).getText().toString());
        assertEquals(MainActivity.class.getName(), CloudFlow.login(login).getComponent().getClassName());
        // Only the last log line is checked, so earlier requests do not affect the result.
        assertTrue(server.log.get(server.log.size() - 1).startsWith("/admin/app/my/login"));
    }
}
