/*
 * An activity that a caller starts for a result: it fills the tip and button texts from intent
 * extras and finishes with RESULTCODE from the sure button or RESULT_CANCELED from the cancel
 * button.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

/**
 * A confirm screen shown as a dialog: the "replaceTip" question, a "sureText" button that returns
 * RESULTCODE and a "cancleText" button (Cancel when not given) that returns RESULT_CANCELED.
 */
public class DelDialog extends Activity {

    /**
     * Callers compare the result code with this value to tell that the sure button was pressed;
     * leaving with the back key gives RESULT_CANCELED, the default.
     */
    public static int RESULTCODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.del_dialog);
        ((TextView) findViewById(R.id.tip)).setText(getIntent().getStringExtra("replaceTip"));
        Button sure = (Button) findViewById(R.id.sure_btn);
        sure.setText(getIntent().getStringExtra("sureText"));
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULTCODE);
                finish();
            }
        });
        Button cancel = (Button) findViewById(R.id.cancle_btn);
        String cancelText = getIntent().getStringExtra("cancleText");
        // Without a "cancleText" extra the button keeps the text set in del_dialog.
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
