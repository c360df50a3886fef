/*
 * Holds all loaded app data in memory and derives the lists the screens show. Loaders fill the
 * public maps and lists, register root categories through addRootCategory, and then call
 * finishLoading, which sorts, adds the fixed service and misc entries, assigns a map-pin drawable
 * to each root category and builds the start-page lists. A byte-sized LRU bitmap cache and a
 * de-duplicated QR scan history are kept alongside.
 */
package com.velrorel.komuna.data;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DataOrganizer
{
	// ARRAYS
	public HashMap<Integer,Category> rootUCMMap = null;
	/**
	 * Parallels rootUCMMap in insertion order; a root added twice with the same id replaces the
	 * map entry but appears twice in this list.
	 */
	public List<Category> rootUCMList = null;
	public HashMap<Integer,NewsWrapper> newsMap = null;
	public ArrayList<RSPObject> rspObjectList = null;
	public ArrayList<MiscObject> miscObjectList = null;
	public ArrayList<ServiceModuls> serviceModulsList = null;
	public ArrayList<StartListItem> startItemList = null;
	public ArrayList<QRDataObject> qrDataList = null;
	public ArrayList<WeatherObject> weatherList = null;
	public ArrayList<FilterObject> filterCategoryList = null;
	public ArrayList<StartListItem> ucmItemList = null;
	public ArrayList<StartListItem> aktuellesItemList = null;
	public ArrayList<StartListItem> serviceItemList = null;
	public ArrayList<StartListItem> rspItemList = null;
	
	// CONFIGURATION
	public CustomerObject customerObject = null;
	
	// Helper
	private HashMap<Integer,Integer> rootCategoryDrawables = null;
	private LruCache<String, Bitmap> imageCache = null;
	
	private Context context = null;
	public DataOrganizer(Context c)
	{
		this.context = c;
		rootUCMList = new ArrayList<Category>();
		rootUCMMap = new HashMap<Integer,Category>();
		newsMap = new HashMap<Integer,NewsWrapper>();
		rspObjectList = new ArrayList<RSPObject>();
		miscObjectList = new ArrayList<MiscObject>();
		serviceModulsList = new ArrayList<ServiceModuls>();
		qrDataList = new ArrayList<QRDataObject>();
		weatherList = new ArrayList<WeatherObject>();
		startItemList = new ArrayList<StartListItem>();
		filterCategoryList = new ArrayList<FilterObject>();
		ucmItemList = new ArrayList<StartListItem>();
		aktuellesItemList = new ArrayList<StartListItem>();
		serviceItemList = new ArrayList<StartListItem>();
		rspItemList = new ArrayList<StartListItem>();
		
		// The filter list begins with id 0, ahead of any root category added later.
		filterCategoryList.add(new FilterObject(0,"Alle"));
		
		rootCategoryDrawables = new HashMap<Integer,Integer>();
		
		final int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
		        .getMemoryClass();

		// Use 1/8th of the available memory for this memory cache.
		final int cacheSize = 1024 * 1024 * memClass / 8;
		
		imageCache = new LruCache<String, Bitmap>(cacheSize) {
		    // A 100x100 ARGB_8888 bitmap has 400 row bytes and so counts as 40,000 bytes toward
		    // the limit.
		    @Override
		    protected int sizeOf(String key, Bitmap bitmap) {
		        // The cache size will be measured in bytes rather than number of items.
		        return bitmap.getRowBytes() * bitmap.getHeight();
		    }
		};
	}
	
	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
	    // An existing entry for the key is kept, not replaced; the lookup also marks it as
	    // recently used.
	    if (getBitmapFromMemCache(key) == null) {
	        imageCache.put(key, bitmap);
	    }
	}
	
	/**
	 * Adds an entry only for a url not yet in the list, so the stored date is that of the first
	 * scan; the check is a linear scan.
	 */
	public void addQRObject(String url)
	{
		boolean insert = true;
		for(QRDataObject o : qrDataList)
		{
			if(o.url.equals(url))
			{
				insert = false;
				break;
			}
		}
		if(insert)
		{
			qrDataList.add(new QRDataObject(new Date(),url));
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
	    return imageCache.get(key);
	}
	
	public void addRootCategory(Category category)
	{
		rootUCMMap.put(category.id, category);
		rootUCMList.add(category);
		if(category.hasPositionInformation)
		{
			FilterObject f = new FilterObject(category.id,category.title);
			filterCategoryList.add(f);
		}
	}
	
	public int getDrawableResourceId(int rootId)
	{
		// Unboxing the Integer throws NullPointerException for an id with no entry, for example
		// before finishLoading has run.
		return rootCategoryDrawables.get(rootId);
	}
	
	/**
	 * Each call appends to the derived lists without clearing them, so it belongs after all data
	 * is loaded and runs once; sorting comes first so RSP entries reach the start list in order,
	 * and the misc entries added afterwards stay at the end.
	 */
	public void finishLoading()
	{
		// Sort lists
		Collections.sort(rspObjectList);
		Collections.sort(miscObjectList);
		
		populateServiceModels();
		populateResourceMap();
		
		populateStartList();
		populateMiscList();
	}

	private void populateResourceMap() {
		int index = 1;
		// HashMap iteration order decides which root gets which pin; index stops at 11, so with 13
		// roots ten get pin_1 to pin_10 and the last three share pin_11.
		for(Category c : rootUCMMap.values())
		{
			final String pin = "pin_"+String.valueOf(index);
			// getIdentifier returns 0 when no drawable of that name exists.
			final int resourceID = context.getResources().getIdentifier(pin, "drawable", context.getPackageName());
			rootCategoryDrawables.put(c.id, resourceID);
			if(index < 11)
			{
				index++;
			}
		}
	}
	
	private void populateMiscList()
	{
		MiscObject rate = new MiscObject();
		rate.name = context.getString(R.string.misc_rate_app);
		miscObjectList.add(rate);
		
		MiscObject advise = new MiscObject();
		advise.name = context.getString(R.string.misc_advise_app);
		miscObjectList.add(advise);
	}
	
	private void populateServiceModels()
	{
		serviceModulsList.add(ServiceModuls.QR_SCANNER);
		serviceModulsList.add(ServiceModuls.REPORT_SERVICE);
		serviceModulsList.add(ServiceModuls.TIMETABLE);
	}
	
	/**
	 * The news section and its header appear only if news was loaded; the other three headers are
	 * added even when their sections are empty.
	 */
	private void populateStartList()
	{
		// add news
		if(!newsMap.isEmpty())
		{
			startItemList.add(getSeparatorItem(context.getString(R.string.cd_hd_news)));
			final ArrayList<NewsWrapper> tempArray = new ArrayList<NewsWrapper>(newsMap.values());
			// NewsWrapper sorts by ascending order, as do categories through UCMBaseObject below.
			Collections.sort(tempArray);
			for(NewsWrapper news : tempArray)
			{
				aktuellesItemList.add(new StartListItem(Moduls.NEWS,news.id,news.title,news.url,false,null));
				startItemList.add(new StartListItem(Moduls.NEWS,news.id,news.title,news.url,false,null));
			}
		}
		
		// add ucm
		startItemList.add(getSeparatorItem(context.getString(R.string.cd_hd_ucm)));
		final ArrayList<Category> tempArray2 = new ArrayList<Category>(rootUCMMap.values());
		Collections.sort(tempArray2);
		for(Category cat : tempArray2)
		{
			startItemList.add(new StartListItem(Moduls.UCM,cat.id,cat.title,null,false,null));
			ucmItemList.add(new StartListItem(Moduls.UCM,cat.id,cat.title,null,false,null));
		}
		
		// add rsp
		startItemList.add(getSeparatorItem(context.getString(R.string.cd_hd_rsp)));
		for(RSPObject rsp : rspObjectList)
		{
			if(rsp.showOnStartpage)
			{
				// RSP entries carry no id, so 0 is used; only those flagged for the start page are
				// listed.
				rspItemList.add(new StartListItem(Moduls.RSP,0,rsp.name,rsp.link,false,null));
				startItemList.add(new StartListItem(Moduls.RSP,0,rsp.name,rsp.link,false,null));
			}
		}
		
		// add service models
		startItemList.add(getSeparatorItem(context.getString(R.string.cd_hd_service)));
		for(ServiceModuls modul : serviceModulsList)
		{
			// The title is the display label from ServiceModuls.toString.
			startItemList.add(new StartListItem(Moduls.SERVICE,0,modul.toString(),null,false,modul));
			serviceItemList.add(new StartListItem(Moduls.SERVICE,0,modul.toString(),null,false,modul));
		}
	}
	
	private StartListItem getSeparatorItem(String headline)
	{
		// Headers carry no module and are told apart by isHeadline.
		return new StartListItem(null, 0, headline, null, true, null);
	}
}
