/*
 * Decodes a key polyline's encoded geometry text into a list of points with PolylineCodec and
 * stores that list on the polyline currently being built.
 */
package com.android.suzhoumap.logic.route.parse;

import android.sax.EndTextElementListener;

import java.util.List;

import com.android.suzhoumap.logic.geometry.PolylineCodec;

final class PolylineGeometryListener implements EndTextElementListener {
	final RouteXmlParser parser;

	PolylineGeometryListener(RouteXmlParser router) {
		parser = router;
	}

	public final void end(String geometry) {
		List points = PolylineCodec.decodePolyline(geometry);
		parser.polyline.setPoints(points);
	}

}
