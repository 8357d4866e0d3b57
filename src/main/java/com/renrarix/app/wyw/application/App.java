/*
 * Process-wide holder reached through static getInstance, which returns the Application stored in
 * onCreate. It keeps the WebView and fragment that last called setCurrentWebview, tagging the
 * WebView so back-press handling can tell the main view from a page view. Static flags hold the
 * debug and update-skip settings.
 */
package com.renrarix.app.wyw.application;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

public class App extends Application {
	private static App instance;
	WebView currentWebview;
	private String version = "1.3";
	private Fragment currentFragment;

	public WebView getCurrentWebview() {
		return currentWebview;
	}

	public void setCurrentWebview(Fragment fragment, String tag, WebView currentWebview) {
		currentFragment = fragment;
		currentWebview.setTag(tag);
		this.currentWebview = currentWebview;
	}

	private static boolean debugMode = true;
	private static boolean ignoreUpdate = false;

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static boolean isIgnoreUpdate() {
		return ignoreUpdate;
	}

	public static void setIgnoreUpdate(boolean ignoreUpdate) {
		App.ignoreUpdate = ignoreUpdate;
	}

	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
	}

	public static App getInstance() {
		return instance;
	}

	public String getVersion() {
		return version;
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}
}
