/*
 * Weather entry with a url, a date and minimum and maximum temperatures, all as strings.
 */
package com.velrorel.komuna.data;

public class WeatherObject
{
	public String url = null;
	public String date = null;
	public String minTemp = null;
	public String maxTemp = null;
}
