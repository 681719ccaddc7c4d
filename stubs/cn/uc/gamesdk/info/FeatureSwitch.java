package cn.uc.gamesdk.info;

/** Stand-in for the UC game SDK. */
public class FeatureSwitch {
	public FeatureSwitch(boolean payHistoryEnabled, boolean logoutEnabled) {
	}
}
