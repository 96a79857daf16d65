/*
 * Teamcenter 胖客户端的替身（stand-in）：LOV，类型为 ListOfValuesString 或 Fnd0ListOfValuesDynamic
 */
package com.teamcenter.rac.kernel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TCComponentListOfValues extends TCComponent {
    private final ListOfValuesInfo listOfValues = new ListOfValuesInfo();
    // 动态LOV的记录：属性名称 -> 值
    private final List<Map<String, String>> rows = new ArrayList<>();

    public ListOfValuesInfo getListOfValues() throws TCException {
        return listOfValues;
    }

    public List<Map<String, String>> getRows() {
        return rows;
    }
}
