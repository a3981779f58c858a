/*
 * Response whose only payload is the Ad list; the field has no initial value, so getAds returns
 * null unless it was filled.
 */
package com.obbero.zzhs.api.response;

import com.obbero.zzhs.api.HttpApiResponse;
import com.obbero.zzhs.api.model.Ad;

import java.util.ArrayList;

/**
 *
 * 类说明 
 * 广告api返回类
 */
public class AdResponse extends HttpApiResponse {

	private static final long serialVersionUID = 1L;

	private ArrayList<Ad> ads;

	public ArrayList<Ad> getAds() {
		return ads;
	}
}
