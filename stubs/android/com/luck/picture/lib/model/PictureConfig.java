/*
 * Stand-in for PictureSelector 1.x (not served by any registry here): the entry point that opens
 * the picker (PictureSelectorActivity) and keeps the callback the picked picture goes to.
 */
package com.luck.picture.lib.model;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelectorActivity;
import com.yalantis.ucrop.entity.LocalMedia;

import java.util.List;

/**
 * 图片选择配置
 */
public class PictureConfig {

    private static final PictureConfig sInstance = new PictureConfig();

    /**
     * The callback of the picker that is open; cleared once a picture was delivered.
     */
    private OnSelectResultCallback mResultCallback;

    private PictureConfig() {
    }

    public static PictureConfig getInstance() {
        return sInstance;
    }

    /**
     * Opens the picker; the picture tapped there goes to callback.onSelectSuccess(LocalMedia).
     */
    public void openPhoto(Activity activity, OnSelectResultCallback callback) {
        mResultCallback = callback;
        activity.startActivity(new Intent(activity, PictureSelectorActivity.class));
    }

    /**
     * Hands the picked picture to the callback given to openPhoto, once.
     */
    public void deliver(LocalMedia media) {
        OnSelectResultCallback callback = mResultCallback;
        mResultCallback = null;
        if (callback != null) {
            callback.onSelectSuccess(media);
        }
    }

    /**
     * 选择结果回调
     */
    public interface OnSelectResultCallback {
        /**
         * 单选结果
         */
        void onSelectSuccess(LocalMedia media);

        /**
         * 多选结果
         */
        void onSelectSuccess(List<LocalMedia> resultList);
    }
}
