/*
 * One click handler shared by every row of ViolationItemAdapter, told apart by view id: a click on
 * a photo copies the shown bitmap and passes it with its file name to the adapter's saveListener,
 * and a click on a row's expandable layout toggles that row's photo between shown and hidden,
 * swapping the arrow icon to match.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.graphics.Bitmap;
import android.view.View;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.violation.model.ViolationRecord;

final class ItemClickListener implements View.OnClickListener {

	final ViolationItemAdapter adapter;
	/**
	 * 车辆信息行适配器
	 */
	ItemClickListener(ViolationItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	/**
	 * 违章车辆图片单击处理器，把图片交给保存回调
	 * 行展开图标单击处理器，用于行折叠与展开
	 */
	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.car_photo_image_view:
			int position = (Integer) view.getTag();
			// The view's drawing cache is enabled only around the createBitmap copy, and the copy
			// is what gets handed on.
			view.setDrawingCacheEnabled(true);
			Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
			view.setDrawingCacheEnabled(false);
			
			String imageUrl = ((ViolationRecord) adapter.items.get(position)).getPhoto();
			// Without a photo URL nothing is saved; saveListener must have been set through
			// setSaveListener before a photo with a URL is clicked.
			if (imageUrl != null) {
				String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
				adapter.saveListener.save(bitmap, fileName);
			}
			break;
		case R.id.expandable_layout:
			// getView tags the expandable layout with the row's ItemViewHolder, so the toggle
			// reaches the photo and arrow of the clicked row.
			ItemViewHolder holder = (ItemViewHolder) view.getTag();
			// A visible photo counts as expanded: it is hidden and show_arrow is set; otherwise
			// the photo is shown and hide_arrow is set.
			if (holder.photoView.getVisibility() == View.VISIBLE) {
				holder.photoView.setVisibility(View.GONE);
				holder.arrowIcon.setImageDrawable(
						adapter.context.getResources().getDrawable(R.drawable.show_arrow));
			} else {
				holder.photoView.setVisibility(View.VISIBLE);
				holder.arrowIcon.setImageDrawable(adapter.context.getResources()
						.getDrawable(R.drawable.hide_arrow));
			}
			break;
		}
		
	}
}
