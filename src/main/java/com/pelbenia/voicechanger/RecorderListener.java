package com.pelbenia.voicechanger;

public interface RecorderListener {

    void onRecordingStart(String savePath);

    void onRecordingFinished(String savePath, int duration);

    void onRecordingFailed();

    void onRecordingTimeout(String savePath);
}
