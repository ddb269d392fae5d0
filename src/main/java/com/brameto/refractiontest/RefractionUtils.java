package com.brameto.refractiontest;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;

public class RefractionUtils
{
    // Rounds to the nearest multiple of the step, which is clamped to [0.1, 0.25].
    public static float quantize(float result, float quantizeStepInput) {
        // Working in hundredths turns the step into an int: an input of 0.25 gives step 25 and a
        // half-step of 12.5. The half-step is added away from zero and the division truncates
        // toward zero. For example, 1.13 becomes 113 + 12.5 = 125.5, and 125.5 / 25 = 5.02
        // truncates to 5, giving 1.25; -1.13 gives -1.25.
        float quantizeStep = (quantizeStepInput < 0.1f) ? 0.1f : quantizeStepInput;
        quantizeStep = ((quantizeStep > 0.25f) ? 0.25f : quantizeStep) * 100.0f;
        final float dv = quantizeStep / 2.0f;
        float r = result * 100.0f;
        final int step = (int)quantizeStep;
        r = ((result < 0.0f) ? (r - dv) : (r + dv));
        return (float)(int)(r / step) * step / 100.0f;
    }
    
    public static float quantizeCombined(final float degree, final float astigma, final float quantizeStep) {
        // r0 is the quantized degree plus half the quantized astigma, and r1 is the amount of
        // degree + astigma/2 lost in that rounding. A quarter of r1 is added before quantizing
        // again only when ratio's fractional part is exactly 0.5; otherwise r0 itself is
        // quantized.
        final float r0 = quantize(degree, quantizeStep) + quantize(astigma, quantizeStep) / 2.0f;
        final float r1 = astigma / 2.0f + degree - r0;
        final float ratio = Math.abs(r0 / quantizeStep);
        return (ratio - (int)ratio == 0.5) ? quantize(r0 + r1 / 4.0f, quantizeStep) : quantize(r0, quantizeStep);
    }
    
    /**
     * Floating-point conversion with v and u already centred on zero; each channel is clamped to
     * 0..255 and packed under full alpha.
     */
    private static int yuvToArgb(final int y, final int v, final int u) {
        int red = y + (int)(1.402f * v);
        int green = y - (int)(0.714f * v + 0.344f * u);
        int blue = y + (int)(1.772f * u);
        if (red > 255) {
            red = 255;
        }
        else if (red < 0) {
            red = 0;
        }
        if (green > 255) {
            green = 255;
        }
        else if (green < 0) {
            green = 0;
        }
        if (blue > 255) {
            blue = 255;
        }
        else if (blue < 0) {
            blue = 0;
        }
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }
    
    /**
     * Expects fArr to hold at least three values, read as degree, astigmatism and angle.
     * Astigmatism within 0.001 of zero shows the angle as "-"; otherwise the angle is truncated to
     * an int and followed by a degree sign.
     */
    static Result toResult(final float[] fArr) {
        final Result result = new Result();
        result.degree = formatDiopter(fArr[0]);
        result.astigmia = formatDiopter(fArr[1]);
        result.theta = ((fArr[1] < 0.001 && fArr[1] > -0.001) ? "-" : (int)fArr[2] + "°");
        return result;
    }
    
    /**
     * Positive values get a leading plus, e.g. 1.25f gives "+1.25D", and negatives use Java's
     * default float text, e.g. "-0.5D". Zero, negative zero and NaN all fail both tests and give
     * "0.00D".
     */
    static String formatDiopter(final float dpt) {
        if (dpt > 0.0f) {
            return "+" + dpt + "D";
        }
        if (dpt < 0.0f) {
            return dpt + "D";
        }
        return "0.00D";
    }
    
    /**
     * Each byte becomes two lowercase hex digits, zero-padded, e.g. {0x0A, -1} gives "0aff"; an
     * empty array gives an empty string.
     */
    public static String bytesToHex(final byte[] b) {
        String hs = "";
        String stmp = "";
        for (int n = 0; n < b.length; ++n) {
            stmp = Integer.toHexString(b[n] & 0xFF);
            hs += ((stmp.length() == 1) ? ("0" + stmp) : stmp);
        }
        return hs.trim();
    }
    
    /**
     * Treats input[0] as a start and input[1] as a span, rounds both start and end to the nearest
     * quarter and rebuilds the span from them. For example, start 1.1 with span 0.4 gives 1.0 and
     * 1.5 - 1.0 = 0.5; input[2] passes through.
     */
    static void quantizeToQuarter(final float[] output, final float[] input) {
        final float start = input[0];
        final float end = input[0] + input[1];
        final float a = Math.round(start * 4.0f) / 4.0f;
        final float b = Math.round(end * 4.0f) / 4.0f;
        output[0] = a;
        output[1] = b - a;
        output[2] = input[2];
    }
    
    /**
     * Uses the same start-and-end scheme as quantizeToQuarter, but with quantize's clamped step
     * and away-from-zero half-step, so start and end each round in their own direction. With step
     * 0.25, start -0.6 and span 1.0 give a = (-60 - 12.5) / 25 = -2.9, truncated to -2, so -0.5.
     * The end 0.4 gives (40 + 12.5) / 25 = 2.1, truncated to 2, so 0.5, and output[1] is 1.0.
     */
    public static void quantizeResult(final float[] output, final float[] input, float quantizeStepInput) {
        float quantizeStep = (quantizeStepInput < 0.1f) ? 0.1f : quantizeStepInput;
        quantizeStep = ((quantizeStep > 0.25f) ? 0.25f : quantizeStep) * 100.0f;
        final float dv = quantizeStep / 2.0f;
        final int step = (int)quantizeStep;
        final float start = input[0];
        final float end = input[0] + input[1];
        float a = (input[0] < 0.0f) ? (start * 100.0f - dv) : (start * 100.0f + dv);
        a = (float)(int)(a / step) * step / 100.0f;
        float b = (end < 0.0f) ? (end * 100.0f - dv) : (end * 100.0f + dv);
        b = (float)(int)(b / step) * step / 100.0f;
        output[0] = a;
        output[1] = b - a;
        output[2] = input[2];
    }
    
