/*
 * Feeds each refractor's raw output straight into DiopterScreenPresenter, with no device or
 * transport, and checks what reaches the fake screen. Serial boxes get their text in two socket
 * reads (text, hex and a padded buffer together), and BLE machines get it in 20-byte
 * notifications. The main looper is then advanced past the presenter's delay. The fake screen and
 * presenterFor come from DiopterScreenPresenterTest, so each test first sets the current machine
 * and then builds a fresh presenter. Expected SE values follow S + C/2 rounded to two decimals.
 */
package com.elsania.eyehealth.diopter.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elsania.device.analysize.util.GetEyeResult;
import com.elsania.eyehealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

/**
 * Each refractor's data, as its transport hands it to DiopterScreenPresenter, reaches the screen's
 * eye fields (frames built here from what the parsers read).
 */
@RunWith(RobolectricTestRunner.class)
public class DiopterMachineParsingTest {

    /** The screen fake of the presenter rule tests. */
    static class Screen extends DiopterScreenPresenterTest.Screen {
    }

    /**
     * Sets the current machine in DataCenter before building the presenter, so every test must go
     * through this helper rather than construct the presenter itself.
     */
    private static DiopterScreenPresenter presenterFor(int machine, Screen screen) {
        return DiopterScreenPresenterTest.presenterFor(machine, screen);
    }

    /** Serial data as BleCenter's socket reader hands it on, one read at a time (text and hex). */
    private static void serialRead(DiopterScreenPresenter presenter, byte[] bytes) {
        // Mimics a socket read buffer: 1024 bytes with zeros after the data. The length argument
        // tells the presenter how many bytes count.
        byte[] buffer = Arrays.copyOf(bytes, 1024);
        // Hands over the same bytes three ways, as UTF-8 text, as a hex string of the first
        // bytes.length bytes, and raw, so a parser that reads any of them (the Topcon one reads
        // hex) gets consistent input.
        presenter.onSocketNotifyDataChange(new String(bytes, StandardCharsets.UTF_8),
                GetEyeResult.formatHexString(buffer, bytes.length, false), buffer, bytes.length);
    }

    /** Text serial data split in two reads. */
    private static void serialReads(DiopterScreenPresenter presenter, String text) {
        // The split is made on characters before encoding, so multi-byte text such as the Chinese
        // failure reason is never cut inside a character. Each half stays valid UTF-8, and the
        // parser has to join two reads.
        int half = text.length() / 2;
        serialRead(presenter, text.substring(0, half).getBytes(StandardCharsets.UTF_8));
        serialRead(presenter, text.substring(half).getBytes(StandardCharsets.UTF_8));
    }

    /** BLE notifications of 20 bytes each. */
    private static void notifications(DiopterScreenPresenter presenter, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Cuts the bytes into 20-byte pieces with a shorter last one; for example 45 bytes give
        // pieces of 20, 20 and 5.
        for (int i = 0; i < bytes.length; i += 20) {
            presenter.onCharacteristicChanged(Arrays.copyOfRange(bytes, i, Math.min(i + 20, bytes.length)));
        }
    }

