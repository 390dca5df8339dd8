/*
 * Stand-in for AutoLayout (not served by any registry here): its configuration singleton. The
 * project only chooses the device-size mode at start and uses none of the library's auto-scaled
 * views, so this keeps that choice and nothing more.
 */
package com.zhy.autolayout.config;

/**
 * 屏幕适配配置
 */
public class AutoLayoutConifg {

    private static final AutoLayoutConifg sInstance = new AutoLayoutConifg();

    /**
     * Whether sizes are taken from the whole device screen.
     */
    private boolean mUseDeviceSize;

    private AutoLayoutConifg() {
    }

    public static AutoLayoutConifg getInstance() {
        return sInstance;
    }

    /**
     * Sizes are taken from the whole device screen.
     */
    public void useDeviceSize() {
        mUseDeviceSize = true;
    }
}
