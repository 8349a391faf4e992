/*
 * Shows the email passed as the "UserEmail" extra and sends a reset request for it through
 * RemoteUserService on each tap of the sure button. The reply's "result" flag picks the sent or
 * failed message, and a network failure shows the network error. Every outcome reaches the tip
 * view through show.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evsabex.ismartandroid2.R;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;

/** Asks the cloud to reset the password of "UserEmail" and says how it went. */
public class ResetPasswordActivity extends Activity {

    private TextView mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        final String email = getIntent().getStringExtra("UserEmail");
        ((TextView) findViewById(R.id.account_email)).setText(email);
        mResult = (TextView) findViewById(R.id.tip);
        findViewById(R.id.sure_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemoteUserService.ResetPassword(email, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // getBooleanValue gives false when "result" is absent, so a reply without
                        // it shows the failed text.
                        show(JSON.parseObject(content).getBooleanValue("result")
                                ? R.string.reset_password_sent : R.string.reset_password_failed);
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        show(R.string.net_err);
                    }
                });
            }
        });
    }

    /**
     * Closes the screen without setting a result.
     */
    public void back(View view) {
        finish();
    }

    /**
     * Posts to runOnUiThread so the tip is set on the UI thread, whichever thread the handler
     * calls back on.
     */
    private void show(final int text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mResult.setText(text);
            }
        });
    }
}
