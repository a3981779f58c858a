/*
 * Static settings shared across the app. The share fields are mutable statics that any code may
 * overwrite, and getServerUrl reads the system property on every call, so a property set after
 * start still takes effect; DEFUAL_SHAREURL starts from the default address and does not follow
 * the property.
 */
package com.obbero.zzhs.globel;

/**
 * 全局常量与设置。
 */
public class Constants {

	/** 服务器地址的默认值；系统属性 zzhs.server 可替换它 */
	public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:9030/";

	/** 默认城市：沈阳市 */
	public static final int CITY_DEFAL = 2101;

	/** 分页列表每页条数 */
	public static final int PAGE_COUNT = 10;

	/** 热门商品每页条数 */
	public static final int HOT_PAGE_COUNT = 10;

	/** 当前分享的链接 */
	public static String DEFUAL_SHAREURL = DEFAULT_SERVER_URL;

	/** 当前分享的图片地址 */
	public static String SHARE_IMAGE = "";

	/** 当前分享的标题 */
	public static String SHARE_TITLE = "zzhs";

	/** 当前分享的内容 */
	public static String SHARE_CONTENT = "分享赚钱";

	/** 服务器地址（以 / 结尾），每次用时读取，系统属性 zzhs.server 设了就用它 */
	public static String getServerUrl() {
		return System.getProperty("zzhs.server", DEFAULT_SERVER_URL);
	}
}
