/*
 * Delays the game's notifications and shows each one when it falls due, provided the game's
 * process is not then in front. A client binds to the service and gets the one PushBinder. Through
 * it the client names the process to watch and queues notifications on a main-thread Handler. When
 * one is due, isForegroundProcRunning compares that name with the running processes. Only if the
 * process is behind does the subclass's popNotificationNow show it, usually through
 * getNotificationManager.
 */
package com.obvifen.pushservice;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import java.util.List;

/**
 * Shows the game's notifications when they fall due, unless the game's process is in front.
 */
public abstract class QdPushService extends Service {
	/**
	 * The Handler binds to the looper of the thread that builds the service, which is the main
	 * thread, so queued notifications run there one at a time.
	 */
	private final Handler mHandler = new Handler();
	private final PushBinder mBinder = new PushBinder();
	/**
	 * Stays null until a client sets it, and a null name never matches a process, so until then
	 * every due notification is shown.
	 */
	private String mForegroundProcName = null;

	public class PushBinder extends Binder {
		public void setForegroundProcName(String procName) {
			mForegroundProcName = procName;
		}

		public void pushNotification(final int id, final String title, final String message,
				int delaySeconds) {
			// Multiplying by 1000L keeps the delay in long, so a large delaySeconds can't overflow
			// int. A delay of 0 still goes through the queue and runs on a later pass of the
			// looper.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// The check runs when the notification is due, not when it was asked for. A
					// notification due while the game is in front is dropped, not put off.
					if (!isForegroundProcRunning()) {
						popNotificationNow(id, title, message);
					}
				}
			}, delaySeconds * 1000L);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private boolean isForegroundProcRunning() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can give null, and that is taken as the game not being in front.
		if (processes != null) {
			for (RunningAppProcessInfo info : processes) {
				if (info.processName.equals(mForegroundProcName)
						&& info.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					return true;
				}
			}
		}
		return false;
	}

	protected NotificationManager getNotificationManager() {
		return (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	protected abstract void popNotificationNow(int id, String title, String message);
}
