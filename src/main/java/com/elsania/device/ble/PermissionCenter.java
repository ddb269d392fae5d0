/*
 * Asks for Android runtime permissions through one shared RxPermissions and reports the outcome to
 * a listener. init must be called with an activity before request, because request uses the static
 * instance that init sets. Calling init again replaces that instance for every caller.
 */
package com.elsania.device.ble;

import com.elsania.common.base.BaseActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * @Desc 权限处理中心
 */
public class PermissionCenter {
    private static RxPermissions mRxPermissions;

    private PermissionCenter() {

    }

    public static void init(BaseActivity activity) {
        mRxPermissions = new RxPermissions(activity);
    }

    public static PermissionCenter getInstance() {
        return PermissionCenterHolder.INSTANCE;
    }

    private static class PermissionCenterHolder {
        private static PermissionCenter INSTANCE = new PermissionCenter();
    }

    public void request(RequestResultListener requestResultListener, String... permission) {
        // The single granted flag becomes a call to either onSuccessed or onFailed. With a null
        // listener the result is dropped.
        mRxPermissions.request(permission).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (requestResultListener != null) {
                    if (granted) {
                        requestResultListener.onSuccessed();
                    } else {
                        requestResultListener.onFailed();
                    }
                }
            }
        });
    }


    public interface RequestResultListener {
        void onSuccessed();

        void onFailed();
    }
}
