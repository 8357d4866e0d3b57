/*
 * Shows a secondary shop page, such as goods or payment, in its own WebView above the main page.
 * getInstance(Urls) builds a new fragment holding the Urls, and onActivityCreated loads its to
 * address. Links that StaticUrl assigns to the main page are posted on the default EventBus as
 * CHANGE_TO_MAIN with the current and requested addresses. tel: links go to TelTool, and other
 * links load in place. On each resume the WebView is registered with App under TAG_PAGE_CLOSE.
 */
package com.renrarix.app.wyw.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renrarix.app.wyw.R;
import com.renrarix.app.wyw.application.App;
import com.renrarix.app.wyw.events.EventMsg;
import com.renrarix.app.wyw.statics.StaticUrl;
import com.renrarix.app.wyw.statics.Tags;
import com.renrarix.app.wyw.statics.Urls;
import com.renrarix.app.wyw.tool.TelTool;

import org.greenrobot.eventbus.EventBus;

/**
 * 商品、支付等页面，显示在主页之上
 */
public class PageFragment extends Fragment {
	/**
	 * Last instance built, shared by both getInstance methods.
	 */
	static PageFragment ins;

	private Urls urls;
	private WebView mWebView;

	/**
	 * Always replaces the shared instance, so each call yields a fresh page bound to these urls,
	 * which onActivityCreated needs.
	 */
	public static PageFragment getInstance(Urls urls) {
		ins = new PageFragment();
		ins.urls = urls;
		return ins;
	}

	public static PageFragment getInstance() {
		if (ins == null) {
			ins = new PageFragment();
		}
		return ins;
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_page, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mWebView = (WebView) getView().findViewById(R.id.webview);
		// The layout's progress bar and pull-to-refresh are not used on this page, so they are
		// hidden and disabled.
		getView().findViewById(R.id.progressbar).setVisibility(View.GONE);
		getView().findViewById(R.id.mSwipeRefreshLayout).setEnabled(false);
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (StaticUrl.shouldShowOnMainPage(url)) {
					EventBus.getDefault().post(EventMsg.newInstance(EventMsg.CHANGE_TO_MAIN, new Urls(view.getUrl(), url)));
					// True stops this WebView from loading the link; the main page takes it over
					// with from = the current address and to = the link.
					return true;
				}
				if (url.startsWith("tel:")) {
					TelTool.with(getActivity()).dial(url);
					return true;
				}
				// False lets this WebView load the link itself, for example a second goods page.
				return false;
			}
		});
		mWebView.loadUrl(urls.to);
	}

	@Override
	public void onResume() {
		super.onResume();
		App.getInstance().setCurrentWebview(this, Tags.TAG_PAGE_CLOSE, mWebView);
	}

	@Override
	public void onDestroy() {
		// The WebView is only set once onActivityCreated has run.
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}
}
