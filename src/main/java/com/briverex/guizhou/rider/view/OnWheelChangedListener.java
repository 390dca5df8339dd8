package com.briverex.guizhou.rider.view;

/**
 * Wheel changed listener interface.
 */
public interface OnWheelChangedListener {

    /**
     * 滚轮值已更改
     *
     * @param wheel     the wheel view whose state has changed
     * @param oldValue  the old value of current item
     * @param newValue  the updated value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
