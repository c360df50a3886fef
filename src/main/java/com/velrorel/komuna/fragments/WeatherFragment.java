/*
 * Shows up to three weather day rows from the data organizer's weatherList. Each row gets a day
 * label from a string array, the date, the max and min temperatures, and an icon loaded
 * asynchronously by ImageLoaderTask.
 */
package com.velrorel.komuna.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.data.WeatherObject;
import com.velrorel.komuna.util.ImageLoaderTask;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;

public class WeatherFragment extends BaseFragment {

	// Members

	private ArrayList<WeatherObject> contentList = null;
	private final String DEGREE = "\u00b0 C";
	private final String LARGE_SPACE = "    ";
	private final String SMALL_SPACE = " ";

	// Callbacks

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = inflater.inflate(R.layout.weather_layout, container, false);

		contentList = MainActivity.getDataOrganizer().weatherList;

		final LinearLayout rootContainer = (LinearLayout) view.findViewById(R.id.weather_day_container);

		// Labels are matched to entries by index, so the array needs at least as many entries as
		// the rows shown, at most three.
		final String[] dayTexts = getResources().getStringArray(R.array.weather_day_texts);
		for (int i = 0; i < contentList.size(); i++) {
			final WeatherObject weatherObject = contentList.get(i);
			View childView = getActivity().getLayoutInflater().inflate(R.layout.weather_day_layout, null);
			((TextView) childView.findViewById(R.id.weather_day_text)).setText(dayTexts[i]);
			((TextView) childView.findViewById(R.id.weather_date)).setText(weatherObject.date);
			((TextView) childView.findViewById(R.id.weather_max)).append(SMALL_SPACE + weatherObject.maxTemp + DEGREE);
			((TextView) childView.findViewById(R.id.weather_min)).append(LARGE_SPACE + weatherObject.minTemp + DEGREE);

			// Each row starts its own loader task for its icon URL, so the icons fill in
			// independently after the view is returned.
			ImageLoaderTask imageLoaderTask = new ImageLoaderTask((ImageView) childView.findViewById(R.id.weather_today_image));
			imageLoaderTask.execute(weatherObject.url);

			rootContainer.addView(childView, i);
			// show at most three days

			if (i == 2) {
				break;
			}
		}

		return view;
	}
}
