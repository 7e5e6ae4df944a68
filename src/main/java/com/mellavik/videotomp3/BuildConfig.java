package com.mellavik.videotomp3;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
