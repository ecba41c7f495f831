package com.android.laidianyi.map;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;

/**
 * Turns a map position into the point type the route search takes.
 */
public class LatLngConverter {

    public static LatLonPoint convert(LatLng latLng) {
        return new LatLonPoint(latLng.latitude, latLng.longitude);
    }
}
