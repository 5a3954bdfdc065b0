package com.ixdarex.common.bean.im;

/**
 * The IM server to connect to.
 */
public class HostImBean {
    private String domain;

    public String getDomain() {
        return domain;
    }
}
