/*
 * A touch first goes through onInterceptTouchEvent, which records where it began and keeps passing
 * it to the children until the finger moves past the touch slop on either axis. From then on the
 * container takes the gesture, and onTouchEvent moves it by each raw move delta, kept inside the
 * parent. On release or cancel it animates over 200 ms to whichever left or right edge its centre
 * is nearer. Raw screen coordinates are used so the deltas are not thrown off by the view moving
 * under the finger.
 */
package lium.buz.zzdcuser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 可拖动的悬浮按钮容器：内容由布局给出，拖动后松手吸附到父布局较近的左右边缘；
 * a tap without a drag reaches the children as usual.
 */
public class AbastractDragFloatActionButton extends FrameLayout {

    private final int touchSlop;
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private boolean dragging;

    public AbastractDragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = ev.getRawX();
                downRawY = lastRawY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not from the last move, so slow creeping still
                // counts once it adds up past the slop.
                dragging = Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = lastRawX = event.getRawX();
                downRawY = lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from lastRaw, which was set on down, so the first move after
                // taking over makes up the distance covered under the slop instead of lagging
                // behind the finger.
                float x = getX() + event.getRawX() - lastRawX;
                float y = getY() + event.getRawY() - lastRawY;
                // Clamped to 0 through parent width minus own width, e.g. a parent of 1080 and a
                // button of 120 keep x between 0 and 960.
                setX(Math.max(0, Math.min(x, parent.getWidth() - getWidth())));
                setY(Math.max(0, Math.min(y, parent.getHeight() - getHeight())));
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A centre left of the parent's middle snaps to 0, otherwise to the right edge,
                // e.g. x 300, width 120 and parent 1080 give centre 360, below 540, so 0.
                float edge = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                animate().x(edge).setDuration(200).start();
                break;
        }
        return true;
    }
}
