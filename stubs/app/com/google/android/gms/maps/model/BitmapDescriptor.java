/*
 * Stand-in for Google Maps' BitmapDescriptor, which no registry here serves: a marker's image,
 * named by its drawable resource.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor
{
	final int resourceId;

	BitmapDescriptor(int resourceId)
	{
		this.resourceId = resourceId;
	}
}
