package com.obbero.zzhs.utils;

/**
 * 字符串工具
 */
public class StringUtils {

	/**
	 * 按逗号拆分，空值返回null
	 */
	public static String[] cutComma(String text) {
		if (text == null) {
			return null;
		}
		return text.split(",");
	}
}
