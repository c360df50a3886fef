/*
 * Collects a defect report and hands it to a mail app addressed to the customer's defect address.
 * The contact button puts a contact fragment on FragmentPanel's stack in place of this one, and
 * that fragment fills mailText and phoneText. The description survives this swap because
 * onDestroyView saves it and onCreateView restores it. The send button builds the mail body from
 * the description and both contact fields.
 */
package com.velrorel.komuna.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.activities.FragmentPanel;

import de.komuna.witzelbrunn.R;

/**
 * Form that reports a defect to the town by e-mail, to the customer's defect address. The contact
 * details are edited on ReportServiceContactFragment, which writes them back here.
 */
public class ReportServiceMainFragment extends BaseFragment {

	/**
	 * Both fields are public so the contact screen can set them. Until it does, they are empty and
	 * appear as bare labels in the mail.
	 */
	public String mailText = "";
	public String phoneText = "";
	// Kept while the contact screen replaces this fragment's view
	private String descriptionText = "";
	/**
	 * Valid only between onCreateView and onDestroyView.
	 */
	private EditText description = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.report_service_main_layout, container, false);
		description = (EditText) view.findViewById(R.id.report_description);
		// Brings back the text that onDestroyView saved, once back from the contact screen
		// rebuilds this view.
		description.setText(descriptionText);

		view.findViewById(R.id.report_contact_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The contact screen finds this fragment right below itself in fragmentList.
				Fragment contact = new ReportServiceContactFragment();
				FragmentPanel.fragmentList.add(contact);
				FragmentManager fm = getFragmentManager();
				// The whole back stack is cleared because FragmentPanel tracks the screens in
				// fragmentList, not in the FragmentManager.
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fm.beginTransaction().replace(R.id.frame_container, contact).commit();
			}
		});

		view.findViewById(R.id.report_send_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The body is the description, a blank line, then one labelled line for the mail
				// and one for the phone.
				String text = description.getText().toString() + "\n\n"
						+ getString(R.string.report_mail) + ": " + mailText + "\n"
						+ getString(R.string.report_phone) + ": " + phoneText;
				Intent mailIntent = new Intent(Intent.ACTION_SEND);
				mailIntent.setType("message/rfc822");
				// customerObject comes from the CUSTOMER entry that MainActivity's load parsed.
				mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { MainActivity.getDataOrganizer().customerObject.errorEmail });
				mailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.report_subject));
				mailIntent.putExtra(Intent.EXTRA_TEXT, text);
				startActivity(Intent.createChooser(mailIntent, getString(R.string.report_chooser_title)));
			}
		});
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Saved while the view still exists, for onCreateView to restore.
		descriptionText = description.getText().toString();
	}
}
