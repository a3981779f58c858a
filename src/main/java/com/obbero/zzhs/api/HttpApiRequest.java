package com.obbero.zzhs.api;

import java.util.Map;

/**
 * 接口请求：应答类、接口路径（相对服务器地址）和参数，由 DefaultHttpApiClient 发出。
 */
public interface HttpApiRequest<T extends HttpApiResponse> {

	/** 应答 JSON 解析成的类 */
	Class<T> getResponseClass();

	/** 接口路径，如 "api/system/getVersion?"，参数直接接在后面 */
	String GetApiPath();

	/** 参数，值可为 null（发送时键保留，值为空） */
	Map<String, String> GetParameters();
}
