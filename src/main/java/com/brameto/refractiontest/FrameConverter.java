/*
 * Reshapes pixel buffers between camera frames and the native calculation. It widens bytes to ints
 * with & 0xFF so samples fall in 0..255, decimates a 640-wide frame by four to 160x120, flips rows
 * vertically and transposes in both directions. Every array is row-major with index row*width +
 * col, and callers must size outputs to at least width*height.
 */
package com.brameto.refractiontest;

import android.util.Log;

import java.nio.ByteBuffer;

public class FrameConverter
{
    // Reduces a frame to 160x120, taking every fourth sample of a 640-wide frame.
    static void downsampleFrame(final byte[] src, final byte[] output, final int width, final int height) {
        switch (width) {
            case 640: {
                for (int i = 0; i < 120; ++i) {
                    for (int j = 0; j < 160; ++j) {
                        // Output (i, j) takes source row 4i, column 4j, e.g. i=1, j=2 reads offset
                        // 2560 + 8 = 2568. The last read is offset 2560*119 + 636, so src needs at
                        // least 305277 bytes whatever height says.
                        final int offset = 640 * 4 * i + j * 4;
                        output[160 * i + j] = src[offset];
                    }
                }
                break;
            }
            case 160: {
                // A 160-wide frame is copied unchanged, the first 19200 bytes.
                System.arraycopy(src, 0, output, 0, 160 * 120);
                break;
            }
            default: {
                // Any other width leaves output untouched.
                Log.e("DataDecode", "Data size error!!");
                break;
            }
        }
    }
    
    // The int[] form keeps the full width x height frame (RefractionA, 640x480), one unsigned
    // sample per pixel.
    static void downsampleFrame(final byte[] src, final int[] output, final int width, final int height) {
        bytesToInts(src, output, width, height);
    }

    // Copies width x height pixels into output.
    static void pixelsToInts(final int[] output, final int[] pixels, final int width, final int height) {
        System.arraycopy(pixels, 0, output, 0, width * height);
    }

    static void flipVerticalToInts(final byte[] input, final int[] output, final int width, final int height) {
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                // Output row i takes input row height-1-i, so the top and bottom rows swap.
                output[i * width + j] = ((input[(height - 1 - i) * width + j] & 0xFF) & 0xFF);
            }
        }
    }
    
    /**
     * Input is width wide and output height wide. In a 3-wide, 2-high input, pixel row 0, column 2
     * (index 2) moves to output index 2*2 + 0 = 4.
     */
    static void transposeInts(final int[] output, final int[] input, final int width, final int height) {
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                output[j * height + i] = input[i * width + j];
            }
        }
    }
    
    static byte[] readBuffer(final ByteBuffer buffer) {
        // Copies the bytes between position and limit, leaving position at limit; a read-only
        // buffer returns null instead.
        final byte[] data = new byte[buffer.limit() - buffer.position()];
        if (buffer.isReadOnly()) {
            return null;
        }
        buffer.get(data);
        return data;
    }
    
    static void bytesToInts(final byte[] input, final int[] output, final int width, final int height) {
        // Widens each signed byte to its unsigned value, e.g. byte -1 becomes 255.
        for (int i = 0; i < width * height; ++i) {
            output[i] = (input[i] & 0xFF);
        }
    }
    
    /**
     * Undoes transposeInts called with the same width and height, restoring the original row-major
     * layout.
     */
    static void transposeIntsBack(final int[] output, final int[] input, final int width, final int height) {
        for (int i = 0; i < height; ++i) {
            for (int j = 0; j < width; ++j) {
                output[i * width + j] = input[j * height + i];
            }
        }
    }
}
