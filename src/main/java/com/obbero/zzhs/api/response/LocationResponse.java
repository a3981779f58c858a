/*
 * Carries the countAreaShop list of LocationMap entries; LocationAsyncTask hands this list to
 * ActivityOverlay through an Intent extra.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.LocationMap;

import java.util.ArrayList;

public class LocationResponse extends HttpApiResponse {
	private static final long serialVersionUID = 1L;
	/**
	 * The ArrayList type matches Intent.putExtra's Serializable overload used by
	 * LocationAsyncTask.
	 */
	private ArrayList<LocationMap> countAreaShop;

	public ArrayList<LocationMap> getCountAreaShop() {
		return countAreaShop;
	}

	public void setCountAreaShop(ArrayList<LocationMap> countAreaShop) {
		this.countAreaShop = countAreaShop;
	}

	@Override
	public String translateErrorToCn(String errorEnMsg) {
		return super.translateErrorToCn(errorEnMsg);
	}
}
