/*
 * Groups shared constants: the HTTP port and nested sets of path and related strings, status words
 * and function names.
 */
package com.elsania.device.http.wanling;

/**
 * Commen constant. 公共数据类
 */
public interface Constant {

    /**
     * Http port. 端口
     */
    int HTTP_PORT = 9988;

    /**
     *  Access path. 路径
     */
    public interface PATH{
        /**
         * Interface members are implicitly public static final, so these are compile-time
         * constants that callers may inline.
         */
        String CLIENT = "/client";
        String DATA = "/data";
        String DATA_LIST = "/datalist";
        String NAME = "test";
        String PW = "123";
        String SSI = "ssi";
        String IMAGE = "/image";
        String AUTH = "/auth";
    }

    /**
     * Stat.
     */
    public interface STAT{
        String STAT_FAIL = "fail";
        String STAT_SUCC = "succ";
    }

    /**
     * Function.
     */
    public interface FUNC{
        String FUNC_NEW = "new";
        String FUNC_UPDATE = "update";
        String FUNC_DEL = "delete";
        String FUNC_QUERY = "query";
    }
}
