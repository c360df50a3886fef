/*
 * Reads weather forecast XML from the given URL through a namespace-aware SAX parser and a new
 * WeatherHandler, then returns the forecast list the handler collected.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.WeatherObject;

import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 
 * Weather data parser
 *
 */
public class WeatherParser extends BaseParser {

	public WeatherParser(String url) {
		super(url);
	}

	public ArrayList<WeatherObject> parse() throws RuntimeException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		try {
			SAXParser parser = parserFactory.newSAXParser();
			WeatherHandler handler = new WeatherHandler();
			parser.parse(getInputSource(), handler);
			// startDocument creates this list, so after a successful parse it is never null: it
			// holds one WeatherObject per closed weather element, in document order.
			return handler.getWeatherList();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
