/*
 * Lists taxi tickets and picks a row layout from each ticket's usedStatus: 1909 rows use
 * coupon_row with a share button, 1907 rows use coupon_row_used, and 1906 rows use
 * coupon_row_expired. Each layout's holder is stored on the row as a tag keyed by that layout's
 * id, so a recycled row is reused only when it already carries the holder for the layout it needs.
 * Codes are shown split into groups of three, dates use the yyyy-MM-dd pattern, and share clicks
 * go through TicketItemClickListener to the listener set with setListener.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.suzhoumap.R;
import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;
import com.android.suzhoumap.ui.menu.orderform.CouponShareListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class TicketListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<TaxiTicket> items;
	CouponShareListener listener;
	/**
	 * One instance is shared by every row; SimpleDateFormat is not thread-safe, and here it is
	 * used only from getView on the UI thread.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public TicketListAdapter(final Context context,
			final List<TaxiTicket> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public final void setItems(final List<TaxiTicket> data) {
		this.items = data;
	}

	public final void setListener(final CouponShareListener listener) {
		this.listener = listener;
	}

	/**
	 * A null list gives a count of zero, so the list view asks for no rows.
	 */
	public final int getCount() {
		return this.items != null ? this.items.size() : 0;
	}

	public final Object getItem(final int position) {

		return this.items.get(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		final TaxiTicket ticket = this.items.get(position);
		ExpiredTicketHolder expiredHolder;
		UsedTicketHolder usedHolder;
		ActiveTicketHolder activeHolder;
		if (ticket.getUsedStatus() == 1909) { // 有效
			// A recycled row built for a different layout has no tag under this key, so a fresh
			// coupon_row is inflated instead of reusing it.
			if (convertView == null || convertView.getTag(R.layout.coupon_row) == null) {
				activeHolder = new ActiveTicketHolder(this);
				convertView = this.inflater.inflate(R.layout.coupon_row, null);
				activeHolder.titleView = (TextView) convertView.findViewById(R.id.quan_code);
				activeHolder.timeView = (TextView) convertView.findViewById(R.id.quan_time);
				activeHolder.actionButton = (Button) convertView.findViewById(R.id.share);
				activeHolder.sourceView = ((TextView) convertView.findViewById(R.id.quan_from));
				convertView.setTag(R.layout.coupon_row, activeHolder);
			}
			else {
				activeHolder = (ActiveTicketHolder) convertView
						.getTag(R.layout.coupon_row);
			}
			// Splits the code into the first three characters, the next three and the remainder,
			// so "123456789" becomes "123 456 789". A code shorter than six characters, such as
			// "12345", makes substring(3, 6) throw, and the raw code is shown instead.
			try {
				StringBuffer code = new StringBuffer();
				code.append(ticket.getCode().substring(0, 3)).append(" ");
				code.append(ticket.getCode().substring(3, 6)).append(" ");
				code.append(ticket.getCode().substring(6));
				activeHolder.titleView.setText(code.toString());
			}
			catch (Exception e) {
				e.printStackTrace();
				activeHolder.titleView.setText(ticket.getCode());
			}
			// Active rows show the end date, like expired rows, while used rows show the used
			// date.
			activeHolder.timeView.setText(this.dateFormat.format(new Date(ticket
					.getEndDate())));

			// The source line is set when the channel is non-null and non-empty, and cleared otherwise.
			if (!"".equals(ticket.getChannel()) && ticket.getChannel() != null) {
				activeHolder.sourceView.setText("来源:" + ticket.getChannel());
			} else {
				activeHolder.sourceView.setText("");
			}

			// A new listener is attached on each bind because a recycled button would otherwise
			// keep sharing the ticket of the row it was first made for.
			activeHolder.actionButton.setOnClickListener(new TicketItemClickListener(this,ticket));
		}
		else if (ticket.getUsedStatus() == 1907) { // 已使用
			// Same tag check as above, keyed by coupon_row_used, so rows built from other layouts
			// are not reused here.
			if (convertView == null || convertView.getTag(R.layout.coupon_row_used) == null) {
				usedHolder = new UsedTicketHolder(this);
				convertView = this.inflater.inflate(R.layout.coupon_row_used, null);
				usedHolder.titleView = (TextView) convertView.findViewById(R.id.quan_code);
				usedHolder.timeView = (TextView) convertView.findViewById(R.id.expired_time);
				usedHolder.statusView = (TextView) convertView.findViewById(R.id.status);
				usedHolder.actionArea = (RelativeLayout) convertView.findViewById(R.id.quan_info);
				convertView.setTag(R.layout.coupon_row_used, usedHolder);
			} else {
				usedHolder = (UsedTicketHolder) convertView.getTag(R.layout.coupon_row_used);
			}
			try {
				StringBuffer code = new StringBuffer();
				code.append(ticket.getCode().substring(0, 3)).append(" ");
				code.append(ticket.getCode().substring(3, 6)).append(" ");
				code.append(ticket.getCode().substring(6));
				usedHolder.titleView.setText(code.toString());
			} catch (final Exception e) {
				e.printStackTrace();
				usedHolder.titleView.setText(ticket.getCode());
			}

			usedHolder.timeView.setText(this.dateFormat.format(new Date(ticket.getUsedDate())));
			usedHolder.statusView.setText("已用");
		}
		else if (ticket.getUsedStatus() == 1906) { // 过期

			if (convertView == null || convertView.getTag(R.layout.coupon_row_expired) == null) {
				expiredHolder = new ExpiredTicketHolder(this);
				convertView = this.inflater.inflate(R.layout.coupon_row_expired, null);
				expiredHolder.titleView = (TextView) convertView.findViewById(R.id.quan_code);
				expiredHolder.timeView = (TextView) convertView.findViewById(R.id.expired_time);
				expiredHolder.statusView = (TextView) convertView.findViewById(R.id.status);
				expiredHolder.actionArea = (RelativeLayout) convertView.findViewById(R.id.quan_info);
				convertView.setTag(R.layout.coupon_row_expired, expiredHolder);
			} else {
				expiredHolder = (ExpiredTicketHolder) convertView.getTag(R.layout.coupon_row_expired);
			}
			// Same grouping and fallback as in the 1909 branch.
			try {
				final StringBuffer code = new StringBuffer();
				code.append(ticket.getCode().substring(0, 3)).append(" ");
				code.append(ticket.getCode().substring(3, 6)).append(" ");
				code.append(ticket.getCode().substring(6));
				expiredHolder.titleView.setText(code.toString());
			} catch (final Exception e) {
				e.printStackTrace();
				expiredHolder.titleView.setText(ticket.getCode());
			}
			expiredHolder.timeView.setText(this.dateFormat.format(new Date(ticket.getEndDate())));
			expiredHolder.statusView.setText("过期");
		}

		return convertView;
	}
}
