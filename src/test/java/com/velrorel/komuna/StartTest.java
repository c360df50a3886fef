/*
 * Robolectric tests of the app's start: loading the feeds, building the start list, handling a
 * stored push, tapping entries, going back, and reading and parcelling the category tree.
 * MainActivity loads the feeds and, on success, starts StartOverviewActivity and finishes. A
 * failed load keeps it on the loading screen. startScreen flattens the start list into each group
 * title followed by its children, and the tests compare that list whole. click taps a row of a
 * category overview; NewsTest uses it too.
 */
package com.velrorel.komuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.activities.StartOverviewActivity;
import com.velrorel.komuna.data.Category;
import com.velrorel.komuna.data.UCMObject;
import com.velrorel.komuna.fragments.MiscDetailFragment;
import com.velrorel.komuna.fragments.NewsDetailFragment;
import com.velrorel.komuna.fragments.NewsOverviewFragment;
import com.velrorel.komuna.fragments.QROverviewFragment;
import com.velrorel.komuna.fragments.UCMDetailFragment;
import com.velrorel.komuna.fragments.UCMOverviewFragment;
import com.velrorel.komuna.fragments.WebViewFragment;
import com.velrorel.komuna.util.ExpLVParent;

import de.komuna.witzelbrunn.R;

import feedserver.FeedServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	private FeedServer server;

	@Before
	public void startServer() throws Exception
	{
		server = AppUser.startFeedServer();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void startFillsTheStartScreenFromTheFeeds()
	{
		MainActivity main = AppUser.launch();
		// The fine-location permission is requested while the app loads.
		assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
		StartOverviewActivity start = AppUser.next(main, StartOverviewActivity.class);
		// The loading activity finishes once the start screen has been started.
		assertTrue(main.isFinishing());

		assertEquals(Arrays.asList(
				"Aktuelles", "Gemeindenachrichten", "Pfarrbrief", "Amtsblatt",
				"Info", "Übersichtskarte", "Einrichtungen", "Gastronomie", "Veranstaltungen",
				// the feed hides "Formulare für Vereine" from the start page
				"Service", "Bürgerservice-Portal", "Abfallkalender",
				"Dienste", "QR-Code Reader", "Mängelreporter", "Bayern-Fahrplan",
				"Mehr", "Impressum", "Datenschutz", "Facebook", "Instagram", "Twitter", "App bewerten", "App weiterempfehlen"),
				startScreen(start));

		ViewGroup weather = (ViewGroup) start.findViewById(R.id.weather_fragment);
		// Three day views, the first of which is today.
		assertEquals(3, weather.getChildCount());
		View today = weather.getChildAt(0);
		assertEquals("Heute", AppUser.text(today, R.id.weather_day_text));
		assertEquals("12.12.2026", AppUser.text(today, R.id.weather_date));
		assertEquals("Max 4\u00b0 C", AppUser.text(today, R.id.weather_max));
		assertEquals("Min    -2\u00b0 C", AppUser.text(today, R.id.weather_min));
	}

	@Test
	public void aFeedThatFailsIsToldOnTheLoadingScreen()
	{
		// A cut-off feed, so loading must fail.
		server.put("/rsp.xml", "<rsp><rsp_object><name>kaputt");
		MainActivity main = AppUser.launch();
		TextView status = (TextView) main.findViewById(R.id.loading_text);
		AppUser.waitFor(() -> status.getText().toString().equals(main.getString(R.string.load_error)));
		// On failure the app stays on the loading screen with the error text and hides the
		// progress view.
		assertFalse(main.isFinishing());
		assertEquals(View.GONE, main.findViewById(R.id.loading_progress).getVisibility());
	}

	@Test
	public void aPushOpensItsNewsItemOnceAndAnUnknownItemNothing()
	{
		// Push ids live as strings in this preferences file; mode 0 is MODE_PRIVATE.
		SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("push_news_identification", 0);
		// commit writes at once, so the ids are in place before the start screen reads them.
		push.edit().putString("news_parent_id", "1").putString("news_child_id", "102").commit();
		StartOverviewActivity start = AppUser.start();
		NewsDetailFragment detail = AppUser.shown(AppUser.next(start, FragmentPanel.class));
		assertEquals("Winterdienst: Bitte Gehwege räumen", AppUser.text(detail.getView(), R.id.news_detail_title));
		// Both ids are reset to "-1" once used. That is why the next start opens nothing.
		assertEquals("-1", push.getString("news_parent_id", null));
		assertEquals("-1", push.getString("news_child_id", null));
		assertNull(shadowOf(AppUser.start()).getNextStartedActivity());

		// An id that no news item has makes the start screen open nothing.
		push.edit().putString("news_parent_id", "1").putString("news_child_id", "999").commit();
		assertNull(shadowOf(AppUser.start()).getNextStartedActivity());
	}

	@Test
	public void aTapInEachGroupOpensItsScreen()
	{
		StartOverviewActivity start = AppUser.start();

		NewsOverviewFragment news = AppUser.shown(AppUser.open(start, 0, 0));
		assertTrue(news.getArguments().containsKey("news_id"));
		// The town's own news has a news_id argument and rss false, unlike an RSS source.
		assertFalse(news.getArguments().getBoolean("rss"));

		WebViewFragment link = AppUser.shown(AppUser.open(start, 0, 2));
		assertEquals("http://localhost:8089/amtsblatt.html", link.getArguments().getString("url"));

		UCMOverviewFragment category = AppUser.shown(AppUser.open(start, 1, 2));
		assertEquals("Gastronomie", AppUser.text(category.getView(), R.id.header));

		WebViewFragment service = AppUser.shown(AppUser.open(start, 2, 1));
		assertEquals("http://localhost:8089/abfall.html", service.getArguments().getString("url"));

		assertTrue(AppUser.shown(AppUser.open(start, 3, 0)) instanceof QROverviewFragment);

		MiscDetailFragment misc = AppUser.shown(AppUser.open(start, 4, 0));
		assertEquals("Impressum", AppUser.text(misc.getView(), R.id.header));

		WebViewFragment social = AppUser.shown(AppUser.open(start, 4, 2));
		assertEquals("https://www.facebook.com/witzelbrunn", social.getArguments().getString("url"));

		// "App bewerten" opens the app's page in the store, outside the panel
		ExpandableListView list = (ExpandableListView) start.findViewById(R.id.start_overview_list);
		// Clicks by flat position, with id 5. Group 4 is "Mehr" and child 5 its sixth entry, "App
		// bewerten", in the list startScreen reads.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(4, 5)), 5);
		assertEquals("market://details?id=de.komuna.witzelbrunn", shadowOf(start).getNextStartedActivity().getDataString());
	}

	@Test
	public void backShowsThePreviousScreenThenTheStartScreen()
	{
		FragmentPanel panel = AppUser.open(AppUser.start(), 1, 1);
		UCMOverviewFragment einrichtungen = AppUser.shown(panel);
		// The first row of "Einrichtungen" is the sub-category "Rathaus und Verwaltung", which
		// opens as another overview.
		click(einrichtungen, 0);
		UCMOverviewFragment rathaus = AppUser.shown(panel);
		assertEquals("Rathaus und Verwaltung", AppUser.text(rathaus.getView(), R.id.header));
		click(rathaus, 0);
		UCMDetailFragment detail = AppUser.shown(panel);
		assertEquals("Rathaus Witzelbrunn", AppUser.text(detail.getView(), R.id.ucm_detail_title));
		assertEquals("Marktplatz 1\n93999 Witzelbrunn", AppUser.text(detail.getView(), R.id.ucm_adress_content));

		panel.onBackPressed();
		assertTrue(AppUser.shown(panel) == rathaus);
		// The overview shown again after back keeps its two rows.
		assertEquals(2, ((ListView) rathaus.getView().findViewById(R.id.ucm_overview_list)).getAdapter().getCount());
		panel.onBackPressed();
		assertTrue(AppUser.shown(panel) == einrichtungen);
		assertFalse(panel.isFinishing());
		panel.onBackPressed();
		// Back on the first screen of the panel finishes it.
		assertTrue(panel.isFinishing());
	}

	@Test
	public void aCategoryKeepsWhatFollowsItsSubCategoriesAnEmptyOneOpensAndAllSurviveAParcel()
	{
		// In this feed each category's title and objects come after its sub-categories, and
		// category 130 has none of either.
		server.put("/ucm_einrichtungen.xml", "<ucm><category1_array><id>10</id><order>1</order>"
				+ "<category2_array><id>110</id><order>1</order>"
				+ "<category3_array><id>111</id><title>Ämter</title><Inhalte_object><id>1005</id><title>Standesamt</title>"
				+ "<coordinate_y>48.5641</coordinate_y><coordinate_x>12.1034</coordinate_x></Inhalte_object></category3_array>"
				+ "<title>Rathaus und Verwaltung</title><Inhalte_object><id>1001</id><title>Rathaus</title></Inhalte_object></category2_array>"
				+ "<category2_array><id>130</id><order>2</order><title>Friedhöfe</title></category2_array>"
				+ "<title>Einrichtungen</title><Inhalte_object><id>1006</id><title>Bauhof</title></Inhalte_object></category1_array></ucm>");
		StartOverviewActivity start = AppUser.start();
		// The object nested two levels down, with coordinates, is still shown on the map of group
		// 1, child 0.
		assertTrue(MapTest.pins(AppUser.shown(AppUser.open(start, 1, 0))).contains("Standesamt >"));

		FragmentPanel panel = AppUser.open(start, 1, 1);
		UCMOverviewFragment einrichtungen = AppUser.shown(panel);
		assertEquals("Einrichtungen", AppUser.text(einrichtungen.getView(), R.id.header));
		ListView list = (ListView) einrichtungen.getView().findViewById(R.id.ucm_overview_list);
		assertEquals("Rathaus und Verwaltung", AppUser.text(list.getAdapter().getView(0, null, list), R.id.ucm_list_item_text));
		click(einrichtungen, 1);
		// Tapping the empty sub-category opens an overview with no rows.
		assertEquals(0, ((ListView) AppUser.shown(panel).getView().findViewById(R.id.ucm_overview_list)).getAdapter().getCount());

		Category root = MainActivity.getDataOrganizer().rootUCMMap.get(10);
		// A category holds only its own objects: 1006 here, not 1001 or 1005 from below.
		assertEquals(Collections.singleton(1006), root.ucmObjectMap.keySet());
		assertEquals(Collections.singleton(1001), root.subCategoryMap.get(110).ucmObjectMap.keySet());

		Parcel parcel = Parcel.obtain();
		root.writeToParcel(parcel, 0);
		// The parcel must be rewound to 0 before reading, or createFromParcel starts at its end.
		parcel.setDataPosition(0);
		Category copy = Category.CREATOR.createFromParcel(parcel);
		assertEquals(10, copy.id);
		assertEquals("Einrichtungen", copy.title);
		assertEquals("Rathaus und Verwaltung", copy.subCategoryMap.get(110).title);
		UCMObject standesamt = copy.subCategoryMap.get(110).subCategoryMap.get(111).ucmObjectMap.get(1005);
		assertEquals(1005, standesamt.id);
		assertEquals("Standesamt", standesamt.title);
		// The latitude stays the string from the feed's coordinate_y.
		assertEquals("48.5641", standesamt.latitude);
	}

	@Test
	public void afterRefreshEveryEntryOpensWhatItShows()
	{
		StartOverviewActivity start = AppUser.start();
		// The town drops its own news source before the refresh.
		server.put("/timestamp.xml", "<timestamps><timestamp_type id=\"2\"><type>rss</type><name>Pfarrbrief</name>"
				+ "<url>http://localhost:8089/rss.xml</url><order>2</order></timestamp_type></timestamps>");
		shadowOf(start).clickMenuItem(R.id.action_refresh);
		// Refresh goes back through MainActivity, which loads again and starts a new start screen.
		StartOverviewActivity refreshed = AppUser.next(AppUser.next(start, MainActivity.class), StartOverviewActivity.class);
		assertEquals(Arrays.asList("Aktuelles", "Pfarrbrief", "Info", "Service", "Dienste", "QR-Code Reader", "Mängelreporter", "Bayern-Fahrplan", "Mehr", "App bewerten", "App weiterempfehlen"),
				startScreen(refreshed));

		NewsOverviewFragment news = AppUser.shown(AppUser.open(refreshed, 0, 0));
		// After refresh the first news entry is the RSS source.
		assertTrue(news.getArguments().getBoolean("rss"));
		// "Dienste" is still group 3 and its QR entry still opens.
		assertTrue(AppUser.shown(AppUser.open(refreshed, 3, 0)) instanceof QROverviewFragment);
	}

	/**
	 * Casts each group to ExpLVParent and each child to String, so the adapter must hold those
	 * types. For this feed the list begins "Aktuelles", "Gemeindenachrichten", ….
	 */
	static List<String> startScreen(StartOverviewActivity start)
	{
		ExpandableListAdapter list = ((ExpandableListView) start.findViewById(R.id.start_overview_list)).getExpandableListAdapter();
		List<String> shown = new ArrayList<String>();
		for (int group = 0; group < list.getGroupCount(); group++)
		{
			shown.add(((ExpLVParent) list.getGroup(group)).getTitle());
			for (int child = 0; child < list.getChildrenCount(group); child++)
			{
				shown.add((String) list.getChild(group, child));
			}
		}
		return shown;
	}

	static void click(Fragment fragment, int position)
	{
		ListView list = (ListView) fragment.getView().findViewById(R.id.ucm_overview_list);
		// Passes position as both position and id, with no row view.
		list.performItemClick(null, position, position);
	}
}
