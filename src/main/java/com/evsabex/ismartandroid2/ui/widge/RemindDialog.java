/*
 * Builds a notice in code with the dialog style: a text view and an OK button that dismisses it.
 * The text stays empty until setRemindContent gives a string resource.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/** A notice with one OK button that closes it. */
public class RemindDialog extends Dialog {

    private final TextView mContent;

    public RemindDialog(Context context) {
        super(context, R.style.dialog);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 16);
        mContent = new TextView(context);
        layout.addView(mContent);
        Button ok = new Button(context);
        ok.setText(R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(ok);
        setContentView(layout);
    }

    /**
     * Takes a string resource id, not a string.
     */
    public void setRemindContent(int resId) {
        mContent.setText(resId);
    }
}
