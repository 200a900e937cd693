/*
 * Holds the application context in a process-wide singleton and reads the passive provider's last
 * known location on each getter call. A missing fix and a SecurityException both give 0, which
 * cannot be told apart from a real coordinate of 0. init must run before either getter, because
 * the context is null until then.
 */
package com.elravo.sdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Gives the last location Android knows, or 0 when it knows none or may not tell.
 */
public class LocationProvider {
    private static final LocationProvider INSTANCE = new LocationProvider();
    private Context context;

    public static LocationProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // The application context is kept rather than the one passed in, and each init replaces
        // the previous one.
        this.context = context.getApplicationContext();
    }

    /**
     * Each getter queries the location again, so latitude and longitude can come from different
     * fixes.
     */
    public double getLatitude() {
        Location location = getLastLocation();
        return location == null ? 0D : location.getLatitude();
    }

    public double getLongitude() {
        Location location = getLastLocation();
        return location == null ? 0D : location.getLongitude();
    }

    private Location getLastLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            return manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }
}
