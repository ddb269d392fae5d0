// Stand-in for SimpleScanner (cn.szx.simplescanner.zbar.ZBarScannerView), not served by any registry. The
// camera is a device: here the preview is a plain black view under the view finder, and a code is handed in
// with scan(String), which delivers it to the ResultHandler as a camera read would: only while the camera
// is started and a frame is wanted (after startCamera, or getOneMoreFrame after a result).
package cn.szx.simplescanner.zbar;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class ZBarScannerView extends FrameLayout {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    private final ResultHandler resultHandler;
    private boolean cameraStarted;
    private boolean wantFrame;
    private boolean flashOn;

    public ZBarScannerView(Context context, IViewFinder viewFinder, ResultHandler resultHandler) {
        super(context);
        this.resultHandler = resultHandler;
        View preview = new View(context);
        preview.setBackgroundColor(Color.BLACK);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (viewFinder instanceof View) {
            addView((View) viewFinder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void startCamera() {
        cameraStarted = true;
        wantFrame = true;
    }

    public void stopCamera() {
        cameraStarted = false;
        wantFrame = false;
        flashOn = false;
    }

    /**
     * After a result the scanner stops decoding until this is called.
     */
    public void getOneMoreFrame() {
        if (cameraStarted) {
            wantFrame = true;
        }
    }

    public void setFlash(boolean flag) {
        flashOn = cameraStarted && flag;
    }

    public boolean isFlashOn() {
        return flashOn;
    }

    /**
     * Tester hook standing in for the camera: a code with these contents comes into view.
     * Delivered to the ResultHandler on the main thread (at once when called on it).
     *
     * @return false when the camera is stopped or no frame is wanted, so nothing was read
     */
    public boolean scan(String contents) {
        if (!cameraStarted || !wantFrame) {
            return false;
        }
        wantFrame = false;
        final Result result = new Result();
        result.setContents(contents);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            resultHandler.handleResult(result);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    resultHandler.handleResult(result);
                }
            });
        }
        return true;
    }
}
