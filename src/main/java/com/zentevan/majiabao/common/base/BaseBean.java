/*
 * Server reply envelope holding code, msg and a data payload typed by T.
 */
package com.zentevan.majiabao.common.base;

public class BaseBean<T> {
    private String code, msg;
    private T data;

    public String getCode() { return code; }
    public String getMsg() { return msg; }
    public T getData() { return data; }
}
