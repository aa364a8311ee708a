/*
 * Callback a ticket list uses to ask its host to share one TaxiTicket.
 */
package com.android.suzhoumap.ui.menu.orderform;

import com.android.suzhoumap.logic.taxi.model2.TaxiTicket;

public interface CouponShareListener {
	public void shareCoupon(TaxiTicket ticket);
}
