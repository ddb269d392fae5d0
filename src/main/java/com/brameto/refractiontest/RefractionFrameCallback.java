/*
 * While the Refraction's warning flag is set, checks one 160x120 frame at a time with the native
 * prejud test and hands each passing frame to calcExecutor, already widened into the matching
 * task's pixels. The warning flag also serves as the gate: it is cleared on entry, so frames that
 * arrive before the decision are skipped. It is set again only while fewer than 20 frames have
 * passed and measuring is still on.
 */
package com.brameto.refractiontest;

import com.serenegiant.usb.IFrameCallback;

import java.nio.ByteBuffer;

import static com.brameto.refractiontest.RefractionMeter.MSG_COMPLETE;

class RefractionFrameCallback implements IFrameCallback
{
    final Refraction refraction;
    
    RefractionFrameCallback(final Refraction refraction) {
        this.refraction = refraction;
    }
    
    @Override
    public void onFrame(final ByteBuffer byteBuffer) {
        if (this.refraction.warning) {
            this.refraction.warning = false;
            final byte[] bytes = FrameConverter.readBuffer(byteBuffer);
            // Flipping after the read sets position back to zero with the limit unchanged, so the
            // buffer can be read again from the start.
            byteBuffer.flip();
            // tickCount counts passing frames and picks the next prebuilt task, so calcTasks needs
            // an entry for every index from 0 to 19.
            final Refraction.CalcTask calcTask = this.refraction.calcTasks.get(this.refraction.tickCount);
            FrameConverter.bytesToInts(bytes, calcTask.pixels, 160, 120);
            final int prejudResult = fftwSuport.prejud(calcTask.pixels);
            if (prejudResult == 1) {
                DebugLogger.log(Refraction.TAG, "check pass : " + this.refraction.tickCount);
                this.refraction.calcExecutor.execute(calcTask);
                ++this.refraction.tickCount;
            }
            else {
                DebugLogger.log(Refraction.TAG, "check failed : " + this.refraction.tickCount + ", ret: " + prejudResult);
            }
            // Keep sampling until 20 frames passed the check or measuring stops.
            this.refraction.warning = (this.refraction.tickCount < 20 && this.refraction.measuring);
            if (!this.refraction.warning) {
                this.refraction.stopWarning();
                this.refraction.uiHandler.sendEmptyMessage(MSG_COMPLETE);
            }
        }
    }
}
