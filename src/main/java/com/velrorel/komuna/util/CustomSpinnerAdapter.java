/*
 * Adapts FilterObject items for a spinner. The closed spinner shows only the selected item's title
 * in a header layout. Each dropdown row is built by getCustomView and shows the title plus, when
 * categoryId is not zero, an icon whose resource id comes from the data organizer. Every row is
 * inflated anew, and convertView is ignored.
 */
package com.velrorel.komuna.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.data.FilterObject;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;

public class CustomSpinnerAdapter extends ArrayAdapter<FilterObject> {

	private LayoutInflater inflater;

	public CustomSpinnerAdapter(Context context, int textViewResourceId, ArrayList<FilterObject> objects) {
		super(context, textViewResourceId, objects);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Dropdown rows use the icon-bearing layout, unlike getView.
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.spinner_head_item_layout, parent, false);
		
		TextView tv = (TextView) v.findViewById(R.id.spinner_head_item_text);
		tv.setText(getItem(position).title);
		
		return v;
	}

	public View getCustomView(int position, View convertView, ViewGroup parent) {
		View row = inflater.inflate(R.layout.spinner_item_layout, parent, false);
		
		TextView label = (TextView)row.findViewById(R.id.spinner_item_text);
		label.setText(getItem(position).title);

		// categoryId 0 leaves the image view as the layout defines it; any other id is resolved to
		// a drawable resource id through the data organizer.
		if (!(getItem(position).categoryId == 0)) {
			ImageView icon = (ImageView)row.findViewById(R.id.spinner_item_image);
			icon.setImageResource(MainActivity.getDataOrganizer().getDrawableResourceId(getItem(position).categoryId));
		}
		
		return row;
	}
	
	
	
	
}
