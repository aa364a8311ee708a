/*
 * Opens StationActivity for a stop when the view is clicked. It passes a Stand built from the
 * name, id and line name given at construction as the "FStation" extra. lineId and direction are
 * not set by the constructor, so they go into the Stand as null.
 */
package com.android.suzhoumap.ui.metro;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.bus.station.StationActivity;

final class StationOpenClickListener implements OnClickListener {
    private String stationName;
    private String stationId;
    private String lineId;
    private String lineName;
    private String direction;

    public StationOpenClickListener(MetroExitAroundActivity metroexitaround, String stationName,String lineName, String stationId) {
        super();
        activity = metroexitaround;
        this.stationName = stationName;
        this.lineName = lineName;
        this.stationId = stationId;
    }

    final MetroExitAroundActivity activity;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, StationActivity.class);
        intent.putExtra("FStation", new Stand(stationName, stationId, lineId, lineName, direction));
        activity.startActivity(intent);
    }
}
