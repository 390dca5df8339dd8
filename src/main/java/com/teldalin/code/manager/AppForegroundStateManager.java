/*
 * A singleton that counts visible activities. Each visibility call moves the count up or down and
 * recomputes the state from it, and listeners hear only about real transitions. It starts at count
 * 0 in NOT_IN_FOREGROUND. So switching from one activity to another causes no notification,
 * provided the new one's onStart comes before the old one's onStop.
 */
package com.teldalin.code.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * app 前后台状态：BaseActivity 的 onStart / onStop 通知可见的页面数，
 * 有页面可见时为 IN_FOREGROUND，否则为 NOT_IN_FOREGROUND；状态变化时通知监听者
 */
public class AppForegroundStateManager {

    public enum AppForegroundState {
        IN_FOREGROUND,
        NOT_IN_FOREGROUND
    }

    public interface OnAppForegroundStateChangeListener {
        /**
         * 前后台状态变化
         */
        void onAppForegroundStateChange(AppForegroundState newState);
    }

    private static AppForegroundStateManager sInstance;

    /**
     * Listeners are called in the order they were added. A listener added twice is called twice.
     */
    private final List<OnAppForegroundStateChangeListener> mListeners = new ArrayList<>();
    private int mVisibleActivityCount = 0;
    private AppForegroundState mAppForegroundState = AppForegroundState.NOT_IN_FOREGROUND;

    public static synchronized AppForegroundStateManager getInstance() {
        if (sInstance == null) {
            sInstance = new AppForegroundStateManager();
        }
        return sInstance;
    }

    private AppForegroundStateManager() {
    }

    public void addListener(OnAppForegroundStateChangeListener listener) {
        mListeners.add(listener);
    }

    /**
     * 页面可见（onStart）
     */
    public void onActivityVisible() {
        mVisibleActivityCount++;
        updateState();
    }

    /**
     * 页面不可见（onStop）
     */
    public void onActivityNotVisible() {
        mVisibleActivityCount--;
        updateState();
    }

    private void updateState() {
        // Trace: A starts (1, foreground, notify), B starts (2, no change), A stops (1, no
        // change), B stops (0, background, notify).
        AppForegroundState state = mVisibleActivityCount > 0 ? AppForegroundState.IN_FOREGROUND : AppForegroundState.NOT_IN_FOREGROUND;
        if (state != mAppForegroundState) {
            mAppForegroundState = state;
            for (OnAppForegroundStateChangeListener listener : mListeners) {
                listener.onAppForegroundStateChange(state);
            }
        }
    }
}