    private static void afterQuiet() {
        // Moves the main looper's clock on 600 ms, so work the presenter posted with a delay after
        // the last read has run before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** Topcon RM-800 box: fixed-column print-out lines, read as hex and split at CR. */
    @Test
    public void topconRm800PrintOutFillsReadingsAveragesAndSe() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_topcon_bluetooth_box, screen);
        // The sign and digits are separated by a space ("- 1.25") in fixed columns. The expected
        // "-1.25" means the parser drops that space. Only the OR/OL lines become list readings,
        // and the EAR/EAL lines carry the SE values expected below.
        String printOut = "@S40\r\nRM-800\r\n"
                + String.format("OR%4s   %6s%6s%3s\r\n", "1", "- 1.25", "- 0.50", "180")
                + String.format("OAR %6s%6s%3s\r\n", "- 1.50", "- 0.50", "178")
                + "EAR - 1.75\r\n"
                + String.format("OL%4s   %6s%6s%3s\r\n", "1", "- 1.00", "- 0.25", " 75")
                + String.format("OAL %6s%6s%3s\r\n", "- 1.00", "- 0.25", " 75")
                + "EAL - 1.13\r\nPD  58.5\r\n*\r\n";
        serialReads(presenter, printOut);
        afterQuiet();
        assertEquals(1, screen.rightList.size());
        assertEquals("-1.25", screen.rightList.get(0).getOr_s());
        assertEquals("180", screen.rightList.get(0).getOr_a());
        // The fake's setValueForOar writes only the sphere, so this checks that the OAR average
        // (-1.50), not the single reading, fills the shown sphere.
        assertEquals("-1.50", screen.right.get("s"));
        assertEquals("-0.25", screen.leftList.get(0).getOl_c());
        assertEquals("75", screen.oal.getOl_a());
        assertEquals("-1.75", screen.rightSe);
        assertEquals("-1.13", screen.leftSe);
        assertEquals("58.5", screen.pd);
    }

    /** Nidek over BLE: labelled reading lines in notifications; readings, average, SE and PD. */
    @Test
    public void nidekBleLinesFillReadingsAndAverage() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_nidek, screen);
        notifications(presenter, "R1 S-1.25 C-0.50 A180\r\nR2 S-1.50 C-0.50 A178\r\nRAVG S-1.25 C-0.75 A179\r\n"
                + "L1 S-1.00 C-0.25 A175\r\nLAVG S-1.00 C-0.25 A175\r\nPD 62.5\r\n");
        afterQuiet();
        // Only R1 and R2 become readings; the RAVG line is not listed but gives the shown sphere
        // and the SE: -1.25 + (-0.75 / 2) = -1.625, shown as "-1.63".
        assertEquals(2, screen.rightList.size());
        assertEquals("-1.50", screen.rightList.get(1).getOr_s());
        assertEquals("-1.25", screen.right.get("s"));
        assertEquals("175", screen.oal.getOl_a());
        assertEquals("-1.63", screen.rightSe);
        assertEquals("-1.13", screen.leftSe);
        assertEquals("62.5", screen.pd);
    }

    /**
     * Four identical rows per label with the fields run together and no separators, e.g.
     * "OL-01.00-00.25175".
     */
    private static String nidekRows(String label, String s, String c, String a) {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            rows.append(label).append(s).append(c).append(a).append("\r\n");
        }
        return rows.toString();
    }

    /** Nidek box (AR-1 print-out): OL×4 then OR×4 fixed-width rows and PD; the second lists are shown. */
    @Test
    public void nidekBoxPrintOutFillsBothEyes() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_nidek_bluetooth_box, screen);
        serialReads(presenter, "IDNIDEK/AR-1\r\n" + nidekRows("OL", "-01.00", "-00.25", "175")
                + nidekRows("OR", "-02.25", "-00.75", "010") + "PD63\r\n");
        afterQuiet();
        // Four OR rows were sent but three readings are expected in the list, and the first of
        // them is "-2.25" with its leading zero removed.
        assertEquals(3, screen.rightList.size());
        assertEquals("-2.25", screen.rightList.get(0).getOr_s());
        assertEquals("-2.25", screen.right.get("s"));
        assertEquals("-0.25", screen.leftList.get(2).getOl_c());
        // Right SE: -2.25 + (-0.75 / 2) = -2.625 shown as "-2.63"; left: -1.00 + (-0.25 / 2) =
        // -1.125 shown as "-1.13".
        assertEquals("-2.63", screen.rightSe);
        assertEquals("-1.13", screen.leftSe);
        assertEquals("63", screen.pd);
    }

    /** Suowei box: the "SW…FE" record per eye (S, C, A in fixed fields, PD after). */
    @Test
    public void suoweiBoxRecordFillsRightEye() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_suowei_bluetooth_box, screen);
        // Fields in the same order as the Suowei BLE record: zeros for serial and flag, eye 1
        // (right), a digit, vertex "1.0", then two groups of a leading value, sphere, cylinder and
        // axis, PD "64" and a filler before "FE".
        serialReads(presenter, "SW0000000000000000000" + "1" + "0" + "1.0" + "+0.00" + "-2.25" + "-0.75" + "090"
                + "+0.00" + "-2.25" + "-0.75" + "090" + "64" + "00FE");
        afterQuiet();
        assertEquals(1, screen.rightList.size());
        assertEquals("-2.25", screen.rightList.get(0).getOr_s());
        assertEquals("-0.75", screen.rightList.get(0).getOr_c());
        assertEquals("090", screen.rightList.get(0).getOr_a());
        // The leading value of each group is "+0.00", yet SE is expected as -2.25 + (-0.75 / 2) =
        // -2.63, so SE comes from sphere and cylinder, not from that field.
        assertEquals("-2.63", screen.rightSe);
        assertEquals("64", screen.pd);
    }

    /** FKR-8900 box: one "&lt;REF,R,S=..,L,S=..,PD=..&gt;" record. */
    @Test
    public void fkr8900RecordFillsBothEyes() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_fkr8900_bluetooth_box, screen);
        serialReads(presenter, "<REF,R,S=-1.25,C=-0.50,A=180,SE=-1.50,L,S=-1.00,C=-0.25,A=175,SE=-1.13,PD=62>\r\n");
        afterQuiet();
        assertEquals("-1.25", screen.right.get("s"));
        // Unlike the Wanling screen, the values reach the fake as the record's strings, trailing
        // zeros kept.
        assertEquals("-0.50", screen.right.get("c"));
        assertEquals("180", screen.right.get("a"));
        assertEquals("-1.00", screen.left.get("s"));
        assertEquals("175", screen.left.get("a"));
        assertEquals("-1.50", screen.rightSe);
        assertEquals("-1.13", screen.leftSe);
        assertEquals("62", screen.pd);
    }

    /** Tomey RC box: numbered reading lines and an AVG line per eye; the averages give the shown values and SE. */
    @Test
    public void tomeyRcBoxLinesFillReadingsAndAverages() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_tomeyrc_bluetooth_box, screen);
        serialReads(presenter, "R1 S-2.00 C-0.75 A010\r\nR2 S-2.25 C-0.75 A012\r\nR3 S-2.00 C-0.50 A008\r\n"
                + "RAVG S-2.00 C-0.75 A010\r\nL1 S-0.50 C-0.25 A165\r\nL2 S-0.75 C-0.25 A170\r\n"
                + "LAVG S-0.75 C-0.25 A168\r\nPD 60.5\r\n");
        afterQuiet();
        // R1–R3 are readings and RAVG is not; the left eye has L1 and L2, and its LAVG axis 168 is
        // the average passed to setValueForOal.
        assertEquals(3, screen.rightList.size());
        assertEquals("-2.25", screen.rightList.get(1).getOr_s());
        assertEquals("-2.00", screen.right.get("s"));
        assertEquals(2, screen.leftList.size());
        assertEquals("170", screen.leftList.get(1).getOl_a());
        assertEquals("168", screen.oal.getOl_a());
        // Right SE from RAVG: -2.00 + (-0.75 / 2) = -2.375 shown as "-2.38"; left from LAVG: -0.75
        // + (-0.25 / 2) = -0.875 shown as "-0.88".
        assertEquals("-2.38", screen.rightSe);
        assertEquals("-0.88", screen.leftSe);
        assertEquals("60.5", screen.pd);
    }

    /** 精工 box: reading lines without numbers ("S=" form) and no AVG line; the last reading per eye counts. */
    @Test
    public void jinggongBoxUnnumberedLinesUseLastReading() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_jinggong_bluetooth_box, screen);
        serialReads(presenter, "R S=+0.50 C=-1.00 A=090\r\nR S=+0.75 C=-1.25 A=092\r\n"
                + "L S=-3.00 C=-0.50 A=045\r\nL S=-3.25 C=-0.50 A=047\r\nPD=64\r\n");
        afterQuiet();
        assertEquals(2, screen.rightList.size());
        assertEquals("+0.50", screen.rightList.get(0).getOr_s());
        assertEquals("+0.75", screen.right.get("s"));
        assertEquals(2, screen.leftList.size());
        assertEquals("-3.25", screen.oal.getOl_s());
        assertEquals("047", screen.oal.getOl_a());
        // With no AVG line, the last right reading is used: +0.75 + (-1.25 / 2) = 0.125, shown as
        // "0.13" with no plus sign. Left: -3.25 + (-0.50 / 2) = -3.50.
        assertEquals("0.13", screen.rightSe);
        assertEquals("-3.50", screen.leftSe);
        assertEquals("64", screen.pd);
    }

    /** Weiqing: a JSON result ("@", "°", "-" and "mm" cleaned up); a "fail" reply shows its reason. */
    @Test
    public void weiqingJsonFillsBothEyesAndFailureIsShown() {
        Screen screen = new Screen();
        DiopterScreenPresenter presenter = presenterFor(R.string.machine_weiqing, screen);
        // A "-" for left cylinder and axis stands for no value and is expected as "0", so the left
        // SE is just the sphere, -1.00.
        serialReads(presenter, "{\"msg\":\"success\",\"data\":{\"DS_OD\":\"-1.25\",\"DC_OD\":\"-0.50\",\"Axis_OD\":\"@180°\","
                + "\"DS_OS\":\"-1.00\",\"DC_OS\":\"-\",\"Axis_OS\":\"-\",\"Pupil_Distance\":\"59mm\"}}");
        afterQuiet();
        assertEquals("-1.25", screen.right.get("s"));
        assertEquals("180", screen.right.get("a"));
        assertEquals("-1.00", screen.left.get("s"));
        assertEquals("0", screen.left.get("c"));
        assertEquals("0", screen.left.get("a"));
        assertEquals("-1.50", screen.rightSe);
        assertEquals("-1.00", screen.leftSe);
        assertEquals("59", screen.pd);

        // Reuses the same presenter for a second reply; a "fail" message reaches showMessage with
        // its reason unchanged.
        serialReads(presenter, "{\"msg\":\"fail\",\"reason\":\"瞳孔过小\"}");
        afterQuiet();
        assertNotNull(screen.message);
        assertEquals("瞳孔过小", screen.message);
    }
}
