/*
 * Holds static ids and a debug flag that PlatformSdk reads when it builds the game SDK init
 * parameters.
 */
package com.obvifen.platform;

public class PlatformConfig {
	public static final String wxkey = "YOUR_WX_KEY";
	public static int cpId = 0;
	public static int gameId = 0;
	public static int serverId = 0;
	public static boolean debugMode = false;
}
