package cn.uc.gamesdk;

import android.app.Activity;
import android.content.Context;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the UC game SDK's sign-in, billing and float button. Init and login succeed, a
 * payment is answered unpaid, and the exit dialog waits for the player's answer. It keeps a line
 * for each call it got and the last listener of each call, for the caller to answer as the player.
 */
public class UCGameSDK {
	/** The answer to a payment that was not paid. */
	public static final int UNPAID = -500;

	private static final UCGameSDK sDefault = new UCGameSDK();
	private final List<String> mGot = new ArrayList<String>();
	private final Map<String, UCCallbackListener<?>> mListeners = new HashMap<String, UCCallbackListener<?>>();
	private String mSid = null;

	public static UCGameSDK defaultSDK() {
		return sDefault;
	}

	/** A line for each call this SDK got, oldest first. */
	public List<String> got() {
		return mGot;
	}

	/** The last listener given to the named call (initSDK, login, pay, exitSDK, logoutNotify). */
	@SuppressWarnings("unchecked")
	public <T> UCCallbackListener<T> listener(String call) {
		return (UCCallbackListener<T>) mListeners.get(call);
	}

	private void keep(String call, UCCallbackListener<?> listener)
			throws UCCallbackListenerNullException {
		if (listener == null) {
			throw new UCCallbackListenerNullException();
		}
		mListeners.put(call, listener);
	}

	public void setLogoutNotifyListener(UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		keep("logoutNotify", listener);
	}

	public void setOrientation(UCOrientation orientation) {
		mGot.add("setOrientation " + orientation);
	}

	public void setLoginUISwitch(UCLoginFaceType type) {
		mGot.add("setLoginUISwitch " + type);
	}

	public void initSDK(Context context, UCLogLevel level, boolean debugMode, GameParamInfo info,
			UCCallbackListener<String> listener) throws UCCallbackListenerNullException {
		keep("initSDK", listener);
		mGot.add("initSDK " + info);
		listener.callback(0, "init ok");
	}

	public void login(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException {
		keep("login", listener);
		mSid = UUID.randomUUID().toString();
		mGot.add("login");
		listener.callback(0, "login ok");
	}

	public String getSid() {
		return mSid;
	}

	public void logout() throws UCCallbackListenerNullException {
		UCCallbackListener<String> notify = listener("logoutNotify");
		if (notify == null) {
			throw new UCCallbackListenerNullException();
		}
		mSid = null;
		mGot.add("logout");
		notify.callback(0, "logout ok");
	}

	public void pay(Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener)
			throws UCCallbackListenerNullException {
		keep("pay", listener);
		mGot.add("pay " + info);
		listener.callback(UNPAID, null);
	}

	public void submitExtendData(String type, JSONObject data) {
		mGot.add("submitExtendData " + type + " " + data);
	}

	public void createFloatButton(Activity activity, UCCallbackListener<String> listener)
			throws UCCallbackListenerNullException, UCFloatButtonCreateException {
		keep("createFloatButton", listener);
		mGot.add("createFloatButton");
	}

	public void showFloatButton(Activity activity, double x, double y, boolean visible) {
		mGot.add("showFloatButton " + x + "," + y + "," + visible);
	}

	public void destoryFloatButton(Activity activity) {
		mGot.add("destoryFloatButton");
	}

	/** The exit dialog: the player's answer (-702 to quit, -703 to go on) goes to the listener. */
	public void exitSDK(Activity activity, UCCallbackListener<String> listener) {
		mListeners.put("exitSDK", listener);
		mGot.add("exitSDK dialog");
	}

	public void exitSDK() {
		mGot.add("exitSDK");
	}
}
