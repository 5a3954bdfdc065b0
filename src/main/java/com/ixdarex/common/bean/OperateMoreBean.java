package com.ixdarex.common.bean;

/**
 * An entry of a "more" operations menu: its operate code and shown name.
 */
public class OperateMoreBean {
    public String code;
    public String name;

    public OperateMoreBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }
}
