/*
 * Lets the user search places by keyword and pick one, either as the common place for a given slot
 * or as the app's current location. Typing or pressing search restarts a 500 ms timer whose task
 * requests page 0 from PoiLogic on the UI thread, and the footer button requests later pages.
 * Replies reach onHandlerMessage, which replaces or extends the adapter's list. A tapped select
 * button calls back into onSetClickListener, which saves the choice, sets the result and closes
 * the screen; currentPage, totalPages, presenter and keywordEdit are shared with the helper
 * listener classes.
 */
package com.android.suzhoumap.ui.menu.normalstation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.location.BaiduLocator;
import com.android.suzhoumap.logic.location.GpsLocator;
import com.android.suzhoumap.logic.location.LocationResult;
import com.android.suzhoumap.logic.poi2.Poi;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiInfo;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.poi.PoiLogic;
import com.android.suzhoumap.logic.storage.model.CommonPlace;
import com.android.suzhoumap.logic.storage.place.CommonPlaceDao;
import com.android.suzhoumap.logic.storage.place.PlaceDao;
import com.android.suzhoumap.ui.basic.BasicActivity;
import com.android.suzhoumap.ui.menu.normalstation.adapter.LocationListAdapter;
import com.android.suzhoumap.util.AppUtil2;

import java.util.List;
import java.util.Objects;
import java.util.Timer;

/***************************************************
 * 名称：我的常驻站点设置
 **************************************************/
