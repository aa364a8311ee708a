/*
 * Drives a three-row list in which each row is a titled panel with its own inner adapter. Row 0
 * lists history records and row 1 lists nearby stations, both through RecordAdapter. Row 2 shows
 * nearby lines in a grid through NearbyLineAdapter. Callers push data through the three setters,
 * which store it in package fields that the inner adapters read directly, then refresh any inner
 * adapter that already exists. Item clicks from every inner list or grid come back to onItemClick,
 * where the adapter type decides which tag goes to the click handler.
 */
package com.android.suzhoumap.ui.bus.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.bus.model.LineDetail;
import com.android.suzhoumap.logic.bus.model.LineList;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.bus.LocationListener2;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.List;

public final class BusNearbyAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, WrapperListAdapter {
    /**
     * Row titles; their count fixes getCount at 3, and each index selects the panel kind in
     * getView.
     */
    private String[] tabTitles = {"历史记录", "周边站点", "周边线路"};
    private RecordAdapter nearbyStationAdapter;
    RecordAdapter historyAdapter;
    private NearbyLineAdapter nearbyLineAdapter;
    /**
     * Holder of the row bound most recently, overwritten on each getView call;
     * HistoryClearListener uses its list view.
     */
    public PanelHolder panel;
    private LocationListener2 clickHandler;
    /**
     * These data fields are package-visible so the inner adapters and HistoryClearListener can
     * read them directly; a null value means not loaded yet, which keeps row 1's loading container
     * visible.
     */
    LineList nearbyStations;
    List historyRecords;
    public RelativeLayout nearbyLayout;
    private int screenHeight;
    private int titleBarHeight;
    private int tabHeight;
    /**
     * Set to 0 in the constructor and never changed in this class, so it subtracts nothing from
     * the list height.
     */
    private int extraHeight;
    LineList nearbyLines;
    View historyFooter = null;
    Context context;
    private int headerHeight;

    /**
     * paramInt1 to paramInt3 are stored as the screen, title bar and tab heights and are used only
     * in the panel-height sum in getView.
     */
    public BusNearbyAdapter(Context ctx, int paramInt1, int paramInt2, int paramInt3) {
        this.context = ctx;
        this.screenHeight = paramInt1;
        this.titleBarHeight = paramInt2;
        this.tabHeight = paramInt3;
        this.extraHeight = 0;
    }

