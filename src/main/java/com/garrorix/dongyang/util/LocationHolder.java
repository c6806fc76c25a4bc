/*
 * Lazily created singleton that registers with the AMap location proxy on the "lbs" provider and
 * keeps the newest fix, rounded by AppNavigator.roundLocation, in the static lastLocation. Only
 * the AMapLocation callback acts; the four android.location callbacks are empty.
 */
package com.garrorix.dongyang.util;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.garrorix.dongyang.CrashApplication;

public final class LocationHolder implements AMapLocationListener {
	
	private static LocationHolder instance = null;
	private LocationManagerProxy locationManager = null;
	
	/**
	 * Null until startLocationUpdates has run and a non-null fix has arrived; callers read it
	 * directly, with no instance.
	 */
	public static AMapLocation lastLocation = null;
	
	private LocationHolder() {
		locationManager = LocationManagerProxy.getInstance(CrashApplication.getInstance());
	}
	
	public static LocationHolder getInstance() {
		if (null == instance)
			instance = new LocationHolder();
		return instance;
	}

	public final void startLocationUpdates() {
		// Asks for updates with a minimum time of 60000 ms (one minute) and a minimum distance of
		// 50 m.
		locationManager.requestLocationUpdates("lbs", 60000L, 50f, this);
	}

	@Override
	public final void onLocationChanged(Location location) {	}

	@Override
	public final void onProviderDisabled(String provider) { }

	@Override
	public final void onProviderEnabled(String provider) { }

	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public final void onLocationChanged(AMapLocation amapLocation) {
		if (null != amapLocation) {
			lastLocation = AppNavigator.roundLocation(amapLocation);
			AppNavigator.INSTANCE.doNothing();
		}
	}

}
