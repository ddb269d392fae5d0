/*
 * Runs BleConnectActivity.doScan only when coarse and fine location permissions are both held.
 * Otherwise it requests them under code 0, and the activity forwards the result to
 * onRequestPermissionsResult, which scans on grant and calls deniedPermission on refusal.
 */
package com.elsania.eyehealth.setting;

import androidx.core.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class BleConnectActivityPermissionsDispatcher {
    private static final int REQUEST_DOSCAN = 0;

    /**
     * The two entries together form one request; verifyPermissions needs every entry granted.
     */
    private static final String[] PERMISSION_DOSCAN = new String[]{"android.permission" +
            ".ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};


    private BleConnectActivityPermissionsDispatcher() {
    }

    static void doScanWithPermissionCheck(BleConnectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOSCAN)) {
            target.doScan();
        }else {
            ActivityCompat.requestPermissions(target,
                    PERMISSION_DOSCAN,
                    REQUEST_DOSCAN);
        }
    }

    static void onRequestPermissionsResult(BleConnectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode){
            case REQUEST_DOSCAN:
                if (PermissionUtils.verifyPermissions(grantResults)){
                    target.doScan();
                }else {
                    // Both branches call deniedPermission, so the user gets the same toast whether
                    // or not a rationale would be shown.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOSCAN)) {
                        target.deniedPermission();
                    }else {
                        target.deniedPermission();
                    }
                }
                break;
            default:
                break;
        }
    }
}
