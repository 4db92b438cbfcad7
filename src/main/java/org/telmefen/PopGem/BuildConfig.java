package org.telmefen.PopGem;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
