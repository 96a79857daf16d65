/*
 * Teamcenter 胖客户端的替身（stand-in）：选中对象的上下文，没有选中时为null
 */
package com.teamcenter.rac.aif.kernel;

public class AIFComponentContext {
    private final InterfaceAIFComponent component;

    public AIFComponentContext(InterfaceAIFComponent component) {
        this.component = component;
    }

    public InterfaceAIFComponent getComponent() {
        return component;
    }
}
