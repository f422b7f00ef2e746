/*
 * Holds the app-scoped cloud-to-device messaging permission name, formed from the package name
 * plus a permission suffix.
 */
package com.melvalia.voice.changer.pstr;

public final class Manifest {
    public static final class permission {
        /**
         * Permission for cloud to device messaging.
         */
        public static final String C2D_MESSAGE = "com.melvalia.voice.changer.pstr.permission.C2D_MESSAGE";
    }
}
