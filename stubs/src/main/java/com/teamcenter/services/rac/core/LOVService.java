/*
 * Teamcenter 胖客户端的替身（stand-in）：LOV服务，查询动态LOV在站点数据中的记录
 */
package com.teamcenter.services.rac.core;

import com.teamcenter.rac.kernel.TCSession;
import com.teamcenter.services.rac.core._2013_05.LOV;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LOVService {
    public static LOVService getService(TCSession session) {
        return new LOVService();
    }

    /** 按 sortPropertyName 排序（order 为1时升序），最多返回 numberToReturn 条 */
    public LOV.LOVSearchResults getInitialLOVValues(LOV.InitialLovData input) {
        final String sortPropertyName = input.filterData.sortPropertyName;
        List<Map<String, String>> rows = new ArrayList<>(input.lov.getRows());
        Comparator<Map<String, String>> ascending = Comparator.comparing(row -> String.valueOf(row.get(sortPropertyName)));
        rows.sort(input.filterData.order == 1 ? ascending : ascending.reversed());
        LOV.LOVSearchResults results = new LOV.LOVSearchResults();
        results.lovValues = new LOV.LOVValueRow[Math.min(rows.size(), input.filterData.numberToReturn)];
        for (int i = 0; i < results.lovValues.length; i++) {
            results.lovValues[i] = new LOV.LOVValueRow();
            for (Map.Entry<String, String> value : rows.get(i).entrySet()) {
                results.lovValues[i].propDisplayValues.put(value.getKey(), new String[] { value.getValue() });
            }
        }
        return results;
    }
}
