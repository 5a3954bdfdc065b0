package com.ixdarex.common.bean.advert;

import java.util.List;

/**
 * The elements subscribed under one advert slot code.
 */
public class SubscribeElementBean {
    public List<ElementsBean> elements;
}
