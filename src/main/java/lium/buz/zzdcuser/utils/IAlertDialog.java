/*
 * Shows a dialog that can't be cancelled, with a content layout picked from LayoutStyle and a
 * title, message and two text-view buttons found by fixed ids. The constructor inflates the
 * layout, wires each button to run its stored listener and then dismiss, and fills in default
 * texts. The chained setters store a value and push it to the matching view, as plain text or
 * parsed as HTML. show() sizes the window from the screen width and applies the gravity given at
 * construction, and the static helpers build, set up and show a dialog in one call.
 */
package lium.buz.zzdcuser.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import lium.buz.zzdcuser.R;

public class IAlertDialog extends Dialog
{

    private TextView titleView;
    private TextView messageView;
    private TextView positiveButton;
    private TextView negativeButton;
    private ImageView closeButton;


    private String title;
    private String message;
    private String positiveMsg;
    private String negativeMsg;


    private DialogInterface.OnClickListener positiveOnClickListener;
    private DialogInterface.OnClickListener negativeOnClickListener;

    /**
     * Window gravity applied in show(); it doesn't affect the message text, which
     * setMessageGravity controls.
     */
    private int gravity;
    /**
     * Read by show() to pick the window width; 2 means the full screen width.
     */
    private int type = 0;

    public enum LayoutStyle
    {
        DEFAULT,
        DEFAULT_SINGLE,
        DEFAULT_RECORD,
        THEME_WHITE_TITLE_SINGLEBUTTON,
        YUE_PAY,
        COUPON_LIST,
        UPDATE_STRONG,
        DOWNLOAD_PANLE,
    }


    /**
     * Button texts go through the HTML setters, and the empty negative listener means the cancel
     * button only dismisses.
     */
    public static IAlertDialog show(Context context, String title, String message, String positive, String negative, DialogInterface.OnClickListener positiveOnClick)
    {
        IAlertDialog dialog = new IAlertDialog(context, LayoutStyle.DEFAULT, Gravity.CENTER);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveSpanned(positive);
        dialog.setNagativeSpanned(negative);
        dialog.setPositiveOnClickListener(positiveOnClick);
        dialog.setNegativeOnClickListener((d, which) ->
        {
        });
        dialog.show();
        return dialog;
    }

    /**
     * Positive text is plain here, and the dialog isn't returned, so the caller can't dismiss it
     * directly.
     */
    public static void showDialogSingle(Context context, String title, String message, String positive, DialogInterface.OnClickListener positiveOnClick)
    {
        IAlertDialog dialog = new IAlertDialog(context, LayoutStyle.DEFAULT_SINGLE, Gravity.CENTER);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setPositiveMsg(positive);
        dialog.setPositiveOnClickListener(positiveOnClick);
        dialog.show();
    }

    public IAlertDialog(Context context, int gravity)
    {
        this(context, LayoutStyle.DEFAULT, gravity);
    }


