/*
 * Builds a detail screen for one UCMObject read from the "base" argument. It shows title,
 * subtitle, contact lines, HTML text and sub-object sections, and hides each view whose source
 * field is null. The header image is fetched or taken from the shared memory cache on a worker
 * thread. ImageHandler then applies it on the main thread. Map, route and share buttons hand off
 * to MapDetailFragment, an external maps view or ShareDialog.
 */
package com.velrorel.komuna.fragments;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.data.UCMObject;
import com.velrorel.komuna.data.UCMSubObject;
import com.velrorel.komuna.util.ShareDialog;
import com.velrorel.komuna.util.Utilities;

import de.komuna.witzelbrunn.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Detail screen for one UCMObject passed as the "base" argument. The header image loads on a
 * background thread and is applied on the main thread through ImageHandler.
 */
public class UCMDetailFragment extends BaseFragment {

	/**
	 * Message codes sent from the image loader thread to ImageHandler.
	 */
	private static final int IMAGE_LOADED = 0;
	private static final int IMAGE_REMOVE = 2;

	/**
	 * Written by the loader thread and read by ImageHandler when it handles IMAGE_LOADED, so the
	 * thread assigns it before sending that message.
	 */
	private Bitmap topImage = null;
	private UCMObject ucmObject = null;
	private View view = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before onCreateView runs, which dereferences ucmObject without a null check;
		// UCMOverviewFragment puts the UCMObject under this same key.
		ucmObject = getArguments().getParcelable("base");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.view = inflater.inflate(R.layout.ucm_detail_layout, container, false);

		// A Handler built with no Looper binds to the calling thread's looper, so creating it here
		// in onCreateView makes handleMessage run on the UI thread.
		final ImageHandler h = new ImageHandler(this);

		// check if detail image available

