/*
 * One news entry with date, headline, content, image and link, sortable newest first and passable
 * as a Parcelable.
 */
package com.velrorel.komuna.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

public class NewsObject implements Serializable,Comparable<NewsObject>,Parcelable {

	private static final long serialVersionUID = -3071749957699792443L;
	public Date date = null;
	public String headline = null;
	public String content = null;
	public String imageUrl = null;
	public String url = null;
	public int news_object_id = -1;
	
	public NewsObject() {}
	
	/**
	 * Later dates sort first, e.g. an entry from Tuesday comes before one from Monday; if either
	 * date is null the pair compares as equal.
	 */
	@Override
	public int compareTo(NewsObject another) {
		if(date != null && another.date != null)
		{
			if(date.equals(another.date))
			{
				return 0;
			}
			else if (date.after(another.date))
			{
				return -1;
			}
			else
			{
				return 1;
			}
		}
		
		return 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// -1 marks a missing date, and the constructor turns it back into null.
		long tmpDate = date != null ? date.getTime() : -1;
        dest.writeLong(tmpDate);		
        dest.writeString(headline);
        // The id is written between headline and content, so the constructor must read it at that
        // same point.
        dest.writeInt(news_object_id);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(url);
	}

	protected NewsObject(Parcel in) {
		long tmpDate = in.readLong();
        date = tmpDate != -1 ? new Date(tmpDate) : null;
        headline = in.readString();
        news_object_id = in.readInt();
        content = in.readString();
        imageUrl = in.readString();
        url = in.readString();
    }
	
	public static final Parcelable.Creator<NewsObject> CREATOR = new Parcelable.Creator<NewsObject>() 
	{
        @Override
        public NewsObject createFromParcel(Parcel source) {
            return new NewsObject(source);
        }

        @Override
        public NewsObject[] newArray(int size) {
            return new NewsObject[size];
        }
    };
}
