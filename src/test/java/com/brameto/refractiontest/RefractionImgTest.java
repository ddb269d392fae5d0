/*
 * Writes 21 synthetic grey eye images as BMP files and runs imgTest once over them. It then checks
 * each image's text file for the image name and for a sphere and axis that can be parsed.
 */
package com.brameto.refractiontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.elsania.eyehealth.support.UvcRefractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Refraction.imgTest() as a caller runs it: it reads the 21 eye images -10.bmp ... +10.bmp (640x480, taken every
 * fourth pixel) from /sdcard/xxx-680/ and FileStorage writes each one's reading to Data/<name>.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RefractionImgTest {
    /**
     * Groups 1, 2 and 3 capture the sphere, cylinder and axis from the bracketed reading.
     */
    private static final Pattern READING = Pattern.compile("\\[ S: (\\S+), C: (\\S+), A: (\\S+) ]");

    @Test
    public void eachImageReadingIsWrittenToItsFile() throws Exception {
        File images = new File(Environment.getExternalStorageDirectory(), "xxx-680");
        images.mkdirs();
        for (int j = -10; j <= 10; j++) {
            // The spot radius is multiplied by 4 and the gain divided by 4 to match the
            // every-fourth-pixel sampling. The sphere is j × 0.5, so j = -10 gives -5.0 D, while
            // the cylinder stays -1.0 and the axis stays 90.
            bmp(new File(images, name(j) + ".bmp"), UvcRefractor.eye(640, 480, 4 * UvcRefractor.R0,
                    UvcRefractor.GAIN / 4, j * 0.5, -1.0, 90));
        }

        new Refraction(Bench.activity()).imgTest();

        for (int j = -10; j <= 10; j++) {
            String text = Bench.read(new File(FileStorage.baseDir + "Data/", name(j) + ".txt"));
            Matcher m = READING.matcher(text);
            assertTrue(text, text.startsWith(name(j) + ".bmp") && m.find());
            // The sphere must be within 0.3 D of j × 0.5 and the axis within 0.01 of 90; the
            // cylinder is not checked.
            assertEquals(text, j * 0.5, Float.parseFloat(m.group(1)), 0.3);
            assertEquals(text, 90, Float.parseFloat(m.group(3)), 0.01);
        }
    }

    private static String name(int j) {
        // Positive j gets a leading plus, so the names run -10 … -1, 0, +1 … +10.
        return j > 0 ? "+" + j : String.valueOf(j);
    }

    /** A 24-bit grey BMP of the frame. */
    private static void bmp(File file, byte[] grey) throws IOException {
        int width = 640, height = 480, row = width * 3;
        // The buffer holds a 14-byte file header and a 40-byte info header, then rows of 1920
        // bytes; 1920 is a multiple of 4, so the rows need no padding.
        ByteBuffer b = ByteBuffer.allocate(54 + row * height).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 'B').put((byte) 'M').putInt(54 + row * height).putInt(0).putInt(54);
        b.putInt(40).putInt(width).putInt(height).putShort((short) 1).putShort((short) 24).putInt(0)
                .putInt(row * height).putInt(2835).putInt(2835).putInt(0).putInt(0);
        // BMP rows run bottom-up, so the last frame row is written first, with each grey byte
        // repeated as blue, green and red.
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                byte v = grey[y * width + x];
                b.put(v).put(v).put(v);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
