/*
 * Builds a tree of categories, each holding child categories and UCMObject entries keyed by id,
 * and flattens it into a list of mappable objects. Children and objects are added one at a time
 * through the two add methods, and a category with no children counts as a leaf. getAllUCMObjects
 * walks down from the receiver and keeps only objects that have both coordinates. The whole tree,
 * with its nested maps and flags, can be passed between Android components as a Parcelable.
 */
package com.velrorel.komuna.data;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class Category extends UCMBaseObject implements Serializable,Parcelable{

	private static final long serialVersionUID = -8275004100405251808L;

	/**
	 * Stays null until the first addSubCategory call; isLastCategory treats null and empty alike,
	 * so code reading this map directly must allow for null.
	 */
	public HashMap<Integer,Category> subCategoryMap = null;
	public HashMap<Integer,UCMObject> ucmObjectMap = null;
	public boolean hasPositionInformation = false;
	public boolean showOnStartPage = true;
	public boolean showOnMap = false;
	public Category()
	{
		subCategoryMap = null;
		ucmObjectMap = new HashMap<Integer,UCMObject>();
		hasPositionInformation = false;
		showOnStartPage = true;
		showOnMap = false;
	}
	@SuppressLint("UseSparseArrays")
	public void addSubCategory(Category c)
	{
		if(subCategoryMap == null)
		{
			subCategoryMap = new HashMap<Integer,Category>();
		}
		// Keyed by id, so adding a second child with an id already present replaces the first.
		subCategoryMap.put(c.id,c);
	}
	
	@SuppressLint("UseSparseArrays")
	public void addUCMObject(UCMObject o)
	{
		if(ucmObjectMap == null)
		{
			ucmObjectMap = new HashMap<Integer,UCMObject>();
		}
		// Keyed by id: an object whose id is already present replaces the earlier one.
		ucmObjectMap.put(o.id,o);
	}
	
	/**
	 * Collects objects from at most three levels: this category, its children and its
	 * grandchildren. Deeper leaves are not reached. Objects lacking latitude or longitude are
	 * dropped from the result. A category without objects gives none.
	 */
	public ArrayList<UCMObject> getAllUCMObjects()
	{
		ArrayList<UCMObject> ucmObjectList = new ArrayList<UCMObject>();
		if(isLastCategory())
		{
			ucmObjectList.addAll(ucmObjectMap.values());
		}
		else
		{
			// Objects stored directly on a category that has children are never read here; only
			// leaf maps contribute.
			for(Category c : subCategoryMap.values())
			{
				if(c.isLastCategory())
				{
					ucmObjectList.addAll(c.ucmObjectMap.values());
				}
				else
				{
					for(Category cc : c.subCategoryMap.values())
					{
						if(cc.isLastCategory())
						{
							ucmObjectList.addAll(cc.ucmObjectMap.values());
						}
					}
				}
			}
		}
		
		//delete filter objects without positioin information
		Iterator<UCMObject> ucmObjects = ucmObjectList.listIterator();
		// Removing through the iterator avoids the ConcurrentModificationException that
		// list.remove inside a for-each loop would raise.
		while(ucmObjects.hasNext())
		{
			UCMObject ucmObject = ucmObjects.next();
			if(ucmObject.latitude == null || ucmObject.longitude == null)
			{
				ucmObjects.remove();
			}
		}
		return ucmObjectList;
	}
	
	public boolean isLastCategory()
	{
		if(subCategoryMap == null)
		{
			return true;
		}
		else
		{
			if(subCategoryMap.isEmpty())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes id, title and order from the base class, then the maps and flags. The constructor
	 * below must read fields in this same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(title);
		dest.writeInt(order);
		// writeValue accepts null, so a leaf whose subCategoryMap is null reads back as null
		// rather than as an empty map.
		dest.writeValue(subCategoryMap);
		dest.writeValue(ucmObjectMap);
		dest.writeByte((byte) (hasPositionInformation ? 1 : 0));
		dest.writeByte((byte) (showOnStartPage ? 1 : 0));
		dest.writeByte((byte) (showOnMap ? 1 : 0));	
	}
	protected Category(Parcel in) {
		id = in.readInt();
		title = in.readString();
		order = in.readInt();
		// Unchecked casts; readValue needs a class loader that can find Category and UCMObject to
		// rebuild the nested values.
		subCategoryMap = (HashMap<Integer,Category>) in.readValue(Category.class.getClassLoader());
		ucmObjectMap = (HashMap<Integer,UCMObject>) in.readValue(UCMObject.class.getClassLoader());
		hasPositionInformation = in.readByte() != 0;
		showOnStartPage = in.readByte() != 0;
		showOnMap = in.readByte() != 0;
	}

	public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
		@Override
		public Category createFromParcel(Parcel source) {
			return new Category(source);
		}

		@Override
		public Category[] newArray(int size) {
			return new Category[size];
		}
	};
	
}
