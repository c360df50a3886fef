/*
 * Shows each UCMBaseObject's title as one list row, with an arrow image only for entries that are
 * not UCMObject instances. A recycled row is reused through a ViewHolder kept in its tag, and its
 * visibility is set on every bind.
 */
package com.velrorel.komuna.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrorel.komuna.data.UCMBaseObject;
import com.velrorel.komuna.data.UCMObject;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;
import java.util.List;

public class UCMListAdapter extends ArrayAdapter<UCMBaseObject> {
	/**
	 * The same list object backs the superclass, so the adapter's add and clear change what
	 * getView reads.
	 */
	private final List<UCMBaseObject> content;
	private LayoutInflater inflater;

	 public UCMListAdapter(Context context,
			 ArrayList<UCMBaseObject> content) {
		 super(context, R.layout.ucm_list_item_layout, content);
		 this.content = content;
		 inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	 private static class ViewHolder {
	       public TextView text;
	       public ImageView arrow;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		ViewHolder viewHolder = null;

		// A new row caches its text and arrow views in a tag so that recycled rows skip
		// findViewById.
		if(rowView == null) {

			rowView = inflater.inflate(R.layout.ucm_list_item_layout,
					parent, false);

			viewHolder = new ViewHolder();

			viewHolder.text = (TextView) rowView.findViewById(R.id.ucm_list_item_text);
			viewHolder.arrow = (ImageView) rowView.findViewById(R.id.ucm_list_item_arrow);

			rowView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) rowView.getTag();
		}



		// Position must be below the shared list's current size.
		UCMBaseObject object = content.get(position);

		viewHolder.text.setText(object.title);

		// A recycled row shows the arrow again for any entry that is no UCMObject.
		if(object instanceof UCMObject) {
			// A UCMObject row hides the arrow.
			viewHolder.arrow.setVisibility(View.GONE);
		} else {
			viewHolder.arrow.setVisibility(View.VISIBLE);
		}

		return rowView;
	}
}
