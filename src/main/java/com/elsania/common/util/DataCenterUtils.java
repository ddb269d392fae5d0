package com.elsania.common.util;

import com.elsania.eyehealth.base.DataCenter;
import com.elsania.eyehealth.common.entity.LoginResponse;

/**
 * The values of the app's DataCenter that the common and device code reads.
 */
public final class DataCenterUtils {

    private static final DataCenterUtils INSTANCE = new DataCenterUtils();

    private DataCenterUtils() {
    }

    public static DataCenterUtils getInstance() {
        return INSTANCE;
    }

    /**
     * The machine selected for screening (DataCenter.getCurrentScreenMachine).
     */
    public String getCurrentMachine() {
        return DataCenter.getInstance().getCurrentScreenMachine();
    }

    /**
     * The id of the logged-in user, null while nobody has logged in.
     */
    public String getUserId() {
        LoginResponse.DataBean data = DataCenter.getInstance().getUserData();
        if (data == null || data.getUser() == null) {
            return null;
        }
        Object id = data.getUser().getId();
        return id == null ? null : String.valueOf(id);
    }
}
