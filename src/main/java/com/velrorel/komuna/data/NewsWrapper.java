/*
 * Groups the NewsObject entries of one news source with its id, type, url, title and display
 * order.
 */
package com.velrorel.komuna.data;

import java.util.ArrayList;

public class NewsWrapper implements Comparable<NewsWrapper>
{
	public int order,id;
	public NewsType type;
	public String url;
	public String title;
	public ArrayList<NewsObject> newsObjects;
	
	public NewsWrapper(int id,int order, NewsType type, String url,
			String title, ArrayList<NewsObject> newsObjects) {
		super();
		this.id = id;
		this.order = order;
		this.type = type;
		this.url = url;
		this.title = title;
		this.newsObjects = newsObjects;
	}

	/**
	 * Ascending by order; a null argument compares as 0 instead of throwing.
	 */
	@Override
	public int compareTo(NewsWrapper another) {
		if(another == null)
		{
			return 0;
		}
		else
		{
			if(this.order == another.order)
			{
				return 0;
			}
			else if(this.order > another.order)
			{
				return 1;
			}
			else
			{
				return -1;
			}
		}
	}
}
