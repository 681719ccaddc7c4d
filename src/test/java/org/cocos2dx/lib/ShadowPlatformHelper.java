/*
 * Takes the place of PlatformHelper's native methods in tests configured with it. It records each
 * call as one line in the static list received, which tests clear and read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the game's native library: records what PlatformHelper hands it.
 */
@Implements(PlatformHelper.class)
public class ShadowPlatformHelper {
	public static final List<String> received = new ArrayList<String>();

	@Implementation
	protected static void loginResult(int code, String userId, String userName, String token,
			String[] keyValues) {
		// Only the code and keyValues are kept; userId, userName and token are dropped from the
		// record.
		received.add("loginResult " + code + " " + Arrays.toString(keyValues));
	}

	@Implementation
	protected static void logoutCallback() {
		received.add("logoutCallback");
	}
}
