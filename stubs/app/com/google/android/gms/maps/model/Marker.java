/*
 * Stand-in for Google Maps' Marker, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class Marker
{
	private final String title;
	private final int iconResourceId;

	public Marker(MarkerOptions options)
	{
		this.title = options.getTitle();
		this.iconResourceId = options.getIcon() == null ? 0 : options.getIcon().resourceId;
	}

	/**
	 * The drawable resource of the marker's image, or 0 for the default one.
	 */
	public int getIconResourceId()
	{
		return iconResourceId;
	}

	public String getTitle()
	{
		return title;
	}
}
