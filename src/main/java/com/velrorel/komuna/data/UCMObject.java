/*
 * One directory object filed under up to three category ids, with address, contact, coordinates,
 * image and free-text details plus a list of sub-entries. It adds these to the id, title and order
 * of its base class and can travel as a Parcelable, whose fields are written and read back in one
 * fixed sequence.
 */
package com.velrorel.komuna.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.LinkedList;

public class UCMObject extends UCMBaseObject implements Serializable,Parcelable{

	private static final long serialVersionUID = 4703143841005759426L;
	
	/**
	 * Plain int ids; unset values stay 0.
	 */
	public int category1, category2,category3;
	public boolean isUrl = false;
	/**
	 * Coordinates are held as strings; Category.getAllUCMObjects drops any object where either one
	 * is null.
	 */
	public String name = null,
			subTitle = null,
			text = null,
			street = null,
			housenumber = null,
			zipcode = null,
			city = null,
			email = null,
			phone = null,
			internet = null,
			latitude = null,
			longitude = null,
			imageUrl = null,
			url = null;
	/**
	 * Initialised empty at declaration; the parcel form does not include it, so an object rebuilt
	 * from a parcel starts with an empty list.
	 */
	public LinkedList<UCMSubObject> subObjectsList = new LinkedList<UCMSubObject>();

	public UCMObject() {}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Inherited id, title and order are written first. The constructor reads fields in this same
	 * order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeInt(order);
		dest.writeInt(category1);
		dest.writeInt(category2);
		dest.writeInt(category3);
		// The boolean travels as one byte, 1 for true, and any non-zero byte reads back as true.
		dest.writeByte((byte) (isUrl ? 1 : 0));
		dest.writeString(name);
		dest.writeString(subTitle);
		dest.writeString(text);
		dest.writeString(street);
		dest.writeString(housenumber);
		dest.writeString(zipcode);
		dest.writeString(city);
		dest.writeString(email);
		dest.writeString(phone);
		dest.writeString(internet);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(imageUrl);
		dest.writeString(url);
	}
	
	protected UCMObject(Parcel in) {
		id = in.readInt();
		title = in.readString();
		order = in.readInt();
		category1 = in.readInt();
		category2 = in.readInt();
		category3 = in.readInt();
		isUrl = in.readByte() != 0;
		name = in.readString();
		subTitle = in.readString();
		text = in.readString();
		street = in.readString();
		housenumber = in.readString();
		zipcode = in.readString();
		city = in.readString();
		email = in.readString();
		phone = in.readString();
		internet = in.readString();
		latitude = in.readString();
		longitude = in.readString();
		imageUrl = in.readString();
		url = in.readString();
	}

	public static final Parcelable.Creator<UCMObject> CREATOR = new Parcelable.Creator<UCMObject>() {
		@Override
		public UCMObject createFromParcel(Parcel source) {
			return new UCMObject(source);
		}

		@Override
		public UCMObject[] newArray(int size) {
			return new UCMObject[size];
		}
	};
}
