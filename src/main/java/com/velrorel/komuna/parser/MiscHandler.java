/*
 * Builds a list of MiscObject entries from a misc feed. startDocument creates a new list and text
 * buffer. Each mehr_object start tag begins a new current object, and its name, content and order
 * children fill it as they close. The mehr_object end tag then appends the object to the list, so
 * entries keep document order.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.MiscObject;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * MiscHandler is a SAXParser handler for Misc XML feed.
 */
public class MiscHandler extends DefaultHandler
{
	final private static String MISC_OBJECT = "mehr_object"; //$NON-NLS-1$
	final private static String NAME = "name"; //$NON-NLS-1$
	final private static String CONTENT = "content"; //$NON-NLS-1$
	final private static String ORDER = "order"; //$NON-NLS-1$

	/**
	 * Non-null once parsing starts; empty when the feed contains no mehr_object element.
	 */
	private ArrayList<MiscObject> ret = null;

	/**
	 * A new instance for each mehr_object, so list entries are distinct objects.
	 */
	private MiscObject miscObject = null;
	private StringBuilder builder = null;

	public MiscHandler()
	{
	}

	public ArrayList<MiscObject> getMiscObjectList()
	{
		return this.ret;
	}

	@Override
	public void startDocument() throws SAXException
	{
		this.ret = new ArrayList<MiscObject>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		if (localName.equalsIgnoreCase(MISC_OBJECT))
		{
			this.miscObject = new MiscObject();
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		// Text may arrive in several chunks per element, so it is accumulated until the end tag.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		if (localName.equalsIgnoreCase(NAME))
		{
			this.miscObject.name = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(CONTENT))
		{
			this.miscObject.content = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(ORDER))
		{
			// Trimmed before parsing, so " 3 " gives 3; text that is not a number fails the whole
			// feed.
			this.miscObject.order = Integer.valueOf(this.builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase(MISC_OBJECT))
		{
			this.ret.add(this.miscObject);
		}
		// Reset after every end tag so each field sees only its own text plus surrounding
		// whitespace, which trim drops.
		this.builder.setLength(0);
	}
}
