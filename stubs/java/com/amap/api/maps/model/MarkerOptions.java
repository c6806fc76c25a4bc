// Stand-in for AMap's marker description, as the code fills it in; the stand-in map draws no icons, so icon and perspective keep nothing.
package com.amap.api.maps.model;

public final class MarkerOptions {

	String title, snippet;
	LatLng position;

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}
}
