/*
 * Shows a floating popup positioned next to an anchor view on screen. Callers chain setAnchorView,
 * addContentView and the optional offset, gravity and background setters before showing it.
 * onCreate sets the content, measures it and then computes the window's x and y from the anchor's
 * screen position and size, relative to the top-left corner. The status bar height is subtracted
 * from y, and a tap on the content dismisses it.
 */
package lium.buz.zzdcuser.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

import lium.buz.zzdcuser.R;

public class TipsDialog extends Dialog {


	/**
	 * Holds only the anchor's size, with its origin at 0,0; the anchor must already be measured,
	 * or width and height are zero.
	 */
	private Rect mAnchorRect;
	/**
	 * Any value other than NONE makes onCreate use dialogPosition instead of dialogGravity.
	 */
	private Position mPosition = Position.NONE;
	//用于自定义位置
	private int mOffsetY;
	/**
	 * By default the content sits left of and above the anchor.
	 */
	private int mGravity = TipGravity.LEFT | TipGravity.TOP;
	//用于自定义位置
	private int mOffsetX;
	//自定义Dialog的UI
	private View mContentView;
	/**
	 * Read once in the constructor; if the lookup fails it is -1, which moves every computed y
	 * down by 1 px.
	 */
	private int mStatusBarHeight;
	private int[] mAnchorViewLocation = new int[2];

	public enum Position {
		NONE, LEFT, TOP, RIGHT, BOTTOM;
	}

	/**
	 * One bit per flag, so values combine with |; LEFT is checked before RIGHT and TOP before
	 * BOTTOM, and with neither bit on an axis the popup is centred on the anchor along that axis.
	 */
	public class TipGravity {
		public static final int LEFT = 0X000000001;
		public static final int RIGHT = 0X000000002;
		public static final int TOP = 0X000000004;
		public static final int BOTTOM = 0X000000008;
	}

