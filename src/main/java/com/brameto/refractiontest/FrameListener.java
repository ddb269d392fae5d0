/*
 * Producer side of a measurement: while collecting is set, each camera frame is converted from
 * 160×120 bytes to ints and kept only if fftwSuport.prejud returns 1. A kept frame is appended to
 * frames for FrameCalculator. Once frameLimit frames are kept or running is cleared, the listener
 * stops the pulse timer and posts MSG_COMPLETE.
 */
package com.brameto.refractiontest;

import com.serenegiant.usb.IFrameCallback;

import java.nio.ByteBuffer;

import static com.brameto.refractiontest.RefractionMeter.MSG_COMPLETE;

class FrameListener implements IFrameCallback {

    public FrameListener(RefractionMeter owner) {
        this.owner = owner;
    }

    private final RefractionMeter owner;

    public void onFrame(ByteBuffer frame) {
        if (owner.collecting) {

            // Cleared at once so that a frame arriving while this one is handled is skipped; the
            // flag is set again below only if more frames are needed.
            owner.collecting = false;
            byte[] data = RefractionMeter.toByteArray(frame);
            // toByteArray moved the position to the limit; flip puts the position back at 0 with
            // that end as the limit, restoring the original window when the position started at 0.
            frame.flip();

            //没用byte-buffer进行转换
            int[] current = new int[RefractionMeter.NUM_POINTS];

            FrameConverter.bytesToInts(data, current, 160, 120);
            int prejudResult = fftwSuport.prejud(current);

            if (prejudResult == 1) {
//                Pattern check passed
                int[] target = owner.frames[owner.validFrames];
                System.arraycopy(current, 0, target, 0, RefractionMeter.NUM_POINTS);
                owner.validFrames++;
            }
            // Example with frameLimit 20: the accepted frame that raises validFrames to 20 leaves
            // collecting false, and the completion branch runs.
            owner.collecting = owner.validFrames < owner.frameLimit && owner.running;

            if (!owner.collecting) {
                owner.stopPulseTimer();
                owner.handler.sendEmptyMessage(MSG_COMPLETE);
            }
        }
    }

}
