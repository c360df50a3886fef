/*
 * Shows a multi-choice "Filter" dialog whose labels come from buildArray, which returns an empty
 * list. Each tick or untick updates a static list of the checked item indexes, and that list is
 * replaced each time a dialog is created.
 */
package com.velrorel.komuna.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import java.util.ArrayList;

public class MapFilterDialog extends DialogFragment {
	/**
	 * Static, so it is shared by every instance; it holds Integer item indexes, not labels.
	 */
	private static ArrayList mSelectedItems;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mSelectedItems = new ArrayList();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The items come from buildArray, with no checked-state array.
		builder.setTitle("Filter")
			.setMultiChoiceItems(buildArray().toArray(new String[0]), null,
					new DialogInterface.OnMultiChoiceClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (isChecked) {
					mSelectedItems.add(which);
				} else if (mSelectedItems.contains(which)) {
					// Integer.valueOf makes remove drop the matching value; remove(int) would
					// instead drop the entry at that position.
					mSelectedItems.remove(Integer.valueOf(which));
				}
			}
		})
		.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

			}
		});
		return builder.create();

	}

	public ArrayList<String> buildArray() {
		ArrayList<String> list = new ArrayList<String>();

		return list;
	}
}
