/*
 * Binds the four common_toolbar views of an activity once, at construction. The left image
 * defaults to calling onBackPressed. The right text and image become visible only when content is
 * set, and one shared listener serves both. Both setLightBackTheme overloads only set the title
 * text.
 */
package com.teldalin.code.view.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briverex.guizhou.rider.R;

/**
 * 标题栏（布局 common_toolbar）：左侧返回、标题、右侧文字或图片
 * 左侧默认返回上一页；右侧文字和图片默认隐藏，设置内容后显示
 */
public class ToolbarUtil {
    private final ImageView mLeftImage;
    private final TextView mTitle;
    private final TextView mRightText;
    private final ImageView mRightImage;

    public ToolbarUtil(final Activity activity) {
        // The activity's content view, containing these IDs, must already be set; otherwise the
        // lookups return null and the constructor fails.
        mLeftImage = activity.findViewById(R.id.toolbar_left);
        mTitle = activity.findViewById(R.id.toolbar_title);
        mRightText = activity.findViewById(R.id.toolbar_right_text);
        mRightImage = activity.findViewById(R.id.toolbar_right_image);
        mLeftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * 白底、返回箭头的标题栏
     *
     * @param titleResId 标题
     */
    public void setLightBackTheme(int titleResId) {
        mTitle.setText(titleResId);
    }

    /**
     * @param title 标题
     */
    public void setLightBackTheme(String title) {
        mTitle.setText(title);
    }

    public void setLeftVisibility(int visibility) {
        mLeftImage.setVisibility(visibility);
    }

    public void setLeftImage(int resId) {
        mLeftImage.setImageResource(resId);
    }

    public void setOnLeftClickListener(View.OnClickListener listener) {
        // This replaces the default back handler installed in the constructor.
        mLeftImage.setOnClickListener(listener);
    }

    public void setRightText(int resId) {
        mRightText.setText(resId);
        // Visibility is only ever turned on here; nothing in this class hides the view again.
        mRightText.setVisibility(View.VISIBLE);
    }

    public void setRightImage(int resId) {
        mRightImage.setImageResource(resId);
        mRightImage.setVisibility(View.VISIBLE);
    }

    /**
     * 右侧文字和图片的点击
     */
    public void setOnRightClickListener(View.OnClickListener listener) {
        mRightText.setOnClickListener(listener);
        // The same listener handles both right-side views.
        mRightImage.setOnClickListener(listener);
    }
}
