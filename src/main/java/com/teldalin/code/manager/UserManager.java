/*
 * Keeps user id, location and city in the private "user_info" preferences file. It holds no state
 * of its own: each call opens the file from the given context, so any of the app's contexts reads
 * the same values. Coordinates read "0" when empty or absent, while the user id and city read "".
 * logout wipes every key in the file.
 */
package com.teldalin.code.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 用户信息管理：保存在 SharedPreferences 中
 */
public class UserManager {
    private static final String PREFERENCES_NAME = "user_info";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_LONGITUDE = "longitude";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_CITY_NAME = "city_name";
    /**
     * 没有保存定位（从未保存过或已清空为 ""）时的经纬度
     */
    private static final String NO_LOCATION = "0";

    /**
     * volatile is needed for double-checked locking, so other threads never see a partly
     * constructed instance.
     */
    private static volatile UserManager sInstance;

    public static UserManager getInstance() {
        if (sInstance == null) {
            synchronized (UserManager.class) {
                if (sInstance == null) {
                    sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    private UserManager() {
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private void save(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after a save already sees the new value.
        getPreferences(context).edit().putString(key, value).apply();
    }

    private String getCoordinate(Context context, String key) {
        String value = getPreferences(context).getString(key, "");
        // For example, saveLongitude(ctx, "") makes getLongitude return "0", while a stored
        // "106.63" is returned unchanged. A null save removes the key, which also reads back as
        // "0".
        return value.isEmpty() ? NO_LOCATION : value;
    }

    /**
     * @return 骑手id，未登录时为 ""
     */
    public String getUserId(Context context) {
        return getPreferences(context).getString(KEY_USER_ID, "");
    }

    public void saveUserId(Context context, String userId) {
        save(context, KEY_USER_ID, userId);
    }

    /**
     * @return 经度，从未保存过或已清空（""）时为 "0"
     */
    public String getLongitude(Context context) {
        return getCoordinate(context, KEY_LONGITUDE);
    }

    public void saveLongitude(Context context, String longitude) {
        save(context, KEY_LONGITUDE, longitude);
    }

    /**
     * @return 纬度，从未保存过或已清空（""）时为 "0"
     */
    public String getLatitude(Context context) {
        return getCoordinate(context, KEY_LATITUDE);
    }

    public void saveLatitude(Context context, String latitude) {
        save(context, KEY_LATITUDE, latitude);
    }

    /**
     * @return 当前城市，从未保存过时为 ""
     */
    public String getCityName(Context context) {
        return getPreferences(context).getString(KEY_CITY_NAME, "");
    }

    public void saveCityName(Context context, String cityName) {
        save(context, KEY_CITY_NAME, cityName);
    }

    /**
     * 退出登录：清空保存的用户信息
     */
    public void logout(Context context) {
        // Clears every key in this file, not only the id, so afterwards the coordinates read "0"
        // and the city reads "".
        getPreferences(context).edit().clear().apply();
    }

    /**
     * @return 新的随机 token，每次调用都不同
     */
    public static String getUUid() {
        // The value is not stored; each call returns a fresh random UUID.
        return UUID.randomUUID().toString();
    }
}
