// Stand-in for PictureSelector 2 (com.luck.picture.lib): one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * Keeps four fields; the library's entity also holds width, height, cut path and more.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String compressPath;
    private String pictureType;
    private long duration;

    public LocalMedia(String path, String pictureType, long duration) {
        this.path = path;
        this.pictureType = pictureType;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getPictureType() {
        return pictureType;
    }

    public long getDuration() {
        return duration;
    }
}
