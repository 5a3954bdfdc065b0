/*
 * Holds room search records, each with a name, a tag and a keyword.
 */
package com.ixdarex.common.bean.realroom;

import java.util.List;

public class RoomSearchResult {
    public List<SearchRecord> records;

    public static class SearchRecord {
        /* 名称 */
        public String name;
        /* 提示 */
        public String tag;
        /* 关键字 */
        public String keyword;
    }
}
