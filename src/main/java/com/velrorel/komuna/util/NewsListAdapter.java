/*
 * Binds NewsObject entries to list rows with a formatted date, a headline and an image. Images
 * come from the shared memory cache, keyed by the md5 of the URL, or else are downloaded by the
 * nested ImageLoaderTask. A DownloadedDrawable set on the row's ImageView links the view to its
 * running task. A recycled row therefore cancels a download for a different URL, and a finished
 * task sets its bitmap only while it is still the view's linked task.
 */
package com.velrorel.komuna.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.data.NewsObject;

import de.komuna.witzelbrunn.R;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class NewsListAdapter extends ArrayAdapter<NewsObject>{
	private LayoutInflater inflater;
	/**
	 * The same list object is handed to the superclass, so ArrayAdapter's clear and add change it
	 * too.
	 */
	private ArrayList<NewsObject> content;
	private Drawable placeholder;
	/**
	 * True selects date-and-time text for dates; false shows the date only.
	 */
	private boolean isRSS;

	public NewsListAdapter(Context context,
			ArrayList<NewsObject> content, boolean isRSS) {

		super(context, R.layout.news_list_item_layout, content);
		this.content = content;
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		placeholder = context.getResources().getDrawable(R.drawable.no_pic);
		this.isRSS = isRSS;
	}

	public void updateAdapter(ArrayList<NewsObject> newList){
		// Clearing the adapter empties the shared content list, which addAll then refills. If
		// newList is that same list object, it is emptied first and nothing is added back.
		this.clear();
		content.addAll(newList);
		this.notifyDataSetChanged();
	}

	public ArrayList<NewsObject> getContentList(){
		return content;
	}

	private static class ViewHolder {
		public TextView dateText;
		public TextView titleText;
		public ImageView image;
		public ProgressBar progress;

	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder viewHolder = null;

		NewsObject object = content.get(position);

		// A new row stores its child views in a ViewHolder tag, so recycled rows skip
		// findViewById.
		if(rowView == null) {

			rowView = inflater.inflate(R.layout.news_list_item_layout,
					parent, false);

			viewHolder = new ViewHolder();

			viewHolder.dateText = (TextView) rowView.findViewById(R.id.news_item_date);
			viewHolder.titleText = (TextView) rowView.findViewById(R.id.news_item_title);
			viewHolder.image = (ImageView) rowView.findViewById(R.id.news_item_image);
			viewHolder.progress = (ProgressBar) rowView.findViewById(R.id.news_item_progress);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}



		// A null date clears the recycled row's previous date text.
		if(object.date != null) {
			if(isRSS) {
				viewHolder.dateText.setText(Utilities.getDateTimeAsString(object.date));
			}else {
				viewHolder.dateText.setText(Utilities.getDateAsString(object.date));
			}
		} else {
			viewHolder.dateText.setText("");
		}
		viewHolder.titleText.setText(object.headline);

		// An empty URL is treated like a missing one.
		if(object.imageUrl == null || object.imageUrl.equals("") ) {
			viewHolder.progress.setVisibility(View.GONE);
			// Replacing any DownloadedDrawable left on a recycled row unlinks that row's earlier
			// task, so its late result is ignored.
			viewHolder.image.setImageDrawable(placeholder);
		}else {

			setImage(object.imageUrl, position, viewHolder);
		}


		return rowView;
	}

	/*
	 * We use a non-blocking AsyncTask to fetch and show an image from network
	 */

	private void setImage(String url, int position, final ViewHolder holder) {

		String imageIdentifier = Utilities.md5(url);
		Bitmap cacheBitmap = MainActivity.getDataOrganizer().getBitmapFromMemCache(imageIdentifier);

		// On a cache hit the image is shown at once, and no task is created.
		if(cacheBitmap != null) {
			holder.progress.setVisibility(View.GONE);
			holder.image.setImageBitmap(cacheBitmap);
		}else{
			// False means the view's current task already loads this URL, so no second download
			// starts.
			if(cancelPotentialDownload(url, holder.image)) {
				// The position argument is not stored by the task.
				ImageLoaderTask task = new ImageLoaderTask(position, holder);
				DownloadedDrawable downloadedDrawable = new DownloadedDrawable(task);
				holder.image.setImageDrawable(downloadedDrawable);
				holder.progress.setVisibility(View.VISIBLE);
				//execute ImageLoader Task
				task.execute(url);
			}
		}

	}

	/**
	 * Returns true when a new download should start, either because no task is linked to the view
	 * or because the linked task, now cancelled, was for a different URL.
	 */
	private static boolean cancelPotentialDownload(String url, ImageView imageView) {

		ImageLoaderTask loaderTask = getImageLoaderTask(imageView);

		if (loaderTask != null) {
			// url is set only once doInBackground starts, so a task that has not begun running has
			// a null url and is cancelled even for the same URL.
			String bitmapUrl = loaderTask.url;
			if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
				loaderTask.cancel(true);
			} else {
				// The same URL is already being downloaded.
				return false;
			}
		}
		return true;
	}


	/**
	 * Returns null for a null view, for any drawable other than DownloadedDrawable, or when the
	 * weakly held task has been collected.
	 */
	private static ImageLoaderTask getImageLoaderTask(ImageView imageView) {

		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof DownloadedDrawable) {
				DownloadedDrawable downloadedDrawable = (DownloadedDrawable)drawable;
				return downloadedDrawable.getImageLoaderTask();
			}
		}
		return null;
	}



	private static class DownloadedDrawable extends ColorDrawable {
		/**
		 * Weak, so the drawable does not keep a finished task alive. Once the task is collected,
		 * the view counts as unlinked.
		 */
		private final WeakReference<ImageLoaderTask> imageLoaderTaskReference;

		public DownloadedDrawable(ImageLoaderTask imageLoaderTask) {
			imageLoaderTaskReference = new WeakReference<ImageLoaderTask>(imageLoaderTask);
		}

		public ImageLoaderTask getImageLoaderTask() {
			return imageLoaderTaskReference.get();
		}
	}



	private static class ImageLoaderTask extends AsyncTask<String, Void, Bitmap> {

		private final WeakReference<ViewHolder> viewHolderReference;
		/**
		 * Written on the background thread and read on the UI thread by cancelPotentialDownload.
		 */
		public String url;

		public ImageLoaderTask(int position, ViewHolder viewHolder) {

			viewHolderReference = new WeakReference<ViewHolder>(viewHolder);
		}

		@Override
		protected Bitmap doInBackground(String... params) {

			// Get bitmap
			url = params[0];
			return downloadBitmap(url);

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			if (isCancelled()) {
				bitmap = null;
			}

			if (viewHolderReference != null) {
				ViewHolder viewHolder = viewHolderReference.get();

				// Change bitmap only if this process is still associated with it
				if (viewHolder != null && this == getImageLoaderTask(viewHolder.image)) {
					viewHolder.progress.setVisibility(View.GONE);
					// A null bitmap from a failed download clears the image and also removes the
					// DownloadedDrawable link.
					viewHolder.image.setImageBitmap(bitmap);
					viewHolder.image.invalidate();
				}
			}
		}

		/**
		 * Returns null for any status other than 200, for a missing entity, or on any exception,
		 * in which case the request is aborted. On success the decoded bitmap is cached under the
		 * URL's md5 before it is returned.
		 */
		private static Bitmap downloadBitmap(String url) {

			final DefaultHttpClient client = new DefaultHttpClient();
			final HttpGet getRequest = new HttpGet(url);

			try {

				HttpResponse response = client.execute(getRequest);
				final int statusCode = response.getStatusLine().getStatusCode();
				if (statusCode != HttpStatus.SC_OK) {

					return null;
				}

				final HttpEntity entity = response.getEntity();
				if (entity != null) {
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();

						Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						String imageIdentifier = Utilities.md5(url);
						MainActivity.getDataOrganizer().addBitmapToMemoryCache(imageIdentifier, bitmap);
						return bitmap;

					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				}
			} catch (Exception e) {
				// Could provide a more explicit error message for IOException or
				// IllegalStateException
				getRequest.abort();
			}
			return null;
		}


	}

}
