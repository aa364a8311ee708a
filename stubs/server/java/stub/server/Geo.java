// Test-side backend geometry: the app's point encoding and distances, shared by the routes.
package stub.server;

import java.util.List;

/** Points are 1e-6 degrees, zig-zag, 5-bit chunks + 63, longitude first. */
final class Geo {
    private Geo() {
    }

    /** The first pair of an encoded geometry as {longitude, latitude}, or null. */
    static double[] decodePoint(String s) {
        if (s == null || s.isEmpty() || "null".equals(s)) {
            return null;
        }
        try {
            int[] index = {0};
            double lon = decodeValue(s, index) / 1e6;
            double lat = decodeValue(s, index) / 1e6;
            return new double[] {lon, lat};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int decodeValue(String s, int[] index) {
        int result = 0;
        int shift = 0;
        int chunk;
        do {
            chunk = s.charAt(index[0]++) - 63;
            result |= (chunk & 31) << shift;
            shift += 5;
        } while (chunk >= 32);
        return (result & 1) != 0 ? ~(result >> 1) : result >> 1;
    }

    /** Encodes longitude, latitude pairs, each as the delta from the previous point. */
    static String encode(double... lngLat) {
        StringBuilder b = new StringBuilder();
        long prevLon = 0;
        long prevLat = 0;
        for (int i = 0; i + 1 < lngLat.length; i += 2) {
            long lon = Math.round(lngLat[i] * 1e6);
            long lat = Math.round(lngLat[i + 1] * 1e6);
            encodeValue(b, lon - prevLon);
            encodeValue(b, lat - prevLat);
            prevLon = lon;
            prevLat = lat;
        }
        return b.toString();
    }

    /** Encodes {longitude, latitude} points. */
    static String encode(List<double[]> points) {
        double[] flat = new double[points.size() * 2];
        for (int i = 0; i < points.size(); i++) {
            flat[2 * i] = points.get(i)[0];
            flat[2 * i + 1] = points.get(i)[1];
        }
        return encode(flat);
    }

    private static void encodeValue(StringBuilder b, long value) {
        int bits = ((int) value) << 1;
        if (value < 0) {
            bits = ~bits;
        }
        while (bits >>> 5 > 0) {
            b.append((char) (((bits & 31) | 32) + 63));
            bits >>>= 5;
        }
        b.append((char) (bits + 63));
    }

    /** Metres between two points (haversine). */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }
}
