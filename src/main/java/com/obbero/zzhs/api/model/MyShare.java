/*
 * Read-only share record from a paged list; every field, the counts included, is a string filled
 * by JSON parsing.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 我的分享记录
 */
public class MyShare implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shareName;// "双人火锅套餐"//分享的商品或商家
    private String shopName;// "老四季火锅"//所属商家
    private String time;// "2016-01-03 16:18:41"//最近分享时间
    /**
     * Counts arrive as text such as "3", so parse them before comparing or summing, since "10"
     * sorts before "3" as text.
     */
    private String shareNum;// "3"//转发次数
    private String readNum;// "10"//阅读次数

    public String getShareName() {
        return shareName;
    }

    public String getShopName() {
        return shopName;
    }

    public String getTime() {
        return time;
    }

    public String getShareNum() {
        return shareNum;
    }

    public String getReadNum() {
        return readNum;
    }

}
