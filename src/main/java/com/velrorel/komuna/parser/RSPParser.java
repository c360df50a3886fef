/*
 * Gets the RSP feed's stream from BaseParser, parses it with RSPHandler and returns the handler's
 * list. Each call creates its own factory, parser and handler.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.RSPObject;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * RSPParser is a SAXParser wrapper for RSP XML feed.
 */
public class RSPParser extends BaseParser
{
	public RSPParser(final String feedUrl)
	{
		super(feedUrl);
	}

	public ArrayList<RSPObject> parse() throws RuntimeException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			/* do not resolve external entities of the remote feed */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// The handler matches elements by localName, which is only reliably filled in when
			// namespace awareness is on.
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final RSPHandler handler = new RSPHandler();
			parser.parse(this.getInputSource(), handler);

			return handler.getRSPObjectList();
		}
		catch (Exception e)
		{
			// Failures of any kind reach the caller as one RuntimeException wrapping the cause.
			throw new RuntimeException(e);
		}
	}
}
