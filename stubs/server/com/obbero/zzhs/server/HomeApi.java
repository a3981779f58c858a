package com.obbero.zzhs.server;

/** Replacement server paths: home page shops, ads, activities, map locations, counts. */
class HomeApi {

	static void register(ZzhsServer server) {
	}
}
