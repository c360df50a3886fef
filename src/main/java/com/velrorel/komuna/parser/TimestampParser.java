/*
 * Gets the timestamp feed's stream from BaseParser, parses it with TimestampHandler and returns
 * the resulting list of module entries. A new factory, parser and handler are built on every call,
 * so no state carries over between fetches.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.TimestampObject;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * TimestampParser is a SAXParser wrapper for Timestamp XML feed.
 */
public class TimestampParser extends BaseParser
{
	public TimestampParser(final String feedUrl)
	{
		super(feedUrl);
	}

	public ArrayList<TimestampObject> parse() throws RuntimeException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			/* do not resolve external entities of the remote feed */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Makes SAX fill in localName, which the handler uses for all element and type
			// matching.
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final TimestampHandler handler = new TimestampHandler();
			parser.parse(this.getInputSource(), handler);

			return handler.getTimestampObjectList();
		}
		catch (final Exception e)
		{
			// Setup, network, XML and number errors all reach the caller wrapped in one
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
