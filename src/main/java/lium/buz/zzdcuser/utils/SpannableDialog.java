/*
 * Shows a centered dialog with a title, an HTML message whose keywords become colored clickable
 * spans, and two buttons. The constructor inflates the layout and finds the four views, so the
 * chained setters can run in any order before show. Each button calls its listener, if one is set,
 * and then dismisses the dialog. Keyword clicks reach the OnSpanClickListener from
 * setMessageClickListener, which is read at click time, so it may be set after setMessage. Outside
 * touches don't cancel it and key presses are consumed, so the buttons are the way to close it.
 */
package lium.buz.zzdcuser.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import lium.buz.zzdcuser.R;

/**
 * 带span的dialog。
 */
public class SpannableDialog extends Dialog {

    /**
     * Either may stay null; the buttons still dismiss the dialog.
     */
    private DialogInterface.OnClickListener positiveOnClickListener, negativeOnClickListener;
    private Context mContext;
    private TextView titleView, messageView, negativeButton, positiveButton;

    public SpannableDialog(Context context) {
        super(context, R.style.loading_dialog);
        // Must run before the findViewById calls below, or they would find no views.
        setContentView(R.layout.dialog_span_default);
        this.mContext = context;
        setCanceledOnTouchOutside(false);
        titleView = (TextView) findViewById(R.id.tv_tips_dialog_title);
        messageView = (TextView) findViewById(R.id.tv_tips_dialog_tips);
        positiveButton = (TextView) findViewById(R.id.tv_tips_dialog_confirm);
        negativeButton = (TextView) findViewById(R.id.tv_tips_dialog_cancel);
        // The listener receives the button's view id as its which argument, not a
        // DialogInterface.BUTTON constant, and runs before dismiss.
        positiveButton.setOnClickListener(v -> {
            if (positiveOnClickListener != null) {
                positiveOnClickListener.onClick(SpannableDialog.this, v.getId());
            }
            dismiss();
        });
        negativeButton.setOnClickListener(v -> {
            if (negativeOnClickListener != null) {
                negativeOnClickListener.onClick(SpannableDialog.this, v.getId());
            }
            dismiss();
        });

    }

    public SpannableDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * The message is parsed as HTML first, so keywords are matched against the rendered text.
     * indexOf spans only the first occurrence of each keyword, and a keyword not found gives -1
     * and is skipped. For example, message "<b>Read</b> the terms" renders as "Read the terms",
     * and keyword "terms" is spanned from 9 to 14. keyWords must not be null.
     */
    public SpannableDialog setMessage(String message, List<String> keyWords) {
        SpannableString spanString = new SpannableString(Html.fromHtml(message));
        for (int i = 0; i < keyWords.size(); i++) {
            String temp = keyWords.get(i);
            // 在解析后的文本中查找关键字位置
            int start = spanString.toString().indexOf(temp);
            if (start >= 0) {
                // Each span is colored with R.color.color_89b92a and has no underline.
                spanString.setSpan(new MyClickSpan(ContextCompat.getColor(mContext, R.color.color_89b92a), false) {
                    @Override
                    public void onSpanClick(View widget) {
                        super.onSpanClick(widget);
                        Log.i("span点击", temp);
                        if (spanOnClickListener != null) {
                            spanOnClickListener.onClick(temp);
                        }
                    }
                }, start, start + temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        messageView.setText(spanString);
        // ClickableSpan clicks are only delivered when the TextView has LinkMovementMethod.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped keyword from showing a background.
        messageView.setHighlightColor(ContextCompat.getColor(mContext, R.color.transparent));
        return this;
    }

    /**
     * Read when a span is clicked, not when setMessage builds the spans.
     */
    private OnSpanClickListener spanOnClickListener;

    public SpannableDialog setMessageClickListener(OnSpanClickListener listener) {
        this.spanOnClickListener = listener;
        return this;
    }

    public SpannableDialog setPositiveofHtml(String positive) {
        positiveButton.setText(Html.fromHtml(positive));
        return this;
    }

    public SpannableDialog setPositive(String positive) {
        positiveButton.setText(positive);
        return this;
    }

    public SpannableDialog setPositiveOnClickListener(DialogInterface.OnClickListener listener) {
        this.positiveOnClickListener = listener;
        return this;
    }

    public SpannableDialog setNegativeofHtml(String negative) {
        negativeButton.setText(Html.fromHtml(negative));
        return this;
    }

    public SpannableDialog setNegative(String negative) {
        negativeButton.setText(negative);
        return this;
    }

    public SpannableDialog setNegativeOnClickListener(DialogInterface.OnClickListener listener) {
        this.negativeOnClickListener = listener;
        return this;
    }

    @Override
    public void show() {
        // The width is set after super.show, taking 4/5 of the screen width; for example, 1080 px
        // gives 864 px.
        super.show();
        DisplayMetrics metric = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = metric.widthPixels * 4 / 5;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Returning true consumes every key down here instead of passing it to Dialog's own
        // handling, so the back key doesn't close the dialog this way.
        return true;
    }


    public interface OnSpanClickListener {
        void onClick(String tag);
    }

    /**
     * Inner class, so each span is tied to the dialog that created it.
     */
    public class MyClickSpan extends ClickableSpan {
        public int mColor;
        private boolean mUnderLine;


        /**
         * 可点击的span，color为文字颜色，underLine为是否显示下划线
         */
        public MyClickSpan(@ColorInt int color, boolean underLine) {
            this.mColor = color;
            this.mUnderLine = underLine;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // Clicks are forwarded only while the widget is attached to a window.
            if (ViewCompat.isAttachedToWindow(widget)) {
                onSpanClick(widget);
            }
        }

        /**
         * Empty hook; setMessage overrides it to log the keyword and call spanOnClickListener.
         */
        public void onSpanClick(View widget) {

        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link color and underline, which the next two calls then
            // replace.
            super.updateDrawState(ds);
            //绘制当前文本颜色
            ds.setColor(mColor);
            //设置链接是否显示下划线
            ds.setUnderlineText(mUnderLine);

        }


    }


}