    /**
     * Every layout chosen here must contain the title, message, confirm and cancel ids, because
     * texts and listeners are set on them without null checks.
     */
    public IAlertDialog(@NonNull Context context, @NonNull LayoutStyle style, int gravity)
    {
        super(context, R.style.loading_dialog);
        this.gravity = gravity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        switch (style)
        {
            case DEFAULT:
                setContentView(R.layout.dialog_default);
                break;
            case DEFAULT_SINGLE:
                setContentView(R.layout.dialog_default_single);
                break;
            case DEFAULT_RECORD:
                setContentView(R.layout.dialog_default_record);
                break;
            case THEME_WHITE_TITLE_SINGLEBUTTON:
                setContentView(R.layout.dialog_white_bg_title1);
                break;
            case COUPON_LIST:
                setContentView(R.layout.dialog_coupon_list);
                break;
            case YUE_PAY:
                setContentView(R.layout.dialog_pay_yue);
                break;
            case UPDATE_STRONG:
                setContentView(R.layout.dialog_update_strong);
                break;
            case DOWNLOAD_PANLE:
                setContentView(R.layout.dialog_download);
                break;
            default:
                setContentView(R.layout.dialog_default);
        }

        messageView = (TextView) findViewById(R.id.tv_tips_dialog_tips);
        titleView = (TextView) findViewById(R.id.tv_tips_dialog_title);
        positiveButton = (TextView) findViewById(R.id.tv_tips_dialog_confirm);
        negativeButton = (TextView) findViewById(R.id.tv_tips_dialog_cancel);

        positiveButton.setOnClickListener(view ->
        {
            // The listener gets the clicked view's id as its which argument, not a DialogInterface
            // button constant. The dialog is dismissed after it returns, whether or not a listener
            // is set.
            if (null != positiveOnClickListener)
            {
                positiveOnClickListener.onClick(IAlertDialog.this, view.getId());
            }
            dismiss();
        });

        negativeButton.setOnClickListener(view ->
        {
            if (null != negativeOnClickListener)
            {
                negativeOnClickListener.onClick(IAlertDialog.this, view.getId());
            }
            dismiss();
        });

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // No setter has run yet, so these fields are still null and the resource defaults appear
        // until a setter replaces them.
        titleView.setText(null == title ? getContext().getString(R.string.promot) : title);
        messageView.setText(null == message ? "" : message);
        negativeButton.setText(null == negativeMsg ? getContext().getString(R.string.cancel) : negativeMsg);
        positiveButton.setText(null == positiveMsg ? getContext().getString(R.string.confirm) : positiveMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    /**
     * A null title hides the title view instead of showing the fallback text, and a later non-null
     * title sets the text without making the view visible again.
     */
    public IAlertDialog setTitle(String title)
    {

        this.title = title;
        if (null != titleView && null != title)
            titleView.setText(title);

        if (null == title && null != titleView)
            titleView.setVisibility(View.GONE);
        return this;
    }

    public TextView getTitleView()
    {
        return titleView;
    }

    public TextView getMessageView()
    {
        return messageView;
    }

    public TextView getPositiveButton()
    {
        return positiveButton;
    }

    public TextView getNegativeButton()
    {
        return negativeButton;
    }

    public ImageView getCloseButton()
    {
        return closeButton;
    }

    @Override
    public void show()
    {
        super.show();
        // set width
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Type 2 ends with the full screen width and any other value ends with four fifths; for
        // example, 1080 px becomes 864 px.
        if (type == 1)
            lp.width = dm.widthPixels * 9 / 10;
        if (type == 2)
            lp.width = dm.widthPixels;
        else
            lp.width = dm.widthPixels * 4 / 5;
        getWindow().setGravity(gravity);
        getWindow().setAttributes(lp);
    }


    public IAlertDialog setNegativeMsg(String negativeMsg)
    {
        this.negativeMsg = negativeMsg;
        if (null != negativeButton && null != negativeMsg)
            negativeButton.setText(negativeMsg);

        return this;
    }

    /**
     * Stores the raw string but shows it parsed with Html.fromHtml, so markup such as bold tags
     * becomes styled text.
     */
    public IAlertDialog setNagativeSpanned(String negativeMsg)
    {
        this.negativeMsg = negativeMsg;
        if (null != negativeButton && null != negativeMsg)
            negativeButton.setText(Html.fromHtml(negativeMsg));

        return this;
    }

    public IAlertDialog setPositiveMsg(String positiveMsg)
    {
        this.positiveMsg = positiveMsg;
        if (null != positiveButton && null != positiveMsg)
            positiveButton.setText(positiveMsg);

        return this;
    }

    public IAlertDialog setPositiveSpanned(String positiveMsg)
    {
        this.positiveMsg = positiveMsg;
        if (null != positiveButton && null != positiveMsg)
            positiveButton.setText(Html.fromHtml(positiveMsg));

        return this;
    }

    public IAlertDialog setMessage(String message)
    {
        this.message = message;
        if (null != messageView && null != message)
            messageView.setText(message);
        return this;
    }

    public IAlertDialog setMessageSpanned(String message)
    {
        this.message = message;
        if (null != messageView && null != message)
            messageView.setText(Html.fromHtml(message));
        return this;
    }


    public IAlertDialog setMessageGravity(int gravity)
    {
        if (null != messageView)
            messageView.setGravity(gravity);
        return this;
    }

    /**
     * Has the same effect as setMessage: the text is shown without HTML parsing.
     */
    public IAlertDialog setMessageOutofHtml(String message)
    {
        this.message = message;
        if (null != messageView && null != message)
            messageView.setText(message);
        return this;
    }


    /**
     * Listeners are read at click time, so they can be set or replaced after show().
     */
    public IAlertDialog setPositiveOnClickListener(DialogInterface.OnClickListener positiveOnClickListener)
    {
        this.positiveOnClickListener = positiveOnClickListener;
        return this;
    }

    public IAlertDialog setNegativeOnClickListener(DialogInterface.OnClickListener negativeOnClickListener)
    {
        this.negativeOnClickListener = negativeOnClickListener;
        return this;
    }
}
