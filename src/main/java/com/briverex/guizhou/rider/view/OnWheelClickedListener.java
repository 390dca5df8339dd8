package com.briverex.guizhou.rider.view;

/**
 * Wheel clicked listener interface.
 * <p>The onItemClicked() method is called whenever a wheel item is clicked.
 */
public interface OnWheelClickedListener {
	
    /**
     * Callback method
     * 在滚轮项目上点击后调用
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
