package com.pelbenia.voicechanger;

public class VoiceChanger {

    private static final int WINDOW = 512;
    private static final int HOP = WINDOW / 2;
    private static final int SEEK = WINDOW / 4;

    private float mPitch = 0;
    private float mTempo = 1;
    private float mRate = 1;

    public void setPitch(float pitch) {
        mPitch = pitch;
    }

    public void setTempo(float tempo) {
        mTempo = tempo;
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    // Resampling moves the frequency by 2^(pitch/12) * rate, then the time stretch brings the
    // length to input / (tempo * rate).
    public short[] process(short[] in) {
        double factor = Math.pow(2, mPitch / 12.0) * mRate;
        float[] resampled = resample(in, factor);
        int length = (int) (in.length / (mTempo * mRate));
        float[] out = stretch(resampled, length);
        short[] result = new short[length];
        for (int i = 0; i < length; i++) {
            result[i] = (short) Math.max(-32768, Math.min(32767, Math.round(out[i])));
        }
        return result;
    }

    private static float[] resample(short[] in, double factor) {
        // A moving average over the step keeps most of the aliasing out when reading faster.
        int width = Math.max(1, (int) Math.round(factor));
        float[] smooth = new float[in.length];
        float sum = 0;
        for (int i = 0; i < in.length; i++) {
            sum += in[i];
            if (i >= width) sum -= in[i - width];
            smooth[i] = sum / Math.min(i + 1, width);
        }
        int n = in.length == 0 ? 0 : (int) ((in.length - 1) / factor) + 1;
        float[] out = new float[n];
        for (int i = 0; i < n; i++) {
            double pos = i * factor;
            int p = (int) pos;
            float frac = (float) (pos - p);
            float next = p + 1 < smooth.length ? smooth[p + 1] : smooth[p];
            out[i] = smooth[p] + (next - smooth[p]) * frac;
        }
        return out;
    }

    // Overlap-add of Hann windows at half overlap; each frame is moved within SEEK of its place
    // to the offset that best continues the previous frame (WSOLA), so the waveform stays smooth.
    private static float[] stretch(float[] in, int length) {
        float[] out = new float[length];
        if (in.length == 0) return out;
        double step = (double) in.length / length;
        float[] window = new float[WINDOW];
        for (int i = 0; i < WINDOW; i++) {
            window[i] = (float) (0.5 - 0.5 * Math.cos(2 * Math.PI * i / WINDOW));
        }
        int prev = 0;
        for (int k = 0; k * HOP < length; k++) {
            int pos = (int) (k * HOP * step);
            if (k > 0) {
                int natural = prev + HOP;
                int best = pos;
                double bestScore = -Double.MAX_VALUE;
                for (int d = -SEEK; d <= SEEK; d++) {
                    double score = 0;
                    for (int i = 0; i < WINDOW; i += 2) {
                        score += at(in, pos + d + i) * at(in, natural + i);
                    }
                    if (score > bestScore) {
                        bestScore = score;
                        best = pos + d;
                    }
                }
                pos = best;
            }
            for (int i = 0; i < WINDOW && k * HOP + i < length; i++) {
                out[k * HOP + i] += at(in, pos + i) * window[i];
            }
            prev = pos;
        }
        return out;
    }

    private static float at(float[] a, int i) {
        return i >= 0 && i < a.length ? a[i] : 0;
    }
}
