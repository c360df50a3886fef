/*
 * Gets the misc feed's stream from BaseParser, parses it with MiscHandler and returns the
 * handler's list. Each call builds its own factory, parser and handler.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.MiscObject;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * MiscParser is a SAXParser wrapper for Misc XML feed.
 */
public class MiscParser extends BaseParser
{
	public MiscParser(final String feedUrl)
	{
		super(feedUrl);
	}

	public ArrayList<MiscObject> parse() throws RuntimeException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			/* do not resolve external entities of the remote feed */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Makes the parser pass real local names; the handler matches elements only by
			// localName.
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final MiscHandler handler = new MiscHandler();
			parser.parse(this.getInputSource(), handler);

			return handler.getMiscObjectList();
		}
		catch (Exception e)
		{
			// Feature, network, XML and number errors all reach the caller as a single unchecked
			// exception.
			throw new RuntimeException(e);
		}
	}
}
