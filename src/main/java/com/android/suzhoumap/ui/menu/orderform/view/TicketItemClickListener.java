/*
 * Passes the ticket bound to one row's share button to the adapter's CouponShareListener, so that
 * listener must be set before any click because it is used without a null check.
 */
package com.android.suzhoumap.ui.menu.orderform.view;

import android.view.View;

import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;

final class TicketItemClickListener implements View.OnClickListener{
	final TicketListAdapter owner;
	   private final TaxiTicket ticket; 
	TicketItemClickListener(final TicketListAdapter owner,TaxiTicket ticket){
		this.owner = owner;
		this.ticket =ticket;
	}
		@Override
	    public final void onClick(final View view) {
			  owner.listener.shareCoupon(this.ticket);
	            
	        }
	  
}
