/*
 * Lazily created singleton that wraps one Refraction object from the refractiontest library and
 * passes each of its callback events on to a single UI listener set through setCallBack. init
 * builds the Refraction and installs a forwarding RefractionCallBack. The ready flag becomes true
 * only when the library reports initStatus, and an error clears it, so isInited reflects the
 * library's last report rather than whether init was called. release calls release on the
 * Refraction and clears the flag, so a later init builds a new one.
 */
package com.elsania.eyehealth.diopter;

import android.content.Context;

import com.brameto.refractiontest.Refraction;
import com.brameto.refractiontest.RefractionCallBack;
import com.brameto.refractiontest.Result;

public class RefJarMgr {
    /**
     * volatile is required for the double-checked locking in getInstance, so that another thread
     * never sees a partly constructed instance.
     */
    private volatile static RefJarMgr INSTANCE;
    private Refraction refJar;
    private RefractionUICallBack callBack;
    /**
     * Set by the initStatus callback and cleared by error or release. Until initStatus arrives it
     * is still false, so a repeat init call replaces refJar with another Refraction.
     */
    private boolean isInit = false;

    private RefJarMgr(){
    }

    /**
     * Receives each Refraction event as it is forwarded. It is package-private, so only classes in
     * this package can implement it.
     */
    interface RefractionUICallBack  {
        void initStatus(String s);
        void start();
        void cancel();
        void complete();
        void result(Result data);
        void error(String errMsg);
    }

    public interface TestEye{
        int EYE_R =  1;
        int EYE_L =  2;
    }

    /**
     * The outer null check skips locking once the instance exists. The inner check stops two
     * threads that both passed the outer check from each creating an instance.
     */
    public static RefJarMgr getInstance(){
        if(INSTANCE == null){
            synchronized (RefJarMgr.class){
                if(INSTANCE == null){
                    INSTANCE = new RefJarMgr();
                }
            }
        }
        return INSTANCE;
    }

    public boolean isInited(){
        return refJar != null && isInit;
    }

    public void init(Context context){
        if(context == null){
            return;
        }
        if(isInit){
            return;
        }
        refJar = new Refraction(context);
        refJar.setCallback(new RefractionCallBack() {
            @Override
            public void initStatus(String s) {
                isInit = true;
                // The listener is read when the event fires, so events that arrive while no
                // listener is set are dropped.
                if(callBack != null){
                    callBack.initStatus(s);
                }
            }

            @Override
            public void start() {
                if(callBack != null){
                    callBack.start();
                }
            }

            @Override
            public void cancel() {
                if(callBack != null){
                    callBack.cancel();
                }
            }

            @Override
            public void complete() {
                if(callBack != null){
                    callBack.complete();
                }
            }

            @Override
            public void result(Result result) {
                if(callBack != null){
                    callBack.result(result);
                }
            }

            @Override
            public void error(String e) {
                // Clearing the flag makes isInited false and lets the next init build a fresh
                // Refraction.
                isInit = false;
                if(callBack != null){
                    callBack.error(e);
                }
            }
        });
    }
    public void release(){
        if (refJar != null){
            refJar.release();
            // The next init builds a new Refraction.
            isInit = false;
        }
    }

    /**
     * This can be called before or after init. Replacing the listener redirects later events, and
     * passing null stops forwarding.
     */
    public void setCallBack(RefractionUICallBack callBack) {
        this.callBack = callBack;
    }
}
