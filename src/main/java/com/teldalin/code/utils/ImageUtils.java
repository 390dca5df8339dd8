/*
 * Wraps a local path as a file URI string; a relative path is made absolute first.
 */
package com.teldalin.code.utils;

import android.net.Uri;

import java.io.File;

/**
 * 图片路径
 */
public class ImageUtils {

    /**
     * 本地图片路径转成图片加载用的 file:// 地址
     */
    public static String getFullPath(String path) {
        return Uri.fromFile(new File(path)).toString();
    }
}
