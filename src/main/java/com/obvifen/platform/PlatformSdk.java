/*
 * Adapts UCGameSDK to the IQdSDKAbstract calls that the engine makes through PlatformHelper. Init,
 * login, pay and logout are posted to the UI thread. Results going back to the engine, such as the
 * login result and the logout callback, are posted to the GL thread through
 * ShushanMainActivity.runOnGLThread, so the activity passed in must be a ShushanMainActivity.
 * Shared fields decide what happens next: initSuccess gates login, bIsLogin blocks repeat logins,
 * mLoginState is what the engine reads, and mIsReconnectFromEngine marks logouts the engine asked
 * for. Role fields set by _QdsetUserInfo feed the extended data sent by _QdSendStatistic.
 */
package com.obvifen.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.obvifen.game.ShushanMainActivity;
import com.obvifen.lanlingwang.ucptwk.uc.APNUtil;

import java.util.ArrayList;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;

public class PlatformSdk implements IQdSDKAbstract{

	private static final long serialVersionUID = -7898786228392596637L;
	private static final String TAG = PlatformSdk.class.getName();
	/**
	 * Cast to ShushanMainActivity in loginResult and in the logout listener, so it must be that
	 * activity.
	 */
	private Activity mContext = null;
	private boolean initSuccess = false;
	/**
	 * 0 until a successful login sets it to 1. _Qdlogout puts it back to 0 on the UI thread.
	 */
	private int mLoginState = 0;
	private String mLoginMsg = "";
	private boolean bIsLogin = false;
	/**
	 * Static and never reset, so the float button is created at most once per process, even when a
	 * new PlatformSdk is built.
	 */
	private static boolean mFloatButtonInited = false;
	
	public PlatformSdk(Activity activity) {
		super();
		// Construction starts initialisation at once. ShushanMainActivity also calls _Qdinit again
		// after returning from the settings screen.
		this._Qdinit(activity);
	}
	@Override
	public void _Qdinit(Activity context) {
		mContext = context;

		mContext.runOnUiThread(new Runnable(){
			public void run() {
				ucSdkInit();
			}
		});
	}
	
	/**
	 * Set by _Qdlogout so the SDK's logout notice does not call PlatformHelper.logoutCallback back
	 * into the engine that asked for the logout.
	 */
	boolean mIsReconnectFromEngine = false;
	
	@Override
	public void _Qdlogin(String username, String password, String stringParam,
			Object objParam) {
	}

	@Override
	public void _QdopenLogin() 
	{
		Log.e("login", "open login");
		// Skipped before init succeeds and after a successful login has set bIsLogin. A logout
		// notice clears it.
		if(this.bIsLogin || !initSuccess){return;}
		mContext.runOnUiThread(new Runnable(){

			public void run() 
			{
				ucSdkLogin();
			}
		});
	}

