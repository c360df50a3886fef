/*
 * Robolectric tests of the map screens, run against the local feed server. Before each test, the
 * server starts and the app launches, and group 1, child 0 of the start screen opens the general
 * map. The helpers find the marker rows inside the map child fragment's view and read or tap them
 * by title. The tests cover the pins shown, the category filter dialog, opening a place and going
 * back, twenty categories with their pin drawables, the route from the last known location, and
 * the spinner adapter.
 */
package com.velrorel.komuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.fragments.MapDetailFragment;
import com.velrorel.komuna.fragments.MapOverviewFragment;
import com.velrorel.komuna.fragments.UCMDetailFragment;
import com.velrorel.komuna.util.CustomSpinnerAdapter;
import com.velrorel.komuna.util.MapFilterDialog;
import com.velrorel.komuna.util.StringToMD5;

import de.komuna.witzelbrunn.R;

import feedserver.FeedServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MapTest
{
	/**
	 * Sorted, because pins returns titles in TreeSet order; each title carries the trailing " >"
	 * that the rows show.
	 */
	private static final List<String> ALL_PINS = Arrays.asList("Café am Weiher >", "Gasthof zur Post >", "Grundschule >", "Rathaus >");

	private FeedServer server;
	private FragmentPanel panel;
	private MapOverviewFragment map;

	@Before
	public void openGeneralMap() throws Exception
	{
		server = AppUser.startFeedServer();
		// A static field of the fragment class, so it is set before the panel creates the map.
		MapOverviewFragment.all = true;
		panel = AppUser.open(AppUser.start(), 1, 0);
		// shown runs the main looper first, so the fragment has been committed.
		map = AppUser.shown(panel);
	}

	@After
	public void stopServer()
	{
		// Each test gets its own server, which is stopped here.
		server.stop();
	}

	@Test
	public void theGeneralMapShowsAPinForEveryPlaceWithCoordinates()
	{
		assertEquals(ALL_PINS, pins(map));
	}

	@Test
	public void theFilterLeavesOnlyTheChosenCategoriesPins()
	{
		// The checks build on each other. After Gastronomie, ticking Einrichtungen as well brings
		// back all four; after Alle, ticking Einrichtungen leaves only its two.
		filter("Gastronomie");
		assertEquals(Arrays.asList("Café am Weiher >", "Gasthof zur Post >"), pins(map));
		filter("Einrichtungen");
		assertEquals(ALL_PINS, pins(map));
		filter("Alle");
		assertEquals(ALL_PINS, pins(map));
		filter("Einrichtungen");
		assertEquals(Arrays.asList("Grundschule >", "Rathaus >"), pins(map));
	}

	@Test
	public void aPinOpensItsPlaceWhoseMapShowsItAloneAndBackShowsThePinsAgain()
	{
		tap(map, "Gasthof zur Post >");
		UCMDetailFragment place = AppUser.shown(panel);
		assertEquals("Gasthof zur Post", AppUser.text(place.getView(), R.id.ucm_detail_title));
		assertEquals("Bayerische Küche", AppUser.text(place.getView(), R.id.ucm_detail_name));

		// Opens the place's own map, which should hold only this place.
		place.getView().findViewById(R.id.map_button).performClick();
		MapDetailFragment placeMap = AppUser.shown(panel);
		assertEquals(Arrays.asList("Gasthof zur Post"), pins(placeMap));
		// the screen goes off and on twice
		AppUser.pauseAndResume(panel);
		AppUser.pauseAndResume(panel);
		assertEquals(Arrays.asList("Gasthof zur Post"), pins(placeMap));

		// Each back press drops the top of fragmentList; the identity checks show the same
		// fragment instances come back.
		panel.onBackPressed();
		assertTrue(AppUser.shown(panel) == place);
		panel.onBackPressed();
		assertTrue(AppUser.shown(panel) == map);
		AppUser.pauseAndResume(panel);
		AppUser.pauseAndResume(panel);
		// Once back on the general map, all four pins must return after resuming.
		assertEquals(ALL_PINS, pins(map));
	}

	@Test
	public void eachOfTwentyCategoriesHasItsOwnPinOnTheMapAndInTheFilter()
	{
		// Builds an index of twenty UCM entries with ids 21 to 40, each pointing to its own file
		// that holds one place, ids 201 to 220, at the same coordinate.
		StringBuilder index = new StringBuilder("<timestamps>");
		for (int k = 1; k <= 20; k++)
		{
			index.append("<timestamp_type id=\"" + (20 + k) + "\"><type>ucm</type><name>Kategorie " + k + "</name><url>http://localhost:8089/ucm_" + k + ".xml</url></timestamp_type>");
			server.put("/ucm_" + k + ".xml", "<ucm><category1_array><id>" + (20 + k) + "</id><title>Kategorie " + k + "</title><Inhalte_object><id>" + (200 + k)
					+ "</id><title>Ort " + k + "</title><coordinate_y>48.5</coordinate_y><coordinate_x>12.1</coordinate_x></Inhalte_object></category1_array></ucm>");
		}
		server.put("/timestamp.xml", index.append("</timestamps>").toString());
		// Launching again makes MainActivity reload from the replaced index.
		panel = AppUser.open(AppUser.start(), 1, 0);
		map = AppUser.shown(panel);

		List<TextView> rows = rows(map);
		assertEquals(20, rows.size());
		for (TextView row : rows)
		{
			// Keeps only the digits: a row reading "Ort 7 >" gives "7", so pin("7") looks up
			// drawable pin_7.
			String k = row.getText().toString().replaceAll("\\D", "");
			assertEquals(pin(k), shadowOf(row.getCompoundDrawables()[0]).getCreatedFromResId());
		}
		// The floating button opens the filter dialog.
		map.getView().findViewById(R.id.fabbutton).performClick();
		AppUser.idle();
		ViewGroup choices = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.choiceLayout);
		for (int k = 1; k <= 20; k++)
		{
			// Child 0 is not checked here; category k sits at child k.
			assertEquals("Kategorie " + k, AppUser.text(choices.getChildAt(k), R.id.checkedTextView));
			assertEquals(pin("" + k), shadowOf(choices.getChildAt(k).findViewById(R.id.pinImage).getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void theRouteStartsAtTheLastKnownLocation()
	{
		tap(map, "Rathaus >");
		UCMDetailFragment place = AppUser.shown(panel);
		View route = place.getView().findViewById(R.id.way_button);
		route.performClick();
		// With no last known location, the route button only shows this toast.
		assertEquals(panel.getString(R.string.ucm_no_gps), ShadowToast.getTextOfLatestToast());

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.5);
		here.setLongitude(12.1);
		// Sets a GPS fix through the shadow, so the next click can build the route.
		shadowOf((LocationManager) panel.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		route.performClick();
		Intent way = shadowOf(panel).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, way.getAction());
		// The route starts at the fix and ends at the place's coordinates, written with six
		// decimals.
		assertEquals("http://maps.google.com/maps?saddr=48.5,12.1&daddr=48.564120,12.103410", way.getDataString());
	}

	@Test
	public void theDigestKeepsItsLeadingZeroTheSpinnerShowsEachCategorysPinAndTheListFilterOpens()
	{
		// The expected digest starts with 0, so the hex form must keep leading zeros to reach 32
		// characters.
		assertEquals("04dbc686f3bcc1dced2d09bf0c825bc6", StringToMD5.getMd5Hash("Witzelbrunn 25"));

		// Built over the organizer's filter list: position 0 is "Alle" with no image, and position
		// 2 is Gastronomie with pin_2.
		CustomSpinnerAdapter spinner = new CustomSpinnerAdapter(panel, R.layout.spinner_item_layout, MainActivity.getDataOrganizer().filterCategoryList);
		ViewGroup parent = (ViewGroup) map.getView();
		assertEquals("Gastronomie", AppUser.text(spinner.getView(2, null, parent), R.id.spinner_head_item_text));
		View gastronomie = spinner.getDropDownView(2, null, parent);
		assertEquals("Gastronomie", AppUser.text(gastronomie, R.id.spinner_item_text));
		assertEquals(R.drawable.pin_2, shadowOf(((ImageView) gastronomie.findViewById(R.id.spinner_item_image)).getDrawable()).getCreatedFromResId());
		View all = spinner.getDropDownView(0, null, parent);
		assertEquals("Alle", AppUser.text(all, R.id.spinner_item_text));
		assertNull(((ImageView) all.findViewById(R.id.spinner_item_image)).getDrawable());

		// Opened directly, not through the floating button, to check the dialog shows on its own.
		new MapFilterDialog().show(panel.getFragmentManager(), null);
		AppUser.idle();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	private int pin(String number)
	{
		// Resolves the drawable named "pin_" plus the number; getIdentifier returns 0 when no such
		// drawable exists.
		return panel.getResources().getIdentifier("pin_" + number, "drawable", panel.getPackageName());
	}

	/**
	 * Taps the filter button, then the named choice, then Accept.
	 */
	private void filter(String choice)
	{
		map.getView().findViewById(R.id.fabbutton).performClick();
		AppUser.idle();
		// The newest dialog is the one the button just opened.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		ViewGroup choices = (ViewGroup) dialog.findViewById(R.id.choiceLayout);
		for (int i = 0; i < choices.getChildCount(); i++)
		{
			CheckedTextView box = (CheckedTextView) choices.getChildAt(i).findViewById(R.id.checkedTextView);
			if (box.getText().toString().equals(choice))
			{
				box.performClick();
			}
		}
		// The positive button applies the ticked choices to the map.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppUser.idle();
	}

	/**
	 * The marker titles that the map fragment inside the screen shows, sorted.
	 */
	static List<String> pins(Fragment screen)
	{
		// The TreeSet sorts the titles and counts markers with the same title once.
		TreeSet<String> titles = new TreeSet<String>();
		for (TextView row : rows(screen))
		{
			titles.add(row.getText().toString());
		}
		return Arrays.asList(titles.toArray(new String[0]));
	}

	private static void tap(Fragment screen, String title)
	{
		for (TextView row : rows(screen))
		{
			if (row.getText().toString().equals(title))
			{
				// Every row with this exact title is clicked, not only the first.
				row.performClick();
			}
		}
	}

	private static List<TextView> rows(Fragment screen)
	{
		AppUser.idle();
		// The map is a child fragment with id map inside the screen's own view.
		Fragment mapFragment = screen.getChildFragmentManager().findFragmentById(R.id.map);
		// The first child of the map's view holds the centre line and the marker rows.
		ViewGroup list = (ViewGroup) ((ViewGroup) mapFragment.getView()).getChildAt(0);
		List<TextView> rows = new ArrayList<TextView>();
		for (int i = 0; i < list.getChildCount(); i++)
		{
			// the first line tells the camera's centre; the markers' rows take taps
			if (list.getChildAt(i).hasOnClickListeners())
			{
				rows.add((TextView) list.getChildAt(i));
			}
		}
		return rows;
	}
}
