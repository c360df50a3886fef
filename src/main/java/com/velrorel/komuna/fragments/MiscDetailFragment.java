package com.velrorel.komuna.fragments;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrorel.komuna.data.MiscObject;

import de.komuna.witzelbrunn.R;

/**
 * Fragment displaying view for one
 * details about more useful tips of Witzelbrunn
 * 
 */
public class MiscDetailFragment extends BaseFragment {
	
	//MiscObject shown in this Fragment
	private MiscObject miscObject = null;
	
	/**
	 * The fragment's constructor
	 */
	public MiscDetailFragment() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The arguments must hold a MiscObject under "miscObject". onCreateView dereferences it
		// without a null check.
		super.onCreate(savedInstanceState);
		//Gets MiscObject from the fragment arguments
		miscObject = getArguments().getParcelable("miscObject");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//Inflate the view
		View view = inflater.inflate(R.layout.misc_detail_layout, container, false);
		
		//Set the title of the TextView
		TextView textView = (TextView) view.findViewById(R.id.header);
	    textView.setText(miscObject.name);
		//Set the HTML content of the MiscObject in a TextView
		textView = (TextView) view.findViewById(R.id.misc_content_text);
		// A null content hides the text view instead of rendering it. An empty string still leaves
		// the view visible but blank.
		if (miscObject.content != null) {
			textView.setText(Html.fromHtml(miscObject.content));
		}
		else {
			textView.setVisibility(View.GONE);
		}
		
		return view;
	}
}
