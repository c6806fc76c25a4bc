// Stand-in for AMap's location service (a device): hands on to the platform's LocationManager.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

public class LocationManagerProxy {

	private final LocationManager manager;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	/** "lbs" is AMap's network positioning: the platform's network provider. Fixes arrive on the main thread. */
	public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
		manager.requestLocationUpdates("lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
				minTime, minDistance, new LocationListener() {
					@Override
					public void onLocationChanged(Location location) {
						listener.onLocationChanged(new AMapLocation(location));
					}
				}, Looper.getMainLooper());
	}
}
