/*
 * Stand-in for the AMap search SDK (address tips server): tips for a keyword come from Android's
 * Geocoder on a background thread, kept to the query's city when it is city-limited, and are
 * delivered on the main thread.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 输入提示搜索
 */
public class Inputtips {

    /**
     * Result code of a search that was answered (the list may be empty).
     */
    public static final int CODE_SUCCESS = 1000;

    /**
     * Result code of a search the geocoder could not answer; the list is empty.
     */
    public static final int CODE_FAILED = 1900;

    private static final int MAX_RESULTS = 10;

    /**
     * 输入提示回调
     */
    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final Context mContext;
    private final InputtipsQuery mQuery;
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mContext = context.getApplicationContext();
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    /**
     * Searches on a background thread; the listener gets the tips on the main thread.
     */
    public void requestInputtipsAsyn() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final InputtipsListener listener = mListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Geocoder geocoder = new Geocoder(mContext);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // From Android 13 the geocoder answers through a listener.
                    geocoder.getFromLocationName(mQuery.getKeyword(), MAX_RESULTS, new Geocoder.GeocodeListener() {
                        @Override
                        public void onGeocode(List<Address> addresses) {
                            post(mainHandler, listener, toTips(addresses), CODE_SUCCESS);
                        }

                        @Override
                        public void onError(String errorMessage) {
                            post(mainHandler, listener, new ArrayList<Tip>(), CODE_FAILED);
                        }
                    });
                } else {
                    try {
                        post(mainHandler, listener, toTips(geocoder.getFromLocationName(mQuery.getKeyword(), MAX_RESULTS)), CODE_SUCCESS);
                    } catch (IOException e) {
                        post(mainHandler, listener, new ArrayList<Tip>(), CODE_FAILED);
                    }
                }
            }
        }, "Inputtips").start();
    }

    /**
     * One tip per address (feature name, district, first address line), only those whose locality
     * is the query's city when the query is city-limited.
     */
    private List<Tip> toTips(List<Address> addresses) {
        List<Tip> tips = new ArrayList<>();
        if (addresses == null) {
            return tips;
        }
        for (Address address : addresses) {
            if (mQuery.getCityLimit() && !TextUtils.equals(mQuery.getCity(), address.getLocality())) {
                continue;
            }
            tips.add(new Tip(valueOrEmpty(address.getFeatureName()), valueOrEmpty(address.getSubLocality()),
                    valueOrEmpty(address.getAddressLine(0))));
        }
        return tips;
    }

    private static void post(Handler mainHandler, final InputtipsListener listener, final List<Tip> tips, final int code) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, code);
            }
        });
    }

    private static String valueOrEmpty(String value) {
        return value == null ? "" : value;
    }
}
