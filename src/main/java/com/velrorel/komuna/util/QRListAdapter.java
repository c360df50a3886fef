/*
 * Shows each QRDataObject as one text row containing its toString. A recycled row is reused
 * through a ViewHolder kept in its tag, and every position reports itself enabled.
 */
package com.velrorel.komuna.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.velrorel.komuna.data.QRDataObject;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;
import java.util.List;

public class QRListAdapter extends ArrayAdapter<QRDataObject> {
	/**
	 * The same list object backs the superclass, so the adapter's add and clear change it.
	 */
	private final List<QRDataObject> content;
	private LayoutInflater inflater;

	public QRListAdapter(Context context, ArrayList<QRDataObject> content) {
	    super(context, R.layout.ucm_list_item_layout, content);
	    this.content = content;
	    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	 }

	private static class ViewHolder {
	     public TextView text;
	}

	@Override
	 public boolean isEnabled(final int position) {
	     // Every row can be selected and clicked, whatever its position.
	     return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

    	View rowView = convertView;

        ViewHolder viewHolder = null;

        // A new row caches its TextView in a tag so that recycled rows skip the lookup.
        if(rowView == null) {
			rowView = inflater.inflate(R.layout.qr_item_layout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) rowView.findViewById(R.id.qr_list_item_text);


			rowView.setTag(viewHolder);
        }else {
        	viewHolder = (ViewHolder) rowView.getTag();

        }
        // Reads from the shared list, so position must be below its current size.
        QRDataObject displayObj = content.get(position);

         viewHolder.text.setText(displayObj.toString());

         return rowView;

    }


}
