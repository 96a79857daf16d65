/*
 * Teamcenter 胖客户端的替身（stand-in）：LOV类型，按名称查找站点的LOV
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;

public class TCComponentListOfValuesType extends TCComponent {
    final List<TCComponentListOfValues> listOfValues = new ArrayList<>();

    public TCComponentListOfValues[] find(String name) throws TCException {
        List<TCComponentListOfValues> found = new ArrayList<>();
        for (TCComponentListOfValues lov : listOfValues) {
            if (lov.getStringProperty("lov_name").equals(name)) {
                found.add(lov);
            }
        }
        return found.toArray(new TCComponentListOfValues[0]);
    }
}
