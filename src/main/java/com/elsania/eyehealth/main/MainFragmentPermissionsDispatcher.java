/*
 * Runs MainFragment.intentToActivity only once camera and both location permissions are held, and
 * asks for them first when they are not. intentToActivityWithPermissionCheck either calls through
 * directly or stores a pending request holding the destination, then calls requestPermissions with
 * code 1. The fragment must forward its result to onRequestPermissionsResult, which replays the
 * pending call only if every permission was granted. The pending request lives in one static
 * field, so a newer request replaces an older unanswered one.
 */
package com.elsania.eyehealth.main;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainFragmentPermissionsDispatcher {
    private static final int REQUEST_INTENTTOACTIVITY = 1;
    private static final String[] PERMISSION_INTENTTOACTIVITY = new String[]{"android.permission.CAMERA", "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Shared by all fragment instances; set just before a permission prompt and cleared on any
     * result with code 1, whether granted or not.
     */
    private static GrantableRequest PENDING_INTENTTOACTIVITY;

    private MainFragmentPermissionsDispatcher() {
    }

    static void intentToActivityWithPermissionCheck(MainFragment target, int toWhichAct) {
        if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_INTENTTOACTIVITY)) {
            target.intentToActivity(toWhichAct);
        } else {
            PENDING_INTENTTOACTIVITY = new MainFragmentIntentToActivityPermissionRequest(target, toWhichAct);
            // The literal 1 must match the case in onRequestPermissionsResult and the code proceed
            // uses.
            target.requestPermissions(PERMISSION_INTENTTOACTIVITY, 1);
        }

    }

    static void onRequestPermissionsResult(MainFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 1:
                // verifyPermissions requires every entry in grantResults to be granted; one denial
                // skips the replay.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_INTENTTOACTIVITY != null) {
                        PENDING_INTENTTOACTIVITY.grant();
                    }
                }

                // Cleared even on denial, so a refused request is dropped rather than replayed
                // later; control then falls into the empty default.
                PENDING_INTENTTOACTIVITY = null;
            default:
        }
    }

    private static final class MainFragmentIntentToActivityPermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a pending prompt does not keep a destroyed fragment alive; if the
         * fragment is gone, proceed and grant return without acting.
         */
        private final WeakReference<MainFragment> weakTarget;
        private final int toWhichAct;

        private MainFragmentIntentToActivityPermissionRequest(MainFragment target, int toWhichAct) {
            this.weakTarget = new WeakReference<>(target);
            this.toWhichAct = toWhichAct;
        }

        @Override
        public void proceed() {
            MainFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Re-asks for the same three permissions with request code 1, so the answer comes back
            // through the same dispatcher path.
            target.requestPermissions(MainFragmentPermissionsDispatcher.PERMISSION_INTENTTOACTIVITY, 1);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            MainFragment target = this.weakTarget.get();
            if (target == null) {
                return;
            }
            // Replays the navigation with the destination captured when this request was created.
            target.intentToActivity(toWhichAct);

        }
    }
}
