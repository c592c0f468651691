/*
 * Shows a non-cancelable message dialog built by DialogUtils, with its window offset by y 200 in
 * portrait or 120 otherwise, and dismisses it later. show and dismiss share one dialog field, so
 * only the most recently shown dialog can be dismissed. Exceptions in either method are printed
 * and swallowed.
 */
package com.beltavia.localwire.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

public class LoadingDialog {

	private Dialog dialog = null;

	public LoadingDialog() {

	}

	public void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void show(Context context, String message) {
		try {
			dialog = new Dialog(context);
			dialog = DialogUtils.createDialog(context, "", message);
			dialog.setCancelable(false);

			WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

			if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				params.y = 200;
				params.x = 0;
			} else {
				params.y = 120;
				params.x = 0;
			}

			dialog.getWindow().setAttributes(params);

			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
