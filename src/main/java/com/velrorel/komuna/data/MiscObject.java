/*
 * Serializable, Parcelable misc-list item with a name, content and sort order; toString returns
 * the name for list display.
 */
package com.velrorel.komuna.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MiscObject implements Serializable,Comparable<MiscObject> ,Parcelable{
	private static final long serialVersionUID = 2619959186964723148L;
	public String name = null;
	public String content = null;
	public int order = 0;
	
	public MiscObject() {}
	
	/**
	 * Ascending by order; equal orders compare as 0, so the stable Collections.sort keeps their
	 * relative position.
	 */
	@Override
	public int compareTo(MiscObject miscObject) {
		if(order == miscObject.order)
		{
			return 0;
		}
		else if (order > miscObject.order)
		{
			return 1;
		}
		else
			return -1;
	}
	
	@Override
	public String toString()
	{
		return name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(content);
		dest.writeInt(order);
	}
	
	protected MiscObject(Parcel in) {
		name = in.readString();
		content = in.readString();
		order = in.readInt();
	}

	public static final Parcelable.Creator<MiscObject> CREATOR = new Parcelable.Creator<MiscObject>() 
	{
		@Override
		public MiscObject createFromParcel(Parcel source) {
			return new MiscObject(source);
		}

		@Override
		public MiscObject[] newArray(int size) {
			return new MiscObject[size];
		}
	};
}
