/*
 * Stand-in for the JPush SDK (push server, not reachable here): it keeps what the app gives it
 * (debug mode, the initialised context, the alias and tags) and reports success to the callback.
 * No message ever arrives.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

/**
 * 极光推送入口
 */
public class JPushInterface {

    private static final String TAG = "JPushInterface";

    private static boolean sDebugMode;
    private static Context sContext;
    private static String sAlias;
    private static Set<String> sTags;

    private JPushInterface() {
    }

    /**
     * In debug mode every call is logged.
     */
    public static void setDebugMode(boolean debugMode) {
        sDebugMode = debugMode;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        if (sDebugMode) {
            Log.d(TAG, "init " + sContext.getPackageName());
        }
    }

    /**
     * Keeps the alias and tags (null tags stay null) and tells the callback, if any, code 0.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        sAlias = alias;
        sTags = tags;
        if (sDebugMode) {
            Log.d(TAG, "alias " + alias + ", tags " + tags);
        }
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }

    /**
     * The alias last set, null before any.
     */
    public static String getAlias() {
        return sAlias;
    }

    /**
     * The tags last set.
     */
    public static Set<String> getTags() {
        return sTags;
    }
}
