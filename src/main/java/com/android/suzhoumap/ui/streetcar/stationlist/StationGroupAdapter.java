/*
 * Binds the tram station list. Each station row shows its name, shows a second text only for
 * transfer stations, and holds a nested ListView of arrivals. One ArrivalAdapter per position is
 * kept in a SparseArray and reused when that position is bound again: its data is refreshed, and
 * it is reattached only when the recycled row shows another adapter. After each attach, the nested
 * list is sized from its children so it can sit inside the outer row. The price view's tag carries
 * the position for StationGroupClickListener.
 */
package com.android.suzhoumap.ui.streetcar.stationlist;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.subway.model.TransferStand;
import com.android.suzhoumap.util.NetworkUtil;

import java.util.List;

/**
 * 有轨电车站点列表
 */
public final class StationGroupAdapter extends BaseAdapter
{

	boolean expanded = false;
	List<TransferStand> stations;
	Context context;
	private ChildHolder holder;
    /**
     * Maps a row position to its ArrivalAdapter, so each station keeps one adapter while the outer
     * list recycles row views.
     */
    private SparseArray adapters = new SparseArray();
    
    public StationGroupAdapter(Context context, List<TransferStand> stationList)
    {
      this.context = context;
      this.stations = stationList;
    }
    
    public int getCount()
    {
    	return this.stations != null ? this.stations.size() : 0;
    }

    public Object getItem(int groupPosition)
    {
    	return groupPosition;
    }

    public long getItemId(int groupPosition)
    {
    	return groupPosition;
    }


    public View getView(int position, View view, ViewGroup parent)
    {
      if (view == null)
      {
        this.holder = new ChildHolder(this);
        LayoutInflater mInflater = LayoutInflater.from(this.context);
        view = mInflater.inflate(R.layout.list_item_tram_station, null);
        this.holder.timeView = ((TextView)view.findViewById(R.id.recurrent_station_name));
        this.holder.nameView = ((TextView)view.findViewById(R.id.recurrent_station_time));
        this.holder.priceView = ((TextView)view.findViewById(R.id.recurrent_station_price));
        this.holder.listView = ((ListView)view.findViewById(R.id.recurrent_list));
        view.setTag(this.holder);
      }
      else
      {
        this.holder = ((ChildHolder)view.getTag());
      }
      if(stations.get(position).isTransfer()){
    	  this.holder.nameView.setVisibility(View.VISIBLE);
      } else {
    	  this.holder.nameView.setVisibility(View.GONE);
      }
      
      this.holder.timeView.setText(stations.get(position).getName());

      // An existing adapter gets the station's current id and lines and is refreshed. It is
      // reattached only when this recycled row's list shows another station's adapter.
      if (this.adapters.get(position) != null)
      {
         stations.get(position).getName();
         ((ArrivalAdapter)this.adapters.get(position)).updateData(stations.get(position).getId(), stations.get(position).getLines());
         ((ArrivalAdapter)this.adapters.get(position)).notifyDataSetChanged();
         if (this.holder.listView.getAdapter() != this.adapters.get(position))
         {
            this.holder.listView.setAdapter((ArrivalAdapter)this.adapters.get(position));
            NetworkUtil.setListViewHeightBasedOnChildren(this.holder.listView);
         }
      }
      else
      {
    	  // The id goes in as the value matched against stand ids and the name as the destination
    	  // text.
    	  ArrivalAdapter adapter = new ArrivalAdapter(this, this.context, stations.get(position).getId(), stations.get(position).getName(), stations.get(position).getLines(), this.holder.listView);
    	  this.holder.listView.setAdapter(adapter);
    	  new NetworkUtil();
    	  // The nested list height is set from its children right after an adapter is attached.
    	  NetworkUtil.setListViewHeightBasedOnChildren(this.holder.listView);
    	  this.adapters.put(position, adapter);
      }

      // StationGroupClickListener reads this Integer tag back as the station's position.
      this.holder.priceView.setTag(Integer.valueOf(position));
      this.holder.priceView.setOnClickListener(new StationGroupClickListener(this));

      return view;
    }
}
