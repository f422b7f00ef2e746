/*
 * Records the microphone through a voice changer set to the chosen voice type, plays the result
 * back, and copies it to a named file in a folder on external storage. onCreate fills the shared
 * voice-type list and reads the saved index before onResume looks up that entry's icon. The
 * recorder callbacks store the recording path in mFilePath, and the play and save buttons both
 * depend on it. Saving runs through a name dialog, then CustomClickListener, then SaveVoiceTask,
 * which copies the bytes on a background thread and turns its progress dialog into a result
 * dialog.
 */
package com.melvalia.voice.changer.pstr;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbenia.voicechanger.PlayerListener;
import com.pelbenia.voicechanger.PlayerManager;
import com.pelbenia.voicechanger.RecorderListener;
import com.pelbenia.voicechanger.RecorderManager;
import com.pelbenia.voicechanger.VoiceChanger;
import com.pelbenia.voicechangerdemo.utils.CommonMethods;
import com.pelbenia.voicechangerdemo.utils.PreferenceHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RecordingActivity extends AppCompatActivity implements RecorderListener, PlayerListener, View.OnClickListener {

    /**
     * One VoiceChanger is reused for every recording; its pitch, tempo and rate are overwritten
     * from the selected voice type just before each start.
     */
    private VoiceChanger mVoiceChanger = new VoiceChanger();
    private ImageView mButtonPlay;
    private ImageView mButtonRecord;
    private ImageView mButtonSave;
    private PlayerManager mPlayerManager;
    private RecorderManager mRecorderManager;

    Chronometer recordingTime;
    private ImageView mRecordVoiceTypeIndicator;
    ShimmerTextView recordingText;

    /**
     * Null until a recorder callback reports a path; play and save show an error dialog while it
     * is still null.
     */
    private String mFilePath = null;
    /**
     * Holds the trimmed name last entered in the save dialog.
     */
    String saveVoiceName = null;
    FrameLayout adBar;
    Shimmer shimmer;

    ImageView mRecorderDisc;
    AdView adView;
    Handler bannerHandler;

    InterstitialAd interstitialAd;

    SweetAlertDialog pDialog = null;

    /**
     * Position in CommonMethods.voiceTypeData, read from preferences in onCreate and used in
     * onResume and on each record press.
     */
    int voiceTypeIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recording);
        findViews(RecordingActivity.this);
        adBar = (FrameLayout) findViewById(R.id.adBar);
        // The banner is requested only when a connected network is reported.
        if (isNetworkAvailable()) {
            LoadBannerAd(adBar);
        }
        setListeners();

        // Loads the shared list only when it is empty, so returning to this screen does not load
        // it again; it must be filled before onResume looks up an entry by index.
        if (CommonMethods.voiceTypeData.size() == 0)
            CommonMethods.loadVoiceTypeData();

        // The preference is stored as a string; the default "0" selects the first voice type when
        // nothing was saved.
        voiceTypeIndex = Integer.parseInt(PreferenceHelper.getValue(RecordingActivity.this,
                PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, "0"));

        // This activity registers itself as the listener for both the recorder and the player, so
        // the callbacks below drive the buttons, chronometer and disc animation.
        mRecorderManager = RecorderManager.getInstance(this);
        mRecorderManager.setRecorderListener(this);
        mPlayerManager = new PlayerManager();
        mPlayerManager.setPlayerListener(this);
    }

    private void setListeners() {
        mButtonPlay.setOnClickListener(this);
        mButtonSave.setOnClickListener(this);
        mButtonRecord.setOnClickListener(this);

    }

    private void findViews(RecordingActivity recordingActivity) {
        mButtonPlay = (ImageView) recordingActivity.findViewById(R.id.button_play);
        mButtonSave = (ImageView) recordingActivity.findViewById(R.id.button_save);
        mButtonRecord = (ImageView) recordingActivity.findViewById(R.id.button_record);
        recordingTime = (Chronometer) recordingActivity.findViewById(R.id.recording_time);
        recordingText = (ShimmerTextView) recordingActivity.findViewById(R.id.recordingText);
        mRecordVoiceTypeIndicator = (ImageView) recordingActivity.findViewById(R.id.record_voice_type_indicator);
        mRecorderDisc = (ImageView) recordingActivity.findViewById(R.id.recorder_disc);
    }

    /**
     * Finishing, failing and stopping all restore the play icon, undoing the pause icon set when
     * playback starts in onClick.
     */
    @Override
    public void onPlayerFinished(String savePath) {
        mButtonPlay.setImageResource(R.drawable.play);
    }

    @Override
    public void onPlayerFailed(String savePath) {
        mButtonPlay.setImageResource(R.drawable.play);
    }

    @Override
    public void onPlayerStoped(String savePath) {
        mButtonPlay.setImageResource(R.drawable.play);
    }

    /**
     * Keeps the finished path for play and save, then returns the record controls to their idle
     * look and stops the disc rotation.
     */
    @Override
    public void onRecordingFinished(String savePath, int duration) {

        mFilePath = savePath;

        recordingTime.stop();
        recordingText.setVisibility(View.INVISIBLE);
        mButtonRecord.setImageResource(R.drawable.recording_on);
        mRecorderDisc.clearAnimation();

    }

    /**
     * Resets the same UI as onRecordingFinished but leaves mFilePath unchanged, so the previously
     * stored path stays usable.
     */
    @Override
    public void onRecordingFailed() {
        recordingTime.stop();
        recordingText.setVisibility(View.INVISIBLE);
        mButtonRecord.setImageResource(R.drawable.recording_on);
        mRecorderDisc.clearAnimation();


    }

    @Override
    public void onRecordingStart(String savePath) {

        mFilePath = savePath;

        mButtonRecord.setImageResource(R.drawable.recording_off);
        // Any running shimmer is cancelled before it is replaced, so only one animates the
        // recording text.
        if (shimmer != null) shimmer.cancel();
        shimmer = new Shimmer();
        shimmer.start(recordingText);
        mRecorderDisc.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate_indefinitely));

    }

    /**
     * A timeout is handled like a normal finish: the path is kept and the controls go back to
     * idle.
     */
    @Override
    public void onRecordingTimeout(String savePath) {
        mFilePath = savePath;
        recordingTime.stop();
        recordingText.setVisibility(View.INVISIBLE);
        mButtonRecord.setImageResource(R.drawable.recording_on);
        mRecorderDisc.clearAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here and unregistered in onPause, so registrations stay paired across resume
        // and pause.
        mPlayerManager.registSensorManager(this);
        mRecordVoiceTypeIndicator.setImageResource(CommonMethods.voiceTypeData.get(voiceTypeIndex).getIconId());

    }

    @Override
    protected void onPause() {
        super.onPause();
        mPlayerManager.unregistSensorManager();

        // Leaving the foreground stops an active recording and any playback.
        if (mRecorderManager.isRecording()) {
            mRecorderManager.stopRecording();
            recordingTime.stop();
        }
        if (mPlayerManager.isPlaying()) {
            mPlayerManager.stopPlaying();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_record:
                // Record toggles recording; playback is stopped first so the two never run
                // together.
                if (mPlayerManager.isPlaying()) {
                        mPlayerManager.stopPlaying();
                }
                if (!mRecorderManager.isRecording()) {
                    recordingText.setVisibility(View.VISIBLE);
                        // All three parameters come from the same voice type entry and are copied
                        // before startRecording.
                        mVoiceChanger.setPitch(CommonMethods.voiceTypeData.get(voiceTypeIndex).getPitch());
                        mVoiceChanger.setTempo(CommonMethods.voiceTypeData.get(voiceTypeIndex).getTempo());
                        mVoiceChanger.setRate(CommonMethods.voiceTypeData.get(voiceTypeIndex).getRate());
                    // The recording goes to the recorder's default path; mFilePath is set only
                    // when onRecordingStart reports the path.
                    mRecorderManager.startRecording(mRecorderManager.getDefaultFilePath(), mVoiceChanger);

                    // The chronometer base is set to now, so it counts from zero for each new
                    // recording.
                    recordingTime.setFormat("%s");
                    recordingTime.setBase(SystemClock.elapsedRealtime());
                    recordingTime.start();

                } else {

                    // Only stops the recorder; the chronometer, text and icon are reset by the
                    // onRecordingFinished or onRecordingTimeout callback.
                    mRecorderManager.stopRecording();
                }
                break;
            case R.id.button_play:
                if (mFilePath == null) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText("Oops...");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setContentText("Plese record voice..!");
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    break;
                }

                try {
                    // An active recording is stopped and its timer and text cleared before
                    // playback begins.
                    if (mRecorderManager.isRecording()) {
                        mRecorderManager.stopRecording();
                        recordingTime.stop();
                        recordingText.setVisibility(View.INVISIBLE);
                    }

                    if (!mPlayerManager.isPlaying()) {
                        mPlayerManager.startPlaying(mFilePath, true);
                        mButtonPlay.setImageResource(R.drawable.pause);
                    } else {
                        // The icon is not changed here; onPlayerStoped restores it.
                        mPlayerManager.stopPlaying();
                    }
                } catch (Exception e) {

                }
                break;
            case R.id.button_save:
                // Save first stops recording and playback, so the stored path is not written or
                // played while it is being copied.
                if (mRecorderManager.isRecording()) {
                    mRecorderManager.stopRecording();
                    recordingTime.stop();
                    recordingText.setVisibility(View.INVISIBLE);
                }
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.stopPlaying();
                }
                if (mFilePath == null) {
                    SweetAlertDialog alertDialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
                    alertDialog.setTitleText("Oops...");
                    alertDialog.setConfirmText("OK");
                    alertDialog.setContentText("Plese record voice..!");
                    alertDialog.setCancelable(false);
                    alertDialog.show();
                    break;
                }

                // Starts loading an interstitial that shows itself once loaded, separately from
                // the save dialog below.
                loadFullScreenAd();

                // The target folder sits under the external storage root and is named by a string
                // resource; it is created with any missing parents.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.my_voice_folder_name));
                if (!mediaStorageDir.exists()) {
                    mediaStorageDir.mkdirs();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Save Voice");
                View dialogView = LayoutInflater.from(this).inflate(R.layout.file_name_dialog_layout, null);
                builder.setView(dialogView);
                builder.setCancelable(false);
                // The buttons get null listeners here; the positive button's real listener is
                // attached after show, so CustomClickListener decides when the dialog closes.
                builder.setPositiveButton("SAVE", null);
                builder.setNegativeButton("CANCEL", null);

                AlertDialog alert = builder.create();
                alert.show();
                // This must follow show(), because AlertDialog.getButton returns null until the
                // dialog has been shown.
                alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new CustomClickListener(alert, dialogView));

                break;
        }
    }

    /**
     * Checks the typed name and either reports an error or starts the copy; every branch dismisses
     * the save dialog first.
     */
    class CustomClickListener implements View.OnClickListener {
        private final Dialog dialog;
        private final View view;

        public CustomClickListener(Dialog dialog, View dialogView) {
            this.dialog = dialog;
            view = dialogView;
        }

        @Override
        public void onClick(View v) {

            EditText fileName = (EditText) view.findViewById(R.id.file_name);
            saveVoiceName = fileName.getText().toString().trim();

            // The target is folder/name.spx; for example, a typed " hello " becomes hello.spx
            // inside the voice folder.
            File mediaFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" +
                    getResources().getString(R.string.my_voice_folder_name) + "/" + saveVoiceName + ".spx");

            // A blank name after trimming closes the dialog with an error, so the user must press
            // save again to retry.
            if (fileName.getText().toString().trim().equals("")) {

                dialog.dismiss();
                SweetAlertDialog alertDialog = new SweetAlertDialog(RecordingActivity.this, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText("Oops...");
                alertDialog.setConfirmText("OK");
                alertDialog.setContentText("Enter file name.");
                alertDialog.setCancelable(false);
                alertDialog.show();

                return;
            } else if (mediaFile.exists()) {

                dialog.dismiss();

                SweetAlertDialog alertDialog = new SweetAlertDialog(RecordingActivity.this, SweetAlertDialog.ERROR_TYPE);
                alertDialog.setTitleText("Oops...");
                alertDialog.setConfirmText("OK");
                alertDialog.setContentText("File is exist with same name!");
                alertDialog.setCancelable(false);
                alertDialog.show();

            } else {
                dialog.dismiss();

                // Copies from the recording path, read at click time, to the chosen absolute path.
                new SaveVoiceTask().execute(mFilePath, mediaFile.getAbsolutePath());
            }
        }
    }

    /**
     * params[0] is the source path and params[1] the target; the task returns "1" on a completed
     * copy and "0" when any exception occurs.
     */
    private class SaveVoiceTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // The progress dialog is kept in pDialog so onPostExecute can turn the same dialog
            // into the error or success dialog.
            pDialog = new SweetAlertDialog(RecordingActivity.this, SweetAlertDialog.PROGRESS_TYPE).setTitleText("Downloading..");
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            File sourceLocation = new File(params[0]);
            File targetLocation = new File(params[1]);
            // Stays "0" unless both streams open and the copy loop ends without an exception;
            // try-with-resources closes both streams either way.
            String result = "0";
            try {

                try (InputStream in = new FileInputStream(sourceLocation);
                     OutputStream out = new FileOutputStream(targetLocation)) {


                    // Copy the bits from input stream to output stream
                    byte[] buf = new byte[1024];
                    int len;
                    // read returns -1 at end of file, which ends the loop; each pass writes only
                    // the len bytes just read, up to 1024.
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                }

                result = "1";

            } catch (Exception e) {

            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // changeAlertType switches the open progress dialog to an error or success dialog in
            // place instead of opening a new one.
            switch (result) {
                case "0":
                    pDialog.setTitleText("Oops...").setConfirmText("OK").setContentText("Error!")
                            .changeAlertType(SweetAlertDialog.ERROR_TYPE);
                    break;
                case "1":
                    pDialog.setTitleText("Success!").setConfirmText("OK")
                            .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                    break;
            }


        }
    }

    /**
     * ADS
     */

    private void LoadBannerAd(FrameLayout frame) {

        // A message whose what is 121 makes adBar visible; this handler is passed to
        // BannerAdListner together with the activity.
        bannerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == 121) {
                    adBar.setVisibility(View.VISIBLE);
                }
                // Returning false lets the Handler go on to its own handleMessage after this
                // callback.
                return false;
            }
        });

        adView = new AdView(this);
        adView.setAdUnitId(getResources().getString(R.string.admob_banner));
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new BannerAdListner(this, bannerHandler));
        // The banner wraps its content and is centered horizontally inside the ad frame.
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

    private void loadFullScreenAd() {

        // A new interstitial is created on each save press; it is shown from onAdLoaded once
        // loading completes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new FullAdListener(this) {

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
