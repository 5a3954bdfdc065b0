/*
 * Pairs a list of frequently used AppMenuBean entries with a maximum count. Nothing here checks
 * the list size against that count.
 */
package com.ixdarex.common.bean.home;

import java.util.List;

public class FrequentlyUsedResourceAttachment {

    /**
     * 最大数量
     */
    public long frequentlyUsedResourceMaxCount;

    /**
     * 常用资源列表
     */
    public List<AppMenuBean> frequentlyUsedResourceList;
}
