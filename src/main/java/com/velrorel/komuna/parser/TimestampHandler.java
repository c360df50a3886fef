/*
 * Reads the timestamp feed into TimestampObject entries, one per timestamp_type element, kept in
 * document order. The start tag creates the object and takes its optional id attribute. The type,
 * timestamp, name, url and order children fill it as they close, and the closing timestamp_type
 * tag appends it. Type text maps to a Moduls value. Three values map to NEWS: news, rss (which
 * also sets isRSS) and news-link (which also sets isNewsLink).
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.Moduls;
import com.velrorel.komuna.data.TimestampObject;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class TimestampHandler extends DefaultHandler
{
	/**
	 * Element that encloses one entry; its id comes from an attribute, not a child element.
	 */
	final private static String TIMESTAMP_OBJECT = "timestamp_type"; //$NON-NLS-1$
	final private static String ID = "id"; //$NON-NLS-1$
	final private static String TYPE = "type"; //$NON-NLS-1$
	final private static String TIMESTAMP = "timestamp"; //$NON-NLS-1$
	final private static String NAME = "name"; //$NON-NLS-1$
	final private static String URL = "url"; //$NON-NLS-1$
	final private static String ORDER = "order"; //$NON-NLS-1$

	/**
	 * Recognised values of the type element, compared case-insensitively after trimming.
	 */
	final private static String UCM = "ucm"; //$NON-NLS-1$
	final private static String NEWS_LINK = "news-link"; //$NON-NLS-1$
	final private static String NEWS = "news"; //$NON-NLS-1$
	final private static String RSP = "rsp"; //$NON-NLS-1$
	final private static String MISC = "mehr"; //$NON-NLS-1$
	final private static String CUST = "kunde"; //$NON-NLS-1$
	final private static String RSS = "rss"; //$NON-NLS-1$

	/**
	 * New in startDocument; stays empty if the feed has no timestamp_type element.
	 */
	private ArrayList<TimestampObject> ret = null;

	private TimestampObject tsObject = null;
	private StringBuilder builder = null;

	public ArrayList<TimestampObject> getTimestampObjectList()
	{
		return this.ret;
	}

	@Override
	public void startDocument() throws SAXException
	{
		this.ret = new ArrayList<TimestampObject>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		if (localName.equalsIgnoreCase(TIMESTAMP_OBJECT))
		{
			this.tsObject = new TimestampObject();
			// When the id attribute is missing, id keeps the value the new object was constructed
			// with; non-numeric text makes valueOf throw.
			if (atts.getValue(ID) != null)
			{
				this.tsObject.id = Integer.valueOf(atts.getValue(ID));
			}
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		// Text is appended because one element's content can arrive over several callbacks.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		if (localName.equalsIgnoreCase(TYPE))
		{
			// The buffer also holds whitespace from before the start tag; trim removes it, so "
			// rss " matches.
			String typeValue = this.builder.toString().trim();
			// If no value matches, type is left unchanged.
			if (typeValue.equalsIgnoreCase(UCM))
			{
				this.tsObject.type = Moduls.UCM;
			}
			else if (typeValue.equalsIgnoreCase(NEWS))
			{
				this.tsObject.type = Moduls.NEWS;
			}
			else if (typeValue.equalsIgnoreCase(RSP))
			{
				this.tsObject.type = Moduls.RSP;
			}
			else if (typeValue.equalsIgnoreCase(MISC))
			{
				this.tsObject.type = Moduls.MISC;
			}
			else if (typeValue.equalsIgnoreCase(CUST))
			{
				this.tsObject.type = Moduls.CUSTOMER;
			}
			else if (typeValue.equalsIgnoreCase(RSS))
			{
				// RSS feeds share the NEWS module; the isRSS flag lets them be told apart from the
				// app's own news feed.
				this.tsObject.type = Moduls.NEWS;
				this.tsObject.isRSS = true;
			}
			else if (typeValue.equalsIgnoreCase(NEWS_LINK))
			{
				// News links also fall under NEWS and are marked by isNewsLink instead.
				this.tsObject.type = Moduls.NEWS;
				this.tsObject.isNewsLink = true;
			}
		}
		else if (localName.equalsIgnoreCase(TIMESTAMP))
		{
			// Parsed as a long, e.g. "1500000000" gives 1500000000; non-numeric text aborts the
			// parse.
			this.tsObject.timestamp = Long.valueOf(this.builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase(NAME))
		{
			this.tsObject.name = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(URL))
		{
			this.tsObject.url = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(ORDER))
		{
			// Integer sort value, e.g. " 2 " gives 2 after trimming.
			this.tsObject.order = Integer.valueOf(this.builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase(TIMESTAMP_OBJECT))
		{
			this.ret.add(this.tsObject);
		}
		// Cleared after every end tag so each child element reads only its own text.
		this.builder.setLength(0);
	}
}
