/*
 * Fetches a version document over HTTP and, when its code differs from the installed version, asks
 * the user whether to update. Choosing update starts UpdateService, while declining sets the
 * app-wide ignore flag, and later checkUpdate calls then send no request. Both buttons call
 * recycle, which dismisses the shared dialog and cancels pending requests on the shared client.
 */
package com.renrarix.app.wyw.update;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.renrarix.app.wyw.application.App;
import com.renrarix.app.wyw.log.Loger;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdaterTool {

	private static AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
	private static AlertDialog updateDialog;

	public static void checkUpdate(final Context ctx) {
		String url = "http://www.shop-app.example/mobile/version.php";
		Loger.d("url", url);
		if(App.isIgnoreUpdate()) {
			Loger.d("updateinfo", "ignoreUpdate");
		}else {
			mAsyncHttpClient.get(url, new TextHttpResponseHandler("UTF-8") {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					Loger.d("updater check onFailure", responseString);
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, final String responseString) {
					Loger.d("updater check onSuccess", responseString);
					try {
						// An empty body is turned into an exception so that it reaches the same
						// catch path as malformed JSON or a missing code or message key; in each
						// of these cases no dialog is shown.
						if (TextUtils.isEmpty(responseString)) {
							throw new Exception("responseString isEmpty");
						}
						JSONObject jsonObject = new JSONObject(responseString);
						final String version = jsonObject.getString("code");
						final String msg = jsonObject.getString("message");
						String localVersion = App.getInstance().getVersion();
						// Plain string inequality triggers the prompt, not only a newer remote
						// version: remote "1.0" against local "1.1" still prompts.
						if(!localVersion.equals(version)) {
							// A blank or whitespace-only message falls back to the default prompt
							// text.
							updateDialog = new AlertDialog.Builder(ctx).setMessage(TextUtils.isEmpty(msg.trim()) ? "发现新版本,是否更新？" : msg).setPositiveButton("更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									ctx.startService(new Intent(ctx, UpdateService.class));
									recycle();
								}
							}).setNegativeButton("先不更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialogInterface, int i) {
									App.setIgnoreUpdate(true);
									recycle();
								}
							}).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		}
	}

	/**
	 * Works when no dialog exists, and it also cancels any in-flight requests on the shared
	 * client, interrupting them.
	 */
	public static void recycle() {
		if(updateDialog != null && updateDialog.isShowing()) {
			updateDialog.dismiss();
		}
		updateDialog = null;
		if(mAsyncHttpClient != null)
			mAsyncHttpClient.cancelAllRequests(true);
	}
}
