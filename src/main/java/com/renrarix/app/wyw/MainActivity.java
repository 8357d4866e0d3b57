/*
 * Hosts one container in which a welcome fragment, the main web fragment and a page fragment are
 * swapped by fragment transactions. Each transaction is triggered by an EventMsg code posted on
 * EventBus. Back presses go first to the WebView that App records as current, then close a page
 * view, and only then reach the two-press exit.
 */
package com.renrarix.app.wyw;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.widget.Toast;

import com.renrarix.app.wyw.application.App;
import com.renrarix.app.wyw.events.EventMsg;
import com.renrarix.app.wyw.fragment.MainFragment;
import com.renrarix.app.wyw.fragment.PageFragment;
import com.renrarix.app.wyw.fragment.WellcomeFragment;
import com.renrarix.app.wyw.statics.Tags;
import com.renrarix.app.wyw.tool.TwoTimesToExit;
import com.renrarix.app.wyw.update.UpdaterTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends AppCompatActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.AppTheme);
		setContentView(R.layout.main);
		EventBus.getDefault().register(this);
		initViews();
		// MainFragment is added hidden behind the welcome screen so its WebView can start loading;
		// WELLCOME_TO_MAIN later removes the welcome fragment and shows it.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, WellcomeFragment.getInstance()).add(R.id.container, MainFragment.getInstance()).hide(MainFragment.getInstance()).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UpdaterTool.checkUpdate(MainActivity.this);
	}

	@Subscribe
	public void onMessage(EventMsg event) {
		switch (event.msg) {
			case EventMsg.CHANGE_TO_PAGE:
				getSupportFragmentManager().beginTransaction().add(R.id.container, PageFragment.getInstance(event.urls)).hide(MainFragment.getInstance()).show(PageFragment.getInstance()).addToBackStack(MainFragment.getInstance().getClass().getName()).commit();
				break;
			case EventMsg.WELLCOME_TO_MAIN:
				// No break here: after removing the welcome fragment this case also runs the
				// CHANGE_TO_MAIN steps, including the SET_WEBVIEW post.
				getSupportFragmentManager().beginTransaction().remove(WellcomeFragment.getInstance()).show(MainFragment.getInstance()).commit();
			case EventMsg.CHANGE_TO_MAIN:
				getSupportFragmentManager().beginTransaction().remove(PageFragment.getInstance()).show(MainFragment.getInstance()).commit();
				// urls is null when the message was built with the one-argument newInstance, as
				// the back-press path does, so the main page keeps its current address.
				if (event.urls != null) {
					MainFragment.getInstance().loadUrl(event.urls.to);
				}
				// Makes MainFragment record its WebView in App again, so the next back press
				// targets the main view instead of the removed page.
				EventBus.getDefault().post(EventMsg.newInstance(EventMsg.SET_WEBVIEW));
				break;
		}
	}

	private void initViews() {

	}

	@Override
	public void onBackPressed() {
		WebView mWebView = App.getInstance().getCurrentWebview();
		if (mWebView != null) {
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				return;
			} else {
				String tag = (String) mWebView.getTag();
				// The tag is set by App.setCurrentWebview; only a page view at the start of its
				// history closes back to main, while the main view falls through to the exit
				// check.
				if (tag.equals(Tags.TAG_PAGE_CLOSE)) {
					EventBus.getDefault().post(EventMsg.newInstance(EventMsg.CHANGE_TO_MAIN));
					return;
				}
			}
		}
		TwoTimesToExit.getInstance().doExit(new TwoTimesToExit.CallBack() {
			@Override protected void onExit() {
				finish();
			}

			@Override protected void onShowMsg() {
				Toast.makeText(MainActivity.this, "再按一次退出", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		UpdaterTool.recycle();
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the fragment App last recorded as current; MainFragment ignores
		// request codes other than its two image codes.
		if (App.getInstance().getCurrentFragment() != null) {
			App.getInstance().getCurrentFragment().onActivityResult(requestCode, resultCode, data);
		}
	}
}
