/*
 * One QR scan history entry; toString shows the formatted date on the first line and the url on
 * the second.
 */
package com.velrorel.komuna.data;

import com.velrorel.komuna.util.Utilities;

import java.util.Date;

public class QRDataObject 
{
	public Date date;
	public String url;
	
	public QRDataObject(Date date, String url) {
		super();
		this.date = date;
		this.url = url;
	}

	@Override
	public String toString() {
		
		return Utilities.getDateTimeAsString(date) + "\n" + url;
	}
	
}
