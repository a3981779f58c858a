/*
 * Builds each URL from the server address, the request's path and its encoded parameters. It sends
 * the request over HttpURLConnection, reads the whole body as UTF-8 and maps it with Gson to the
 * request's response class. executeNew and execute send a GET. executePostNew sends the same
 * encoded string as a form body. send deals with transport and status, and parse turns a blank or
 * malformed body into null, so callers must handle both the exception and a null result.
 */
package com.obbero.zzhs.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obbero.zzhs.globel.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 接口客户端：同步发出请求（在工作线程里调用），把应答 JSON 解析成请求的应答类。
 * 连接或读写出错、HTTP 状态不是 2xx 时抛 HttpApiException；应答为空或不是该类的 JSON 时返回 null。
 * 服务器地址取 Constants.getServerUrl()。多线程共用一个实例。
 */
public class DefaultHttpApiClient {

	/**
	 * Milliseconds: 15 s to connect and 30 s to read. A timeout is an IOException and becomes an
	 * HttpApiException.
	 */
	private static final int CONNECT_TIMEOUT = 15000;
	private static final int READ_TIMEOUT = 30000;

	/**
	 * Created lazily. The getter is synchronized, so two threads cannot each create an instance.
	 */
	private static DefaultHttpApiClient client;

	private final Gson gson = new Gson();

	private DefaultHttpApiClient() {
	}

	public static synchronized DefaultHttpApiClient getDefaulHttpApiClient() {
		if (client == null) {
			client = new DefaultHttpApiClient();
		}
		return client;
	}

	/** GET：服务器地址 + 接口路径 + 参数 */
	public <T extends HttpApiResponse> T executeNew(HttpApiRequest<T> request) throws HttpApiException {
		// Nothing is put between the path and the query, so the path must supply any separator.
		// With no parameters, the URL is just the server address plus the path.
		String url = Constants.getServerUrl() + request.GetApiPath() + encode(request.GetParameters());
		return parse(send(url, "GET", null), request.getResponseClass());
	}

	/** 旧的调用名，同样是 GET */
	public <T extends HttpApiResponse> T execute(HttpApiRequest<T> request) throws HttpApiException {
		return executeNew(request);
	}

	/** POST 表单：服务器地址 + 接口路径，参数在请求体里 */
	public <T extends HttpApiResponse> T executePostNew(HttpApiRequest<T> request) throws HttpApiException {
		String url = Constants.getServerUrl() + request.GetApiPath();
		// Same encoding as the GET query, turned into UTF-8 bytes to match the charset in the
		// Content-Type header.
		byte[] form = encode(request.GetParameters()).getBytes(StandardCharsets.UTF_8);
		return parse(send(url, "POST", form), request.getResponseClass());
	}

	/** k1=v1&k2=v2，UTF-8 编码；null 值发空值 */
	private static String encode(Map<String, String> params) {
		StringBuilder query = new StringBuilder();
		// Order follows the map's iteration order. For example, a="x y" and b=null give
		// "a=x+y&b=", since URLEncoder turns a space into '+'.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=');
			if (entry.getValue() != null) {
				query.append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
			}
		}
		return query.toString();
	}

	private static String send(String url, String method, byte[] form) throws HttpApiException {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod(method);
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			if (form != null) {
				// Must be set before getOutputStream so the connection sends a request body.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			// Sends the request and reads the status. For example, 404 or 500 throws with the
			// status and URL in the message.
			int status = connection.getResponseCode();
			if (status < 200 || status >= 300) {
				throw new HttpApiException("HTTP " + status + " " + url);
			}
			return new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8);
		} catch (IOException e) {
			// Wraps every IOException, including timeouts, unknown hosts and malformed URLs,
			// together with the URL.
			throw new HttpApiException(url, e);
		} finally {
			if (connection != null) {
				// Runs on every path, success or failure, so the connection is never left open.
				connection.disconnect();
			}
		}
	}

	private <T> T parse(String body, Class<T> responseClass) {
		// A blank body, for example an empty 2xx reply, gives null instead of a parse error.
		if (body == null || body.trim().isEmpty()) {
			return null;
		}
		try {
			return gson.fromJson(body, responseClass);
		} catch (JsonParseException e) {
			return null;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		try {
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		} finally {
			// The stream is closed even when a read throws.
			in.close();
		}
		return out.toByteArray();
	}
}
