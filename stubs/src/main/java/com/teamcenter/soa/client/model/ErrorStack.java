/*
 * Teamcenter 胖客户端的替身（stand-in）：服务调用中一个对象的错误消息
 */
package com.teamcenter.soa.client.model;

public class ErrorStack {
    private final String[] messages;

    ErrorStack(String... messages) {
        this.messages = messages;
    }

    public String[] getMessages() {
        return messages;
    }
}
