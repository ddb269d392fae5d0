/*
 * A lazily created singleton that switches LitePal between its default database and a per-user
 * one. The per-user name is username plus id plus "Db", with EyeHealthUserDb as the fallback, and
 * LitePal clones the default configuration under that name.
 */
package com.elsania.eyehealth.common.database;

import com.elsania.eyehealth.base.DataCenter;

import org.litepal.LitePal;
import org.litepal.LitePalDB;

public class LitePalDBMgr {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile LitePalDBMgr INSTANCE;

    /**
     * The -999 sentinel, used by models as a column default and turned back to null after loading.
     */
    public static final String DEFAULT = "-999";
    public static final int DEFAULT_NUM = -999;

    private LitePalDBMgr() {

    }

    public static LitePalDBMgr getInstance() {
        if (INSTANCE == null) {
            synchronized (LitePalDBMgr.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LitePalDBMgr();
                }
            }
        }
        return INSTANCE;
    }

    public void useDefaultDb() {
        LitePal.useDefault();
    }

    public void useSpecificDb(String specificDb) {
        LitePal.use(LitePalDB.fromDefault(specificDb));
    }

    public void useSpecificDb() {
        String dataBaseName;
        try {
            dataBaseName = DataCenter.getInstance().getUserData().getUser().getUsername() + DataCenter.getInstance().getUserData().getUser().getId() + "Db";
        } catch (Exception e) {
            e.printStackTrace();
            dataBaseName = "EyeHealthUserDb";
        }
        useSpecificDb(dataBaseName);
    }

}
