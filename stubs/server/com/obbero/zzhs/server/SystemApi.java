package com.obbero.zzhs.server;

import com.google.gson.JsonObject;

/** Replacement server paths: the app's version and the shop categories. */
class SystemApi {

	static void register(final ZzhsServer server) {
		final Store store = server.store;
		server.route("api/system/getVersion?", params -> {
			JsonObject system = store.value("system");
			JsonObject version = new JsonObject();
			version.addProperty("versionNum", system.get("versionNum").getAsString());
			version.addProperty("updateUrl", server.getBaseUrl() + system.get("updateFile").getAsString());
			JsonObject answer = ZzhsServer.ok();
			answer.add("version", version);
			return answer;
		});
		// The categories with their second types; none when the app already has the current update time.
		server.route("api/system/getTypes?", params -> {
			String updateTime = store.value("system").get("typesUpdateTime").getAsString();
			JsonObject answer = ZzhsServer.ok();
			answer.addProperty("updateTime", updateTime);
			if (!updateTime.equals(params.get("updateTime"))) {
				answer.add("totalType", store.table("totalTypes"));
			}
			return answer;
		});
	}
}
