// Stand-in for PictureSelector 2 (com.luck.picture.lib): the media kinds the gallery can open.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofAll() {
        return 0;
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }
}
