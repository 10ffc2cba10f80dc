package lium.buz.zzdcuser.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.service.VoiceFloatingService;

/**
 * 语音通话悬浮窗：系统悬浮层上的可拖动小窗（mIvChatPhone 图标 + mTvChatPhone 文字）。
 * A drag moves it and is remembered in VoiceFloatingService; a tap without a drag is a click.
 */
public class VoiceFloatingView extends FrameLayout {

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private int downX;
    private int downY;
    private boolean dragging;

    public VoiceFloatingView(Context context) {
        super(context);
        inflate(context, R.layout.layout_voice_floating, this);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (VoiceFloatingService.hasRecordLocation) {
            params.x = VoiceFloatingService.LayoutParams_lastX;
            params.y = VoiceFloatingService.LayoutParams_lastY;
        } else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            params.x = dm.widthPixels - (int) (80 * dm.density);
            params.y = dm.heightPixels / 3;
        }
    }

    public void show() {
        windowManager.addView(this, params);
    }

    /**
     * Removes the window; a view that is no longer shown is left as it is.
     */
    public void dissmiss() {
        if (isAttachedToWindow()) {
            windowManager.removeView(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = params.x;
                downY = params.y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    params.x = downX + (int) dx;
                    params.y = downY + (int) dy;
                    windowManager.updateViewLayout(this, params);
                    VoiceFloatingService.updateLayoutParamsLastXY(params.x, params.y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) performClick();
                break;
        }
        return true;
    }
}
