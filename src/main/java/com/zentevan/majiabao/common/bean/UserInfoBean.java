/*
 * Another user's profile as the getInfo endpoint returns it. Both PersonDataFragment and
 * VestBaseDialog show sex "1" as male and any other value as female.
 */
package com.zentevan.majiabao.common.bean;

public class UserInfoBean {
    private String avatar, nickname, sex, age, fans_count, attention_count, relation_attention;

    public String getAvatar() { return avatar; }
    public String getNickname() { return nickname; }
    public String getSex() { return sex; }
    public String getAge() { return age; }
    public String getFans_count() { return fans_count; }
    public String getAttention_count() { return attention_count; }
    public String getRelation_attention() { return relation_attention; }
}
