package com.pelbenia.voicechanger;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;

import org.xiph.speex.SpeexDecoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;

public class PlayerManager implements SensorEventListener {

    private PlayerListener mListener;
    private volatile Thread mThread;
    private String mPath;
    private int mSampleRate;
    private AudioManager mAudioManager;
    private SensorManager mSensorManager;

    public void setPlayerListener(PlayerListener listener) {
        mListener = listener;
    }

    public boolean isPlaying() {
        return mThread != null;
    }

    public void startPlaying(final String path, boolean speaker) {
        if (mThread != null) return;
        mPath = path;
        route(speaker);
        mThread = new Thread(new Runnable() {
            public void run() {
                play(path);
            }
        });
        mThread.start();
    }

    public void stopPlaying() {
        final String path = mPath;
        if (end(mThread)) {
            post(new Runnable() {
                public void run() {
                    mListener.onPlayerStoped(path);
                }
            });
        }
    }

    public void registSensorManager(Context context) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void unregistSensorManager() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mThread != null) {
            route(event.values[0] >= event.sensor.getMaximumRange());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void route(boolean speaker) {
        if (mAudioManager == null) return;
        mAudioManager.setMode(speaker ? AudioManager.MODE_NORMAL : AudioManager.MODE_IN_COMMUNICATION);
        mAudioManager.setSpeakerphoneOn(speaker);
    }

    // Ends the playback of the given thread once; only the caller that ends it reports.
    private synchronized boolean end(Thread thread) {
        if (thread == null || mThread != thread) return false;
        mThread = null;
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        return true;
    }

    private void play(final String path) {
        byte[] pcm;
        try {
            pcm = decode(path);
        } catch (Exception e) {
            if (end(Thread.currentThread())) {
                post(new Runnable() {
                    public void run() {
                        mListener.onPlayerFailed(path);
                    }
                });
            }
            return;
        }
        int size = AudioTrack.getMinBufferSize(mSampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, mSampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(size, 4096), AudioTrack.MODE_STREAM);
        track.play();
        int offset = 0;
        while (mThread == Thread.currentThread() && offset < pcm.length) {
            int n = track.write(pcm, offset, Math.min(4096, pcm.length - offset));
            if (n <= 0) break;
            offset += n;
        }
        track.stop();
        track.release();
        if (end(Thread.currentThread())) {
            post(new Runnable() {
                public void run() {
                    mListener.onPlayerFinished(path);
                }
            });
        }
    }

    // Reads the Ogg pages, joins their segments into packets, and decodes the Speex packets after
    // the header and comment packets.
    private byte[] decode(String path) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(path)));
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        byte[] header = new byte[27];
        byte[] segment = new byte[255];
        byte[] frame = new byte[4096];
        SpeexDecoder decoder = null;
        int packets = 0;
        try {
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    break;
                }
                if (!new String(header, 0, 4, "US-ASCII").equals("OggS")) throw new IOException("Not an Ogg file");
                byte[] lacing = new byte[header[26] & 0xff];
                in.readFully(lacing);
                for (byte l : lacing) {
                    int len = l & 0xff;
                    in.readFully(segment, 0, len);
                    packet.write(segment, 0, len);
                    if (len == 255) continue;
                    byte[] p = packet.toByteArray();
                    packet.reset();
                    if (packets == 0) {
                        if (p.length < 80 || !new String(p, 0, 8, "US-ASCII").equals("Speex   ")) throw new IOException("Not Speex");
                        mSampleRate = readInt(p, 36);
                        decoder = new SpeexDecoder();
                        decoder.init(readInt(p, 40), mSampleRate, 1, true);
                    } else if (packets > 1) {
                        decoder.processData(p, 0, p.length);
                        pcm.write(frame, 0, decoder.getProcessedData(frame, 0));
                    }
                    packets++;
                }
            }
        } finally {
            in.close();
        }
        if (decoder == null) throw new IOException("No Speex header");
        return pcm.toByteArray();
    }

    private static int readInt(byte[] b, int i) {
        return (b[i] & 0xff) | (b[i + 1] & 0xff) << 8 | (b[i + 2] & 0xff) << 16 | (b[i + 3] & 0xff) << 24;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
