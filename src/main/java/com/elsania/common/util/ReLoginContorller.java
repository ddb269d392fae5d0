package com.elsania.common.util;

import com.melrevel.relogin.utils.ReloginController;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The screens' side of the relogin done by com.melrevel.relogin.utils.ReloginController: which
 * screen is the login screen, which screen was in use, and the event that tells a screen to
 * reload after the user has logged in again.
 */
public final class ReLoginContorller {

    private static final ReLoginContorller INSTANCE = new ReLoginContorller();

    private final Subject<ReLoginBean> loginEvent = PublishSubject.<ReLoginBean>create().toSerialized();
    private String currentActivityClassName;

    private ReLoginContorller() {
    }

    public static ReLoginContorller getInstance() {
        return INSTANCE;
    }

    /**
     * Simple class name of the relogin screen (ReloginHelper.getReloginClassName); null before
     * Relogin.init.
     */
    public String getLoginClassName() {
        String name = ReloginController.getInstance().getReloginClassName();
        return name == null ? null : name.substring(name.lastIndexOf('.') + 1);
    }

    /**
     * Remembers the screen (simple class name) in use, the one to reload after a relogin.
     */
    public void putCurrentActivityClassName(String className) {
        currentActivityClassName = className;
    }

    /**
     * Emits a ReLoginBean naming the screen to reload once a relogin is done.
     */
    public Observable<ReLoginBean> getLoginEvent() {
        return loginEvent;
    }
}
