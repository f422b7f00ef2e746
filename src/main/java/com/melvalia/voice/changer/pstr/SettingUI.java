package com.melvalia.voice.changer.pstr;

import android.widget.ProgressBar;

public class SettingUI {

	public static void settingProgressbar(ProgressBar progressBar) {
		progressBar.setIndeterminate(true);
	}
}
