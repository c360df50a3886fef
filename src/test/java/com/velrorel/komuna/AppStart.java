package com.velrorel.komuna;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.velrorel.komuna.activities.StartOverviewActivity;
import com.velrorel.komuna.util.ExpLVParent;

import de.komuna.witzelbrunn.R;

import feedserver.FeedServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its user does (README): the feed server stand-in, then MainActivity as the
 * launcher starts it; it waits for the start screen and prints what that shows. Not part of the
 * test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart
{
	@Test
	public void start() throws Exception
	{
		// The server must be up before the launch, because MainActivity starts loading the feeds
		// in onCreate.
		FeedServer server = AppUser.startFeedServer();
		try
		{
			// Returns only after the load has finished and the start screen is up.
			StartOverviewActivity start = AppUser.start();
			StringBuilder screen = new StringBuilder("\n=== " + start.getTitle() + " ===\n");
			ViewGroup weather = (ViewGroup) start.findViewById(R.id.weather_fragment);
			// Each child of the weather view is one day's row.
			for (int i = 0; i < weather.getChildCount(); i++)
			{
				View day = weather.getChildAt(i);
				screen.append(AppUser.text(day, R.id.weather_day_text)).append(' ').append(AppUser.text(day, R.id.weather_date)).append(": ")
						.append(AppUser.text(day, R.id.weather_max)).append(", ").append(AppUser.text(day, R.id.weather_min)).append('\n');
			}
			ExpandableListAdapter list = ((ExpandableListView) start.findViewById(R.id.start_overview_list)).getExpandableListAdapter();
			for (int group = 0; group < list.getGroupCount(); group++)
			{
				screen.append(((ExpLVParent) list.getGroup(group)).getTitle()).append('\n');
				for (int child = 0; child < list.getChildrenCount(group); child++)
				{
					// Children are printed through their toString.
					screen.append("  ").append(list.getChild(group, child)).append('\n');
				}
			}
			System.out.println(screen);
		}
		finally
		{
			// In finally, so the server stops even when the start or a lookup fails.
			server.stop();
		}
	}
}
