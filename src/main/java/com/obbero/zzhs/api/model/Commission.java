/*
 * Read-only commission line; all fields are strings filled by JSON parsing.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 佣金明细
 */
public class Commission implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shopName;// "老四季火锅"//佣金来源商家
    /**
     * The amount is kept as text such as "5.0", so callers must parse it before doing arithmetic.
     */
    private String money;// "5.0"//佣金金额
    private String time;// "2016-01-03 16:18:41"//时间

    public String getShopName() {
        return shopName;
    }

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

}
