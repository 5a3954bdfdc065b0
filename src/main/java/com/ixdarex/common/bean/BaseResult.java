package com.ixdarex.common.bean;

/**
 * The envelope of every backend answer: code 0 is success, msg the message, data the payload.
 *
 * @param <T> type of data
 * @param <E> type of errors
 */
public class BaseResult<T, E> {
    public int code;
    public String msg;
    public T data;
    public E errors;
    public long serverTime;
    public int total;

    public BaseResult() {
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public E getErrors() {
        return errors;
    }

    public long getServerTime() {
        return serverTime;
    }

    public int getTotal() {
        return total;
    }
}
