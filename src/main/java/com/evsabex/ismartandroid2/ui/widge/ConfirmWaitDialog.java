/*
 * Builds a confirm dialog in code: a message, then OK and cancel buttons, in a layout of the given
 * width. OK turns the dialog into a wait notice and passes it to the listener, which must dismiss
 * it itself. Cancel dismisses it first and then tells the listener.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/**
 * A confirm question. OK shows the waiting text and hands the dialog to the listener's confirm,
 * which dismisses it when its work is done; cancel closes it.
 */
public class ConfirmWaitDialog extends Dialog {

    public interface OnConfirmWaitDialogListener {
        void confirm(ConfirmWaitDialog dialog);

        void cancel(ConfirmWaitDialog dialog);
    }

    public ConfirmWaitDialog(Activity activity, String confirmText, final String waitText,
                             final OnConfirmWaitDialogListener listener, int theme, int width) {
        super(activity, theme);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 16);
        final TextView message = new TextView(activity);
        message.setText(confirmText);
        layout.addView(message);
        final LinearLayout buttons = new LinearLayout(activity);
        Button ok = new Button(activity);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same message view now shows the waiting text.
                message.setText(waitText);
                // GONE hides the buttons, so OK cannot be tapped a second time while the dialog
                // waits.
                buttons.setVisibility(View.GONE);
                // The back key no longer closes the dialog, so only the listener's dismiss ends
                // the wait.
                setCancelable(false);
                listener.confirm(ConfirmWaitDialog.this);
            }
        });
        Button cancel = new Button(activity);
        cancel.setText(R.string.cancle);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.cancel(ConfirmWaitDialog.this);
            }
        });
        buttons.addView(ok);
        buttons.addView(cancel);
        layout.addView(buttons);
        // width sets the content's width in pixels; the height wraps the content.
        setContentView(layout, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));
    }
}
