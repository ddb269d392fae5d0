/*
 * Takes camera frames while the owner's capture flag is armed, converts one frame to pixels,
 * checks it with the native predictor and queues accepted frames on the calculation executor.
 * Clearing the flag on entry means each arming takes exactly one frame.
 */
package com.brameto.refractiontest;

import com.serenegiant.usb.IFrameCallback;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import static com.brameto.refractiontest.RefractionMeter.MSG_COMPLETE;

class RefractionAFrameCallback implements IFrameCallback {
    final RefractionA owner;

    RefractionAFrameCallback(RefractionA owner) {
        this.owner = owner;
    }

    @Override
    public void onFrame(ByteBuffer frame) {
        if (owner.voiceOn) {
            owner.voiceOn = false;
            byte[] frameData = FrameConverter.readBuffer(frame);
            ((Buffer) frame).flip();
            // A rejected frame does not advance ioCounter, so the next armed frame retries the
            // same task slot.
            RefractionA.CalcTask task = owner.tasks.get(owner.ioCounter);
            FrameConverter.downsampleFrame(frameData, task.pixels,
                    640, 480);
            int[] ints = new int[640 * 480];
            FrameConverter.pixelsToInts(ints, task.pixels,
                    640, 480);
            int ret = fftwSuport.calcPredict(ints, 640, 480);
            if (ret == 0) {
                LogUtil2.log(RefractionA.TAG, "check Pass:" + owner.ioCounter);
                owner.calcExecutor.execute(task);
                owner.ioCounter++;
            } else {
                LogUtil2.log(RefractionA.TAG, "check failed:" + owner.ioCounter + "ret: " + ret);
            }
            // Re-armed only while frames are still needed and the owner runs. Example: with
            // frameCount 5, the fifth accepted frame leaves ioCounter at 5, which ends capture,
            // stops the sound, turns the light off and posts completion.
            owner.voiceOn = owner.ioCounter < owner.frameCount && owner.running;
            if (!owner.voiceOn) {
                owner.stop_voice();
                owner.setHue(false);
                owner.handler.sendEmptyMessage(MSG_COMPLETE);
            }
        }
    }
}
