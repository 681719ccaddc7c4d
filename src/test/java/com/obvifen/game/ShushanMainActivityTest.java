/*
 * Checks ShushanMainActivity from this package: it launches with PlatformSdk as the SDK and starts
 * its PushService, and login, payment, a lost network and statistics reach UCGameSDK. UCGameSDK's
 * got() log is never cleared here, so each check reads last() or compares with a size taken
 * beforehand. ShadowPlatformHelper.received collects what would go to native code and is cleared
 * before each launch.
 */
package com.obvifen.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.obvifen.lanlingwang.ucptwk.uc.Launch;
import com.obvifen.lanlingwang.ucptwk.uc.PushServiceTest;
import com.obvifen.platform.PlatformSdk;

import java.util.List;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;
import org.cocos2dx.lib.ShadowPlatformHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatformHelper.class)
public class ShushanMainActivityTest {
	private final UCGameSDK uc = UCGameSDK.defaultSDK();
	/**
	 * This is UCGameSDK's own list, not a copy, so it shows calls made after this field is set.
	 */
	private final List<String> got = uc.got();
	private IQdSDKAbstract sdk;

	@Before
	public void launch() {
		ShadowPlatformHelper.received.clear();
		Launch.launch(ShushanMainActivity.class, PushService.class);
		sdk = PlatformHelper.getSDK();
	}

	private String last() {
		return got.get(got.size() - 1);
	}

	@Test
	public void secondScreenLaunchesWithPlatformSdkAndItsPushService() {
		assertTrue(sdk instanceof PlatformSdk);
		assertEquals("initSDK cpId=0,gameId=0,serverId=0", last());
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// getNextStartedService gives the first start still unread, and for a fresh launch that is
		// the push service.
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());

		// Background importance makes the service's front check fail, so the notification is
		// shown. A delay of 0 still has to be run by idling the looper, which wait(0) does.
		NotificationManager nm = PushServiceTest.gameProcess(RunningAppProcessInfo.IMPORTANCE_BACKGROUND);
		NotificationHelper.pushNotification(3, "title", "text", 0);
		PushServiceTest.wait(0);
		Intent tap = shadowOf(shadowOf(nm).getNotification(3).contentIntent).getSavedIntent();
		assertEquals(ShushanMainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void platformSdkLogsInAndPays() {
		sdk._QdopenLogin();
		// UCGameSDK's login answers 0 at once with a fresh random sid, so the expected line is
		// built from getSid(). The game receives code 1 and the sid under the key ucsid.
		assertEquals("[loginResult 1 [ucsid, " + uc.getSid() + "]]", ShadowPlatformHelper.received.toString());
		// Answers the last login with -10. The next open must log in again, so a second
		// loginResult reaches the game and received grows to 2.
		uc.<String>listener("login").callback(-10, "");
		sdk._QdopenLogin();
		assertEquals(2, ShadowPlatformHelper.received.size());
		sdk._QdopenPay(1, 10, 6, 1, 2, 3, "uid", "user", "zone", "gold", 1f, "hero", "order-2", "", "", "");
		// price 6 is reported as amount 6.0, extra becomes customInfo, and serverId is 0 although
		// sid is 2.
		assertEquals("pay roleName=hero,amount=6.0,customInfo=order-2,serverId=0", last());
	}

	@Test
	public void noNetworkClosesTheInitDialogAndInitialisesBackFromSettings() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// With no active network during launch, init is held back and the alert asking for
		// settings is shown.
		shadowOf(cm).setActiveNetworkInfo(null);
		ShushanMainActivity screen = Launch.launch(ShushanMainActivity.class, PushService.class).get();
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		// The alert is the last dialog shown. The one shown just before it, opened for init, must
		// already be closed.
		assertFalse(shown.get(shown.size() - 2).isShowing());

		// The positive button starts the settings screen for a result. The looper is idled so that
		// the click's work has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(cm).setActiveNetworkInfo(online);
		// The network comes back before the result is delivered, and even RESULT_CANCELED makes
		// the activity run init.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
				Activity.RESULT_CANCELED, null);
		// getSDK is read again because this second launch set a new SDK after the one kept in
		// @Before.
		PlatformHelper.getSDK()._QdopenLogin();
		assertEquals(1, PlatformHelper.getSDK()._QdgetLoginState(""));
	}

	@Test
	public void statisticsSubmitOnlyOnceTheRoleIsKnown() {
		int calls = got.size();
		// Type 201 comes before any role is known, yet its value 100 is kept: the later submission
		// carries it as roleCTime.
		sdk._QdSendStatistic(9, "5");
		sdk._QdSendStatistic(201, "100");
		// Unlike the uc package's activity, this one submits nothing when the role info is set.
		sdk._QdsetUserInfo(1, 2, 3, "uid", "user", "zone", "hero", 4, "");
		assertEquals(calls, got.size());

		// Once the role is known, type 9 submits loginGameRole. Its roleLevel "5" comes from this
		// message, not from the 4 given to setUserInfo, and all values are sent as strings.
		sdk._QdSendStatistic(9, "5");
		assertEquals("submitExtendData loginGameRole {\"roleId\":\"3\",\"roleName\":\"hero\",\"roleLevel\":\"5\","
				+ "\"zoneId\":\"2\",\"zoneName\":\"zone\",\"roleCTime\":100}", last());
		sdk._QdSendStatistic(202, "200");
		sdk._QdSendStatistic(203, "300");
		// Types 202 and 203 add only one submission between them, and the last one carries 300,
		// the 203 value, as roleCTime.
		assertEquals(calls + 2, got.size());
		assertTrue(last().endsWith("\"roleLevel\":\"5\",\"zoneId\":\"2\",\"zoneName\":\"zone\",\"roleCTime\":300}"));
	}
}
