/*
 * Shows a message over a transparent window background. getInstance keeps one dialog per context
 * and builds a new one when the stored dialog belongs to another context. setMessage may be called
 * before the layout exists: the text is kept and applied in onCreate once the content is set.
 */
package com.lmlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import lium.buz.zzdcuser.R;

/**
 * A spinner with a short text (layout lm_loading_dialog).
 */
public class LoadingDialog extends Dialog {

    private static LoadingDialog instance;

    private final Context owner;
    private String message;

    public LoadingDialog(Context context) {
        // Only this constructor removes the title and blocks dismissal by touching outside; the
        // themed constructor does neither.
        this(context, 0);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
    }

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        owner = context;
    }

    public static LoadingDialog getInstance(Context context) {
        // Contexts are compared by reference, so a new activity instance always gets a new dialog.
        if (instance == null || instance.owner != context) {
            instance = new LoadingDialog(context);
        }
        return instance;
    }

    public void setMessage(String message) {
        this.message = message;
        TextView text = findViewById(R.id.lm_loading_text);
        // Before onCreate has set the layout the text view is not found, and the stored message is
        // applied later by onCreate.
        if (text != null) text.setText(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lm_loading_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (message != null) setMessage(message);
    }
}
