/*
 * Stand-in for Google Maps' GoogleMap, which no registry here serves. It keeps the markers added
 * to it and shows them in its MapFragment's view: the camera's centre in a first line, then a row
 * with each marker's image and title. A tap on a row is a tap on that marker's info window.
 */
package com.google.android.gms.maps;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GoogleMap
{
	public interface OnInfoWindowClickListener
	{
		void onInfoWindowClick(Marker marker);
	}

	private final ArrayList<Marker> markers = new ArrayList<Marker>();
	private CameraUpdate camera = null;
	private OnInfoWindowClickListener infoWindowClickListener = null;
	private LinearLayout view = null;

	GoogleMap()
	{
	}

	void attach(LinearLayout view)
	{
		this.view = view;
		render();
	}

	public Marker addMarker(MarkerOptions options)
	{
		Marker marker = new Marker(options);
		markers.add(marker);
		render();
		return marker;
	}

	public void clear()
	{
		markers.clear();
		render();
	}

	public void animateCamera(CameraUpdate update)
	{
		// The camera is set at once with no animation, unlike Google Maps, which moves it over
		// time.
		camera = update;
		render();
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener)
	{
		infoWindowClickListener = listener;
	}

	private void render()
	{
		if (view == null)
		{
			return;
		}
		view.removeAllViews();
		if (camera != null)
		{
			TextView centre = new TextView(view.getContext());
			centre.setText(camera.toString());
			view.addView(centre);
		}
		for (final Marker marker : markers)
		{
			TextView row = new TextView(view.getContext());
			row.setText(marker.getTitle());
			row.setCompoundDrawablesWithIntrinsicBounds(marker.getIconResourceId(), 0, 0, 0);
			row.setPadding(0, 24, 0, 24);
			row.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (infoWindowClickListener != null)
					{
						infoWindowClickListener.onInfoWindowClick(marker);
					}
				}
			});
			view.addView(row);
		}
	}
}
