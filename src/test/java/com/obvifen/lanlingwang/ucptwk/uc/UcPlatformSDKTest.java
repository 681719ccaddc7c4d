/*
 * Tests the uc package's ShushanMainActivity against UCGameSDK, whose calls are logged in got()
 * and whose last listener of each call can be answered as the player would. The tests cover init
 * and its retry, the no-network path through settings, login and logout, pay, role info, quit, the
 * queries and closing. ShadowPlatformHelper.received, held here as game, shows what reaches the
 * game's native code. got is never cleared, so the checks compare with sizes or counts taken
 * beforehand.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.info.OrderInfo;

import com.testin.agent.TestinAgent;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.util.List;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.cocos2dx.lib.ShadowPlatformHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPlatformHelper.class)
public class UcPlatformSDKTest {
	private final UCGameSDK uc = UCGameSDK.defaultSDK();
	/**
	 * The same live list that UCGameSDK keeps, so lines appear here as calls are made.
	 */
	private final List<String> got = uc.got();
	private final List<String> game = ShadowPlatformHelper.received;
	private ActivityController<ShushanMainActivity> controller;
	private IQdSDKAbstract sdk;

	@Before
	public void clear() {
		game.clear();
	}

	private void launch() {
		controller = Launch.launch(ShushanMainActivity.class, PushService.class);
		sdk = PlatformHelper.getSDK();
	}

	private String last() {
		return got.get(got.size() - 1);
	}

	/**
	 * Counts exact matches over the whole log, including lines from before this test, so callers
	 * compare two counts and never read one count alone.
	 */
	private int count(String line) {
		int n = 0;
		for (String s : got) {
			if (s.equals(line)) n++;
		}
		return n;
	}

	@Test
	public void launchInitialisesSdkAndStartsPushService() {
		launch();
		// The toast text must match exactly; UCGameSDK's initSDK answers 0 at once.
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		assertTrue(got.contains("initSDK cpId=42582,gameId=550702,serverId=0"));
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(PushService.class.getName(), started.getComponent().getClassName());
		// The service is started with the extra Name set to the package name, which is the process
		// the front check watches.
		assertEquals("com.obvifen.lanlingwang.ucptwk.uc", started.getStringExtra("Name"));
	}

	@Test
	public void initRetriesOnMinus100() {
		launch();
		int inits = got.size();
		// Answering the last init with -100 must make the activity call initSDK again. UCGameSDK
		// answers that call with 0, which adds a second toast.
		uc.<String>listener("initSDK").callback(-100, "");
		assertTrue(last().startsWith("initSDK") && got.size() > inits);
		assertEquals(2, ShadowToast.shownToastCount());
	}

	@Test
	public void testinStartsWithKeyAndChannel() {
		launch();
		// Init must pass this exact key and the channel.
		assertEquals("YOUR_TESTIN_APP_KEY,lanlingwang_uc", TestinAgent.got());
	}

	@Test
	public void noNetworkAsksForSettingsAndSkipsInitAndLogin() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		// The network is removed before launch and put back only after the alert has been
		// answered.
		shadowOf(cm).setActiveNetworkInfo(null);
		int calls = got.size();
		launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(alert).getMessage());
		// The first dialog shown, opened for init, must be closed once the alert is up.
		assertFalse(ShadowDialog.getShownDialogs().get(0).isShowing());
		// With init held back, opening login must make no SDK call at all.
		sdk._QdopenLogin();
		assertEquals(calls, got.size());

		// The positive button must start the system settings screen for a result with request code
		// 0.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		IntentForResult settings = shadowOf(controller.get()).getNextStartedActivityForResult();
		assertEquals(Settings.ACTION_SETTINGS, settings.intent.getAction());
		assertEquals(0, settings.requestCode);

		shadowOf(cm).setActiveNetworkInfo(online);
		// Any result code brings the activity back to init once the network is up; here
		// RESULT_CANCELED is enough.
		shadowOf(controller.get()).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
		assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
		sdk._QdopenLogin();
		assertEquals(1, sdk._QdgetLoginState(""));
	}

	@Test
	public void loginReportsSidOnceAndMakesFloatButtonOnce() {
		launch();
		sdk._QdopenLogin();
		assertEquals(1, sdk._QdgetLoginState(""));
		// The game gets code 1 with keyValues of the key ucsid and the sid that UCGameSDK made for
		// this login.
		assertEquals("[loginResult 1 [ucsid, " + uc.getSid() + "]]", game.toString());
		assertTrue(got.contains("createFloatButton"));
		int logins = count("login");
		// While the player is logged in, a second open must not call login again.
		sdk._QdopenLogin();
		assertEquals(logins, count("login"));

		// Answering the login with -600 makes the next open log in again, yet the float button is
		// still made only once.
		uc.<String>listener("login").callback(-600, "");
		sdk._QdopenLogin();
		assertEquals(logins + 1, count("login"));
		assertEquals(1, count("createFloatButton"));

		// Answering with -10 shows the toast checked below, and a later open logs in again.
		uc.<String>listener("login").callback(-10, "");
		assertEquals("初始化失败", ShadowToast.getTextOfLatestToast());
		sdk._QdopenLogin();
		assertEquals(logins + 2, count("login"));
	}

	@Test
	public void logoutReportsOnlyNoticesTheGameDidNotAskFor() {
		launch();
		sdk._QdopenLogin();
		game.clear();
		// UCGameSDK's logout answers logoutNotify with 0 at once, yet nothing reaches the game
		// because the game asked for this logout.
		sdk._Qdlogout("");
		assertEquals(0, sdk._QdgetLoginState(""));
		assertEquals(null, uc.getSid());
		assertTrue(game.isEmpty());

		// A notice with 0 that the game did not ask for is passed on as logoutCallback.
		uc.<String>listener("logoutNotify").callback(0, "");
		assertEquals("[logoutCallback]", game.toString());
		int logouts = count("logout");
		// A notice with -2 makes the activity call logout once more.
		uc.<String>listener("logoutNotify").callback(-2, "");
		assertEquals(logouts + 1, count("logout"));
	}

	@Test
	public void payAsksUcAndPrintsOnlyAPaidOrder() {
		launch();
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped so that what the activity prints can be read; finally restores it
		// even if an assert fails.
		System.setOut(new PrintStream(printed));
		try {
			sdk._QdopenPay(1, 10, 6, 1, 2, 3, "uid", "user", "zone", "gold", 1f, "hero", "order-1", "", "", "");
			assertEquals("pay roleName=hero,amount=6.0,customInfo=order-1,serverId=0", last());
			// UCGameSDK answers every payment with UNPAID, and that must print nothing.
			assertEquals("", printed.toString());
			uc.<OrderInfo>listener("pay").callback(0, new OrderInfo("o1", 6f, 2, "card"));
			// A 0 answer prints order id, amount, pay way and its name joined by commas, with no
			// line end.
			assertEquals("o1,6.0,2,card", printed.toString());
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void userInfoSubmitsLoginGameRole() {
		launch();
		sdk._QdsetUserInfo(1, 2, 3, "uid", "user", "zone", "hero", 10, "");
		// Here, unlike the game package's activity, setting role info submits loginGameRole at
		// once, with the ids and level as numbers.
		assertEquals("submitExtendData loginGameRole {\"roleId\":3,\"roleName\":\"hero\","
				+ "\"roleLevel\":10,\"zoneId\":2,\"zoneName\":\"zone\"}", last());
	}

	/** Refuses the process's exit, so that a test sees it. */
	@DoNotInstrument
	static class NoExit extends SecurityManager {
		/**
		 * Left empty, so installing this manager and every other check still pass; only exit is
		 * refused.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		/**
		 * Makes System.exit throw instead of ending the JVM, with the status in the message.
		 */
		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	public void quitGoesOnOrEndsAfterRemovingFloatButton() {
		launch();
		// A null action is accepted, and the call only opens UCGameSDK's exit dialog.
		sdk._QddoSdkQuit(null);
		assertEquals("exitSDK dialog", last());
		// -703 keeps the game going, so no call follows the dialog.
		uc.<String>listener("exitSDK").callback(-703, "");
		assertEquals("exitSDK dialog", last());

		System.setSecurityManager(new NoExit());
		try {
			// -702 must remove the float button and then call System.exit(0), which NoExit turns
			// into this exception.
			uc.<String>listener("exitSDK").callback(-702, "");
			fail("the process goes on");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		// The float button is removed before the exit, so it is the last logged call.
		assertEquals("destoryFloatButton", last());
	}

	@Test
	public void queriesAnswerStateErrorAndIds() {
		launch();
		// Before any login the state is 0, the error empty, the channel "0" and the platform app
		// id empty.
		assertEquals(0, sdk._QdgetLoginState(""));
		assertEquals("", sdk._QdgetError(""));
		assertEquals("0", sdk._QdgetChannelId());
		assertEquals("", sdk._QdgetPlatformAppId());
	}

	@Test
	public void closeExitsSdkAndUnbindsOnce() {
		launch();
		controller.pause().stop().destroy();
		// Destroying the activity must call UCGameSDK's exitSDK without a listener and unbind the
		// push service.
		assertEquals("exitSDK", last());
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
		// A second onDestroy must not unbind again; the count of unbound connections stays 1.
		controller.get().onDestroy();
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
