/*
 * Stand-in for Google Maps' MarkerOptions, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions
{
	private LatLng position = null;
	private String title = null;
	private BitmapDescriptor icon = null;

	public MarkerOptions position(LatLng position)
	{
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title)
	{
		this.title = title;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon)
	{
		this.icon = icon;
		return this;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Package-private here, unlike the library's public getIcon.
	 */
	BitmapDescriptor getIcon()
	{
		return icon;
	}
}
