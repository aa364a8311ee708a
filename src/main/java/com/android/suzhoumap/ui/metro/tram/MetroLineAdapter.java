/*
 * Shows metro line Sections by name, one metro_line row each, for MetroLineSlidingFragment's line
 * list.
 */
package com.android.suzhoumap.ui.metro.tram;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.metro.model.Section;

import java.util.List;

public final class MetroLineAdapter extends BaseAdapter
{
  final MetroLineSlidingFragment owner;
  /**
   * Null until setLines is first called; getCount reports zero meanwhile, so no row is requested.
   */
  private List lines = null;
  private Context context;

  public MetroLineAdapter(MetroLineSlidingFragment paramMetroLineSlidingFragment, Context paramContext)
  {
    this.owner = paramMetroLineSlidingFragment;
    this.context = paramContext;
  }

  /**
   * Replaces the list and calls notifyDataSetChanged so the ListView rebinds every row.
   */
  public final void setLines(List paramList)
  {
    this.lines = paramList;
    notifyDataSetChanged();
  }

  public final int getCount()
  {
    int i;
    if (this.lines == null)
      i = 0;
    else
      i = this.lines.size();
    return i;
  }

  public final Object getItem(int paramInt)
  {
    return this.lines.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    // A recycled row is reused as is, since the name text is its only content and is rewritten
    // below.
    if (localView == null)
      localView = LayoutInflater.from(this.context).inflate(R.layout.metro_line, null);
    ((TextView)localView.findViewById(R.id.metro_line_view)).setText(((Section)this.lines.get(paramInt)).getName());
    return localView;
  }
}
