package com.teamcenter.rac.aif.kernel;

/**
 * Teamcenter 胖客户端的替身（stand-in）：可选中的对象
 */
public interface InterfaceAIFComponent {
    String getType();
}
