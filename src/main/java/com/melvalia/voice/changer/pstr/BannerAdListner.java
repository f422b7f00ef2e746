package com.melvalia.voice.changer.pstr;

import android.content.Context;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;

public class BannerAdListner extends AdListener {

	private Handler mHandler;

	public BannerAdListner(Context context, Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onAdLoaded() {
		mHandler.sendEmptyMessage(121);
	}
}
