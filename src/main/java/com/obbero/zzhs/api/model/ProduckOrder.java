/*
 * Serializable bean for the identifiers of a placed order: id, order number, consume code, a
 * digest string and the product total, all held as strings.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

public class ProduckOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * ordersId is a String even though the sample value in the comment is numeric, so compare ids
     * with equals, not ==.
     */
    private String ordersId;// 36,//订单ID
    private String ordersNum;// "NK20160103161841"//订单编号
    private String consumeCode;
    /**
     * The digest is stored only as received. Nothing in this class computes or checks it.
     */
    private String md5Num;//md5(订单编号+,+订单Id+,+rsa密钥)
    /**
     * The total is text, so parse it before any arithmetic; a null or non-numeric value makes
     * parsing throw.
     */
    private String ordersProductTotalMoney;

    public String getMd5Num() {
        return md5Num;
    }

    public void setMd5Num(String md5Num) {
        this.md5Num = md5Num;
    }

    public String getOrdersId() {
        return ordersId;
    }

    public void setOrdersId(String ordersId) {
        this.ordersId = ordersId;
    }

    public String getOrdersNum() {
        return ordersNum;
    }

    public void setOrdersNum(String ordersNum) {
        this.ordersNum = ordersNum;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public void setConsumeCode(String consumeCode) {
        this.consumeCode = consumeCode;
    }

    public String getOrdersProductTotalMoney() {
        return ordersProductTotalMoney;
    }

    public void setOrdersProductTotalMoney(String ordersProductTotalMoney) {
        this.ordersProductTotalMoney = ordersProductTotalMoney;
    }
}
