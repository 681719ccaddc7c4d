/*
 * Posts a status-bar notification for the push service base class. Each call builds a notification
 * that flashes the light, uses the default sound, vibration and lights, and clears itself when
 * tapped. A tap opens ShushanMainActivity.
 */
package com.obvifen.game;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.obvifen.lanlingwang.ucptwk.uc.R;
import com.obvifen.pushservice.QdPushService;

public class PushService extends QdPushService {
	@Override
	protected void popNotificationNow(int notifyId, String title, String description) {
		Notification notify = new Notification();
		notify.flags |= Notification.FLAG_SHOW_LIGHTS;
		notify.flags |= Notification.FLAG_AUTO_CANCEL;
		
		notify.defaults = Notification.DEFAULT_ALL;
		notify.icon = R.drawable.icon;
		notify.when = System.currentTimeMillis();
		
		Intent intent = new Intent(this, ShushanMainActivity.class);
		// SINGLE_TOP reuses the activity when it is already on top of its task instead of stacking
		// a second copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
		
		notify.setLatestEventInfo(this, title, description, pi);
		
		// Posting again with the same notifyId replaces the earlier notification that has that id.
		getNotificationManager().notify(notifyId,notify);
	}
}
