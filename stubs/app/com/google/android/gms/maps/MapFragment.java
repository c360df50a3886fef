/*
 * Stand-in for Google Maps' MapFragment, which no registry here serves. It draws no map: its view
 * is a plain list, a row for each marker of its GoogleMap (see GoogleMap).
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapFragment extends Fragment
{
	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LinearLayout rows = new LinearLayout(getActivity());
		rows.setOrientation(LinearLayout.VERTICAL);
		map.attach(rows);
		ScrollView view = new ScrollView(getActivity());
		view.addView(rows);
		return view;
	}

	/**
	 * Hands the map to the callback on the main thread, after the caller has returned.
	 */
	public void getMapAsync(final OnMapReadyCallback callback)
	{
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				callback.onMapReady(map);
			}
		});
	}
}
