/*
 * Handles taps on an AdGalleryAdapter item: for an ad with a real jump URL it starts
 * AdvertActivity with the URL in the intent_url extra, then calls com.umeng.a.b.a with the string
 * UIClick and a map holding the URL under the key Advert.
 */
package com.android.suzhoumap.ui.main.view;

import android.content.Intent;
import android.view.View;

import com.android.suzhoumap.logic.info.model.AdInfo;
import com.android.suzhoumap.ui.main.AdvertActivity;
import com.android.suzhoumap.util.AppUtil2;

import java.util.HashMap;

final class GalleryClickListener implements View.OnClickListener {
    final AdGalleryAdapter adapter;
    private final AdInfo ad;

    GalleryClickListener(AdGalleryAdapter galleryAdapter, AdInfo info) {
        adapter = galleryAdapter;
        ad = info;
    }

    public final void onClick(View view) {
        if (!AppUtil2.isEmpty(ad.getJumpUrl())
                && !ad.getJumpUrl().equals("http://default")) {
            Intent intent = new Intent(adapter.context, AdvertActivity.class);
            intent.putExtra("intent_url", ad.getJumpUrl());
            adapter.context.startActivity(intent);
            HashMap hashmap = new HashMap();
            hashmap.put("Advert", ad.getJumpUrl());
            com.umeng.a.b.a(adapter.context, "UIClick", hashmap);
        }
    }
}
