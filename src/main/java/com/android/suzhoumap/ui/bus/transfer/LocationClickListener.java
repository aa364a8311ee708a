/*
 * Handles a tap on a place in the picker. It hides the input panel, clears the search text, fills
 * the start or end field chosen by pickSide, and shows the main panel again. A null place puts
 * 我的位置 in the field, with the current position as its tag. A saved place puts in its name, with a
 * PoiDetail as its tag. Then, if the opposite field is already filled, the transfer search starts.
 */
package com.android.suzhoumap.ui.bus.transfer;

import android.view.View;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.poi2.PoiDetail;
import com.android.suzhoumap.logic.poi2.PoiSearchResult;
import com.android.suzhoumap.logic.storage.model.CommonPlace;
import com.android.suzhoumap.util.AppUtil2;

final class LocationClickListener implements View.OnClickListener
{
	final BusTransferActivity activity;
	private CommonPlace location;
	
	public LocationClickListener(BusTransferActivity activity, CommonPlace location)
	{
       this.activity = activity;
		this.location = location;
	}

	@Override
	public final void onClick(View v) 
	{
		activity.inputPanel.setVisibility(View.GONE);
		activity.searchInput.setText("");
 		// A null place stands for the device's current position; the text 我的位置 is set even when
 		// that position is null, and the tag is then null too.
 		if(this.location == null)
		{
			if(activity.pickSide == 0)
			{
				activity.startText.setText("我的位置");
				activity.startText.setTag(AppDroid.getInstance().currentLocation);
				// Clears the opposite field when it also reads 我的位置, so start and end never both
				// hold the current position; no transfer is started on this path.
				if("我的位置".equals(activity.endText.getText().toString().trim()))
				{
					activity.endText.setText("");
					activity.endText.setTag(null);
				}
			}
			else if(activity.pickSide == 1)
			{
				activity.endText.setText("我的位置");
				activity.endText.setTag(AppDroid.getInstance().currentLocation);
				if("我的位置".equals(activity.startText.getText().toString().trim()))
				{
					activity.startText.setText("");
					activity.startText.setTag(null);
				}
			}
			if(AppDroid.getInstance().currentLocation == null)
			{
				activity.showToast("暂时无法获取您的位置");
			}
		}
		else
		{
			// Copies the saved place's name, address and pid into a PoiDetail, which becomes the
			// field's tag.
			PoiDetail detail = new PoiDetail(new PoiSearchResult());
			detail.setName(this.location.getName());
			detail.setAddress(this.location.getAddress());
			detail.setId(this.location.getPid());
			if(activity.pickSide == 0)
			{
				activity.startText.setText(this.location.getName());
				activity.startText.setTag(detail);
				// Starts the search only when the opposite field has both non-blank text and a
				// tag; a pickSide other than 0 or 1 changes neither field, though the panels are
				// still swapped.
				if(!AppUtil2.isEmpty(activity.endText.getText().toString().trim()) && 
						activity.endText.getTag() != null )
				{
					activity.startTransfer();
				}
			}
			else if(activity.pickSide == 1)
			{
				activity.endText.setText(this.location.getName());
				activity.endText.setTag(detail);
				if(!AppUtil2.isEmpty(activity.startText.getText().toString().trim()) && 
						activity.startText.getTag() != null )
				{
					activity.startTransfer();
				}
			}
		}
		activity.mainPanel.setVisibility(View.VISIBLE);
	}
}
