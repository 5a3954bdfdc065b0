package com.ixdarex.common.bean.order;

import com.ixdarex.common.bean.BaseResult;

/**
 * The guest list answer: a BaseResult whose attachments hold the list's filter.
 */
public class BaseGustListResult<T, E> extends BaseResult<T, E> {
    public AttachmentsBean attachments;
}
