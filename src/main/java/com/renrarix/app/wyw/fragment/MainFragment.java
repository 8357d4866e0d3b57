/*
 * Shows the shop's main web page in a WebView inside a pull-to-refresh layout and keeps one shared
 * instance through getInstance, which MainActivity hides and shows. The WebView client keeps most
 * links in place, dials tel: links, refuses one address, and posts CHANGE_TO_PAGE for goods and
 * pay links so MainActivity opens them in a page fragment. Each time it becomes current it records
 * its WebView in App for back navigation. File-upload requests from the page open an album, camera
 * or cancel dialog, and the chosen image reaches the page through mUploadMessage in
 * onActivityResult.
 */
package com.renrarix.app.wyw.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.renrarix.app.wyw.R;
import com.renrarix.app.wyw.application.App;
import com.renrarix.app.wyw.events.EventMsg;
import com.renrarix.app.wyw.statics.Tags;
import com.renrarix.app.wyw.statics.Urls;
import com.renrarix.app.wyw.tool.FileUtil;
import com.renrarix.app.wyw.tool.TelTool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainFragment extends Fragment {
	private static final String TAG = "shshshs";

	/**
	 * The two request codes only need to differ; onActivityResult uses them to tell a camera
	 * result from an album pick.
	 */
	private static final int REQUEST_CODE_CAPTURE_CAMERA = 546;
	private static final int REQUEST_CODE_PICK_IMAGE = 273;
	private AlertDialog chosePicDialog;
	/**
	 * Pending reply for the page's file chooser; non-null means a request is open, and every
	 * finished path calls onReceiveValue and clears it so another chooser can start.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private WebView mWebView;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private static final String PATH = "http://shop.example/mobile/";
	private AlertDialog dialog;
	private Button btReload;
	private LinearLayout llNetError;
	private ProgressBar progressbar;

	/**
	 * Created lazily and reused, so the instance MainActivity adds, hides and shows is the same
	 * object every time.
	 */
	static MainFragment ins;

	public static MainFragment getInstance() {
		if (ins == null) {
			ins = new MainFragment();
		}
		return ins;
	}

	/**
	 * Records this view as current first; if the view is not created yet the URL is dropped.
	 */
	public void loadUrl(String url) {
		setCurrentWebview();
		if (mWebView != null) {
			mWebView.loadUrl(url);
		}
	}

	@Subscribe
	public void onMessage(EventMsg msg) {
		// SET_WEBVIEW is posted by MainActivity after it shows this fragment again, so back
		// presses route to this view.
		if (msg.msg == EventMsg.SET_WEBVIEW) {
			setCurrentWebview();
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		// The view already exists here because onCreateView returned it; registration is undone in
		// onDestroy.
		initView();
		EventBus.getDefault().register(this);
		super.onActivityCreated(savedInstanceState);
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		return inflater.inflate(R.layout.main_page, container, false);
	}

	protected void initView() {
		mWebView = (WebView) getView().findViewById(R.id.webview);
		progressbar = (ProgressBar) getView().findViewById(R.id.progressbar);
		mSwipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.mSwipeRefreshLayout);
		//下拉圈的出现位置
		mSwipeRefreshLayout.setProgressViewOffset(true, 50, 100);
		btReload = (Button) getView().findViewById(R.id.bt_reload);
		llNetError = (LinearLayout) getView().findViewById(R.id.ll_net_error);
		// Settings and clients are installed before the first loadUrl so the first page already
		// uses them.
		setUpViewComponent();
		mWebView.loadUrl(PATH);
		// onProgressChanged is empty, so the bar stays hidden from here on.
		progressbar.setVisibility(View.GONE);
		mWebView.setVisibility(View.VISIBLE);
		//设置刷新触发事件
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (mWebView != null) {
					mWebView.reload();
				}
				// A pull refresh also clears the error panel that onError shows.
				if (llNetError.getVisibility() == View.VISIBLE) {
					llNetError.setVisibility(View.GONE);
				}
			}
		});
	}

	private void setUpViewComponent() {
		WebSettings mWebSettings = mWebView.getSettings();
		mWebSettings.setDomStorageEnabled(true);//支持主流网站DOM
		mWebSettings.setSupportZoom(false);
		mWebSettings.setLoadWithOverviewMode(true);
		mWebSettings.setUseWideViewPort(false);
		mWebSettings.setJavaScriptEnabled(true);
		// GBK is used only for pages that declare no encoding.
		mWebSettings.setDefaultTextEncodingName("GBK");
		mWebSettings.setSupportMultipleWindows(true);
		mWebSettings.setLoadsImagesAutomatically(true);
		mWebSettings.setDatabaseEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		String appCachePath = getContext().getCacheDir().getAbsolutePath();
		mWebSettings.setAppCachePath(appCachePath);
		mWebSettings.setAllowFileAccess(true);

		// setDisplayZoomControls exists only from Honeycomb on; older versions hide the controls
		// through reflection instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mWebSettings.setDisplayZoomControls(false);
		} else {
			setZoomControlGone(mWebView);
		}
		mWebSettings.setSavePassword(false);
		mWebSettings.setSaveFormData(false);
		mWebView.requestFocus();
		mWebView.setWebViewClient(new CustomWebViewClient());
		mWebView.setWebChromeClient(new CustomWebChromeClient());
	}

	@Override
	public void onResume() {
		// The view is set in onActivityCreated, which runs before onResume.
		setCurrentWebview();
		Log.d(TAG, "onResume current mainwebview");
		if (mWebView.getVisibility() != View.GONE) {
			mWebView.requestFocus();
		}
		super.onResume();
	}

	private void setCurrentWebview() {
		Log.d(TAG, "current mainwebview");
		if (mWebView != null) {
			App.getInstance().setCurrentWebview(this, Tags.TAG_MAIN, mWebView);
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		if (mWebView != null) {
			((SwipeRefreshLayout) mWebView.getParent()).removeView(mWebView);
			mWebView.removeAllViews();
			try {
				mWebView.destroy();
			} catch (Throwable ex) {

			}
			// Nulling lets loadUrl and setCurrentWebview skip the destroyed view through their
			// null checks.
			mWebView = null;
		}

		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = null;
		}
		super.onDestroy();
	}

	private void setZoomControlGone(View view) {
		try {
			// Replaces WebView's private zoom controller with one whose controls are gone; any
			// failure only prints a stack trace and keeps the default controls.
			Field field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException | IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void onError() {
		String data = "<body>_<body>";
		//JS语句
		mWebView.loadUrl("javascript:document.body.innerHTML='" + data + "'");
		llNetError.setVisibility(View.VISIBLE);
		btReload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button hides the panel and starts the spinner, which onPageFinished stops
				// when the reload completes.
				mWebView.reload();
				llNetError.setVisibility(View.GONE);
				mSwipeRefreshLayout.setRefreshing(true);
			}
		});
	}

	protected void getImageFromAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// The result comes back with REQUEST_CODE_PICK_IMAGE, and the image URI is read from
		// data.getData().
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// Without mounted external storage the chooser is answered with null at once, clearing
		// mUploadMessage so the page can ask again.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File file = FileUtil.getNewPicFilePath();
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to this file, and onActivityResult builds the URI from
			// FileUtil.getLastPicFilePath rather than from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
			startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMERA);
		} else {
			Toast.makeText(App.getInstance(), "请确认已经插入SD卡", Toast.LENGTH_LONG).show();
			mUploadMessage.onReceiveValue(null);
			mUploadMessage = null;
		}
	}

	private void selectImage() {
		List<Map<String, String>> list = new ArrayList<>();
		HashMap<String, String> ch1 = new HashMap<>();
		HashMap<String, String> ch2 = new HashMap<>();
		HashMap<String, String> ch3 = new HashMap<>();
		// Row order must match the switch below: 0 album, 1 camera, 2 cancel.
		ch1.put("key", "从相册选择");
		ch2.put("key", "拍照上传");
		ch3.put("key", "取消");
		list.add(ch1);
		list.add(ch2);
		list.add(ch3);
		ListAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.my_simple_list_item_1, new String[]{"key"}, new int[]{android.R.id.text1});
		chosePicDialog = new AlertDialog.Builder(getContext()).setAdapter(adapter, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				switch (i) {
					case 0:
						getImageFromAlbum();
						break;
					case 1:
						getImageFromCamera();
						break;
					case 2:
						mUploadMessage.onReceiveValue(null);
						mUploadMessage = null;
						break;
				}
			}
		}).setCancelable(false).create();
		chosePicDialog.getWindow().setGravity(Gravity.BOTTOM);
		chosePicDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Nothing pending or an unrelated request code means the result is not for the page's
		// chooser.
		if (mUploadMessage == null || (requestCode != REQUEST_CODE_PICK_IMAGE && requestCode != REQUEST_CODE_CAPTURE_CAMERA)) {
			return;
		}
		Uri uri = null;
		if (resultCode == Activity.RESULT_OK) {
			// For example, if the camera is cancelled, resultCode is not RESULT_OK and uri stays
			// null. The page then gets null and the pending request is cleared. data is read only
			// on success.
			uri = requestCode == REQUEST_CODE_PICK_IMAGE ? data.getData() : Uri.fromFile(new File(FileUtil.getLastPicFilePath()));
		}
		mUploadMessage.onReceiveValue(uri);
		mUploadMessage = null;
	}

	class CustomWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			if (mUploadMessage == null) {
				mUploadMessage = uploadMsg;
				selectImage();
			}
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> upLoadMsg) {
			// Both shorter and longer variants funnel into the two-argument form; acceptType and
			// capture are not used, so the dialog always offers images.
			openFileChooser(upLoadMsg, "");
		}

		@SuppressWarnings("unused")
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg, acceptType);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}

			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setTitle("提示");
			builder.setMessage(message);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.confirm();
				}
			});
			builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					result.cancel();
				}
			});
			builder.setCancelable(false);
			builder.create();
			builder.show();
			return true;
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
			// Prompts keep WebView's default handling.
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	private class CustomWebViewClient extends WebViewClient {

		public CustomWebViewClient() {
			super();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.e(TAG, "点击： " + url);
			if (url.contains("d.alipay.com/i/index.htm")) {
				Toast.makeText(getActivity(), "不支持此操作", Toast.LENGTH_SHORT).show();
				return true;
			} else if (url.contains("tel:")) {
				if (url.startsWith("tel:")) {
					TelTool.with(getActivity()).dial(url);
				} else {
					return false;
				}
			} else if (url.contains("goods.php?id=") || url.contains("goods.php?u=") || url.startsWith("http://shop.example/mobile/pay/")) {
				Log.e(TAG, "页面打开 进入new_page ： " + url);
				// Goods and pay links open in a page fragment; the message carries the current
				// main URL and the clicked URL, and returning true keeps the main page where it
				// is.
				EventBus.getDefault().post(EventMsg.newInstance(EventMsg.CHANGE_TO_PAGE, new Urls(mWebView.getUrl(), url)));
				onPause();
				return true;
			} else {
				Log.e(TAG, "当前页 main_page：" + url);
				return false;
			}
			return true;
		}

		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Stops the spinner after both pull refreshes and reload-button refreshes.
			mSwipeRefreshLayout.setRefreshing(false);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Pull-to-refresh is switched off while a URL containing "catalog" loads and on for
			// every other page.
			if (url.contains("catalog")) {
				mSwipeRefreshLayout.setEnabled(false);
			} else {
				mSwipeRefreshLayout.setEnabled(true);
			}
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			Log.d("dddd", "onReceivedError");
			Log.d("onReceivedError", error.toString());
			// Only main-frame failures show the error panel; failed subresources are ignored.
			if (request.isForMainFrame()) {
				onError();
			}
		}

		@Override
		public void onReceivedHttpError(
				WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// HTTP error responses are only logged and never show the error panel.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				Log.d("dddd", "onReceivedHttpError<6.0");
			} else {
				Log.d("dddd", "onReceivedHttpError>6.0");
				Log.d("onReceivedHttpError", "url:" + request.getUrl() + "\n" + "error: " + errorResponse.getReasonPhrase());
			}
		}

		/**
		 * Older signature without frame information, so any reported failure shows the error
		 * panel.
		 */
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.d("dddd", "onReceivedError <sdk 23");
			onError();
		}
	}

}
