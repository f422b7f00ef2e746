/*
 * Drives the recording, saving, my-voices and player screens end to end under Robolectric, with
 * the shadow microphone and speaker rigged in rig(). Each test builds an activity, clicks views
 * and drains the main looper. It then waits with Poll.until for work that finishes later, watched
 * through the shared counters sent and played. record and saved make a take of a chosen sample
 * count and can copy it into the voices folder. Assertions compare the played PCM's length and
 * frequency with the tone from VoiceChangerTest, and raising hold keeps a take mid-playback while
 * the test pokes the UI.
 */
package com.melvalia.voice.changer.pstr;

import static com.pelbenia.voicechanger.VoiceChangerTest.freq;
import static com.pelbenia.voicechanger.VoiceChangerTest.tone;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbenia.voicechanger.PlayerManager;
import com.pelbenia.voicechanger.RecorderListener;
import com.pelbenia.voicechanger.RecorderManager;
import com.pelbenia.voicechangerdemo.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import cn.pedant.SweetAlert.R.id;

/** Jobs 3-7: the microphone hears a 440 Hz tone; AudioTrack writes are kept, and held while hold is up. */
@RunWith(RobolectricTestRunner.class)
public class VoiceScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The app's saved-voices folder on external storage; saved() copies takes into it, and the
     * duplicate, save and share checks resolve names against it.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.my_voice_folder_name));
    /**
     * Every PCM byte written to any AudioTrack, in order; it is read back as little-endian 16-bit
     * samples.
     */
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();
    /**
     * Samples the fake microphone has delivered so far; it is also the read position in the tone,
     * so successive reads continue the wave.
     */
    private final AtomicInteger sent = new AtomicInteger();
    /**
     * Cap on the samples the microphone will ever deliver; once sent reaches it, every read
     * returns 0.
     */
    private volatile long limit;
    /**
     * Every AudioTrack write waits on this latch: a count of 0 lets writes pass at once, while a
     * count of 1 stalls each write for up to 10 seconds until the test counts it down.
     */
    private volatile CountDownLatch hold = new CountDownLatch(0);
    private Activity activity;

    @Before
    public void rig() {
        short[] second = tone(16000);
        ShadowAudioRecord.setSourceProvider(rec -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] a, int off, int size, boolean blocking) {
                // Serves at most size samples and never goes past limit: with limit 4800, sent
                // 4000 and size 1024 this gives 800, and every later read gives 0.
                int n = (int) Math.max(0, Math.min(size, limit - sent.get()));
                // The index wraps at 16000; one second holds whole cycles, so the wave stays
                // continuous across the wrap.
                for (int i = 0; i < n; i++) a[off + i] = second[(sent.get() + i) % 16000];
                sent.addAndGet(n);
                return n;
            }
        });
        // Playback is captured at write time, and because the listener blocks on hold, a raised
        // hold freezes the writing thread in the middle of a take.
        ShadowAudioTrack.addAudioDataListener((track, bytes, format) -> {
            played.write(bytes, 0, bytes.length);
            try {
                hold.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        });
    }

    /**
     * Clicks, then drains the main looper so that handlers and dialogs posted by the click run
     * before the next assertion.
     */
    private void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int viewId) {
        click(activity.findViewById(viewId));
    }

    /**
     * Tells which drawable resource an ImageView shows, since drawables cannot be compared
     * directly.
     */
    private int icon(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    /**
     * Reads a text view from the latest dialog; bare id refers to the SweetAlert dialog's ids,
     * R.id to the app's.
     */
    private String dialog(int viewId) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(viewId)).getText().toString();
    }

    /**
     * Builds a fresh recording screen, lets the microphone give exactly samples samples, then
     * stops. The second click comes only after all of them were read, so the take holds the whole
     * amount. This needs sent to still be 0, so call it at most once per test.
     */
    private File record(int samples) throws Exception {
        activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        limit = samples;
        click(R.id.button_record);
        Poll.until(() -> sent.get() == samples);
        click(R.id.button_record);
        return new File(RecorderManager.getInstance(app).getDefaultFilePath());
    }

    private File saved(String name) throws Exception {
        folder.mkdirs();
        // Copies a 0.3 s take (4800 samples at 16 kHz) under the given name; Files.copy throws if
        // that name already exists.
        return Files.copy(record(4800).toPath(), new File(folder, name).toPath()).toFile();
    }

    @Test
    public void recordsUnderStoredPresetAndPlaysIt() throws Exception {
        // The preset index is stored before the screen is built, so the take uses it without a
        // visit to the list.
        PreferenceHelper.setValue(app, PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, "3");
        record(16000);
        click(R.id.button_play);
        // Playback counts as finished when the play button's icon returns to the play drawable.
        Poll.until(() -> icon(activity.findViewById(R.id.button_play)) == R.drawable.play);
        byte[] b = played.toByteArray();
        short[] out = new short[b.length / 2];
        // Rebuilds each sample from a little-endian byte pair; the high byte keeps its sign
        // through the shift.
        for (int i = 0; i < out.length; i++) out[i] = (short) ((b[2 * i] & 0xff) | b[2 * i + 1] << 8);
        // Length is divided by tempo and rate as in VoiceChangerTest, and the test expects 0.6 and
        // 1.2 for preset 3: 16000 / 0.72 ≈ 22222 samples, within 400.
        assertEquals(16000 / (0.6 * 1.2), out.length, 400);
        // Frequency is 20 semitones up, then times the rate: 440 * 2^(20/12) * 1.2 ≈ 1676 Hz,
        // within 30 Hz.
        assertEquals(440 * Math.pow(2, 20 / 12.0) * 1.2, freq(out), 30);
    }

    @Test
    public void playWithoutTakeAsksForOne() {
        activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        click(R.id.button_play);
        assertEquals("Plese record voice..!", dialog(id.content_text));
    }

    @Test
    public void proximityRoutesAndSecondPressStops() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // A proximity sensor with maximum range 5: the test treats a reading of 0 as near and 5 as
        // far.
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        record(1600);
        // hold is raised only after recording, so only playback stalls and the player is still
        // busy when the sensor fires.
        hold = new CountDownLatch(1);
        click(R.id.button_play);
        Poll.until(() -> played.size() > 0);
        // A near reading must turn the speakerphone off, and a far one must turn it back on.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{0}).build());
        assertFalse(audio.isSpeakerphoneOn());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(proximity, new float[]{5}).build());
        assertTrue(audio.isSpeakerphoneOn());
        // The second press must stop playback and restore the icon while the write is still held;
        // hold is released only afterwards, so the stop cannot rely on the take ending.
        click(R.id.button_play);
        hold.countDown();
        assertEquals(R.drawable.play, icon(activity.findViewById(R.id.button_play)));
    }

    @Test
    public void longTakeStopsItselfAtTheMaximum() throws Exception {
        activity = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        List<String> calls = new ArrayList<>();
        // A proxy logs each callback name and then forwards it to the activity, so the screen
        // still reacts while the call order is recorded; List.add returns true, so every call is
        // forwarded.
        RecorderManager.getInstance(app).setRecorderListener((RecorderListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{RecorderListener.class}, (p, m, args) -> calls.add(m.getName()) ? m.invoke(activity, args) : null));
        // An endless microphone, so only the recorder's own maximum can end this take.
        limit = Long.MAX_VALUE;
        click(R.id.button_record);
        Poll.until(() -> calls.size() == 2);
        assertEquals(Arrays.asList("onRecordingStart", "onRecordingTimeout"), calls);
        // The take ends after exactly MAX_RECORDING_SECONDS of 16 kHz samples, with no reads
        // beyond them.
        assertEquals(RecorderManager.MAX_RECORDING_SECONDS * 16000, sent.get());
    }

    @Test
    public void saveWantsANewName() throws Exception {
        File take = record(1600);
        assertEquals("Enter file name.", save(""));
        // An empty file named taken.spx is enough to trip the duplicate check, so saving appends
        // .spx and compares names only.
        new File(folder, "taken.spx").createNewFile();
        assertEquals("File is exist with same name!", save("taken"));
        save("fresh");
        Poll.until(() -> dialog(id.title_text).equals("Success!"));
        // The saved file must be a byte-for-byte copy of the take.
        assertArrayEquals(Files.readAllBytes(take.toPath()), Files.readAllBytes(new File(folder, "fresh.spx").toPath()));
    }

    /**
     * Opens the save dialog, types the name and presses OK, then returns the message of whatever
     * dialog is now latest, which is the error for a rejected name.
     */
    private String save(String name) {
        click(R.id.button_save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.file_name)).setText(name);
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        return dialog(id.content_text);
    }

    @Test
    public void emptyVoicesSaySoAndOkCloses() {
        // With no saved voices the screen shows an alert at once, and confirming it finishes the
        // activity.
        activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        assertEquals("My Voices is Empty!", dialog(id.content_text));
        click(ShadowDialog.getLatestDialog().findViewById(id.confirm_button));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void voiceRowPlaysStopsAndShares() throws Exception {
        // Two identical saved voices give the list two rows to switch between.
        Files.copy(saved("hello.spx").toPath(), new File(folder, "other.spx").toPath());
        activity = Robolectric.buildActivity(MyVoiceActivity.class).setup().get();
        // Lets the list populate before its rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.myVoiceRecyclerView);
        View row = list.getChildAt(0);
        View play = row.findViewById(R.id.play_voice_button);
        // hold keeps row 0's playback running, so the press on row 1 has something to interrupt.
        hold = new CountDownLatch(1);
        click(play);
        Poll.until(() -> played.size() > 0);
        View next = list.getChildAt(1).findViewById(R.id.play_voice_button);
        click(next);
        // Row 1 has taken over playback and shows pause.
        assertEquals(R.drawable.ic_pause, icon(next));
        click(play);
        hold.countDown();
        assertEquals(R.drawable.ic_play, icon(play));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, sharing must refuse with an alert; restoring the saved
        // NetworkInfo lets the next tap send.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(row.findViewById(R.id.share_voice_button));
        assertEquals("Network Unavailable..", dialog(id.content_text));
        shadowOf(cm).setActiveNetworkInfo(online);
        click(row.findViewById(R.id.share_voice_button));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("audio/*", share.getType());
        // The shared stream is the file Uri of the row's label inside the voices folder, so the
        // label is the full file name with its extension.
        assertEquals(Uri.fromFile(new File(folder, ((TextView) row.findViewById(R.id.voice_name)).getText().toString())), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Clears the captured audio, then opens PlayerActivity with a VIEW intent for the file's Uri,
     * as another app would hand a file over.
     */
    private PlayerActivity view(File file) {
        played.reset();
        return Robolectric.buildActivity(PlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.fromFile(file))).setup().get();
    }

    @Test
    public void viewedFilePlaysAndCloses() throws Exception {
        PlayerActivity player = view(saved("hello.spx"));
        assertEquals("hello.spx", ((TextView) player.findViewById(R.id.soundName)).getText().toString());
        // The player finishes itself after playing the file once.
        Poll.until(player::isFinishing);
        // A 0.3 s take with the same factors gives 4800 / 0.72 ≈ 6667 samples (bytes halved),
        // within 320.
        assertEquals(4800 / (0.6 * 1.2), played.size() / 2, 320);
    }

    @Test
    public void viewedNonSpeexFileFails() throws Exception {
        // Text bytes under a .spx name: the extension alone must not make the file playable.
        File text = new File(app.getFilesDir(), "note.spx");
        Files.write(text.toPath(), "not audio".getBytes());
        PlayerActivity player = view(text);
        // mPlayerManager is private, so it is read by reflection to wait until playback has given
        // up.
        Field field = PlayerActivity.class.getDeclaredField("mPlayerManager");
        field.setAccessible(true);
        Poll.until(() -> !((PlayerManager) field.get(player)).isPlaying());
        // Drains anything the failed player posted before checking that the screen stayed open and
        // nothing reached AudioTrack.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isFinishing());
        assertEquals(0, played.size());
    }
}
