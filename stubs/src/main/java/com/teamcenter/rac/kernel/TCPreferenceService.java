/*
 * Teamcenter 胖客户端的替身（stand-in）：首选项服务，值读自站点数据文件
 */
package com.teamcenter.rac.kernel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCPreferenceService {
    final Map<String, List<String>> values = new HashMap<>();

    /** 首选项的值，按文件中的顺序；站点没有该首选项时为null */
    public String[] getStringValues(String name) {
        List<String> list = values.get(name);
        return list == null ? null : list.toArray(new String[0]);
    }
}
