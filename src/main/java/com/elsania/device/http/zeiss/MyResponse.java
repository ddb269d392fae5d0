/*
 * Gson target for the readMDB reply in ZeissHttpCenter, which accepts only success true with code
 * 200 and then passes result to its callback.
 */
package com.elsania.device.http.zeiss;

public class MyResponse {

    public boolean success;
    public String message;
    public int code;
    public long timestamp;
    public ZeissData result;

    @Override
    public String toString() {
        return "MyResponse{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", code=" + code +
                ", timestamp=" + timestamp +
                ", result=" + result +
                '}';
    }
}
