/*
 * Lists the voice types in a vertical RecyclerView and starts loading a full-screen ad as soon as
 * the screen is created. Its adapter gets the same shared CommonMethods.voiceTypeData list that
 * the recording screen indexes by voiceTypeIndex.
 */
package com.melvalia.voice.changer.pstr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelbenia.voicechangerdemo.adapters.VoiceTypeRecyclerAdapter;
import com.pelbenia.voicechangerdemo.utils.CommonMethods;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SelectVoiceActivity extends AppCompatActivity {
    RecyclerView voiceTypeRecyclerView;
    InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_voice);
        voiceTypeRecyclerView = (RecyclerView) findViewById(R.id.voiceTypeRecyclerView);
        // The interstitial is requested before the list is built and shows itself whenever loading
        // finishes.
        loadFullScreenAd();
        voiceTypeRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        voiceTypeRecyclerView.setLayoutManager(linearLayoutManager);

        // The shared list is loaded only if empty, so entering from either screen gives the
        // adapter data.
        if (CommonMethods.voiceTypeData.size() == 0)
            CommonMethods.loadVoiceTypeData();

        // The adapter receives the shared list itself, the same one the recording screen reads by
        // index.
        VoiceTypeRecyclerAdapter recyclerAdapter = new VoiceTypeRecyclerAdapter(CommonMethods.voiceTypeData);
        voiceTypeRecyclerView.setAdapter(recyclerAdapter);
    }

    private void loadFullScreenAd(){

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new FullAdListener(this){

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }
        });
    }
}
