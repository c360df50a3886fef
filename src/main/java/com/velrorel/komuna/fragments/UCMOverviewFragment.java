/*
 * Lists either the top-level entries, the sub-categories of a category, or the UCMObjects of a
 * leaf category, sorted by the elements' natural order. The optional "category" argument selects
 * the case. A tap on a category opens another instance of this fragment for it. A tap on a
 * UCMObject opens a WebViewFragment for URL objects and a UCMDetailFragment for all others. Each
 * transition appends the new fragment to FragmentPanel.fragmentList, clears the back stack and
 * then replaces the frame container.
 */
package com.velrorel.komuna.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.data.Category;
import com.velrorel.komuna.data.UCMBaseObject;
import com.velrorel.komuna.data.UCMObject;
import com.velrorel.komuna.util.UCMListAdapter;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;
import java.util.Collections;

public class UCMOverviewFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	// Members

	private ArrayList<UCMBaseObject> contentList = null;
	private Category category = null;
	private View view = null;

	// CallBacks

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		category = getArguments().getParcelable("category");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.ucm_overview_layout, container, false);

		// Without a category the header keeps its layout text; otherwise it shows
		// category.toString().
		if (category != null) {
			((TextView) view.findViewById(R.id.header)).setText(category.toString());
		}

		// setup content list

		if (category == null) {
			// A null category means the root list, taken from the data organizer's rootUCMMap;
			// onItemClick casts these entries to Category.
			contentList = new ArrayList<UCMBaseObject>(MainActivity.getDataOrganizer().rootUCMMap.values());
		} else {
			if (category.isLastCategory()) {
				contentList = new ArrayList<UCMBaseObject>(category.ucmObjectMap.values());
			} else {
				contentList = new ArrayList<UCMBaseObject>(category.subCategoryMap.values());
			}
		}
		final ListView lv = (ListView) view.findViewById(R.id.ucm_overview_list);

		// Sorted before the adapter is built, so a click position indexes contentList in the same
		// order the list shows.
		Collections.sort(contentList);

		UCMListAdapter arrayAdapter = new UCMListAdapter(getActivity(), contentList);

		lv.setAdapter(arrayAdapter);

		lv.setOnItemClickListener(this);

		return view;
	}

	// Methods

	public void showOverviewMap(View v) {

	}

	// CallBacks

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// The root list and non-leaf categories hold only Category entries, so the cast below
		// relies on that split made in onCreateView.
		if (category == null || !category.isLastCategory()) { // there are only subcategories
			Category clickedCategory = (Category) contentList.get(position);
			Fragment newCat = new UCMOverviewFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("category", clickedCategory);
			newCat.setArguments(bundle);
			FragmentPanel.fragmentList.add(newCat);
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.beginTransaction().replace(R.id.frame_container, newCat).commit();

		} else {

			// Always true on this branch, since the outer condition already excluded non-leaf
			// categories.
			if (category.isLastCategory()) { // print all UCMObjects
				UCMObject ucm = (UCMObject) contentList.get(position);

				// URL objects open their url in a web view instead of the detail screen.
				if (ucm.isUrl) {
					// load url
					Fragment webFragment = new WebViewFragment();
					Bundle webBundle = new Bundle();
					webBundle.putString("url", ucm.url);
					webFragment.setArguments(webBundle);
					FragmentPanel.fragmentList.add(webFragment);
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction().replace(R.id.frame_container, webFragment).commit();
				} else {
					Fragment detailfrag = new UCMDetailFragment();
					Bundle idBundle = new Bundle();
					idBundle.putParcelable("base", ucm);
					detailfrag.setArguments(idBundle);
					FragmentPanel.fragmentList.add(detailfrag);
					FragmentManager fragmentManager = getFragmentManager();
					fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction().replace(R.id.frame_container, detailfrag).commit();
				}
			}
		}
	}
}
