/*
 * Keeps the one platform SDK in a static field, set by init and handed to the game by getSDK. The
 * two native methods carry login and logout results back to the game's native code; the tests
 * record them in ShadowPlatformHelper instead. The lifecycle hooks are empty.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;

/**
 * Holds the platform SDK for the game's native code, and carries the SDK's results back to it.
 */
public class PlatformHelper {
	private static IQdSDKAbstract sSDK = null;

	public static void init(IQdSDKAbstract sdk) {
		sSDK = sdk;
	}

	public static void init(IQdSDKAbstract sdk, Activity activity) {
		sSDK = sdk;
	}

	/**
	 * The game's native code makes its _Qd... calls on what this returns.
	 */
	public static IQdSDKAbstract getSDK() {
		return sSDK;
	}

	public static void exit() {
		sSDK._Qdexit();
	}

	// No SDK here takes the activity's lifecycle or results.
	public static void onResume() {
	}

	public static void onPause() {
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Implemented by the game's native library, so calling it before that library is loaded throws
	 * UnsatisfiedLinkError.
	 */
	public static native void loginResult(int code, String userId, String userName, String token,
			String[] keyValues);

	public static native void logoutCallback();
}
