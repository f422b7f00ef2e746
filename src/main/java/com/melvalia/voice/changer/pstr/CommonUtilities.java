/*
 * Holds shared constants for push registration and a helper that passes a text message to the UI
 * as a broadcast. GcmMainClass registers its receiver for DISPLAY_MESSAGE_ACTION, so the action
 * string and the EXTRA_MESSAGE key must stay in step with that filter.
 */
package com.melvalia.voice.changer.pstr;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	static final String SERVER_URL = "http://appserver.example/new_gcm/register.php";
	
	// Google project id
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; 

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Acme Apps GCM";

   
     static final String DISPLAY_MESSAGE_ACTION =
            "com.frontlink.DISPLAY_MESSAGE";
 

    static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Any receiver registered for this action, such as the one in GcmMainClass, gets the text
        // under the EXTRA_MESSAGE key.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
