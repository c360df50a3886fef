/*
 * Downloads a feed over HTTP and wraps the response stream in a SAX InputSource, which each
 * subclass's parse method passes to its handler. The constructor turns the string into a URL once.
 * Each call to getInputSource opens a new connection, allowing 15 seconds to connect and 10
 * seconds per read. If the Content-Type header names ISO-8859-1, the source is marked with that
 * charset; otherwise the encoding is left to the XML parser.
 */
package com.velrorel.komuna.parser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.regex.Pattern;

import org.xml.sax.InputSource;

/**
 * BaseParser implements common XML parser functionality
 */
public class BaseParser
{
	/**
	 * Matched as literal text inside the Content-Type header, not as a pattern.
	 */
	private final static String ISO = "ISO-8859-1";

	/**
	 * Parsed once in the constructor and reused for every connection opened by getInputSource.
	 */
	final URL feedUrl;

	protected BaseParser(final String feedUrl)
	{
		try
		{
			this.feedUrl = new URL(feedUrl);
		}
		catch (final MalformedURLException e)
		{
			// Wrapping in an unchecked exception lets subclass constructors pass a bad string
			// through without a throws clause.
			throw new RuntimeException(e);
		}
	}

	protected InputSource getInputSource() throws Exception
	{
		try
		{
			/* establish a connection */
			final HttpURLConnection connection = (HttpURLConnection) this.feedUrl.openConnection();
			connection.setReadTimeout(10000 /* milliseconds */);
			connection.setConnectTimeout(15000 /* milliseconds */);
			connection.setDoInput(true);
			connection.connect();

			/* get InputStream */
			final InputStream in = connection.getInputStream();

			/* get encoding used */
			boolean isISO = false;
			final String encoding = connection.getHeaderField("Content-Type");
			if (encoding != null)
			{
				// quote makes the hyphens literal, and find matches anywhere in the header, so
				// "text/xml; charset=iso-8859-1" is caught despite the lowercase.
				isISO = Pattern.compile(Pattern.quote(ISO), Pattern.CASE_INSENSITIVE).matcher(encoding).find();
			}

			/* create InputSource with encoding */
			final InputSource inputSource = new InputSource(in);
			// With no header or another charset, no encoding is set, so the parser uses the
			// document's own declaration or its default detection.
			if (isISO)
			{
				inputSource.setEncoding(ISO);
			}

			return inputSource;
		}
		catch (SocketTimeoutException e)
		{
			// Timeouts and all other failures leave as the same unchecked type, so callers need
			// only one catch.
			throw new RuntimeException(e);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}
}
