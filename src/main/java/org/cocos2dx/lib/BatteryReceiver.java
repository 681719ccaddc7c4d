/*
 * Keeps the last battery level as a percent in a static field, for the game to poll through
 * getBatteryLevel; it reads 0 until the first broadcast arrives.
 */
package org.cocos2dx.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

/**
 * Keeps the battery level, in percent, for the game.
 */
public class BatteryReceiver extends BroadcastReceiver {
	private static int sBatteryLevel = 0;

	@Override
	public void onReceive(Context context, Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Integer arithmetic: level 30 of scale 200 gives 30*100/200 = 15, and level 33 of 200
		// gives 16, with the half dropped.
		sBatteryLevel = level * 100 / scale;
	}

	public static int getBatteryLevel() {
		return sBatteryLevel;
	}
}
