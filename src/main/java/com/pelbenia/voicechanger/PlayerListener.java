package com.pelbenia.voicechanger;

public interface PlayerListener {

    void onPlayerStoped(String savePath);

    void onPlayerFinished(String savePath);

    void onPlayerFailed(String savePath);
}