		if (ucmObject.imageUrl == null) {
			try {
				view.findViewById(R.id.ucm_header_image).setVisibility(View.INVISIBLE);
				view.findViewById(R.id.ucm_progress).setVisibility(View.INVISIBLE);
			} catch (Exception e) {
			}
		} else {
			// The download runs off the UI thread because Android forbids network access on the
			// main thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// The MD5 of the URL is the memory-cache key, so repeat visits to the same
						// URL skip the download.
						final String hashedUrl = Utilities.md5(ucmObject.imageUrl);
						if (MainActivity.getDataOrganizer().getBitmapFromMemCache(hashedUrl) == null) {
							topImage = BitmapFactory.decodeStream((InputStream) new URL(ucmObject.imageUrl).getContent());
							MainActivity.getDataOrganizer().addBitmapToMemoryCache(hashedUrl, topImage);
						} else {
							topImage = MainActivity.getDataOrganizer().getBitmapFromMemCache(hashedUrl);
						}
					} catch (MalformedURLException e) {
						h.sendEmptyMessage(IMAGE_REMOVE);
					} catch (IOException e) {
						h.sendEmptyMessage(IMAGE_REMOVE);
					}
					// Sent on every path, including after IMAGE_REMOVE, so the progress view is
					// always hidden; after a failure topImage is still null and
					// setImageBitmap(null) leaves the header empty.
					h.sendEmptyMessage(IMAGE_LOADED);
				}
			}).start();
		}

		// set item headline

		TextView headlineTV = (TextView) view.findViewById(R.id.ucm_detail_title);
		headlineTV.setText(ucmObject.name);

		// set item subheadline

		TextView subHeaderTV = (TextView) view.findViewById(R.id.ucm_detail_name);
		if (ucmObject.subTitle != null) {
			subHeaderTV.setText(ucmObject.subTitle);
		} else {
			subHeaderTV.setVisibility(View.GONE);
		}

		// is there anything in the adress region? If yes -> set bool to true

		boolean contactAvailable = false;

		// set item adress

		TextView address = (TextView) view.findViewById(R.id.ucm_adress_content);
		if (isThereAnAddress()) {
			address.setText(generateAddressString());
			contactAvailable = true;
		} else {
			address.setVisibility(View.GONE);
		}

		// set item phone

		TextView phone = (TextView) view.findViewById(R.id.ucm_adress_phone);
		if (ucmObject.phone != null) {
			phone.setText(ucmObject.phone);
			contactAvailable = true;
		} else {
			phone.setVisibility(View.GONE);
		}

		// set item email

		TextView email = (TextView) view.findViewById(R.id.ucm_adress_email);
		if (ucmObject.email != null) {
			email.setText(ucmObject.email);
			contactAvailable = true;
		} else {
			email.setVisibility(View.GONE);
		}

		// set item web

		TextView internet = (TextView) view.findViewById(R.id.ucm_adress_web);
		if (ucmObject.internet != null) {
			internet.setText(ucmObject.internet);
			contactAvailable = true;
		} else {
			internet.setVisibility(View.GONE);
		}

		// The contact headline stays visible if at least one of address, phone, email or web was
		// filled in above.
		if (!contactAvailable) {
			view.findViewById(R.id.ucm_adress_headline).setVisibility(View.GONE);
		}

		// set item text

		TextView text = (TextView) view.findViewById(R.id.ucm_detail_content);
		if (ucmObject.text != null) {
			// Rewrites list markup into plain lines before Html.fromHtml, e.g.
			// "<ul><li>A</li><li>B</li></ul>" becomes " - A<br> - B<br>".
			final String newHtmlText = ucmObject.text.replace("<li>", " - ").replace("</li>", "<br>").replace("<ol>", "").replace("</ol>", "").replace("<ul>", "").replace("</ul>", "");
			text.setText(Html.fromHtml(newHtmlText));
		} else {
			text.setVisibility(View.GONE);
		}

		// add all subobjects

		if (!ucmObject.subObjectsList.isEmpty()) {
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.ucm_main_layout);
			for (UCMSubObject sub : ucmObject.subObjectsList) {
				// Each sub-object adds a headline view and then a description view, appended after
				// the existing children of the main layout in list order; the leading "<br>" puts
				// a blank line above each description.
				TextView headline = (TextView) getActivity().getLayoutInflater().inflate(R.layout.ucm_headline_textview, null);
				headline.setText(sub.headline);
				ll.addView(headline);
				TextView description = (TextView) getActivity().getLayoutInflater().inflate(R.layout.ucm_content_textview, null);
				description.setText(Html.fromHtml("<br>" + sub.description));
				ll.addView(description);
			}
		}

		// set click listeners

		final Button mapButton = (Button) view.findViewById(R.id.map_button);
		// Hiding only affects visibility; the listener is still attached, and showOnMap re-checks
		// the coordinates itself.
		if (ucmObject.latitude == null || ucmObject.longitude == null) {
			mapButton.setVisibility(View.GONE);
		}
		mapButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showOnMap();
			}
		});

		final Button wayToButton = (Button) view.findViewById(R.id.way_button);
		// The same coordinate rule as the map button; showWayTo also re-checks, so a missing
		// coordinate yields a toast rather than a broken route URL.
		if (ucmObject.latitude == null || ucmObject.longitude == null) {
			wayToButton.setVisibility(View.GONE);
		}
		wayToButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showWayTo();
			}
		});

		// prepare fab button icon
		Bitmap srcFabIcon = BitmapFactory.decodeResource(getResources(), R.drawable.button_share);
		int width = srcFabIcon.getWidth();
		int height = srcFabIcon.getHeight();
		// Uniform scale that fits the icon inside an 80dp square. E.g. at density 2.0 the target
		// is 160px; a 96x120 icon gives 1.667 and 1.333, the smaller 1.333 wins, and the result is
		// 128x160.
		float scaleWidth = (float) dpToPx(80) / width;
		float scaleHeight = (float) dpToPx(80) / height;
		float scale = (scaleWidth <= scaleHeight) ? scaleWidth : scaleHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		srcFabIcon = Bitmap.createBitmap(srcFabIcon, 0, 0, width, height, matrix, true);

		// set fb button icon

		ImageButton fabButton = (ImageButton) view.findViewById(R.id.fabbutton);
		fabButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// open share dialog for this object
				DialogFragment shareDialog = new ShareDialog();
				Bundle bundle = new Bundle();
				// ShareDialog identifies what to share by the object id together with the type
				// string "content".
				bundle.putInt("EXTRA_OBJECT_ID", ucmObject.id);
				bundle.putString("EXTRA_OBJECT_TYPE", "content");
				shareDialog.setArguments(bundle);
				shareDialog.show(getFragmentManager(), null);

			}
		});

		fabButton.setImageBitmap(srcFabIcon);

		return view;
	}

	/**
	 * Converts with FragmentPanel.context's display density and rounds to the nearest pixel, e.g.
	 * 80dp at density 1.5 gives 120.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = FragmentPanel.context.getResources().getDisplayMetrics();
		return Math.round(dp * displayMetrics.density);
	}

	// Private Methods

	private boolean isThereAnAddress() {
		// True when any one of the four address parts is non-null, which matches the cases where
		// generateAddressString returns non-empty text.
		return ucmObject.street != null || ucmObject.housenumber != null || ucmObject.zipcode != null || ucmObject.city != null;
	}

	/**
	 * Street and number form the first line, zip and city the second, e.g. "Main St", "5",
	 * "12345", "Town" give "Main St 5\n12345 Town"; with only a city set the result is " Town".
	 */
	private String generateAddressString() {
		String addressString = "";
		if (ucmObject.street != null) {
			addressString += ucmObject.street;
		}
		if (ucmObject.housenumber != null) {
			addressString += " " + ucmObject.housenumber;
		}
		if (ucmObject.zipcode != null) {
			addressString += "\n" + ucmObject.zipcode;
		}
		if (ucmObject.city != null) {
			addressString += " " + ucmObject.city;
		}
		return addressString;
	}

	// Public Methods

	public void showOnMap() {
		// Appends the new fragment to FragmentPanel.fragmentList and clears the whole back stack
		// before the replace, so Back does not return to this detail screen through the fragment
		// manager.
		if (ucmObject.latitude != null && ucmObject.longitude != null) {
			Fragment detailToMap = new MapDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putParcelable("ucmObject", ucmObject);
			detailToMap.setArguments(bundle);
			FragmentPanel.fragmentList.add(detailToMap);
			FragmentManager fragmentManager = getFragmentManager();
			fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			fragmentManager.beginTransaction().replace(R.id.frame_container, detailToMap).commit();
		} else {
			Toast.makeText(FragmentPanel.context, getString(R.string.ucm_no_position), Toast.LENGTH_SHORT).show();
		}

	}

	public void showWayTo() {
		Location gpsLocation = getGPS();

		if (gpsLocation == null) {
			Toast.makeText(FragmentPanel.context, getString(R.string.ucm_no_gps), Toast.LENGTH_SHORT).show();
		} else if (ucmObject.latitude != null && ucmObject.longitude != null) {
			// Both ends are "lat,lon" text, the device position as start and the object's
			// coordinates as end, e.g. saddr=48.1,11.5&daddr=48.2,11.6, handed to any app that
			// handles ACTION_VIEW for that maps URL.
			String start = String.valueOf(gpsLocation.getLatitude()) + "," + String.valueOf(gpsLocation.getLongitude());
			String end = ucmObject.latitude + "," + ucmObject.longitude;
			startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?saddr=" + start + "&daddr=" + end)));
		} else {
			Toast.makeText(FragmentPanel.context, getString(R.string.ucm_no_position), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Walks the enabled providers from last to first and returns the first cached last-known fix;
	 * it returns null when no provider is enabled or none has a fix, and it never requests a fresh
	 * location.
	 */
	private Location getGPS() {
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
		List<String> providers = lm.getProviders(true);
		Location gpsLocation = null;

		for (int i = providers.size() - 1; i >= 0; i--) {
			gpsLocation = lm.getLastKnownLocation(providers.get(i));
			if (gpsLocation != null)
				break;
		}
		return gpsLocation;
	}

	// CallBacks

	static class ImageHandler extends Handler {
		/**
		 * Held weakly so that a queued message does not keep the fragment reachable after it is
		 * gone.
		 */
		WeakReference<UCMDetailFragment> ucmDetailReference;

		ImageHandler(UCMDetailFragment detailFragment) {
			ucmDetailReference = new WeakReference<UCMDetailFragment>(detailFragment);
		}

		@Override
		public void handleMessage(Message msg) {
			UCMDetailFragment detailFragment = ucmDetailReference.get();
			switch (msg.what) {
			case IMAGE_LOADED:
				((ImageView) detailFragment.view.findViewById(R.id.ucm_header_image)).setImageBitmap(detailFragment.topImage);
				detailFragment.view.findViewById(R.id.ucm_progress).setVisibility(View.GONE);
				break;
			// Hides the image view but not the progress view; the IMAGE_LOADED message that always
			// follows hides the progress view.
			case IMAGE_REMOVE:
				try {
					detailFragment.view.findViewById(R.id.ucm_header_image).setVisibility(View.INVISIBLE);
				} catch (Exception e) {
				}
				break;
			}
		}
	}
}
