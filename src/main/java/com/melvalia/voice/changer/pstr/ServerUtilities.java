package com.melvalia.voice.changer.pstr;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class ServerUtilities {

	static void register(final Context context, String name, String email,
			final String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("regId", regId));
		params.add(new BasicNameValuePair("DeviceId", GcmMainClass.DeviceId));
		params.add(new BasicNameValuePair("track_country", GcmMainClass.track_country));
		params.add(new BasicNameValuePair("package_name", GcmMainClass.package_name));
		params.add(new BasicNameValuePair("acc_type", GcmMainClass.acc_type));

		JSONObject json = new JSONParser().makeHttpRequest(
				CommonUtilities.SERVER_URL, "POST", params);
		if (json != null && json.optInt("success") == 1) {
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, "Your device registered with server");
		} else {
			CommonUtilities.displayMessage(context, "Could not register with server");
		}
	}
}
