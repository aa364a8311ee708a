/*
 * Receives a row's photo bitmap and the file name taken from its URL when ItemClickListener
 * handles a photo click.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.graphics.Bitmap;

public interface ImageSaveCallback {

	public void save(Bitmap bitmap, String fileName);
}
