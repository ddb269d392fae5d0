/*
 * Base lifecycle observer that stores the LifecycleOwner delivered with the ON_CREATE and
 * ON_DESTROY events in a public field that subclasses can read; both callbacks simply assign the
 * owner passed in.
 */
package com.elsania.common.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class DefaultLifecycleObserver implements FullLifecycleObserver {

    public LifecycleOwner owner;

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate(LifecycleOwner owner) {
        this.owner = owner;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        this.owner = owner;
    }

}
