package com.elsania.common.util;

import androidx.lifecycle.LifecycleOwner;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.AutoDisposeConverter;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

public final class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    /**
     * For .as(...): the subscription is disposed on the lifecycle event matching the one it was
     * made in (onCreate → onDestroy, onResume → onPause ...).
     */
    public static <T> AutoDisposeConverter<T> bindLifecycle(LifecycleOwner lifecycleOwner) {
        return AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(lifecycleOwner));
    }
}
