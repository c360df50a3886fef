package com.velrorel.komuna.util;

/**
 * A group header of the start screen's expandable list: its title, icon and expand indicator.
 */
public class ExpLVParent
{
	private String title;
	private int icon;
	private int indicator;

	/**
	 * Immutable: every field is set once here and has only a getter.
	 */
	public ExpLVParent(String title, int icon, int indicator)
	{
		this.title = title;
		this.icon = icon;
		this.indicator = indicator;
	}

	public String getTitle()
	{
		return title;
	}

	public int getIcon()
	{
		return icon;
	}

	public int getIndicator()
	{
		return indicator;
	}
}
