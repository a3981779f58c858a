/*
 * Unlike the Baidu SDK, start calls listeners at once on the caller's thread; stop does nothing.
 */
package com.baidu.location;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's client (a device service that does not run here). It delivers no location
 * of its own: on each start, a location that a test hands to {@link #setTestLocation} reaches the registered listeners.
 */
public class LocationClient {

	private static BDLocation testLocation;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/** Only tests call this: the location the stand-in delivers from its next start on (null: none). */
	public static void setTestLocation(BDLocation location) {
		testLocation = location;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		if (testLocation != null) {
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(testLocation);
			}
		}
	}

	public void stop() {
	}
}
