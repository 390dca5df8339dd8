/*
 * A lazily created, stateless singleton that hands a photo-pick request to the picture library's
 * shared PictureConfig, using the given activity and callback.
 */
package com.teldalin.code.utils;

import android.app.Activity;

import com.luck.picture.lib.model.PictureConfig;

/**
 * 选择图片
 */
public class SelectPictureUtil {
    private static SelectPictureUtil sInstance;

    public static synchronized SelectPictureUtil getInstance() {
        if (sInstance == null) {
            sInstance = new SelectPictureUtil();
        }
        return sInstance;
    }

    private SelectPictureUtil() {
    }

    /**
     * 打开相册选择一张图片，结果由 callback.onSelectSuccess(LocalMedia) 返回
     */
    public void selectSinglePicture(Activity activity, PictureConfig.OnSelectResultCallback callback) {
        PictureConfig.getInstance().openPhoto(activity, callback);
    }
}
