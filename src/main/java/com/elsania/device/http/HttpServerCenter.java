/*
 * Holds one lazily created HttpService and starts, stops or checks it. start creates the service
 * only when none exists, so its device code stays fixed until stop discards the instance.
 */
package com.elsania.device.http;

import java.io.IOException;

public class HttpServerCenter {
    private HttpService httpService;

    /**
     * Device codes that HttpService compares with its dev_code to choose how a request body is
     * decoded.
     */
    public static final int A_SUOER = 0x04;
    public static final int A_SYS = 0x03;
    public static final int WAN_LING = 0x1;
    public static final int A_HUO_YAN = 0x02;
    public static final int A_ASK = 0x05;

    private HttpServerCenter() {
    }

    public static HttpServerCenter getInstance() {
        return HttpServerCenterHolder.httpServer;
    }


    private static class HttpServerCenterHolder {
        private static HttpServerCenter httpServer = new HttpServerCenter();
    }

    public boolean isAlive() {
        return null != httpService && httpService.isAlive();
    }

    public void start(int dev_code) {
        try {
            if (null == httpService) {
                httpService = new HttpService(dev_code);
            }
            if (!httpService.isAlive()) {
                // A failed start is only printed; the idle instance is kept, and the next start
                // retries it.
                httpService.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (null != httpService && httpService.isAlive()) {
            httpService.stop();
        }
        httpService = null;
    }

}
