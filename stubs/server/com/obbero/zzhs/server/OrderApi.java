package com.obbero.zzhs.server;

/** Replacement server paths: orders, commission, partners, share records, shares. */
class OrderApi {

	static void register(ZzhsServer server) {
	}
}
