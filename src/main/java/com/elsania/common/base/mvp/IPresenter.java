/*
 * Presenter contract observed by a Lifecycle: the annotated methods are invoked for matching owner
 * events, while init and the no-argument onDestroy are plain calls.
 */
package com.elsania.common.base.mvp;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/*************
 * @Description: MVP 控制层接口
 *************/
public interface IPresenter extends LifecycleObserver {

    /**
     * ON_ANY fires on every event, alongside the create and destroy handlers.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner owner);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner);

    void init();

    void onDestroy();
}
