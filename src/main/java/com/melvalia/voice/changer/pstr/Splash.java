/*
 * Serves as the home screen: three image buttons open the saved voices, voice type selection and
 * recording screens. When a connected network is found it adds a banner ad whose frame is shown on
 * message code 121. On each resume it stores first-launch defaults once, including voice type
 * index "0", which the recording screen reads later. Pressing back finishes this screen and then
 * opens MoreApps.
 */
package com.melvalia.voice.changer.pstr;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.pelbenia.voicechangerdemo.utils.PreferenceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class Splash extends AppCompatActivity implements View.OnClickListener {

    private ImageView mButtonRecord, mButtonVoiceType, mButtonMyVoice;
    FrameLayout adBar;
    AdView adView;
    Handler bannerHandler;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViews(Splash.this);
        adBar = (FrameLayout) findViewById(R.id.adBar);

        // The banner is requested only when a connected network is reported.
        if (isNetworkAvailable()) {
            LoadBannerAd(adBar);
        }
        setListeners();
        // Called with this activity on every onCreate.
        GcmMainClass.getgcm(this);

    }

    private void setListeners() {
        mButtonRecord.setOnClickListener(this);
        mButtonVoiceType.setOnClickListener(this);
        mButtonMyVoice.setOnClickListener(this);
    }

    private void findViews(Splash mainActivity) {
        mButtonRecord = (ImageView) mainActivity.findViewById(R.id.button_record);
        mButtonVoiceType = (ImageView) mainActivity.findViewById(R.id.button_voice_type);
        mButtonMyVoice = (ImageView) mainActivity.findViewById(R.id.button_my_voice);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs only while the first-launch key is absent, so the defaults are written once and
        // later choices are never overwritten.
        if (!PreferenceHelper.contains(Splash.this,
                PreferenceHelper.PREF_KEY_APP_LAUNCH_FIRST_TIME)) {
            PreferenceHelper.setValue(Splash.this, PreferenceHelper.PREF_KEY_APP_LAUNCH_FIRST_TIME, "false");
            // The index is stored as a string, matching the recording screen, which parses it with
            // a default of "0".
            PreferenceHelper.setValue(Splash.this, PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, "0");
        }
    }

    @Override
    public void onBackPressed() {
        // The base call finishes this screen, after which MoreApps is started.
        super.onBackPressed();
        Intent i = new Intent(Splash.this, MoreApps.class);
        startActivity(i);
    }

    @Override
    public void onClick(View v) {
        // Each button opens its own screen; this screen stays in the back stack underneath.
        switch (v.getId()) {
            case R.id.button_my_voice:
                Intent intentMyVoice = new Intent(Splash.this, MyVoiceActivity.class);
                startActivity(intentMyVoice);
                break;
            case R.id.button_voice_type:
                Intent intentVoiceType = new Intent(Splash.this, SelectVoiceActivity.class);
                startActivity(intentVoiceType);
                break;
            case R.id.button_record:
                Intent intentRecord = new Intent(Splash.this, RecordingActivity.class);
                startActivity(intentRecord);
                break;
        }
    }


    private void LoadBannerAd(FrameLayout frame) {

        // A message whose what is 121 shows adBar; returning false lets the Handler continue with
        // its own handleMessage.
        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this, bannerHandler));
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL);
        frame.addView(adView, params);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        System.out.println("admob called");
        Log.e("error", "admob called");
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and it reports as both available and connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

}
