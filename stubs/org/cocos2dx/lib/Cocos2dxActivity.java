/*
 * Cocos2d-x's own activity instead queues the runnable on its GL view's render thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity: no GL view is made, so a task for the GL thread
 * runs at once on the caller's thread.
 */
public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable runnable) {
		runnable.run();
	}
}
