// Stand-in for the Mapbox map SDK: a web tile source; builds tile addresses, fetches nothing.
package com.mapbox.mapboxsdk.tileprovider.tilesource;

public class WebSourceTileLayer implements ITileLayer {
    private final String name;
    private final String url;

    public WebSourceTileLayer(String name, String url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public String getName() {
        return name;
    }

    /** Fills the {z}, {x} and {y} placeholders of the address template. */
    @Override
    public String getTileURL(int zoom, int x, int y) {
        return url.replace("{z}", String.valueOf(zoom)).replace("{x}", String.valueOf(x)).replace("{y}", String.valueOf(y));
    }
}
