/*
 * Stand-in for the AMap location SDK (location device and geocoding server): fixes come from
 * Android's LocationManager (satellite and network providers), the city and address of each fix
 * from Android's Geocoder. Fixes are delivered on the main thread.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.util.List;

/**
 * 定位客户端
 */
public class AMapLocationClient {

    private static final String TAG = "AMapLocationClient";

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;

    /**
     * The providers' listener of the running startLocation, null when none runs.
     */
    private LocationListener mUpdates;

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    /**
     * Fixes go to the listener set last.
     */
    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    /**
     * The newest last known fix of the providers is delivered right after this call returns; a
     * single fix ends there (with none, the first new fix comes), otherwise every new fix follows
     * at the option's interval.
     * A new call replaces the updates of the previous one. Without the location permission no
     * fix comes.
     */
    public void startLocation() {
        final LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (mUpdates != null) {
            manager.removeUpdates(mUpdates);
            mUpdates = null;
        }
        final boolean once = mOption.isOnceLocation();
        List<String> available = manager.getAllProviders();
        try {
            Location last = null;
            for (String provider : PROVIDERS) {
                Location fix = available.contains(provider) ? manager.getLastKnownLocation(provider) : null;
                if (fix != null && (last == null || fix.getTime() > last.getTime())) {
                    last = fix;
                }
            }
            if (last != null) {
                final Location fix = last;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(fix);
                    }
                });
                if (once) {
                    return;
                }
            }
            mUpdates = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (once) {
                        manager.removeUpdates(this);
                        if (mUpdates != this) {
                            return;
                        }
                        mUpdates = null;
                    }
                    deliver(location);
                }
            };
            for (String provider : PROVIDERS) {
                if (available.contains(provider)) {
                    manager.requestLocationUpdates(provider, mOption.getInterval(), 0, mUpdates, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            Log.w(TAG, "no location permission", e);
        }
    }

    /**
     * Ends the updates of the running startLocation.
     */
    public void stopLocation() {
        if (mUpdates != null) {
            ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mUpdates);
            mUpdates = null;
        }
    }

    /**
     * Looks up the fix's city and address and hands it to the listener.
     */
    private void deliver(Location fix) {
        String city = "";
        String address = "";
        try {
            List<Address> found = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                city = valueOrEmpty(found.get(0).getLocality());
                address = valueOrEmpty(found.get(0).getAddressLine(0));
            }
        } catch (IOException e) {
            Log.w(TAG, "geocoder failed", e);
        }
        if (mListener != null) {
            mListener.onLocationChanged(new AMapLocation(fix, city, address));
        }
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
