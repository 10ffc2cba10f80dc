package lium.buz.zzdcuser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 新手引导层：盖住整个界面，在目标控件处挖空（圆形或圆角矩形），并在目标旁显示引导图。
 * A tap anywhere goes to the OnClickCallback.
 */
public class GuideView extends RelativeLayout {

    public enum Direction {LEFT, TOP}

    public enum MyShape {CIRCULAR, RECTANGULAR}

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private View targetView;
    private View customGuideView;
    private Direction direction;
    private MyShape shape;
    private int radius;
    private int offsetX;
    private int offsetY;
    private int bgColor;
    private final RectF hole = new RectF();
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private GuideView(Context context) {
        super(context);
        setWillNotDraw(false);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Waits for the target's first layout, then places the hole and the guide image and adds this
     * layer over the activity's window.
     */
    public void show() {
        targetView.post(() -> {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            int[] loc = new int[2];
            targetView.getLocationInWindow(loc);
            hole.set(loc[0], loc[1], loc[0] + targetView.getWidth(), loc[1] + targetView.getHeight());
            if (customGuideView != null) {
                customGuideView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                if (direction == Direction.LEFT) {
                    lp.leftMargin = loc[0] - customGuideView.getMeasuredWidth() + offsetX;
                    lp.topMargin = loc[1] + offsetY;
                } else {
                    lp.leftMargin = loc[0] + offsetX;
                    lp.topMargin = loc[1] - customGuideView.getMeasuredHeight() + offsetY;
                }
                removeView(customGuideView);
                addView(customGuideView, lp);
            }
            if (getParent() == null) {
                decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(bgColor);
        if (shape == MyShape.CIRCULAR) {
            float r = radius > 0 ? radius : Math.max(hole.width(), hole.height()) / 2f;
            canvas.drawCircle(hole.centerX(), hole.centerY(), r, clearPaint);
        } else {
            canvas.drawRoundRect(hole, radius, radius, clearPaint);
        }
        canvas.restoreToCount(layer);
    }

    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setRadius(int radius) {
            guideView.radius = radius;
            return this;
        }

        public Builder setOffset(int x, int y) {
            guideView.offsetX = x;
            guideView.offsetY = y;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.setOnClickListener(v -> callback.onClickedGuideView());
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
