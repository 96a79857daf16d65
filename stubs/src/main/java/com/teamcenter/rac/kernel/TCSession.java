/*
 * Teamcenter 胖客户端的替身（stand-in）：会话。不连服务器，首选项、LOV、表单类型和对象都读自站点数据文件：
 * [pref 名称] 每行一个值；[lov 名称] 真实值=显示值；[dlov 名称] 每行一条记录 属性=值；
 * [form 表单类型] 属性=string|date；[folder 名称]；[item 类型] 与其后的 [revision 类型] 下为 属性=值。
 */
package com.teamcenter.rac.kernel;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TCSession {
    private final TCPreferenceService preferenceService = new TCPreferenceService();
    private final List<TCComponent> components = new ArrayList<>();
    private final TCComponentListOfValuesType listOfValuesType = add(new TCComponentListOfValuesType(), "ListOfValues");
    // 表单类型 -> 属性名称 -> 属性类型编号
    private final Map<String, Map<String, Integer>> formTypes = new HashMap<>();

    public TCSession(String siteFile) throws IOException, TCException {
        String kind = null, name = null;
        TCComponent current = null;
        TCComponentItem item = null;
        for (String line : Files.readAllLines(Paths.get(siteFile), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                String[] head = line.substring(1, line.length() - 1).split(" ");
                kind = head[0];
                name = head[1];
                if (kind.equals("lov") || kind.equals("dlov")) {
                    current = add(new TCComponentListOfValues(), kind.equals("lov") ? "ListOfValuesString" : "Fnd0ListOfValuesDynamic");
                    current.setStringProperty("lov_name", name);
                    listOfValuesType.listOfValues.add((TCComponentListOfValues) current);
                } else if (kind.equals("form")) {
                    formTypes.put(name, new LinkedHashMap<String, Integer>());
                } else if (kind.equals("folder")) {
                    current = add(new TCComponentFolder(), "Folder");
                    current.setStringProperty("object_name", name);
                } else if (kind.equals("item")) {
                    current = item = newItem(name);
                } else if (kind.equals("revision")) {
                    current = newRevision(item, name);
                }
                continue;
            }
            String[] pair = line.split("=", 2);
            if (kind.equals("pref")) {
                preferenceService.values.computeIfAbsent(name, n -> new ArrayList<>()).add(line);
            } else if (kind.equals("lov")) {
                ((TCComponentListOfValues) current).getListOfValues().values.put(pair[0], pair[1]);
            } else if (kind.equals("dlov")) {
                ((TCComponentListOfValues) current).getRows().add(Collections.singletonMap(pair[0], pair[1]));
            } else if (kind.equals("form")) {
                formTypes.get(name).put(pair[0], pair[1].equals("date") ? 2 : 8);
            } else {
                current.setStringProperty(pair[0], pair[1]);
            }
        }
    }

    private <T extends TCComponent> T add(T component, String type) {
        component.type = type;
        component.uid = String.format("TC%06d", components.size() + 1);
        components.add(component);
        return component;
    }

    /** 新建零组件（属性由调用方设置） */
    public TCComponentItem newItem(String type) {
        return add(new TCComponentItem(), type);
    }

    /** 新建零组件的版本及其主表单（类型为 版本类型Master，属性按站点数据中的表单类型建立，未赋值） */
    public TCComponentItemRevision newRevision(TCComponentItem item, String type) throws TCException {
        TCComponentItemRevision revision = add(new TCComponentItemRevision(), type);
        revision.item = item;
        revision.setStringProperty("item_id", item.getStringProperty("item_id"));
        item.relate("revision_list", revision);
        TCComponentForm form = add(new TCComponentForm(), type + "Master");
        Map<String, Integer> formProperties = formTypes.get(form.getType());
        if (formProperties != null) {
            for (Map.Entry<String, Integer> property : formProperties.entrySet()) {
                form.properties.put(property.getKey(), new TCProperty(property.getValue()));
            }
        }
        revision.relate("IMAN_master_form_rev", form);
        return revision;
    }

    public List<TCComponent> getComponents() {
        return components;
    }

    public TCPreferenceService getPreferenceService() {
        return preferenceService;
    }

    /**
     * Only the ListOfValues type is known here and any other name throws, whereas a real session
     * returns the type component for any type defined on the server, such as Item.
     */
    public TCComponent getTypeComponent(String typeName) throws TCException {
        if (typeName.equals(listOfValuesType.getType())) {
            return listOfValuesType;
        }
        throw new TCException("不存在类型：" + typeName);
    }
}
