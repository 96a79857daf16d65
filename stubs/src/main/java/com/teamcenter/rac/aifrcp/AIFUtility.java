/*
 * Teamcenter 胖客户端的替身（stand-in）：当前应用，由启动器（或测试）设置
 */
package com.teamcenter.rac.aifrcp;

import com.teamcenter.rac.aif.AbstractAIFApplication;

public class AIFUtility {
    private static AbstractAIFApplication currentApplication;

    public static AbstractAIFApplication getCurrentApplication() {
        return currentApplication;
    }

    public static void setCurrentApplication(AbstractAIFApplication application) {
        currentApplication = application;
    }
}
