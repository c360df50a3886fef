package com.velrorel.komuna.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.util.QRListAdapter;

import de.komuna.witzelbrunn.R;

/**
 * Fragment listing the scanned links, with a button that scans a new one through the barcode
 * scanner app
 *
 */
public class QROverviewFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	//The barcode scanner app's scan action, and the extra its answer carries the text in
	private static final String SCAN_ACTION = "com.google.zxing.client.android.SCAN";
	/**
	 * The extra key under which the scanner app returns the scanned text.
	 */
	private static final String SCAN_RESULT = "SCAN_RESULT";
	/**
	 * onActivityResult matches this request code and ignores results for any other.
	 */
	private static final int REQUEST_SCAN = 0;

	//Adapter for the list of scanned links
	private QRListAdapter qrListAdapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		//Inflate the view
		View view = inflater.inflate(R.layout.qr_overview_layout, container, false);

		//Set the list and its adapter
		ListView lv = (ListView) view.findViewById(R.id.qr_overview_list);
		// The adapter shows the organizer's own list. A link added there appears after
		// notifyDataSetChanged.
		qrListAdapter = new QRListAdapter(getActivity(), MainActivity.getDataOrganizer().qrDataList);
		lv.setAdapter(qrListAdapter);
		lv.setOnItemClickListener(this);

		Button scanButton = (Button) view.findViewById(R.id.qr_scan_button);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Implicit intent. Without a scanner app installed, the start throws
					// ActivityNotFoundException and a toast reports it.
					startActivityForResult(new Intent(SCAN_ACTION), REQUEST_SCAN);
				}
				catch (ActivityNotFoundException e) {
					// FragmentPanel.context is the application context, set in the panel's
					// onCreate.
					Toast.makeText(FragmentPanel.context, getString(R.string.qr_no_scanner), Toast.LENGTH_SHORT).show();
				}
			}
		});
		return view;
	}

	/**
	 * The scanned link is kept once, with the time of its first scan, and opens at once.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled scan returns RESULT_CANCELED and is ignored.
		if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK) {
			String url = data.getStringExtra(SCAN_RESULT);
			MainActivity.getDataOrganizer().addQRObject(url);
			qrListAdapter.notifyDataSetChanged();
			openLink(url);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes qrDataList directly, the same list the adapter shows.
		openLink(MainActivity.getDataOrganizer().qrDataList.get(position).url);
	}

	//Opens the link in a web view on top of this list
	private void openLink(String url) {
		Fragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		//Adds fragment to the stack
		FragmentPanel.fragmentList.add(fragment);
		FragmentManager fragmentManager = getFragmentManager();
		// Clears the manager's back stack; FragmentPanel.fragmentList is the only stack kept.
		fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		fragmentManager.beginTransaction()
			.replace(R.id.frame_container, fragment)
			.commit();
	}
}
