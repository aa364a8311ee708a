/*
 * Shows PoiDetail items as rows with a name, an optional address, a select button and a detail
 * button. The list passed in is kept as is, so addLocation appends to the caller's list and the
 * caller must notify the adapter afterwards. In location mode the select button's tag is the
 * PoiDetail, otherwise the row position, and its click goes to the LocationSelectListener
 * callback; the detail button opens the map screen for that row.
 */
package com.android.suzhoumap.ui.menu.normalstation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.ui.menu.normalstation.LocationSelectListener;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;

public final class LocationListAdapter extends BaseAdapter implements View.OnClickListener {
    public int pageSize = 10;
    Context context;
    List items;
    private LocationSelectListener callback;
    private TextView addressView;
    private TextView detailView;
    /**
     * Location-mode flag, passed on to the map screen and deciding what the select tag holds.
     */
    boolean fromLocation;
    private TextView nameView;
    private TextView selectView;

    public LocationListAdapter(Context paramContext, List paramList,
                               boolean paramBoolean) {
        this.items = paramList;
        this.context = paramContext;
        this.fromLocation = paramBoolean;
    }

    public final void addLocation(PoiDetail paramLocation) {
        // Does not notify the list; callers call notifyDataSetChanged after adding.
        this.items.add(paramLocation);
    }

    public final int getCount() {
        return this.items.size();
    }

    public final PoiDetail getLocation(int paramInt) {
        return (PoiDetail) this.items.get(paramInt);
    }

    public final long getItemId(int paramInt) {
        return paramInt;
    }

    public final Object getItem(int paramInt) {
        return getLocation(paramInt);
    }

    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {

        // A new row is inflated for every position without reusing convertView, and the view
        // fields below always refer to the row built last.
        paramView = LayoutInflater.from(context).inflate(R.layout.my_normal_location_manage_item, null);

        if (paramView != null) {
            nameView = ((TextView) paramView.findViewById(R.id.suggestName));
            addressView = ((TextView) paramView.findViewById(R.id.suggestAddr));
            selectView = ((TextView) paramView.findViewById(R.id.normal_location_selet_button));
            detailView = ((TextView) paramView.findViewById(R.id.normal_location_detail_button));
        }
        String poiName = ((PoiDetail) items.get(paramInt)).getName().toString();
        nameView.setText(poiName);

        String poiAddress = ((PoiDetail) items.get(paramInt)).getAddress();
        if (!AppUtil2.isEmpty(poiAddress))
            addressView.setText(poiAddress);
        else
            addressView.setVisibility(View.GONE);

        if (fromLocation) {
            selectView.setTag(this.items.get(paramInt));
        } else {
            selectView.setTag(Integer.valueOf(paramInt));
        }
        // setCallback must have run before any select tap, since onClick calls the callback
        // directly.
        selectView.setOnClickListener(this);
        detailView.setOnClickListener(new OpenMapClickListener(this, paramInt));
        return paramView;
    }

    public final void onClick(View paramView) {
        switch (paramView.getId()) {
            case R.id.normal_location_selet_button:
                callback.onSetClickListener(paramView);
                break;
        }
        return;
    }

    public final void setCallback(LocationSelectListener paramILocationFetcher) {
        callback = paramILocationFetcher;
    }
}
