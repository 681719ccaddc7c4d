/*
 * Defines the calls the game makes on the platform SDK: init, login and logout, quit, queries,
 * statistics, payment, the user panel and role info. PlatformHelper holds the one implementation,
 * and results go back to the game through PlatformHelper's native callbacks, not through return
 * values.
 */
package org.cocos2dx.lib;

import android.app.Activity;

/**
 * The platform SDK as the game's native code sees it, through PlatformHelper.
 */
public interface IQdSDKAbstract {
	void _Qdinit(Activity context);

	void _QdopenLogin();

	void _Qdlogin(String username, String password, String stringParam, Object objParam);

	void _Qdlogout(String username);

	void _Qdexit();

	void _QddoSdkQuit(Runnable ac);

	/**
	 * The tests expect 1 after a successful login and 0 before a login or after a logout, whatever
	 * username is passed.
	 */
	int _QdgetLoginState(String username);

	String _QdgetError(String username);

	String _QdgetChannelId();

	String _QdgetPlatformAppId();

	void _QdSendStatistic(int type, String msg);

	void _QdopenPay(int chargeId, int amount, int price, int pid, int sid, int rid,
			String platformUserId, String platformUserName, String serverName, String moneyName,
			float exchange, String roleName, String extra, String ext1, String ext2, String ext3);

	void _QdopenUserPanel();

	void _QdplayAnimation();

	void _QdsetUserInfo(int pid, int sid, int rid, String platformUserId, String platformUserName,
			String serverName, String roleName, int roleLevel, String extraInfo);
}
