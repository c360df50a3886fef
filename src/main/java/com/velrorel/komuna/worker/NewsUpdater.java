package com.velrorel.komuna.worker;

import android.content.Context;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.data.NewsObject;
import com.velrorel.komuna.data.NewsType;
import com.velrorel.komuna.data.NewsWrapper;
import com.velrorel.komuna.parser.NewsParser;
import com.velrorel.komuna.parser.RSSParser;

import java.util.ArrayList;

/**
 * Loads the items of one news source again, with the parser of its type.
 */
public class NewsUpdater
{
	private int id;

	public NewsUpdater(Context context, int id)
	{
		this.id = id;
	}

	/**
	 * Returns the source's items as the feed has them now, or null when it can't be loaded.
	 */
	public ArrayList<NewsObject> updateNews()
	{
		// The wrapper must already be in newsMap. A missing id throws NullPointerException below,
		// which is caught and gives null.
		NewsWrapper wrapper = MainActivity.getDataOrganizer().newsMap.get(id);
		try
		{
			if (wrapper.type == NewsType.RSS)
			{
				return new RSSParser(wrapper.url).parse();
			}
			// Every type other than RSS is read by NewsParser.
			return new NewsParser(wrapper.url).parse();
		}
		catch (RuntimeException e)
		{
			return null;
		}
	}
}
