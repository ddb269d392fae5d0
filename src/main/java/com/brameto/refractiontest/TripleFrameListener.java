/*
 * Camera frame callback for RefractionTriple. While warning is set, it converts each 160×120 frame
 * into the pixel buffer of the next CalcTask. It submits that task to the executor when
 * fftwSuport.prejud returns 1. After 30 accepted frames, or once running is cleared, it calls
 * stopWarning and posts MSG_COMPLETE.
 */
package com.brameto.refractiontest;

import com.serenegiant.usb.IFrameCallback;

import java.nio.ByteBuffer;

import static com.brameto.refractiontest.RefractionMeter.MSG_COMPLETE;
import static com.brameto.refractiontest.RefractionTriple.TAG;

class TripleFrameListener implements IFrameCallback {

    public TripleFrameListener(RefractionTriple owner) {
        this.owner = owner;
    }

    private final RefractionTriple owner;

    @Override
    public void onFrame(ByteBuffer frame) {
        if (owner.warning) {

            // Cleared before processing so that overlapping frames are skipped; the flag is set
            // again below only while more frames are wanted.
            owner.warning = false;
            byte[] data = FrameConverter.readBuffer(frame);
            frame.flip();

            //没用byte-buffer进行转换
            RefractionTriple.CalcTask task = owner.tasks.get(owner.waitCount);

            FrameConverter.bytesToInts(data, task.pixels, 160, 120);
            int prejudResult = fftwSuport.prejud(task.pixels);

            if (prejudResult == 1) {
//                Pattern check passed
                DebugLogger.log(TAG, "check pass : " + owner.waitCount);
                owner.executor.execute(task);
                owner.waitCount++;
            } else {
                DebugLogger.log(TAG, "check failed : " + owner.waitCount + ", ret: " + prejudResult);
            }
            // Example: the accepted frame that raises waitCount to 30 leaves warning false and
            // triggers completion.
            owner.warning = owner.waitCount < 30 && owner.running;

            if (!owner.warning) {
                owner.stopWarning();
                owner.handler.sendEmptyMessage(MSG_COMPLETE);
            }
        }
    }

}
