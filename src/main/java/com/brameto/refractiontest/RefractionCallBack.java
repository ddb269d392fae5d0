package com.brameto.refractiontest;

/**
 * RefractionB's handler calls every method here except error.
 */
public interface RefractionCallBack {
    void start();

    void initStatus(String message);

    void result(Result result);

    void cancel();

    void error(String message);

    void complete();
}
