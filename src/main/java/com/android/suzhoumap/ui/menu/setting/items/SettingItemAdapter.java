/*
 * Adapts a raw-typed list of MessageInfo objects to list rows, each showing the item's title and
 * push time in a setting_item2 layout. Every element must be a MessageInfo, or getItemAt and
 * getView throw ClassCastException. A null list is reported as zero rows.
 */
package com.android.suzhoumap.ui.menu.setting.items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.info.model.MessageInfo;

import java.util.List;

public final class SettingItemAdapter extends BaseAdapter
{
	private LayoutInflater inflater;
	
	private List items;
	
	public SettingItemAdapter(List itemList, Context context)
	{
		super();
		this.items = itemList;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * When a list is already held, the new items are added to it in place, so the list given to
	 * the constructor must be mutable. When none is held, the argument list is adopted as is.
	 * Callers must call notifyDataSetChanged afterwards.
	 */
	public void appendItems(List items)
	{
		if(this.items == null)
		{
			this.items = items;
		}
		else
		{
			this.items.addAll(items);
		}
	}
	
	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	public MessageInfo getItemAt(int position)
	{
		return (MessageInfo)items.get(position);
	}
	
	@Override
	public Object getItem(int position)
	{
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused; only a missing row is inflated, with no parent, so the list's
		// layout params are not applied at inflate time.
		if (convertView == null)
		{
			convertView = inflater.inflate(R.layout.setting_item2, null);
		}

		TextView itemName = (TextView) convertView
				.findViewById(R.id.topMenuTitle);
		TextView itemValue = (TextView) convertView
				.findViewById(R.id.itemValue);
		MessageInfo item = (MessageInfo)items.get(position);
		
		itemName.setText(item.getTitle());
		itemValue.setText(item.getPushTime());
		return convertView;
	}
}
