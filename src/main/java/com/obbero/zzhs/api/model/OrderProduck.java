/*
 * Serializable bean for one product line of an order: an image reference, a spec name and value, a
 * count and a total amount. All five are kept as strings and reached only through getters and
 * setters.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

public class OrderProduck implements Serializable {

    /**
     * A fixed serial version keeps earlier serialized copies readable. Changing it makes those
     * copies fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String produckImage;// "http://xxxxx",
    private String goodsProductSpecName;// "xxxxx",
    private String goodsProductSpecValue;// "xxxx",
    /**
     * The count and total are strings, so any arithmetic on them needs parsing first. Parsing
     * throws on null or non-numeric text.
     */
    private String goodsProductCount;// "XXXXX"
    private String totalMoney;

    public String getProduckImage() {
        return produckImage;
    }

    public void setProduckImage(String produckImage) {
        this.produckImage = produckImage;
    }

    public String getGoodsProductSpecName() {
        return goodsProductSpecName;
    }

    public void setGoodsProductSpecName(String goodsProductSpecName) {
        this.goodsProductSpecName = goodsProductSpecName;
    }

    public String getGoodsProductSpecValue() {
        return goodsProductSpecValue;
    }

    public void setGoodsProductSpecValue(String goodsProductSpecValue) {
        this.goodsProductSpecValue = goodsProductSpecValue;
    }

    public String getGoodsProductCount() {
        return goodsProductCount;
    }

    public void setGoodsProductCount(String goodsProductCount) {
        this.goodsProductCount = goodsProductCount;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

}
