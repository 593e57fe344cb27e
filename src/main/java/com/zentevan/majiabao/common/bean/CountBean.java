/*
 * Holds the updated like count that a like or unlike request returns.
 */
package com.zentevan.majiabao.common.bean;

public class CountBean {
    private String love_count;

    public String getLove_count() { return love_count; }
}
