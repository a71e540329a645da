/*
 * Obtains the device location, trying the network provider first and GPS second, with a timed
 * fallback. start picks a provider and arms a daemon Timer; its LocationTimeoutTask fires at once
 * and then every 30 seconds, posting a tick to LocationTimeoutHandler. That handler counts ticks
 * against tickLimit and then either switches to GPS or reports failure. The package-private fields
 * are the state these three classes share.
 */
package com.dorvimex.zz.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;

import com.dorvimex.zz.util.NetworkUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @description A Helper Class to get the location of the device. It uses the location services of :
 *              1. The Network<br/>
 *              2. The phone GPS<br/>
 */
public class LocationHelper {
    private static final int MSG_TICK = 1;
    private static final int MODE_GPS = 2;
    private static final int MODE_NETWORK = 1;
    /**
     * Tick period. The first tick comes at 0 s, so network times out on its second tick (30 s).
     * GPS then needs four more ticks (60, 90, 120, 150 s), so failure is reported at 150 s; a
     * start that goes straight to GPS fails at 90 s.
     */
    private static final long LOCATION_TIMEOUT_MS = 30000;
    private String provider = LocationManager.NETWORK_PROVIDER;

    private LocationManager locationManager;
    private LocationUpdateListener locationListener;
    private Context context;
    LocationCallback callback;

    int tickCount = 0;
    int tickLimit = 2;
    /**
     * 0 means no provider is active; 1 and 2 must match the case values LocationTimeoutHandler
     * switches on.
     */
    int mode = 0;
    Handler handler = null;

    Timer timer = null;
    private TimerTask timerTask = null;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        timer = new Timer(true);
        timerTask = new LocationTimeoutTask(this);
        // The Handler binds to the constructing thread's Looper, so build the helper on a Looper
        // thread; ticks from the timer thread are delivered there.
        handler = new LocationTimeoutHandler(this);
    }

    public void start(LocationCallback callback) {
        this.callback = callback;
        provider = LocationManager.NETWORK_PROVIDER;
        if (NetworkUtil.isNetworkAvailable(context) && isProviderEnabled(provider)) {
            mode = MODE_NETWORK;
            tickLimit = 2;
            locationManager.requestLocationUpdates(provider, 2000, 0, getLocationListener());
        } else {
            requestGps();
        }
        // requestGps may already have cancelled and nulled the timer after an immediate failure,
        // and in that case no timeout is scheduled.
        if (timer != null) {
            timer.schedule(timerTask, 0, LOCATION_TIMEOUT_MS);
        }
    }

    final void requestGps() {
        provider = LocationManager.GPS_PROVIDER;
        // Failure is reported here only when GPS is disabled and a callback exists; the timer is
        // stopped first, so no tick follows the failure report.
        if (!isProviderEnabled(provider) && callback != null) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            mode = 0;
            callback.onLocationFailed();
        } else {
            tickLimit = 4;
            mode = MODE_GPS;
            locationManager.requestLocationUpdates(provider, 2000, 0, getLocationListener());
        }
    }

    private LocationUpdateListener getLocationListener() {
        if (locationListener == null) {
            locationListener = new LocationUpdateListener();
        }
        return locationListener;
    }

    /**
     * getLocationListener creates a listener if none exists, so removeUpdates never receives null.
     */
    public void stopUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(getLocationListener());
        }
    }

    public boolean isProviderEnabled(String provider) {
        boolean result = false;
        try {
            if (locationManager != null && null != provider) {
                result = locationManager.isProviderEnabled(provider);
            }
        } catch (SecurityException ex) {

        } catch (IllegalArgumentException exception) {

        }
        return result;
    }

    /**
     * Queries whichever provider start or requestGps chose last, and returns null when there is no
     * manager or the query throws.
     */
    public Location getLastLocation() {
        Location result = null;
        try {
            if (locationManager != null && null != provider) {
                result = locationManager.getLastKnownLocation(provider);
            }
        } catch (SecurityException ex) {

        } catch (IllegalArgumentException exception) {

        }
        return result;
    }

    public void release() {
        stopUpdates();
        if (locationManager != null) {
            locationManager = null;
        }
        if (locationListener != null) {
            locationListener = null;
        }
        if (callback != null) {
            callback = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        if (handler != null) {
            handler = null;
        }
    }

    // LocationListener to get location updates
    private final class LocationUpdateListener implements LocationListener {

        @Override
        public void onLocationChanged(Location location) {
            // The timer is cancelled but the field is kept; updates keep arriving every 2 s until
            // stopUpdates, and each non-null one reaches the callback again.
            if (timer != null) {
                timer.cancel();
            }
            if (null != location && callback != null) {
                callback.onLocationReceived(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

    };



    public interface LocationCallback {
        public void onLocationReceived(Location loc);

        public void onLocationFailed();
    }

}
