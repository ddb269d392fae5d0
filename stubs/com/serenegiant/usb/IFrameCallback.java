// Stand-in for the UVCCamera library's com.serenegiant.usb.IFrameCallback (not served by any registry): told
// of every preview frame.
package com.serenegiant.usb;

import java.nio.ByteBuffer;

public interface IFrameCallback {
    void onFrame(ByteBuffer frame);
}
