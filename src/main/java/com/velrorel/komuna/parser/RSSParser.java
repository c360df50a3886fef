package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.NewsObject;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * RSSParser is a SAXParser wrapper for RSS XML news feeds.
 */
public class RSSParser extends BaseParser
{
	public RSSParser(final String feedUrl)
	{
		super(feedUrl);
	}

	/**
	 * Any failure comes out as RuntimeException with the cause kept. NewsUpdater catches it and
	 * returns null.
	 */
	public ArrayList<NewsObject> parse() throws RuntimeException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			/* do not resolve external entities of the remote feed */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final RSSHandler handler = new RSSHandler();
			parser.parse(this.getInputSource(), handler);

			// Empty list when the feed has no items; errors throw instead.
			return handler.getNewsObjectList();
		}
		catch (Exception e)
		{
			// Checked parser and IO exceptions become unchecked, so callers need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
