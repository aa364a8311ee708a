// Stand-in for the Mapbox map SDK: a source of map tiles.
package com.mapbox.mapboxsdk.tileprovider.tilesource;

public interface ITileLayer {

    String getName();

    String getTileURL(int zoom, int x, int y);
}
