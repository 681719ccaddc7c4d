/*
 * Tests the push path from NotificationHelper through PushService to the NotificationManager under
 * Robolectric's paused main looper. Time moves only through wait, so a delay can be checked a
 * second before and at its due time. The helpers gameProcess and wait are also used by
 * ShushanMainActivityTest. Further tests check that boot starts the service and that the battery
 * level reaches BatteryReceiver in percent.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import java.time.Duration;
import java.util.Collections;

import org.cocos2dx.lib.BatteryReceiver;
import org.cocos2dx.lib.NotificationHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** Puts the game's process in front or behind, and returns the notification manager. */
	public static NotificationManager gameProcess(int importance) {
		Application app = RuntimeEnvironment.getApplication();
		// The process is named after the package, which is the name the front check must match,
		// and the pid 1 plays no part.
		RunningAppProcessInfo info = new RunningAppProcessInfo(app.getPackageName(), 1, null);
		info.importance = importance;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(info));
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	public static void wait(int seconds) {
		// idleFor moves fake time forward and runs every task due by then; 0 runs only what is
		// already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@Test
	public void notificationShowsWhenDueAndTheGameIsBehind() {
		ActivityController<ShushanMainActivity> controller = Launch.launch(ShushanMainActivity.class, PushService.class);
		// In front, so the first notification, due after 1 second, is dropped when it falls due,
		// not shown later.
		NotificationManager nm = gameProcess(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
		NotificationHelper.pushNotification(7, "held", "back", 1);
		wait(1);
		assertEquals(0, shadowOf(nm).size());

		gameProcess(RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		// A 60 second delay must show nothing at 59 seconds and show the notification at 60.
		NotificationHelper.pushNotification(7, "first", "one", 60);
		wait(59);
		assertEquals(0, shadowOf(nm).size());
		wait(1);
		Notification shown = shadowOf(nm).getNotification(7);
		assertEquals("first", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("one", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification must use the game's icon and open ShushanMainActivity when tapped.
		assertEquals(R.drawable.icon, shown.icon);
		Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(ShushanMainActivity.class.getName(), tap.getComponent().getClassName());

		// Same id 7, so the new notification replaces the shown one and the count stays 1.
		NotificationHelper.pushNotification(7, "second", "one", 0);
		wait(0);
		assertEquals(1, shadowOf(nm).size());
		assertEquals("second", shadowOf(nm).getNotification(7).extras.getCharSequence(Notification.EXTRA_TITLE).toString());

		// Destroying the activity clears NotificationHelper's binder, so push 8 is dropped and
		// never shown.
		controller.pause().stop().destroy();
		NotificationHelper.pushNotification(8, "after", "close", 0);
		wait(0);
		assertNull(shadowOf(nm).getNotification(8));
	}

	@Test
	public void bootStartsPushService() {
		// A receiver the app registers for boot must start PushService; the looper is idled so
		// that the broadcast is delivered.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
	}

	@Test
	public void batteryLevelReachesTheGameInPercent() {
		Launch.launch(ShushanMainActivity.class, PushService.class);
		// Level 30 of scale 200 gives 30*100/200 = 15 percent. The broadcast comes after launch,
		// once the game's screen is up.
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 30).putExtra(BatteryManager.EXTRA_SCALE, 200));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(15, BatteryReceiver.getBatteryLevel());
	}
}
