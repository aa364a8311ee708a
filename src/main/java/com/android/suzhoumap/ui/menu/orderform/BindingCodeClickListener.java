/*
 * Click handler that submits the code typed into an input field. When the field isn't empty it
 * shows a progress message on the activity, builds a signed URL carrying the activity's
 * currentGuid as "phone" and the typed text as "code", and passes it to a new TaxiTicketRequest
 * together with the activity's ticketRequest service. It keeps no state of its own beyond the
 * activity and the input it was built with.
 */
package com.android.suzhoumap.ui.menu.orderform;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.suzhoumap.AppDroid;
import com.android.suzhoumap.logic.taxi.request.TaxiTicketRequest;
import com.android.suzhoumap.logic.taxi.request.TaxiTicketService;
import com.android.suzhoumap.util.AppUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class BindingCodeClickListener implements View.OnClickListener {
	final  TaxiTicketActivity activity;
	// input for binding
    private final EditText codeInput;

    BindingCodeClickListener(final TaxiTicketActivity activity,final EditText codeInput) {
        this.activity = activity;
        this.codeInput = codeInput;
    }

    @Override
    public final void onClick(final View view) {
        final String guid = this.codeInput.getText().toString();
        // An empty field does nothing at all: no progress message appears and no request is sent.
        if (!TextUtils.isEmpty(guid)) {
            this.activity.showProgress(null, "正在添加, 请稍候...");
            TaxiTicketService request = this.activity.ticketRequest;
            // The variable names are swapped in meaning: phone holds the activity's currentGuid,
            // and guid holds the typed code.
            String phone = this.activity.currentGuid;
            com.umeng.a.b.a(AppDroid.getInstance().getApplicationContext(), "Interface", "Taxi");
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            HashMap<String, String> map = new HashMap<String, String>();
            params.add(new BasicNameValuePair("phone", phone));
            params.add(new BasicNameValuePair("code", guid));
            // buildSignedUrl receives both parameters, so they must be added to the list before
            // this call.
            map.put("url", AppUtil2.buildSignedUrl(
            		"http://api2.transit-service.example/cmcc139/activity/binding/code", params));
            // The signed URL travels in the map under the key "url"; the reply (79) goes to the
            // activity's ticket service, which posts 2152/2153 to the screen.
            new TaxiTicketRequest().resend(request, 79, map);
           
        }
    }
}
