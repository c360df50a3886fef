package com.velrorel.komuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.activities.StartOverviewActivity;

import de.komuna.witzelbrunn.R;

import feedserver.FeedServer;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app as its user does, against the feed server stand-in: launches it, taps entries of
 * the start screen and waits for what the background work brings. Not a test itself.
 */
public final class AppUser
{
	/**
	 * Weak keys let finished activities drop out. Only activities brought up by next have an entry
	 * here.
	 */
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<Activity, ActivityController<?>>();

	public static FeedServer startFeedServer() throws IOException
	{
		// The path is relative to the working directory of the test run.
		FeedServer server = new FeedServer(new File("stubs/server/feeds"));
		server.start();
		return server;
	}

	/**
	 * Starts the app as the launcher does and returns MainActivity, loading.
	 */
	public static MainActivity launch()
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// setup runs create, start and resume, so onCreate's LoadTask is already running when this
		// returns.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Waits for the activity that the given one starts next, and brings it up. The system's
	 * permission requests, which the user leaves unanswered, are passed over.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> type)
	{
		Intent intent = waitFor(() -> {
			Intent started = shadowOf(from).getNextStartedActivity();
			// Returning null keeps waiting. The permission request that MainActivity makes at
			// launch is also an activity start, so it is skipped.
			return started != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started.getAction()) ? null : started;
		});
		// Fails when a different activity was started.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/**
	 * Pauses and resumes an activity that next brought up, as turning the screen off and on does.
	 */
	public static void pauseAndResume(Activity activity)
	{
		// Works only for activities that next brought up; any other gets null from CONTROLLERS and
		// throws.
		CONTROLLERS.get(activity).pause().resume();
		idle();
	}

	public static StartOverviewActivity start()
	{
		return next(launch(), StartOverviewActivity.class);
	}

	/**
	 * Taps a group of the start screen, then its entry, and returns the panel that opens.
	 */
	public static FragmentPanel open(StartOverviewActivity start, int group, int child)
	{
		ExpandableListView list = (ExpandableListView) start.findViewById(R.id.start_overview_list);
		if (!list.isGroupExpanded(group))
		{
			// Clicking the group's row expands it. The view is null, and the id passed is the
			// group index.
			list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
			idle();
		}
		// The flat position is read after expanding, because a collapsed group's children have
		// none.
		list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
		return next(start, FragmentPanel.class);
	}

	/**
	 * The screen that the panel shows now.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Fragment> T shown(FragmentPanel panel)
	{
		// Idling first runs pending fragment transactions, so the frame holds the latest screen.
		idle();
		return (T) panel.getFragmentManager().findFragmentById(R.id.frame_container);
	}

	public static String text(View parent, int id)
	{
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	public static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Runs the main looper until the condition gives something other than null or false.
	 */
	public static <T> T waitFor(Supplier<T> condition)
	{
		// 1000 rounds with a 20 ms sleep each come to about 20 s, plus idle time, matching the
		// fail message.
		for (int i = 0; i < 1000; i++)
		{
			idle();
			T value = condition.get();
			// Boolean.FALSE counts as not yet, so the condition may be a plain boolean test.
			if (value != null && !Boolean.FALSE.equals(value))
			{
				return value;
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
		fail("waited 20 s in vain");
		// fail throws, so this return is never reached.
		return null;
	}
}
