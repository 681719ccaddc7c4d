/*
 * Turns a pushed message into a system notification that brings ShushanMainActivity forward when
 * tapped, as a subclass of QdPushService.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;

import com.obvifen.pushservice.QdPushService;

public class PushService extends QdPushService {

	@Override
	protected void popNotificationNow(int id, String title, String message)
	{
		Notification notification = new Notification();
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults = Notification.DEFAULT_ALL;
		notification.icon = R.drawable.icon;
		notification.when = System.currentTimeMillis();
		
		Intent i = new Intent(this, ShushanMainActivity.class);
		// SINGLE_TOP reuses the activity when it is already on top instead of stacking a new copy.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pIntent = PendingIntent.getActivity(this, 0, i, 0);
		notification.setLatestEventInfo(this, title, message, pIntent);
		// Posting again with the same id replaces the earlier notification rather than adding
		// another.
		getNotificationManager().notify(id, notification);
	}
	
}