public class MyNormalStationSettingActivity extends BasicActivity implements
        View.OnClickListener, LocationSelectListener {

    private Button backButton, searchButton;
    /**
     * Slot being set, from the "pos" extra (0 if absent); saved on the CommonPlace as a string and
     * used to delete the old entry when modifying.
     */
    private int pos;
    private boolean isModify;
    /**
     * True picks the current location, false sets a common place; also decides the title and what
     * each select button's tag holds.
     */
    private boolean fromLocation;
    private TextView titleView;
    private LinearLayout headerLayout;
    EditText keywordEdit;
    private ListView listView;
    private LocationListAdapter adapter;
    /**
     * Debounce timer for searches; replaced on every scheduleSearch so only the last request
     * within 500 ms runs.
     */
    private Timer searchTimer;

    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_my_normal_location_manage);
        Intent intent = getIntent();
        pos = intent.getIntExtra("pos", 0);
        isModify = intent.getBooleanExtra("isModify", false);
        fromLocation = intent.getBooleanExtra("IntentFromLocation", false);
        headerLayout = ((LinearLayout) findViewById(R.id.header_layout_linearlayout));
        titleView = ((TextView) findViewById(R.id.titleTextView));
        if (fromLocation) {
            titleView.setText(getString(R.string.constant_str_title_location_for_usual_address_setting));
        } else {
            titleView.setText(getString(R.string.constant_str_title_usual_query_address_settting));
        }
        backButton = ((Button) findViewById(R.id.backButton));
        backButton.setOnClickListener(this);
        keywordEdit = ((EditText) findViewById(R.id.keyword_edittext));
        searchButton = ((Button) findViewById(R.id.search_button));
        listView = ((ListView) findViewById(R.id.common_location_listview));
        listView.setCacheColorHint(0);
        listView.setDivider(null);
        footerView = LayoutInflater.from(this).inflate(R.layout.message_footer, null);
        ((Button) footerView.findViewById(R.id.btn_more_layout)).setOnClickListener(new NextPageClickListener(this));
        listView.addFooterView(footerView);
        searchButton.setOnClickListener(this);
        keywordEdit.addTextChangedListener(new SearchTextWatcher(this));
        // Before any search the list shows the places stored in PlaceDao, the same store that
        // picked places are saved to.
        locations = PlaceDao.getInstance().getAllPlaces();
        adapter = new LocationListAdapter((this), locations, fromLocation);
        // The adapter invokes onSetClickListener for select taps, so the callback must be set
        // before any row can be tapped.
        adapter.setCallback(this);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Cancelling the pending task first means a burst of keystrokes yields one request, for the
     * text as it stands when the last 500 ms delay expires.
     */
    final void scheduleSearch() {
        if (searchTimer != null) {
            searchTimer.cancel();
            searchTimer.purge();
            searchTimer = null;
        }
        searchTimer = new Timer();
        searchTimer.schedule(new SearchTimerTask(this), 500L);
    }

    /**
     * Given this activity's handler, so replies arrive in onHandlerMessage; SearchRunnable skips
     * the search while this is still null.
     */
    PoiLogic presenter;
    /**
     * Total from the last search result, compared against multiples of 10 to show the footer and
     * against currentPage to allow another page.
     */
    int totalPages;
    private List locations;
    private View footerView;
    /**
     * Zero-based page of the latest request; SearchRunnable resets it to 0 and
     * NextPageClickListener increments it.
     */
    int currentPage = 0;


    @Override
    protected final void initLogic() {
        presenter = new PoiLogic();
        presenter.setHandler(getHandler());
    }

    public void onClick(View paramView) {
        switch (paramView.getId()) {
            default:
                return;
            case R.id.backButton:
                onBackPressed();
                break;
            case R.id.search_button:
                // Blank or whitespace-only input does nothing; otherwise the search still waits
                // out the 500 ms timer.
                String str = keywordEdit.getText().toString().trim();
                if (!AppUtil2.isEmpty(str)) {
                    hideKeyboard();
                    showProgress(null, getString(R.string.loading_hint_search));
                    scheduleSearch();
                }
                break;
        }
    }

    @Override
    protected final void onHandlerMessage(Message paramMessage) {
        super.onHandlerMessage(paramMessage);
        switch (paramMessage.what) {
            // POI search result
            case 2008:
                PoiSearchResult localPoiSearchResult = (PoiSearchResult) paramMessage.obj;
                totalPages = localPoiSearchResult.getTotal();
                locations = localPoiSearchResult.getPois();
                // A reply whose query no longer matches the text box is ignored, so a slow answer
                // for an earlier keyword cannot replace the list.
                if (localPoiSearchResult.getQuery().equals(keywordEdit.getText().toString())) {
                    if (currentPage == 0) {
                        adapter = new LocationListAdapter(
                                MyNormalStationSettingActivity.this, locations, fromLocation);
                        adapter.setCallback(this);
                        listView.setAdapter(adapter);
                        dismissProgress();
                        // The footer appears only when the total exceeds one page of 10; a total
                        // of 8 hides it, 25 shows it.
                        if (totalPages>10)
                        {
                            footerView.setVisibility(View.VISIBLE);
                         } else
                                {
                                    footerView.setVisibility(View.GONE);
                                }
                    } else if (currentPage != 0 && currentPage < totalPages) {
                        // Later pages are appended one by one to the adapter's list, which is the
                        // first page's list, so rows accumulate.
                        int i = 0;
                        while (true) {
                            if (i >= this.locations.size()) {
                                adapter.notifyDataSetChanged();
                                listView.invalidateViews();
                                // Scrolls to the last row of the previous page: currentPage 2
                                // selects index 19, the final row of page 1.
                                listView.setSelection(currentPage * 10 - 1);
                                dismissProgress();
                                // Shows the one-based page over the total; currentPage 1 with
                                // total 25 gives 第2 / 25页.
                                showToast("第" + (currentPage + 1) + " / " + totalPages + "页");
                                // The footer stays visible while (currentPage + 1) * 10 <
                                // totalPages. For example, currentPage 1 with totalPages 25 gives
                                // 20 < 25, so it stays visible.
                                if ((currentPage + 1) * 10 < totalPages) {
                                    footerView.setVisibility(View.VISIBLE);
                                    return;
                                }
                                footerView.setVisibility(View.GONE);
                                return;
                            }
                            adapter.addLocation((PoiDetail) locations.get(i));
                            i++;
                        }
                    }
                }
                break;
            // POI search failed
            case 2009:
                // A null obj is reported as a network error, any other obj as an empty result;
                // either way the progress dialog closes.
                if (paramMessage.obj == null) {
                    showToast(getString(R.string.toast_str_network_error));
                } else {
                    showToast(getString(R.string.toast_str_no_search_result));
                }
                dismissProgress();
                break;
        }
    }


    @Override
    public void onSetClickListener(View paramView) {
        if (!fromLocation) {
            // In common-place mode the adapter tagged the button with the row position, so the
            // PoiDetail is fetched by index.
            int i = (Integer) paramView.getTag();
            String locName = adapter.getLocation(i).getName();
            String locAddress = adapter.getLocation(i).getAddress();
            // The pick is also stored in PlaceDao, which fills the list the next time this screen
            // opens.
            PlaceDao.getInstance().save(adapter.getLocation(i));
            Intent intent = new Intent();
            intent.putExtra("locName", locName);
            intent.putExtra("locAddress", locAddress);
            this.setResult(RESULT_OK, intent);
            if (isModify) {
                // Deleting this slot's entry first lets the save below replace it rather than add
                // a second one for pos.
                CommonPlaceDao.getInstance().deleteByPos(String.valueOf(pos));
            }
            CommonPlace localCommonPlace = new CommonPlace();
            localCommonPlace.setName(adapter.getLocation(i).getName());
            localCommonPlace.setAddress(adapter.getLocation(i).getAddress());
            localCommonPlace.setLatitude(adapter.getLocation(i).getLatitude());
            localCommonPlace.setLongitude(adapter.getLocation(i).getLongitude());
            localCommonPlace.setPid(adapter.getLocation(i).getId());
            localCommonPlace.setPos(String.valueOf(pos));
            CommonPlaceDao.getInstance().save(localCommonPlace);
        } else {
            PoiDetail localPoiDetail = (PoiDetail) paramView.getTag();
            PlaceDao.getInstance().save(localPoiDetail);
            // In location mode the tag is the PoiDetail itself; it becomes an app-wide
            // LocationResult with coordinates, region code and a Poi, and both locators are then
            // stopped.
            LocationResult localLocationResult = new LocationResult();
            localLocationResult.setLongitude(localPoiDetail.getLongitude());
            localLocationResult.setLatitude(localPoiDetail.getLatitude());
            localLocationResult.setCode(localPoiDetail.getRegionId());
            Poi localPoi = new Poi(Objects.requireNonNull(new PoiInfo()));
            localPoi.setPoiName(localPoiDetail.getName());
            localPoi.setShortAddress(localPoiDetail.getAddress());
            localPoi.setPid(localPoiDetail.getId());
            localLocationResult.setPoi(localPoi);
            localLocationResult.setName(localPoiDetail.getName());
            AppDroid.getInstance().currentLocation = localLocationResult;
            BaiduLocator.getInstance().stop();
            GpsLocator.getInstance().stop();
            // No extras are returned here; the choice travels only through AppDroid's
            // currentLocation.
            this.setResult(RESULT_OK);
        }
        onBackPressed();
    }

}
