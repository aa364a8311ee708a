/*
 * Gallery.LayoutParams subtype whose int constructor fixes the width and uses WRAP_CONTENT for
 * height; GalleryAdapter uses it to size cards.
 */
package com.android.suzhoumap.ui.main.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Gallery;

public class GalleryView$LayoutParams extends Gallery.LayoutParams {

	public GalleryView$LayoutParams(Context c, AttributeSet attrs) {
		super(c, attrs);

	}

	public GalleryView$LayoutParams(int w) {
		super(w, ViewGroup.LayoutParams.WRAP_CONTENT);

	}

}
