/*
 * Serializable record pairing a timestamp with a module type, id, order, name, url and RSS or
 * news-link flags.
 */
package com.velrorel.komuna.data;

import java.io.Serializable;

public class TimestampObject implements Serializable
{

	private static final long serialVersionUID = -5055468970311330753L;
	public long timestamp;
	public int id = -1,order = 0;
	public String name,url;
	public Moduls type;
	public boolean isRSS = false,isNewsLink = false;
}
