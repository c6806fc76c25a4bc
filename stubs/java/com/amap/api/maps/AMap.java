// Stand-in for AMap's map (a renderer, not rebuilt): keeps the markers, lines, camera and listeners the code sets, to be read back.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

	final View view;
	public final List<Marker> markers = new ArrayList<Marker>();
	public final List<Polyline> polylines = new ArrayList<Polyline>();
	/** The camera: it opens on Beijing at zoom 10. */
	public LatLng target = new LatLng(39.9, 116.4);
	public float zoom = 10;
	public OnMapLoadedListener mapLoadedListener;
	public OnMarkerClickListener markerClickListener;
	public OnInfoWindowClickListener infoWindowClickListener;
	public InfoWindowAdapter infoWindowAdapter;

	AMap(View view) {
		this.view = view;
	}

	public void clear() {
		markers.clear();
		polylines.clear();
	}

	public Projection getProjection() {
		return new Projection(this);
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(options);
		polylines.add(polyline);
		return polyline;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	/** A box is fitted into the view less the padding, up to zoom 19. */
	public void moveCamera(CameraUpdate update) {
		if (update.bounds == null) {
			target = update.target;
			zoom = update.zoom;
			return;
		}
		double west = Projection.x(update.bounds.southwest.longitude), east = Projection.x(update.bounds.northeast.longitude);
		double north = Projection.y(update.bounds.northeast.latitude), south = Projection.y(update.bounds.southwest.latitude);
		target = Projection.latLng((west + east) / 2, (north + south) / 2);
		double scale = Math.min(Math.max(1, view.getWidth() - 2 * update.padding) / (east - west),
				Math.max(1, view.getHeight() - 2 * update.padding) / (south - north));
		zoom = (float) Math.max(3, Math.min(19, Math.log(scale) / Math.log(2)));
	}

	public void setOnMapLoadedListener(OnMapLoadedListener listener) {
		mapLoadedListener = listener;
	}

	/**
	 * The stub only stores this listener and never calls it, unlike AMap, which calls it when a
	 * marker is tapped.
	 */
	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	/**
	 * The stub only stores this listener too; AMap calls it when a marker's info window is tapped,
	 * but this stub never does.
	 */
	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}
}
