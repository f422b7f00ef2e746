package com.melvalia.voice.changer.pstr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.List;
import java.util.Map;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushRegistrationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() {
        AppServer.start();
    }

    @Test
    public void offlineShowsTheConnectionErrorDialog() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GcmMainClass.getgcm(Robolectric.buildActivity(Splash.class).setup().get());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Internet Connection Error", shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void heldIdIsSentToTheServerThenMarkedAndBroadcast() throws Exception {
        shadowOf(AccountManager.get(app)).addAccount(new Account("me@example.com", "com.google"));
        GcmMainClass.getgcm(app);
        String regId = GCMRegistrar.getRegistrationId(app);
        assertFalse(regId.isEmpty());

        GcmMainClass.getgcm(app);
        Poll.until(() -> GCMRegistrar.isRegisteredOnServer(app) && ShadowPowerManager.getLatestWakeLock() != null);
        List<Map<String, String>> sent = AppServer.registrations();
        Map<String, String> fields = sent.get(sent.size() - 1);
        assertEquals(regId, fields.get("regId"));
        assertEquals("me@example.com", fields.get("email"));
        assertEquals("com.google", fields.get("acc_type"));
        assertEquals(app.getPackageName(), fields.get("package_name"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }
}
