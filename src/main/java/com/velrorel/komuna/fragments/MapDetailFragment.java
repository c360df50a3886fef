package com.velrorel.komuna.fragments;

import android.app.Fragment;
import android.app.FragmentTransaction;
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
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.velrorel.komuna.activities.FragmentPanel;
import com.velrorel.komuna.data.UCMObject;

import de.komuna.witzelbrunn.R;

/**
 * Fragment which shows details of a place
 *
 */
public class MapDetailFragment extends BaseFragment implements
		OnMapReadyCallback {

	private UCMObject ucmObject = null;
    private GoogleMap googleMap; // Null until the map is ready
    private View view = null;
 
	/**
	 * The fragment's constructor
	 */
	public MapDetailFragment() {
		
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a parcelable under "ucmObject". onMapReady reads its latitude,
		// longitude and name without a null check.
		ucmObject = getArguments().getParcelable("ucmObject");
	}


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		//Inflate the view
        view = inflater.inflate(R.layout.map_detail_layout, container, false);
        
        return view;
    }
    
    /**
     * A map is requested only while googleMap is still null. The map arrives later in onMapReady,
     * so a resume after delivery requests nothing.
     */
    private void initializeMap() {
    	
    	//Checking if MAp already exists
        if (googleMap == null) {
        	//Check if installed android os version is less than 5.0
        	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
        		// Below API 21 the map fragment is looked up in the activity's fragment manager,
        		// and from API 21 on in this fragment's child manager. onPause removes it through
        		// the same pairing.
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
			// Mirrors initializeMap: the map fragment is removed through the manager that matches
			// the API level.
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
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
	    if (this.googleMap == null) {
	        //Creation fails
	        Toast.makeText(FragmentPanel.context, "Sorry! unable to create maps", Toast.LENGTH_SHORT).show();
	    }
	    //Creation successful, adding markers
	    else {
	    	// Coordinates are stored as strings. parseDouble throws on null or non-numeric text;
	    	// for example, "48.56" becomes 48.56. The camera is centred on this point at zoom 16,
	    	// and one marker carrying the name is added.
	    	double lat = Double.parseDouble(ucmObject.latitude);
            double lng = Double.parseDouble(ucmObject.longitude);
            String name = ucmObject.name;
            
            //Marker options are set
            MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lng))
			        .title(name);
            
            //Make sure map is on excact location
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 16.0f));

            //Add Marker
            googleMap.addMarker(options);
	    }
	}
	
}
