package com.velrorel.komuna.fragments;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrorel.komuna.MainActivity;
import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.data.Category;
import com.velrorel.komuna.data.UCMObject;
import com.velrorel.komuna.util.FilterDialog;
import com.velrorel.komuna.util.FloatingActionButton;

import de.komuna.witzelbrunn.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment which displays a google map
 * including some UCM data and places
 * 
 */
public class MapOverviewFragment extends BaseFragment implements
		OnMapReadyCallback {

	private UCMObject ucmObject = null;
    private GoogleMap googleMap; // Null until the map is ready
    private View view = null;
    private int lastMarker = -1;
    //ArrayList with all places currently shown on the map
    private ArrayList<UCMObject> objectList = new ArrayList<UCMObject>();
    //Boolean keeping record if all places are selected to show or only user defined ones
    public static boolean all = true;
 
	/**
	 * The fragment's constructor
	 */
	public MapOverviewFragment() {
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		//Inflate the view
        view = inflater.inflate(R.layout.map_overview_layout, container, false);
        // The view brings a new map fragment, so the map of an earlier view is asked for no more
        googleMap = null;
        
        //Floating action button which triggers dialog for place selection
        FloatingActionButton button = (FloatingActionButton)view.findViewById(R.id.fabbutton);
        //Adds OnClickListener to the floating action button
        button.setOnClickListener(new View.OnClickListener() {
        	@Override
        	public void onClick(View v) {
    	    	//Creates the filter Dialog for place selection
    	    	FilterDialog dialog = new FilterDialog();
    	    	dialog.show(getFragmentManager(), null);   	
        	}
        });
        
        //Create bitmap
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.button_filter);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float newWidth = dpToPx(60);
        float newHeight = dpToPx(60);

        // calculate the scale/height
        float scaleWidth = newWidth / width;
        // Taking the smaller ratio keeps the aspect ratio and fits the bitmap inside a 60 dp
        // square. For example, a 200x100 px image at density 2 gives a 120 px target, ratios 0.6
        // and 1.2, scale 0.6, and a 120x60 px result.
        float scaleHeight = newHeight / height;
        float scale = scaleWidth;
        if (scaleWidth > scaleHeight) {
        	scale = scaleHeight;
        }

        // createa matrix for the manipulation
        Matrix matrix = new Matrix();

        // resize the bit map
        matrix.postScale(scale, scale);

        // recreate the new Bitmap
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        //Add filter bitmap to floating action button
        // Suppressed because the BitmapDrawable constructor without Resources is deprecated.
        @SuppressWarnings("deprecation")
		BitmapDrawable drawable = new BitmapDrawable(resizedBitmap);
        button.setDrawable(drawable);
        
        return view;
    }
	//Calculates px from dp
	private int dpToPx(int dp) {
		// Density is read through the static FragmentPanel.context, so it must be set before
		// onCreateView runs.
		float density = FragmentPanel.context.getResources().getDisplayMetrics().density;
		// Rounds to the nearest pixel: 60 dp is 90 px at density 1.5, and 157.5, rounded to 158,
		// at density 2.625.
		return Math.round(dp * density);
	}
    //Initializes the map
    private void initializeMap() {
    	
        // Requests the map only while none has been delivered yet. Below API 21 the activity's
        // fragment manager holds the map fragment, and from API 21 on the child manager does;
        // onPause uses the same pairing.
        if (googleMap == null) {
        	//Check if installed android os version is less than 5.0
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        		MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
				mapFragment.getMapAsync(this);
        	}
        	//Android SDK >= 5.0
        	else {
        		MapFragment mapFragment = (MapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        		mapFragment.getMapAsync(this);
            }
        }
    }
    
    
    /**
     * Rebuilds every marker from scratch. Markers are shown for each category with showOnMap set,
     * or for all categories while the static flag all is true. googleMap must already be set, so
     * this may only run after onMapReady.
     */
    public void addPins() {
    	googleMap.clear();
    	// The list is replaced rather than appended to, so getUcmObject finds only objects whose
    	// markers are currently on the map.
    	objectList = new ArrayList<UCMObject>();
    	//Gets all different place categories
    	List< Category> categoryList = MainActivity.getDataOrganizer().rootUCMList; 
    	//Loops through the categories
        for(int i=0;i<categoryList.size();i++) {
        	//Checks if this category has been chosen by user or if all are selected
        	if (categoryList.get(i).showOnMap || all) {
        		//Loops through all objects of one category
        		for(UCMObject item: categoryList.get(i).getAllUCMObjects()) {
        			// Null entries get neither a marker nor an entry in objectList.
        			if (item == null) {
        				continue;
        			}
        			//Adds the object to the list of currently shown places
        			objectList.add(item);
        			//Sets the position and the title of the Marker
        			MarkerOptions options = new MarkerOptions()
        				.position(new LatLng(Double.parseDouble(item.latitude), Double.parseDouble(item.longitude)))
        				.title(item.title + " >");
           
        			//Determine marker image
        			switch (i) {
        				// The icon depends on the category's index in rootUCMList, not on the
        				// category itself, so reordering rootUCMList changes the pins. Index 0 uses
        				// pin_1, and indexes from 19 on take pin_20 through default.
        				case 0: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_1));
        					break;
        				case 1: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_2));
        					break;
        				case 2: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_3));
    						break;
        				case 3: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_4));
        					break;
        				case 4: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_5));
							break;
		      			case 5: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_6));
							break;
		      			case 6: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_7));
							break;
		      			case 7: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_8));
							break;
		      			case 8: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_9));
							break;
		      			case 9: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_10));
							break;
		      			case 10: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_11));
							break;
		      			case 11: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_12));
						 	break;
		      			case 12: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_13));
						 	break;
		      			case 13: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_14));
						 	break;
		      			case 14: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_15));
						 	break;
		      			case 15: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_16));
						 	break;
		      			case 16: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_17));
						 	break;
		      			case 17: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_18));
							break;
		      			case 18: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_19));
							break;
		      			default: options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_20));
		      				break;
        			}
        			//Adds marker to the map
        			googleMap.addMarker(options);
        		}
        	}
        }
    }
	//Gets the place by is title
    private UCMObject getUcmObject(String title) {
    	// The title passed in has the " >" suffix already removed. The first object with an equal
    	// title wins, so places sharing a title resolve to the same object. Returns null when
    	// nothing matches.
    	for (int i = 0; i < objectList.size(); i++) {
			if (title.equals(objectList.get(i).title)) {
				return objectList.get(i);
			}
		}
		return null;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        //Initially initalizes the map
        initializeMap();
    }
    
    @Override
	public void onPause() {
		super.onPause();
		// A pause that the screen resumes from keeps the map; only a screen that is left drops it
		if (!isRemoving()) {
			return;
		}
		
		//Removes Map Fragment
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			// Removes the map fragment through the manager that matches the API level used in
			// initializeMap.
			Fragment mapFragment = getFragmentManager().findFragmentById(R.id.map);
			FragmentTransaction transaction = getActivity().getFragmentManager().beginTransaction();
			transaction.remove(mapFragment);
			transaction.commit();
		}
		//Android SDK >= 5.0
		else {
			Fragment mapFragment = getChildFragmentManager().findFragmentById(R.id.map);
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			transaction.remove(mapFragment);
			transaction.commit();
		}
	}
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
    
    /**
     * Pins are added only here, because addPins needs a non-null googleMap. The info-window
     * listener is registered once per delivered map.
     */
    @Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
	    if (this.googleMap == null) {
	        //Creation fails
	        Toast.makeText(FragmentPanel.context, "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
	    }
	    //Creation successful
	    else {
	    	//Zoom on Witzelbrunn
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.563872,12.103003), 12.0f));
            //Add Markers
            addPins();
           
            //Set OnClickListener for clicks on infowindows
    		googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                // Every marker from addPins has a title ending in " >", so dropping the last two
                // characters restores item.title. For example, "Town hall >" becomes "Town hall".
                @Override
                public void onInfoWindowClick(Marker marker) {
                	//Get the corresponding UCMObject, the title without the trailing " >"
                	UCMObject ucmObject = getUcmObject(marker.getTitle().substring(0, marker.getTitle().length() - 2));
                	//Create fragment
        			Fragment fragment = new UCMDetailFragment();
        			//Start new fragment with corresponding parameters
        			Bundle args = new Bundle();
        			// If no listed object matched the title, null is stored under "base".
        			args.putParcelable("base", ucmObject);
        			// The whole back stack is popped before the replace, so the new fragment
        			// replaces the map with no back-stack entry in between.
        			fragment.setArguments(args);
        			//Adds fragment to the stack
        			FragmentPanel.fragmentList.add(fragment);
        			//Creates a fragment transaction
        			FragmentManager fragmentManager = getFragmentManager();
        			//Pops every fragment which is not needed
        			fragmentManager.popBackStack(null , FragmentManager.POP_BACK_STACK_INCLUSIVE);
        			//Initialize fragment transaction
        			fragmentManager.beginTransaction()
                  		.replace(R.id.frame_container, fragment)
                  		.commit();
    			}
            });
	    }
	}
}
