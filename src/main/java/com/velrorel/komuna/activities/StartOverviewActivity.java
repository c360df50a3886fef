/*
 * Builds the app's start screen as an expandable list with five fixed groups, whose children are
 * copied from lists held by MainActivity's data organizer, and opens a detail fragment when a
 * child is tapped. Fragments reach FragmentPanel through the static chosenFragment field, which
 * changeToPanel sets just before starting that activity. onCreate also consumes a pending
 * push-news selection from shared preferences and, if it matches a loaded news item, jumps
 * straight to its detail. Group taps are handled by rebuildList, which installs a fresh adapter
 * with the active icon and toggles one group open at a time. Back needs two presses before the
 * user is sent to the home screen.
 */
package com.velrorel.komuna.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.data.Category;
import com.velrorel.komuna.data.MiscObject;
import com.velrorel.komuna.data.Moduls;
import com.velrorel.komuna.data.NewsObject;
import com.velrorel.komuna.data.NewsType;
import com.velrorel.komuna.data.NewsWrapper;
import com.velrorel.komuna.data.ServiceModuls;
import com.velrorel.komuna.data.StartListItem;
import com.velrorel.komuna.data.UCMBaseObject;
import com.velrorel.komuna.fragments.MapOverviewFragment;
import com.velrorel.komuna.fragments.MiscDetailFragment;
import com.velrorel.komuna.fragments.NewsDetailFragment;
import com.velrorel.komuna.fragments.NewsOverviewFragment;
import com.velrorel.komuna.fragments.QROverviewFragment;
import com.velrorel.komuna.fragments.ReportServiceMainFragment;
import com.velrorel.komuna.fragments.UCMOverviewFragment;
import com.velrorel.komuna.fragments.WebViewFragment;
import com.velrorel.komuna.util.CustomExpandAdapter;
import com.velrorel.komuna.util.ExpLVParent;
import com.velrorel.komuna.util.NewsListAdapter;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StartOverviewActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Each of these five item lists matches, index for index, the title list of the same group
	 * below, because onChildClick maps a child position straight into them; both lists of a group
	 * must be filled in the same order.
	 */
	private ArrayList<StartListItem> aktuellesList = new ArrayList<StartListItem>();
	private ArrayList<StartListItem> infoList = new ArrayList<StartListItem>();
	private ArrayList<StartListItem> serviceList = new ArrayList<StartListItem>();
	private ArrayList<StartListItem> diensteList = new ArrayList<StartListItem>();
	private ArrayList<MiscObject> mehrList = new ArrayList<MiscObject>();
	private static ArrayList<UCMBaseObject> ucmList;
	private static Context context;
	private ExpandableListView exListView;
	private List<StartListItem> contentList = null;
	List<ExpLVParent> listParent;
	private List<MiscObject> optionContentList = null;
	CustomExpandAdapter customAdapter;
	/**
	 * These title lists are the child rows the adapter displays, stored in listDataChild under the
	 * group names.
	 */
	private List<String> aAktuelles = new ArrayList<String>();
	private List<String> aInfo = new ArrayList<String>();
	private List<String> aService = new ArrayList<String>();
	private List<String> aDienste = new ArrayList<String>();
	private List<String> aMehr = new ArrayList<String>();
	/**
	 * Index of the group last tapped, or -1 for none; passed to the adapter to mark the active
	 * group. Being static it outlives an activity instance, which is why onCreate resets it.
	 */
	private static int chosenParent = -1;
	/**
	 * Group currently expanded, or -1; the expand listener and rebuildList use it to collapse the
	 * old group and to detect a second tap on the same group.
	 */
	private int previousItem = -1;
	/**
	 * Armed by the first back press and cleared by any group or child tap, so only two back
	 * presses in a row leave the screen.
	 */
	private boolean backpressed = false;
	private static HashMap<String, List<String>> listDataChild;
	/**
	 * Makes sure the synthetic general-map entry is added to Info only once, ahead of the first
	 * UCM item.
	 */
	private boolean generalmap = true;

	/**
	 * Hand-off slot for the fragment FragmentPanel should show; overwritten on every changeToPanel
	 * call with a non-null fragment.
	 */
	public static Fragment chosenFragment = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this reset a group chosen in an earlier instance would still be marked active on
		// a new start screen.
		chosenParent = -1;
		setContentView(R.layout.start_overview_layout);
		context = getApplicationContext();
		contentList = MainActivity.getDataOrganizer().startItemList;
		
		// The push ids are read and then overwritten with "-1" and committed at once, so a given
		// selection opens its news detail only once. For example, parent "7" and child "12" are
		// read, the stored values become "-1", and wrapper 7 is then searched for news object 12.
		final SharedPreferences pushPrefs = getSharedPreferences("push_news_identification",Context.MODE_PRIVATE);
		final String newsParentId = pushPrefs.getString("news_parent_id","-1");
		final String newsChildId = pushPrefs.getString("news_child_id","-1");
		SharedPreferences.Editor edit = pushPrefs.edit();
		edit.putString("news_parent_id", "-1");
		edit.putString("news_child_id", "-1");
		edit.commit();
		if(!newsParentId.equals("-1") && !newsChildId.equals("-1"))
		{
			Log.i("newsParentId newsChildId != null","");
			if(MainActivity.getDataOrganizer().newsMap.containsKey(Integer.parseInt(newsParentId)))
			{
				Log.i("MainActivity.getDataOrganizer().newsMap.containsKey(Integer.parseInt(newsParentId))","");
				NewsListAdapter newsListAdapter = new NewsListAdapter(StartOverviewActivity.this, MainActivity.getDataOrganizer().newsMap.get(Integer.parseInt(newsParentId)).newsObjects, false);
				NewsObject news = null;
				// Linear scan over the wrapper's news objects; if several share the child id, the
				// last one found is used.
				for(int i = 0; i < newsListAdapter.getContentList().size(); i++)
	    		{
	    			if(newsListAdapter.getContentList().get(i).news_object_id == Integer.parseInt(newsChildId))
	    			{
	    				Log.i("newsListAdapter.getContentList().get(i).news_object_id == Integer.parseInt(newsChildId)","");
	    				news = newsListAdapter.getContentList().get(i);
	    			}
	    		}
				if(news != null)
				{
					Log.i("news != null","");
					Fragment newsDetail = new NewsDetailFragment();
					Bundle args = new Bundle();
					args.putParcelable("news", news);
					newsDetail.setArguments(args);
					// This starts FragmentPanel while onCreate keeps going, so the start list is
					// still built underneath the opened news detail.
					changeToPanel(newsDetail);
				}
			}
		}
		
		ArrayList<StartListItem> itemList = MainActivity.getDataOrganizer().ucmItemList;
		
		// Info receives the general-map entry at position 0 only when there is at least one UCM
		// item; an empty ucmItemList leaves Info empty. With UCM items A and B, Info shows general
		// map, A, B.
		for (int i = 0; i < itemList.size(); i++)
		{
			if(generalmap)
			{
				aInfo.add(getString(R.string.general_map));
				infoList.add(new StartListItem(getString(R.string.general_map), Moduls.UCM));
				generalmap = false;
			}
			aInfo.add(itemList.get(i).title);
			infoList.add(itemList.get(i));
		}
		
		itemList = MainActivity.getDataOrganizer().aktuellesItemList;
		
		for (int i = 0; i < itemList.size(); i++)
		{
			aAktuelles.add(itemList.get(i).title);
			aktuellesList.add(itemList.get(i));
		}
		
		// Note the pairing: serviceItemList fills the Dienste group (index 3) and rspItemList
		// fills the Service group (index 2).
		itemList = MainActivity.getDataOrganizer().serviceItemList;
		
		for (int i = 0; i < itemList.size(); i++)
		{
			aDienste.add(itemList.get(i).title);
			diensteList.add(itemList.get(i));
		}
		
		itemList = MainActivity.getDataOrganizer().rspItemList;
		
		for (int i = 0; i < itemList.size(); i++)
		{
			aService.add(itemList.get(i).title);
			serviceList.add(itemList.get(i));
		}

		optionContentList = MainActivity.getDataOrganizer().miscObjectList;
		
		for (int i = 0; i < optionContentList.size(); i++)
		{
			aMehr.add(optionContentList.get(i).name);
			mehrList.add(optionContentList.get(i));
		}
		
		exListView = (ExpandableListView) findViewById(R.id.start_overview_list);
		listParent = new ArrayList<ExpLVParent>();
		listDataChild = new HashMap<String, List<String>>();
		
		// The order here fixes the group indexes 0 to 4 that onChildClick and rebuildList rely on,
		// and the names must match the listDataChild keys.
		listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_normal, R.drawable.ic_action_expand));
		listParent.add(new ExpLVParent("Info", R.drawable.info_icon_normal, R.drawable.ic_action_expand));
		listParent.add(new ExpLVParent("Service", R.drawable.service_icon_normal, R.drawable.ic_action_expand));
		listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_normal, R.drawable.ic_action_expand));
		listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_normal, R.drawable.ic_action_expand));
		
		listDataChild.put("Aktuelles", aAktuelles);
		listDataChild.put("Info", aInfo);
		listDataChild.put("Service", aService);
		listDataChild.put("Dienste", aDienste);
		listDataChild.put("Mehr", aMehr);
		
		customAdapter = new CustomExpandAdapter(this, listParent, listDataChild, chosenParent);
		
		exListView.setAdapter(customAdapter);
		exListView.setOnItemClickListener(this);
		
		exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				if(groupPosition != previousItem)
				{
					exListView.collapseGroup(previousItem);
				}
				previousItem = groupPosition;
			}
		});
		
		// Returning true consumes the tap so the list does not toggle the group itself;
		// rebuildList performs the expand or collapse instead.
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
		{
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
			{
				backpressed = false;
				chosenParent = groupPosition;
				
				rebuildList();
				
				return true;
			}
		});
		
		exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				backpressed = false;
				Fragment detailFragment = null;
				StartListItem startItem = null;
				MiscObject miscObject = null;
				int option = 0;
				Moduls modul = null;
				boolean rss = true;
				
				// The group index picks the matching item list; Mehr children are MiscObject
				// rather than StartListItem, so option is set to send them down the separate
				// branch below.
				switch(groupPosition)
				{
				case 0:
					startItem = aktuellesList.get(childPosition);
					modul = startItem.modul;
					break;
				case 1:
					startItem = infoList.get(childPosition);
					modul = startItem.modul;
					break;
				case 2:
					startItem = serviceList.get(childPosition);
					modul = startItem.modul;
					break;
				case 3:
					startItem = diensteList.get(childPosition);
					modul = startItem.modul;
					break;
				case 4:
					miscObject = mehrList.get(childPosition);
					option = 1;
					break;
				}

				if(modul != null)
				{
					if(modul == Moduls.UCM)
					{
						// Child 0 of Info is the general-map entry added in onCreate, so it opens
						// the map; any other UCM entry opens its root category looked up by the
						// item's id.
						if(childPosition == 0)
						{			
							detailFragment = new MapOverviewFragment();
						}
						else
						{
							Category category = MainActivity.getDataOrganizer().rootUCMMap.get(startItem.id);
							detailFragment = new UCMOverviewFragment();
							Bundle bnd = new Bundle();
							bnd.putParcelable("category", category);
							detailFragment.setArguments(bnd);
						}
					}
					else if(modul == Moduls.NEWS)
					{
						// The wrapper's type decides the screen: a link type opens the item's link
						// in a web view, and every other type opens the news overview with rss
						// true only for the RSS type.
						NewsWrapper wrapper = MainActivity.getDataOrganizer().newsMap.get(startItem.id);
						
						if(wrapper.type == NewsType.NEWS_LINK)
						{
							detailFragment = new WebViewFragment();
							Bundle bnd = new Bundle();
							bnd.putString("url", startItem.link);
							detailFragment.setArguments(bnd);
						}
						else
						{
							if(wrapper.type == NewsType.RSS)
							{
								rss = true;
							}
							else
							{
								rss = false;
							}
							detailFragment = new NewsOverviewFragment();
							Bundle bnd = new Bundle();
							bnd.putInt("news_id", startItem.id);
							bnd.putBoolean("rss", rss);
							detailFragment.setArguments(bnd);
						}
					}
					else if(modul == Moduls.RSP)
					{
						detailFragment = new WebViewFragment();
						Bundle bnd = new Bundle();
						bnd.putString("url", startItem.link);
						detailFragment.setArguments(bnd);
					}
					else if(modul == Moduls.SERVICE)
					{
						// Service values not handled here leave detailFragment null, so
						// changeToPanel below opens nothing.
						ServiceModuls service = startItem.serviceModul;
						
						switch(service)
						{
						case REPORT_SERVICE:
							detailFragment = new ReportServiceMainFragment();
							break;
						case TIMETABLE:
							String link = "http://m.bayern-fahrplan.de/";
							detailFragment = new WebViewFragment();
							Bundle bnd = new Bundle();
							bnd.putString("url", link);
							detailFragment.setArguments(bnd);
							break;
						case QR_SCANNER:
							detailFragment = new QROverviewFragment();
							break;
						default:
							break;
						}
					}
				}
				else if(option != 0)
				{
					// Mehr entries are recognised by comparing their displayed name, ignoring
					// case, with string resources, so the entry's name in the data decides which
					// branch runs.
					final String appPackageName = getPackageName();
					String miscName = miscObject.name;
					String appLink = "http://play.google.com/store/apps/details?id=" + appPackageName;
					
					if(miscName.equalsIgnoreCase(getString(R.string.misc_rate_app)))
					{
						try
						{
							// The store app's scheme is tried first; if no activity handles it,
							// the web store page is opened instead.
							Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
							startActivity(rateIntent);
						}
						catch (ActivityNotFoundException anfe)
						{
							Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appLink));
							startActivity(rateIntent);
						}
					}
					else if(miscName.equalsIgnoreCase(getString(R.string.misc_advise_app)))
					{
						// This branch and the rating branch start their own activities and leave
						// detailFragment null, so no panel opens afterwards.
						Intent adviseIntent = new Intent(android.content.Intent.ACTION_SEND, Uri.parse("mailto:"));
						adviseIntent.setType(getString(R.string.content_html));
						adviseIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.misc_email_subject));
						final String link = "<p><a href=\"" + appLink + "\">Link zur App</a></p>";
						String content = "<p>Laden Sie sich diese Android App aus dem Google Play Store herunter.</p>" + link;
						adviseIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(content));
						startActivity(Intent.createChooser(adviseIntent, getString(R.string.misc_chooser_title)));
					}
					else if(miscName.equalsIgnoreCase(getString(R.string.misc_facebook)))
					{
						// The social entries treat the entry's content as the URL to load; any
						// unrecognised name falls through to MiscDetailFragment.
						detailFragment = new WebViewFragment();
						Bundle bnd = new Bundle();
						bnd.putString("url", miscObject.content);
						detailFragment.setArguments(bnd);
					}
					else if(miscName.equalsIgnoreCase(getString(R.string.misc_insta)))
					{
						detailFragment = new WebViewFragment();
						Bundle bnd = new Bundle();
						bnd.putString("url", miscObject.content);
						detailFragment.setArguments(bnd);
					}
					else if(miscName.equalsIgnoreCase(getString(R.string.misc_twitter)))
					{
						detailFragment = new WebViewFragment();
						Bundle bnd = new Bundle();
						bnd.putString("url", miscObject.content);
						detailFragment.setArguments(bnd);
					}
					else
					{
						detailFragment = new MiscDetailFragment();
						Bundle bnd = new Bundle();
						bnd.putParcelable("miscObject", miscObject);
						detailFragment.setArguments(bnd);
					}
				}
				
				changeToPanel(detailFragment);
				return false;
			}
		});
	}
	
	/**
	 * Stores the fragment in the static slot and starts FragmentPanel, which is expected to read
	 * it; a null fragment does nothing and leaves the previous value in place.
	 */
	public void changeToPanel(Fragment detail) {
		if(detail != null)
		{
			Intent intent = new Intent(this, FragmentPanel.class);
			chosenFragment = detail;
			startActivity(intent);
		}
	}

	/**
	 * Child taps are handled by the child-click listener; this generic callback does nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int pos, long id)
	{
	}
	
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	/**
	 * Returns the map built by the latest onCreate, shared with other classes; it is null until
	 * some instance has run onCreate.
	 */
	public static HashMap<String, List<String>> getListDataChild()
	{
		return listDataChild;
	}
	
	/**
	 * The first press shows a hint and arms the flag; the second sends a HOME intent, so the user
	 * lands on the launcher without this activity being finished.
	 */
	public void onBackPressed()
	{
		if(!backpressed)
		{
			Toast.makeText(StartOverviewActivity.this, getString(R.string.press_to_quit), Toast.LENGTH_SHORT).show();
			backpressed = true;
		}
		else
		{
			Intent i = new Intent(Intent.ACTION_MAIN);
			i.addCategory(Intent.CATEGORY_HOME);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(i);
		}
	}
	
	/**
	 * Rebuilds the group headers with the tapped group's active icon and installs a new adapter,
	 * which starts with every group collapsed. Example: nothing open, tap Info (1): previousItem
	 * -1 differs from 1, so Info gets its active icon and is expanded, and onGroupExpand sets
	 * previousItem to 1. Tapping Info again finds previousItem equal to 1 and collapses
	 * everything.
	 */
	private void rebuildList()
	{
		listParent = new ArrayList<ExpLVParent>();
		
		switch(chosenParent)
		{
		case 0:
			listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_aktiv, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Info", R.drawable.info_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Service", R.drawable.service_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_normal, R.drawable.ic_action_expand));
			break;
		case 1:
			listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Info", R.drawable.info_icon_aktiv, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Service", R.drawable.service_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_normal, R.drawable.ic_action_expand));
			break;
		case 2:
			listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Info", R.drawable.info_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Service", R.drawable.service_icon_aktiv, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_normal, R.drawable.ic_action_expand));
			break;
		case 3:
			listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Info", R.drawable.info_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Service", R.drawable.service_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_aktiv, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_normal, R.drawable.ic_action_expand));
			break;
		case 4:
			listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Info", R.drawable.info_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Service", R.drawable.service_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_aktiv, R.drawable.ic_action_expand));
			break;
		// Reached for any chosenParent outside 0 to 4; all icons stay normal.
		default:
			listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Info", R.drawable.info_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Service", R.drawable.service_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_normal, R.drawable.ic_action_expand));
			break;
		}
		
		// Clicking the already open group collapses it and resets all icons
		if(previousItem == chosenParent)
		{
			listParent = new ArrayList<ExpLVParent>();

			listParent.add(new ExpLVParent("Aktuelles", R.drawable.aktuelles_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Info", R.drawable.info_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Service", R.drawable.service_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Dienste", R.drawable.dienste_icon_normal, R.drawable.ic_action_expand));
			listParent.add(new ExpLVParent("Mehr", R.drawable.mehr_icon_normal, R.drawable.ic_action_expand));
			
			customAdapter = new CustomExpandAdapter(StartOverviewActivity.this, listParent, listDataChild, -1);
			exListView.setAdapter(customAdapter);
			
			// With no group open, the next tap on any group counts as an opening tap.
			previousItem = -1;
		}
		else
		{
			customAdapter = new CustomExpandAdapter(StartOverviewActivity.this, listParent, listDataChild, chosenParent);
			exListView.setAdapter(customAdapter);
			// Expanding fires onGroupExpand, which records this group in previousItem for the next
			// toggle check.
			exListView.expandGroup(chosenParent);
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case R.id.action_refresh:
			// Refresh restarts the app from its launch intent, with CLEAR_TOP removing activities
			// above that one in the task.
			Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
			if( i != null )
			{
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(i);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
