/*
 * Stand-in for com.xuhao.didi.core.pojo.OriginalData of OkSocket (com.tonystark.android:socket),
 * which no registry serves. One received frame; the project reads its body.
 */
package com.xuhao.didi.core.pojo;

public class OriginalData {

    private final byte[] bodyBytes;

    public OriginalData(byte[] bodyBytes) {
        this.bodyBytes = bodyBytes;
    }

    /**
     * The frame's bytes after its 4-byte length header.
     */
    public byte[] getBodyBytes() {
        return bodyBytes;
    }
}
