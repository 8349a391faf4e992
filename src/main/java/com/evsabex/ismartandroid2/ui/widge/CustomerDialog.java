/*
 * Builds the dialog in code with the dialog style: a title, the content, then OK and cancel
 * buttons with the given labels. Each button dismisses the dialog before calling its listener
 * method, so the listener runs with the dialog already closed.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/** A question with a title and two buttons; either closes it and tells the listener. */
public class CustomerDialog extends Dialog {

    public interface onDialog {
        void onDialogEnsure();

        /**
         * Only the cancel button calls this; closing the dialog any other way calls neither
         * method.
         */
        void onDialogDismiss();
    }

    public CustomerDialog(Activity activity, final onDialog listener, String title, String content,
                          String okText, String cancelText) {
        super(activity, R.style.dialog);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 16);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        // setTextSize with a plain number is in scaled pixels.
        titleView.setTextSize(18);
        layout.addView(titleView);
        TextView contentView = new TextView(activity);
        contentView.setText(content);
        layout.addView(contentView);
        // The button row keeps LinearLayout's default horizontal orientation, so OK sits left of
        // cancel.
        LinearLayout buttons = new LinearLayout(activity);
        Button ok = new Button(activity);
        ok.setText(okText);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDialogEnsure();
            }
        });
        Button cancel = new Button(activity);
        cancel.setText(cancelText);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onDialogDismiss();
            }
        });
        buttons.addView(ok);
        buttons.addView(cancel);
        layout.addView(buttons);
        setContentView(layout);
    }
}
