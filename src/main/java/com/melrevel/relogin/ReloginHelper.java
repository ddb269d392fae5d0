/*
 * Supplies IReloginHelper settings: an empty reload-method map, a fixed login activity class name
 * and response code 3.
 */
package com.melrevel.relogin;

import com.melrevel.relogin_compiler.IReloginHelper;

import java.util.HashMap;

/**
 * 重新登录辅助类
 */
public class ReloginHelper implements IReloginHelper {

    @Override
    public HashMap getReloadMethodMap() {
        // Each call returns a new, empty anonymous map.
        return new HashMap<String, String>() {
        };
    }

    @Override
    public String getReloginClassName() {
        return "com.elsania.eyehealth.main.LoginActivity";
    }

    @Override
    public int getReloginResponseCode() {
        return 3;
    }

}
