/*
 * Listens for ad lifecycle events and keeps the context it was built with, but every callback has
 * an empty body. Attaching it adds no behaviour beyond the base AdListener.
 */
package com.melvalia.voice.changer.pstr;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class FullAdListener extends AdListener {

	private Context mContext;

	public FullAdListener(Context context) {
		mContext = context;
	}

	// Called when an ad is clicked and about to return to the application.
	@Override
	public void onAdClosed() {

	}

	// Called when an ad fails to load.
	@Override
	public void onAdFailedToLoad(int error) {
		// Every error code falls to the default branch, so no failure code triggers any action.
		switch (error) {
		default:
			break;
		}
	}

	// Called when an ad is leaving application as a result of clicking on it.
	@Override
	public void onAdLeftApplication() {

	}

	// Called when an ad is clicked and going to start a new Activity that will
	// leave the application as a result of clicking on it.
	@Override
	public void onAdOpened() {

	}

	@Override
	public void onAdLoaded() {

	}
}
