package com.ixdarex.common.bean.datareport;

/**
 * A guest source channel offered as a filter: its code and shown name.
 */
public class ChannelSource {
    public String code;
    public String name;
}
