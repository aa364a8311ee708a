// Stand-in for the Mapbox map SDK: a layer holding markers; draws nothing.
package com.mapbox.mapboxsdk.overlay;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real overlay, this list neither draws icons nor handles taps; MapView hit-tests its
 * items itself.
 */
public class ItemizedIconOverlay<Item extends Marker> extends Overlay {
    private final List<Item> items = new ArrayList<Item>();

    public boolean addItem(Item item) {
        return items.add(item);
    }

    public boolean removeItem(Item item) {
        if (item != null && item.getToolTip() != null) {
            item.getToolTip().close();
        }
        return items.remove(item);
    }

    public void removeAllItems() {
        for (Item item : items) {
            if (item.getToolTip() != null) {
                item.getToolTip().close();
            }
        }
        items.clear();
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    public int size() {
        return items.size();
    }
}
