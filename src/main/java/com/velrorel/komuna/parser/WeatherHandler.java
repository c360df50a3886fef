package com.velrorel.komuna.parser;

import android.util.Log;

import com.velrorel.komuna.data.WeatherObject;
import com.velrorel.komuna.util.Utilities;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * Weather forecast SAX parser object.
 *
 */
public class WeatherHandler extends DefaultHandler {

	/*
	 * The date of a weather object
	 */
	private static final String DATE = "date";

	/*
	 * A minimum temperatur of a weather object
	 */
	private static final String MIN = "mintempC";

	/*
	 * A maximum temperatur of a weather object
	 */
	private static final String MAX = "maxtempC";

	/*
	 * The url of weather icon
	 */
	private static final String URL = "weatherIconUrl";

	/*
	 * A weather object contains max, min, date and url information
	 */
	private static final String WEATHER = "weather";

	/*
	 * The weather objects which will be returned
	 */
	private ArrayList<WeatherObject> ret = null;

	/*
	 * A helper StringBuilder which contains the information of the current element (equals to the value of an element between <max>VALUE<max/>.
	 * Example: <max>10<max/>. The builder will then contain the "10" value.
	 */
	private StringBuilder builder = null;

	// The current weather item
	private WeatherObject weather = null;

	/*
	 * Date formatter which is used for the date element. The date has
	 * yyyy-MM-dd format.
	 * Always build with english locale!
	 */
	private DateFormat formatter = null;

	// Is the parser in a weather object
	private boolean isInWeather = false;

	/*
	 * Returns the weather information
	 */
	public ArrayList<WeatherObject> getWeatherList() {
		return ret;
	}

	/*
	 * Init different variables
	 */
	@Override
	public void startDocument() throws SAXException {
		builder = new StringBuilder();
		ret = new ArrayList<WeatherObject>();
		// The English locale keeps digit parsing of the yyyy-MM-dd date independent of the device
		// locale.
		formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	}

	/*
	 * Here you can init the different items of a weather object
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);

		// Each weather element starts a new object; fields outside one would write to the previous
		// object or fail on null.
		if (localName.equalsIgnoreCase(WEATHER)) {
			weather = new WeatherObject();
			isInWeather = true;
		}
	}

	/*
	 * Here you add the value information of an element to the StringBuilder
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);

		builder.append(ch, start, length);
	}

	/*
	 * You parse the elements here with the helper StringBuilder function
	 */
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);

		if (localName.equalsIgnoreCase(DATE)) {
			Date date = null;
			try {
				// An unparsable date is only logged; the object keeps its old date value and
				// parsing continues.
				date = formatter.parse(builder.toString().trim());
			} catch (ParseException e) {
				Log.e("WeatherHandler", "Error parsing weather date!");
				e.printStackTrace();
			}
			if (date != null) {
				weather.date = Utilities.getDateAsString(date);
			}
		} else if (localName.equalsIgnoreCase(MIN)) {
			weather.minTemp = builder.toString().trim();
		} else if (localName.equalsIgnoreCase(MAX)) {
			weather.maxTemp = builder.toString().trim();
		} else if (localName.equalsIgnoreCase(URL)) {
			// weatherIconUrl may also appear outside a weather element; only the one inside is
			// taken.
			if (isInWeather) {
				weather.url = builder.toString().trim();
			}
		} else if (localName.equalsIgnoreCase(WEATHER)) {
			// The object is added once its closing tag is reached, so a list holds one entry per
			// complete weather element.
			ret.add(weather);
			isInWeather = false;
		}
		// Clearing after every end tag stops text from neighbouring elements being joined.
		builder.setLength(0);
	}
}
