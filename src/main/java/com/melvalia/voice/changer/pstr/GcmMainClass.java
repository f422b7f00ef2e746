/*
 * Gathers account, app, SIM and screen details into static fields, then registers the device for
 * push messages. When the push service already has an id but the app server does not, it sends
 * that id to the server on a background task. getgcm is the entry point and must run first,
 * because the receiver and the task read the mContext, name and email it sets. Without a
 * connection it sets only the detector and context and shows an alert dialog.
 */
package com.melvalia.voice.changer.pstr;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.google.android.gcm.GCMRegistrar;

public class GcmMainClass {

	/**
	 * Holds the running server-registration task; onPostExecute clears it, so a finished task is
	 * not kept.
	 */
	static AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * getgcm fills these fields; email and acc_type end with the values of the last Google account
	 * the loop visits.
	 */
	public static String email,DeviceId,track_country, name, package_name,acc_type;
	
	private static int screenWidth,screenHeight;
	
	
	static Context mContext;
	
	static ConnectionDetector connectionDetector;
	
	//Alert Dialog
	static AlertDialogManager alert = new AlertDialogManager();

	Boolean isInternetPresent = false;

	String msg = "Mobile data is disabled. Connect to Wi-fi network instead, or enable mobile data and try again.";

		public static void getgcm(Context c) {
			connectionDetector = new ConnectionDetector(c);
			mContext = c;
		
			if (connectionDetector.isConnectingToInternet()){
		
						
		Account[] accounts = AccountManager.get(c).getAccountsByType(
				"com.google");
		// Each account overwrites email and acc_type, so with two accounts only the second
		// remains; with none, both keep their earlier values.
		for (Account account : accounts) {

			email = account.name;
			acc_type = account.type;

			Log.i("Email ID:-", email);
		}
		
		name = c.getResources().getString(R.string.app_name);
		Log.i("APP Name:-", name);

		package_name = c.getApplicationContext().getPackageName();
		Log.i("Pakage Name:-", package_name);

		TelephonyManager TM = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		track_country = TM.getSimCountryIso();
		Log.i("Country Code:-", track_country);
		
		// getDeviceID substitutes "not available" when the telephony id is null, so this log
		// always gets a non-null string.
		DeviceId = getDeviceID(TM);
		Log.i("DEVICE ID:-", DeviceId);
		
		
		WindowManager wm = (WindowManager)c.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		screenWidth = display.getWidth();
		screenHeight= display.getHeight();
		Log.i("Screen Width:-", String.valueOf(screenWidth));
		Log.i("Screen Height:-", String.valueOf(screenHeight));
			
		GCMRegistrar.checkDevice(c);

		GCMRegistrar.checkManifest(c);

		// Registers the static receiver on each getgcm call; broadcasts from
		// CommonUtilities.displayMessage arrive there.
		c.registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));

		final String regId = GCMRegistrar.getRegistrationId(c);

		// An empty id means the device has no push registration yet, so registration is requested;
		// the other branch only deals with the app server.
		if (regId.equals("")) {
			// Automatically registers application on startup.
			GCMRegistrar.register(c, CommonUtilities.SENDER_ID);
		} else {
			// Device is already registered on GCM, check server.
			if (GCMRegistrar.isRegisteredOnServer(c)) {

			} else {
				// Try to register again, but not in the UI thread.

				final Context context = c;
				// ServerUtilities.register runs in doInBackground, off the UI thread, and uses the
				// regId, name and email captured when the task is created.
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						// On server creates a new user
						ServerUtilities.register(context, name, email, regId);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						mRegisterTask = null;
					}

				};
				
				// The three null arguments fill the Void varargs, which doInBackground ignores.
				mRegisterTask.execute(null, null, null);
			}
		}
		}else
		{
			// Not present and show Alert Dialog 
			alert.showAlertDialog(c, "Internet Connection Error",
					"Please connect to working Internet connection", false);
		}
		}

		/**
		 * Reads the message extra without using it, then takes the wake lock on the context saved
		 * by getgcm and releases it straight away.
		 */
		private static final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				intent.getExtras().getString(
						CommonUtilities.EXTRA_MESSAGE);
				
				WakeLocker.acquire(mContext);
				
				WakeLocker.release();
				
				
			}
		};

	 
	/**
	 * Returns the telephony id, or "not available" when that is null. Every phone type, including
	 * unlisted ones, returns the same value, so the switch never changes the result.
	 */
	private static String getDeviceID(TelephonyManager phonyManager) {

		String id = phonyManager.getDeviceId();
		if (id == null) {
			id = "not available";
		}

		int phoneType = phonyManager.getPhoneType();
		switch (phoneType) {
		case TelephonyManager.PHONE_TYPE_NONE:
			return id;

		case TelephonyManager.PHONE_TYPE_GSM:
			return id;

		case TelephonyManager.PHONE_TYPE_CDMA:
			return id;

		}

		return id;
	}
}
