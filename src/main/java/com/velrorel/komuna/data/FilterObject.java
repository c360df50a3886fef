package com.velrorel.komuna.data;

/**
 * One choice of the map filter: a root category, or categoryId 0 for all of them.
 */
public class FilterObject
{
	public int categoryId;
	public String title;

	/**
	 * categoryId 0 stands for the all choice; no other value is checked.
	 */
	public FilterObject(int categoryId, String title)
	{
		this.categoryId = categoryId;
		this.title = title;
	}
}
