/*
 * Consumer side of a measurement: on its own thread it feeds each stored frame to
 * fftwSuport.CalculateResult as soon as FrameListener has filled it, then fetches the combined
 * result and posts it to the handler. It shares frames, validFrames, calcIndex and running with
 * RefractionMeter and FrameListener, and validFrames marks how far frames may be read.
 */
package com.brameto.refractiontest;

import android.os.Message;

import static com.brameto.refractiontest.RefractionMeter.MSG_RESULT;

class FrameCalculator implements Runnable {

    public FrameCalculator(RefractionMeter owner) {
        this.owner = owner;
    }

    private final RefractionMeter owner;

    @Override
    public void run() {
        // Exits once all frameLimit frames are processed, or when reset clears running; in the
        // second case no result is sent.
        while (owner.calcIndex < owner.frameLimit && owner.running) {
            if (owner.calcIndex < owner.validFrames) {
                fftwSuport.CalculateResult(owner.frames[owner.calcIndex], owner.calcIndex);
                owner.calcIndex++;
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        if (owner.running) {
            float[] calcResult = fftwSuport.GetResult(false);
            // The first two values go through quantize with 0.25, and the third passes into
            // toResult unchanged.
            float resultOne = RefractionUtils.quantize(calcResult[0], 0.25f);
            float resultTwo = RefractionUtils.quantize(calcResult[1], 0.25f);
            float fourth = calcResult[2];

            Result finalResult = RefractionUtils.toResult(new float[] {resultOne, resultTwo, fourth});

            owner.handler.sendMessage(Message.obtain(owner.handler, MSG_RESULT, finalResult));
            // Cleared after posting, so the next toggleCapture starts a new measurement instead of
            // cancelling.
            owner.running = false;
        }
    }

}
