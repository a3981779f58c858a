/*
 * Checked exception for a failed API call; both constructors pass the message and cause straight
 * to Exception.
 */
package com.obbero.zzhs.api;

/**
 * 接口请求失败（连不上服务器、读写出错或 HTTP 状态不是 2xx）。
 */
public class HttpApiException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpApiException(String message) {
		super(message);
	}

	public HttpApiException(String message, Throwable cause) {
		super(message, cause);
	}
}
