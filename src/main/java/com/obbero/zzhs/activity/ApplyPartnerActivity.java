/*
 * Collects a partner applicant's phone, name and bank card along with a chosen award, submits
 * them, and on success opens ApplyMoneyActivity_. Each start of the screen runs init, which binds
 * the views, loads the current user and fetches the award list on a background thread;
 * applyHandler stores the list and money in fields. Tapping either image opens
 * AwardSeleftActivity_ for a result with that list, and the returned award sets the award flag and
 * shows its image. The submit button needs that flag and a pass from isEditCheck, then runs the
 * apply request on a thread whose outcome handler turns into navigation or a toast.
 */
package com.obbero.zzhs.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Award;
import com.obbero.zzhs.api.request.ApplyRequest;
import com.obbero.zzhs.api.request.AwardRequest;
import com.obbero.zzhs.api.response.ApplyResponse;
import com.obbero.zzhs.api.response.AwardResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImageLoader;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 
 * @title：ApplyPartnerActivity.java
 * @description:申请合伙人
 */
@EActivity(R.layout.activity_partner)
public class ApplyPartnerActivity extends TitleActivity {
	private TitleBarView mTitleBar;
	private EditText editName, editBank, editPhone;
	@ViewById
	Button button;
	private static final int MSG_SUCCESS = 0;// 成功
	private static final int MSG_ERROR = 1;// 失败
	private static final int ERROR = 2;
	/**
	 * RESULT is posted only from onActivityResult, so the chosen award is applied through
	 * applyHandler on the main thread, like the fetch results.
	 */
	private static final int RESULT = 3;
	private ProgressDialog dialog;
	private int shopId;
	private ZzhsApplication application;
	private User userInfo;
	private UserDataControl udc;
	@ViewById
	CheckBox protocol_check;
	/**
	 * Set true only once an award comes back from the picker. The submit button refuses to go on
	 * while it is false.
	 */
	private boolean award = false;
	/**
	 * The award returned by the picker. runnable reads its prize id, and handler passes it on to
	 * ApplyMoneyActivity_.
	 */
	private Award awardInfo;
	@ViewById
	Button add_image;
	private boolean topFlag = false;
	private ImageLoader imageLoader;
	@ViewById
	TextView title_message;
	@ViewById
	TextView message;
	@ViewById
	ImageButton select_image;
	private AwardResponse awardResponse;
	private ApplyResponse mResponse;
	/**
	 * Starts empty and is replaced by the fetched list in applyHandler. It is sent to the picker
	 * as "list", where a non-empty list lets the picker skip its own fetch.
	 */
	ArrayList<Award> data = new ArrayList<Award>();
	private String topNumber;
	/**
	 * Text taken from the award response. It stays null until the award fetch succeeds.
	 */
	private String money;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_partner);
		ZzhsApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any progress dialog is cancelled before finishing, so it does not outlive the window.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (dialog != null) {
				dialog.cancel();
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every onStart. Returning from the picker or from the background therefore
		// rebinds the views, rereads the user and starts another award fetch.
		init();
	}



	@Override
	protected void onStop() {
		super.onStop();
	}

	@Click
	void add_image() {
		Logger.v("tag", "选奖品去");
		Intent intent = new Intent();
		intent.putExtra("list", data);
		intent.setClass(this, AwardSeleftActivity_.class);
		startActivityForResult(intent, 300);
	}

	@Click
	void select_image() {
		Logger.v("tag", "选奖品去");
		Intent intent = new Intent();
		intent.putExtra("list", data);
		intent.setClass(this, AwardSeleftActivity_.class);
		startActivityForResult(intent, 300);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (300 == requestCode && data != null) {
			awardInfo = (Award) data.getSerializableExtra("Award");
			if (awardInfo != null) {
				Logger.v("tag", "选了-" + awardInfo.getTitle());
				Message msg = new Message();
				msg.what = RESULT;
				applyHandler.sendMessage(msg);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void init() {
		application = (ZzhsApplication) getApplicationContext();
		mTitleBar = (TitleBarView) this.findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("申请合伙人");

		editPhone = (EditText) this.findViewById(R.id.input_phone);
		editName = (EditText) this.findViewById(R.id.input_username);
		editBank = (EditText) this.findViewById(R.id.input_bank);
		button = (Button) this.findViewById(R.id.button);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();

		// Defaults to 0 when the starting intent has no "shopId" extra. It is sent as text in the
		// apply request.
		shopId = getIntent().getIntExtra("shopId", 0);
		Logger.v("tag", "shopId:" + shopId);
		// awardRunnable reads userInfo on its thread, so the current user must already be loaded
		// at this point.
		new Thread(awardRunnable).start();

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//已选择的奖品传回来的awardInfo
				if (award) {
					// On failure, isEditCheck writes its reason into message. Only a pass shows
					// the non-cancelable dialog, and every branch of handler cancels it.
					if (isEditCheck()) {
						dialog = new ProgressDialog(ApplyPartnerActivity.this);
						dialog.setTitle("请等待");
						dialog.setMessage("正在提交申请...");
						dialog.setCancelable(false);
						dialog.show();
						new Thread(runnable).start();
					}
				} else {
					Util.toastMessage(ApplyPartnerActivity.this, "请先选择礼包!", Toast.LENGTH_SHORT);
				}

			}
		});
	}
	
	private void moveTo(Class cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}

	/**
	 * Runs off the main thread. A null response or result, or a non-zero code, posts MSG_ERROR,
	 * and an HttpApiException posts ERROR; applyHandler treats both the same way, with an error
	 * toast.
	 */
	Runnable awardRunnable = new Runnable() {

		@Override
		public void run() {
			AwardRequest request = new AwardRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setUserId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());

			try {
				awardResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
				if (awardResponse != null && awardResponse.getResult() != null) {
					if (awardResponse.getCode() == 0) {
						data.putSerializable("result", awardResponse.getResult());
						data.putString("money", awardResponse.getMoney());
						msg.setData(data);
						msg.what = MSG_SUCCESS;
						applyHandler.sendMessage(msg);
					} else {
						applyHandler.sendEmptyMessage(MSG_ERROR);
					}
				} else {
					applyHandler.sendEmptyMessage(MSG_ERROR);
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				awardResponse = null;
				applyHandler.sendEmptyMessage(ERROR);
			}
		}
	};
	/**
	 * MSG_SUCCESS stores the list and money. RESULT marks the award as chosen, loads its image
	 * into select_image and hides add_image. Every other code only shows the generic error toast.
	 */
	Handler applyHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (msg.what == MSG_SUCCESS) {
				data = (ArrayList<Award>) bundle.getSerializable("result");
				money = bundle.getString("money");

			}else if(msg.what==RESULT){
				award = true;
				imageLoader = new ImageLoader(ApplyPartnerActivity.this);
				imageLoader.DisplayImage(awardInfo.getImageUrl(), select_image, false);
				add_image.setVisibility(View.INVISIBLE);
			} else {
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
			}

		}
	};
	/**
	 * Reads the three edit fields and awardInfo on a background thread. awardInfo is set here
	 * because the button starts this only after award becomes true. Code 0 posts MSG_SUCCESS. A
	 * non-zero code, a null response or an exception posts MSG_ERROR, leaving mResponse as the
	 * failed response or null.
	 */
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			ApplyRequest request = new ApplyRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setCardNo(editBank.getText().toString());
			request.setMemberId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			request.setPrizeId(awardInfo.getAwardId());
			request.setPhone(editPhone.getText().toString());
			request.setRealName(editName.getText().toString());
			request.setShopId(shopId + "");

			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(request);
				if (mResponse == null) {
					Util.toastMessage(getApplicationContext(), getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT);
					handler.sendEmptyMessage(MSG_ERROR);
				} else {
					if (mResponse.getCode() == 0) {
						msg.setData(data);
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_ERROR);
					}

				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				mResponse = null;
				handler.sendEmptyMessage(MSG_ERROR);
			}
		}
	};
	/**
	 * On success this forwards awardInfo, money and the response's md5 value to
	 * ApplyMoneyActivity_, finishes this screen, and then toasts the server message in translated
	 * form. On failure it shows the server message when a response exists.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == ERROR) {
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
			} else if (msg.what == MSG_SUCCESS) {
				if (dialog != null) {
					dialog.cancel();
				}

				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ApplyMoneyActivity_.class);
				intent.putExtra("awardInfo", awardInfo);
				// money arrives as text from the award fetch and is passed on as a Double; it stays
				// null when that fetch failed.
				intent.putExtra("money", money != null ? Double.valueOf(money) : null);
				// mResponse is non-null here, because MSG_SUCCESS is posted only after a non-null
				// response with code 0.
				intent.putExtra("md5String", mResponse.getMd5Num());
				startActivity(intent);
				finish();
				Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);

			} else {
				if (dialog != null) {
					dialog.cancel();
				}
				// mResponse is null after a network failure
				if (mResponse != null) {
					Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
				} else {
					Util.toastMessage(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);
				}
			}

		}
	};

	/**
	 * Checks run in order and stop at the first failure, whose message is shown: phone non-empty,
	 * trimmed phone accepted by Util.isMobileNO, name non-empty, name length 1 to 5 with
	 * Util.hasSpecialCharacter true, bank non-empty, and bank length at least 16 with
	 * hasSpecialCharacter true. A 15-character card number, for example, fails the last length
	 * check and shows please_true_bank. A pass clears message. Only the phone is trimmed, and only
	 * for its format check.
	 */
	private boolean isEditCheck() {
		boolean passed = false;
		String strPhoneTemp = editPhone.getText().toString();
		String strName = editName.getText().toString();
		String strBank = editBank.getText().toString();

		if (strPhoneTemp.isEmpty()) {
			message.setText(getResources().getString(R.string.login_message_no3));
		} else if (!Util.isMobileNO(strPhoneTemp.trim())) {
			message.setText(getResources().getString(R.string.login_message_no4));
		} else if ("".equals(strName)) {
			message.setText(getResources().getString(R.string.login_message_no9));
		} else if (!(strName.length() >= 1 && strName.length() <= 5)
				|| !(Util.hasSpecialCharacter(strName) == true)) {
			message.setText(getResources().getString(R.string.please_true_username));
		} else if ("".equals(strBank)) {
			message.setText(getResources().getString(R.string.please_true_bank));
		} else if (!(16 <= strBank.length()) || !(Util.hasSpecialCharacter(strBank) == true)) {
			message.setText(getResources().getString(R.string.please_true_bank));
		} else {
			message.setText("");
			passed = true;
		}
		return passed;
	}
}
