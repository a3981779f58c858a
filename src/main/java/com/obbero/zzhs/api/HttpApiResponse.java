package com.obbero.zzhs.api;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 接口应答基类：code 为 0 表示成功，msg 为服务器消息。
 */
public class HttpApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 已知的英文错误消息 → 中文 */
	private static final Map<String, String> ERROR_CN = new HashMap<String, String>();
	static {
		ERROR_CN.put("success", "成功");
		ERROR_CN.put("token error", "登录已失效，请重新登录");
		ERROR_CN.put("system error", "系统错误");
	}

	private int code;// 0:成功

	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/** 把已知的英文错误消息换成中文，其余原样返回（null 亦然） */
	public String translateErrorToCn(String errorEnMsg) {
		if (errorEnMsg == null) {
			return null;
		}
		String cn = ERROR_CN.get(errorEnMsg.trim().toLowerCase());
		return cn != null ? cn : errorEnMsg;
	}
}