    // Fixed-point YUV420 semi-planar to ARGB conversion.
    public static void yuvToArgbArray(final int[] rgb, final byte[] yuv, final int width, final int height) {
        // Expects width*height luma bytes followed by interleaved chroma with V before U, one pair
        // per 2x2 block; each chroma row serves two luma rows through j >> 1.
        final int frameSize = width * height;
        int yp = 0;
        for (int j = 0; j < height; ++j) {
            int uvp = frameSize + (j >> 1) * width;
            int u = 0;
            int v = 0;
            for (int i = 0; i < width; ++i) {
                int y = (0xFF & yuv[yp]) - 16;
                if (y < 0) {
                    y = 0;
                }
                if ((i & 0x1) == 0x0) {
                    v = (0xFF & yuv[uvp++]) - 128;
                    u = ((0xFF & yuv[uvp++]) - 128);
                }
                // The coefficients are the BT.601 limited-range factors scaled by 1024, e.g. 1.164
                // becomes 1192 and 1.596 becomes 1634. Channels are therefore clamped to 0..262143
                // (18 bits), and the shifts move bits 10-17 into place: r << 6 into the red byte,
                // g >> 2 into green and b >> 10 into blue.
                final int y1 = 1192 * y;
                int r = y1 + 1634 * v;
                int g = y1 - 833 * v - 400 * u;
                int b = y1 + 2066 * u;
                if (r < 0) {
                    r = 0;
                }
                else if (r > 262143) {
                    r = 262143;
                }
                if (g < 0) {
                    g = 0;
                }
                else if (g > 262143) {
                    g = 262143;
                }
                if (b < 0) {
                    b = 0;
                }
                else if (b > 262143) {
                    b = 262143;
                }
                rgb[yp] = (0xFF000000 | (r << 6 & 0xFF0000) | (g >> 2 & 0xFF00) | (b >> 10 & 0xFF));
                ++yp;
            }
        }
    }
    
    public static boolean isNullOrEmpty(final Collection collection) {
        return collection == null || collection.isEmpty();
    }
    
    /**
     * Decodes each pair of characters through Integer.decode with a "0x" prefix, so "0aff" gives
     * {10, -1}. An odd trailing character is ignored, and a non-hex pair throws
     * NumberFormatException.
     */
    public static byte[] decodeHexBytes(final String hexString) {
        final byte[] bytes = new byte[hexString.length() / 2];
        for (int i = 0; i < bytes.length; ++i) {
            bytes[i] = Integer.decode("0x" + hexString.substring(i * 2, i * 2 + 1) + hexString.substring(i * 2 + 1, i * 2 + 2)).byteValue();
        }
        return bytes;
    }
    
    // Converts 2x2 pixel blocks, each sharing one chroma pair.
    public static int[] yuvToPixels(final byte[] yuv, final int width, final int height) {
        // Width and height must be even. j is the byte offset of the current chroma pair, and
        // here the first byte of each pair is read as U.
        final int frameSize = width * height;
        final int[] rgb = new int[frameSize];
        int j = 0;
        int i = 0;
        while (i < frameSize) {
            final int Y1 = 0xFF & yuv[i + 0];
            final int Y2 = 0xFF & yuv[i + 1];
            final int Y3 = 0xFF & yuv[i + width];
            final int Y4 = 0xFF & yuv[i + width + 1];
            final int U = 0xFF & yuv[frameSize + j + 0];
            final int V = 0xFF & yuv[frameSize + j + 1];
            final int u = U - 128;
            final int v = V - 128;
            rgb[i + 0] = yuvToArgb(Y1, v, u);
            rgb[i + 1] = yuvToArgb(Y2, v, u);
            rgb[i + width] = yuvToArgb(Y3, v, u);
            rgb[i + width + 1] = yuvToArgb(Y4, v, u);
            // After each block, i moves on by two; at the end of a row, i also skips the odd row
            // already filled through i + width, while j advances by two per block so chroma pairs
            // are read in order. With width 4, i goes 0, 2 and then, since (2 + 2) % 4 is 0, jumps
            // to 8.
            if (i != 0 && (i + 2) % width == 0) {
                i += width;
            }
            i += 2;
            j += 2;
        }
        return rgb;
    }
    
    /**
     * Gives the same bytes as decodeHexBytes, but through parseInt with radix 16 and a byte cast,
     * e.g. "ff" gives -1; an odd trailing character is ignored.
     */
    public static byte[] hexToBytes(final String hexString) {
        final int byteArrLength = hexString.length() / 2;
        final char[] chars = hexString.toCharArray();
        final String[] sArr = new String[byteArrLength];
        final byte[] hex = new byte[byteArrLength];
        int n = 0;
        for (int i = 0; i < sArr.length; ++i) {
            sArr[i] = "" + chars[n] + chars[n + 1];
            hex[i] = (byte)Integer.parseInt(sArr[i], 16);
            n += 2;
        }
        return hex;
    }
    
    /**
     * Returns the 32-character lowercase hex MD5 of the input's default-charset bytes; null or
     * empty input returns an empty string, and so does a missing MD5 provider.
     */
    public static String md5(final String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            final MessageDigest md = MessageDigest.getInstance("MD5");
            final byte[] digest = md.digest(input.getBytes());
            String result = "";
            for (final byte b : digest) {
                String temp = Integer.toHexString(b & 0xFF);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
