// Stand-in for the Mapbox map SDK: a geographic point as the map's calls take it.
package com.mapbox.mapboxsdk.api;

public interface ILatLng {

    double getLatitude();

    double getLongitude();
}
