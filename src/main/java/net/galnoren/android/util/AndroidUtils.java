/*
 * Static helpers that turn a Context into clipboard writes, share and view intents, store links
 * and keyboard hiding. Each call works only on the Context or Activity it is given and keeps no
 * state between calls.
 */
package net.galnoren.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.inputmethod.InputMethodManager;

public final class AndroidUtils {

	public static void copyToClipBoard(Context context, String text) {
		ClipboardManager clipboard = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
	}

	public static void share(Context context, String subject, String text, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// The chooser makes the system ask for a target app every time, with chooserTitle above
		// the list, even when one app is set as the default for text/plain sends.
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}

	public static String getPlayStoreWebUrl(Context context) {
		return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
	}

	/**
	 * startActivity throws ActivityNotFoundException when no installed app handles the URI, and
	 * nothing here catches it.
	 */
	public static void openUrl(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public static void openPlayStore(Context context) {
		// Opens this app's own store page, from the same package name that getPlayStoreWebUrl puts
		// into the web link.
		openPlayStore(context, context.getPackageName());
	}

	/**
	 * Opens the package's page in the store app.
	 */
	public static void openPlayStore(Context context, String packageName) {
		openUrl(context, "market://details?id=" + packageName);
	}

	/**
	 * Uses the window's own token, so it works when no view has focus.
	 */
	public static void hideSoftInput(Activity activity) {
		InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}
