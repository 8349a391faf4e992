/*
 * Builds its layout in code. Each weekday gets a check box, labelled from string resources and
 * ticked from the incoming byte. A save button rebuilds the byte, returns it and finishes. Leaving
 * with back sets no result, so the caller gets RESULT_CANCELED.
 */
package com.evsabex.ismartandroid2.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.evsabex.ismartandroid2.R;

/**
 * Seven weekday rows to tick. The "weekly" byte comes in and goes back with RESULT_OK on save:
 * bit 0 is Sunday through bit 6 Saturday.
 */
public class WeekChooseActivity extends Activity {

    /**
     * Index i of this array is weekday bit i, so Sunday must stay first.
     */
    private static final int[] DAYS = {R.string.sunday_temp, R.string.monday_temp, R.string.tuesday_temp,
            R.string.wednesday_temp, R.string.thursday_temp, R.string.friday_temp, R.string.saturday_temp};

    private final CheckBox[] mDays = new CheckBox[DAYS.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra counts as no day selected.
        final byte weekly = getIntent().getByteExtra("weekly", (byte) 0);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < DAYS.length; i++) {
            mDays[i] = new CheckBox(this);
            // Labels are trimmed of surrounding whitespace.
            mDays[i].setText(getString(DAYS[i]).trim());
            // For example, 0x41 ticks Sunday (bit 0) and Saturday (bit 6).
            mDays[i].setChecked((weekly & (1 << i)) != 0);
            layout.addView(mDays[i]);
        }
        Button save = new Button(this);
        save.setText(R.string.save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bit 7 is not a weekday and is handed back as it came
                int result = weekly & 0x80;
                for (int i = 0; i < mDays.length; i++) {
                    if (mDays[i].isChecked()) {
                        result |= 1 << i;
                    }
                }
                // The value is cast back to a byte: with bit 7 kept, 0xC1 becomes the byte -63,
                // which has the same bit pattern.
                setResult(RESULT_OK, new Intent().putExtra("weekly", (byte) result));
                finish();
            }
        });
        layout.addView(save);
        setContentView(layout);
    }
}
