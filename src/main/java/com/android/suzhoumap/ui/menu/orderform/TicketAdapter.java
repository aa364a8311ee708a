/*
 * List adapter over AuthDriverNameActivity's ticketItems. Each row shows a ticket's code and its
 * end date, and the row's use button is wired to a TicketClickListener for that position.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;

import java.text.SimpleDateFormat;
import java.util.Locale;

final class TicketAdapter extends BaseAdapter {
	final AuthDriverNameActivity activity;
	private Context context;
	/**
	 * Holds only the holder of the row currently being bound; each getView call overwrites it.
	 */
	private TicketViewHolder holder;

	public TicketAdapter(AuthDriverNameActivity activity,
			Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		return activity.ticketItems.size();
	}

	@Override
	public final Object getItem(int position) {
		// Returns the position boxed as an Integer, not the ticket; callers read the ticket from
		// ticketItems.
		return Integer.valueOf(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		// Rows are inflated once and their holder is stored in the view tag; a recycled row
		// fetches its holder from that tag.
		if (convertView == null) {
			holder = new TicketViewHolder(activity);
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.layout_theme_item, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.title_view);
			holder.dateView = (TextView) convertView.findViewById(R.id.time_view);
			holder.useButton = (TextView) convertView.findViewById(R.id.location_view);
			convertView.setTag(holder);
		} else {
			holder = (TicketViewHolder) convertView.getTag();
		}

		holder.titleView.setText(((TaxiTicket) activity.ticketItems.get(position)).getCode());

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// getEndDate is read as epoch milliseconds; DateFormat.format(Object) accepts the boxed
		// Long because it is a Number.
		holder.dateView.setText(df.format(Long.valueOf(((TaxiTicket) activity.ticketItems.get(position)).getEndDate())));

		// A new listener is attached on every bind, so a recycled row acts on its current position
		// and not on the row it showed before.
		holder.useButton.setOnClickListener(new TicketClickListener(this,
				position));

		return convertView;
	}
}
