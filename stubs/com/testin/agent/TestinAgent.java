package com.testin.agent;

import android.content.Context;

/**
 * Stand-in for the Testin crash-report service: it keeps the key and channel it was started with.
 */
public class TestinAgent {
	private static String sGot = null;

	public static void init(Context context, String appKey, String channel) {
		sGot = appKey + "," + channel;
	}

	/** "key,channel" of the last init, or null. */
	public static String got() {
		return sGot;
	}
}
