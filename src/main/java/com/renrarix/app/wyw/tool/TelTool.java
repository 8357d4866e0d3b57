/*
 * Shows a confirmation dialog for a tel URL and, when the user confirms, starts an ACTION_CALL
 * activity with that URL. A single shared instance is kept, and with() rebinds it to the given
 * activity, so dial() uses whichever activity was passed most recently.
 */
package com.renrarix.app.wyw.tool;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class TelTool {
	private Activity act;
	private static TelTool tel;

	private AlertDialog dialDialog;

	public static TelTool with(Activity act) {
		if (tel == null) {
			tel = new TelTool();
		}
		tel.act = act;
		return tel;
	}

	public void dial(final String url) {
		// A dialog that is still showing is dismissed and rebuilt, so the message and the activity
		// match this call.
		if(dialDialog != null && dialDialog.isShowing()) {
			dialDialog.dismiss();
			dialDialog = null;
		}
		if(dialDialog == null) {
			String msg;
			try {
				msg = url.replace("tel", "电话");
			} catch (Exception e) {
				e.printStackTrace();
				msg = url;
			}
			dialDialog = new  AlertDialog.Builder(act).setMessage(msg).setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
					tel.act.startActivity(intent);
					dialDialog.dismiss();
					dialDialog = null;
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialDialog.dismiss();
					dialDialog = null;
				}
			}).create();
		}
		dialDialog.show();
	}
}
