// Stand-in for the Mapbox map SDK: keeps centre, zoom, tile source, markers and overlays and calls its listeners; draws and fetches nothing.
package com.mapbox.mapboxsdk.views;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.mapbox.mapboxsdk.api.ILatLng;
import com.mapbox.mapboxsdk.events.MapListener;
import com.mapbox.mapboxsdk.events.ScrollEvent;
import com.mapbox.mapboxsdk.events.ZoomEvent;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.overlay.ItemizedIconOverlay;
import com.mapbox.mapboxsdk.overlay.Marker;
import com.mapbox.mapboxsdk.overlay.Overlay;
import com.mapbox.mapboxsdk.tileprovider.tilesource.ITileLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Gestures go through Android's detectors into panBy, setZoom and onTap, which update the centre
 * and zoom fields and call the registered listeners. Open bubbles are laid out as child views
 * above their marker's icon.
 */
public class MapView extends ViewGroup {

    /** Hears the end of a pinch, with the zoom level it ended at. */
    public interface MapViewScaleGestureListener {
        void onScaleEnd(int zoomLevel);
    }

    /** The layer of tiles; it stays first in the overlay list. */
    static final class TilesOverlay extends Overlay {
        ITileLayer tileSource;
    }

    /**
     * The zoom limits are fixed here, whereas the real map takes its minimum and maximum zoom from
     * the tile source.
     */
    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 22f;
    private static final int TILE_SIZE = 256;

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final TilesOverlay tilesOverlay = new TilesOverlay();
    private ItemizedIconOverlay<Marker> defaultMarkerOverlay;
    private LatLng center = new LatLng(0, 0);
    private float zoom = MIN_ZOOM;
    private final List<MapListener> mapListeners = new ArrayList<MapListener>();
    private MapViewListener mapViewListener;
    private OnPanListener panListener;
    private OnMarkViewClickListener markViewClickListener;
    private MapViewScaleGestureListener scaleGestureListener;
    private InfoWindow shownWindow;
    private final List<InfoWindow> openWindows = new ArrayList<InfoWindow>();
    private final MapController controller = new MapController(this);
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean moved;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(true);
        setClickable(true);
        overlays.add(tilesOverlay);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                moved = true;
                panBy(distanceX, distanceY);
                if (panListener != null) {
                    panListener.mapViewIsScrolling();
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                onTap(e.getX(), e.getY(), false);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onTap(e.getX(), e.getY(), true);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomIn();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom + (float) (Math.log(detector.getScaleFactor()) / Math.log(2)));
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                setZoom(Math.round(zoom));
                if (scaleGestureListener != null) {
                    scaleGestureListener.onScaleEnd((int) zoom);
                }
            }
        });
    }

    /**
     * The source is only stored, whereas the real map begins loading and drawing tiles from it.
     */
    public void setTileSource(ITileLayer tileSource) {
        tilesOverlay.tileSource = tileSource;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void removeOverlay(Overlay overlay) {
        if (overlay instanceof ItemizedIconOverlay) {
            ((ItemizedIconOverlay<?>) overlay).removeAllItems();
        }
        overlays.remove(overlay);
    }

    /** Adds the marker to the map's own marker layer, making that layer when it is not in the list. */
    public void addMarker(Marker marker) {
        if (defaultMarkerOverlay == null || !overlays.contains(defaultMarkerOverlay)) {
            defaultMarkerOverlay = new ItemizedIconOverlay<Marker>();
            overlays.add(defaultMarkerOverlay);
        }
        defaultMarkerOverlay.addItem(marker);
    }

    /** Shows the view as the marker's bubble, in place of the bubble shown before. */
    public void showMarker(Marker marker, View view) {
        hideMarker();
        InfoWindow window = new InfoWindow(view, this);
        marker.showBubble(window, this, false, true);
        shownWindow = window;
        if (mapViewListener != null) {
            mapViewListener.onShowMarker(this, marker);
        }
    }

    /** Closes the bubble opened by showMarker. */
    public void hideMarker() {
        InfoWindow window = shownWindow;
        shownWindow = null;
        if (window != null && window.isOpen()) {
            window.close();
            if (mapViewListener != null) {
                mapViewListener.onHidemarker(this, window.getBoundMarker());
            }
        }
    }

    /** Closes the bubble opened by showMarker at the centre of the map. */
    public void hideCenterMarker() {
        hideMarker();
    }

    /** Closes every open bubble but the one given. */
    public void closeBubbles(InfoWindow keep) {
        for (InfoWindow window : new ArrayList<InfoWindow>(openWindows)) {
            if (window != keep) {
                window.close();
            }
        }
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(ILatLng point, boolean userAction) {
        center = new LatLng(point);
        requestLayout();
        for (MapListener listener : new ArrayList<MapListener>(mapListeners)) {
            listener.onScroll(new ScrollEvent(this, userAction));
        }
    }

    public void zoomToScale(ILatLng point, float zoomLevel) {
        setCenter(point, false);
        setZoom(zoomLevel);
    }

    public float getZoomLevel() {
        return zoom;
    }

    public float getScale() {
        return zoom;
    }

    /**
     * The zoom changes at once here, whereas the real map animates the step.
     */
    public void zoomIn() {
        setZoom(zoom + 1);
    }

    public void zoomOut() {
        setZoom(zoom - 1);
    }

    private void setZoom(float zoomLevel) {
        float newZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoomLevel));
        if (newZoom != zoom) {
            zoom = newZoom;
            requestLayout();
            for (MapListener listener : new ArrayList<MapListener>(mapListeners)) {
                listener.onZoom(new ZoomEvent(this, zoom));
            }
        }
    }

    public MapController getController() {
        return controller;
    }

    public void addListener(MapListener listener) {
        mapListeners.add(listener);
    }

    public void setMapViewListener(MapViewListener listener) {
        mapViewListener = listener;
    }

    public void setOnPanListener(OnPanListener listener) {
        panListener = listener;
    }

    public void setOnMarkViewOnClickListener(OnMarkViewClickListener listener) {
        markViewClickListener = listener;
    }

    public void setMapViewScaleGestureListener(MapViewScaleGestureListener listener) {
        scaleGestureListener = listener;
    }

    // Web Mercator: world pixel coordinates at the current zoom.
    private double worldSize() {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private double worldX(double longitude) {
        return (longitude + 180) / 360 * worldSize();
    }

    private double worldY(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.05, Math.min(85.05, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    private float screenX(ILatLng point) {
        return (float) (worldX(point.getLongitude()) - worldX(center.getLongitude()) + getWidth() / 2.0);
    }

    private float screenY(ILatLng point) {
        return (float) (worldY(point.getLatitude()) - worldY(center.getLatitude()) + getHeight() / 2.0);
    }

    private LatLng fromScreen(float x, float y) {
        double wx = worldX(center.getLongitude()) + x - getWidth() / 2.0;
        double wy = worldY(center.getLatitude()) + y - getHeight() / 2.0;
        double longitude = wx / worldSize() * 360 - 180;
        double n = Math.PI * (1 - 2 * wy / worldSize());
        double latitude = Math.toDegrees(Math.atan(Math.sinh(n)));
        return new LatLng(latitude, longitude);
    }

    private void panBy(float dx, float dy) {
        setCenter(fromScreen(getWidth() / 2f + dx, getHeight() / 2f + dy), true);
    }

    /** The icon's area: centred on the point horizontally, its bottom edge at the point. */
    private Rect markerBounds(Marker marker) {
        Drawable icon = marker.getMarker();
        float density = getResources().getDisplayMetrics().density;
        int w = icon != null && icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : (int) (24 * density);
        int h = icon != null && icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : (int) (24 * density);
        int x = (int) screenX(marker.getPoint());
        int y = (int) screenY(marker.getPoint());
        return new Rect(x - w / 2, y - h, x + w / 2, y);
    }

    private Marker markerAt(float x, float y) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            if (overlays.get(i) instanceof ItemizedIconOverlay) {
                ItemizedIconOverlay<?> layer = (ItemizedIconOverlay<?>) overlays.get(i);
                for (int j = layer.size() - 1; j >= 0; j--) {
                    Marker marker = layer.getItem(j);
                    if (markerBounds(marker).contains((int) x, (int) y)) {
                        return marker;
                    }
                }
            }
        }
        return null;
    }

    private void onTap(float x, float y, boolean longPress) {
        Marker marker = markerAt(x, y);
        if (marker == null) {
            LatLng point = fromScreen(x, y);
            if (mapViewListener != null) {
                if (longPress) {
                    mapViewListener.onLongPressMap(this, point);
                } else {
                    mapViewListener.onTapMap(this, point);
                }
            }
            return;
        }
        if (longPress) {
            if (mapViewListener != null) {
                mapViewListener.onLongPressMarker(this, marker);
            }
            return;
        }
        if (marker.getTitle() != null || marker.getDescription() != null) {
            marker.showBubble(marker.getToolTip(this), this, false);
        }
        if (markViewClickListener != null) {
            markViewClickListener.onMarkViewClick(this, marker);
        }
        if (mapViewListener != null) {
            mapViewListener.onTapMarker(this, marker);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            moved = false;
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && panListener != null) {
            panListener.mapViewCompleteScroll(moved);
        }
        return true;
    }

    private InfoWindow windowOf(View child) {
        for (InfoWindow window : openWindows) {
            if (window.getView() == child) {
                return window;
            }
        }
        return null;
    }

    void attach(InfoWindow window) {
        if (!openWindows.contains(window)) {
            openWindows.add(window);
            addView(window.getView());
        } else {
            requestLayout();
        }
    }

    void detach(InfoWindow window) {
        if (openWindows.remove(window)) {
            removeView(window.getView());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getLayoutParams() == null) {
                child.setLayoutParams(generateDefaultLayoutParams());
            }
            child.measure(unspecified, unspecified);
        }
    }

    /** Each open bubble sits centred above its marker's icon. */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            InfoWindow window = windowOf(child);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (window == null || window.getBoundMarker() == null) {
                child.layout(0, 0, w, h);
                continue;
            }
            Rect icon = markerBounds(window.getBoundMarker());
            int left = icon.centerX() - w / 2;
            child.layout(left, icon.top - h, left + w, icon.top);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
}
