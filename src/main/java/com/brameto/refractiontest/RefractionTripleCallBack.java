/*
 * Events reported to the app: initialization, measurement progress, errors and the three results.
 */
package com.brameto.refractiontest;

public interface RefractionTripleCallBack {

    void initStatus(String message);
    void error (String message);
    void start();
    void  complete();
    void result(Result left, Result bottom, Result right);
    void cancel();
}
