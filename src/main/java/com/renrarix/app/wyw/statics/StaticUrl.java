/*
 * Decides whether a URL counts as a main page: true when it equals or contains either of two fixed
 * shop addresses.
 */
package com.renrarix.app.wyw.statics;

public class StaticUrl {

	public static boolean shouldShowOnMainPage(String url) {
		return "http://www.shop-app.example/mobile/index.php".equals(url) || url.contains("http://www.shop-app.example/mobile/index.php")
				|| "http://www.shop-app.example/mobile/catalog.php".equals(url) || url.contains("http://www.shop-app.example/mobile/catalog.php");
	}

}
