/*
 * Checks the phone and password, runs the login request on a new thread and hands the outcome to a
 * main-thread Handler that updates storage and the UI. phone and password are read from the fields
 * on the UI thread before the thread starts. mResponse is written by the worker and read by the
 * handler for its toast text. On success, the server's user takes the stored user's city, location
 * and push ids, is saved as the local user, and the credentials go to shared preferences. The
 * screen then returns result 100 and closes.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.request.LoginRequest;
import com.obbero.zzhs.api.response.LoginResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.SharedPreferencesUtil;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

/**
 * 登录：手机号和密码登录，成功后保存为本地用户（id 1，loginFlag 1）
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends TitleActivity {
	/**
	 * Message codes: success; a response that is missing, has a nonzero code or has no user; and
	 * an HttpApiException from the request.
	 */
	private static final int MSG_SUCCESS = 0;
	private static final int MSG_ERROR = 1;
	private static final int ERROR = 2;

	private ZzhsApplication application;
	private TitleBarView mTitleBar;
	private EditText mPhoneText, mPasswordText;
	private Button mLoginButton;
	private TextView mMessageText;
	private ProgressDialog dialog;
	private UserDataControl udc;
	private LoginResponse mResponse;
	private String phone = "", password = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		udc = new UserDataControl(this);
		init();
	}

	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.login_title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("登录");
		mPhoneText = (EditText) findViewById(R.id.login_phone);
		mPasswordText = (EditText) findViewById(R.id.login_password);
		mMessageText = (TextView) findViewById(R.id.message);
		mLoginButton = (Button) findViewById(R.id.login_button);
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isEditCheck()) {
					// Read on the UI thread so the worker uses fixed values and never touches the
					// views. The phone is trimmed and the password is kept exactly as typed.
					phone = mPhoneText.getText().toString().trim();
					password = mPasswordText.getText().toString();
					dialog = new ProgressDialog(LoginActivity.this);
					dialog.setTitle("请等待");
					dialog.setMessage("正在登录...");
					// Not cancelable, so a second login cannot start while one runs. The handler
					// closes the dialog on every outcome.
					dialog.setCancelable(false);
					dialog.show();
					new Thread(runnable).start();
				}
			}
		});
	}

	/**
	 * Checks run in order and show only the first failure: empty phone, then phone format on the
	 * trimmed text, then empty password. For example, a valid phone with an empty password shows
	 * the password prompt and returns false.
	 */
	private boolean isEditCheck() {
		boolean ret = false;
		String strPhone = mPhoneText.getText().toString();
		String strPassword = mPasswordText.getText().toString();
		if (strPhone.isEmpty()) {
			mMessageText.setText(getResources().getString(R.string.login_message_no3));
		} else if (!Util.isMobileNO(strPhone.trim())) {
			mMessageText.setText(getResources().getString(R.string.login_message_no4));
		} else if (strPassword.isEmpty()) {
			mMessageText.setText("请输入密码");
		} else {
			ret = true;
			mMessageText.setText("");
		}
		return ret;
	}

	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			LoginRequest request = new LoginRequest();
			// A new Message is made on each run. On success the user travels in its Bundle under
			// "user".
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setPhone(phone);
			request.setPin(password);
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
				// Success needs a response, code 0 and user info all at once. Anything else is
				// MSG_ERROR.
				if (mResponse != null && mResponse.getCode() == 0 && mResponse.getUserInfo() != null) {
					data.putSerializable("user", mResponse.getUserInfo());
					msg.setData(data);
					msg.what = MSG_SUCCESS;
					handler.sendMessage(msg);
				} else {
					handler.sendEmptyMessage(MSG_ERROR);
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				mResponse = null;
				// ERROR reaches the handler's last branch, which shows the generic network-error
				// toast.
				handler.sendEmptyMessage(ERROR);
			}
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog != null) {
				dialog.cancel();
			}
			if (msg.what == MSG_SUCCESS) {
				User user = (User) msg.getData().getSerializable("user");
				// 本地的城市、位置和推送id留给登录后的用户
				User old = udc.getCurrentUser();
				if (old != null) {
					user.setCurrentCity(old.getCurrentCity());
					user.setLon(old.getLon());
					user.setLet(old.getLet());
				}
				user.setBaidu_userid(application.getBaidu_userid());
				user.setChannelId(application.getChannelId());
				// id 1 with loginFlag 1 marks this as the single logged-in local user row.
				user.setId(1);
				user.setLoginFlag(1);
				udc.updateUser(user);
				// The phone and password are saved under LoadingActivity's keys. The phone is
				// saved again under the literal "USER_NAME", and the token under "USER_TOKEN".
				SharedPreferencesUtil.saveToFile(getApplicationContext(), LoadingActivity.USER_NAME, phone);
				SharedPreferencesUtil.saveToFile(getApplicationContext(), LoadingActivity.USER_PASSWORD, password);
				SharedPreferencesUtil.saveToFile(getApplicationContext(), "USER_NAME", phone);
				SharedPreferencesUtil.saveToFile(getApplicationContext(), "USER_TOKEN", user.getToken());
				Logger.v("tag", "登录成功 " + user.getMemberId());
				// Result code 100 tells the calling screen that login succeeded.
				setResult(100, new Intent());
				finish();
				// The toast uses the application context, so it still shows after finish.
				// mResponse is non-null here because only a non-null response leads to
				// MSG_SUCCESS.
				Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_SHORT);
			} else if (msg.what == MSG_ERROR && mResponse != null) {
				Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
			} else {
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.network_error_message), Toast.LENGTH_LONG);
			}
		}
	};

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
