package com.obbero.zzhs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for the app's server (the real one cannot be had): a small HTTP server on this machine that serves
 * every path the app's requests use, from an in-memory {@link Store} seeded from seed.json beside it. Each area of
 * the API registers its paths in its own class. Tests start it on a free port in-process; it can also run alone:
 * {@code main} listens on port 9030, the app's default setting.
 */
public class ZzhsServer {

	/** One API path: takes the request's parameters, answers the JSON object to send. */
	public interface Route {
		JsonObject handle(Map<String, String> params);
	}

	private static final String SEED_BASE = "http://127.0.0.1:9030/";
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();

	public final Store store;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	private HttpServer http;

	public ZzhsServer(Store store) {
		this.store = store;
		SystemApi.register(this);
		MemberApi.register(this);
		OrderApi.register(this);
		PayApi.register(this);
		ShopApi.register(this);
		HomeApi.register(this);
	}

	/** Registers a path as the app's requests give it; a trailing '?' is not part of the served path. */
	public void route(String path, Route route) {
		routes.put(path.endsWith("?") ? path.substring(0, path.length() - 1) : path, route);
	}

	/** Starts a server with a fresh store on the port (0 = any free port). */
	public static ZzhsServer start(int port) throws IOException {
		ZzhsServer server = new ZzhsServer(Store.seeded());
		server.listen(port);
		return server;
	}

	public void listen(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::serve);
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
		if ("POST".equals(exchange.getRequestMethod())) {
			params.putAll(parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		}
		Route route = routes.get(path);
		byte[] body;
		int status = 200;
		String type = "application/json; charset=utf-8";
		if (route != null) {
			JsonObject answer;
			synchronized (store) {
				answer = route.handle(params);
			}
			// the seed's links name the default address; the answers name this server's own
			body = GSON.toJson(answer).replace(SEED_BASE, getBaseUrl())
					.replace(URLEncoder.encode(SEED_BASE, StandardCharsets.UTF_8),
							URLEncoder.encode(getBaseUrl(), StandardCharsets.UTF_8))
					.getBytes(StandardCharsets.UTF_8);
		} else {
			InputStream page = ZzhsServer.class.getResourceAsStream("www/" + path);
			if (page == null || path.contains("..")) {
				status = 404;
				body = "not found".getBytes(StandardCharsets.UTF_8);
			} else {
				body = readAll(page);
				type = path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
			}
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static Map<String, String> parse(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if (query == null || query.isEmpty()) {
			return params;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** A success answer: code 0. */
	public static JsonObject ok() {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", 0);
		answer.addProperty("msg", "成功");
		return answer;
	}

	/** A refusal: code 1 with the message. */
	public static JsonObject fail(String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", 1);
		answer.addProperty("msg", msg);
		return answer;
	}

	public static void main(String[] args) throws IOException {
		ZzhsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 9030);
		System.out.println("replacement server at " + server.getBaseUrl());
	}
}
