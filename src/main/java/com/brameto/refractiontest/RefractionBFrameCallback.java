/*
 * Takes camera frames while the owner's alarm flag is armed and runs the native refraction
 * calculation on one frame into the current slot's values. Accepted frames have their bytes copied
 * into the slot and advance the counter. When capture ends, it finishes the measurement and queues
 * the result only if every lens slot was filled.
 */
package com.brameto.refractiontest;

import com.serenegiant.usb.IFrameCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import static com.brameto.refractiontest.RefractionMeter.MSG_COMPLETE;

class RefractionBFrameCallback implements IFrameCallback {
    final RefractionB owner;

    RefractionBFrameCallback(RefractionB owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(ByteBuffer frame) {
        if (owner.alarmActive) {
            owner.alarmActive = false;
            byte[] frameData = FrameConverter.readBuffer(frame);
            ((Buffer) frame).flip();
            // A null read skips the calculation but still reaches the re-arming below, so the next
            // frame is tried.
            if(frameData != null) {
                int[] ints = new int[640 * 480];
                FrameConverter.bytesToInts(frameData, ints,
                        640, 480);
                RefractionB.FrameData task = owner.frames.get(owner.counter);
                // The status is stored on the slot, so a rejected slot keeps its nonzero code
                // until a later frame overwrites it.
                task.status = fftwSuport.calcRefractionNew(ints, 640, 480, task.values);
                if (task.status == 0) {
                    LogUtil2.log(RefractionB.TAG, "check Pass:" + owner.counter);
                    // Copies exactly 640*480 bytes, so both frameData and the slot's buffer must
                    // hold at least that many.
                    System.arraycopy(frameData, 0, task.frameData, 0, 640 * 480);
                    owner.counter++;
                } else {
                    LogUtil2.log(RefractionB.TAG, "check failed:" + owner.counter + "ret: " + task.status);
                }
            }
            owner.alarmActive = owner.counter < owner.lensCount && owner.running;
            if (!owner.alarmActive) {
                owner.stop_voice();
                owner.setHue(false);
                owner.handler.sendEmptyMessage(MSG_COMPLETE);
                // Capture also ends when running is cleared. Then counter stays below lensCount,
                // so completion is posted but no result is computed.
                if (owner.counter >= owner.lensCount) {
                    owner.executor.execute(owner.new ResultTask());
                }
            }
        }
    }
}
