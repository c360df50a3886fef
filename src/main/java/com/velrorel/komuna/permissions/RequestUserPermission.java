/*
 * Checks camera and location permissions for one activity and asks the user for any that are
 * missing. The verify methods return false as soon as a request starts, while
 * checkLocationPermissions only reads the current state.
 */
package com.velrorel.komuna.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class RequestUserPermission {

    private Activity activity;
    private static String[] CAMERA = {Manifest.permission.CAMERA};
    private static String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Request codes passed to requestPermissions, so the activity's result callback can tell the
     * camera request from the location request.
     */
    public static final int REQUEST_CAMERA = 1;
    public static final int REQUEST_LOCATION = 2;

    public RequestUserPermission(Activity activity) {
        this.activity = activity;
    }

    public boolean verifyCameraPermissionsActivity() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    CAMERA,
                    REQUEST_CAMERA
            );

            // False means a request is now pending, not that the user refused it.
            return false;
        }

        return true;
    }

    public boolean verifyLocationPermissionsActivity() {
        int coarsePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);

        // Coarse or fine access alone is enough, so the user is asked for both only when neither
        // is granted.
        if (coarsePermission != PackageManager.PERMISSION_GRANTED &&
                finePermission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    LOCATION,
                    REQUEST_LOCATION
            );

            return false;
        }

        return true;
    }

    /**
     * Never prompts and reads the state for the given context, not the stored activity; returns
     * true if either location permission is granted.
     */
    public boolean checkLocationPermissions(Context context) {
        int coarsePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);
        int finePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);

        return (coarsePermission == PackageManager.PERMISSION_GRANTED || finePermission == PackageManager.PERMISSION_GRANTED);
    }
}
