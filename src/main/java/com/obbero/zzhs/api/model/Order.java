/*
 * Read-only order list entry; every field is a string filled by JSON parsing.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 订单列表中的一条订单
 */
public class Order implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The same String type that SendOrderRequest.setOrdersId takes, so it can be passed through
     * directly.
     */
    private String ordersId;// "36"//订单ID
    private String proPic;// "http://xxxxx"//商品图片
    private String proName;// "双人火锅套餐"//商品名称
    private String consumeCode;// "20160103"//消费码
    private String proMoney;// "168.0"//总价
    /**
     * Text here, while OrderInfo.status is an int; compare as strings, for example
     * "3".equals(status).
     */
    private String status;// "3"//订单状态

    public String getOrdersId() {
        return ordersId;
    }

    public String getProPic() {
        return proPic;
    }

    public String getProName() {
        return proName;
    }

    public String getConsumeCode() {
        return consumeCode;
    }

    public String getProMoney() {
        return proMoney;
    }

    public String getStatus() {
        return status;
    }

}
