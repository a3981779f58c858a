/*
 * Runs DefaultHttpApiClient against a ZzhsServer started fresh for each test and named to the
 * client through the zzhs.server system property. One test checks that GET parameters and a POSTed
 * form reach the server's route handlers unchanged and that the JSON answers map into response
 * objects. The other walks the failure paths: a refusal code with its message, a body that is not
 * JSON, a 404, and a server that has stopped.
 */
package com.obbero.zzhs.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonObject;
import com.obbero.zzhs.api.request.GetVersionRequest;
import com.obbero.zzhs.api.request.PostProduckRequest;
import com.obbero.zzhs.api.response.PostProduckResponse;
import com.obbero.zzhs.api.response.ShareResponse;
import com.obbero.zzhs.server.ZzhsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The client against the in-process replacement server, as the app's worker threads call it. */
public class DefaultHttpApiClientTest {

	private ZzhsServer server;
	private final DefaultHttpApiClient client = DefaultHttpApiClient.getDefaulHttpApiClient();

	@Before
	public void startServer() throws Exception {
		// Started on port 0, so the base URL is read back from the server rather than built from a
		// fixed port.
		server = ZzhsServer.start(0);
		System.setProperty("zzhs.server", server.getBaseUrl());
	}

	@After
	public void stopServer() {
		server.stop();
		// Cleared so the property does not carry into later tests in the same JVM.
		System.clearProperty("zzhs.server");
	}

	/** A request of the app's shape to a path the test names, answered with ShareResponse (code and msg only). */
	private static HttpApiRequest<ShareResponse> request(final String path, final Map<String, String> params) {
		return new HttpApiRequest<ShareResponse>() {
			public Class<ShareResponse> getResponseClass() {
				return ShareResponse.class;
			}

			public String GetApiPath() {
				return path;
			}

			public Map<String, String> GetParameters() {
				return params;
			}
		};
	}

	@Test
	public void parametersReachTheServerIntactByGetAndPost() throws Exception {
		final Map<String, String> got = new HashMap<String, String>();
		server.route("api/test/echo?", params -> {
			got.putAll(params);
			return ZzhsServer.ok();
		});
		Map<String, String> params = new HashMap<String, String>();
		params.put("shareSouse", "微信好友分享");
		// The value holds a space, '&', '=' and '+', each of which would split the parameter or
		// change its value if sent unescaped.
		params.put("updateTime", "2026-12-01 10:00:00&x=1+2");
		// A null value; the test expects it to arrive as an empty string rather than be dropped,
		// which the size of 3 below confirms.
		params.put("token", null);
		assertEquals(0, client.executeNew(request("api/test/echo?", params)).getCode());
		assertEquals("微信好友分享", got.get("shareSouse"));
		assertEquals("2026-12-01 10:00:00&x=1+2", got.get("updateTime"));
		assertEquals("", got.get("token"));
		assertEquals(3, got.size());

		final Map<String, String> posted = new HashMap<String, String>();
		server.route("api/pay/payOrder", form -> {
			posted.putAll(form);
			JsonObject order = new JsonObject();
			order.addProperty("ordersId", 36);
			order.addProperty("ordersNum", "NK20160103161841");
			JsonObject answer = ZzhsServer.ok();
			answer.add("order", order);
			return answer;
		});
		PostProduckRequest post = new PostProduckRequest();
		// The whole order travels as one JSON string in the form field result, and the route must
		// receive it exactly as sent.
		String result = "{\"orders\":[{\"goodsProductSpecId\":11,\"orderCount\":2}],\"userId\":1,\"memberId\":100,\"note\":\"张三\"}";
		post.setResult(result);
		PostProduckResponse answer = client.executePostNew(post);
		assertEquals(result, posted.get("result"));
		// The route sends ordersId as the JSON number 36; the response object gives it back as the
		// string "36".
		assertEquals("36", answer.getOrder().getOrdersId());
		assertEquals("NK20160103161841", answer.getOrder().getOrdersNum());
	}

	@Test
	public void failuresAndRefusals() throws Exception {
		server.route("api/test/refuse?", params -> ZzhsServer.fail("余额不足"));
		ShareResponse refused = client.executeNew(request("api/test/refuse?", new HashMap<String, String>()));
		assertEquals(1, refused.getCode());
		assertEquals("余额不足", refused.translateErrorToCn(refused.getMsg()));

		// A body that is not JSON (the update package served as a file) gives null, not an exception.
		assertNull(client.executeNew(request("zzhs.apk?", new HashMap<String, String>())));

		try {
			client.executeNew(request("api/no/such?", new HashMap<String, String>()));
			// Reaching this line means the unknown path returned normally instead of throwing.
			fail("404 must raise HttpApiException");
		} catch (HttpApiException expected) {
		}

		// With the server stopped, the next call cannot connect; the test expects an
		// HttpApiException that wraps the underlying cause.
		server.stop();
		try {
			client.executeNew(new GetVersionRequest());
			fail("server down must raise HttpApiException");
		} catch (HttpApiException expected) {
			assertNotNull(expected.getCause());
		}
		// Restarted so that stopServer after the test finds a running server again.
		server = ZzhsServer.start(0);
	}
}
