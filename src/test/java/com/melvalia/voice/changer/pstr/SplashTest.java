package com.melvalia.voice.changer.pstr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.pelbenia.voicechangerdemo.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        AppServer.start();
    }

    private Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Also the app's start: it leaves a picture of the first screen under target/. */
    @Test
    public void launcherShowsTheThreeButtonsAndStoresIndexZero() throws Exception {
        Activity activity = launch();
        for (int id : new int[]{R.id.button_record, R.id.button_voice_type, R.id.button_my_voice}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals("0", PreferenceHelper.getValue(context, PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, null));

        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/first-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen: " + png.getAbsolutePath());
    }

    @Test
    public void laterLaunchKeepsTheChosenIndex() throws Exception {
        launch();
        PreferenceHelper.setValue(context, PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, "4");
        launch();
        assertEquals("4", PreferenceHelper.getValue(context, PreferenceHelper.PREF_KEY_VOICE_TYPE_INDEX, null));
    }

    @Test
    public void backOpensMoreApps() throws Exception {
        Activity activity = launch();
        activity.onBackPressed();
        assertEquals(MoreApps.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
