// Stands in for Baidu's LocationClient (there is no Baidu location service here): start() reports
// the device's last known GPS or network location, with its address from the Geocoder when asked;
// without one it reports a TypeCriteriaException fix.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Reports a single fix whatever the option's scan span; Baidu's client keeps reporting at that
     * span once it is set to 1000 ms or more.
     */
    public void start() {
        started = true;
        handler.post(() -> {
            if (!started) return;
            BDLocation fix = locate();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        BDLocation fix = new BDLocation();
        fix.setLocType(BDLocation.TypeCriteriaException);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return fix;
        try {
            Location gps = option.isOpenGps() ? manager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
            Location best = gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (best == null) return fix;
            fix.setLocType(best == gps ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
            // The platform's WGS84 coordinates are passed on as they are, and the option's
            // coordinate type is never applied; Baidu's client converts to that type.
            fix.setLatitude(best.getLatitude());
            fix.setLongitude(best.getLongitude());
            if (option.isNeedAddress() && Geocoder.isPresent()) {
                List<android.location.Address> found =
                        new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    fix.setAddress(new Address(a.getCountryName(), a.getAdminArea(), a.getLocality(),
                            a.getSubLocality(), a.getThoroughfare(), a.getAddressLine(0)));
                }
            }
        } catch (SecurityException | java.io.IOException e) {
            // No location permission or no geocoder: the fix says so by its type or lacks an address.
        }
        return fix;
    }
}
