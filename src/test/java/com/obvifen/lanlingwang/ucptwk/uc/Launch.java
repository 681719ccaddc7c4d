/*
 * Shared launcher for the tests. It registers a push service's binder so that the activity's
 * bindService is answered, then drives the activity to resumed and runs everything the launch
 * posted. Its own test prints the log, the last progress dialog and the last toast, for a look at
 * a launch by hand.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import com.obvifen.pushservice.QdPushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: launches the game's screen under Robolectric and prints what it logs and shows.
 * Run with mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	/**
	 * Does Android's part of binding the push service, then takes the activity through create,
	 * start and resume, and idles the main looper.
	 */
	public static <A extends Activity> ActivityController<A> launch(Class<A> activity,
			Class<? extends QdPushService> pushService) {
		Application app = RuntimeEnvironment.getApplication();
		// Creates the service through Robolectric and takes the binder it would give any client;
		// onBind in QdPushService ignores its intent.
		IBinder binder = Robolectric.buildService(pushService).create().get().onBind(null);
		// Robolectric answers any later bindService for this component with this binder, delivered
		// to the activity's ServiceConnection.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, pushService), binder);
		// create, start and resume run in that order, as Android would, so the activity's setup in
		// those callbacks has run before the looper is idled.
		ActivityController<A> controller = Robolectric.buildActivity(activity).create().start().resume();
		// Runs the work the launch posted to the main looper, such as the service connection and
		// dialog changes, so that callers see the settled state.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void launch() {
		// Sends android.util.Log output to the console for this run.
		ShadowLog.stream = System.out;
		launch(ShushanMainActivity.class, PushService.class);
		// Reports only a ProgressDialog; any other kind of last dialog prints nothing but the
		// toast line.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof ProgressDialog) {
			System.out.println("dialog: " + shadowOf((ProgressDialog) dialog).getMessage()
					+ (dialog.isShowing() ? " (showing)" : " (dismissed)"));
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
	}
}
