/*
 * Holds what is known about one property: the name shown in the interface, the actual property
 * name, whether it is a list-of-values property, and its values as either a display-to-actual map
 * or a plain list of display values.
 */
package cn.net.ixvedex.createTempDrawings.pojo;

import java.util.List;
import java.util.Map;

/**
 * lov属性信息
 */
public class LovProperty {
    // 界面显示的属性名称
    private String propName;
    // 属性真实名称
    private String propTrueName;
    // 是否lov属性
    private boolean lov;
    // lov显示值与真实值的映射
    private Map<String, String> lovMap;
    // lov类型：LOV（传统lov）、DLOV（动态lov）
    private String lovType;
    // 动态lov的显示值列表
    private List<String> dlovList;

    public String getPropName() {
        return propName;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropTrueName() {
        return propTrueName;
    }

    public void setPropTrueName(String propTrueName) {
        this.propTrueName = propTrueName;
    }

    public void setLov(boolean lov) {
        this.lov = lov;
    }

    /**
     * Returns the stored map itself rather than a copy, so changes made by the caller also change
     * this object.
     */
    public Map<String, String> getLovMap() {
        return lovMap;
    }

    public void setLovMap(Map<String, String> lovMap) {
        this.lovMap = lovMap;
    }

    public String getLovType() {
        return lovType;
    }

    public void setLovType(String lovType) {
        this.lovType = lovType;
    }

    /**
     * Returns the stored list itself, so any change made by the caller is seen by later readers of
     * this object.
     */
    public List<String> getDlovList() {
        return dlovList;
    }

    public void setDlovList(List<String> dlovList) {
        this.dlovList = dlovList;
    }
}
