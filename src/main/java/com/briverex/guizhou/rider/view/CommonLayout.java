/*
 * Treats its XML children as one content group and adds two state views on top of it, switching
 * among the three by visibility alone. onFinishInflate records the content children and creates
 * the spinner and the empty text. The show methods therefore work only after inflation has
 * finished, since before that the state fields are null. Each show method passes exactly one true
 * flag to switchState.
 */
package com.briverex.guizhou.rider.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briverex.guizhou.rider.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用状态布局：XML 中的子控件为内容，加载中（ProgressBar）和暂无数据（TextView）在代码中添加。
 * 三种状态同一时间只显示一种，初始显示内容。
 */
public class CommonLayout extends FrameLayout {

    /**
     * XML 中声明的内容控件
     */
    private final List<View> mContentViews = new ArrayList<>();

    /**
     * 加载中
     */
    private ProgressBar mLoadingView;

    /**
     * 暂无数据
     */
    private TextView mEmptyView;

    /**
     * Only this two-argument constructor exists, so the view can be created by XML inflation but
     * not with a one-argument constructor call.
     */
    public CommonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children inflated from XML are the content; the state views are added after them, so
        // they are drawn on top.
        for (int i = 0; i < getChildCount(); i++) {
            // This snapshot is taken before the state views are added, so they are never treated
            // as content. Views added later in code are not in this list and stay visible in every
            // state.
            mContentViews.add(getChildAt(i));
        }
        mLoadingView = new ProgressBar(getContext());
        mLoadingView.setVisibility(GONE);
        addView(mLoadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mEmptyView = new TextView(getContext());
        mEmptyView.setText(R.string.common_layout_empty);
        mEmptyView.setVisibility(GONE);
        addView(mEmptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        switchState(false, true, false);
    }

    /**
     * 显示内容
     */
    public void showContent() {
        switchState(true, false, false);
    }

    /**
     * 显示暂无数据
     */
    public void showEmpty() {
        switchState(false, false, true);
    }

    private void switchState(boolean content, boolean loading, boolean empty) {
        for (View view : mContentViews) {
            view.setVisibility(content ? VISIBLE : GONE);
        }
        mLoadingView.setVisibility(loading ? VISIBLE : GONE);
        mEmptyView.setVisibility(empty ? VISIBLE : GONE);
    }
}
