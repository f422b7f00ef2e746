package com.melvalia.voice.changer.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreAppsTest {

    @Before
    public void startBackend() {
        AppServer.start();
    }

    private static String cell(GridView grid, int i) {
        return ((TextView) grid.getChildAt(i).findViewById(R.id.item_text)).getText().toString();
    }

    @Test
    public void gridShowsTheCategoryAppsAndATapOpensTheLink() throws Exception {
        MoreApps activity = Robolectric.buildActivity(MoreApps.class).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        Poll.until(() -> grid.getChildCount() == 2
                && ((ImageView) grid.getChildAt(1).findViewById(R.id.item_image)).getDrawable() != null);
        assertEquals("Helium Talk", cell(grid, 0));
        assertEquals("Robot Voice", cell(grid, 1));
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=example.robot.voice", view.getDataString());
    }

    @Test
    public void noGoesBackToSplashAndYesCloses() {
        MoreApps no = Robolectric.buildActivity(MoreApps.class).setup().get();
        no.findViewById(R.id.iv_no).performClick();
        assertEquals(Splash.class.getName(), shadowOf(no).getNextStartedActivity().getComponent().getClassName());
        assertTrue(no.isFinishing());

        MoreApps yes = Robolectric.buildActivity(MoreApps.class).setup().get();
        yes.findViewById(R.id.iv_yes).performClick();
        assertTrue(yes.isFinishing());
    }

    @Test
    public void offlineShowsTheToast() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MoreApps.class).setup();
        assertEquals("Check your Internet connection! try again", ShadowToast.getTextOfLatestToast());
    }
}
