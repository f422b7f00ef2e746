/*
 * Shows an exit screen that offers other apps. On create it checks connectivity, fetches a JSON
 * list on a background task, turns each entry into a RecordName and shows the entries in a grid;
 * tapping one opens its link. The static records list is shared: the loader refills it in
 * doInBackground and the click handler reads it by position, so taps depend on the grid having
 * been filled from that same list. No goes back to Splash, yes closes the screen, and back is
 * ignored.
 */
package com.melvalia.voice.changer.pstr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("ShowToast")
public class MoreApps extends Activity implements View.OnClickListener {
	/**
	 * Key of the array in the server response that holds the app entries.
	 */
	public static final String TAG_ARRAY = "frontlink";
	JSONParser jParser = new JSONParser();

	GridView gridView;

	CustomGridViewAdapter customGridAdapter;

	JSONArray images = null;

	/**
	 * Static, so it outlives a single instance of the activity; each loader run replaces it.
	 */
	static ArrayList<RecordName> records = null;

	ImageView iv_no, iv_yes,moreAccountApps;
	ProgressBar googleProgress;

	Animation myAnimation;
	TextView myText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreapps);

		myAnimation = AnimationUtils.loadAnimation(this, R.anim.myanimation);
		myText=(TextView)findViewById(R.id.tv_exitmsg);
		myText.startAnimation(myAnimation);
		gridView = (GridView) findViewById(R.id.gridView1);

		// Loading Progress

		googleProgress = (ProgressBar) findViewById(R.id.google_progress);

		// SettingUI configures the progress bar before the loader makes it visible.
		SettingUI.settingProgressbar(googleProgress);

		iv_no = (ImageView) findViewById(R.id.iv_no);

		iv_yes = (ImageView) findViewById(R.id.iv_yes);

		moreAccountApps = (ImageView) findViewById(R.id.moreAccountApps);
		
		moreAccountApps.setOnClickListener(this);

		iv_no.setOnClickListener(this);

		iv_yes.setOnClickListener(this);

		// Loading starts only when a connected network exists; otherwise a toast appears and the
		// grid stays empty.
		if (isNetworkAvailable()) {
			new LoadImages().execute();
		} else {
			Toast.makeText(this, "Check your Internet connection! try again",
					Toast.LENGTH_LONG).show();
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// Entries with an empty link are ignored, so tapping them does nothing.
				if (records.get(position).getLink().length() != 0) {
					Intent goToMarket = new Intent(
							Intent.ACTION_VIEW,
							Uri.parse(records.get(position).getLink()));
					startActivity(goToMarket);
				}
			}
		});

	}

	/**
	 * The empty body swallows the back press, so the user leaves only through the on-screen
	 * buttons or the links.
	 */
	@Override
	public void onBackPressed() {

	}

	/**
	 * Returns true only when an active network exists and reports connected; null network info
	 * counts as offline.
	 */
	private boolean isNetworkAvailable() {
	    ConnectivityManager connectivityManager 
	          = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	
	@Override
	public void onClick(View v) {

		// No starts Splash as a new activity and finishes this one, so this screen does not stay
		// on the back stack.
		if (v.getId() == R.id.iv_no) {

			Intent i = new Intent(getApplicationContext(), Splash.class);
			startActivity(i);
			finish();
		}

		// Yes only finishes this screen.
		if (v.getId() == R.id.iv_yes) {

			finish();

		}
		
		if (v.getId()==R.id.moreAccountApps) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio"));
			startActivity(intent);
		}

	}
	
	@SuppressLint("ShowToast")
	class LoadImages extends AsyncTask<String, String, String> {

		protected void onPreExecute() {
			googleProgress.setVisibility(View.VISIBLE);

		}

		/**
		 * Sends categoryName as a GET parameter. The response must hold TAG_ARRAY with objects
		 * that carry logo, app_name and link_path.
		 */
		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("categoryName",
					"Funny Voice Changer"));

			String url = "http://appserver.example/Moreapps/json.php";
			JSONObject json = jParser.makeHttpRequest(url, "GET", params);

			// Any failure, including a missing field or a null response, is caught and logged. If
			// it happens before records is replaced, the previous list (null on the first run)
			// stays; otherwise records holds the entries read so far.
			try {
				images = json.getJSONArray(TAG_ARRAY);

				records = new ArrayList<RecordName>();
				// looping through all apps

				for (int i = 0; i < images.length(); i++) {

					JSONObject catObj = (JSONObject) images.get(i);
					RecordName current_record = new RecordName();
					current_record.setLogo(catObj.getString("logo"));
					current_record.setAppName(catObj.getString("app_name"));
					current_record.setLink(catObj.getString("link_path"));
					records.add(current_record);

				}
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}

			return null;
		}

		/**
		 * The grid gets an adapter only when at least one record was parsed. The surrounding try
		 * also absorbs the case where records is still null.
		 */
		protected void onPostExecute(String result) {

			// The progress bar is hidden whether or not loading succeeded.
			googleProgress.setVisibility(View.GONE);

			try {
				if (records.size() != 0) {
					customGridAdapter = new CustomGridViewAdapter(
							getApplicationContext(), R.layout.row_grid, records);
					gridView.setAdapter(customGridAdapter);

				}
			} catch (Exception e) {

			}

		}
	}
}
