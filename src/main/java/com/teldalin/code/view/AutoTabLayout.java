/*
 * A TabLayout whose tab views can be re-laid out after they exist: setIndicator gives every tab
 * equal width and fixed side margins.
 */
package com.teldalin.code.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * TabLayout，可设置每个 tab 左右的间距，使指示线变短
 */
public class AutoTabLayout extends TabLayout {

    public AutoTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置每个 tab 的左右外边距，在 setupWithViewPager 之后调用
     *
     * @param leftDip  左边距（dp）
     * @param rightDip 右边距（dp）
     */
    public void setIndicator(int leftDip, int rightDip) {
        // Margins convert to pixels, e.g. 20 dp at density 2.0 gives 40 px. If no tabs exist yet,
        // the strip has no children and the loop does nothing.
        float density = getResources().getDisplayMetrics().density;
        // TabLayout 的第一个子 View 是放各个 tab 的 LinearLayout
        LinearLayout tabStrip = (LinearLayout) getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            tab.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the strip equally. The margins then narrow each tab
            // view inside its share, which shortens the indicator drawn under it.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = (int) (leftDip * density);
            params.rightMargin = (int) (rightDip * density);
            tab.setLayoutParams(params);
            tab.invalidate();
        }
    }
}
