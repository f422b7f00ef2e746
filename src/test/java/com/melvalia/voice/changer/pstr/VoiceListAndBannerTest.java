/*
 * Checks two screens through Robolectric activities. Tapping a row of the voice list moves its
 * check mark, and the chosen index reaches a recording screen built afterwards. The splash screen
 * reveals its ad bar once the banner reports loaded.
 */
package com.melvalia.voice.changer.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VoiceListAndBannerTest {

    /**
     * Visibility of the check mark in a row that is already laid out; the row must exist as a
     * child, or getChildAt returns null.
     */
    private static int check(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.selected_image).getVisibility();
    }

    @Test
    public void tappedVoiceIsCheckedAndUsedForRecording() throws Exception {
        SelectVoiceActivity select = Robolectric.buildActivity(SelectVoiceActivity.class).setup().get();
        RecyclerView list = (RecyclerView) select.findViewById(R.id.voiceTypeRecyclerView);
        // Rows appear only after layout, so wait for at least four before touching row 3.
        Poll.until(() -> list.getChildCount() > 3);
        assertEquals(View.VISIBLE, check(list, 0));

        list.getChildAt(3).performClick();
        // The check moves asynchronously; row 0 then becomes INVISIBLE, not GONE.
        Poll.until(() -> check(list, 3) == View.VISIBLE);
        assertEquals(View.INVISIBLE, check(list, 0));

        RecordingActivity recording = Robolectric.buildActivity(RecordingActivity.class).setup().get();
        // The recording screen is built with no extras, so the tapped index must outlive the
        // select screen.
        assertEquals(3, recording.voiceTypeIndex);
        ImageView indicator = (ImageView) recording.findViewById(R.id.record_voice_type_indicator);
        assertEquals(R.drawable.ic_crazy_baby, shadowOf(indicator.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void splashShowsTheAdBarOnceTheBannerLoads() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The AdView stub posts onAdLoaded to the main looper, so idle the looper before looking
        // at the bar.
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout adBar = (FrameLayout) splash.findViewById(R.id.adBar);
        assertEquals(View.VISIBLE, adBar.getVisibility());
        assertTrue(adBar.getChildAt(0) instanceof AdView);
    }
}
