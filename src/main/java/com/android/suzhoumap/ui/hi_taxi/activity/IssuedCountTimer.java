/*
 * Two-minute timer tied to the order waiting screen. On each one-second tick it sends a signed
 * request carrying the order's taxiGuid through the activity's taxi controller. When the two
 * minutes end it cancels the activity's pollTask.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import android.os.CountDownTimer;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.api.TaxiRequest;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

final class IssuedCountTimer extends CountDownTimer
{
  final TaxiOrderWaitingActivity activity;

  public IssuedCountTimer(TaxiOrderWaitingActivity paramTaxiOrderWaitingActivity)
  {
    // 120000 ms in total with 1000 ms ticks gives roughly one onTick per second for two minutes
    // before onFinish.
    super(120000L, 1000L);
    this.activity = paramTaxiOrderWaitingActivity;
  }

  public final void onFinish()
  {
    this.activity.pollTask.cancel();
  }

  public final void onTick(long paramLong)
  {
    TaxiController localTaxiController = this.activity.taxiOrderService;
    String str = this.activity.taxiGuid;
    com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("orderGuid", str));
    HashMap localHashMap = new HashMap();
    // The guid goes in as the only signed parameter, and resend receives a map whose single entry
    // is this url.
    localHashMap.put("url", AppUtil2.buildSignedUrl("http://api.citytaxi.example/cmcc139/taxiv2/instruction/issuedCount", localArrayList));
    new TaxiRequest().resend(localTaxiController, 93, localHashMap);
  }
}
