/*
 * Robolectric tests that start the app from its manifest launcher activity and drive it through
 * the welcome screen, the main WebView, link routing, JS dialogs, the file chooser, the back key,
 * the update check and download, and Loger filtering. Before each test, the cached static
 * instances are cleared so every test gets fresh fragments, tools and EventBus. Work posted to the
 * main looper only runs when a test idles it. Checks that wait on background HTTP threads poll
 * through waitFor. Update tests answer from a local HttpServer whose replies each test sets.
 */
package com.renrarix.app.wyw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renrarix.app.wyw.application.App;
import com.renrarix.app.wyw.fragment.MainFragment;
import com.renrarix.app.wyw.fragment.PageFragment;
import com.renrarix.app.wyw.fragment.WellcomeFragment;
import com.renrarix.app.wyw.log.Loger;
import com.renrarix.app.wyw.tool.FileUtil;
import com.renrarix.app.wyw.tool.TelTool;
import com.renrarix.app.wyw.tool.TwoTimesToExit;
import com.renrarix.app.wyw.update.UpdateService;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Address that a page hands back to the main page.
	 */
	private static final String HOME = "http://www.shop-app.example/mobile/index.php";
	private static final String GOODS = "http://shop.example/mobile/goods.php?id=7";

	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private HttpServer server;
	/**
	 * Body returned for every version check; set by each test before launch.
	 */
	private String versionAnswer;
	/**
	 * Incremented on the server's thread and read on the test thread, hence volatile.
	 */
	private volatile int versionRequests;

	@Before
	public void freshStatics() throws Exception {
		// For each class, only fields whose type is the class itself, meaning cached instances,
		// are reset. f.set(null, null) works only if those fields are static.
		for (Class<?> c : new Class<?>[]{MainFragment.class, PageFragment.class, WellcomeFragment.class, TelTool.class, TwoTimesToExit.class, EventBus.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Stops launches from checking for a new version; serve() clears it again for the update
		// tests.
		App.setIgnoreUpdate(true);
		Loger.setIsDebug(true);
		// Full logging lets logged() find the app's messages in ShadowLog.
		Loger.setDebugRange(Loger.ALL);
	}

	@After
	public void tearDown() {
		// Null in tests that never launch an activity.
		if (controller != null) {
			controller.destroy();
		}
		if (server != null) {
			// Frees port 80 for the next test's server.
			server.stop(0);
		}
	}

	/** Starts the app as Android does: the launcher activity that the manifest names. */
	@SuppressWarnings("unchecked")
	private void launch() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renrarix.app.wyw");
		// setup() runs the activity through create, start and resume, so the fragments exist on
		// return.
		controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		activity = controller.get();
	}

	private void launchToMain() throws Exception {
		launch();
		// Three seconds matches the welcome screen's 3000 ms delay, so its post to the main page
		// runs.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 400 times 25 ms, about 10 s, idling the main looper each round so results
		// posted from HTTP threads get delivered.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static WebView mainWebView() {
		return (WebView) MainFragment.getInstance().getView().findViewById(R.id.webview);
	}

	private static boolean linkOverridden(WebView webView, String url) {
		// Calls the app's client directly; true means the app handled the link instead of letting
		// the WebView load it.
		return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	private static AlertDialog latestDialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(int button) {
		latestDialog().getButton(button).performClick();
		// Runs whatever the button handler posted.
		idle();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsWelcomeThenMainPage() throws Exception {
		launch();
		assertTrue(WellcomeFragment.getInstance().isVisible());
		assertTrue(MainFragment.getInstance().isHidden());
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertFalse(WellcomeFragment.getInstance().isAdded());
		assertTrue(MainFragment.getInstance().isVisible());
	}

	@Test
	public void mainPageLoadsShopAndRefreshes() throws Exception {
		launchToMain();
		WebView webView = mainWebView();
		// Loaded on first show.
		assertEquals("http://shop.example/mobile/", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertTrue(webView.getSettings().getDomStorageEnabled());
		assertSame(webView, App.getInstance().getCurrentWebview());
		assertEquals("main", webView.getTag());

		SwipeRefreshLayout refresh = (SwipeRefreshLayout) webView.getParent();
		// SwipeRefreshLayout offers no getter for its listener, so it is read by reflection;
		// calling it acts like a pull and must cause one reload.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
		assertEquals(1, shadowOf(webView).getReloadInvocations());
		// Starting catalog.php turns pull-to-refresh off, and returning to the shop root turns it
		// back on.
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://shop.example/mobile/catalog.php", null);
		assertFalse(refresh.isEnabled());
		shadowOf(webView).getWebViewClient().onPageStarted(webView, "http://shop.example/mobile/", null);
		assertTrue(refresh.isEnabled());
	}

	/**
	 * Error with the same code as the older onReceivedError overload, fed to the newer overload.
	 */
	private static final WebResourceError DOWN = new WebResourceError() {
		@Override public int getErrorCode() { return -2; }
		@Override public CharSequence getDescription() { return "down"; }
	};

	/** A request of the page's own address, or of a picture on it. */
	private static WebResourceRequest request(final boolean mainFrame) {
		return new WebResourceRequest() {
			@Override public Uri getUrl() { return Uri.parse(mainFrame ? "http://shop.example/mobile/" : "http://shop.example/logo.png"); }
			@Override public boolean isForMainFrame() { return mainFrame; }
			@Override public boolean isRedirect() { return false; }
			@Override public boolean hasGesture() { return false; }
			@Override public String getMethod() { return "GET"; }
			@Override public Map<String, String> getRequestHeaders() { return null; }
		};
	}

	@Test
	public void networkErrorShowsReloadView() throws Exception {
		launchToMain();
		WebView webView = mainWebView();
		View error = MainFragment.getInstance().getView().findViewById(R.id.ll_net_error);
		// Older overload, main address: the error view appears.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "down", "http://shop.example/mobile/");
		assertEquals(View.VISIBLE, error.getVisibility());
		error.setVisibility(View.GONE);
		// An error on a sub-resource such as a picture must leave the view hidden.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, request(false), DOWN);
		assertEquals(View.GONE, error.getVisibility());
		shadowOf(webView).getWebViewClient().onReceivedError(webView, request(true), DOWN);
		assertEquals(View.VISIBLE, error.getVisibility());
		// The reload button hides the view and reloads once.
		MainFragment.getInstance().getView().findViewById(R.id.bt_reload).performClick();
		assertEquals(View.GONE, error.getVisibility());
		assertEquals(1, shadowOf(webView).getReloadInvocations());
	}

	@Test
	public void goodsLinkOpensPageAndHomeLinkReturnsToMain() throws Exception {
		launchToMain();
		// The goods link is taken from the main page; idling lets the posted event swap the
		// fragments.
		assertTrue(linkOverridden(mainWebView(), GOODS));
		idle();
		PageFragment page = PageFragment.getInstance();
		assertTrue(page.isVisible());
		assertTrue(MainFragment.getInstance().isHidden());
		WebView pageView = (WebView) page.getView().findViewById(R.id.webview);
		assertEquals(GOODS, shadowOf(pageView).getLastLoadedUrl());
		assertSame(pageView, App.getInstance().getCurrentWebview());
		assertEquals("page_close", pageView.getTag());

		// Another goods link loads inside the page, while the home link returns control and is
		// loaded by the main WebView.
		assertFalse(linkOverridden(pageView, "http://shop.example/mobile/goods.php?id=8"));
		assertTrue(linkOverridden(pageView, HOME));
		idle();
		assertFalse(page.isAdded());
		assertTrue(MainFragment.getInstance().isVisible());
		assertEquals(HOME, shadowOf(mainWebView()).getLastLoadedUrl());
		assertSame(mainWebView(), App.getInstance().getCurrentWebview());
	}

	@Test
	public void payLinkOpensPageThatBackKeyCloses() throws Exception {
		launchToMain();
		assertTrue(linkOverridden(mainWebView(), "http://shop.example/mobile/pay/order.php"));
		idle();
		PageFragment page = PageFragment.getInstance();
		assertTrue(page.isVisible());
		// Back on a page closes it, and the activity keeps running.
		activity.onBackPressed();
		idle();
		assertFalse(page.isAdded());
		assertTrue(MainFragment.getInstance().isVisible());
		assertSame(mainWebView(), App.getInstance().getCurrentWebview());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void phoneLinkAsksThenCalls() throws Exception {
		launchToMain();
		assertTrue(linkOverridden(mainWebView(), "tel:10086"));
		AlertDialog dialog = latestDialog();
		// The prompt shows the number after tel:; cancelling starts nothing.
		assertEquals("电话:10086", text(dialog, android.R.id.message));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertTrue(linkOverridden(mainWebView(), "tel:10086"));
		click(DialogInterface.BUTTON_POSITIVE);
		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:10086"), call.getData());

		// After recreation the dialog's context, unwrapped through its wrappers, must be the new
		// activity rather than the destroyed one.
		controller.recreate();
		activity = controller.get();
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertTrue(linkOverridden(mainWebView(), "tel:10086"));
		Context owner = latestDialog().getContext();
		while (!(owner instanceof Activity)) {
			owner = ((ContextWrapper) owner).getBaseContext();
		}
		assertSame(activity, owner);
	}

	@Test
	public void alipayLinkIsRefused() throws Exception {
		launchToMain();
		assertTrue(linkOverridden(mainWebView(), "https://d.alipay.com/i/index.htm?x=1"));
		// The link is swallowed and only a toast is shown.
		assertEquals("不支持此操作", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void jsAlertAndConfirmAnswerThePage() throws Exception {
		launchToMain();
		WebView webView = mainWebView();
		final List<JsResult> confirmed = new ArrayList<>();
		// The receiver records each JsResult that completes. The alert is answered by the positive
		// button, while cancelling the confirm leaves the list at one entry.
		JsResult alert = new JsResult(confirmed::add);
		assertTrue(shadowOf(webView).getWebChromeClient().onJsAlert(webView, GOODS, "库存不足", alert));
		assertEquals("提示", text(latestDialog(), android.support.v7.appcompat.R.id.alertTitle));
		assertEquals("库存不足", text(latestDialog(), android.R.id.message));
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(alert), confirmed);

		JsResult confirm = new JsResult(confirmed::add);
		assertTrue(shadowOf(webView).getWebChromeClient().onJsConfirm(webView, GOODS, "删除?", confirm));
		assertEquals("删除?", text(latestDialog(), android.R.id.message));
		click(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(shadowOf(confirm).wasCancelled());
		assertEquals(1, confirmed.size());
	}

	/** Opens the page's file chooser; returns what the page is answered, one entry per answer. */
	private List<Uri> openChooser() throws Exception {
		List<Uri> answers = new ArrayList<>();
		Object chrome = shadowOf(mainWebView()).getWebChromeClient();
		// The client is typed as Object, so the chooser entry is found by reflection on its
		// runtime class; each answer is appended to the list.
		Method open = chrome.getClass().getMethod("openFileChooser", ValueCallback.class);
		open.setAccessible(true);
		open.invoke(chrome, (ValueCallback<Uri>) answers::add);
		return answers;
	}

	private void choose(int item) {
		ListView list = latestDialog().getListView();
		assertTrue(latestDialog().isShowing());
		// Clicks the row at that position, using the position as id too.
		list.performItemClick(list.getAdapter().getView(item, null, list), item, item);
	}

	@Test
	public void pictureFromAlbumReachesThePage() throws Exception {
		launchToMain();
		List<Uri> answers = openChooser();
		ListView list = latestDialog().getListView();
		assertEquals("从相册选择", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
		choose(0);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri image = Uri.parse("content://media/external/images/media/5");
		// A picked image comes back to the page as the same URI.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(image));
		assertEquals(Arrays.asList(image), answers);

		answers = openChooser();
		choose(0);
		// Cancelling the pick still answers the page once, with null.
		shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(1, answers.size());
		assertNull(answers.get(0));

		answers = openChooser();
		// Row 2 answers null at once, without starting any activity.
		choose(2);
		assertEquals(1, answers.size());
		assertNull(answers.get(0));
	}

	/** Android 11+ hands a file:// camera target of an old app to the media scanner; this answers as it would. */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Fixed media URI returned under EXTRA_STREAM for any call; the other methods do
			// nothing.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return out;
		}

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void pictureFromCameraReachesThePage() throws Exception {
		launchToMain();
		// With no external storage, choosing the camera shows a toast, starts nothing, and still
		// answers the page once.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		List<Uri> answers = openChooser();
		choose(1);
		assertEquals("请确认已经插入SD卡", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertEquals(1, answers.size());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers MediaScanner under the media authority for this test.
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		answers = openChooser();
		choose(1);
		Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// No result data is returned; the page gets a file URI under DCIM/Camera equal to
		// FileUtil's last picture path.
		shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(1, answers.size());
		assertEquals("file", answers.get(0).getScheme());
		assertTrue(answers.get(0).getPath().contains("/DCIM/Camera/"));
		assertEquals(FileUtil.getLastPicFilePath(), answers.get(0).getPath());
	}

	@Test
	public void backKeyGoesBackThenExitsOnSecondPress() throws Exception {
		launchToMain();
		// While the page can go back, back goes back; once it cannot, the first press only shows a
		// toast and the second finishes.
		shadowOf(mainWebView()).setCanGoBack(true);
		activity.onBackPressed();
		assertEquals(1, shadowOf(mainWebView()).getGoBackInvocations());
		shadowOf(mainWebView()).setCanGoBack(false);
		activity.onBackPressed();
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	private void serve(byte[] apk) throws Exception {
		// Listens on local port 80 for the version check and the package download.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/mobile/version.php", exchange -> {
			versionRequests++;
			byte[] body = versionAnswer.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.createContext("/mobile/wyw.apk", exchange -> {
			// When apk is null, the download answers 404 with no body (length -1); otherwise 200
			// with the bytes.
			exchange.sendResponseHeaders(apk == null ? 404 : 200, apk == null ? -1 : apk.length);
			if (apk != null) {
				exchange.getResponseBody().write(apk);
			}
			exchange.close();
		});
		server.start();
		// Turns the update check back on for the following launch.
		App.setIgnoreUpdate(false);
	}

	private static boolean logged(String text) {
		// Loger writes under this tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("_log")) {
			if (item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void newVersionIsDownloadedAndHandedToInstaller() throws Exception {
		byte[] apk = "new app".getBytes("UTF-8");
		serve(apk);
		// A whitespace-only message makes the dialog show its default prompt; the 2.0 answer below
		// shows its own message instead.
		versionAnswer = "{\"code\": \"1.4\", \"message\": \" \"}";
		launch();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("发现新版本,是否更新？", text(latestDialog(), android.R.id.message));
		click(DialogInterface.BUTTON_POSITIVE);

		// Robolectric only records started services, so the service is built from the recorded
		// intent and its download awaited.
		Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());
		UpdateService service = Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// The file handed to the installer holds exactly the served bytes.
		assertEquals("new app", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
	}

	@Test
	public void failedDownloadShowsToast() throws Exception {
		serve(null);
		// A 404 download toasts, stops the service, and starts no installer.
		UpdateService service = Robolectric.buildService(UpdateService.class).create().startCommand(0, 1).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void updateAnswersThatShowNoDialog() throws Exception {
		serve(null);
		versionAnswer = "{\"code\": \"1.3\", \"message\": \"\"}";
		launch();
		// A 1.3 answer completes the check without a dialog.
		waitFor(() -> logged("updater check onSuccess"));
		versionAnswer = "not json";
		// Pause and resume trigger another check, whose unparseable body is only logged.
		controller.pause().resume();
		waitFor(() -> logged("not json"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void laterStopsFurtherChecks() throws Exception {
		serve(null);
		versionAnswer = "{\"code\": \"2.0\", \"message\": \"修复问题\"}";
		launch();
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
		assertEquals("修复问题", text(latestDialog(), android.R.id.message));
		click(DialogInterface.BUTTON_NEGATIVE);
		// After the negative button, a resume must not query again. The sleep gives any stray
		// request time to arrive, so the count stays at 1.
		controller.pause().resume();
		Thread.sleep(300);
		idle();
		assertEquals(1, versionRequests);
		assertTrue(App.isIgnoreUpdate());
	}

	@Test
	public void logerWritesOnlyWithinItsRange() {
		ShadowLog.clear();
		// With range DEBUG, i is dropped and d is written as "tag:  debug". With ERROR, d is
		// dropped and e is written. With debugging off, e is dropped too.
		Loger.setDebugRange(Loger.DEBUG);
		Loger.i("info");
		Loger.d("tag", "debug");
		Loger.setDebugRange(Loger.ERROR);
		Loger.d("debug2");
		Loger.e("error");
		Loger.setIsDebug(false);
		Loger.e("tag", "error2");
		List<String> logged = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("_log")) {
			// Skips the notice that each range change writes.
			if (!item.msg.startsWith("当前调试信息输出等级")) {
				logged.add(item.msg);
			}
		}
		assertEquals(Arrays.asList("tag:  debug", "error"), logged);
	}
}
