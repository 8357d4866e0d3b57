/*
 * Holds three constant string tags: main, page and page close.
 */
package com.renrarix.app.wyw.statics;

public class Tags {

	public static final String TAG_MAIN = "main";
	public static final String TAG_PAGE = "page";
	public static final String TAG_PAGE_CLOSE = "page_close";
	
}
