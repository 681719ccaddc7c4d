package com.obvifen.lanlingwang.ucptwk.uc;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
