/*
 * Teamcenter 胖客户端的替身（stand-in）：LOV的值
 */
package com.teamcenter.rac.kernel;

import java.util.LinkedHashMap;
import java.util.Map;

public class ListOfValuesInfo {
    // 真实值 -> 显示值，按站点数据中的顺序
    final Map<String, String> values = new LinkedHashMap<>();

    public String[] getStringListOfValues() {
        return values.keySet().toArray(new String[0]);
    }

    public String getDisplayableValue(String realValue) {
        return values.get(realValue);
    }
}
