/*
 * Keeps the push service's binder in a static field, so that static calls from the game can queue
 * notifications on it. A push made while no binder is kept does nothing.
 */
package org.cocos2dx.lib;

import android.content.ComponentName;
import android.os.IBinder;

import com.obvifen.pushservice.QdPushService;

/**
 * Hands the game's notification requests to the bound push service.
 */
public class NotificationHelper {
	private static QdPushService.PushBinder sService = null;

	/**
	 * A null service clears the one kept.
	 */
	public static void setNotificationService(ComponentName name, IBinder service) {
		// The cast holds only for a binder from a service in the same process, because Android
		// hands a local Binder to the client as the same object.
		sService = (QdPushService.PushBinder) service;
	}

	public static void setForegroundProcName(String procName) {
		sService.setForegroundProcName(procName);
	}

	public static void unbindService() {
		sService = null;
	}

	/**
	 * Called by the game: shows the notification after delaySeconds, unless no service is bound.
	 */
	public static void pushNotification(int id, String title, String message, int delaySeconds) {
		if (sService != null) {
			sService.pushNotification(id, title, message, delaySeconds);
		}
	}
}
