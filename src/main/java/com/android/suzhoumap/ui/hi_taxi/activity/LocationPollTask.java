/*
 * Timer task that, each time it fires, sends a signed request whose taxiCard parameter is the
 * current order's description, through the activity's taxi controller with request code 21. It
 * reads the activity's fields at run time, so it uses whichever order is current when it fires. It
 * runs on the Timer's own thread, not the UI thread.
 */
package com.android.suzhoumap.ui.hi_taxi.activity;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.account.model.UserInfo;
import com.android.suzhoumap.logic.taxi.api.TaxiController;
import com.android.suzhoumap.logic.taxi.api.TaxiRequest;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimerTask;

import org.apache.http.message.BasicNameValuePair;

final class LocationPollTask extends TimerTask
{
  final TaxiLocationActivity activity;

  LocationPollTask(TaxiLocationActivity paramTaxiLocationActivity)
  {
    this.activity = paramTaxiLocationActivity;
  }

  public final void run()
  {
    TaxiController localTaxiController = this.activity.taxiLogic;
    UserInfo localUserInfo = this.activity.user;
    // taxiOrder must be set before the timer is scheduled, because it is dereferenced here on
    // every run.
    String str = this.activity.taxiOrder.getDescription();
    com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
    ArrayList localArrayList = new ArrayList();
    localArrayList.add(new BasicNameValuePair("taxiCard", str));
    HashMap localHashMap = new HashMap();
    localHashMap.put("url", AppUtil2.buildSignedUrl("http://api.citytaxi.example/cmcc139/taxiv2/location", localArrayList));
    new TaxiRequest().resend(localTaxiController, 21, localHashMap);
  }
}
