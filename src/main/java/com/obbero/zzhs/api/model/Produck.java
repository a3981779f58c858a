/*
 * Serializable bean for one product, kept as a flat set of fields: seller address, coordinates and
 * phone; shop and business values; identifiers; stock and sales counts; prices; status flags;
 * image references; and a list of specs. It has no behaviour beyond getters and setters, so each
 * field holds whatever a caller or deserializer put there. Number-like values are split across
 * types: some ids and flags are int, counts and two flags are String, and three prices are boxed
 * Double. Callers must use each field's own type when comparing or calculating.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;
import java.util.List;

public class Produck implements Serializable {

    private String address;
    /**
     * Latitude and longitude are kept as text. Parse them before using them as numbers; parsing
     * throws on null or non-numeric values.
     */
    private String lat;
    private String lng;
    private String mobilphone;
    private String scale;
    /**
     * Primitive int fields default to 0 when never set, so a zero here cannot be told apart from a
     * missing value.
     */
    private int shopUserId;
    private int isBusiness;

    private int produckType;// "110",//产品类型
    private int produckId;// 55, //产品ID
    private String produckName;// "2L/瓶/箱", //产品名称
    private String produckNum;// "oiygcrdy", //产品名称
    private String produckSn;// "MKXP05402", //产品货号
    /**
     * The stock and sold counts are strings. To get the remaining stock, for example, parse both
     * first: "12" and "12" give 12 - 12 = 0.
     */
    private String produckCount;// "12", //产品总数
    private String produckSoldCount;// "12", //已销售数
    /**
     * These three prices are boxed Double, so they are null until set. Unboxing a null price into
     * a double throws NullPointerException. memberPrice, by contrast, is a String.
     */
    private Double orig;// 35.00, //原价
    private Double actualPrice;// 33.00, //实际销售价格
    private Double express;// 5.00, //运费
    private String memberPrice;// 29.00, //会员价
    private String produckDetailed;// "详情描述", //详情描述
    private String isBlasting;// 0,//是否已爆炸 0未爆炸1已爆炸
    private String isCheck;// 0,// 产品是否审核通过 0未审核 1已审核
    private String image;// "http://xxx.jpg" //产品图片
    private String renqi;// "321" //产品人气
    private String produckShareUrl;//分享地址
    /**
     * The spec list is stored and returned as the same reference, so changes made through the
     * getter's result show up in this object. It is null until set.
     */
    private List<ProduckSpec> goodsMainProductSpec;
    private String tuwenUrl;
    /**
     * images is a separate String from image; nothing here imposes a format on either field.
     */
    private String images;

    
    
    
    /**
     * isBusiness is an int, while isBlasting and isCheck are Strings. Test isBusiness with ==
     * against an int, but test the other two with equals against a string literal.
     */
    public int getIsBusiness() {
		return isBusiness;
	}

	public void setIsBusiness(int isBusiness) {
		this.isBusiness = isBusiness;
	}

	public String getTuwenUrl() {
		return tuwenUrl;
	}

	public void setTuwenUrl(String tuwenUrl) {
		this.tuwenUrl = tuwenUrl;
	}

	public List<ProduckSpec> getGoodsMainProductSpec() {
		return goodsMainProductSpec;
	}

	public void setGoodsMainProductSpec(List<ProduckSpec> goodsMainProductSpec) {
		this.goodsMainProductSpec = goodsMainProductSpec;
	}

	public String getProduckShareUrl() {
		return produckShareUrl;
	}

	public void setProduckShareUrl(String produckShareUrl) {
		this.produckShareUrl = produckShareUrl;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getMobilphone() {
		return mobilphone;
	}

	public void setMobilphone(String mobilphone) {
		this.mobilphone = mobilphone;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public int getShopUserId() {
		return shopUserId;
	}

	public void setShopUserId(int shopUserId) {
		this.shopUserId = shopUserId;
	}

	public int getProduckType() {
        return produckType;
    }

    public void setProduckType(int produckType) {
        this.produckType = produckType;
    }

    public int getProduckId() {
        return produckId;
    }

    public void setProduckId(int produckId) {
        this.produckId = produckId;
    }

    public String getProduckName() {
        return produckName;
    }

    public void setProduckName(String produckName) {
        this.produckName = produckName;
    }

    public String getProduckNum() {
        return produckNum;
    }

    public void setProduckNum(String produckNum) {
        this.produckNum = produckNum;
    }

    public String getProduckSn() {
        return produckSn;
    }

    public void setProduckSn(String produckSn) {
        this.produckSn = produckSn;
    }

    public String getProduckCount() {
        return produckCount;
    }

    public void setProduckCount(String produckCount) {
        this.produckCount = produckCount;
    }

    public String getProduckSoldCount() {
        return produckSoldCount;
    }

    public void setProduckSoldCount(String produckSoldCount) {
        this.produckSoldCount = produckSoldCount;
    }

    public Double getOrig() {
        return orig;
    }

    public void setOrig(Double orig) {
        this.orig = orig;
    }

    public Double getActualPrice() {
        return actualPrice;
    }

    public void setActualPrice(Double actualPrice) {
        this.actualPrice = actualPrice;
    }

    public Double getExpress() {
        return express;
    }

    public void setExpress(Double express) {
        this.express = express;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getProduckDetailed() {
        return produckDetailed;
    }

    public void setProduckDetailed(String produckDetailed) {
        this.produckDetailed = produckDetailed;
    }

    public String getIsBlasting() {
        return isBlasting;
    }

    public void setIsBlasting(String isBlasting) {
        this.isBlasting = isBlasting;
    }

    public String getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(String isCheck) {
        this.isCheck = isCheck;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRenqi() {
        return renqi;
    }

    public void setRenqi(String renqi) {
        this.renqi = renqi;
    }
}
