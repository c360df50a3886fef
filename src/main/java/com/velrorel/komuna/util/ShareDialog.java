package com.velrorel.komuna.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import de.komuna.witzelbrunn.R;

/**
 * Offers to share a link to a news item or a place on the town's web pages. The arguments name
 * the item: EXTRA_OBJECT_ID and EXTRA_OBJECT_TYPE ("news" or "content").
 */
public class ShareDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The link is the share_url setting with the type and the id filled in.
		final String link = getString(R.string.share_url, getArguments().getString("EXTRA_OBJECT_TYPE"), getArguments().getInt("EXTRA_OBJECT_ID"));
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.share_title)
				.setMessage(link)
				.setPositiveButton(R.string.share_title, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TEXT, link);
						// The chooser lets the user pick the app that shares the link each time.
						getActivity().startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
					}
				})
				.setNegativeButton(R.string.cancel, null);
		return builder.create();
	}
}
