/*
 * Shows an editable mail and phone form for the report service, prefilled from the
 * ReportServiceMainFragment just below this one in FragmentPanel.fragmentList. Accept copies both
 * fields back into that fragment, while cancel leaves them unchanged. Both buttons hide the
 * keyboard, clear the back stack, show the previous list entry again and then drop the last entry.
 */
package com.velrorel.komuna.fragments;

import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.velrorel.komuna.activities.FragmentPanel;

import de.komuna.witzelbrunn.R;

public class ReportServiceContactFragment extends BaseFragment {

	private ReportServiceMainFragment main;
	private View view = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.report_service_contact_layout, container, false);
		// Takes the entry second from the end of the shared list, so this fragment must have been
		// appended right after a ReportServiceMainFragment. With fewer than two entries get
		// throws, and any other type throws a ClassCastException.
		main = (ReportServiceMainFragment) FragmentPanel.fragmentList.get(FragmentPanel.fragmentList.size()-2);
		/*
		* Contact details for the report service
		*/
		final EditText mailText = (EditText) view.findViewById(R.id.mail);
		final EditText phoneText = (EditText) view.findViewById(R.id.phone);
		
		mailText.setText(main.mailText);
		phoneText.setText(main.phoneText);
		
		Button dialogCancel = (Button) view.findViewById(R.id.cancel);
		dialogCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mailText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(phoneText.getWindowToken(), 0);
				FragmentManager fm = getFragmentManager();
				// Passing null with POP_BACK_STACK_INCLUSIVE pops every back-stack entry, so the
				// replace below starts from an empty stack.
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fm.beginTransaction().replace(R.id.frame_container, FragmentPanel.fragmentList.get(FragmentPanel.fragmentList.size()-2)).commit();
				// Removal must follow the get(size-2) above; removing first would shift the
				// indexes and show the wrong fragment.
				FragmentPanel.fragmentList.remove(FragmentPanel.fragmentList.size()-1);
			}
			
		});
		
		Button dialogAccept = (Button) view.findViewById(R.id.accept);
		dialogAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Writes into the main fragment's fields before navigating, so the new values are
				// there when it is shown again.
				main.mailText = mailText.getText().toString();
				main.phoneText = phoneText.getText().toString();
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mailText.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(phoneText.getWindowToken(), 0);
				FragmentManager fm = getFragmentManager();
				fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
				fm.beginTransaction().replace(R.id.frame_container, FragmentPanel.fragmentList.get(FragmentPanel.fragmentList.size()-2)).commit();
				FragmentPanel.fragmentList.remove(FragmentPanel.fragmentList.size()-1);				
			}
		});
		return view;
	}
}
