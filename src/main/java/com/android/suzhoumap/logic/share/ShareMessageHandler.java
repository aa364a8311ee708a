/*
 * Turns the outcome codes posted by ShareListener into short toasts using the owner's context: 1
 * for success, 2 for error and 3 for canceled. Any other code shows nothing.
 */
package com.android.suzhoumap.logic.share;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.android.suzhoumap.R;

final class ShareMessageHandler extends Handler
{
	final ShareManager owner;
	ShareMessageHandler(ShareManager owner)
	{
		this.owner = owner;
	}
	@Override
	public void handleMessage(Message msg) {
        // The base call runs first, and the toast follows only for the three known codes.
        super.handleMessage(msg);
		if(msg.what==1)
        {
            Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.share_success_message), Toast.LENGTH_SHORT).show();
        }
		else if(msg.what==2)
        {
            Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.share_error_message), Toast.LENGTH_SHORT).show();
        }
		else if(msg.what==3)
        {
            Toast.makeText(this.owner.context, this.owner.context.getResources().getString(R.string.share_canceled_message), Toast.LENGTH_SHORT).show();
        }
	}
	
}
