/*
 * Feeds an ExpandableListView, with groups taken from a list of ExpLVParent and each group's
 * children looked up in a map keyed by that group's title. Both view methods inflate a fresh row
 * on every call and never reuse convertView. Group positions 0 to 4 each map to one color
 * resource, which tints the stripe of the group and of its children. The group whose position
 * equals chosenParent also gets its title in that color. Exceptions thrown while a row is being
 * built are caught and dropped, so a partly filled view can be returned.
 */
package com.velrorel.komuna.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.komuna.witzelbrunn.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandAdapter extends BaseExpandableListAdapter {
	private Activity mContext;
	private LayoutInflater inflater = null; //for creating views
	private List<ExpLVParent> parentRecord;
	/**
	 * Keys must equal the ExpLVParent titles exactly; a group whose title is absent gets 0
	 * children from getChildrenCount.
	 */
	private HashMap<String, List<String>> childRecord;
	/**
	 * Position of the group whose title gets its accent color; if it is above 4, no case matches
	 * and the title keeps the layout's own color.
	 */
	private int chosenParent;
	/**
	 * Starts at -1 and takes the position (0 to 4) of the last group drawn expanded; nothing here
	 * sets it back when a group collapses.
	 */
	private int currentExpanded = -1;
	
	public CustomExpandAdapter(Activity context, List<ExpLVParent> parentList, HashMap<String, List<String>> childMap, int chosenParent) {
		this.parentRecord = parentList;
		this.childRecord = childMap;        
		this.chosenParent = chosenParent;
		mContext = context;
		// Obtained once from the activity and shared by getGroupView and getChildView.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public String getChild(int parentPos, int childPos) {
		// Two lookups: group title to child list, then index into that list; a missing title makes
		// the map return null and this call throw.
		return this.childRecord.get(this.getGroup(parentPos).getTitle()).get(childPos);
	}

	@Override
	public View getChildView(final int parentPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) 
	{
		// Fetched outside the try, so a failed lookup reaches the caller instead of being
		// swallowed.
		final 	String		childText = getChild(parentPos, childPos);
		try {
			ViewHolder holder = new ViewHolder();
			// The last child of a group uses the divider layout, which marks the end of that
			// group's block.
			convertView = isLastChild ? inflater.inflate(R.layout.expandable_list_child_divider, null) : inflater.inflate(R.layout.expandable_list_child, null);
			holder.stripe = (LinearLayout) convertView.findViewById(R.id.stripe);
			// Same position-to-color mapping as the group stripe, so children match their parent;
			// positions above 4 keep the layout's stripe color.
			switch(parentPos){
			case 0 :
				holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.aktuelles));
				break;
			case 1 :
				holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.info));
				break;
			case 2 :
				holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.service));
				break;
			case 3 :
				holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.dienste));
				break;
			case 4 :
				holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.mehr));
				break;
				
			}
			holder.childTitle = (TextView) convertView.findViewById(R.id.childTitle);
			holder.childTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			convertView.setTag(holder);
			holder.childTitle.setText(childText);
		}catch (Exception e){
		}
		// If inflation failed, this is still the caller's convertView, which may be null.
		return convertView;
	}

	@Override
	public View getGroupView(final int parentPos, boolean isExpanded, View convertView, ViewGroup parent) 
	{
		ExpLVParent p = this.parentRecord.get(parentPos);
		ViewHolder holder;
		View v;
		try {
			holder = new ViewHolder();
			// Expanded groups use the plain parent layout and collapsed ones the divider layout;
			// cases 0 to 4 also record the expanded position, and the default case does not.
			switch(parentPos){
				case 0:
					if(isExpanded){
						currentExpanded = 0;
					}
					v = isExpanded ? inflater.inflate(R.layout.expandable_list_parent, null) : inflater.inflate(R.layout.expandable_list_parent_divider, null);
					break;
				case 1:
					if(isExpanded){
						currentExpanded = 1;
					}
					v = isExpanded ? inflater.inflate(R.layout.expandable_list_parent, null) : inflater.inflate(R.layout.expandable_list_parent_divider, null);
					break;
				case 2:
					if(isExpanded){
						currentExpanded = 2;
					}
					v = isExpanded ? inflater.inflate(R.layout.expandable_list_parent, null) : inflater.inflate(R.layout.expandable_list_parent_divider, null);
					break;
				case 3:
					if(isExpanded){
						currentExpanded = 3;
					}
					v = isExpanded ? inflater.inflate(R.layout.expandable_list_parent, null) : inflater.inflate(R.layout.expandable_list_parent_divider, null);
					break;
				case 4:
					if(isExpanded){
						currentExpanded = 4;
					}
					v = isExpanded ? inflater.inflate(R.layout.expandable_list_parent, null) : inflater.inflate(R.layout.expandable_list_parent_divider, null);
					break;
				default:
					v = isExpanded ? inflater.inflate(R.layout.expandable_list_parent, null) : inflater.inflate(R.layout.expandable_list_parent_divider, null);
			}
		} catch (Exception e){
			// Holder and view are unusable here, so the incoming convertView is handed back
			// unchanged.
			return convertView;
		}
		try {
			holder.parentTitle = (TextView) v.findViewById(R.id.parentTitle);
			holder.stripe = (LinearLayout) v.findViewById(R.id.stripe);
			// Only the chosen group is tinted; every other group's title is set to black.
			if(chosenParent == parentPos){
				switch(chosenParent){
				case 0 :
					holder.parentTitle.setTextColor(mContext.getResources().getColor(R.color.aktuelles));
					break;
				case 1 :
					holder.parentTitle.setTextColor(mContext.getResources().getColor(R.color.info));
					break;
				case 2 :
					holder.parentTitle.setTextColor(mContext.getResources().getColor(R.color.service));
					break;
				case 3 :
					holder.parentTitle.setTextColor(mContext.getResources().getColor(R.color.dienste));
					break;
				case 4 :
					holder.parentTitle.setTextColor(mContext.getResources().getColor(R.color.mehr));
					break;
				}
			}else{
				holder.parentTitle.setTextColor(mContext.getResources().getColor(R.color.black));
			}
			switch(parentPos){
				case 0:
					holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.aktuelles));
					break;
				case 1:
					holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.info));
					break;
				case 2:
					holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.service));
					break;
				case 3:
					holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.dienste));
					break;
				case 4:
					holder.stripe.setBackgroundColor(mContext.getResources().getColor(R.color.mehr));
					break;
			}
			holder.parentIcon = (ImageView) v.findViewById(R.id.parentIcon);
			
			v.setTag(holder);
			
			//add data
			holder.parentTitle.setText(p.getTitle());
			holder.parentIcon.setBackgroundResource(p.getIcon());
			holder.indicatorIcon = (ImageView) v.findViewById(R.id.indicatorIcon);
			holder.indicatorIcon.setBackgroundResource(p.getIndicator()); 
			
			// Turns the indicator from 0 to 180 degrees about its center over 400 ms at constant
			// speed, and setFillAfter keeps it at 180 afterwards; it starts each time an expanded
			// group's row is built.
			RotateAnimation a = new RotateAnimation(0,180,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			a.setInterpolator(new LinearInterpolator());
			a.setFillAfter(true);
			a.setDuration(400);
			if(isExpanded)
				holder.indicatorIcon.startAnimation(a);
		} catch (Exception e){
		}
		// Returned even if the second try stopped partway, so some fields may be left as inflated.
		return v;
	}

	@Override
	public int getChildrenCount(int parentPos) {	
		try{
			// Any failure, such as a title with no map entry, reports 0 children.
			return this.childRecord.get( this.getGroup(parentPos).getTitle() ).size();
		}catch(Exception e){
			return 0;
		}
	}
	
	@Override
	public ExpLVParent getGroup(int parentPos) {
		return this.parentRecord.get(parentPos);
	}

	@Override
	public int getGroupCount() {
		return this.parentRecord.size();
	}

	@Override
	public long getChildId(int parentPos, int childPos) 
	{
		// Ids are plain positions, so the same child index in different groups shares an id.
		return childPos;
	}

	@Override
	public long getGroupId(int parentPos) 
	{
		return parentPos;
	}

	@Override
	public boolean hasStableIds() 
	{
		// False tells the list view that the position-based ids may change when the data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int parentPos, int childPos) {
		return true;
	}
	
	
	/**
	 * A new holder is made and set as the row's tag on every call; each view method fills only its
	 * own subset of these fields.
	 */
	public static class ViewHolder 
	{	
		private TextView parentTitle;
		private TextView childTitle;
		private ImageView indicatorIcon;
		private ImageView parentIcon;
		private LinearLayout stripe;
	}
}
