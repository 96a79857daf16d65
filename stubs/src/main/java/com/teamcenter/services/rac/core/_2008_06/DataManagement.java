/*
 * Teamcenter 胖客户端的替身（stand-in）：创建对象服务的输入输出结构
 */
package com.teamcenter.services.rac.core._2008_06;

import com.teamcenter.rac.kernel.TCComponent;
import com.teamcenter.soa.client.model.ServiceData;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class DataManagement {
    public static class CreateIn {
        public CreateInput data = new CreateInput();
    }

    public static class CreateInput {
        public String boName;
        public Map<String, String> stringProps = new HashMap<>();
        public Map<String, Calendar> dateProps = new HashMap<>();
        public Map<String, CreateInput[]> compoundCreateInput = new HashMap<>();
    }

    public static class CreateOut {
        public TCComponent[] objects;
    }

    public static class CreateResponse {
        public ServiceData serviceData = new ServiceData();
        public CreateOut[] output;
    }
}
