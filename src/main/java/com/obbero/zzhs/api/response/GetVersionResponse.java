/*
 * Wraps a single GetVersion object alongside the inherited base fields.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.GetVersion;

public class GetVersionResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;

	private GetVersion version;

	public GetVersion getVersion() {
		return version;
	}

	public void setVersion(GetVersion version) {
		this.version = version;
	}

	/**
	 * Forwards to the parent without change, so error messages translate as in HttpApiResponse.
	 */
	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
