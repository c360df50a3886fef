/*
 * Turns the item elements of a standard RSS feed into NewsObject entries. Each item start tag
 * creates a new current object. Its title, link, description and pubDate children fill it as they
 * close, and the item end tag adds it to the list. An enclosure whose type contains "image"
 * supplies the image URL from its attributes. Elements closing before the first item, such as the
 * channel's own title, are ignored.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.NewsObject;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RSSHandler is a SAXParser handler for RSS XML news feeds.
 */
public class RSSHandler extends DefaultHandler
{
	final private static String ITEM = "item";
	final private static String TITLE = "title";
	final private static String LINK = "link";
	final private static String DESCRIPTION = "description";
	final private static String DATE = "pubDate";
	final private static String IMAGE_ELEMENT = "enclosure";
	final private static String IMAGE_TYPE = "type";
	final private static String IMAGE_URL = "url";
	final private static String IS_IMAGE = "image";

	private ArrayList<NewsObject> ret = null;

	private NewsObject newsObject = null;
	private StringBuilder builder = null;
	/**
	 * Built per document; the pattern expects an English day and month abbreviation, two-digit
	 * day, four-digit year, time and numeric zone.
	 */
	private DateFormat formatter = null;

	public RSSHandler()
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
		// Locale.ENGLISH keeps day and month names parseable whatever the device language is.
		this.formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		if (localName.equalsIgnoreCase(ITEM))
		{
			this.newsObject = new NewsObject();
		}
		else if (localName.equalsIgnoreCase(IMAGE_ELEMENT))
		{
			// The type attribute is a media type, so "image/jpeg" or "image/png" match, and the
			// URL comes from the url attribute rather than element text.
			if (atts.getValue(IMAGE_TYPE).contains(IS_IMAGE))
			{
				this.newsObject.imageUrl = atts.getValue(IMAGE_URL);
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		// Until the first item opens there is no current object, so channel-level title, link and
		// description are skipped.
		if (this.newsObject != null)
		{
			if (localName.equalsIgnoreCase(DATE))
			{
				try
				{
					this.newsObject.date = this.formatter.parse(this.builder.toString().trim());
				}
				catch (ParseException e)
				{
					// An unparseable date leaves the field as constructed and parsing continues
					// with the next element.
					e.printStackTrace();
				}
			}
			else if (localName.equalsIgnoreCase(LINK))
			{
				this.newsObject.url = this.builder.toString().trim();
			}
			else if (localName.equalsIgnoreCase(TITLE))
			{
				this.newsObject.headline = this.builder.toString().trim();
			}
			else if (localName.equalsIgnoreCase(DESCRIPTION))
			{
				this.newsObject.content = this.builder.toString().trim();
			}
			else if (localName.equalsIgnoreCase(ITEM))
			{
				this.ret.add(this.newsObject);
			}
		}
		// Runs even for skipped elements, so channel text never leaks into the first item.
		this.builder.setLength(0);
	}
}
