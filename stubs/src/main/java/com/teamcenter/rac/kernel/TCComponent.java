/*
 * Teamcenter 胖客户端的替身（stand-in）：业务对象，属性与关系保存在内存中；添加关系、保存时打印到标准输出
 */
package com.teamcenter.rac.kernel;

import com.teamcenter.rac.aif.kernel.InterfaceAIFComponent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TCComponent implements InterfaceAIFComponent {
    String type;
    String uid;
    final Map<String, TCProperty> properties = new LinkedHashMap<>();
    private final Map<String, List<TCComponent>> relations = new HashMap<>();

    @Override
    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    /** 属性值的文本，object_type 为对象类型 */
    public String getStringProperty(String name) throws TCException {
        if (name.equals("object_type")) {
            return type;
        }
        TCProperty property = getTCProperty(name);
        if (property == null) {
            throw new TCException("对象" + uid + "（" + type + "）中不存在属性：" + name);
        }
        return property.toString();
    }

    public void setStringProperty(String name, String value) throws TCException {
        property(name, 8).setStringValue(value);
    }

    public void setDateProperty(String name, Date value) throws TCException {
        property(name, 2).setDateValue(value);
    }

    private TCProperty property(String name, int propertyType) {
        return properties.computeIfAbsent(name, n -> new TCProperty(propertyType));
    }

    /** 对象没有该属性时为null */
    public TCProperty getTCProperty(String name) throws TCException {
        return properties.get(name);
    }

    /** 该关系下的第一个对象，没有时为null */
    public TCComponent getRelatedComponent(String relation) throws TCException {
        List<TCComponent> related = relations.get(relation);
        return related == null ? null : related.get(0);
    }

    public void add(String relation, TCComponent component) throws TCException {
        relate(relation, component);
        System.out.println("[Teamcenter] 添加关系：" + type + "[" + uid + "] --" + relation + "--> " + component.type + "[" + component.uid + "]");
    }

    void relate(String relation, TCComponent component) {
        relations.computeIfAbsent(relation, r -> new ArrayList<>()).add(component);
    }

    // 替身中只有一个用户，加锁、解锁无事可做
    public void lock() throws TCException {
    }

    public void unlock() throws TCException {
    }

    /**
     * Unlike the real client, which writes the object's changes to the server, this only prints
     * the object with its properties to standard output, where the tests read it through
     * printed().
     */
    public void save() throws TCException {
        System.out.println("[Teamcenter] 保存对象：" + this);
    }

    @Override
    public String toString() {
        return type + "[" + uid + "]" + properties;
    }
}
