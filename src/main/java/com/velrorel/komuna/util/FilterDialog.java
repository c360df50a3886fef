package com.velrorel.komuna.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.data.Category;
import com.velrorel.komuna.fragments.MapOverviewFragment;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Map filter dialog: one "Alle" toggle plus one checkbox per category in the data organizer's
 * rootUCMList, writing straight into each Category's showOnMap.
 */
public class FilterDialog extends DialogFragment {
	/**
	 * Static, so setAllShowOnMap can reach the checkboxes of the dialog built most recently; it is
	 * rebuilt on each onCreateDialog.
	 */
	private static List<CheckedTextView> textList;
	private CheckedTextView textAll;

	// the method which generates the filter-dialog
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		textList = new ArrayList<CheckedTextView>();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();

		builder.setTitle("Filter");
		// set the layout from the xml file
		View dialoglayout = inflater.inflate(R.layout.filter_dialog_layout, null);
		builder.setView(dialoglayout)
				.setPositiveButton("Accept", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						((MapOverviewFragment) FragmentPanel.fragmentList.get(FragmentPanel.fragmentList.size() - 1)).addPins(); // filter the pins
					}
				});
						
		// get the list of the categories for the map
		List<Category> list = MainActivity.getDataOrganizer().rootUCMList;
		// An empty rootUCMList gives false.
		final boolean trueOrFalse = !list.isEmpty() && list.get(0).showOnMap;

		// get the categorie-layout from the xml file
		LinearLayout layout = (LinearLayout) dialoglayout.findViewById(R.id.choiceLayout);
		// create the single layout which is included in the categorie-layout
		View view = inflater.inflate(R.layout.filter_dialog_checkbox, layout, false);
		// create a new CheckedTextView for the all-button
		textAll = (CheckedTextView) view.findViewById(R.id.checkedTextView);
		textAll.setText("Alle");
		textAll.setChecked(MapOverviewFragment.all);
		// set a new onClickListener

		textAll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checking "Alle" clears every category; unchecking it only clears the flag and
				// leaves all categories unchecked.
				if (textAll.isChecked()) {
					textAll.setChecked(false);
					MapOverviewFragment.all = false;
				} else {
					textAll.setChecked(true);
					MapOverviewFragment.all = true;
					setAllShowOnMap(false); // uncheck every single category
				}
			}
		});
		layout.addView(view);

		for (int i = 0; i < list.size(); i++) {
			view = inflater.inflate(R.layout.filter_dialog_checkbox, layout, false); // again, to add more than one category we have to add more than one layout
			final CheckedTextView text = (CheckedTextView) view.findViewById(R.id.checkedTextView);
			text.setText(list.get(i).title); 
			text.setChecked(list.get(i).showOnMap);
			// list for an other method
			textList.add(text);
			// set a new onClickListener
			text.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					if (text.isChecked()) {
						text.setChecked(false);
						// Categories are matched by the displayed title, so duplicate titles
						// update only the first match.
						setShowOnMap((String) text.getText(), false);
					} else {
						text.setChecked(true);
						// Checking a single category turns off "Alle", since the two modes exclude
						// each other.
						if (MapOverviewFragment.all) {
							textAll.setChecked(false);
							MapOverviewFragment.all = false;
						}
						setShowOnMap((String) text.getText(), true);
					}
				}

			});

			// set the pin image of the category
			ImageView colorIcon = (ImageView) view.findViewById(R.id.pinImage);
			// Pin images follow list order, as on the map; every index from 19 on falls to
			// pin_20.
			switch (i) {
			case 0:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_1));
				break;
			case 1:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_2));
				break;
			case 2:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_3));
				break;
			case 3:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_4));
				break;
			case 4:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_5));
				break;
			case 5:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_6));
				break;
			case 6:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_7));
				break;
			case 7:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_8));
				break;
			case 8:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_9));
				break;
			case 9:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_10));
				break;
			case 10:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_11));
				break;
			case 11:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_12));
				break;
			case 12:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_13));
				break;
			case 13:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_14));
				break;
			case 14:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_15));
				break;
			case 15:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_16));
				break;
			case 16:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_17));
				break;
			case 17:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_18));
				break;
			case 18:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_19));
				break;
			default:
				colorIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.pin_20));
				break;
			}
			layout.addView(view);
		}
		// When "Alle" is active, the category boxes built above are forced unchecked to match.
		if (MapOverviewFragment.all) {
			setAllShowOnMap(false);
		}
		
		return builder.create();
	}

	// the method where the filter of a category for the view is set
	private static void setShowOnMap(String title, boolean trueOrFalse) {
		List<Category> list = MainActivity.getDataOrganizer().rootUCMList;
		for (int i = 0; i < list.size(); i++) {
			if (title.equals(list.get(i).title)) {
				// Stops at the first category with a matching title.
				list.get(i).showOnMap = trueOrFalse;
				break;
			}
		}
	}

	// help-method to set all categories and their checkboxes to the same state
	private static void setAllShowOnMap(boolean trueOrFalse) {
		List<Category> list = MainActivity.getDataOrganizer().rootUCMList;
		for (int i = 0; i < list.size(); i++) {
			list.get(i).showOnMap = trueOrFalse;
		}
		for (int i = 0; i < textList.size(); i++) {
			textList.get(i).setChecked(trueOrFalse);
		}
	}

}
