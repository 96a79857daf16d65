/*
 * Teamcenter 胖客户端的替身（stand-in）：消息框，把标题和消息打印到标准输出
 */
package com.teamcenter.rac.util;

public class MessageBox {
    public static void post(String message, String title, int type) {
        // Ignores type and only prints, unlike Teamcenter, which shows a dialog.
        System.out.println("[" + title + "] " + message);
    }
}
