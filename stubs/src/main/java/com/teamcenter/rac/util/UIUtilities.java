/*
 * Teamcenter 胖客户端的替身（stand-in）：界面工具
 */
package com.teamcenter.rac.util;

import java.awt.Window;

public class UIUtilities {
    public static void centerToScreen(Window window) {
        window.setLocationRelativeTo(null);
    }
}
