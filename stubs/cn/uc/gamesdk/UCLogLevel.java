package cn.uc.gamesdk;

/** Stand-in for the UC game SDK. */
public enum UCLogLevel {
	DEBUG
}
