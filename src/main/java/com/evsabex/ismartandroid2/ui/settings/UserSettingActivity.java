/*
 * Account settings screen that shows the signed-in user's name and email and sends taps to
 * password reset, package scanning, back or logout. Logout runs as a chain of activity results. A
 * confirm dialog comes first. If the CONFIG preference localDataChanged is set, a second dialog
 * offers to upload the local configuration before leaving. Whichever path is taken shows the
 * shared progress dialog and calls the remote logout, after a successful upload if one was chosen.
 * The remote replies arrive in callbacks that hop onto the UI thread, dismiss the dialog and end
 * in logoutData, which clears the session and restarts at SplashActivity.
 */
package com.evsabex.ismartandroid2.ui.settings;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteUserService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.SysData;
import com.evsabex.ismartandroid2.controlService.PublicNetworkService;
import com.evsabex.ismartandroid2.iSmartApplication;
import com.evsabex.ismartandroid2.iSmartUser;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.service.SenceAutoExcuteByLocationService;
import com.evsabex.ismartandroid2.ui.activity.SplashActivity;
import com.evsabex.ismartandroid2.ui.widge.DelDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSettingActivity extends Activity implements View.OnClickListener {
	private TextView accountView, emailView, logoutButton;
	private String userName, userPassword;
	private iSmartUser user;
	/**
	 * Static, so it is shared by every instance of this screen; the async callbacks read it to
	 * decide whether the wait is still open.
	 */
	private static ProgressDialog progressDialog;
	private iSmartApplication isapp;
	private SharedPreferences loginPreferences;
	/**
	 * Request code for the sync-or-skip dialog; the logout confirmation uses DelDialog.RESULTCODE
	 * as its request code instead, and onActivityResult tells the two apart by it.
	 */
	private final int COMMIT_CONFIG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_setting);
		
		isapp =(iSmartApplication)this.getApplicationContext();
		loginPreferences = getSharedPreferences("CONFIG",MODE_PRIVATE);
		
		// Must run before the user fields are filled in, because it is what assigns accountView
		// and emailView.
		setListeners();
		user = isapp.getIsmartuser();
		
		// With no user in the application the two text views keep their layout defaults.
		if(user != null){
			accountView.setText(user.getUserName());
			emailView.setText(user.getEmail());
		}
	}

	/**
	 * Besides wiring clicks, it looks up the account and email views and keeps logoutButton so
	 * logoutData can hide it later.
	 */
	private void setListeners() {
		accountView = (TextView) findViewById(R.id.account_name);
		emailView = (TextView) findViewById(R.id.account_email);
		
		LinearLayout   passwordView = (LinearLayout) findViewById(R.id.password_layout);
		passwordView.setOnClickListener(this);
		
		LinearLayout packageView = (LinearLayout) findViewById(R.id.package_layout);
		packageView.setOnClickListener(this);

		logoutButton = (TextView) findViewById(R.id.exit_btn);
		logoutButton.setOnClickListener(this);
		
		ImageButton backBtn = (ImageButton) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.password_layout:
			Bundle bundle = new Bundle();
			// With no logged-in user the reset screen opens without an email.
			bundle.putString("UserEmail", user != null ? user.getEmail() : null);
			Intent intent = new Intent(UserSettingActivity.this, ResetPasswordActivity.class);
			intent.putExtras(bundle);
			// This uses the same request code as the logout confirmation, so a result code equal
			// to DelDialog.RESULTCODE from the reset screen also enters the logout branch of
			// onActivityResult.
			startActivityForResult(intent, DelDialog.RESULTCODE);
			break;
		case R.id.package_layout:
			 ActivityManager.gotoActivity(UserSettingActivity.this,"ACTIVITY_PACKAGE_SCAN", null);
			 break;
		case R.id.exit_btn:
			exitLogin();
			break;
		default:
			break;
		}
	}

	/**
	 * Only opens DelDialog as a yes/no prompt; nothing is logged out here, and the answer arrives
	 * in onActivityResult.
	 */
	private void exitLogin() {
		Bundle bundle = new Bundle();
		bundle.putString("replaceTip", getResources().getString(R.string.exit_account));
		bundle.putString("sureText",getResources().getString(R.string.ok));
		Intent intent = new Intent(UserSettingActivity.this,DelDialog.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, DelDialog.RESULTCODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// First answer, the confirmation accepted: if local data changed since the last sync a
		// second prompt asks whether to upload first, otherwise the remote logout starts right
		// away.
		if (requestCode == DelDialog.RESULTCODE&& resultCode == DelDialog.RESULTCODE) {
			SharedPreferences spf = getSharedPreferences("CONFIG", MODE_PRIVATE);
			GLog.v("LZP","localDataChanged:"+spf.getBoolean("localDataChanged", false));
			if (spf.getBoolean("localDataChanged", false)) { 
				SyncData();
			} else {
				progressDialog = ProgressDialog.show(UserSettingActivity.this, getResources().getString(R.string.logout_ing),
						getResources().getString(R.string.please_wait ), true, false);
				progressDialog.setCanceledOnTouchOutside(false);
				GLog.d("sxx", "logoutData 不同步");
				logOut();
			}
		}else if (requestCode == COMMIT_CONFIG  && resultCode == DelDialog.RESULTCODE) {
			GLog.d("sky", "aync data");
			progressDialog = ProgressDialog.show(UserSettingActivity.this, getResources().getString(R.string.logout_ing),
					getResources().getString(R.string.please_wait), true, false);
			progressDialog.setCanceledOnTouchOutside(false);
			syncCloudConfiguration();
			GLog.d("sxx", "logoutData 同步");
		} else if (requestCode == COMMIT_CONFIG) {// 强制登出
			progressDialog = ProgressDialog.show(UserSettingActivity.this, getResources().getString(R.string.logout_ing),
					getResources().getString(R.string.please_wait), true, false);
			progressDialog.setCanceledOnTouchOutside(false);
			GLog.d("sxx", "logoutData 不同步");
			logOut();
		}
	}

	/**
	 * Both callbacks post to the UI thread because they touch views and the dialog. A dialog that
	 * exists but is no longer showing means the wait was abandoned, so the reply is only logged.
	 */
	private void logOut() {
		RemoteUserService.LogOut(new AsyncHttpResponseHandler() {
			@Override
			public void onFailure(Throwable arg0, String arg1) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && !progressDialog.isShowing()) {
	                    	GLog.d("sxx","取消 网关");
	                    	}else{
	                    	// A transport failure is still handled as a completed logout: the
	                    	// session is cleared locally through logoutData(true).
	                    	progressDialog.dismiss();
	                    	logoutData(true);
							SystemUtil.toast(UserSettingActivity.this, R.string.log_out_success, Toast.LENGTH_SHORT);
	                    }
					}
				});
			}

			@Override
			public void onSuccess(int arg0, String content) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (progressDialog != null && !progressDialog.isShowing()) { 
	                    	GLog.d("sxx","注销   操作被取消 ----成功"); 
	                    	}else{
					    progressDialog.dismiss();
						try {
							// The reply must be JSON with a boolean result; true clears the
							// session and false shows the error toast. A reply without that field
							// throws here and is only printed.
							boolean resultflag = new JSONObject(content.toString()).getBoolean("result");
							logoutData(resultflag);
							// The service is stopped only after a reply has been parsed, whatever
							// its value.
							Intent intent = new Intent(UserSettingActivity.this, PublicNetworkService.class);
						    stopService(intent); 
						} catch (JSONException e) {
							e.printStackTrace();
						}
	                    }
					}
				});
			}
		});

	}

	/**
	 * A failed logout only shows an error. A done one clears the session, goes back to
	 * SplashActivity and finishes this screen.
	 */
	private void logoutData(boolean loggedOut) {
		try {
			if (!loggedOut) {
				SystemUtil.toast(UserSettingActivity.this, R.string.log_out_err, Toast.LENGTH_SHORT);
			} else {
				isapp.setIsmartuser(null);
				userPassword = null;
				// Only the password key is overwritten with null; the rest of CONFIG, such as
				// localDataChanged, is kept.
				SharedPreferences.Editor editor = loginPreferences.edit();
				editor.putString("login_password", userPassword);
				editor.commit();
				logoutButton.setVisibility(View.GONE);
				SystemUtil.toast(UserSettingActivity.this, R.string.log_out_success, Toast.LENGTH_SHORT);
				Intent intent = new Intent(UserSettingActivity.this, SplashActivity.class);
				// CLEAR_TASK with NEW_TASK empties the back stack, so Back from the splash screen
				// cannot return to this signed-out screen.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);              
				startActivity(intent); 
				Intent Intentservice = new Intent(this, SenceAutoExcuteByLocationService.class);//自动化服务    			
                startService(Intentservice);
				finish();
			}
		} catch (Exception e) {
			GLog.d("sxx", "log out exception" + e.toString());
			e.printStackTrace();
		}
	}

	/**
	 * Second prompt in the chain; its answer comes back under COMMIT_CONFIG.
	 */
	private void SyncData() {
		Bundle bundle = new Bundle();
		bundle.putString("replaceTip", getResources().getString(R.string.exit_sync_data_to_cloud));
		bundle.putString("sureText",getResources().getString(R.string.sync));
		bundle.putString("cancleText",getResources().getString(R.string.exit_sync_data_to_cloud_cancle));
		Intent intent = new Intent(UserSettingActivity.this, DelDialog.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, COMMIT_CONFIG);
	}
	/**
	 * Does nothing without a signed-in user. It is called from onActivityResult on the UI thread,
	 * so runOnUiThread runs GetLocalData at once rather than queuing it.
	 */
	private void syncCloudConfiguration() {
		if (isapp.getIsmartuser() != null) {
			try {
				runOnUiThread(new GetLocalData());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Uploads the full local configuration from SysData, tagged with the app's versionCode as a
	 * string, for example "42"; the reply decides whether logout follows.
	 */
	private class GetLocalData implements Runnable {
		@Override
		public void run() {
			try {
				PackageManager manager = UserSettingActivity.this.getPackageManager();
				PackageInfo info = manager.getPackageInfo(UserSettingActivity.this.getPackageName(), 0);
				final SysData sysData = new SysData(UserSettingActivity.this);
				RemoteUserService.UploadUserConfiguration(sysData.getJSONData(),info.versionCode + "",
						new AsyncHttpResponseHandler() {
							@Override
							public void onFailure(Throwable e,final String s) {
								runOnUiThread(new Runnable() {
									public void run() {
										progressDialog.dismiss();
										SystemUtil.toast(UserSettingActivity.this,R.string.net_err, Toast.LENGTH_SHORT);
									}
								});
							}

							@Override
							public void onSuccess(int i,final String s) {
								GLog.d("sxx", "syn localdata to cloud sucessful");
								// 200 with result true continues to logout; 200 with false or an
								// unreadable reply, and any other code, end the wait with a retry
								// message. 401 also drops the app's user and 403 is logged.
								boolean failed = i != 200;
								switch (i) {
								case 200:
									try {
										boolean resultflag = new JSONObject(s.toString()).getBoolean("result");
										if (resultflag) {
											// Success chains straight into the remote logout,
											// which reuses the progress dialog still on screen.
											logOut();// 注销
										} else {
											runOnUiThread(new Runnable() {
												public void run() {
													progressDialog.dismiss();
													Toast.makeText(UserSettingActivity.this,getResources().getString(R.string.sync_failed_again),Toast.LENGTH_SHORT).show();
												}
											});
										}
									} catch (JSONException e) {
										e.printStackTrace();
										// Marks the parse failure so the shared block below ends
										// the wait.
										failed = true;
									}
									break;
								case 401:
									isapp.setIsmartuser(null);
									break;
								case 403:
									GLog.d("syncCloudConfiguration","没有权限 ");
									break;
								}
								// For example, 401 starts with failed true, clears the app's user
								// and then shows the retry toast, while 200 with result true
								// leaves failed false and leaves the dialog for logOut to dismiss.
								if (failed) {
									runOnUiThread(new Runnable() {
										public void run() {
											progressDialog.dismiss();
											SystemUtil.toast(UserSettingActivity.this, R.string.sync_failed_again, Toast.LENGTH_SHORT);
										}
									});
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
