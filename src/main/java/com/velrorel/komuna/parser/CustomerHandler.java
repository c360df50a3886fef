/*
 * Fills a single CustomerObject from a customer feed. A user_object start tag creates the object.
 * Text from characters collects in a buffer, and each end tag of id, gemeinde, email_kontakt or
 * email_maengel copies the trimmed buffer into the matching field. The buffer is then cleared.
 * Field writes go straight to the object, so a user_object element must open before any field
 * closes.
 */
package com.velrorel.komuna.parser;

import com.velrorel.komuna.data.CustomerObject;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * CustomerHandler is a SAXParser handler for Customer XML feed.
 */
public class CustomerHandler extends DefaultHandler
{
	final private static String CUSTOMER_OBJECT = "user_object"; //$NON-NLS-1$
	final private static String ID = "id"; //$NON-NLS-1$
	final private static String COMM = "gemeinde"; //$NON-NLS-1$
	final private static String CONTACT_EMAIL = "email_kontakt"; //$NON-NLS-1$
	final private static String ERROR_EMAIL = "email_maengel"; //$NON-NLS-1$

	/**
	 * Replaced at every user_object start tag, so a feed with several customers yields only the
	 * last one.
	 */
	private CustomerObject ret = null;
	private StringBuilder builder = null;

	public CustomerHandler()
	{
	}

	public CustomerObject getCustomerObject()
	{
		return this.ret;
	}

	@Override
	public void startDocument() throws SAXException
	{
		// The buffer must exist before the first characters callback, which the parser issues only
		// after startDocument.
		this.builder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXException
	{
		if (localName.equalsIgnoreCase(CUSTOMER_OBJECT))
		{
			this.ret = new CustomerObject();
		}
	}

	@Override
	public void characters(char ch[], int start, int length) throws SAXException
	{
		// SAX may deliver one text node across several calls, so the pieces are appended rather
		// than assigned.
		this.builder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{
		if (localName.equalsIgnoreCase(ID))
		{
			// The buffer also holds indentation from before the start tag; trim removes it, so "
			// 42 " becomes 42, while non-numeric text aborts the parse.
			this.ret.id = Integer.valueOf(this.builder.toString().trim());
		}
		else if (localName.equalsIgnoreCase(COMM))
		{
			this.ret.community = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(CONTACT_EMAIL))
		{
			this.ret.contactEmail = this.builder.toString().trim();
		}
		else if (localName.equalsIgnoreCase(ERROR_EMAIL))
		{
			this.ret.errorEmail = this.builder.toString().trim();
		}
		// Cleared after every end tag, matched or not, so text from one element never reaches the
		// next field.
		this.builder.setLength(0);
	}
}
