/*
 * Handles taps on the favourites gallery. With an empty service list, it restores the views saved
 * on the activity's overlay stack and opens NewMyFavoriteActivity with from_where 2. Otherwise it
 * reads the tapped Stand, whose phone field selects the refresh. "0" starts a BusRealtimeTask for
 * its lines and "1" starts a BikeInfoTask for its id. The task writes its result into the views of
 * the item's ViewHolder.
 */
package com.android.suzhoumap.ui.main;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.main.library.ViewHolder;
import com.android.suzhoumap.ui.main.realtime.BikeInfoTask;
import com.android.suzhoumap.ui.main.realtime.BusRealtimeTask;
import com.android.suzhoumap.ui.menu.favorite.NewMyFavoriteActivity;
import com.android.suzhoumap.util.PrefsAccessor;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class FavoriteItemClickListener implements AdapterView.OnItemClickListener {
    final SlidingMainActivity shm;

    FavoriteItemClickListener(SlidingMainActivity activity) {
        this.shm = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // An empty list means there is no favourite to refresh, so the tap instead leads to adding
        // favourites.
        if(this.shm.serviceList == null || this.shm.serviceList.size() == 0) {
            // Restore the visibility of the views saved on the overlay stack
            HashMap visibilities = (HashMap)this.shm.overlayStack.poll();
            if(visibilities != null) {
                Iterator iterator = visibilities.keySet().iterator();

                while(iterator.hasNext()) {
                    View savedView = (View)iterator.next();
                    // Each saved value is the visibility the view had before the overlay was
                    // shown, stored boxed as an Integer.
                    savedView.setVisibility(((Integer)visibilities.get(savedView)).intValue());
                }

                // The visited mark is written only once the last saved overlay has been consumed.
                if(this.shm.overlayStack.size() == 0) {
                    PrefsAccessor.getPrefs().markVersionVisited("SlidingMainActivity");
                }
            }

            Intent intent = new Intent(this.shm, NewMyFavoriteActivity.class);
            intent.putExtra("from_where", 2);
            this.shm.startActivity(intent);
        } else if(this.shm.serviceList != null && this.shm.serviceList.size() > 0 && view != null) {
            ViewHolder holder = (ViewHolder)view.getTag();
            // Any phone value other than "0" or "1" starts no task; position must be a valid index
            // into serviceList.
            if("0".equals(((Stand)this.shm.serviceList.get(position)).getPhone())){
    			List<Line> lines = ((Stand)this.shm.serviceList.get(position)).getBikes();
    			StringBuilder builder = new StringBuilder();
    			Iterator lineIterator = lines.iterator();
    			while(lineIterator.hasNext()) {
    				// The task matches the reply's line guids, which favourites keep as startName.
    				String lineName = ((Line)lineIterator.next()).getStartName();
        			builder.append(lineName.subSequence(0, lineName.length()) + "/");
        		}
    			// With no lines the builder stays empty and no bus task is started.
    			if(builder.toString().length() > 0) {
    				// Drops the trailing separator, so lines A and B give "A/B/" and then "A/B".
    				String lineNames = builder.toString().substring(0, builder.toString().length() - 1);
		    		// Task arguments are, in order: scode, joined line names, sguid, regionId.
		    		new BusRealtimeTask(holder.contentProgress, holder.loadingProgress, holder.statusView, holder.priceView).execute(new String[]{((Stand)this.shm.serviceList.get(position)).getType(), lineNames, 
		        			((Stand)this.shm.serviceList.get(position)).getDistrict(), ((Stand)this.shm.serviceList.get(position)).getImageUrl()});
		    	}
        	}else if("1".equals(((Stand)this.shm.serviceList.get(position)).getPhone())) {
            	// The bike task needs only the stand id.
            	new BikeInfoTask(holder.contentProgress, holder.loadingProgress, holder.leftText, holder.rightText).execute(new String[]{((Stand)this.shm.serviceList.get(position)).getId()});
            }
        }
    }
}
