/*
 * Builds a list of RSPObject entries from an RSP feed. Each rsp_object start tag creates a new
 * current object. Its name, link, order and showOnStartpage children fill it as they close, and
 * the rsp_object end tag appends it to the list. Element text gathers across characters callbacks
 * and is cleared after every end tag.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.RSPObject;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * RSPHandler is a SAXParser handler for RSP XML feed.
 */
public class RSPHandler extends DefaultHandler
{
	final private static String RSP_OBJECT = "rsp_object"; //$NON-NLS-1$
	final private static String NAME = "name"; //$NON-NLS-1$
	final private static String LINK = "link"; //$NON-NLS-1$
	final private static String ORDER = "order"; //$NON-NLS-1$
	final private static String SHOW_ON_START = "showOnStartpage"; //$NON-NLS-1$

	/**
	 * New in startDocument; holds entries in document order, empty if none are present.
	 */
	private ArrayList<RSPObject> ret = null;

	/**
	 * Replaced at each rsp_object start, so every list entry is a separate object.
	 */
	private RSPObject rspObject = null;
	private StringBuilder builder = null;

	public RSPHandler()
	{
	}

	public ArrayList<RSPObject> getRSPObjectList()
	{
		return this.ret;
	}

	@Override
	public void startDocument() throws SAXException
	{
		this.ret = new ArrayList<RSPObject>();
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		if (localName.equalsIgnoreCase(RSP_OBJECT))
		{
			this.rspObject = new RSPObject();
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		// Accumulates because text can arrive in pieces.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		if (localName.equalsIgnoreCase(NAME))
		{
			this.rspObject.name = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(LINK))
		{
			this.rspObject.link = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(ORDER))
		{
			// Trimmed text becomes the sort number, e.g. "7" gives 7; non-numeric text fails the
			// parse.
			this.rspObject.order = Integer.valueOf(this.builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase(SHOW_ON_START))
		{
			// Only the exact trimmed text "0" clears the flag. "1", "false" or an empty element
			// leave the value the new RSPObject was constructed with.
			if (this.builder.toString().trim().equals("0"))
			{
				this.rspObject.showOnStartpage = false;
			}
		}
		else if (localName.equalsIgnoreCase(RSP_OBJECT))
		{
			this.ret.add(this.rspObject);
		}
		// Cleared after every end tag so the next element starts with an empty buffer.
		this.builder.setLength(0);
	}
}
