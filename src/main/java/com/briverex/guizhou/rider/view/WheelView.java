/*
 * Draws a vertical picker by holding one child row per slot around the current item. The rows are
 * rebuilt from the adapter whenever the current item, the visible count or the adapter data
 * changes. onLayout stacks the rows around the vertical center, shifted by mScrollOffset while
 * dragging. onTouchEvent turns moves past the touch slop into scrollBy, which steps the current
 * item each time the offset passes half a row, and turns a tap into a click on the row under the
 * finger. setCurrentItem is the only path that notifies change listeners, while the data observer
 * clamps the index without notifying.
 */
package com.briverex.guizhou.rider.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮控件：显示适配器中当前项及其上下的项，当前项在中间两条线之间。
 * 上下拖动或点击某一项可改变当前项，并通知 OnWheelChangedListener、OnWheelClickedListener 和
 * OnWheelScrollListener。
 */
public class WheelView extends ViewGroup {

    /**
     * 每项高度（dp）
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter mViewAdapter;
    /**
     * An index into the adapter, kept between 0 and count - 1 when the adapter has items, and 0
     * when it is empty.
     */
    private int mCurrentItem;
    private int mVisibleItems = 5;
    /**
     * Row height in pixels, fixed at construction from ITEM_HEIGHT_DP and the screen density.
     */
    private final int mItemHeight;
    /**
     * The finger must travel farther than this before a move counts as a drag rather than a tap.
     */
    private final int mTouchSlop;
    private final Paint mLinePaint;

    /**
     * 拖动中当前项偏离中间位置的距离（像素，向下为正）
     */
    private float mScrollOffset;
    /**
     * mDownY decides whether the slop has been crossed, and mLastY gives each event's delta for
     * scrollBy.
     */
    private float mDownY;
    private float mLastY;
    /**
     * True from the first move past the slop until up or cancel. It decides whether the release
     * counts as a tap.
     */
    private boolean mScrolling;

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<>();

