/*
 * Holds shared helpers: a static table of voice presets and a check for a connected network.
 * loadVoiceTypeData refills voiceTypeData in place with nine presets, each giving an icon, display
 * name, pitch, tempo and rate; clearing first means repeated calls don't duplicate entries. List
 * order fixes each preset's position, from 0 for Little Boy to 8 for Alien.
 */
package com.pelbenia.voicechangerdemo.utils;

import android.content.Context;
import android.net.ConnectivityManager;

import com.melvalia.voice.changer.pstr.R;

import java.util.ArrayList;

public class CommonMethods
{
    /**
     * Public, mutable and static, so every caller sees the same list; it stays empty until
     * loadVoiceTypeData runs.
     */
    public static ArrayList<VoiceType> voiceTypeData = new ArrayList<>();

    public static void loadVoiceTypeData()
    {
        voiceTypeData.clear();
        VoiceType vt1 = new VoiceType();
        vt1.setIconId(R.drawable.ic_little_boy);
        vt1.setVoiceName("Little Boy");
        // Pitches across the nine presets run from -18 up to 30, tempo is 0.6 for most of them,
        // and rate is 1.2 for all nine.
        vt1.setPitch(8);
        vt1.setTempo((float)0.6);
        vt1.setRate((float)1.2);
        voiceTypeData.add(vt1);

        VoiceType vt2 = new VoiceType();
        vt2.setIconId(R.drawable.ic_baby);
        vt2.setVoiceName("Baby");
        vt2.setPitch(15);
        vt2.setTempo((float)0.6);
        vt2.setRate((float)1.2);
        voiceTypeData.add(vt2);

        VoiceType vt3 = new VoiceType();
        vt3.setIconId(R.drawable.ic_man);
        vt3.setVoiceName("Man");
        vt3.setPitch((float)-5.0);
        vt3.setTempo((float)0.6);
        vt3.setRate((float)1.2);
        voiceTypeData.add(vt3);

        VoiceType vt4 = new VoiceType();
        vt4.setIconId(R.drawable.ic_crazy_baby);
        vt4.setVoiceName("Crazy Baby");
        vt4.setPitch(20);
        vt4.setTempo((float)0.6);
        vt4.setRate((float)1.2);
        voiceTypeData.add(vt4);

        VoiceType vt5 = new VoiceType();
        vt5.setIconId(R.drawable.ic_monkey);
        vt5.setVoiceName("Monkey");
        vt5.setPitch(30);
        vt5.setTempo((float)0.6);
        vt5.setRate((float)1.2);
        voiceTypeData.add(vt5);

        VoiceType vt6 = new VoiceType();
        vt6.setIconId(R.drawable.ic_speedy_baby);
        vt6.setVoiceName("Baby(Speed)");
        vt6.setPitch(10);
        // The only preset with tempo above 1, at 1.5 against the usual 0.6.
        vt6.setTempo((float)1.5);
        vt6.setRate((float)1.2);
        voiceTypeData.add(vt6);

        VoiceType vt7 = new VoiceType();
        vt7.setIconId(R.drawable.ic_old_man);
        vt7.setVoiceName("Old Man");
        vt7.setPitch((float)-10.0);
        // Tempo here is 0.7, the one other departure from 0.6.
        vt7.setTempo((float)0.7);
        vt7.setRate((float)1.2);
        voiceTypeData.add(vt7);

        VoiceType vt8 = new VoiceType();
        vt8.setIconId(R.drawable.ic_robot);
        vt8.setVoiceName("Robot/Machine");
        vt8.setPitch(-18);
        vt8.setTempo((float)0.6);
        vt8.setRate((float)1.2);
        voiceTypeData.add(vt8);

        VoiceType vt9 = new VoiceType();
        vt9.setIconId(R.drawable.ic_alien);
        vt9.setVoiceName("Alien");
        vt9.setPitch(-13);
        vt9.setTempo((float)0.6);
        vt9.setRate((float)1.2);
        voiceTypeData.add(vt9);
    }

    public static boolean isNetworkAvailable(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network short-circuits to false before either state is read; otherwise the
        // result is true only when the network reports both available and connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }
}
