package lium.buz.zzdcuser.utils;

import android.os.Build;
import android.view.View;

/**
 * View属性读写的兼容工具，低版本通过AnimatorProxy实现
 */
public final class ViewHelper {

    /**
     * Animation property to get the alpha of a View.
     *
     * @param target The View whose property is read
     */
    public static float getAlpha(View target) {
        // View gained its own alpha, pivot, rotation, scale, translation and x/y properties in API
        // 11. Below that level every accessor here goes through AnimatorProxy.wrap(target) instead
        // of the View.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getAlpha() : target.getAlpha();
    }

    /**
     * Animation property to get the pivot X of a View.
     *
     * @param target The View whose property is read
     */
    public static float getPivotX(View target) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getPivotX() : target.getPivotX();
    }

    /**
     * Animation property to get the pivot Y of a View.
     *
     * @param target The View whose property is read
     */
    public static float getPivotY(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getPivotY() : target.getPivotY();
    }

    /**
     * Animation property to get the rotation of a View.
     *
     * @param target The View whose property is read
     */
    public static float getRotation(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getRotation() : target.getRotation();
    }

    /**
     * Animation property to get the rotationX of a View.
     *
     * @param target The View whose property is read
     */
    public static float getRotationX(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getRotationX() : target.getRotationX();
    }

    /**
     * Animation property to get the rotationY of a View.
     *
     * @param target The View whose property is read
     */
    public static float getRotationY(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getRotationY() : target.getRotationY();
    }

    /**
     * Animation property to get the scaleX of a View.
     *
     * @param target The View whose property is read
     */
    public static float getScaleX(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getScaleX() : target.getScaleX();
    }

    /**
     * Animation property to get the scaleY of a View.
     *
     * @param target The View whose property is read
     */
    public static float getScaleY(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getScaleY() : target.getScaleY();
    }

    /**
     * Animation property to get the scrollX of a View.
     *
     * @param target The View whose property is read
     */
    public static float getScrollX(View target) {

        // View.getScrollX returns int, widened here to float. Scroll getters split at API 11,
        // while the scroll setters split at API 14.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getScrollX() : target.getScrollX();
    }

    /**
     * Animation property to get the scrollY of a View.
     *
     * @param target The View whose property is read
     */
    public static float getScrollY(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getScrollY() : target.getScrollY();
    }

    /**
     * Animation property to get the translationX of a View.
     *
     * @param target The View whose property is read
     */
    public static float getTranslationX(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getTranslationX() : target.getTranslationX();
    }

    /**
     * Animation property to get the translationY of a View.
     *
     * @param target The View whose property is read
     */
    public static float getTranslationY(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getTranslationY() : target.getTranslationY();
    }

    /**
     * Animation property to get the x of a View.
     *
     * @param target The View whose property is read
     */
    public static float getX(View target) {

        // On the View path x is the layout left edge plus translationX.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getX() : target.getX();
    }

    /**
     * Animation property to get the y of a View.
     *
     * @param target The View whose property is read
     */
    public static float getY(View target) {

        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? AnimatorProxy.wrap(target).getY() : target.getY();
    }

    /**
     * Animation property to set the alpha of a View.
     *
     * @param target The View whose property is to be set
     * @param alpha  The value to be set as the alpha property
     */
    public static void setAlpha(View target, float alpha) {
        // Setters use the same API 11 split as the getters, so on a given device a value is
        // written and read back through the same path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorProxy.wrap(target).setAlpha(alpha);
        } else {
            // Alpha runs from 0 (fully transparent) to 1 (opaque).
            target.setAlpha(alpha);
        }
    }

    /**
     * Animation property to set the pivotX of a View.
     *
     * @param target The View whose property is to be set
     * @param pivotX The value to be set as the pivotX property
     */
    public static void setPivotX(View target, float pivotX) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Setting a pivot explicitly stops View from re-centering it when the size changes.
            AnimatorProxy.wrap(target).setPivotX(pivotX);
        } else {
            target.setPivotX(pivotX);
        }
    }

    /**
     * Animation property to set the pivotY of a View.
     *
     * @param target The View whose property is to be set
     * @param pivotY The value to be set as the pivotY property
     */
    public static void setPivotY(View target, float pivotY) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorProxy.wrap(target).setPivotY(pivotY);
        } else {
            target.setPivotY(pivotY);
        }
    }

    /**
     * Animation property to set the rotation of a View.
     *
     * @param target   The View whose property is to be set
     * @param rotation The value to be set as the rotation property
     */
    public static void setRotation(View target, float rotation) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Rotation is in degrees around the pivot point.
            AnimatorProxy.wrap(target).setRotation(rotation);
        } else {
            target.setRotation(rotation);
        }
    }

    /**
     * Animation property to set the rotationX of a View.
     *
     * @param target    The View whose property is to be set
     * @param rotationX The value to be set as the rotationX property
     */
    public static void setRotationX(View target, float rotationX) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Rotates in degrees around the horizontal axis through the pivot.
            AnimatorProxy.wrap(target).setRotationX(rotationX);
        } else {
            target.setRotationX(rotationX);
        }
    }

    /**
     * Animation property to set the rotationY of a View.
     *
     * @param target    The View whose property is to be set
     * @param rotationY The value to be set as the rotationY property
     */
    public static void setRotationY(View target, float rotationY) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorProxy.wrap(target).setRotationY(rotationY);
        } else {
            target.setRotationY(rotationY);
        }
    }

    /**
     * Animation property to set the scaleX of a View.
     *
     * @param target The View whose property is to be set
     * @param scaleX The value to be set as the scaleX property
     */
    public static void setScaleX(View target, float scaleX) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Scale is a factor around the pivot, and 1 means unscaled.
            AnimatorProxy.wrap(target).setScaleX(scaleX);
        } else {
            target.setScaleX(scaleX);
        }
    }

    /**
     * Animation property to set the scaleY of a View.
     *
     * @param target The View whose property is to be set
     * @param scaleY The value to be set as the scaleY property
     */
    public static void setScaleY(View target, float scaleY) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorProxy.wrap(target).setScaleY(scaleY);
        } else {
            target.setScaleY(scaleY);
        }
    }

    /**
     * Animation property to set the scrollX of a View.
     *
     * @param target  The View whose property is to be set
     * @param scrollX The value to be set as the scrollX property
     */
    public static void setScrollX(View target, int scrollX) {

        // Scroll setters switch at API 14 because View.setScrollX and View.setScrollY exist only
        // from that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AnimatorProxy.wrap(target).setScrollX(scrollX);
        } else {
            target.setScrollX(scrollX);
        }
    }

    /**
     * Animation property to set the scrollY of a View.
     *
     * @param target  The View whose property is to be set
     * @param scrollY The value to be set as the scrollY property
     */
    public static void setScrollY(View target, int scrollY) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            AnimatorProxy.wrap(target).setScrollY(scrollY);
        } else {
            target.setScrollY(scrollY);
        }
    }

    /**
     * Animation property to set the translationX of a View.
     *
     * @param target       The View whose property is to be set
     * @param translationX The value to be set as the translationX property
     */
    public static void setTranslationX(View target, float translationX) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Translation is in pixels, added to the layout position without a new layout pass.
            AnimatorProxy.wrap(target).setTranslationX(translationX);
        } else {
            target.setTranslationX(translationX);
        }
    }

    /**
     * Animation property to set the translationY of a View.
     *
     * @param target       The View whose property is to be set
     * @param translationY The value to be set as the translationY property
     */
    public static void setTranslationY(View target, float translationY) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorProxy.wrap(target).setTranslationY(translationY);
        } else {
            target.setTranslationY(translationY);
        }
    }

    /**
     * Animation property to set the x of a View.
     *
     * @param target The View whose property is to be set
     * @param x      The value to be set as the x property
     */
    public static void setX(View target, float x) {

        // On the View path this sets translationX to x minus the left edge, and layout position
        // stays unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorProxy.wrap(target).setX(x);
        } else {
            target.setX(x);
        }
    }

    /**
     * Animation property to set the y of a View.
     *
     * @param target The View whose property is to be set
     * @param y      The value to be set as the y property
     */
    public static void setY(View target, float y) {

        // On the View path this sets translationY to y minus the top edge.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            AnimatorProxy.wrap(target).setY(y);
        } else {
            target.setY(y);
        }
    }
}
