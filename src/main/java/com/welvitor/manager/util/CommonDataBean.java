/*
 * Plain holder for one field entry of a JSON response: a code, value, type and name, plus display
 * and pass-value flags, all stored as strings. It offers a getter and setter per field and does no
 * validation or parsing of its own.
 */
package com.welvitor.manager.util;

/**
 * 返回的json数据转换成类对象
 */

public class CommonDataBean {

    private String filedCode;
    private String filedValue;
    private String filedType;
    private String filedName;

    /**
     * Both flags stay as raw strings; nothing here turns them into booleans.
     */
    private String isDisplay;
    private String isPassValue;

    public String getFiledCode() {
        return filedCode;
    }

    public void setFiledCode(String filedCode) {
        this.filedCode = filedCode;
    }

    public String getFiledValue() {
        return filedValue;
    }

    public void setFiledValue(String filedValue) {
        this.filedValue = filedValue;
    }

    public String getFiledType() {
        return filedType;
    }

    public void setFiledType(String filedType) {
        this.filedType = filedType;
    }
    public void setFiledName(String filedName) {
        this.filedName = filedName;
    }

    public String getFiledName() {
        return filedName;
    }

    public void setIsDisplay(String isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getIsDisplay() {
        return isDisplay;
    }

    public void setIsPassValue(String isPassValue) {
        this.isPassValue = isPassValue;
    }

    public String getIsPassValue() {
        return isPassValue;
    }
}
