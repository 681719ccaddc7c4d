/*
 * UC SDK identifiers and the debug flag that UcPlatformSDK reads at init.
 */
package com.obvifen.lanlingwang.ucptwk.uc;

public class UCSdkConfig {
	public static int cpId = 42582;
	public static int gameId = 550702;
	public static int serverId = 0;
	public static boolean debugMode = false;
}
