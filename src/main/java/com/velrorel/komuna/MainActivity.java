/*
 * Builds the app's data before any screen shows it. onCreate shows the loading layout and puts a
 * fresh DataOrganizer in a static field, which other screens and NewsUpdater read through
 * getDataOrganizer. It then asks for location access and starts LoadTask with the feed index and
 * weather addresses. On a background thread, LoadTask sends each index entry to the parser for its
 * module type and then loads the weather. On the main thread it opens the start screen if loading
 * worked, or shows an error in place of the progress view.
 */
package com.velrorel.komuna;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.velrorel.komuna.activities.StartOverviewActivity;
import com.velrorel.komuna.data.DataOrganizer;
import com.velrorel.komuna.data.Moduls;
import com.velrorel.komuna.data.NewsObject;
import com.velrorel.komuna.data.NewsType;
import com.velrorel.komuna.data.NewsWrapper;
import com.velrorel.komuna.data.TimestampObject;
import com.velrorel.komuna.parser.CustomerParser;
import com.velrorel.komuna.parser.MiscParser;
import com.velrorel.komuna.parser.RSPParser;
import com.velrorel.komuna.parser.TimestampParser;
import com.velrorel.komuna.parser.UCMParser;
import com.velrorel.komuna.parser.WeatherParser;
import com.velrorel.komuna.permissions.RequestUserPermission;
import com.velrorel.komuna.worker.NewsUpdater;

import de.komuna.witzelbrunn.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The launcher: loads every feed into a new DataOrganizer behind a loading screen, then opens the
 * start screen.
 */
public class MainActivity extends Activity
{
	/**
	 * Shared by every screen. It stays null until the first onCreate, and each onCreate replaces
	 * it.
	 */
	private static DataOrganizer dataOrganizer = null;

	public static DataOrganizer getDataOrganizer()
	{
		return dataOrganizer;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_layout);
		// This is created before LoadTask starts, so the task's getDataOrganizer returns this new
		// instance.
		dataOrganizer = new DataOrganizer(getApplicationContext());

		// The route to a place starts at the last known location.
		new RequestUserPermission(this).verifyLocationPermissionsActivity();

		// The order is fixed: doInBackground reads urls[0] as the feed index and urls[1] as the
		// weather feed.
		new LoadTask(this).execute(getString(R.string.timestamp_url), getString(R.string.weather_url));
	}

	/**
	 * Reads the feed index, then each feed it lists, by its type, and the weather feed. The parsers
	 * throw RuntimeException on a feed that can't be loaded, which ends the load.
	 */
	private static class LoadTask extends AsyncTask<String, Void, Boolean>
	{
		/**
		 * Held weakly so the task does not keep a closed activity alive; onPostExecute checks for
		 * null.
		 */
		private WeakReference<MainActivity> activityReference = null;
		/**
		 * The application context outlives the activity and is what NewsUpdater receives.
		 */
		private Context context = null;

		public LoadTask(MainActivity activity)
		{
			activityReference = new WeakReference<MainActivity>(activity);
			context = activity.getApplicationContext();
		}

		@Override
		protected Boolean doInBackground(String... urls)
		{
			final DataOrganizer organizer = getDataOrganizer();
			try
			{
				// Entries whose type is none of the five handled below are skipped.
				for (TimestampObject entry : new TimestampParser(urls[0]).parse())
				{
					if (entry.type == Moduls.UCM)
					{
						organizer.addRootCategory(new UCMParser(entry.url).parse());
					}
					else if (entry.type == Moduls.NEWS)
					{
						// A news link has no items: its url is the page it opens.
						NewsType type = entry.isRSS ? NewsType.RSS : (entry.isNewsLink ? NewsType.NEWS_LINK : NewsType.NEWS);
						// isRSS wins: isRSS true gives RSS whatever isNewsLink is; false and true
						// gives NEWS_LINK; false and false gives NEWS.
						NewsWrapper wrapper = new NewsWrapper(entry.id, entry.order, type, entry.url, entry.name, new ArrayList<NewsObject>());
						// This must happen before updateNews, which looks up this wrapper by
						// entry.id to get its type and url.
						organizer.newsMap.put(entry.id, wrapper);
						if (type != NewsType.NEWS_LINK)
						{
							wrapper.newsObjects = new NewsUpdater(context, entry.id).updateNews();
							if (wrapper.newsObjects == null)
							{
								// NewsUpdater signals failure with null rather than an exception,
								// so the failure is turned into one here to end the load like the
								// parsers do.
								throw new RuntimeException("News feed not loaded: " + entry.url);
							}
						}
					}
					else if (entry.type == Moduls.RSP)
					{
						// addAll lets several entries of one type build up a single list.
						organizer.rspObjectList.addAll(new RSPParser(entry.url).parse());
					}
					else if (entry.type == Moduls.MISC)
					{
						organizer.miscObjectList.addAll(new MiscParser(entry.url).parse());
					}
					else if (entry.type == Moduls.CUSTOMER)
					{
						// With more than one CUSTOMER entry, the last one wins.
						organizer.customerObject = new CustomerParser(entry.url).parse();
					}
				}
				organizer.weatherList.addAll(new WeatherParser(urls[1]).parse());
				// This is reached only after every feed has parsed.
				organizer.finishLoading();
				return true;
			}
			catch (RuntimeException e)
			{
				Log.e("MainActivity", "The feeds could not be loaded", e);
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loaded)
		{
			// The activity may have closed while the feeds loaded.
			MainActivity activity = activityReference.get();
			if (activity == null || activity.isFinishing())
			{
				return;
			}
			if (loaded)
			{
				activity.startActivity(new Intent(activity, StartOverviewActivity.class));
				// Finishing means back from the start screen does not return to the loading
				// screen.
				activity.finish();
			}
			else
			{
				// On failure the app stays on the loading screen and shows the error text.
				activity.findViewById(R.id.loading_progress).setVisibility(View.GONE);
				((TextView) activity.findViewById(R.id.loading_text)).setText(R.string.load_error);
			}
		}
	}
}
