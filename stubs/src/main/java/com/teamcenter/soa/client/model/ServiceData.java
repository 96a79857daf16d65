/*
 * Teamcenter 胖客户端的替身（stand-in）：服务调用的部分错误
 */
package com.teamcenter.soa.client.model;

import java.util.ArrayList;
import java.util.List;

public class ServiceData {
    private final List<String> partialErrors = new ArrayList<>();

    public int sizeOfPartialErrors() {
        return partialErrors.size();
    }

    public ErrorStack getPartialError(int index) {
        return new ErrorStack(partialErrors.get(index));
    }

    public void addPartialError(String message) {
        partialErrors.add(message);
        System.out.println("[Teamcenter] 部分错误：" + message);
    }
}