	@Override
	public void _QdopenPay(final int chargeId,final int amount,final int price,final int pid, 
			final int sid, 
			final int rid,
			final String platformUserId,
			final String platformUserName,
			final String serverName,
			final String moneyName,
			final float exchange,
			final String roleName,
			final String extra,
			final String ext1,
			final String ext2,
			final String ext3) {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// Passes the role id as a decimal string, for example rid 42 becomes "42", along
				// with the role name, price and extra.
				ucSdkPay(""+rid, roleName, price, extra);
			}
		});
	}

	@Override
	public void _Qdlogout(String username) {
		// Set before the SDK logout call is posted, so the flag is already in place when the SDK's
		// logout notice arrives.
		mIsReconnectFromEngine = true;
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.d(TAG,"QD_UCSDK logout called");
				ucSdkLogout();
				// Reset only after the posted runnable runs, so _QdgetLoginState can still return
				// 1 for a short time after _Qdlogout returns.
				mLoginState = 0;
			}
		});
	}
	
	@Override
	public String _QdgetChannelId() {
		return "0";
	}

	@Override
	public String _QdgetPlatformAppId() {
		return "";
	}

	@Override
	public void _Qdexit() {
		
	}
	@Override
	public void _QddoSdkQuit(Runnable ac) {
		Log.e("quit", "sdk quit");
		// Only code -702 acts: it removes the float button and ends the process. Any other code,
		// including -703, leaves the game running.
		UCGameSDK.defaultSDK().exitSDK(mContext,
				new UCCallbackListener<String>() {
					@Override
					public void callback(int code, String msg) {
						Log.e("UCCallback", "quit callback");
						if (-703 == code){
							
						} else if (-702 == code){
							Log.e("UCGameSDK", "退出SDK");
							
							UCGameSDK.defaultSDK().destoryFloatButton(mContext);
							System.exit(0);
						}
					}
				});
	}
	
	@Override
	public int _QdgetLoginState(String username) {
		return mLoginState;
	}

	@Override
	public String _QdgetError(String username) {
		return mLoginMsg;
	}
	
    public void loginResult(Integer loginCode,Object result){
		// A null sid becomes "", so the engine always receives a string.
		String token = UCGameSDK.defaultSDK().getSid();
		if(token == null)token = "";
		// Pairs are flattened as key, value, key, value. Here the result is {"ucsid", token}.
		ArrayList<String> keyvalues = new ArrayList<String>();
		
		keyvalues.add("ucsid");
		keyvalues.add(token);
	
		final String[] keyValues = keyvalues.toArray(new String[keyvalues.size()]);
		((ShushanMainActivity)mContext).runOnGLThread(new Runnable()
        {
            public void run()
            {
            	// Sends the field mLoginState, which the login callback sets to 1 before calling
            	// this method.
            	PlatformHelper.loginResult(mLoginState,"","","",keyValues);
            }
        });
    }

	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			// Only status 0 with an order prints the order details to stdout. Other statuses are
			// ignored, and nothing is reported to the engine.
			if(statuscode==0 && orderInfo!=null){
				String orderId = orderInfo.getOrderId();
				float orderAmount = orderInfo.getOrderAmount();
				int payWay =orderInfo.getPayWay();
				String payWayName = orderInfo.getPayWayName();
				System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);
			}
		}
	};

	private void ucSdkLogin() {
		try {
			UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

				@Override
				public void callback(int code, String msg) {
					Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code
							+ ",msg=" + msg);
					// Set only by a successful login, so further login requests are blocked until
					// a logout notice clears it.
					bIsLogin = code == 0;
					// On success: state 1, report to the engine, then create the float button
					// (done only once).
					if (code == 0) {
						mLoginState = 1;
						loginResult(1, "");
						ucSdkFloatButton();
					} else if (code == -10) {
						Toast.makeText(mContext, "初始化失败",
								Toast.LENGTH_LONG).show();
					} else if (code == -600) {
						bIsLogin = false;
					}
				}
			};
			UCGameSDK.defaultSDK().login(mContext, loginCallbackListener);

		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}

	}
	
	private void ucSdkInit() {
		// An indeterminate progress dialog with an empty title. Each retry after code -100 opens a
		// new one.
		final ProgressDialog dialog =  ProgressDialog.show(mContext, "", "正在初始化", true);
		// The dialog cannot be dismissed by the user. The init callback closes it, or the network
		// check when it fails; init is then tried again when the player comes back from the settings.
		dialog.setCancelable(false);
		// When there is no network, checkNetwork shows its own dialog and returns false right
		// away.
		if(checkNetwork()){
			try {
				// The listener is registered again on every init attempt that passes the network
				// check.
				UCGameSDK.defaultSDK().setLogoutNotifyListener(
						new UCCallbackListener<String>() {
							@Override
							public void callback(int statuscode, String msg) {
								String s = "游戏接收到用户退出通知。" + msg
										+ statuscode;
								Log.e("UCGameSDK", s);
								bIsLogin = false;
								if (statuscode == 0) {
									
									// 更改游戏内部的登陆状态( 未登陆 )
									if(!mIsReconnectFromEngine){
										((ShushanMainActivity)mContext).runOnGLThread(new Runnable()
								        {
								            public void run()
								            {
								            	PlatformHelper.logoutCallback();
								            }
								        });
									}
									// Cleared after each status-0 notice, so the next logout that
									// starts in the SDK notifies the engine again.
									mIsReconnectFromEngine = false;
				
								} else if (statuscode == -2) {
									// 自定义用户退出处理逻辑
									ucSdkLogout();
								}
							}

						});
			} catch (UCCallbackListenerNullException e1) {
			}
			try {
		        GameParamInfo gpi = new GameParamInfo();
		        // These ids come from the static fields of PlatformConfig.
		        gpi.setCpId(PlatformConfig.cpId);
		        gpi.setGameId(PlatformConfig.gameId);
		        gpi.setServerId(PlatformConfig.serverId);
		        
		        gpi.setFeatureSwitch(new FeatureSwitch(true, false));
		        
		        //厂商可选择横屏或竖屏显示
		        UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
		        UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
				UCGameSDK.defaultSDK().initSDK(mContext,UCLogLevel.DEBUG, PlatformConfig.debugMode, gpi,
								new UCCallbackListener<String>() {
									@Override
									public void callback(int code, String msg) 
									{
										dialog.dismiss();
										
										Log.e("UCGameSDK", "UCGameSDK初始化接口返回数据 msg:" + msg 
												+ ",code:" + code 
												+ ",debug:"+PlatformConfig.debugMode+"\n");
										// Code 0 sets initSuccess, which lets _QdopenLogin go
										// ahead. Code -100 runs ucSdkInit again. Any other code
										// leaves initSuccess false, so login requests are ignored
										// until _Qdinit runs again.
										switch (code) {
										case 0:
											initSuccess = true;
											break;
										case -100:
											// retry initialisation
											ucSdkInit();
											break;
										default:
											break;
										}
									}
								});
			} catch (UCCallbackListenerNullException e1) {
				e1.printStackTrace();
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		} else {
			dialog.dismiss();
		}
	}
	
	private void ucSdkLogout() {
		try {
			// A UCCallbackListenerNullException from logout is swallowed.
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}
	
	public boolean checkNetwork(){
		// The settings button opens the system settings with request code 0, which
		// ShushanMainActivity.onActivityResult answers by initialising again. The exit button ends
		// the process. The method returns false without waiting for a choice.
		if (!APNUtil.isNetworkAvailable(mContext)) {
			AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置", new DialogInterface.OnClickListener() {	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Settings.ACTION_SETTINGS);
					mContext.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.exit(0);
				}
			});
			ab.show();
			return false;
		}
		return true;
	}
	
	private void ucSdkFloatButton(){
		if(!mFloatButtonInited){
			// The flag is set before the runnable runs, so if creation throws, the button is not
			// attempted again.
			mFloatButtonInited = true;
			mContext.runOnUiThread(new Runnable(){
				public void run() 
				{
					try {
						UCGameSDK.defaultSDK().createFloatButton(mContext,
								new UCCallbackListener<String>() {
									@Override
									public void callback(int statuscode,
											String data) {
										Log.d("SelectServerActivity`floatButton Callback",
												"statusCode == " + statuscode
														+ "  data == " + data);
									}
								});
						
						// The button is shown in the same runnable, right after it is created.
						UCGameSDK.defaultSDK().showFloatButton(mContext, 100.00,50.00, true);
					} catch (UCCallbackListenerNullException e) {
						e.printStackTrace();
					} catch (UCFloatButtonCreateException e) {
						e.printStackTrace();
					}
				}
			});
			
		}
	}
	
	
	private void ucSdkPay(String  roleId, String roleName,int price,String extra){
		
		PaymentInfo pInfo = new PaymentInfo();
		// The caller's extra string travels with the order as its custom info.
		pInfo.setCustomInfo(extra);
		pInfo.setServerId(0);
		pInfo.setRoleName(roleName);
		// Server id is always 0.
		pInfo.setAmount(price);
		
		
		try {
		// 调用支付充值接口 
			UCGameSDK.defaultSDK().pay(mContext, pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {
		}
		
	}

	@Override
	public void _QdplayAnimation() {
		
	}
	@Override
	public void _QdopenUserPanel() 
	{
		
	}
	
	 /**
	  * These fields stay empty strings until _QdsetUserInfo runs. Until then, _QdSendStatistic
	  * submits nothing.
	  */
	 String m_roleId = "";
	 String m_roleName = "";
	 String m_zoneId = "";
	 String m_zoneName = "";
	 String m_roleLevel = "";
	 int roleCreateTime = 0;
	 int roleLevelUpTime = 0;
	@Override
	public void _QdSendStatistic(int type, String msg) {
			// Type 9 treats msg as the new role level and submits "loginGameRole". If the role or
			// zone id is still empty, type 9 does nothing.
			if(!m_roleId.isEmpty() && !m_zoneId.isEmpty() && type == 9){
				m_roleLevel = msg;
				try{
					JSONObject jsonExData = new JSONObject();
					jsonExData.put("roleId", m_roleId);
					jsonExData.put("roleName", m_roleName);
					jsonExData.put("roleLevel", m_roleLevel);
					jsonExData.put("zoneId", m_zoneId);
					jsonExData.put("zoneName", m_zoneName);
					jsonExData.put("roleCTime", roleCreateTime);
					UCGameSDK.defaultSDK()
					.submitExtendData("loginGameRole", jsonExData);
					Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功2");
				} catch (Exception e) {
					Log.e("UCGameSDK", "提交游戏扩展数据失败2" + e.getMessage());
				}
			}else if(type ==201){
				// Types 201, 202 and 203 need msg to be a decimal int. Otherwise parseInt throws
				// NumberFormatException out of this method.
				roleCreateTime = Integer.parseInt(msg);
			}else if(type == 202){
				// The level-up time is stored but is not part of either submitted JSON object.
				roleLevelUpTime = Integer.parseInt(msg);
			}else if(type == 203){
				// Type 203 records the create time and then submits right away, once role and zone
				// ids are set.
				roleCreateTime = Integer.parseInt(msg);
				if(!m_roleId.isEmpty() && !m_zoneId.isEmpty()){
					try{
						JSONObject jsonExData = new JSONObject();
						jsonExData.put("roleId", m_roleId);
						jsonExData.put("roleName", m_roleName);
						jsonExData.put("roleLevel", m_roleLevel);
						jsonExData.put("zoneId", m_zoneId);
						jsonExData.put("zoneName", m_zoneName);
						jsonExData.put("roleCTime", roleCreateTime);
						UCGameSDK.defaultSDK()
						.submitExtendData("loginGameRole", jsonExData);
						Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功1");
					} catch (Exception e) {
						Log.e("UCGameSDK", "提交游戏扩展数据失败1" + e.getMessage());
					}	
				}
			}	
	}
	
	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid,
			String platformUserId, String platformUserName, String serverName, String roleName,
			int roleLevel, String extraInfo) 
	{
		// Ids become decimal strings, for example sid 3 becomes "3", so the non-empty checks in
		// _QdSendStatistic pass after any call to this method.
		m_roleId = "" + rid;
		m_roleName = roleName;
		m_zoneId = ""+sid;
		m_zoneName = serverName;
		// The level set here is overwritten by the msg of the next type-9 statistic.
		m_roleLevel = "" + roleLevel;
	}
}
