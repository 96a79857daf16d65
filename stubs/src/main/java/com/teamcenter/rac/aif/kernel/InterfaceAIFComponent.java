/*
 * Teamcenter 胖客户端的替身（stand-in）：可选中的对象
 */
package com.teamcenter.rac.aif.kernel;

public interface InterfaceAIFComponent {
    String getType();
}
