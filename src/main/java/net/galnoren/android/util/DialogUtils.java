/*
 * Builds and shows AlertDialogs with the platform's OK and Cancel labels; showInfo's OK only
 * dismisses, because its listener is null.
 */
package net.galnoren.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public final class DialogUtils {

	public static void showInfo(Context context, String message) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}

	/**
	 * Both buttons hand the click to listener, which tells them apart by which.
	 */
	public static void showConfirm(Context context, String message, DialogInterface.OnClickListener listener) {
		// The dialog closes after either button, once the listener has run.
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.show();
	}
}
