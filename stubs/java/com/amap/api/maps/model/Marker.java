// Stand-in for a marker on AMap's map: keeps what the code gave it and the info window it shows.
package com.amap.api.maps.model;

import android.view.View;

import com.amap.api.maps.AMap;

public final class Marker {

	private final AMap map;
	private final MarkerOptions options;
	private Object object;
	/** The bubble the code's InfoWindowAdapter made, while it is shown. */
	public View infoWindow;
	private boolean infoWindowShown;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public LatLng getPosition() {
		return options.position;
	}

	public Object getObject() {
		return object;
	}

	public void setObject(Object object) {
		this.object = object;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	/** Asks the map's InfoWindowAdapter for the bubble: its window, else its contents. */
	public void showInfoWindow() {
		infoWindowShown = true;
		// Without an adapter no bubble is kept here; AMap shows a default one.
		if (map.infoWindowAdapter != null) {
			infoWindow = map.infoWindowAdapter.getInfoWindow(this);
			if (infoWindow == null)
				infoWindow = map.infoWindowAdapter.getInfoContents(this);
		}
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
		infoWindow = null;
	}
}
