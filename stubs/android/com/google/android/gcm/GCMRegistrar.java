// Stand-in for the GCM client library's GCMRegistrar (com.google.android.gcm): no push service, register() makes the id.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PROPERTY_REG_ID = "regId";
    private static final String PROPERTY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /**
     * Accepts any device; the library's checkDevice throws when the device cannot run GCM.
     */
    public static void checkDevice(Context context) {
    }

    public static void checkManifest(Context context) {
        String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.permissions != null) {
                for (PermissionInfo declared : info.permissions) {
                    if (permission.equals(declared.name)) {
                        return;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("Could not get package info for " + context.getPackageName());
        }
        throw new IllegalStateException("Application does not define permission " + permission);
    }

    public static String getRegistrationId(Context context) {
        return getPreferences(context).getString(PROPERTY_REG_ID, "");
    }

    /**
     * Stores a random id at once and ignores senderIds; the library instead asks the GCM service
     * and receives the id later, asynchronously.
     */
    public static void register(Context context, String... senderIds) {
        getPreferences(context).edit()
                .putString(PROPERTY_REG_ID, UUID.randomUUID().toString())
                .putBoolean(PROPERTY_ON_SERVER, false)
                .commit();
    }

    public static boolean isRegisteredOnServer(Context context) {
        return getPreferences(context).getBoolean(PROPERTY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        getPreferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).commit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
    }
}
