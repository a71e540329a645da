/*
 * Stores a one-shot location fix in the user session as "latitude,longitude" text, for example
 * "31.23,121.47". If the fix fails, it falls back to the helper's last known location.
 */
package com.dorvimex.zz.main;

import android.location.Location;

import com.dorvimex.zz.location.LocationHelper;

class LocationUpdateListener implements LocationHelper.LocationCallback {

    final MainActivity activity;

    final LocationHelper locationHelper;

    LocationUpdateListener(MainActivity activity, LocationHelper locationHelper) {
        this.activity = activity;
        this.locationHelper = locationHelper;
    }

    @Override
    public void onLocationReceived(Location location) {
        MainApp.getInstance().getUserSession().setLocation(location.getLatitude() + "," + location.getLongitude());
        // The helper is released after either outcome, so each helper serves a single request.
        this.locationHelper.release();
    }

    @Override
    public void onLocationFailed() {
        Location loc = this.locationHelper.getLastLocation();
        // With no last known location, the session keeps whatever value it held before.
        if (null != loc) {
            MainApp.getInstance().getUserSession().setLocation(loc.getLatitude() + "," + loc.getLongitude());
        }
        this.locationHelper.release();
    }

}
