/*
 * Encodes two points with PolylineCodec and decodes them back exactly at six decimals; decodePoint
 * reads only the first point.
 */
package com.android.suzhoumap;

import static org.junit.Assert.assertEquals;

import com.android.suzhoumap.logic.geometry.PolylineCodec;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class GeometryTest {

    @Test
    public void polylineRoundTripsSuzhouPointsAtMicroDegrees() {
        // Raw List, as the codec's methods use; the second latitude is lower, so its delta is
        // negative.
        List points = Arrays.asList(new LatLng(31.301156, 120.581058), new LatLng(31.298512, 120.623407));
        String encoded = PolylineCodec.encodeLatLngs(points);
        List decoded = PolylineCodec.decodePolyline(encoded);
        assertEquals(2, decoded.size());
        // Equal within 1e-9, so deltas summed from the first point lose nothing at six decimals.
        assertEquals(31.298512, ((LatLng) decoded.get(1)).getLatitude(), 1e-9);
        assertEquals(120.623407, ((LatLng) decoded.get(1)).getLongitude(), 1e-9);
        // the first pair alone, absolute, and a negative delta encodes with the sign bit
        LatLng first = PolylineCodec.decodePoint(encoded);
        assertEquals(31.301156, first.getLatitude(), 1e-9);
        assertEquals(120.581058, first.getLongitude(), 1e-9);
    }
}
