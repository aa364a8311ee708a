/*
 * Converts between coordinate lists and a compact text form in which each value becomes a run of
 * printable characters. Encoding stores every point as its difference from the previous point, in
 * millionths of a degree, longitude before latitude. encodeLatLngs flattens LatLng objects into
 * that order, encodeList takes the differences, and encodeValue writes each number. decodePolyline
 * reverses the whole chain by summing the differences back into points, while decodePoint reads a
 * single pair without any running sum.
 */
package com.android.suzhoumap.logic.geometry;

import com.android.suzhoumap.util.AppUtil2;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class PolylineCodec {
    // Delta-encodes consecutive (longitude, latitude) pairs of the list.
    public static String encodeList(List list) {
        String encoded = "";
        // The list must hold an even number of values in the order longitude, latitude. The first
        // point is measured from 0, so it is stored as absolute coordinates.
        BigDecimal previousLongitude = new BigDecimal(0.0d);
        BigDecimal previousLatitude = new BigDecimal(0.0d);
        int i = 0;
        while (i < list.size()) {
            BigDecimal longitude = BigDecimal.valueOf(((Double) list.get(i)).doubleValue());
            BigDecimal latitude = BigDecimal.valueOf(((Double) list.get(i + 1)).doubleValue());
            // The delta is taken in BigDecimal from the inputs' printed decimals rather than from
            // binary doubles, before encodeValue rounds it.
            encoded = new StringBuilder(String.valueOf(encoded)).append(encodeCoordinate(longitude.subtract(previousLongitude).doubleValue(), latitude.subtract(previousLatitude).doubleValue())).toString();
            i = i + 1 + 1;
            previousLongitude = longitude;
            previousLatitude = latitude;
        }
        return encoded;
    }

    /**
     * Each LatLng adds its longitude and then its latitude, which is the order encodeList expects.
     */
    public static String encodeLatLngs(List latLngs) {
        List arrayList = new ArrayList();
        for (LatLng latLng : (List<LatLng>) latLngs) {
            arrayList.add(Double.valueOf(latLng.getLongitude()));
            arrayList.add(Double.valueOf(latLng.getLatitude()));
        }
        return encodeList(arrayList);
    }

    /**
     * The two values are written back to back. Decoders find the boundary between them because
     * only the last character of each value is below 95, that is, has a chunk below 32.
     */
    public static String encodeCoordinate(double first, double second) {
        return new StringBuilder(String.valueOf(encodeValue(first))).append(encodeValue(second)).toString();
    }

    // Zigzag-encodes the value in units of 1e-6 and writes it as 5-bit chunks offset by 63.
    private static String encodeValue(double value) {
        // The value is rounded to the nearest unit, and the shift frees bit 0 for the sign. Deltas
        // beyond about ±1073 degrees no longer fit in an int.
        int bits = ((int) Math.round(1.0E6d * value)) << 1;
        // Negative values have all their bits inverted, which leaves the sign in bit 0. Example:
        // 1e-6 gives bits 2 and the single character 'A', while -1e-6 gives -2, which inverts to 1
        // and the character '@'.
        if (value < 0.0d) {
            bits ^= -1;
        }
        String result = "";
        // The low 5 bits are written first, each chunk marked with 32 while more chunks follow.
        // Example: 0.0001 gives 100, shifted to 200. 200 & 31 = 8 is written as (8|32) + 63 = 'g',
        // then the remaining 6 is written as 'E', so the result is "gE".
        while (bits >>> 5 > 0) {
            result = new StringBuilder(String.valueOf(result)).append((char) (((bits & 31) | 32) + 63)).toString();
            bits >>>= 5;
        }
        return new StringBuilder(String.valueOf(result)).append((char) (bits + 63)).toString();
    }

    public static LatLng decodePoint(String encoded) {
        int latitudeValue;
        // Decodes only the first two values, as absolute coordinates with no delta summing. This
        // fits the output of encodeCoordinate or the first point of an encodeList string. An empty
        // string returns null.
        if (encoded.length() > 0) {
            int next;
            int chunk;
            int longitudeValue = 0;
            int shift = 0;
            int index = 0;
            while (true) {
                next = index + 1;
                chunk = encoded.charAt(index) - 63;
                longitudeValue |= (chunk & 31) << shift;
                shift += 5;
                // A chunk of 32 or more carries the continuation mark, and each chunk adds 5 more
                // bits above the ones before it.
                if (chunk >= 32) {
                    index = next;
                } else {
                    // An odd value was negative, so the sign bit is dropped and the rest is
                    // inverted, undoing encodeValue. For "gE" the bits sum to 8 + (6 << 5) = 200,
                    // which is even and gives 100.
                    double longitude = 0.0d + ((longitudeValue & 1) != 0 ? (double) ((longitudeValue >> 1) ^ -1) : (double) (longitudeValue >> 1));
                    latitudeValue = 0;
                    shift = 0;
                    while (true) {
                        int following = next + 1;
                        chunk = encoded.charAt(next) - 63;
                        latitudeValue |= (chunk & 31) << shift;
                        shift += 5;
                        if (chunk < 32) {
                            break;
                        }
                        next = following;
                    }
                    // LatLng takes latitude first, so the second decoded value goes first here.
                    return new LatLng(((latitudeValue & 1) != 0 ? (double) ((latitudeValue >> 1) ^ -1) : (double) (latitudeValue >> 1)) * 1.0E-6d, longitude * 1.0E-6d);
                }
            }
        }
        return null;
    }

    public static List decodePolyline(String polyline) {
        // When AppUtil2.isEmpty reports the input as empty, an empty list is returned instead.
        if (!AppUtil2.isEmpty(polyline)) {
            int length = polyline.length();
            // Running sums of the decoded deltas, in units of 1e-6 degrees.
            double longitude = 0.0d;
            double latitude = 0.0d;
            int index = 0;
            StringBuffer stringBuffer = new StringBuffer();
            // Each pass reads one longitude delta and then one latitude delta, so the string must
            // end with a complete pair.
            while (index < length) {
                int chunk;
                int shift = 0;
                int longitudeValue = 0;
                int position = index;
                while (true) {
                    index = position + 1;
                    chunk = polyline.charAt(position) - 63;
                    longitudeValue |= (chunk & 31) << shift;
                    shift += 5;
                    if (chunk < 32) {
                        break;
                    }
                    position = index;
                }
                longitude += (longitudeValue & 1) != 0 ? (double) ((longitudeValue >> 1) ^ -1) : (double) (longitudeValue >> 1);
                int latitudeValue = 0;
                shift = 0;
                position = index;
                while (true) {
                    index = position + 1;
                    chunk = polyline.charAt(position) - 63;
                    latitudeValue |= (chunk & 31) << shift;
                    shift += 5;
                    if (chunk < 32) {
                        break;
                    }
                    position = index;
                }
                latitude = ((latitudeValue & 1) != 0 ? (double) ((latitudeValue >> 1) ^ -1) : (double) (latitudeValue >> 1)) + latitude;
                // Points are first gathered as text of the form ";lon,lat", with each running sum
                // scaled back to degrees and rounded by round6.
                stringBuffer.append(";");
                stringBuffer.append(round6(1.0E-6d * longitude));
                stringBuffer.append(",");
                stringBuffer.append(round6(1.0E-6d * latitude));
            }
            // substring(1) drops the leading separator before the split into points. Each point is
            // then parsed and passed to LatLng as latitude, longitude.
            String[] points = stringBuffer.substring(1).split(";");
            List arrayList = new ArrayList();
            int pointIndex = 0;
            int count = points.length;
            while (pointIndex < count) {
                String[] parts = points[pointIndex].split(",");
                arrayList.add(new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
                pointIndex++;
            }
            return arrayList;
        }
        return new ArrayList();
    }

    /**
     * Rounds to six decimal places, which trims the floating-point noise from the 1e-6 scaling.
     * For example, 0.0001000000001 becomes 0.0001.
     */
    private static double round6(double d) {
        return ((double) Math.round(1000000.0d * d)) / 1000000.0d;
    }
}
