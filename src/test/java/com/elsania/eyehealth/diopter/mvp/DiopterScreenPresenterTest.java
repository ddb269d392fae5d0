/*
 * Checks DiopterScreenPresenter's parsing and judgement rules against a fake screen that only
 * records what the presenter sets. A test picks a machine through presenterFor, which writes the
 * machine name into DataCenter before building the presenter. It then pushes data the way that
 * machine's transport does, as socket reads, BLE notifications, a UDP datagram or a TCP session,
 * and runs the main looper before asserting. The same fake and helper serve
 * DiopterMachineParsingTest. The last test calls the model-eye check directly, with no screen data
 * involved.
 */
package com.elsania.eyehealth.diopter.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.elsania.device.analysize.entity.OlEyes;
import com.elsania.device.analysize.entity.OrEyes;
import com.elsania.eyehealth.R;
import com.elsania.eyehealth.base.DataCenter;
import com.koushikdutta.async.ByteBufferList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Rules of DiopterScreenPresenter the refraction tests rest on: each machine's data, as its transport hands
 * it to the presenter, reaches the screen's fields (frames built here); the minus-cylinder check of the
 * Welch Allyn data; the model-eye judgement.
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterScreenPresenterTest {

    /** The screen as the presenter fills it (also used by DiopterMachineParsingTest). */
    static class Screen implements IDiopterScreen {
        /**
         * A real Robolectric activity, so that context-based work such as showing a toast has
         * something to run on.
         */
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        /**
         * Each eye map keeps only the latest sphere, cylinder and axis; a later call overwrites an
         * earlier one.
         */
        final Map<String, String> right = new HashMap<>();
        final Map<String, String> left = new HashMap<>();
        String rightSe;
        String leftSe;
        String pd;
        /**
         * Stays null until the presenter reports a cylinder notation; asserting on it before then
         * would fail when unboxing.
         */
        Boolean minusCyl;
        /**
         * The list setters replace these lists wholesale, so the sizes checked are those of the
         * last list the presenter passed.
         */
        List<OrEyes> rightList = new ArrayList<>();
        List<OlEyes> leftList = new ArrayList<>();
        OlEyes oal;
        String message;

        @Override
        public void setValueForRight(Set<Map.Entry<Integer, OrEyes>> entrySet, boolean checkSE) {
            // If the set has several entries, the map ends up with the last one iterated.
            for (Map.Entry<Integer, OrEyes> e : entrySet) {
                right.put("s", e.getValue().getOr_s());
                right.put("c", e.getValue().getOr_c());
                right.put("a", e.getValue().getOr_a());
            }
        }

        @Override
        public void setValueForLeft(Set<Map.Entry<Integer, OlEyes>> entrySet, boolean checkSE) {
            for (Map.Entry<Integer, OlEyes> e : entrySet) {
                left.put("s", e.getValue().getOl_s());
                left.put("c", e.getValue().getOl_c());
                left.put("a", e.getValue().getOl_a());
            }
        }

        /**
         * Writes only the sphere, over the value from setValueForRight, so a test can tell an
         * average apart from a single reading.
         */
        @Override
        public void setValueForOar(OrEyes o) {
            right.put("s", o.getOr_s());
        }

        @Override
        public void setRightSe(String rse) {
            rightSe = rse;
        }

        @Override
        public void setLeftSe(String lse) {
            leftSe = lse;
        }

        @Override
        public void setPd(String value) {
            pd = value;
        }

        @Override
        public void setIsMinusCyl(boolean isMinusCyl) {
            minusCyl = isMinusCyl;
        }

        @Override
        public boolean isEyeTest() {
            // Always false, so the presenter never sees the fake as being in model-eye test mode;
            // that rule is checked by calling its method directly.
            return false;
        }

        @Override
        public Activity getActivityContext() {
            return activity;
        }

        // not used by these rules
        public void finishActivity() { }
        /**
         * The remaining methods satisfy IDiopterScreen; only the list, average and message setters
         * record anything.
         */
        public void remindWillCheck3Times(String msg) { }
        public boolean isShortModel() { return false; }
        public void showRemind(String msg) { }
        public void setValueForOal(OlEyes oleyes) { oal = oleyes; }
        public void setValueForLeftList(List<OlEyes> oleyes) { leftList = oleyes; }
        public void setValueForRightList(List<OrEyes> oreyes) { rightList = oreyes; }
        /**
         * Clearing the map lets an assert on emptiness detect a reset by the presenter.
         */
        public void setEmptyValueForLeft() { left.clear(); }
        public void setEmptyValueForRight() { right.clear(); }
        public void saveDiopterData() { }
        public void setAvgTestEye() { }
        public void setOneRightTestEye(OrEyes orEyes) { }
        public void setTwoRightTestEye(OrEyes orEyes) { }
        public void setThreeRightTestEye(OrEyes orEyes) { }
        /**
         * A fixed both-eyes style, unlike the Weiqing screen test, where the left eye is picked.
         */
        public String getEyeStyle() { return "双眼"; }
        public void saveInvalidDataReminder() { }
        public void showLoading() { }
        public void hideLoading() { }
        public void showMessage(String msg) { message = msg; }
        public Fragment getFragmentContext() { return null; }
    }

    static DiopterScreenPresenter presenterFor(int machine, Screen screen) {
        // Stores the app's display name for the resource id, since the current machine is shared
        // singleton state; the value must be set before the constructor runs.
        DataCenter.getInstance().setCurrentScreenMachine(RuntimeEnvironment.getApplication().getString(machine));
        return new DiopterScreenPresenter(screen);
    }

    /** Serial data as BleCenter's socket reader hands it on, one read at a time. */
    private static void serialRead(DiopterScreenPresenter presenter, byte[] bytes) {
        byte[] buffer = Arrays.copyOf(bytes, 1024);
        // The hex string is empty here, unlike in DiopterMachineParsingTest, so these machines
        // must parse from the text or the raw buffer.
        presenter.onSocketNotifyDataChange(new String(bytes, StandardCharsets.UTF_8), "", buffer, bytes.length);
    }

    private static void afterQuiet() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** 佳乐普 box: labelled lines in two reads, parsed once the box has been quiet for 500 ms. */
    @Test
    public void jialepuBoxLinesFillBothEyes() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_jialepu_bluetooth_box, screen);
        // The first read ends in the middle of the left sphere ("-1.0" then "0"), so a correct
        // "-1.00" proves the two reads are joined.
        serialRead(presenter, "R S-1.25 C-0.50 A180\r\nL S-1.0".getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // 300 ms of quiet is not enough: nothing is parsed yet, and PD is still null.
        assertNull(screen.pd);
        serialRead(presenter, "0 C-0.25 A175\r\nPD 62\r\n".getBytes(StandardCharsets.UTF_8));
        afterQuiet();
        assertEquals("-1.25", screen.right.get("s"));
        assertEquals("180", screen.right.get("a"));
        // Left SE: -1.00 + (-0.25 / 2) = -1.125 shown as "-1.13"; right: -1.25 + (-0.50 / 2) =
        // -1.50.
        assertEquals("-1.00", screen.left.get("s"));
        assertEquals("-0.25", screen.left.get("c"));
        assertEquals("-1.50", screen.rightSe);
        assertEquals("-1.13", screen.leftSe);
        assertEquals("62", screen.pd);
    }

    /** 巨目(HZ) box: a fixed-column byte frame; a frame not starting with 'R' is refused. */
    @Test
    public void jumuHzFrameFillsEyesAndBadFrameIsRefused() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_jumu_hz, screen);
        // The fields take 1 + 15 + 1 + 15 + 4 = 36 characters, padded with spaces to a 60-byte
        // frame, which is delivered as two 30-byte reads.
        String frame = String.format("R%6s%6s%3sL%6s%6s%3s%4s", "-02.25", "-00.75", "170", "-01.50", "+00.00", "  0", "61.5");
        byte[] bytes = String.format("%-60s", frame).getBytes(StandardCharsets.US_ASCII);
        serialRead(presenter, Arrays.copyOf(bytes, 30));
        serialRead(presenter, Arrays.copyOfRange(bytes, 30, 60));
        afterQuiet();
        assertEquals("-2.25", screen.right.get("s"));
        assertEquals("-0.75", screen.right.get("c"));
        assertEquals("-1.50", screen.left.get("s"));
        // Right SE: -2.25 + (-0.75 / 2) = -2.625 shown as "-2.63".
        assertEquals("-2.63", screen.rightSe);
        assertEquals("61.5", screen.pd);

        // A full-length 60-byte frame that starts with 'X' instead of 'R' must end in the
        // re-measure toast, not in field updates.
        serialRead(presenter, String.format("%-60s", "X").getBytes(StandardCharsets.US_ASCII));
        afterQuiet();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("数据异常，请重测"));
    }

    /** 巨目 BLE: notifications are joined until the 127-byte frame (0x02 ... 0x03) is complete. */
    @Test
    public void jumuBleNotificationsMakeOneFrame() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_jumu_ble, screen);
        // A 127-byte frame: STX (2) at index 0, ETX (3) at index 126, the 36 field characters from
        // index 1 and spaces between.
        byte[] frame = new byte[127];
        Arrays.fill(frame, (byte) ' ');
        frame[0] = 2;
        byte[] fields = String.format("R%6s%6s%3sL%6s%6s%3s%4s", "-03.00", "-01.00", " 90", "-02.50", "-00.50", " 85", "63.0")
                .getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(fields, 0, frame, 1, fields.length);
        frame[126] = 3;
        // Seven notifications: six of 20 bytes and a last one of 7 bytes (indices 120 to 126).
        for (int i = 0; i < frame.length; i += 20) {
            presenter.onCharacteristicChanged(Arrays.copyOfRange(frame, i, Math.min(i + 20, frame.length)));
        }
        // A plain idle with no clock advance is enough: the frame is handled once its last piece
        // arrives, not after a quiet delay.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-3.00", screen.right.get("s"));
        assertEquals("90", screen.right.get("a"));
        assertEquals("-0.50", screen.left.get("c"));
        assertEquals("63.0", screen.pd);
    }

    /** WSRMK-800 over UDP: one JSON datagram of averages; a "Left_A" packet is ignored. */
    @Test
    public void wsrmkDatagramFillsAveragesAndSe() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_wsrmk800, screen);
        // A packet with "Left_A" must leave the screen untouched, so the right map is still empty
        // afterwards.
        presenter.onUdpReceive("{\"Left_A\":\"x\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.right.isEmpty());
        presenter.onUdpReceive("{\"right_s_avg\":\"-0.75\",\"right_c_avg\":\"-0.50\",\"right_a_avg\":\"15\","
                + "\"left_s_avg\":\"+0.25\",\"left_c_avg\":\"-0.25\",\"left_a_avg\":\"160\",\"pd\":\"58\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("-0.75", screen.right.get("s"));
        assertEquals("160", screen.left.get("a"));
        // Right SE: -0.75 + (-0.50 / 2) = -1.00; left: +0.25 + (-0.25 / 2) = 0.125, shown as
        // "0.13".
        assertEquals("-1.00", screen.rightSe);
        assertEquals("0.13", screen.leftSe);
        assertEquals("58", screen.pd);
    }

    /**
     * The notation ("-Cyl" or "+Cyl") goes on the header line, and the cylinder values passed in
     * should carry the matching sign.
     */
    private static String welchAllyn(String notation, String rc, String lc) {
        return "Welch Allyn VS100 " + notation + "\r\n"
                + "OD( R ) -1.25 DS " + rc + " DC @ 180 AX -1.50 SE\r\n"
                + "OS( L ) -1.00 DS " + lc + " DC @ 175 AX -1.13 SE\r\n"
                + "PD( OD OS ):( 62 mm)\r\n";
    }

    private static void tcpSession(DiopterScreenPresenter presenter, String text) {
        // Delivers the whole print-out in one message and then ends the socket, before the looper
        // runs, as one TCP session.
        presenter.onMessageReceive(new ByteBufferList(text.getBytes(StandardCharsets.UTF_8)));
        presenter.onSocketEnd();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Welch Allyn over TCP 9100: a minus-cylinder print-out fills the eyes; plus-cylinder notation is flagged. */
    @Test
    public void welchAllynMinusCylinderAcceptedPlusCylinderFlagged() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_weilun, screen);
        tcpSession(presenter, welchAllyn("-Cyl", "-0.50", "-0.25"));
        assertTrue(screen.minusCyl);
        assertEquals("-1.25", screen.right.get("s"));
        assertEquals("-0.50", screen.right.get("c"));
        assertEquals("180", screen.right.get("a"));
        assertEquals("-0.25", screen.left.get("c"));
        assertEquals("62", screen.pd);

        // The same presenter gets a plus-cylinder print-out; only the flag is checked, and it must
        // turn false.
        tcpSession(presenter, welchAllyn("+Cyl", "+0.50", "+0.25"));
        assertFalse(screen.minusCyl);
    }

    /** Model eye: three readings within 0.25 D of the model eye's value pass; the off reading is reported. */
    @Test
    public void modelEyeReadingsJudgedAgainstTheTypedValue() {
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_tianle_bluetooth_box, new Screen());
        // The typed model-eye value that the readings are judged against.
        presenter.setEyeTestNum("-1.50");
        // Readings are given twice, as hundredths (-150 = -1.50 D) and as strings. -1.75 and -1.25
        // each differ by 0.25 D from -1.50, so all three pass.
        assertTrue(presenter.isUpToStandardS(new float[]{-150, -175, -125}, new String[]{"-1.50", "-1.75", "-1.25"})
                .isUpToStandard());
        DiopterScreenPresenter.ErrorBean off = presenter.isUpToStandardS(new float[]{-150, -200, -150},
                new String[]{"-1.50", "-2.00", "-1.50"});
        assertFalse(off.isUpToStandard());
        // -2.00 differs by 0.50 D. The reported error number is that reading in diopters (-2.0),
        // not the difference and not hundredths.
        assertEquals(-2.0f, off.getErrorNum(), 1e-6);
    }
}
