/*
 * Keeps the image and spinner found in an ad_gallery_tiem row, so a recycled row skips
 * findViewById.
 */
package com.android.suzhoumap.ui.main.view;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class GalleryViewHolder {
    GalleryViewHolder(AdGalleryAdapter adapter) {
        this.adapter = adapter;
    }

    final AdGalleryAdapter adapter;
    ImageView imageView;
    ProgressBar progressBar;
}
