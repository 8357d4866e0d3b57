/*
 * Started service that downloads the app package into wyw.apk at the external storage root and
 * then asks the system to install it. The download runs through AsyncHttpClient. On success an
 * ACTION_VIEW intent with the package MIME type opens the installer; on failure the error is
 * logged and a toast shown. Either way the service stops itself.
 */
package com.renrarix.app.wyw.update;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.renrarix.app.wyw.log.Loger;

import java.io.File;

import cz.msebera.android.httpclient.Header;

/**
 * 下载新版本并交给系统安装
 */
public class UpdateService extends Service {
	private static final String APK_URL = "http://www.shop-app.example/mobile/wyw.apk";

	private AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		File apk = new File(Environment.getExternalStorageDirectory(), "wyw.apk");
		mAsyncHttpClient.get(APK_URL, new FileAsyncHttpResponseHandler(apk) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Needed to start an activity from a Service context rather than from an Activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
				stopSelf();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				Loger.e("update download onFailure", throwable);
				Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
				stopSelf();
			}
		});
		// If the process is killed mid-download, the system does not restart the service.
		return START_NOT_STICKY;
	}
}
