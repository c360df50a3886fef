/*
 * Stand-in for Google Maps' CameraUpdate, which no registry here serves: a centre and a zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

public final class CameraUpdate
{
	private final LatLng target;
	private final float zoom;

	CameraUpdate(LatLng target, float zoom)
	{
		this.target = target;
		this.zoom = zoom;
	}

	@Override
	public String toString()
	{
		return String.format(Locale.ROOT, "%.6f, %.6f (Zoom %.0f)", target.latitude, target.longitude, zoom);
	}
}
