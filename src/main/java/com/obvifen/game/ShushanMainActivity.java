/*
 * Main cocos2d-x activity. It loads the native game library, hands a PlatformSdk to
 * PlatformHelper, starts and binds the push service, and listens for battery changes. onCreate
 * stores the static instance that getContext reads. Resume, pause and activity results are
 * forwarded to PlatformHelper. onDestroy unregisters the receiver and unbinds everything bound in
 * onCreate.
 */
package com.obvifen.game;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.obvifen.platform.PlatformSdk;

import org.cocos2dx.lib.BatteryReceiver;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.NotificationHelper;
import org.cocos2dx.lib.PlatformHelper;

public class ShushanMainActivity extends Cocos2dxActivity{
    static {
        // The static block runs once, when the class is initialised, so the native library is
        // loaded before any instance is created.
        System.loadLibrary("game");
    }
    
    private static ShushanMainActivity instance = null;
    private static String TAG = ShushanMainActivity.class.getName();
    private static ServiceConnection sPushServiceConnection;
    private BatteryReceiver bReceiver;
    /**
     * Dereferences the static instance, so calling this before the first onCreate throws a
     * NullPointerException.
     */
    public static Context getContext(){
    	return instance.getApplicationContext();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first, so getContext works from this point on.
		instance = this;
		PlatformHelper.init(new PlatformSdk(this), this);
		
		Intent intent = new Intent(this, PushService.class);
    	// The service receives the package name of this class under the extra key "Name".
    	intent.putExtra("Name", ShushanMainActivity.class.getPackage().getName());
    	// Started as well as bound, so the service keeps running after unbindService in onDestroy.
    	startService(intent);
    	
    	IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		bReceiver = new BatteryReceiver();
		this.registerReceiver(bReceiver, iFilter);
		// Kept in a static field so onDestroy can unbind it. The connection passes the binder to
		// NotificationHelper, or null when the service disconnects.
		sPushServiceConnection = new ServiceConnection() {
  
            @Override  
            public void onServiceDisconnected(ComponentName name) {  
            	NotificationHelper.setNotificationService(name, null);
            }  
  
            @Override  
            public void onServiceConnected(ComponentName name, IBinder service) {  
            	NotificationHelper.setNotificationService(name, service);
            	NotificationHelper.setForegroundProcName(getPackageName());
            }  
        }; 
		
		// Reuses the start intent. BIND_AUTO_CREATE creates the service if it is not already
		// running.
		ShushanMainActivity.this.bindService(intent,sPushServiceConnection,BIND_AUTO_CREATE);

    }
    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformHelper.onPause();
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		PlatformHelper.onActivityResult(requestCode, resultCode, data);
		// Back from the network settings that the SDK opened (request 0): it initialises again.
		if (requestCode == 0) PlatformHelper.getSDK()._Qdinit(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Cleared like the connection below, so a second onDestroy does not unregister again.
		if (null != bReceiver) {
			unregisterReceiver(bReceiver);
			bReceiver = null;
		}
    	// NotificationHelper drops its service handle before the activity's own connection is
    	// unbound.
    	NotificationHelper.unbindService();
    	if (null != sPushServiceConnection) {  
            unbindService(sPushServiceConnection);  
            sPushServiceConnection = null;  
        }
		
	}
}
