/*
 * Plays one audio file through PlayerManager, taking its path from the launching intent's data
 * URI, and toggles play and stop with a single button. Playback starts when the screen is created
 * and stops when the activity pauses. The activity closes itself when PlayerManager reports the
 * track finished; the stop and failure callbacks do nothing.
 */
package com.melvalia.voice.changer.pstr;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenia.voicechanger.PlayerListener;
import com.pelbenia.voicechanger.PlayerManager;

import java.io.File;

public class PlayerActivity extends AppCompatActivity implements PlayerListener{

    ImageView play_pause_button;
    private PlayerManager mPlayerManager;
    String mFilePath = null;
    TextView soundName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        // The intent must carry a data URI; only its path part is used to locate the file.
        File myFile = new File(getIntent().getData().getPath());
        mFilePath = myFile.getAbsolutePath();

        soundName = (TextView) findViewById(R.id.soundName);
        soundName.setText(myFile.getName());

        mPlayerManager = new PlayerManager();
        mPlayerManager.setPlayerListener(this);
        play_pause_button = (ImageView) findViewById(R.id.play_pause_button);

        play_pause_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button icon follows the state: starting playback shows the pause icon and
                // stopping shows the play icon.
                if (!mPlayerManager.isPlaying()) {
                    mPlayerManager.startPlaying(mFilePath,true);
                    play_pause_button.setImageResource(R.drawable.ic_pause_black_24dp);

                } else {
                    mPlayerManager.stopPlaying();
                    play_pause_button.setImageResource(R.drawable.ic_play_arrow_black_24dp);

                }
            }
        });

        // Starts playback at once if the manager is not already playing, and stops it otherwise.
        if (!mPlayerManager.isPlaying())
            mPlayerManager.startPlaying(mFilePath,true);
        else
            mPlayerManager.stopPlaying();

    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stopping here keeps sound from continuing after the screen leaves the foreground.
        if (mPlayerManager.isPlaying())
            mPlayerManager.stopPlaying();
    }


    @Override
    public void onPlayerStoped(String fileName) {

    }

    @Override
    public void onPlayerFinished(String fileName) {

      // Closes the player as soon as the track ends.
      finish();
    }

    @Override
    public void onPlayerFailed(String fileName) {

    }
}
