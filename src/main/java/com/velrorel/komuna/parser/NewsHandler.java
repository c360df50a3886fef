/*
 * Builds a list of NewsObject entries from the app's own news feed. Each news_object start tag
 * creates a new current object. The child elements id, date, headline, content and img_url fill it
 * as they close, and the closing news_object tag appends it to the list. Text gathers across
 * characters callbacks and is reset after every end tag.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.NewsObject;

import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * NewsHandler is a SAXParser handler for News XML feed.
 */
public class NewsHandler extends DefaultHandler
{
	final private static String NEWS_OBJECT = "news_object"; //$NON-NLS-1$
	final private static String NEWS_OBJECT_ID = "id"; //$NON-NLS-1$
	final private static String DATE = "date"; //$NON-NLS-1$
	final private static String HEADLINE = "headline"; //$NON-NLS-1$
	final private static String CONTENT = "content"; //$NON-NLS-1$
	final private static String IMAGE = "img_url"; //$NON-NLS-1$

	/**
	 * Created fresh in startDocument; stays empty if no news_object appears.
	 */
	private ArrayList<NewsObject> ret = null;

	/**
	 * Receives every field write until the next news_object start tag replaces it.
	 */
	private NewsObject newsObject = null;
	private StringBuilder builder = null;

	public NewsHandler()
	{
	}

	public ArrayList<NewsObject> getNewsObjectList()
	{
		return this.ret;
	}

	@Override
	public void startDocument() throws SAXException
	{
		this.ret = new ArrayList<NewsObject>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		if (localName.equalsIgnoreCase(NEWS_OBJECT))
		{
			this.newsObject = new NewsObject();
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		// Appends because one element's text can be split over several callbacks.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		if (localName.equalsIgnoreCase(DATE))
		{
			// The feed carries the time as a whole number of seconds; non-numeric text makes
			// parseLong throw and stops the parse.
			long timestamp = Long.parseLong(this.builder.toString().trim());
			// Date needs milliseconds, so seconds are scaled by 1000: 1500000000 becomes
			// 1500000000000.
			this.newsObject.date = new Date(timestamp * 1000);
		}
		else if (localName.equalsIgnoreCase(HEADLINE))
		{
			this.newsObject.headline = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(NEWS_OBJECT_ID))
		{
			// Any element named id, regardless of its parent, lands here.
			this.newsObject.news_object_id = Integer.parseInt(this.builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase(CONTENT))
		{
			this.newsObject.content = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(IMAGE))
		{
			this.newsObject.imageUrl = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(NEWS_OBJECT))
		{
			this.ret.add(this.newsObject);
		}
		// Clearing after every end tag keeps text from one element out of the next.
		this.builder.setLength(0);
	}
}
