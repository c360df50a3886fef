/*
 * Robolectric tests of the news screens, each run against a local feed server that is started
 * before the test and stopped after it. A test opens a panel from the start activity and reads the
 * news list or detail fragment it shows. It then drives that fragment with item clicks, a faked
 * pull-down gesture or the share button. Some tests change a feed on the server between steps to
 * check how the list reacts. share follows the share flow from the floating button through the
 * confirm dialog to the chooser and returns the text that would be sent.
 */
package com.velrorel.komuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.activities.StartOverviewActivity;
import com.velrorel.komuna.fragments.NewsDetailFragment;
import com.velrorel.komuna.fragments.NewsOverviewFragment;
import com.velrorel.komuna.fragments.UCMDetailFragment;
import com.velrorel.komuna.fragments.UCMOverviewFragment;
import com.velrorel.komuna.fragments.WebViewFragment;

import de.komuna.witzelbrunn.R;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NewsTest
{
	/**
	 * Kept so that stopServer can stop it after each test; the tests also rewrite feeds on it
	 * through put.
	 */
	private FeedServer server;
	private StartOverviewActivity start;

	@Before
	public void startApp() throws Exception
	{
		server = AppUser.startFeedServer();
		start = AppUser.start();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void anRssSourceListsItsItemsWithDateAndTimeAndOpensThem()
	{
		// Group 0, child 1 is the RSS source in the start list that StartTest.startScreen reads
		// ("Pfarrbrief" under "Aktuelles").
		FragmentPanel panel = AppUser.open(start, 0, 1);
		ListView list = list(AppUser.shown(panel));
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Adventskonzert in St. Martin", AppUser.text(row, R.id.news_item_title));
		// Only the minutes are fixed; the hour may be any two digits, so a shift by whole hours in
		// the shown time still passes.
		assertTrue(AppUser.text(row, R.id.news_item_date).matches("11\\.12\\.2026 \\d\\d:30"));

		// The row view passed is null, so the click listener must work from the position alone.
		list.performItemClick(null, 0, 0);
		WebViewFragment page = AppUser.shown(panel);
		// An RSS item opens the item's link, with its anchor, in a web view rather than a news
		// detail.
		assertEquals("http://localhost:8089/pfarrbrief.html#advent", page.getArguments().getString("url"));
	}

	@Test
	public void aPullDownShowsTheFeedsNewStateAndKeepsTheListWhenItFails()
	{
		FragmentPanel panel = AppUser.open(start, 0, 0);
		ListView list = list(AppUser.shown(panel));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("11.12.2026", AppUser.text(row, R.id.news_item_date));

		// The feed shrinks to one new item, so a successful reload must leave exactly one row with
		// this headline.
		server.put("/news.xml", "<news><news_object><id>103</id><date>1797069600</date><headline>Gemeinderat tagt</headline>"
				+ "<content>Sitzung am Montag</content></news_object></news>");
		pullDown(list);
		// The reload ends later than the gesture, so the test polls instead of asserting at once.
		AppUser.waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("Gemeinderat tagt", AppUser.text(list.getAdapter().getView(0, null, list), R.id.news_item_title));

		// Cut-off XML, so this reload has to fail.
		server.put("/news.xml", "<news><news_object><id>104</id>");
		pullDown(list);
		// Waits for the latest dialog to close, which marks the end of the failed attempt; the row
		// count must still be the one from the good load.
		AppUser.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, list.getAdapter().getCount());

		// The kept row still opens its detail, with content from the last good load.
		list.performItemClick(null, 0, 0);
		NewsDetailFragment detail = AppUser.shown(panel);
		assertEquals("Sitzung am Montag", AppUser.text(detail.getView(), R.id.news_detail_content));
	}

	@Test
	public void theShareButtonsOfANewsItemAndOfAPlaceSendEachItsOwnLink()
	{
		FragmentPanel panel = AppUser.open(start, 0, 0);
		list(AppUser.shown(panel)).performItemClick(null, 0, 0);
		NewsDetailFragment news = AppUser.shown(panel);
		assertEquals("http://www.witzelbrunn.de/app/news/101", share(panel, news));

		// Group 1, child 2 is "Gastronomie"; StartTest.click then taps its first place.
		panel = AppUser.open(start, 1, 2);
		UCMOverviewFragment gastronomie = AppUser.shown(panel);
		StartTest.click(gastronomie, 0);
		UCMDetailFragment place = AppUser.shown(panel);
		assertEquals("http://www.witzelbrunn.de/app/content/1101", share(panel, place));
	}

	/**
	 * Presses the share button, confirms the dialog and returns the text of the send intent
	 * wrapped in the chooser. The steps must run in this order, with the main looper idled after
	 * each click so that the dialog and then the chooser are really there.
	 */
	private static String share(FragmentPanel panel, Fragment detail)
	{
		detail.getView().findViewById(R.id.fabbutton).performClick();
		AppUser.idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppUser.idle();
		// The chooser is started from the panel activity, not from the fragment.
		Intent chooser = shadowOf(panel).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	/**
	 * Finds the list inside the fragment's view, so the fragment must already have its view.
	 */
	private static ListView list(NewsOverviewFragment news)
	{
		return (ListView) news.getView().findViewById(R.id.news_overview_list);
	}

	/**
	 * Fakes a drag straight down by 500 pixels at x = 100: down at y 100, move to y 600 after 100
	 * ms, up after 200 ms. All three events share the same down time, so they form one gesture.
	 */
	private static void pullDown(ListView list)
	{
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 600, 0));
	}
}
