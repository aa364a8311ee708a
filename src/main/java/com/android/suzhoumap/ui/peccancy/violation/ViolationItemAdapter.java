/*
 * Adapter for the violation records of one vehicle: each row shows city, time, place, amount
 * marked as for reference only, details, status and an expandable photo. Photos come from the
 * ImageDiskCache by the file name at the end of the photo URL; a miss clears the image and starts
 * an ImageLoadTask that downloads, shows and caches it. One ItemClickListener serves all rows,
 * sending photo clicks to saveListener and toggling the photo through the holder tagged on each
 * row's expandable layout.
 */
package com.android.suzhoumap.ui.peccancy.violation;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.violation.model.ViolationInfo;
import com.android.suzhoumap.logic.violation.model.ViolationRecord;
import com.android.suzhoumap.ui.peccancy.cache.ImageDiskCache;

import java.util.List;

/**
 * 车辆信息行适配器
 */
public final class ViolationItemAdapter extends BaseAdapter {

	Context context;
	
	/**
	 * List of ViolationRecord; null until setItems, which getCount treats as zero rows.
	 */
	List items;
	
	/**
	 * Read by ItemClickListener on a photo click; must be set through setSaveListener before the
	 * first click on a photo that has a URL.
	 */
	ImageSaveCallback saveListener;
	
	private ViolationInfo queryRecord;
	
	private ImageDiskCache imageCache;
	
	/**
	 * 车辆信息行单击监听器
	 */
	View.OnClickListener clickListener = new ItemClickListener(this);
	
	/**
	 * 车辆信息适配器构造器
	 * 
	 * @param context 上下文
	 * @param queryRecord 查询结果对象
	 * @param imageCache 违章图片本地缓存器
	 */
	public ViolationItemAdapter(Context context, ViolationInfo queryRecord, ImageDiskCache imageCache) {
		super();
		this.context = context;
		this.queryRecord = queryRecord;
		this.imageCache = imageCache;
	}
	
	/**
	 * 设置item列表
	 * 
	 * @param items item列表
	 */
	public final void setItems(List items) {
		this.items = items;
		// Unlike the other adapters here, replacing the items refreshes the list at once.
		notifyDataSetChanged();
	}
	
	/**
	 * 设置图片保存回调监听器
	 * 
	 * @param saveListener 图片保存回调监听器
	 */
	public final void setSaveListener(ImageSaveCallback saveListener) {
		this.saveListener = saveListener;
	}
	
	/**
	 * 重写父类方法，返回项数
	 */
	@Override
	public final int getCount() {
		return items == null ? 0 : items.size();
	}

	/**
	 * 重写父类方法，返回项目
	 */
	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 重写父类方法，获取行id号
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	/**
	 * 重写父类方法，返回数据行列表视图
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ItemViewHolder holder = null;
		// A null convertView means there is no row to recycle, so a new one is inflated and its
		// child views are found once.
		if (convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.expandable_list_item, null);
			holder = new ItemViewHolder();
			holder.titleView = (TextView) view.findViewById(R.id.time_text_view);
			holder.placeView = (TextView) view.findViewById(R.id.address_value_text_view);
			holder.amountView = (TextView) view.findViewById(R.id.amount_value_text_view);
			holder.timeView = (TextView) view.findViewById(R.id.peccancy_time_text_view);
			holder.messageView = (TextView) view.findViewById(R.id.message_text_view);
			holder.photoView = (ImageView) view.findViewById(R.id.car_photo_image_view);
			holder.expandLayout = (RelativeLayout) view.findViewById(R.id.expandable_layout);
			holder.arrowIcon = (ImageView) view.findViewById(R.id.arrow_image_view);
			holder.addressView = (TextView) view.findViewById(R.id.peccancy_address_text_view);
			holder.statusView = (TextView) view.findViewById(R.id.peccancy_status_text_view);
			holder.dividerView = view.findViewById(R.id.divider_view);
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder) view.getTag();
		}
		
		String timeText = ((ViolationRecord) items.get(position)).getOccurTime();
		
		// Both tags are set on every bind so a recycled row gives the shared listener its current
		// position and holder.
		holder.photoView.setTag(position);
		holder.photoView.setOnClickListener(clickListener);
		holder.expandLayout.setTag(holder);
		holder.expandLayout.setOnClickListener(clickListener);
		holder.titleView.setText(((ViolationRecord) items.get(position)).getCityName());
		// Shows the first 16 characters of the occur time, so that text must be at least 16
		// characters long or substring throws.
		holder.timeView.setText(timeText.substring(0, 16));
		holder.placeView.setText(((ViolationRecord) items.get(position)).getOccurArea());
		holder.amountView.setText(
				((ViolationRecord) items.get(position)).getMoney() + "(仅供参考)");
		holder.addressView.setText(((ViolationRecord) items.get(position)).getInfo());
		holder.statusView.setText(((ViolationRecord) items.get(position)).getStatus());
		// Hidden on every bind because a recycled row may still show the last row's message; it is
		// shown again below when there is no URL, or by ImageLoadTask when the download fails.
		holder.messageView.setVisibility(View.GONE);
		
		String imageUrl = ((ViolationRecord) items.get(position)).getPhoto();
		// A null photo URL only shows the message; the ImageView is not changed in this branch.
		if (imageUrl != null) {
			// The same name rule as in ImageLoadTask and ItemClickListener, e.g.
			// ".../photos/55.jpg" gives "55.jpg", so lookups, saves and downloads agree on the
			// key.
			String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1);
			Bitmap b = imageCache.getBitmap(fileName);
			if (b != null) {
				holder.photoView.setImageBitmap(b);
			} else {
				// Cleared first so a recycled row does not keep showing the previous row's photo
				// while the download runs.
				holder.photoView.setImageDrawable(null);
				// A new task is started on each bind that misses the cache.
				new ImageLoadTask(holder.photoView, imageCache, holder.messageView)
						.execute(new String[] { imageUrl });
			}
		} else {
			holder.messageView.setVisibility(View.VISIBLE);
			holder.messageView.setText("未获取到图片，请稍后再试");
		}
		
		return view;
	}
}
