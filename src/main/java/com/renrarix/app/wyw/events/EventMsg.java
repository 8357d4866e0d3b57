/*
 * Message posted on EventBus between the fragments and MainActivity: msg holds one of the four int
 * codes, matched by equality in switch statements, and urls carries page addresses or is null when
 * none are given.
 */
package com.renrarix.app.wyw.events;

import com.renrarix.app.wyw.statics.Urls;

public class EventMsg {
	public static final int CHANGE_TO_PAGE = 325;
	public static final int CHANGE_TO_MAIN = 274;
	public static final int SET_WEBVIEW = 304;
	public static final int WELLCOME_TO_MAIN = 292;
	public int msg;
	public Urls urls;

	public EventMsg(int msg) {
		this.msg = msg;
		this.urls = null;
	}

	public EventMsg(int msg, Urls urls) {
		this.urls = urls;
		this.msg = msg;
	}

	public static EventMsg newInstance(int msg, Urls urls) {
		return new EventMsg(msg, urls);
	}

	public static EventMsg newInstance(int msg) {
		return new EventMsg(msg);
	}

}
