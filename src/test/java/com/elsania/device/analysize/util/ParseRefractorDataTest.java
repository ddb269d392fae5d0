/*
 * Builds RM800 text frames by hand and checks what parseRM800Data pulls out of them: three
 * readings per eye, each eye's average and trailing value, and the PD and VD fields. It also
 * checks that a frame without the left eye gives null.
 */
package com.elsania.device.analysize.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elsania.device.analysize.entity.EyeResultBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** RM800 refractor text frames, built from the column layout the parser reads. */
@RunWith(RobolectricTestRunner.class)
public class ParseRefractorDataTest {

    /** One reading: 7 filler characters, sphere (6), cylinder (6), axis (3), then the end label. */
    private static String reading(String sph, String cyl, String axis, String end) {
        // For sph "-1.25", cyl "-0.50", axis "180" and end "ER" this gives "NO.001  -1.25
        // -0.50180ER", with the two short values left-padded to six characters.
        return String.format("NO.%03d %6s%6s%3s", 1, sph, cyl, axis) + end;
    }

    static String rm800Frame(String rs, String rc, String ra, String ls, String lc, String la) {
        StringBuilder f = new StringBuilder("@S40\r\n");
        for (int i = 0; i < 3; i++) f.append("OR").append(reading(rs, rc, ra, "ER"));
        // The right average takes a four-wide axis after one space, and the text after "EAR " is
        // what getOrEar returns.
        f.append("OAR").append(String.format(" %6s%6s%4s", rs, rc, ra)).append("EAR ").append(String.format("%6s", "-1.50"));
        for (int i = 0; i < 3; i++) f.append("OL").append(reading(ls, lc, la, "EL"));
        f.append("OAL").append(String.format(" %6s%6s%4s", ls, lc, la)).append("EAL ").append(String.format("%6s", "-0.75"));
        // The frame ends with the PD and VD fields and a closing asterisk.
        return f.append("PD: 62.0 VD: 12.0*").toString();
    }

    @Test
    public void rm800FrameGivesBothEyes() {
        EyeResultBean bean = new ParseRefractorData().parseRM800Data(
                rm800Frame("-1.25", "-0.50", "180", "-0.50", "-0.50", "90"));
        // Every reading in this frame carries the same values, so each checked index gives the
        // same text.
        assertEquals("-1.25", bean.getOrEyesMap().get(1).getOr_s());
        assertEquals("-0.50", bean.getOrEyesMap().get(3).getOr_c());
        assertEquals("180", bean.getOrEyesMap().get(0).getOr_a());
        assertEquals("-0.50", bean.getOlEyesMap().get(0).getOl_s());
        assertEquals("90", bean.getOlEyesMap().get(2).getOl_a());
        assertEquals("-1.50", bean.getOrEar());
        assertEquals("-0.75", bean.getOlEal());
        assertEquals("62.0", bean.getPd());
        assertEquals("12.0", bean.getVd());
    }

    @Test
    public void rm800FrameWithoutLeftEyeIsRefused() {
        String frame = rm800Frame("-1.25", "-0.50", "180", "-0.50", "-0.50", "90");
        // No "OL" occurs before the left block, so this cut keeps only the header and the right
        // eye.
        assertNull(new ParseRefractorData().parseRM800Data(frame.substring(0, frame.indexOf("OL"))));
    }
}
