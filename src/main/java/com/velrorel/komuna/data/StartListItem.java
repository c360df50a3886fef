/*
 * One row of a start or section list, either a module entry or a headline.
 */
package com.velrorel.komuna.data;

public class StartListItem
{
	public Moduls modul = null;
	public int id;
	public String title;
	public String link;
	public boolean isHeadline;
	public ServiceModuls serviceModul;
	
	public StartListItem(Moduls modul, int id, String title, String link, boolean isHeadline, ServiceModuls serviceModul) {
		super();
		this.modul = modul;
		this.id = id;
		this.title = title;
		this.link = link;
		this.isHeadline = isHeadline;
		this.serviceModul = serviceModul;
	}
	
	/**
	 * Leaves id 0, link and serviceModul null and isHeadline false.
	 */
	public StartListItem(String headline,Moduls modul)
	{
		this.title = headline;
		this.modul = modul;
	}
}