    /**
     * Replaces the station data; the stations list is refreshed only if row 1 has been bound, and
     * otherwise reads the new data when first created.
     */
    public final void setNearbyStations(LineList paramFeatureList) {
        this.nearbyStations = paramFeatureList;
        if (this.nearbyStationAdapter != null) {
            this.nearbyStationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Footer visibility follows the same rule as in getView, shown only for a non-null, non-empty
     * list; the whole block is skipped before row 0 has been bound.
     */
    public final void setHistoryRecords(List paramList) {
        this.historyRecords = paramList;
        if (this.historyAdapter != null) {
            if (this.historyFooter != null) {
                if ((this.historyRecords != null) && (this.historyRecords.size() > 0)) {
                    this.historyFooter.setVisibility(View.VISIBLE);
                } else {
                    this.historyFooter.setVisibility(View.GONE);
                }
            }
            this.historyAdapter.notifyDataSetChanged();
        }
    }

    public final void setNearbyLines(LineList paramFeatureList) {
        this.nearbyLines = paramFeatureList;
        if (this.nearbyLineAdapter != null) {
            this.nearbyLineAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be set before any item click, since onItemClick calls it without a null check.
     */
    public final void setClickHandler(LocationListener2 l) {
        this.clickHandler = l;
    }

    @Override
    public final int getCount() {
        return this.tabTitles.length;
    }

    @Override
    public final Object getItem(int paramInt) {
        return Integer.valueOf(paramInt);
    }

    @Override
    public final long getItemId(int paramInt) {
        return paramInt;
    }

    @Override
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        // A new panel is inflated and measured once per new view; recycled views reuse the holder
        // stored as their tag.
        if (paramView == null) {
            this.panel = new PanelHolder(this);
            paramView = LayoutInflater.from(this.context).inflate(R.layout.nearby_tip_panel, null);
            this.panel.sectionTitle = ((TextView) paramView.findViewById(R.id.section_title));
            this.panel.arrowIcon = ((ImageView) paramView.findViewById(R.id.arrow_icon));
            this.panel.moreButton = ((ImageView) paramView.findViewById(R.id.more));
            this.panel.listView = ((ItemListView) paramView.findViewById(R.id.list_view));
            this.panel.gridView = ((GridView) paramView.findViewById(R.id.grid_view));
            this.panel.divider = paramView.findViewById(R.id.divider);
            this.panel.container = ((RelativeLayout) paramView.findViewById(R.id.container));
            this.panel.progressBar = ((ProgressBar) paramView.findViewById(R.id.progress_bar));
            this.panel.titleView = ((TextView) paramView.findViewById(R.id.empty_list_text_view));
            // Measured once per inflated panel and counted three times below, once for each
            // section header.
            headerHeight = NetworkUtil.getViewHeight(paramView.findViewById(R.id.section_header));
            // The list fills the space left below the bars and the three section headers
            int i = this.screenHeight - this.titleBarHeight - this.tabHeight - this.extraHeight - 3 * this.headerHeight - NetworkUtil.dipToPx(context, 82.0F);
            // Worked example: screen 1280, title bar 100, tab 80, header 60 and 82dp converting to
            // 164 give 1280-100-80-0-180-164 = 756 pixels, applied as the height of both list and
            // grid at full width (-1 is MATCH_PARENT).
            LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, i);
            this.panel.listView.setLayoutParams(localLayoutParams);
            this.panel.gridView.setLayoutParams(localLayoutParams);
            paramView.setTag(this.panel);
        } else {
            this.panel = ((PanelHolder) paramView.getTag());
        }
        this.panel.sectionTitle.setText(this.tabTitles[paramInt]);
        // Only the nearby-stations panel keeps the more button and container; the container (the
        // loading row) shows until nearby stations arrive. The button is made visible only once a
        // current location exists.
        if (paramInt != 1) {
            this.panel.moreButton.setVisibility(View.GONE);
            this.panel.container.setVisibility(View.GONE);
        } else {
            this.panel.container.setVisibility(this.nearbyStations == null ? View.VISIBLE : View.GONE);
            if (AppDroid.getInstance().currentLocation != null) {
                this.panel.moreButton.setVisibility(View.VISIBLE);
            }
        }
        if (paramInt == 1) {
            this.nearbyLayout = this.panel.container;
            this.panel.listView.setVisibility(View.VISIBLE);
            this.panel.gridView.setVisibility(View.GONE);
            // A new inner adapter is created on every bind, so the field points at the one
            // attached to the current row 1 list, which setNearbyStations then refreshes.
            this.nearbyStationAdapter = new RecordAdapter(this, paramInt);
            this.panel.listView.setAdapter(this.nearbyStationAdapter);
            this.panel.moreButton.setOnClickListener(new StationMapClickListener(this));
        } else if (paramInt == 2) {
            this.panel.listView.setVisibility(View.GONE);
            this.panel.gridView.setVisibility(View.VISIBLE);
            this.nearbyLineAdapter = new NearbyLineAdapter(this);
            this.panel.gridView.setAdapter(this.nearbyLineAdapter);
        } else if (paramInt == 0) {
            this.panel.listView.setVisibility(View.VISIBLE);
            this.panel.gridView.setVisibility(View.GONE);
            this.historyAdapter = new RecordAdapter(this, paramInt);
            // A recycled row-0 list may already hold the footer, so the footer is added only once
            // per list, and before setAdapter, which older Android versions require for footers.
            if (this.panel.listView.getFooterViewsCount() == 0) {
                this.historyFooter = LayoutInflater.from(this.context).inflate(R.layout.history_clear_view, null);
                ((Button) this.historyFooter.findViewById(R.id.history_clear)).setOnClickListener(new HistoryClearListener(this));
                this.historyFooter = historyFooter;
                this.panel.listView.addFooterView(this.historyFooter);
                this.historyFooter.setVisibility(View.GONE);
            }
            if (this.historyFooter != null) {
                if ((this.historyRecords != null) && (this.historyRecords.size() > 0)) {
                    this.historyFooter.setVisibility(View.VISIBLE);
                } else {
                    this.historyFooter.setVisibility(View.GONE);
                }
            }
            this.panel.listView.setAdapter(this.historyAdapter);
        }
        // Both views get this object as listener, so clicks from every panel are dispatched by
        // onItemClick.
        this.panel.listView.setOnItemClickListener(this);
        this.panel.gridView.setOnItemClickListener(this);
        return paramView;
    }

    @Override
    public final ListAdapter getWrappedAdapter() {
        return this;
    }

    @Override
    public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        Object localObject;
        // Row 2's grid is the only place NearbyLineAdapter is attached, so its items go out tagged
        // LineNearby.
        if ((paramAdapterView.getAdapter() instanceof NearbyLineAdapter)) {
            localObject = (NearbyLineAdapter) paramAdapterView.getAdapter();
            Object localObject1 = ((NearbyLineAdapter) localObject).getItem(paramInt);
            if ((localObject1 instanceof LineDetail)) {
                this.clickHandler.onItemSelected("LineNearby", localObject1);
            }
        } else {
            // Once a footer is added, the ListView wraps its adapter in HeaderViewListAdapter, so
            // the history list must be unwrapped to reach RecordAdapter; no headers are added, so
            // the position equals the inner index.
            if ((paramAdapterView.getAdapter() instanceof HeaderViewListAdapter)) {
                localObject = (RecordAdapter) ((HeaderViewListAdapter) paramAdapterView.getAdapter()).getWrappedAdapter();
            } else {
                localObject = (RecordAdapter) paramAdapterView.getAdapter();
            }
            Object localObject1 = ((RecordAdapter) localObject).getItem(paramInt);
            // Row 1 returns LineDetail items and row 0 returns Stand items, so the element type
            // picks StationNearby or History; other objects are ignored.
            if ((localObject1 instanceof LineDetail)) {
                this.clickHandler.onItemSelected("StationNearby", localObject1);
            } else if ((localObject1 instanceof Stand)) {
                this.clickHandler.onItemSelected("History", localObject1);
            }
        }
    }
}
