/*
 * Adapts the UC game SDK to the engine's IQdSDKAbstract interface. The constructor calls _Qdinit,
 * which runs ucSdkInit on the UI thread: it checks the network, registers a logout listener and
 * calls initSDK, whose code-0 callback sets initSuccess. _QdopenLogin proceeds only once
 * initSuccess is set and no login is active. A successful login sets mLoginState to 1, reports the
 * UC sid to PlatformHelper on the GL thread and shows the float button. Logout, payment and role
 * data go to the SDK, and UI work is posted to mContext's UI thread.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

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

import java.util.ArrayList;

import org.cocos2dx.lib.IQdSDKAbstract;
import org.cocos2dx.lib.PlatformHelper;
import org.json.JSONObject;

public class UcPlatformSDK implements IQdSDKAbstract {
	private static final long serialVersionUID = -7898786228392596637L;
	private static final String TAG = UcPlatformSDK.class.getName();
	/**
	 * Static, so the float button is created at most once per process, even if a new instance logs
	 * in again.
	 */
	private static boolean mFloatButtonInited = false;
	private Activity mContext = null;
	private boolean initSuccess = false;
	/**
	 * 0 before login or after an engine-requested logout, 1 after a successful UC login;
	 * _QdgetLoginState returns it.
	 */
	private int mLoginState = 0;
    private String mLoginMsg = "";
    private boolean bIsLogin = false;
    /**
     * Set by _Qdlogout so that the following logout notification does not call
     * PlatformHelper.logoutCallback back into the engine.
     */
    boolean mIsReconnectFromEngine = false;
	@Override
	public void _Qdinit(Activity c) {
		mContext = c;
		// ucSdkInit shows dialogs, which need the UI thread, so it is posted there rather than run
		// on the caller's thread.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				ucSdkInit();
			}
		});
		
	}

	@Override
	public void _QdopenLogin() {
		Log.e("login", "open login");
		 // Calls made before init succeeds, or while a login is active, are dropped without any
		 // callback.
		 if (!bIsLogin && initSuccess) {			
                mContext.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ucSdkLogin();
                    }
                });
            }
		
	}

	@Override
	public void _Qdlogin(String username, String password,
			String stringParam, Object objParam) {
		//cocos 游戏这个sdk里不用
		
	}

	@Override
	public void _Qdlogout(String username) {
		// Set before logging out so that a status-0 logout notification skips logoutCallback; the
		// listener clears it again.
		mIsReconnectFromEngine = true;
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.d(TAG, "QD_UCSDK logout called");				
				ucSdkLogout();

				// Reset on the UI thread right after logout is requested, not when the SDK
				// confirms it.
				mLoginState = 0;
				return;

			}
		});
	}

	@Override
	public void _Qdexit() {
		UCGameSDK.defaultSDK().exitSDK();
		
	}

	@Override
	public void _QddoSdkQuit(Runnable ac) {
		Log.e("quit", "sdk quit");
		UCGameSDK.defaultSDK().exitSDK(mContext, new UCCallbackListener<String>() {

			@Override
			public void callback(int code, String var2) {
				Log.e("UCCallback", "quit callback");
				// Code -703 is left without action, and any code other than -702 also returns
				// without exiting.
				if (-703 == code) {

				} else if (-702 == code) {
					Log.e("UCGameSDK", "退出SDK");
					// 如果游戏开发已经退出，则调用此接口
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
	
	/**
	 * Construction starts SDK init at once, so the activity must already be able to show dialogs.
	 */
	public UcPlatformSDK(Activity c) {
		_Qdinit(c);
	}
	
	/**
	 * Reports mLoginState rather than the state argument, with the sid packed as the pair
	 * {"ucsid", sid}; a null sid is sent as an empty string.
	 */
	public void loginResult(Integer state, Object exp) {
		String sid = UCGameSDK.defaultSDK().getSid();
		if (sid==null) sid = "";
		ArrayList<String> keyvalues = new ArrayList<String>();
		keyvalues.add("ucsid");
		keyvalues.add(sid);
		// The cast requires mContext to be a ShushanMainActivity; the result is delivered on its
		// GL thread.
		final String[] keyValues = keyvalues.toArray(new String[keyvalues.size()]);
		((ShushanMainActivity)mContext).runOnGLThread(new Runnable() {
			public void run() {
				PlatformHelper.loginResult(mLoginState, "", "", "", keyValues);
			}});
	}
	
	/**
	 * 请求登陆接口。
	 * <p/>
	 */
	private void ucSdkLogin() {
		try {
			UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

				/**
				 * code为0表示登录成功，其它值按情况处理
				 */
				@Override
				public void callback(int code, String msg) {
					Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:" + "code=" + code
							+ ",msg=" + msg);
					// Set only by a successful login, which blocks further _QdopenLogin calls until
					// a logout notification clears it.
					bIsLogin = code == 0;
					if (code == 0) {// UC登录成功
						// 获取从UC登录接口获取的sid用于游戏内登录验证。
						mLoginState = 1;
						// loginResult reads mLoginState, so it has to be set to 1 first.
						loginResult(1, "");
						ucSdkFloatButton();
					} else if (code == -10) {
						Toast.makeText(mContext, "初始化失败", Toast.LENGTH_LONG)
								.show();
					} else if (code == -600) {
						bIsLogin = false;
					}
				}
			};
			// If login throws UCCallbackListenerNullException, the stack trace is printed and no
			// login result reaches the engine.
			UCGameSDK.defaultSDK().login(mContext, loginCallbackListener);
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 请求SDK接口，初始化SDK。
	 * <p/>
	 */
	private void ucSdkInit() {

		// Dismissed in the initSDK callback, or at once when the network check fails; init is then
		// tried again when the player comes back from the settings.
		final ProgressDialog dialog = ProgressDialog.show(mContext, "",
				"正在初始化", true);
		// Made non-cancelable so the player cannot dismiss it before the init callback arrives.
		dialog.setCancelable(false);

		if (!checkNetwork()) {
			dialog.dismiss();
			return;
		}
		
		// 注册用户退出通知监听器
		try {
			UCGameSDK.defaultSDK().setLogoutNotifyListener(
					new UCCallbackListener<String>() {

						@Override
						public void callback(int statuscode, String msg) {
							String str = "游戏接收到用户退出通知。"+msg+statuscode;
							Log.e("UCGameSDK", str);
							// Every logout notification clears bIsLogin, so _QdopenLogin works
							// again.
							bIsLogin = false;
							if(statuscode == 0){
								// Only a logout that was not requested by the engine is forwarded
								// to it; one that the engine requested is swallowed here.
								if (mIsReconnectFromEngine) {
								} else {
									((ShushanMainActivity)mContext).runOnGLThread(new Runnable() { 
										@Override public void run() { 
											PlatformHelper.logoutCallback();
										} 
									}); 
								}
								mIsReconnectFromEngine = false;
							}else if(statuscode == -2){
								ucSdkLogout();
							}
						}
					});
		} catch (UCCallbackListenerNullException e) {
		}

		// 设置游戏参数、屏幕方向和登录界面样式，然后初始化SDK
		try {
			GameParamInfo gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			// UCSdkConfig.debugMode selects the SDK's debug mode, while the log level stays fixed
			// at DEBUG.
			UCGameSDK.defaultSDK().initSDK(mContext, UCLogLevel.DEBUG, UCSdkConfig.debugMode, gpi, new UCCallbackListener<String>() {
				@Override
				public void callback(int code, String msg) {
					// Dismissed for every code, including -100, after which ucSdkInit shows a new
					// dialog.
					dialog.dismiss();
					Log.e("UCGameSDK",
							"UCGameSDK初始化接口返回数据" + " msg:" + msg + ",code:"
									+ code + ",debug:" + UCSdkConfig.debugMode
									+ "\n");
					switch (code) {
					// -100 restarts the whole init, registering the listener again and rechecking
					// the network, with no retry limit.
					case -100 :
						ucSdkInit();
						break;
					case 0:// 成功状态
						// Any code other than 0 or -100 leaves initSuccess false, so login stays
						// blocked until init runs again.
						initSuccess = true;
						Toast.makeText(mContext, "初始化成功", Toast.LENGTH_LONG).show();
						break;
					}
				}
			});
		} catch (UCCallbackListenerNullException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void ucSdkLogout() {
		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
		}
	}
	
	/**
	 * 测试网络连接是否可用
	 * 
	 * @return 网络可用时返回true
	 */
	public boolean checkNetwork(){
		// When no network is available, shows a settings-or-exit dialog and returns false without
		// waiting for the player's choice.
		if(!APNUtil.isNetworkAvailable(mContext)){
			AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置",new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,	int which) {
					//如果没有网络连接，则进入网络设置界面
					Intent intent = new Intent(Settings.ACTION_SETTINGS);					
					// Request code 0 is what ShushanMainActivity.onActivityResult checks before
					// running _Qdinit again.
					mContext.startActivityForResult(intent, 0);
				}
			});
			ab.setNegativeButton("退出",new DialogInterface.OnClickListener() {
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
	
	private void ucSdkFloatButton() {
		// The flag is set before creation is attempted, so a failed creation is not retried on a
		// later login.
		if (mFloatButtonInited)
			return;
		else mFloatButtonInited = true;
		
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 显示浮动按钮
				try {
					UCGameSDK.defaultSDK().createFloatButton(mContext,
							new UCCallbackListener<String>() {

								@Override
								public void callback(int statuscode, String data) {
									Log.d("SelectServerActivity`floatButton Callback",
											"statusCode == " + statuscode + "  data == "
													+ data);
								}

							});
					UCGameSDK.defaultSDK().showFloatButton(mContext, 100.0, 50.0, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});
	}
	 
	/**
	 * Only prints the order details, on status 0 with a non-null order; the engine is not notified
	 * of the result.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {

		@Override
		public void callback(int statuscode, OrderInfo orderInfo) {
			if (statuscode == 0) {
				if (orderInfo != null) {
					String orderId = orderInfo.getOrderId();// 获取订单号
					float amount = orderInfo.getOrderAmount();// 获取实际支付的金额
					int payWay = orderInfo.getPayWay();// 获取支付方式的值
					String payWayName = orderInfo.getPayWayName();// 获取支付方式的名称
					System.out.print(orderId + "," + amount
							+ "," + payWay + "," + payWayName);
				}
			}
		}
	};
	
	private void ucSdkPay(String rid, String rolename, int price, String customInfo) {
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo(customInfo);
		// Only customInfo, role name and price are set, and the server id is fixed at 0.
		pInfo.setServerId(0);
		pInfo.setRoleName(rolename);
		pInfo.setAmount(price);
		try {
			// A UCCallbackListenerNullException is swallowed, so a failed pay call gives no
			// feedback.
			UCGameSDK.defaultSDK().pay(mContext, pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) {

		}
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
	public void _QdSendStatistic(int type, String msg) {
	}

	// 支付
	@Override
	public void _QdopenPay(int chargeId, final int amount, final int price, final int pid,
			final int sid, final int rid, String platformUserId, String platformUserName,
			String serverName, String moneyName, float exchange, final String roleName,
			final String extra, String ext1, String ext2, String ext3) {
        // Of the pay parameters, only rid, roleName, price and extra reach ucSdkPay; amount, pid
        // and the rest are dropped.
        final String roleId = rid + "";
        
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ucSdkPay(roleId, roleName, price, extra);
			}
		});
	}

	@Override
	public void _QdopenUserPanel() {
		
	}

	@Override
	public void _QdplayAnimation() {
		
	}

	@Override
	public void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName,
			String serverName, String roleName, int roleLevel, String extraInfo) {

		try {
			// Role data is sent as loginGameRole extend data; any exception, including JSON
			// errors, is logged and ignored.
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", rid);
			jsonExData.put("roleName", roleName);
			jsonExData.put("roleLevel", roleLevel);
			jsonExData.put("zoneId", sid);
			Log.e("zonename", serverName);
			jsonExData.put("zoneName", serverName);
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);
			Log.e("UCGameSDK", "提交游戏扩展数据功能调用成功");
		} catch (Exception e) {
			Log.e("UCGameSDK", "提交游戏扩展数据失败");
		}
	}

}
