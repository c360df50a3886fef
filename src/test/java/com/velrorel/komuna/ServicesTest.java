/*
 * Robolectric tests of the service entries in group 3 of the start list: the QR reader and the
 * defect report. Each test opens its own panel and stores it in the shared panel field, which the
 * helpers scan and contact read. scan plays the part of the scanner app: it checks the intent the
 * app started for a result and sends a scanned link back. contact fills in the contact screen and
 * leaves it with either button. Then the test checks that the report screen comes back unchanged.
 */
package com.velrorel.komuna;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.fragments.QROverviewFragment;
import com.velrorel.komuna.fragments.ReportServiceContactFragment;
import com.velrorel.komuna.fragments.ReportServiceMainFragment;
import com.velrorel.komuna.fragments.WebViewFragment;

import de.komuna.witzelbrunn.R;

import feedserver.FeedServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest
{
	/**
	 * Fed back as the scan result, then expected both as the page that opens and as the last line
	 * of the history row.
	 */
	private static final String LINK = "http://localhost:8089/buergerservice.html";

	private FeedServer server;
	/**
	 * Set by each test before it calls scan or contact.
	 */
	private FragmentPanel panel;

	@Before
	public void startApp() throws Exception
	{
		server = AppUser.startFeedServer();
	}

	@After
	public void stopServer()
	{
		server.stop();
	}

	@Test
	public void aScannedLinkIsListedOnceAndOpens()
	{
		panel = AppUser.open(AppUser.start(), 3, 0);
		QROverviewFragment qr = AppUser.shown(panel);
		scan(qr);
		WebViewFragment page = AppUser.shown(panel);
		assertEquals(LINK, page.getArguments().getString("url"));

		// Back leaves the web page and returns to the QR overview, where the same link is scanned
		// a second time.
		panel.onBackPressed();
		qr = AppUser.shown(panel);
		scan(qr);
		panel.onBackPressed();
		ListView list = (ListView) AppUser.<QROverviewFragment>shown(panel).getView().findViewById(R.id.qr_overview_list);
		// Two scans of the same link give one history row.
		assertEquals(1, list.getAdapter().getCount());
		// Only the end of the row text is checked: whatever stands before the newline is left
		// open.
		assertTrue(AppUser.text(list.getAdapter().getView(0, null, list), R.id.qr_list_item_text).endsWith("\n" + LINK));

		list.performItemClick(null, 0, 0);
		assertEquals(LINK, AppUser.<WebViewFragment>shown(panel).getArguments().getString("url"));
	}

	@Test
	public void withoutAScannerAppAMessageSaysSo()
	{
		panel = AppUser.open(AppUser.start(), 3, 0);
		// With this set, Robolectric throws ActivityNotFoundException for an intent that no known
		// activity handles, so the scan button finds no scanner app.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		AppUser.<QROverviewFragment>shown(panel).getView().findViewById(R.id.qr_scan_button).performClick();
		assertEquals(panel.getString(R.string.qr_no_scanner), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theReportGoesToTheDefectAddressWithTheContactDetails()
	{
		panel = AppUser.open(AppUser.start(), 3, 1);
		ReportServiceMainFragment report = AppUser.shown(panel);
		// Entered before any trip to the contact screen, so contact can check that it survives
		// each round trip.
		edit(report.getView().findViewById(R.id.report_description), "Straßenlampe am Schulweg defekt");

		contact(report, "anna@example.org", "0170 123456", R.id.accept);
		// Cancelled, so these values must not replace the accepted ones; the body below still
		// holds the first mail and phone.
		contact(report, "falsch@example.org", "0", R.id.cancel);

		report.getView().findViewById(R.id.report_send_button).performClick();
		// The panel starts a chooser; the send intent travels inside it as EXTRA_INTENT.
		Intent send = shadowOf(panel).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertArrayEquals(new String[] { "maengel@witzelbrunn.de" }, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// Body layout: the description, a blank line, then a mail line and a phone line.
		assertEquals("Straßenlampe am Schulweg defekt\n\nE-Mail: anna@example.org\nTelefon: 0170 123456", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	private void scan(QROverviewFragment qr)
	{
		qr.getView().findViewById(R.id.qr_scan_button).performClick();
		// Only the intent of the pending request is used; receiveResult below matches the request
		// by it.
		Intent request = shadowOf(panel).getNextStartedActivityForResult().intent;
		assertEquals("com.google.zxing.client.android.SCAN", request.getAction());
		// Delivers the scanner's answer to the panel activity, as the scanner app would when it
		// returns.
		shadowOf(panel).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", LINK));
	}

	private void contact(ReportServiceMainFragment report, String mail, String phone, int button)
	{
		report.getView().findViewById(R.id.report_contact_button).performClick();
		ReportServiceContactFragment contact = AppUser.shown(panel);
		edit(contact.getView().findViewById(R.id.mail), mail);
		edit(contact.getView().findViewById(R.id.phone), phone);
		contact.getView().findViewById(button).performClick();
		// Identity check: leaving the contact screen must bring back the same report fragment
		// instance.
		assertTrue(AppUser.shown(panel) == report);
		assertEquals("Straßenlampe am Schulweg defekt", ((EditText) report.getView().findViewById(R.id.report_description)).getText().toString());
	}

	private static void edit(View field, String text)
	{
		((EditText) field).setText(text);
	}
}
