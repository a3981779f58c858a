/*
 * Read-only order detail, holding strings for the number, time and address, an int status and a
 * product list.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单详情
 */
public class OrderInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String ordersNum;// "NK20160103161841"//订单编号
    private String time;// "2016-01-03 16:18:41"//下单时间
    private String takeGoodsAddress;// "和平区南京南街1号"//收货地址
    /**
     * An int here, but a String in Order.
     */
    private int status;// 2//订单状态
    /**
     * Has no initializer, so it stays null when the reply has no product list.
     */
    private ArrayList<OrderProduck> ordersProduct;//订单商品

    public String getOrdersNum() {
        return ordersNum;
    }

    public String getTime() {
        return time;
    }

    public String getTakeGoodsAddress() {
        return takeGoodsAddress;
    }

    public int getStatus() {
        return status;
    }

    public ArrayList<OrderProduck> getOrdersProduct() {
        return ordersProduct;
    }

}
