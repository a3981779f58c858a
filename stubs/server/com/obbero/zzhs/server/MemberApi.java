package com.obbero.zzhs.server;

/** Replacement server paths: login, update user, addresses. */
class MemberApi {

	static void register(ZzhsServer server) {
	}
}
