/*
 * Gets the customer feed's stream from BaseParser, parses it with CustomerHandler and returns the
 * one customer object the handler built. A new factory, parser and handler are made on each call,
 * so repeated calls share no parse state.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.CustomerObject;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * CustomerParser is a SAXParser wrapper for Customer XML feed.
 */
public class CustomerParser extends BaseParser
{
	public CustomerParser(final String feedUrl)
	{
		super(feedUrl);
	}

	public CustomerObject parse() throws RuntimeException
	{
		final SAXParserFactory factory = SAXParserFactory.newInstance();
		try
		{
			/* do not resolve external entities of the remote feed */
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Without namespace awareness, SAX may pass an empty localName, and none of the
			// handler's element checks would match.
			factory.setNamespaceAware(true);
			final SAXParser parser = factory.newSAXParser();
			final CustomerHandler handler = new CustomerHandler();
			parser.parse(this.getInputSource(), handler);

			return handler.getCustomerObject();
		}
		catch (final Exception e)
		{
			// Unsupported features, network errors, malformed XML and bad numbers all reach the
			// caller as one RuntimeException.
			throw new RuntimeException(e);
		}
	}
}
