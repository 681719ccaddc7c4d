/*
 * Starts PushService whenever any broadcast reaches this receiver, whatever its action, and passes
 * the service no extras.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PushRegistrationReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent startServiceIntent = new Intent(context, PushService.class);
		context.startService(startServiceIntent);
	}

}
