/*
 * Base reply class; code and msg have no setters, so only JSON parsing fills them.
 */
package com.obbero.zzhs.api;

import java.io.Serializable;

/**
 * 接口应答基类：code 为 0 表示成功，msg 为服务器消息。
 */
public class HttpApiResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private int code;// 0:成功

	private String msg;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	/** 服务器消息的中文说明：服务器已返回中文，原样返回 */
	public String translateErrorToCn(String errorEnMsg) {
		// Returns the argument unchanged and does not read msg.
		return errorEnMsg;
	}
}
