package com.android.suzhoumap.ui.main;

import android.view.View;

import com.android.suzhoumap.logic.collect.model.Line;
import com.android.suzhoumap.logic.collect.model.Stand;
import com.android.suzhoumap.ui.main.library.ViewHolder;
import com.android.suzhoumap.ui.main.realtime.BikeInfoTask;
import com.android.suzhoumap.ui.main.realtime.BusRealtimeTask;

import java.util.Iterator;
import java.util.List;

/**
 * Runs the delayed load for one selected item. It records the item as initialSelection, shows the
 * loading indicator, then starts the realtime task matching the stop type.
 */
final class DelayedSelectionRunnable implements Runnable {
    private final View view;
    final DelayedSelectionListener parent;
    private final int position;

    DelayedSelectionRunnable(DelayedSelectionListener listener, View view, int position) {
        this.parent = listener;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        // A Gallery reports its first selection while measuring, before it has any child view.
        if (this.view == null) {
            return;
        }
        this.parent.shm.initialSelection = this.position;
        if(this.parent.shm.serviceList != null && this.parent.shm.serviceList.size() > 0 && this.view != null){
        	ViewHolder holder = (ViewHolder)this.view.getTag();
        	if("0".equals(((Stand)this.parent.shm.serviceList.get(this.position)).getPhone())) {
    			List<Line> lines = ((Stand)this.parent.shm.serviceList.get(this.position)).getBikes();
    			StringBuilder builder = new StringBuilder();
    			Iterator lineIterator = lines.iterator();
    			while(lineIterator.hasNext()) {
    				// The task matches the reply's line guids, which favourites keep as startName.
    				String lineName = ((Line)lineIterator.next()).getStartName();
        			// Same joining as the click handler: lines "1" and "2" give "1/2/", which is
        			// trimmed to "1/2" below.
        			builder.append(lineName.subSequence(0, lineName.length()) + "/");
        		}
    			// With no lines, no task is started, so the content is left as it is.
    			if(builder.toString().length() > 0) {
    				String lineNames = builder.toString().substring(0, builder.toString().length() - 1);
    				// 8 is View.GONE and 0 is View.VISIBLE: the content is hidden and the spinner shown
    				// just before the task starts.
    				holder.contentProgress.setVisibility(View.GONE);
    				holder.loadingProgress.setVisibility(View.VISIBLE);
		    		new BusRealtimeTask(holder.contentProgress, holder.loadingProgress, holder.statusView, holder.priceView).execute(new String[]{((Stand)this.parent.shm.serviceList.get(this.position)).getType(), lineNames, 
		        			((Stand)this.parent.shm.serviceList.get(this.position)).getDistrict(), ((Stand)this.parent.shm.serviceList.get(this.position)).getImageUrl()});
		    	}
        	}else if("1".equals(((Stand)this.parent.shm.serviceList.get(this.position)).getPhone())) {
        		holder.contentProgress.setVisibility(View.GONE);
        		holder.loadingProgress.setVisibility(View.VISIBLE);
            	new BikeInfoTask(holder.contentProgress, holder.loadingProgress, holder.leftText, holder.rightText).execute(new String[]{((Stand)this.parent.shm.serviceList.get(this.position)).getId()});
            }
        }

    }
}
