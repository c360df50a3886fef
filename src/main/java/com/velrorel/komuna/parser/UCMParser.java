/*
 * Parses the XML at the given URL with a namespace-aware SAX parser and a new UCMHandler, then
 * returns the category tree the handler built.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.Category;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class UCMParser extends BaseParser {

	public UCMParser(String url) {
		super(url);
	}

	public Category parse() throws RuntimeException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		try {
			SAXParser parser = parserFactory.newSAXParser();
			UCMHandler handler = new UCMHandler();
			parser.parse(getInputSource(), handler);
			// Null if the document had no category1_array element, because the handler creates its
			// root only there.
			return handler.getRootCategory();
		} catch (Exception e) {
			// Any parser-setup, I/O or SAX failure is rethrown as unchecked.
			throw new RuntimeException(e);
		}
	}
}
