package com.ixdarex.common.bean;

/**
 * A BaseResult that also carries attachments, extra data some endpoints send beside data.
 *
 * @param <A> type of attachments
 */
public class BaseResultExp<T, E, A> extends BaseResult<T, E> {
    public A attachments;

    public A getAttachments() {
        return attachments;
    }
}
