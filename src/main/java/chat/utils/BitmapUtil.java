package chat.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Size of a picture in a chat bubble: the longer side 150dp, the shorter one to scale but at least
 * 60dp.
 */
public class BitmapUtil {
    private static final int MAX_DP = 150;
    private static final int MIN_DP = 60;

    public static ImageSize getImageSize(Bitmap bitmap) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int max = (int) (MAX_DP * density);
        int min = (int) (MIN_DP * density);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width >= height) {
            return new ImageSize(max, Math.max(min, max * height / width));
        }
        return new ImageSize(Math.max(min, max * width / height), max);
    }
}
