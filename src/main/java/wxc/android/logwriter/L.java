/*
 * Static logging facade. A logger built with Builder is installed with set, and e writes
 * error-level messages to logcat only when that logger had addLogCat called. Before set is called,
 * or after set(null), every call is dropped.
 */
package wxc.android.logwriter;

import android.util.Log;

/**
 * 日志：L.set(new L.Builder().addLogCat().create()) 之后，L.e 写到 logcat
 */
public final class L {
    private static final String DEFAULT_TAG = "L";

    private static L sLogger;

    private final boolean mLogCat;

    private L(boolean logCat) {
        mLogCat = logCat;
    }

    /**
     * 设置全局使用的日志
     */
    public static void set(L logger) {
        sLogger = logger;
    }

    public static void e(String msg) {
        e(DEFAULT_TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sLogger != null && sLogger.mLogCat) {
            Log.e(tag, msg);
        }
    }

    public static class Builder {
        private boolean mLogCat;

        /**
         * 输出到 logcat
         */
        public Builder addLogCat() {
            mLogCat = true;
            return this;
        }

        public L create() {
            return new L(mLogCat);
        }
    }
}
