/*
 * Teamcenter 胖客户端的替身（stand-in）：LOV查询服务的输入输出结构
 */
package com.teamcenter.services.rac.core._2013_05;

import com.teamcenter.rac.kernel.TCComponentListOfValues;

import java.util.HashMap;
import java.util.Map;

public class LOV {
    public static class InitialLovData {
        public TCComponentListOfValues lov;
        public LovFilterData filterData;
    }

    public static class LovFilterData {
        public String sortPropertyName;
        public int order;
        public int numberToReturn;
        public int maxResults;
    }

    public static class LOVSearchResults {
        public LOVValueRow[] lovValues;
    }

    public static class LOVValueRow {
        public Map<String, String[]> propDisplayValues = new HashMap<>();
    }
}
