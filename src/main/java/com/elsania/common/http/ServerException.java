/*
 * Checked exception carrying only a message about a server-side failure.
 */
package com.elsania.common.http;

/*************
 * @Description: 服务器异常
 *************/
public class ServerException extends Exception {

    public ServerException(String message) {
        super(message);
    }
}
