/*
 * Requests one coarse position fix, delivered on the main looper. When it arrives, it stops
 * listening, stores latitude and longitude on the App object and looks up a city name through
 * Geocoder. It then saves the position to preferences and reports it to the optional listener.
 * start must be called first, because it keeps the application context that the geocoder and the
 * preference write use later.
 */
package com.android.laidianyi.common;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.zalletix.a15405.App;

import com.u1city.module.common.LogUtil;
import com.u1city.module.util.PreferenceUtil;

import java.util.List;

/**
 * One position fix through LocationManager. Until it arrives, App holds the last stored position;
 * the fix replaces it there and in the "CurrentLocation" preference ("latitude,longitude").
 */
public class OnceLocation implements LocationListener {

    public interface OnLocationListener {
        void onLocation(double latitude, double longitude, String city);
    }

    private OnLocationListener listener;
    private LocationManager manager;
    private Context context;

    public void setOnLocationListener(OnLocationListener listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        try {
            // requestSingleUpdate delivers at most one onLocationChanged. If a RuntimeException is
            // caught here, no callback ever comes.
            manager.requestSingleUpdate(criteria, this, Looper.getMainLooper());
        } catch (RuntimeException e) {
            // no permission or no provider: the stored position stays
            LogUtil.debug("OnceLocation", "" + e);
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
            manager = null;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Removing the listener first also clears manager, so a later stop call does nothing.
        stop();
        App app = App.getContext();
        app.customerLat = location.getLatitude();
        app.customerLng = location.getLongitude();
        try {
            List<Address> found = new Geocoder(context).getFromLocation(app.customerLat, app.customerLng, 1);
            // The city is replaced only when the first address has a locality, so a failed or
            // empty lookup keeps the previous city.
            if (found != null && !found.isEmpty() && found.get(0).getLocality() != null) {
                app.customerCity = found.get(0).getLocality();
            }
        } catch (Exception e) {
            LogUtil.debug("OnceLocation", "" + e);
        }
        // This is written even when the geocoder fails: latitude 30.5 and longitude 114.3 are
        // stored as "30.5,114.3".
        PreferenceUtil.putValue(context, "CurrentLocation", app.customerLat + "," + app.customerLng);
        if (listener != null) {
            listener.onLocation(app.customerLat, app.customerLng, app.customerCity);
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
}
