package net.galnoren.android.ad;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the maker's ad layer, which fronts ad networks (a banner, an interstitial and an
 * offer wall). It reaches no network and shows no ad: each call writes one log line (tag
 * AdManager), init looks up the views it is given, and the exit interstitial ends the activity.
 */
public class AdManager {
	private static final String TAG = "AdManager";

	private final Activity _activity;

	public AdManager(Activity activity) {
		_activity = activity;
	}

	/**
	 * Fails with a NullPointerException when the layout lacks one of the views.
	 */
	public void init(int adnIncludeViewResId, int adRootLinearLayoutResId, int adGameFeetLinearLayoutResId, int moreAppsButtonFrameLayoutResId, String adMobUnitIdForBanner, String adMobUnitIdForInterstitial) {
		for(int resId : new int[] {adnIncludeViewResId, adRootLinearLayoutResId, adGameFeetLinearLayoutResId, moreAppsButtonFrameLayoutResId}) {
			_activity.findViewById(resId).getId();
		}
		Log.i(TAG, "init banner=" + adMobUnitIdForBanner + " interstitial=" + adMobUnitIdForInterstitial);
	}

	public void start(boolean banner, boolean interstitial, boolean offerWall) {
		Log.i(TAG, "start banner=" + banner + " interstitial=" + interstitial + " offerWall=" + offerWall);
	}

	public void pause() {
		Log.i(TAG, "pause");
	}

	public void resume() {
		Log.i(TAG, "resume");
	}

	public void stop() {
		Log.i(TAG, "stop");
	}

	public void destroy() {
		Log.i(TAG, "destroy");
	}

	public void showOfferWall() {
		Log.i(TAG, "showOfferWall");
	}

	/**
	 * The real layer shows an interstitial first; here the activity ends at once.
	 */
	public void showExitInterstitial() {
		Log.i(TAG, "showExitInterstitial");
		_activity.finish();
	}
}
