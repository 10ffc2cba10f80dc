/*
 * Stands in for a View's transform properties. wrap gives each view one proxy, kept in a weak map.
 * The proxy makes itself the view's animation with zero duration and fill-after, so its last
 * transformation stays applied. Each setter stores its value and invalidates the parent; the
 * framework then calls applyTransformation on the next draw, which builds alpha and a matrix from
 * the stored values around the pivot. X, Y and scroll are not stored: they are read and written
 * through the view, with X and Y turned into translation relative to left and top. The view is
 * held weakly, so once it is gone the view-backed getters return 0 and the setters change nothing
 * on screen.
 */
package lium.buz.zzdcuser.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * Keeps alpha, pivot, rotation, scale and translation for a View below API 11, where View has
 * no such properties, and applies them as a never-ending zero-length Animation on the view.
 */
public final class AnimatorProxy extends Animation {

    /**
     * Weak keys let an entry go once its view is otherwise unreachable; a proxy holds its view
     * only weakly, so the value does not keep its own key alive.
     */
    private static final WeakHashMap<View, AnimatorProxy> PROXIES = new WeakHashMap<>();

    public static AnimatorProxy wrap(View view) {
        AnimatorProxy proxy = PROXIES.get(view);
        // A proxy only works while it is the view's animation.
        if (proxy == null || proxy != view.getAnimation()) {
            proxy = new AnimatorProxy(view);
            PROXIES.put(view, proxy);
        }
        return proxy;
    }

    private final WeakReference<View> mView;
    private final Camera mCamera = new Camera();
    private boolean mHasPivot;
    private float mAlpha = 1;
    private float mPivotX;
    private float mPivotY;
    private float mRotationX;
    private float mRotationY;
    private float mRotationZ;
    private float mScaleX = 1;
    private float mScaleY = 1;
    private float mTranslationX;
    private float mTranslationY;

    private AnimatorProxy(View view) {
        // Fill-after keeps the last transformation applied once this zero-length run ends, so
        // stored values stay on screen between draws.
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        mView = new WeakReference<>(view);
    }

    public float getAlpha() { return mAlpha; }
    public void setAlpha(float alpha) { mAlpha = alpha; invalidate(); }
    public float getPivotX() { return mPivotX; }
    /**
     * Setting either pivot turns off the centre default for both axes, so set both; the one not
     * set stays 0.
     */
    public void setPivotX(float pivotX) { mHasPivot = true; mPivotX = pivotX; invalidate(); }
    public float getPivotY() { return mPivotY; }
    public void setPivotY(float pivotY) { mHasPivot = true; mPivotY = pivotY; invalidate(); }
    /**
     * Plain rotation is the Z rotation, as with View.getRotation.
     */
    public float getRotation() { return mRotationZ; }
    public void setRotation(float rotation) { mRotationZ = rotation; invalidate(); }
    public float getRotationX() { return mRotationX; }
    public void setRotationX(float rotationX) { mRotationX = rotationX; invalidate(); }
    public float getRotationY() { return mRotationY; }
    public void setRotationY(float rotationY) { mRotationY = rotationY; invalidate(); }
    public float getScaleX() { return mScaleX; }
    public void setScaleX(float scaleX) { mScaleX = scaleX; invalidate(); }
    public float getScaleY() { return mScaleY; }
    public void setScaleY(float scaleY) { mScaleY = scaleY; invalidate(); }
    public float getTranslationX() { return mTranslationX; }
    public void setTranslationX(float translationX) { mTranslationX = translationX; invalidate(); }
    public float getTranslationY() { return mTranslationY; }
    public void setTranslationY(float translationY) { mTranslationY = translationY; invalidate(); }

    public int getScrollX() {
        View view = mView.get();
        return view == null ? 0 : view.getScrollX();
    }

    public void setScrollX(int value) {
        View view = mView.get();
        if (view != null) view.scrollTo(value, view.getScrollY());
    }

    public int getScrollY() {
        View view = mView.get();
        return view == null ? 0 : view.getScrollY();
    }

    public void setScrollY(int value) {
        View view = mView.get();
        if (view != null) view.scrollTo(view.getScrollX(), value);
    }

    public float getX() {
        View view = mView.get();
        // Left plus translation, e.g. left 40 with translation 15 gives 55.
        return view == null ? 0 : view.getLeft() + mTranslationX;
    }

    public void setX(float x) {
        View view = mView.get();
        // Stored as translation, e.g. x 100 on a view whose left is 40 sets translationX to 60.
        if (view != null) setTranslationX(x - view.getLeft());
    }

    public float getY() {
        View view = mView.get();
        return view == null ? 0 : view.getTop() + mTranslationY;
    }

    public void setY(float y) {
        View view = mView.get();
        if (view != null) setTranslationY(y - view.getTop());
    }

    private void invalidate() {
        View view = mView.get();
        // The parent is invalidated because a child's animation transform is applied when the
        // parent draws that child.
        if (view != null && view.getParent() != null) {
            ((View) view.getParent()).invalidate();
        }
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        View view = mView.get();
        if (view == null) return;
        t.setAlpha(mAlpha);
        Matrix m = t.getMatrix();
        float w = view.getWidth();
        float h = view.getHeight();
        // With no pivot set, the centre is used, worked out again from the current size on every
        // draw.
        float pX = mHasPivot ? mPivotX : w / 2f;
        float pY = mHasPivot ? mPivotY : h / 2f;
        // When X or Y rotation is set, the Z rotation goes into the same Camera matrix and the
        // postRotate branch is skipped.
        if (mRotationX != 0 || mRotationY != 0) {
            mCamera.save();
            mCamera.rotateX(mRotationX);
            mCamera.rotateY(mRotationY);
            mCamera.rotateZ(-mRotationZ);
            mCamera.getMatrix(m);
            mCamera.restore();
            // Translating before and after moves the camera rotation so the view turns about the
            // pivot instead of its top-left corner.
            m.preTranslate(-pX, -pY);
            m.postTranslate(pX, pY);
        } else if (mRotationZ != 0) {
            m.postRotate(mRotationZ, pX, pY);
        }
        if (mScaleX != 1 || mScaleY != 1) {
            m.postScale(mScaleX, mScaleY, pX, pY);
        }
        // Translation is applied last so that scale and rotation do not scale or turn the offset
        // itself.
        m.postTranslate(mTranslationX, mTranslationY);
    }
}
