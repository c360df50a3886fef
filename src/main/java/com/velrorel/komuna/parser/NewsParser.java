/*
 * Gets the news feed's stream from BaseParser, parses it with NewsHandler and returns the
 * handler's list of news entries. A fresh factory, parser and handler are created per call.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.NewsObject;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * NewsParser is a SAXParser wrapper for News XML feed.
 */
public class NewsParser extends BaseParser
{
	public NewsParser(final String feedUrl)
	{
		super(feedUrl);
	}

	public ArrayList<NewsObject> parse() throws RuntimeException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			/* do not resolve external entities of the remote feed */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Needed so localName is filled in; the handler compares only local names.
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final NewsHandler handler = new NewsHandler();
			parser.parse(this.getInputSource(), handler);

			return handler.getNewsObjectList();
		}
		catch (Exception e)
		{
			// Any failure from setup, download or parsing reaches the caller wrapped in one
			// RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
