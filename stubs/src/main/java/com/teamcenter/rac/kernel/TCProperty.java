/*
 * Teamcenter 胖客户端的替身（stand-in）：对象的一个属性。类型编号：2 日期，3 双精度，5 整数，8 字符串，15 字符串数组
 */
package com.teamcenter.rac.kernel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TCProperty {
    private final int propertyType;
    private Object value;

    TCProperty(int propertyType) {
        this.propertyType = propertyType;
    }

    public int getPropertyType() {
        return propertyType;
    }

    public void setStringValue(String value) {
        this.value = value;
    }

    public void setDoubleValue(double value) {
        this.value = value;
    }

    public void setDateValue(Date value) {
        this.value = value;
    }

    public void setStringValueArray(String[] value) {
        this.value = value;
    }

    /** 属性值的文本，未赋值时为空串 */
    @Override
    public String toString() {
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(value);
        } else if (value instanceof String[]) {
            return String.join(",", (String[]) value);
        }
        return value == null ? "" : value.toString();
    }
}
