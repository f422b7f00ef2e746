package com.pelbenia.voicechanger;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class RecorderManager {

    public static final int MAX_RECORDING_SECONDS = 30;

    static final int SAMPLE_RATE = 16000;
    private static final int SPEEX_MODE = 1; // wideband
    // JSpeex 0.9.7 lets steady tones blow up at quality 3 and above; 2 stays stable.
    private static final int SPEEX_QUALITY = 2;

    private static RecorderManager sInstance;

    private Context mContext;
    private RecorderListener mListener;
    private volatile boolean mRecording = false;
    private Thread mThread;

    public static synchronized RecorderManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RecorderManager();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public void setRecorderListener(RecorderListener listener) {
        mListener = listener;
    }

    public String getDefaultFilePath() {
        return new File(mContext.getFilesDir(), "recording.spx").getAbsolutePath();
    }

    public boolean isRecording() {
        return mRecording;
    }

    public void startRecording(final String path, final VoiceChanger voiceChanger) {
        if (mRecording) return;
        AudioRecord record = null;
        try {
            int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096));
            record.startRecording();
        } catch (Exception e) {
        }
        if (record == null || record.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            if (record != null) record.release();
            post(new Runnable() {
                public void run() {
                    mListener.onRecordingFailed();
                }
            });
            return;
        }
        mRecording = true;
        post(new Runnable() {
            public void run() {
                mListener.onRecordingStart(path);
            }
        });
        final AudioRecord audioRecord = record;
        mThread = new Thread(new Runnable() {
            public void run() {
                record(audioRecord, path, voiceChanger);
            }
        });
        mThread.start();
    }

    public void stopRecording() {
        mRecording = false;
        if (mThread != null) {
            try {
                mThread.join();
            } catch (InterruptedException e) {
            }
        }
    }

    private void record(AudioRecord record, final String path, VoiceChanger voiceChanger) {
        short[] samples = new short[SAMPLE_RATE * MAX_RECORDING_SECONDS];
        int count = 0;
        while (mRecording && count < samples.length) {
            int n = record.read(samples, count, Math.min(1024, samples.length - count));
            if (n < 0) break;
            count += n;
        }
        record.stop();
        record.release();
        final boolean timeout = count == samples.length;
        final int duration = (int) (count * 1000L / SAMPLE_RATE);
        boolean written;
        try {
            write(voiceChanger.process(Arrays.copyOf(samples, count)), path);
            written = true;
        } catch (IOException e) {
            written = false;
        }
        mRecording = false;
        final boolean ok = written;
        post(new Runnable() {
            public void run() {
                if (!ok) mListener.onRecordingFailed();
                else if (timeout) mListener.onRecordingTimeout(path);
                else mListener.onRecordingFinished(path, duration);
            }
        });
    }

    private static void write(short[] pcm, String path) throws IOException {
        SpeexEncoder encoder = new SpeexEncoder();
        encoder.init(SPEEX_MODE, SPEEX_QUALITY, SAMPLE_RATE, 1);
        int frame = encoder.getFrameSize();
        pcm = Arrays.copyOf(pcm, (pcm.length + frame - 1) / frame * frame);
        OggSpeexWriter writer = new OggSpeexWriter(SPEEX_MODE, SAMPLE_RATE, 1, 1, false);
        writer.open(path);
        writer.writeHeader("Encoded with: " + SpeexEncoder.VERSION);
        byte[] packet = new byte[frame * 2];
        for (int i = 0; i < pcm.length; i += frame) {
            encoder.processData(pcm, i, frame);
            int n = encoder.getProcessedData(packet, 0);
            writer.writePacket(packet, 0, n);
        }
        writer.close();
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