	public TipsDialog(@NonNull Context context) {
		super(context, R.style.tips_dialog);
		Log.i("TipsDialog","TipsDialog");
		mStatusBarHeight = getStatusHeight(getContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (null != mContentView) {
			setContentView(mContentView);
		}
		// Measuring with 0,0 (an unspecified spec) gives the content's wanted size, which the
		// placement maths uses.
		mContentView.measure(0,0);
		Log.i("宽高", mContentView.getMeasuredWidth() + "  " + mContentView.getMeasuredHeight());
		if(mPosition==Position.NONE){
			dialogGravity();
		}else{
			dialogPosition();
		}
		Log.i("TipsDialog","onCreate");
	}

	/**
	 * 用于获取view的位置，作为直接位置显示的锚点
	 */
	public TipsDialog setAnchorView(View anchorView) {
		Log.i("TipsDialog","setAnchorView");
		mAnchorRect = new Rect(0, 0, anchorView.getMeasuredWidth(), anchorView.getMeasuredHeight());
		// Screen coordinates of the anchor's top-left corner, stored in the two-element array as x
		// then y.
		anchorView.getLocationOnScreen(mAnchorViewLocation);
		return this;
	}

	public TipsDialog addContentView(final View contentView) {
		mContentView = contentView;
		if (null != mContentView) {
			// Any tap on the content closes the popup.
			mContentView.setOnClickListener(v -> dismiss());
		}
		return this;
	}

	public TipsDialog setOffsetX(int offsetX) {
		mOffsetX = offsetX;
		return this;
	}

	public TipsDialog setGravity(int gravity) {
		mGravity = gravity;
		return this;
	}

	public TipsDialog setOffsetY(int offsety) {
		mOffsetY = offsety;
		return this;
	}

	public TipsDialog setTransParentBackground() {

		if (null == getWindow()) {
			return this;
		}
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return this;
	}

	public TipsDialog setDismissListener(@Nullable DialogInterface.OnDismissListener onDismissListener) {
		// A null listener is ignored, so any listener set earlier stays in place.
		if (null != onDismissListener) {
			super.setOnDismissListener(onDismissListener);
		}
		return this;
	}


	/**
	 * 弹框根据位置显示
	 */
	private void dialogPosition() {
		if (null == mAnchorRect) {
			return;
		}
		Window window = getWindow();
		if (null == window) {
			return;
		}
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams wl = window.getAttributes();
		switch (mPosition) {
			case LEFT://左边
			case RIGHT://右边
				// Centres the popup vertically on the anchor: anchor y 500, height 40, content
				// 100, status bar 60 and no offset give 500 + 20 - 50 - 60 = 410.
				wl.y = mAnchorViewLocation[1] + mOffsetY
						+ mAnchorRect.height() / 2 - mContentView.getMeasuredHeight() / 2
						- mStatusBarHeight;


				if (mPosition == Position.RIGHT) {
					// The popup's left edge sits at the anchor's right edge; in the LEFT case its
					// right edge sits at the anchor's left edge.
					wl.x = mAnchorViewLocation[0] + mAnchorRect.width() + mOffsetX;

				} else {
					wl.x = mAnchorViewLocation[0] - mContentView.getMeasuredWidth() + mOffsetX;
				}
				break;
			case TOP://顶部
			case BOTTOM://底部
				// Centres the popup horizontally on the anchor, then BOTTOM puts it just below the
				// anchor and TOP puts its bottom edge at the anchor's top.
				wl.x = mAnchorViewLocation[0]
						+ mAnchorRect.width() / 2 - mContentView.getMeasuredWidth() / 2
						+ mOffsetX;
				if (mPosition == Position.BOTTOM) {
					wl.y = mAnchorViewLocation[1] + mAnchorRect.height()
							+ mOffsetY - mStatusBarHeight;
				} else {
					wl.y = mAnchorViewLocation[1] - mContentView.getMeasuredHeight() + mOffsetY
							- mStatusBarHeight;

				}
				break;
		}
		mContentView.invalidate();
		window.setAttributes(wl);
	}

	/**
	 * 按方向显示，
	 */
	private void dialogGravity() {
		if (null == mAnchorRect) {
			return;
		}
		Window window = getWindow();
		if (null == window) {
			return;
		}
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		WindowManager.LayoutParams wl = window.getAttributes();
		// Bit 0 is LEFT. With the default LEFT|TOP (5), x = anchorX + offsetX - contentWidth and y
		// = anchorY + offsetY - statusBar - contentHeight, so the content's bottom-right corner
		// meets the anchor's top-left corner.
		if ((mGravity >> 0 & 1) == 1) {
			wl.x = mAnchorViewLocation[0] + mOffsetX - mContentView.getMeasuredWidth();
		}
		else if ((mGravity >> 1 & 1) == 1) {
			// Only reached when the LEFT bit is clear, so setting both LEFT and RIGHT gives LEFT.
			wl.x = mAnchorViewLocation[0] + mOffsetX + mAnchorRect.width();
		}
		else {
			wl.x =	mAnchorViewLocation[0]
					+ mOffsetX
					+ mAnchorRect.width() / 2 - mContentView.getMeasuredWidth() / 2;
		}

		// Bit 2 is TOP; bit 3 (BOTTOM) is consulted only when TOP is clear.
		if ((mGravity >> 2 & 1) == 1) {
			wl.y = mAnchorViewLocation[1] + mOffsetY		- mStatusBarHeight
					- mContentView.getMeasuredHeight();

		}
		else if ((mGravity >> 3 & 1) == 1) {
			wl.y = mAnchorViewLocation[1] + mOffsetY		- mStatusBarHeight
					+ mAnchorRect.height();
		}
		else {
			// Neither vertical bit is set: the popup's centre line matches the anchor's, minus the
			// status bar.
			wl.y = mAnchorViewLocation[1] + mOffsetY		- mStatusBarHeight
					+ mAnchorRect.height() / 2 - mContentView.getMeasuredHeight() / 2;

		}
		window.setAttributes(wl);
	}

	//通过反射读取status_bar_height资源，获取状态栏高度，失败时返回-1
	public static int getStatusHeight(Context context) {
		Class<?> c = null;
		Object obj = null;
		Field field = null;
		int x = 0, sbar = -1;
		try {
			c = Class.forName("com.android.internal.R$dimen");
			obj = c.newInstance();
			field = c.getField("status_bar_height");
			// The static field holds a resource id, read through a throwaway instance and then
			// converted to pixels with the app's resources.
			x = Integer.parseInt(field.get(obj).toString());
			sbar = context.getApplicationContext().getResources()
					.getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sbar;
	}
}
