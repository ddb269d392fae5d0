package com.elsania.eyehealth.vision;

import static com.elsania.eyehealth.vision.VisionFlow.CARD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.support.Screen;
import com.elsania.eyehealth.support.Station;
import com.elsania.eyehealth.support.StationRule;
import com.elsania.eyehealth.zxing.ZxingCheckActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

import cn.szx.simplescanner.zbar.ZBarScannerView;
import devices.AiweishiVisionPage;

/**
 * The web vision test (machine_aiweishi). With no test page known, the vision screen asks for its QR code and
 * opens the scanner (TOWHICH -1); the scanned page is shown by VisionWebResultActivity, whose script calls
 * start/getResult/resetResult the page answers: a result with an eye missing (codes 0-2) is refused, the naked
 * and the with-glasses results come back as aws_result and fill the vision fields, which are uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionWebTest {
    @Rule
    public final StationRule station = new StationRule();
    private final AiweishiVisionPage page = new AiweishiVisionPage("http://localhost:8090/vision/index.html");

    /** The scanned page address stays in the app's memory; the next test starts as a new app process, without it. */
    @After
    public void forgetScannedPage() {
        DataCenter.getInstance().setVisionUrl("");
    }

    @Test
    public void webTestResultsFillTheVisionFields() throws Exception {
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        VisionFlow.pickMachine(R.string.machine_aiweishi);
        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_with_glasses, CARD);

        // no page yet: the tip asks for its QR code; once it is gone the scanner opens for it
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(VisionFlow.withText(tip.getWindow().getDecorView(), screen.getString(R.string.reminder_get_aws_info)));
        tip.cancel();
        ShadowLooper.idleMainLooper();
        Intent scan = shadowOf(VisionFlow.app()).getNextStartedActivity();
        assertEquals(-1, scan.getIntExtra("TOWHICH", 0));
        assertTrue(scanPage(scan).isFinishing());

        VisionWebResultActivity web = VisionFlow.openStartedForResult(screen, 2);
        WebView webView = web.findViewById(R.id.wb_content);
        ShadowWebView shadow = shadowOf(webView);
        assertEquals(page.url, shadow.getLastLoadedUrl());
        shadow.getWebViewClient().onPageFinished(webView, page.url);
        relayLoaded(shadow);

        // right eye only: code 1 is refused and the page stays
        page.readRight(4.9);
        web.onBackPressed();
        relayEvaluated(shadow);
        assertNotNull(VisionFlow.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "左眼结果不能空"));
        assertFalse(web.isFinishing());

        // both eyes: accepted; the examiner goes on with glasses, the page is reset for it
        page.readLeft(4.7);
        web.onBackPressed();
        relayEvaluated(shadow);
        VisionFlow.tapInLatestDialog(web.getString(R.string.setting_eyes_confirm));
        relayLoaded(shadow);
        assertEquals(web.getString(R.string.test_glass), VisionFlow.text(web, R.id.toolbar_title_middle));
        page.readRight(5.0);
        page.readLeft(5.1);
        web.onBackPressed();
        relayEvaluated(shadow);
        assertTrue(web.isFinishing());
        relayLoaded(shadow);
        assertEquals(Arrays.asList("start", "getResult", "getResult", "resetResult", "getResult", "resetResult"), page.calls);
        VisionFlow.returnResult(screen, web);

        assertEquals("4.9", VisionFlow.text(screen, R.id.et_or_uvca));
        assertEquals("4.7", VisionFlow.text(screen, R.id.et_ol_uvca));
        assertEquals("5.0", VisionFlow.text(screen, R.id.et_or_vcc));
        assertEquals("5.1", VisionFlow.text(screen, R.id.et_ol_vcc));
        VisionFlow.tap(screen.findViewById(R.id.tv_submit));
        Station.await(() -> station.server.stored(CARD, "vision") != null);
        JsonObject sent = station.server.stored(CARD, "vision");
        assertEquals("4.9", sent.get("nakedVisionRight").getAsString());
        assertEquals("5.1", sent.get("cvaLeft").getAsString());
    }

    @Test
    public void glassesQuestionCancelledByBackKeepsCorrectedFieldsEmpty() throws Exception {
        // the examiner reads both eyes without glasses, goes back, cancels the glasses question with the back key and
        // goes back again: only the naked result returns, the corrected fields stay empty
        Station.loginFromStart(Station.USER, Station.PASSWORD);
        VisionFlow.pickMachine(R.string.machine_aiweishi);
        VisionCheckResultActivity screen = VisionFlow.scanForVision(R.id.rb_with_glasses, CARD);
        ShadowDialog.getLatestDialog().cancel();
        ShadowLooper.idleMainLooper();
        scanPage(shadowOf(VisionFlow.app()).getNextStartedActivity());
        VisionWebResultActivity web = VisionFlow.openStartedForResult(screen, 2);
        WebView webView = web.findViewById(R.id.wb_content);
        ShadowWebView shadow = shadowOf(webView);
        shadow.getWebViewClient().onPageFinished(webView, page.url);
        relayLoaded(shadow);

        page.readRight(4.9);
        page.readLeft(4.7);
        web.onBackPressed();
        relayEvaluated(shadow);
        ShadowDialog.getLatestDialog().onBackPressed(); // "是否测试带镜视力": back key
        ShadowLooper.idleMainLooper();
        assertFalse(web.isFinishing());
        web.onBackPressed();
        relayEvaluated(shadow);
        VisionFlow.tapInLatestDialog(web.getString(R.string.text_cancel)); // asked again: no glasses test
        VisionFlow.returnResult(screen, web);

        assertEquals("4.9", VisionFlow.text(screen, R.id.et_or_uvca));
        assertEquals("4.7", VisionFlow.text(screen, R.id.et_ol_uvca));
        assertEquals("", VisionFlow.text(screen, R.id.et_or_vcc));
        assertEquals("", VisionFlow.text(screen, R.id.et_ol_vcc));
    }

    /** The scanner the vision screen started reads the page's QR code. */
    private ZxingCheckActivity scanPage(Intent scan) {
        ZxingCheckActivity zxing = Robolectric.buildActivity(ZxingCheckActivity.class, scan).setup().get();
        assertTrue(Screen.first(zxing.findViewById(R.id.container), ZBarScannerView.class).scan(page.url));
        ShadowLooper.idleMainLooper();
        return zxing;
    }

    /** The page runs the script the app loaded last ("javascript:..."). */
    private void relayLoaded(ShadowWebView shadow) {
        String url = shadow.getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:"));
        page.run(url);
    }

    /** The page runs the script the app evaluated last and hands its value back to the app's callback. */
    private void relayEvaluated(ShadowWebView shadow) {
        ShadowLooper.idleMainLooper();
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(page.run(shadow.getLastEvaluatedJavascript()));
        ShadowLooper.idleMainLooper();
    }
}
