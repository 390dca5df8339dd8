/*
 * A RecyclerView decoration that reserves a strip of divider height below every item and paints it
 * grey. getItemOffsets makes the space, and onDraw fills it for each attached child.
 */
package com.teldalin.code.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 竖向列表的灰色分割线，画在每一项的下方
 */
public class GreyLinearItemDecoration extends RecyclerView.ItemDecoration {
    private static final int GREY = 0xFFE5E5E5;

    private final Paint mPaint = new Paint();
    private final int mDividerHeight;

    /**
     * Height is 1 dp cut to whole pixels: density 2.75 gives 2 px, and 0.75 gives 0, which is
     * raised to 1.
     */
    public GreyLinearItemDecoration(Context context) {
        mPaint.setColor(GREY);
        // 1dp，至少 1 像素
        mDividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the offset, including the last one.
        outRect.set(0, 0, 0, mDividerHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The divider spans the list width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starting below the bottom margin places the divider exactly in the space reserved by
            // getItemOffsets.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mDividerHeight, mPaint);
        }
    }
}
