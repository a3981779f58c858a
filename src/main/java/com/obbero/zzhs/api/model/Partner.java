/*
 * Read-only partner entry from a paged list, with name, phone and join time as strings filled only
 * by JSON parsing.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 我的合伙人
 */
public class Partner implements Serializable {

    private static final long serialVersionUID = 1L;

    private String realName;// "王五"//姓名
    private String phone;// "13800000003"//手机号
    private String time;// "2016-01-03 16:18:41"//加入时间

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

}
