/*
 * A serializable container holding a raw list of items, an integer count and a loaded flag.
 */
package com.android.suzhoumap.logic.bus.model;

import java.io.Serializable;
import java.util.List;

public final class LineList implements Serializable {
    private List items;
    private int count;
    private boolean loaded;

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * The flag can only go from false to true: no method in the class clears it.
     */
    public final void markLoaded() {
        this.loaded = true;
    }

    public final List getItems() {
        return this.items;
    }

    public final void setItems(List items) {
        this.items = items;
    }
}
