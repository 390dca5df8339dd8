/*
 * Stand-in for PictureSelector 1.x (not served by any registry here): the picked file that the
 * picker hands to its callback. The project only reads its path.
 */
package com.yalantis.ucrop.entity;

/**
 * 选中的本地图片
 */
public class LocalMedia {

    private final String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    /**
     * Absolute path of the picked file.
     */
    public String getPath() {
        return path;
    }
}
