/*
 * Base for categories and objects, giving them id, title and order; instances sort ascending by
 * order and print as their title.
 */
package com.velrorel.komuna.data;

import java.io.Serializable;

public class UCMBaseObject implements Serializable,Comparable<UCMBaseObject> 
{
	private static final long serialVersionUID = -3238734835411867181L;
	
	public int id;
	public String title = null;
	public int order = 0;


	@Override
	public int compareTo(UCMBaseObject another)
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
			return -1;
	}
	
	@Override
	public String toString()
	{
		return title;
	}
}
