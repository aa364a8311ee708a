/*
 * Backs a list of tags, each row showing a tag's name and an icon. The icon is not loaded from a
 * URL: the tag's image string is used, through reflection, as the name of a drawable resource
 * field. Rows are inflated once and then reused through convertView.
 */
package com.android.suzhoumap.ui.cmmusic.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.common.log.ErrorLogger;
import com.cmsc.cmmusic.common.data.TagInfo;

import java.lang.reflect.Field;
import java.util.List;

public final class TagAdapter extends BaseAdapter {
    /**
     * 数据源
     */
    private List items;
	/**
	 * Built from the constructor's context and used to inflate every new row.
	 */
	private LayoutInflater inflater;
	
	/**
     * 图片资源类，按名称反射取图片ID
     */
    private Class iconClass;

	@Override
	public final Object getItem(int position) {
	    return getItemAt(position);
    }
	
	public TagAdapter(List items2, Context context)
	{
		this.items = items2;
        inflater = LayoutInflater.from(context);
        iconClass = R.drawable.class;
    }

	public final void setItems(List items2)
	{
		this.items=items2;
	}
	
	@Override
    public final int getCount() {
	    // A null list is shown as an empty list rather than failing.
	    if (items != null) {
	        return items.size();
	    }
	    return 0;
    }

	public final TagInfo getItemAt(int position) {
        // Every item must be a TagInfo, or this cast throws.
        return (TagInfo) items.get(position);
    }

	@Override
    public final long getItemId(int position) {
	    // The id is just the position, so it changes when the list changes.
	    return position;
    }

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
	    View view = convertView;
	    
	    // A recycled row is reused as is, so every field in it must be set again below.
	    if (view == null) {
	        view = inflater.inflate(R.layout.adapter_tag_item, null);
	    }
	    
	    // 颜色图标
	    ImageView colorImg = (ImageView) view.findViewById(R.id.colorImg);
	    TextView txtName = (TextView) view.findViewById(R.id.txtName);

	    TagInfo info = (TagInfo) items.get(position);
	    txtName.setText(info.getName());

	    try {
	        // getImgUrl() is used as the name of a static R.drawable field, so getInt(null) reads
	        // its id. If the name is unknown, the error is logged and the row shows no image.
	        Field field = iconClass.getDeclaredField(info.getImgUrl());
            int id = field.getInt(null);
	        colorImg.setImageResource(id);
	    } catch (Exception e1) {
	        // Clearing the image stops a recycled row from keeping the previous tag's icon.
	        colorImg.setImageDrawable(null);
	        ErrorLogger.logError(e1);
	    }
	    return view;
    }
}
