package com.obbero.zzhs.server;

/** Replacement server paths: shops by location, a shop's products, hot products. */
class ShopApi {

	static void register(ZzhsServer server) {
	}
}
