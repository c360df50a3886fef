/*
 * Serializable link entry with name, url and order; entries sort ascending by order, and
 * showOnStartpage, true by default, decides whether DataOrganizer places them on the start page.
 */
package com.velrorel.komuna.data;

import java.io.Serializable;

public class RSPObject implements Serializable,Comparable<RSPObject>
{
	private static final long serialVersionUID = 8346575454726640158L;
	public String name = null;
	public String link = null;
	public int order = 0;
	public boolean showOnStartpage = true;
	
	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public int compareTo(RSPObject another)
	{
		if(order == another.order)
		{
			return 0;
		}
		else if(order > another.order)
		{
			return 1;
		}
		else
		{
			return -1;
		}
	}
}
