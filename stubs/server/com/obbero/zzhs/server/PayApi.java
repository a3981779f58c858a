package com.obbero.zzhs.server;

/** Replacement server paths: product views, ordering, partner awards and applications. */
class PayApi {

	static void register(ZzhsServer server) {
	}
}
