package com.melvalia.voice.changer.pstr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class CustomGridViewAdapter extends ArrayAdapter<RecordName> {

	private Context context;
	private int layoutResourceId;

	public CustomGridViewAdapter(Context context, int layoutResourceId,
			ArrayList<RecordName> data) {
		super(context, layoutResourceId, data);
		this.context = context;
		this.layoutResourceId = layoutResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
		}
		RecordName item = getItem(position);
		TextView txtTitle = (TextView) row.findViewById(R.id.item_text);
		ImageView imageItem = (ImageView) row.findViewById(R.id.item_image);
		txtTitle.setText(item.getAppName());
		imageItem.setImageDrawable(null);
		imageItem.setTag(item.getLogo());
		new LoadLogo(imageItem, item.getLogo()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		return row;
	}

	static class LoadLogo extends AsyncTask<Void, Void, Bitmap> {
		private ImageView imageView;
		private String url;

		LoadLogo(ImageView imageView, String url) {
			this.imageView = imageView;
			this.url = url;
		}

		protected Bitmap doInBackground(Void... args) {
			try {
				InputStream in = new URL(url).openStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				in.close();
				return bitmap;
			} catch (Exception e) {
				return null;
			}
		}

		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
