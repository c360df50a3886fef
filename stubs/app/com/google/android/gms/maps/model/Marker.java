/*
 * Stand-in for Google Maps' Marker, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class Marker
{
	private final String title;

	public Marker(MarkerOptions options)
	{
		this.title = options.getTitle();
	}

	public String getTitle()
	{
		return title;
	}
}
