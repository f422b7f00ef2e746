/*
 * Checks VoiceChanger's three controls on one second of a 440 Hz tone: pitch in semitones moves
 * only the frequency, tempo changes only the length, and rate changes both.
 */
package com.pelbenia.voicechanger;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class VoiceChangerTest {

    /** n samples of a 440 Hz tone at 16 kHz; one second holds whole cycles. */
    public static short[] tone(int n) {
        short[] s = new short[n];
        for (int i = 0; i < n; i++) s[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000));
        return s;
    }

    /** Zero crossings over the middle half, at 16 kHz. */
    public static double freq(short[] s) {
        int crossings = 0;
        // Counts sign changes between a quarter and three quarters of the samples, skipping the
        // edges. One second at 440 Hz has 440 crossings in its middle half, and 440 * 16000 /
        // 16000 gives 440 Hz.
        for (int i = s.length / 4 + 1; i < s.length * 3 / 4; i++) if ((s[i - 1] < 0) != (s[i] < 0)) crossings++;
        return crossings * 16000.0 / s.length;
    }

    private static void check(float pitch, float tempo, float rate, double length, double hz) {
        VoiceChanger changer = new VoiceChanger();
        changer.setPitch(pitch);
        changer.setTempo(tempo);
        changer.setRate(rate);
        short[] out = changer.process(tone(16000));
        assertEquals(length, out.length, 1);
        assertEquals(hz, freq(out), 5);
    }

    @Test
    public void pitchTempoAndRate() {
        // +12 semitones doubles the frequency to 880 Hz at the same length; tempo 0.6 stretches
        // the tone to 26667 samples at 440 Hz; rate 1.5 shortens it to 10667 samples and raises it
        // to 660 Hz.
        check(12, 1, 1, 16000, 880);
        check(0, 0.6f, 1, 16000 / 0.6, 440);
        check(0, 1, 1.5f, 16000 / 1.5, 660);
    }
}
