/*
 * Loads a bitmap for a URL on a background thread and shows it in an ImageView. It first checks
 * the app-wide memory cache, keyed by the URL's md5, and otherwise decodes the URL's content and
 * adds the result to that cache. The view given to the constructor is held weakly, and it is left
 * unchanged when loading fails or the view has been collected.
 */
package com.velrorel.komuna.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.velrorel.komuna.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Loads an image from a URL (or the memory cache) into an ImageView
 *
 */

public  class ImageLoaderTask extends AsyncTask<String, Void, Bitmap> {

	/**
	 * Weak, so a pending load does not keep the view and its screen from being garbage collected.
	 */
	WeakReference<ImageView> viewReference;


	public  ImageLoaderTask(ImageView imageView){

		viewReference = new WeakReference<ImageView>(imageView);
	}


	@Override
	protected Bitmap doInBackground(String... params) {
		String imageUrl = params[0];
		Bitmap bitmap = null;

		// Uses the same md5 key as NewsListAdapter, so both classes reuse each other's cached
		// bitmaps.
		String imageIdentifier = Utilities.md5(imageUrl);
		Bitmap cachedBitmap = MainActivity.getDataOrganizer().getBitmapFromMemCache(imageIdentifier);

		if(cachedBitmap != null) {
			bitmap = cachedBitmap;
		}else {

			try {
				InputStream is = (InputStream) new URL(imageUrl).getContent();
				bitmap = BitmapFactory.decodeStream(is);

			} catch (MalformedURLException e) {
				e.printStackTrace();
				// A null result makes onPostExecute skip the view.
				return null;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
			// A stream that does not decode gives a null bitmap, which is never cached.
			if(bitmap!= null && imageIdentifier!= null) {
				MainActivity.getDataOrganizer().addBitmapToMemoryCache(
						imageIdentifier, bitmap);
			}
		}
		return bitmap;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		if (isCancelled()) {
			bitmap = null;
		}

		if (viewReference != null) {
			ImageView imageView = viewReference.get();
			if (imageView != null && bitmap != null) {
				imageView.setImageBitmap(bitmap);
				imageView.invalidate();
			}

		}

	}
}
