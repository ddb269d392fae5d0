package com.brameto.refractiontest;

/**
 * The events of one measurement, as the library's handlers deliver them on the caller's thread.
 */
public interface RefractionCallBack {
    void start();

    void initStatus(String message);

    void result(Result result);

    void cancel();

    void error(String message);

    void complete();
}
