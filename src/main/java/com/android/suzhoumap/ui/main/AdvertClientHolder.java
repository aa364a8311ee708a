/*
 * Wraps one AdvertActivity.Client so it can be passed wherever a ShareTarget is expected.
 */
package com.android.suzhoumap.ui.main;

import com.android.suzhoumap.ui.basic.ShareTarget;

final class AdvertClientHolder implements ShareTarget {
    final AdvertActivity.Client client;

    AdvertClientHolder(AdvertActivity.Client client) {
        this.client = client;
    }
}
