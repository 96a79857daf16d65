/*
 * Teamcenter 胖客户端的替身（stand-in）：零组件版本
 */
package com.teamcenter.rac.kernel;

public class TCComponentItemRevision extends TCComponent {
    TCComponentItem item;

    public TCComponentItem getItem() throws TCException {
        return item;
    }
}
