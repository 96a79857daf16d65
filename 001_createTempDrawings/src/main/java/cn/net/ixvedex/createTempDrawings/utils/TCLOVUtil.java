/*
 * Looks up Teamcenter list-of-values objects by name through the session's ListOfValues type
 * component.
 */
package cn.net.ixvedex.createTempDrawings.utils;

import com.teamcenter.rac.kernel.TCComponentListOfValues;
import com.teamcenter.rac.kernel.TCComponentListOfValuesType;
import com.teamcenter.rac.kernel.TCException;
import com.teamcenter.rac.kernel.TCSession;

/**
 * lov工具类
 */
public class TCLOVUtil {
    /**
     * 根据lov名称查找lov，未找到时返回null
     */
    public static TCComponentListOfValues findLOVByName(TCSession session, String lovName) throws TCException {
        TCComponentListOfValuesType lovType = (TCComponentListOfValuesType) session.getTypeComponent("ListOfValues");
        TCComponentListOfValues[] lovs = lovType.find(lovName);
        // A null result and an empty result both lead to null. When several lists match the name,
        // only the first one returned is used.
        if (lovs != null && lovs.length > 0) {
            return lovs[0];
        }
        return null;
    }
}
