/*
 * Activity that ties an AdManager to the activity lifecycle. initAd builds the manager and wires a
 * button to the offer wall. Each lifecycle callback then forwards to the manager, and the back key
 * is redirected to an exit interstitial. Because onStart and every later callback use _adManager
 * without a null check, a subclass must call initAd before onStart runs, normally from onCreate
 * after setContentView.
 */
package net.galnoren.android.ad;

import android.view.KeyEvent;
import android.view.View;

import net.galnoren.android.activity.SinproActionBarActivity;

public class AdActionBarActivity extends SinproActionBarActivity{
	AdManager _adManager = null;
	
	/**
	 * The four int arguments are view resource ids, passed unchanged to AdManager.init.
	 * moreAppsButtonFrameLayoutResId must also name a view in the current layout, because
	 * findViewById is called on it here to attach the click listener.
	 */
	protected void initAd(int adnIncludeViewResId, int adRootLinearLayoutResId, int adGameFeetLinearLayoutResId, int moreAppsButtonFrameLayoutResId, String adMobUnitIdForBanner, String adMobUnitIdForInterstitial){
		_adManager = new AdManager(this);
		_adManager.init(adnIncludeViewResId, adRootLinearLayoutResId, adGameFeetLinearLayoutResId, moreAppsButtonFrameLayoutResId, adMobUnitIdForBanner, adMobUnitIdForInterstitial);
		
		findViewById(moreAppsButtonFrameLayoutResId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	showOfferWall();
             }
        });
	}
	
	protected void showOfferWall() {
		_adManager.showOfferWall();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;

		switch (keyCode) {
		// Returning true consumes the back key, so the activity is not finished here; leaving is
		// left to the exit interstitial flow.
		case KeyEvent.KEYCODE_BACK:
			_adManager.showExitInterstitial();
			bRet = true;
			break;

		default:
			bRet = super.onKeyDown(keyCode, event);
			break;
		}
		return bRet;
	}

	@Override
    public void onStart(){
		super.onStart();
		this._adManager.start(true,true,true);
    }

	@Override
	public void onPause() {
		// The manager is paused before super.onPause, and on destroy it is released before
		// super.onDestroy, so its teardown runs while the activity is still fully alive.
		this._adManager.pause();
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		this._adManager.stop();	
	}

	@Override
	public void onResume() {
		super.onResume();
		this._adManager.resume();
	}

	@Override
	public void onDestroy() {
		this._adManager.destroy();
		super.onDestroy();
	}

}
