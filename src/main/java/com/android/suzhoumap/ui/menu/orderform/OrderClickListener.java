/*
 * Marker type: a View.OnClickListener with no members of its own.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.view.View;

public interface OrderClickListener extends View.OnClickListener {
}
