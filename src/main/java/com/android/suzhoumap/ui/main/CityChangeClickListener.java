/*
 * Switches the current city when a city entry is tapped: it updates the activity's label and city
 * fields, saves name and id under "city_name" and "city_id", and refreshes the adapter's
 * selection. It then reapplies the city theme, closes the city dialog and calls onCityChosen, in
 * that order.
 */
package com.android.suzhoumap.ui.main;

import android.view.View;

import com.android.suzhoumap.util.SharedPrefsDb;

final class CityChangeClickListener implements View.OnClickListener {
    private final String cityId;
    private final String cityName;
    final SlidingMainActivity shm;

    CityChangeClickListener(SlidingMainActivity activity, String cityName, String cityId) {
        this.shm = activity;
        this.cityName = cityName;
        this.cityId = cityId;
    }

    @Override
    public final void onClick(View view) {
        this.shm.cityNameView.setText(this.cityName);
        this.shm.cityName = this.cityName;
        this.shm.cityId = this.cityId;
        SharedPrefsDb.getInstance().putString("city_name", this.cityName);
        SharedPrefsDb.getInstance().putString("city_id", this.cityId);
        // The adapter's selection is keyed by city name, not by id.
        this.shm.cityAdapter.setSelectedKey(this.cityName);
        this.shm.cityAdapter.notifyDataSetChanged();
        this.shm.applyCityTheme();
        this.shm.cityDialog.dismiss();
        SlidingMainActivity.onCityChosen(this.shm);
    }
}
