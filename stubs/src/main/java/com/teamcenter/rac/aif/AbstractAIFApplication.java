/*
 * Teamcenter 胖客户端的替身（stand-in）：应用，持有会话与当前选中对象
 */
package com.teamcenter.rac.aif;

import com.teamcenter.rac.aif.kernel.AIFComponentContext;
import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;
import com.teamcenter.rac.kernel.TCSession;

public abstract class AbstractAIFApplication {
    private final TCSession session;
    private final AIFComponentContext targetContext;

    public AbstractAIFApplication(TCSession session, InterfaceAIFComponent target) {
        this.session = session;
        this.targetContext = new AIFComponentContext(target);
    }

    public TCSession getSession() {
        return session;
    }

    public AIFComponentContext getTargetContext() {
        return targetContext;
    }
}
