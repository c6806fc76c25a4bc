// Stand-in for AMap's marker description, as the code fills it in.
package com.amap.api.maps.model;

public final class MarkerOptions {

	String title, snippet;
	LatLng position;
	BitmapDescriptor icon;
	boolean perspective;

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
		this.icon = icon;
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		this.perspective = perspective;
		return this;
	}
}
