/*
 * Maps a Spinner between its selected position and the string at that index of a string-array
 * resource, in both directions.
 */
package net.galnoren.android.util;

import android.content.Context;
import android.widget.Spinner;

import java.util.Arrays;

/**
 * The spinner's positions follow the entries of the string array it was filled from.
 */
public final class ViewUtils {

	public static String getSpinnerValue(Context context, Spinner spinner, int arrayResId) {
		return context.getResources().getStringArray(arrayResId)[spinner.getSelectedItemPosition()];
	}

	public static void setSpinnerIndex(Context context, Spinner spinner, int arrayResId, String value) {
		// Where the array holds duplicate entries, indexOf selects the first match.
		spinner.setSelection(Arrays.asList(context.getResources().getStringArray(arrayResId)).indexOf(value));
	}
}
