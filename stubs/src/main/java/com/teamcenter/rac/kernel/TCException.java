/*
 * Teamcenter 胖客户端的替身（stand-in）：服务器操作的异常
 */
package com.teamcenter.rac.kernel;

public class TCException extends Exception {
    public TCException(String message) {
        super(message);
    }
}
