/*
 * Runs the cocos2d-x game: it loads the native game library, hands a UC platform SDK wrapper to
 * PlatformHelper, and starts and binds the push service. It also registers a battery receiver.
 * onCreate stores the instance that the static getContext reads. The service connection passes the
 * push service's component name and binder to NotificationHelper, and passes null on disconnect.
 * onDestroy unregisters the receiver, exits the platform SDK and releases both service bindings.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import org.cocos2dx.lib.BatteryReceiver;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;
import org.valtano.Testin;

public class ShushanMainActivity extends Cocos2dxActivity{
	
	private static ShushanMainActivity instance = null;  
	
	/**
	 * Returns the application context of the latest created instance; before the first onCreate,
	 * instance is null and this throws NullPointerException.
	 */
	public static Context getContext() { 
        return instance.getApplicationContext(); 
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShushanMainActivity.instance = this;
		Testin.Init(this);
		// ============================================ init uc platform sdk
		PlatformHelper.init(new UcPlatformSDK(this));
		
		// ============================================ init push service
		Intent intent = new Intent(this,PushService.class);
		// The extra carries this activity's package name to the push service.
		intent.putExtra("Name", ShushanMainActivity.class.getPackage().getName());
		startService(intent);
		
		// ============================================ register battery receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		br = new BatteryReceiver(); 
		registerReceiver(br, filter);
		// ============================================ bind for notification when start
		mPushServiceConnection = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				NotificationHelper.setNotificationService(name, null);
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				NotificationHelper.setNotificationService(name, service);
				NotificationHelper.setForegroundProcName("com.obvifen.lanlingwang.ucptwk.uc");
			}
		};

		// Binds with the same intent that was just started, so the service stays running after
		// unbind because it was also started.
		bindService(intent, mPushServiceConnection, BIND_AUTO_CREATE);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from the network settings that the SDK opened (request 0): it initialises again.
		if (requestCode == 0) PlatformHelper.getSDK()._Qdinit(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared like the connection below, so a second onDestroy does not unregister again.
		if (br != null) {
			unregisterReceiver(br);
			br = null;
		}
		PlatformHelper.exit();
		NotificationHelper.unbindService();
		if(mPushServiceConnection!=null)
        {
			this.unbindService(mPushServiceConnection);
			mPushServiceConnection=null;
        }
	}
	
	private static ServiceConnection mPushServiceConnection=null;
	private BatteryReceiver br = null;
	static {
        // Loads the native game library once, when the class is initialised and before any
        // instance exists.
        System.loadLibrary("game");
    }

	private static String TAG = ShushanMainActivity.class.getName();
}