    /**
     * Keeps the current item inside the adapter's range when its items change, then redraws.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // For an empty adapter this yields 0 rather than -1. No change listener fires here,
            // even if the index moved.
            mCurrentItem = Math.max(0, Math.min(mCurrentItem, mViewAdapter.getItemsCount() - 1));
            buildItems();
        }

        @Override
        public void onInvalidated() {
            // Handled the same way as a change: clamp the index and rebuild the rows.
            onChanged();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // 40 dp rounded to the nearest pixel, for example 60 px at density 1.5.
        mItemHeight = (int) (ITEM_HEIGHT_DP * density + 0.5f);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLinePaint = new Paint();
        mLinePaint.setColor(Color.LTGRAY);
        // The line is one dp wide.
        mLinePaint.setStrokeWidth(density);
    }

    /**
     * Unregisters from the old adapter first, so that adapter's later changes no longer rebuild
     * this wheel. A non-null adapter is required. The direct onChanged call clamps the index and
     * builds the rows at once.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        if (mViewAdapter != null) {
            mViewAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mViewAdapter = viewAdapter;
        mViewAdapter.registerDataSetObserver(mDataObserver);
        mDataObserver.onChanged();
    }

    /**
     * Also changes the measured height, which is mItemHeight times this count.
     */
    public void setVisibleItems(int count) {
        mVisibleItems = count;
        buildItems();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Moves to index, clamped to the adapter's range, and tells the changing listeners when the
     * current item really changes.
     */
    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored, so the index stays as it is.
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return;
        }
        // Out-of-range requests are clamped: -3 becomes 0, and 40 in a 31-item list becomes 30.
        index = Math.max(0, Math.min(index, mViewAdapter.getItemsCount() - 1));
        // Setting the same index does nothing, not even a rebuild, so listeners hear only real
        // changes.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            buildItems();
            // Listeners run after the new index and rows are in place, so getCurrentItem inside
            // them returns the new value.
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    /**
     * Rebuilds the rows: the current item in the middle, mVisibleItems / 2 + 1 rows above and below
     * (one more than visible on each side for dragging); rows outside the adapter get empty items.
     * The old rows are handed back to the adapter as convert views.
     */
    private void buildItems() {
        // Old rows are collected before removeAllViews so they can be passed back as convert views
        // in the same order.
        View[] oldViews = new View[getChildCount()];
        for (int i = 0; i < oldViews.length; i++) {
            oldViews[i] = getChildAt(i);
        }
        removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        // With 5 visible items, half is 3, which gives 7 rows for indexes current - 3 to current +
        // 3. The middle child, at position 3, is the current item.
        int half = mVisibleItems / 2 + 1;
        for (int row = -half; row <= half; row++) {
            // New row i reuses old child i when there is one.
            View convertView = row + half < oldViews.length ? oldViews[row + half] : null;
            int index = mCurrentItem + row;
            if (index >= 0 && index < mViewAdapter.getItemsCount()) {
                addView(mViewAdapter.getItem(index, convertView, this));
            } else {
                addView(mViewAdapter.getEmptyItem(convertView, this));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for exactly mVisibleItems rows. The extra row on each side falls outside that
        // height and is clipped until a drag moves it in.
        int height = resolveSize(mItemHeight * mVisibleItems, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        // Every row is forced to the full width and one row height, whatever the adapter's view
        // asks for.
        int childHeightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The middle child is centred, shifted by the drag offset; the others stack above/below.
        int middle = getChildCount() / 2;
        // Example: with height 300 px, 60 px rows and an offset of 10, centerTop = 150 - 30 + 10 =
        // 130, and the row above starts at 70.
        int centerTop = (b - t) / 2 - mItemHeight / 2 + (int) mScrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            int top = centerTop + (i - middle) * mItemHeight;
            getChildAt(i).layout(0, top, r - l, top + mItemHeight);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // 中间选中区域的上下两条线
        float top = getHeight() / 2f - mItemHeight / 2f;
        float bottom = top + mItemHeight;
        canvas.drawLine(0, top, getWidth(), top, mLinePaint);
        canvas.drawLine(0, bottom, getWidth(), bottom, mLinePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The rows are only for display; the wheel handles every touch itself.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without an adapter the wheel does not consume touches, so they go back to the parent.
        if (mViewAdapter == null) {
            return false;
        }
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                // Each gesture starts out as a possible tap.
                mScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // The slop is measured from the down point rather than per event, so slow drags
                // still start scrolling.
                if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
                    mScrolling = true;
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                if (mScrolling) {
                    // mLastY is updated even before scrolling starts, so the first step includes
                    // only the movement since the last event and not the travel spent crossing the
                    // slop.
                    scrollBy(y - mLastY);
                }
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    // The wheel stops on the item nearest the middle.
                    mScrolling = false;
                    // Clearing the offset snaps the rows back so the current item sits between the
                    // lines. The index itself was already updated during the drag.
                    mScrollOffset = 0;
                    requestLayout();
                    for (OnWheelScrollListener listener : mScrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap: the row under the finger becomes the current item.
                    int index = mCurrentItem + Math.round((y - getHeight() / 2f) / mItemHeight);
                    // Example: with 60 px rows in a 300 px wheel, a tap at y = 250 is 100 px below
                    // the center, round(1.67) = 2, so current + 2 is chosen. Taps on the blank
                    // rows beyond either end are ignored.
                    if (index >= 0 && index < mViewAdapter.getItemsCount()) {
                        // Click listeners run before the index changes, so getCurrentItem inside
                        // them still returns the old item.
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                        setCurrentItem(index);
                    }
                }
                break;
        }
        // The event is always consumed, so the wheel keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Moves the rows by dy pixels. Dragging down by more than half a row selects the previous item,
     * dragging up the next one; at either end the wheel moves at most half a row.
     */
    private void scrollBy(float dy) {
        // dy is positive when the finger moves down, which pulls earlier items into the middle.
        mScrollOffset += dy;
        // Loops so that one large move can step several items. Each step pulls the offset back by
        // a row: an offset of 70 with 60 px rows becomes 10 after one step to the previous item.
        while (mScrollOffset > mItemHeight / 2f && mCurrentItem > 0) {
            mScrollOffset -= mItemHeight;
            setCurrentItem(mCurrentItem - 1);
        }
        while (mScrollOffset < -mItemHeight / 2f && mCurrentItem < mViewAdapter.getItemsCount() - 1) {
            mScrollOffset += mItemHeight;
            setCurrentItem(mCurrentItem + 1);
        }
        // At the first or last item the loops cannot step, so this clamp keeps the offset within
        // half a row, which is ±30 px for 60 px rows.
        mScrollOffset = Math.max(-mItemHeight / 2f, Math.min(mItemHeight / 2f, mScrollOffset));
        // The rows move on the next layout pass. setCurrentItem may already have rebuilt them
        // during this call.
        requestLayout();
    }
}
