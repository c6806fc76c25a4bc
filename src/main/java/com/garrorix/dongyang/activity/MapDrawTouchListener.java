/*
 * Touch handler that turns a finger stroke on the map into a closed lasso. On down it clears the
 * map and the shared stroke state; on move it extends both a screen-space Path and a
 * PolylineOptions of map coordinates. On up it closes the path, makes it a Region clipped to the
 * map view, draws the polyline and tests whether the stroke ended near its start, starting a
 * SearchNearbyTask if so. All state lives on MapFindActivity, so events must arrive in the order
 * down, move, up.
 */
package com.garrorix.dongyang.activity;

import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.amap.api.maps.model.PolylineOptions;
import com.garrorix.dongyang.util.AppNavigator;

final class MapDrawTouchListener implements View.OnTouchListener {

	final MapFindActivity mapFindActivity;

	MapDrawTouchListener(MapFindActivity mapFindActivity) {
		this.mapFindActivity = mapFindActivity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// A fresh options object and path on each down keep a new stroke from joining the
			// previous one.
			mapFindActivity.polylineOptions = new PolylineOptions();

			mapFindActivity.path = new Path();

			// aMap.clear() removes the previous polyline before the new one is drawn.
			mapFindActivity.aMap.clear();

			mapFindActivity.points.clear();

			mapFindActivity.region.setEmpty();

			mapFindActivity.pointOne.set((int)event.getX(), (int)event.getY());

			mapFindActivity.path.moveTo(mapFindActivity.pointOne.x, mapFindActivity.pointOne.y);

			// The pointOne object itself is added, and it is only reset on the next down, so it
			// stays the first entry.
			mapFindActivity.points.add(mapFindActivity.pointOne);

			mapFindActivity.polylineOptions.add(mapFindActivity.aMap.getProjection().fromScreenLocation(mapFindActivity.pointOne));
		}
		else if (MotionEvent.ACTION_MOVE == event.getAction()) {

			// Each move gets its own Point object, so earlier entries in points keep their
			// coordinates.
			final Point point = new Point((int)event.getX(), (int)event.getY());

			mapFindActivity.points.add(point);

			mapFindActivity.path.lineTo(point.x, point.y);

			mapFindActivity.polylineOptions.add(mapFindActivity.aMap.getProjection().fromScreenLocation(point));

		}
		else if (MotionEvent.ACTION_UP == event.getAction()) {

			mapFindActivity.pointTwo.set((int)event.getX(), (int)event.getY());

			mapFindActivity.points.add(mapFindActivity.pointTwo);

			mapFindActivity.path.lineTo(mapFindActivity.pointTwo.x, mapFindActivity.pointTwo.y);

			mapFindActivity.path.close();

			// The clip region has the map view's size, so the region keeps only the part of the
			// lasso inside the view.
			mapFindActivity.region.setPath(mapFindActivity.path, new Region(0, 0, mapFindActivity.mapView.getWidth(), mapFindActivity.mapView.getHeight()));

			mapFindActivity.polylineOptions.add(mapFindActivity.aMap.getProjection().fromScreenLocation(mapFindActivity.pointTwo));

            mapFindActivity.paintView.clearPath();

			mapFindActivity.aMap.addPolyline(mapFindActivity.polylineOptions);

			boolean isClose;

			// the stroke counts as closed when its end lies near its start
			final double distance = Math.sqrt(Math.pow(Math.abs(mapFindActivity.pointOne.x - mapFindActivity.pointTwo.x), 2) + Math.pow(Math.abs(mapFindActivity.pointOne.y - mapFindActivity.pointTwo.y), 2));

			final AppNavigator navigator = AppNavigator.INSTANCE;

			// The threshold is navigator.dpToPx(25) pixels. If that returns 75, an end 60 px from
			// the start counts as closed and one 80 px away does not.
			isClose = (distance < navigator.dpToPx(25));

			if (isClose) {

				mapFindActivity.new SearchNearbyTask(mapFindActivity).execute();

				// The toast shows how many points the stroke collected, including the start and
				// end points.
				Toast.makeText(mapFindActivity, "close: " + mapFindActivity.points.size(), Toast.LENGTH_SHORT).show();
			}
			else {

				Toast.makeText(mapFindActivity, "not close", Toast.LENGTH_SHORT).show();
			}
		}

		// Returning false leaves the event unconsumed, so the view's own touch handling still
		// runs.
		return false;
	}

}
