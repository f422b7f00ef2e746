/*
 * Plain holder for one voice preset: drawable id, display name, and the pitch, tempo and rate
 * values that CommonMethods fills in.
 */
package com.pelbenia.voicechangerdemo.utils;

public class VoiceType
{
    /**
     * iconId starts at 0 until set; the other fields take Java defaults, null for the name and 0
     * for the floats.
     */
    int iconId = 0;
    String voiceName;
    float pitch, tempo, rate;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getVoiceName() {
        return voiceName;
    }

    public void setVoiceName(String voiceName) {
        this.voiceName = voiceName;
    }

    public float getPitch() {
        return pitch;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public float getTempo() {
        return tempo;
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }
}
