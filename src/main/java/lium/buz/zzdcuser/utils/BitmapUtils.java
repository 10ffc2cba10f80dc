package lium.buz.zzdcuser.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;

/**
 * 图片裁剪和缩放
 */
public class BitmapUtils {

    /**
     * Scales first, then crops rect in the scaled coordinates, so rect must fit inside point.x ×
     * point.y. For example, 1000×800 scaled to 500×400 with rect (100,100,300,200) gives 200×100.
     */
    public static Bitmap getRectBitmap(Rect rect, Bitmap bitmap, Point point) {
        int w = rect.right - rect.left;
        int h = rect.bottom - rect.top;
        //bitmap为原始图片
        Bitmap tempBitmap = Bitmap.createScaledBitmap(bitmap, point.x, point.y, false);
        return Bitmap.createBitmap(tempBitmap, rect.left, rect.top, w, h);
    }

    /**
     * Stretches to exactly maxW×maxH without keeping the aspect ratio; for 400×200 to 200×200,
     * sx=0.5 and sy=1.0. The input is recycled unless it comes back as the result, so callers
     * must not use it afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxW, int maxH) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Matrix m = new Matrix();
        float sx = (float) maxW / w;
        float sy = (float) maxH / h;
        m.postScale(sx, sy); //长和宽放大缩小的比例
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
        if (resizeBmp != bitmap) bitmap.recycle();
        return resizeBmp;
    }

    //回收图片bitmap
    public static void recycleBitmap(Bitmap bitmap) {
        // bitmap must not be null.
        if (!bitmap.isRecycled())
            bitmap.recycle();
    }
}
