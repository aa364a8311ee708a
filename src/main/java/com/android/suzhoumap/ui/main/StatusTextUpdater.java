/*
 * Rotates the notice text between two lines of weather data for the activity's city. Each run
 * advances a counter held on the activity, picks the text by its parity, restarts the text
 * animations and reposts itself.
 */
package com.android.suzhoumap.ui.main;

import com.android.suzhoumap.logic.info.model.WeatherInfo;

final class StatusTextUpdater implements Runnable {
    private final WeatherInfo status;
    final SlidingMainActivity shm;

    StatusTextUpdater(SlidingMainActivity activity, WeatherInfo weatherInfo) {
        this.shm = activity;
        this.status = weatherInfo;
    }

    @Override
    public final void run() {
        // The counter is incremented before the check, so starting from 0 the first run shows air
        // quality and the second city and temperature.
        ++this.shm.pendingIndex;
        // Alternate between city/temperature and air quality every 5 seconds
        if(this.shm.pendingIndex % 2 == 0) {
            this.shm.noticeText.setText((new StringBuilder(String.valueOf(this.shm.cityName))).append("\n").append(this.status.getTodayTemp()).toString());
        } else {
            this.shm.noticeText.setText("空指 " + this.status.getAqi() + "\n" + this.status.getQuality());
        }

        this.shm.noticeText.resetAnimations();
        // Each run schedules the next one 5 s later on the view's queue, so this one instance
        // keeps cycling.
        this.shm.noticeText.postDelayed(this, 5000L);
    }
}
