package com.velrorel.komuna.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;

/**
 * Hosts the screens opened from the start screen. fragmentList is the stack of screens: a fragment
 * pushes the next one onto it before it replaces the frame container with it, and back shows the
 * one below again.
 */
public class FragmentPanel extends Activity
{
	public static Context context;
	/**
	 * Static, so fragments can push onto it directly. onCreate builds a new list each time.
	 */
	public static ArrayList<Fragment> fragmentList;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_panel_layout);
		context = getApplicationContext();

		// The first screen is the one StartOverviewActivity.changeToPanel chose.
		fragmentList = new ArrayList<Fragment>();
		// StartOverviewActivity.chosenFragment must be set before this panel starts, or the stack
		// begins with null.
		fragmentList.add(StartOverviewActivity.chosenFragment);
		getFragmentManager().beginTransaction()
			.replace(R.id.frame_container, StartOverviewActivity.chosenFragment)
			.commit();
	}

	/**
	 * Shows the previous screen of the stack; with one left the panel closes and the start screen
	 * shows.
	 */
	@Override
	public void onBackPressed()
	{
		if (fragmentList.size() > 1)
		{
			// The top is removed before the replace, so the list's last item is always the
			// fragment on screen.
			fragmentList.remove(fragmentList.size() - 1);
			FragmentManager fragmentManager = getFragmentManager();
			// The fragment manager keeps no back stack of its own; fragmentList is the only stack.
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.beginTransaction()
				.replace(R.id.frame_container, fragmentList.get(fragmentList.size() - 1))
				.commit();
		}
		else
		{
			finish();
		}
	}
}
