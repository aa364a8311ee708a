/*
 * Plain ListView subclass with no added behavior; its constructors only forward to ListView, and
 * the layout's list_view must be this type for BusNearbyAdapter's cast to hold.
 */
package com.android.suzhoumap.ui.bus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ItemListView extends ListView {
    public ItemListView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public ItemListView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public ItemListView(Context paramContext) {
        super(paramContext);
    }
}
