/*
 * Lets the logged-in user view and edit their profile. init fills the text fields from the locally
 * stored user, and tapping the city field opens a bottom popup with a province wheel and a city
 * wheel. strProvince and strCity hold the current choice, while keptProvince and keptCity hold the
 * choice from before the popup opened so that a close other than 确认 can restore it. The save
 * action validates the fields, then sends an update request on a worker thread and posts the
 * outcome to a Handler. On success the returned user is stored, result code 120 is set and the
 * screen finishes.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Province;
import com.obbero.zzhs.api.request.UpdateUserRequest;
import com.obbero.zzhs.api.response.LoginResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.CityDataControl;
import com.obbero.zzhs.datacontrol.ProvinceDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.TitleBarView;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * 功能：个人会员
 */
public class MenberActivity extends TitleActivity {
	
	/**
	 * Codes the worker thread sends to handler: MSG_SUCCESS carries the updated user in the
	 * message Bundle, MSG_ERROR means a reply with a nonzero code or no user (or no reply), and
	 * ERROR means the request threw HttpApiException.
	 */
	private static final int ERROR = 2;
	private static final int MSG_ERROR = 1;
	private static final int MSG_SUCCESS = 0;
	private ZzhsApplication application;
	private EditText bank;
	private CityDataControl cdc;
	private EditText cityEdit;
	private ProgressDialog dialog;
	private EditText email;
	private TextView mMessageText;
	/**
	 * Written by the worker thread and read afterwards by handler for the server's message; the
	 * exception path sets it to null.
	 */
	private LoginResponse mResponse;
	private TitleBarView mTitleBar;
	/**
	 * Non-null only while the picker is built and showing; every close path resets it to null, so
	 * the next showCity builds a fresh popup.
	 */
	private PopupWindow popupWindow;
	private ProvinceDataControl pdc;
	private EditText qq;
	private EditText realname;
	private UserDataControl udc;
	private User userInfo;
	private EditText username;
	private View shouView;
	private EditText weichat;
	private ArrayList<City> citys=new ArrayList<City>();
	private ArrayList<Province> provinces=new ArrayList<Province>();
	private boolean scrolling=false;
	private boolean cityFlag=false;
	/**
	 * Empty until the picker sets it; the worker uses these names only when both are non-empty,
	 * otherwise it falls back to the stored user's province and city.
	 */
	private String strProvince="";
	private String strCity="";
	// The province and city from before the picker opened; a close other than 确认 gives them back.
	private String keptProvince="";
	private String keptCity="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_am_menber);
		ZzhsApplication.getInstance().addActivity(this);
		application = (ZzhsApplication) getApplicationContext();
		udc = new UserDataControl(this);
		pdc = new ProvinceDataControl(this);
		cdc = new CityDataControl(this);
		init();
	}

	/**
	 * userInfo must be read before initDate, which dereferences it for every field.
	 */
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.member_edit_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle(getResources().getString(R.string.am_my_myself));
		mTitleBar
				.addRightText(getResources().getString(R.string.am_my_save));
		userInfo = udc.getCurrentUser();
		username = (EditText) findViewById(R.id.member_edit_user);
		cityEdit = (EditText) findViewById(R.id.city_edit);
		realname = (EditText) findViewById(R.id.member_edit_name);
		bank = (EditText) findViewById(R.id.bank);
		weichat = (EditText) findViewById(R.id.am_weichat_eidt);
		qq = (EditText) findViewById(R.id.am_qq_edit);
		email = (EditText) findViewById(R.id.am_email_edit);
		mMessageText = (TextView) findViewById(R.id.message);
		// Loaded once and shared by CountryAdapter and the picker listener; showCity reads
		// provinces.get(0), so it needs at least one province here.
		provinces=pdc.getProvinces();
		cityEdit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showCity(MenberActivity.this);
			}
		});
		initDate();
	}

	void initDate() {
		username.setText(userInfo.getPhone());
		// Province and city are joined with no separator, e.g. "广东" and "深圳" give "广东深圳"; the
		// field stays empty unless both are stored.
		cityEdit.setText((userInfo.getCity() != null && userInfo.getProvince()!= null )? userInfo.getProvince()+ userInfo.getCity() : "");

		realname.setText(userInfo.getRealName() != null ? userInfo
				.getRealName() : "");
		bank.setText(userInfo.getCardNo() != null ? userInfo
				.getCardNo() : "");
		weichat.setText(userInfo.getWechat() != null ? userInfo.getWechat()
				: "");
		qq.setText(userInfo.getQq() != null ? userInfo.getQq() : "");
		email.setText(userInfo.getEmail() != null ? userInfo.getEmail() : "");
	}

	public void onClickRightText() {
		super.onClickRightText();
		Logger.v("tag", "onClickRightText");
		showDalog();
	}

	/**
	 * The progress dialog is not cancelable, so it stays up until handler cancels it, which it
	 * does for every message code.
	 */
	void showDalog() {
		if (isEditCheck()) {
			dialog = new ProgressDialog(this);
			dialog.setTitle("请等待");
			dialog.setMessage("正在修改...");
			dialog.setCancelable(false);
			dialog.show();
			new Thread(runnable).start();
		} else {
			Util.toastMessage(getApplicationContext(),"请填写正确信息", Toast.LENGTH_LONG);
		}
	}

	/**
	 * Starts cls on top of this activity without finishing it.
	 */
	private void moveToNoFinish(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
	}

	/**
	 * Runs off the main thread; builds the request from the stored member id and token plus the
	 * current text of the editable fields.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			UpdateUserRequest request = new UpdateUserRequest();
			Message msg = new Message();
			Bundle data = new Bundle();
			request.setMemberId(userInfo.getMemberId() + "");
			request.setToken(userInfo.getToken());
			// Names are turned into ids by lookup in the local city and province stores; if
			// neither the picker nor the stored user has both names, no ids are set on the
			// request.
			if(!"".equals(strCity) && !"".equals(strProvince)){
				request.setCityId(cdc.getCity(strCity).getCityId()+"");
				request.setProId(pdc.getProvince(strProvince).getProId()+"");
			}else{
				if(userInfo.getProvince() != null && userInfo.getCity() != null){
					request.setCityId(cdc.getCity(userInfo.getCity()).getCityId()+"");
					request.setProId(pdc.getProvince(userInfo.getProvince()).getProId()+"");
				}
			}
			request.setRealName(realname.getText().toString());
			request.setCardNo(bank.getText().toString());
			request.setWechat(weichat.getText().toString());
			request.setQq(qq.getText().toString());
			request.setEmail(email.getText().toString());
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
				// Three outcomes: a user with code 0 gives MSG_SUCCESS; a user with any other code
				// gives MSG_ERROR; a null reply or one without a user toasts a network error and
				// gives MSG_ERROR.
				if (mResponse != null && mResponse.getUserInfo() != null) {
					if (mResponse.getCode() == 0) {
						// Stored under "user", the key handler reads back.
						data.putSerializable("user", mResponse.getUserInfo());
						msg.setData(data);
						msg.what = MSG_SUCCESS;
						handler.sendMessage(msg);
					} else {
						handler.sendEmptyMessage(MSG_ERROR);
					}
				} else {
					Util.toastMessage(getApplicationContext(),getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT);
					handler.sendEmptyMessage(MSG_ERROR);
				}

			} catch (HttpApiException e) {
				e.printStackTrace();
				mResponse = null;
				handler.sendEmptyMessage(ERROR);
			}
		}
	};
	/**
	 * Created with the activity on the main thread, so handleMessage runs there and can touch the
	 * dialog and show toasts.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (msg.what == ERROR) {
				if (dialog != null) {
					dialog.cancel();
				}
				Util.toastMessage(getApplicationContext(),getResources().getString(R.string.error), Toast.LENGTH_LONG);
			} else if (msg.what == MSG_SUCCESS) {
				if (dialog != null) {
					dialog.cancel();
				}
				Intent intent = new Intent();
				User user = (User) bundle.getSerializable("user");
				// The saved record is given id 1 and login flag 1 before udc.updateUser stores it;
				// the caller gets code 120 with an empty Intent, and the toast after finish() uses
				// mResponse's message.
				user.setId(1);
				user.setLoginFlag(1);
				udc.updateUser(user);
				setResult(120, intent);
				finish();
				Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
			}else{
				if (dialog != null) {
					dialog.cancel();
				}
				// a missing response was already reported by the worker thread
				if (mResponse != null) {
					Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
				}
			}
		}
	};

	/**
	 * Checks run in order and the first failure writes its message to mMessageText and returns
	 * false; passing clears the message. Email is optional but must satisfy Util.isMail when
	 * present; the name must be 1 to 5 characters and Util.hasSpecialCharacter must return true,
	 * so "张三" passes the length check. The local strCity reads the text field, not the picker's
	 * field of the same name.
	 */
	private boolean isEditCheck() {
		boolean result = false;
		String strCity = cityEdit.getText().toString();
		String strName = realname.getText().toString();
		String email = this.email.getText().toString();
		if (!email.isEmpty() && !Util.isMail(email)) {
			mMessageText.setText(getResources().getString(
					R.string.login_message_no16));
		} else if (strCity.isEmpty()) {
			mMessageText.setText(getResources().getString(
					R.string.please_select_city));
		} else if ("".equals(strName)) {
			mMessageText.setText(getResources().getString(
					R.string.login_message_no9));
		} else if (strName.length() < 1 || strName.length() > 5
				|| !Util.hasSpecialCharacter(strName)) {
			mMessageText.setText(getResources().getString(
					R.string.login_message_no21));
		} else {
			mMessageText.setText("");
			result = true;
		}
		return result;
	}

	/**
	 * Closes an open picker before finishing; the chosen names are not restored since the screen
	 * is closing.
	 */
	public void onClickBackButton() {
		super.onClickBackButton();
		if (popupWindow != null) {
			popupWindow.dismiss();
			cityFlag = false;
			popupWindow = null;
		}
		finish();
	}

	protected void onDestroy() {
		super.onDestroy();
		Logger.v("tag", "onDestroy");
	}

	/**
	 * Back while the picker is open closes only the picker and restores the kept choice; otherwise
	 * it finishes. The event is consumed either way.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			if (popupWindow != null) {
				popupWindow.dismiss();
				cityFlag = false;
				popupWindow = null;
				strProvince=keptProvince;
				strCity=keptCity;
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Closes the picker when the screen is left and restores the kept choice, matching the 取消
	 * path.
	 */
	protected void onPause() {
		super.onPause();
		if (popupWindow != null) {
			popupWindow.dismiss();
			cityFlag = false;
			popupWindow = null;
			strProvince=keptProvince;
			strCity=keptCity;
		}
		Logger.v("tag", "onPause");
	}

	protected void onRestart() {
		super.onRestart();
		Logger.v("tag", "onRestart");
	}

	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
	}

	protected void onStop() {
		super.onStop();
		Logger.v("tag", "onStop");
	}
	
	/**
	 * When no popup exists, the current choice is saved as the kept one before the wheels change
	 * it.
	 */
	public void showCity(Context context) {
		if (popupWindow == null) {
				keptProvince=strProvince;
				keptCity=strCity;
				LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				shouView = li.inflate(R.layout.cities_layout, null);
				// 确认
				TextView conf = (TextView) shouView.findViewById(R.id.confirm);
				// 取消
				TextView canc = (TextView) shouView.findViewById(R.id.cancel);
				final WheelView country = (WheelView) shouView.findViewById(R.id.country);
				final WheelView city = (WheelView) shouView.findViewById(R.id.city);
				country.setViewAdapter(new CountryAdapter(this));
				country.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
					}
				});
				final OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {

					@Override
					public void onScrollingStarted(WheelView wheel) {
						scrolling = true;
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						scrolling = false;
						// When the province wheel settles, its cities are reloaded by province id
						// and the city choice resets to the first city, or "" if the province has
						// none; e.g. a province whose cities are [A, B] leaves strCity as A.
						citys = (ArrayList<City>) cdc.getCitysById(provinces.get(country.getCurrentItem()).getProId());
						String[] cities=new String[citys.size()];
						for (int j = 0; j < citys.size(); j++) {
							cities[j]=citys.get(j).getCityName();
						}
						updateCities(city, cities, country.getCurrentItem());
						strProvince=provinces.get(country.getCurrentItem()).getProName();
						strCity=cities.length != 0 ? cities[0]:"";
						Log.v("tag", "onScrollingFinished"+cities.length+"length"+provinces.get(country.getCurrentItem()).getProName()+"市区"+(cities.length != 0 ? cities[0]:""));
					}
				};
				country.addScrollingListener(scrolledListener);
				country.setCurrentItem(0);
				// The first province and its cities are preset as a scroll would set them, so
				// confirming straight away gives that province and its first city; 取消, Back and
				// leaving the screen give back the kept ones.
				strProvince=provinces.get(0).getProName();
				scrolledListener.onScrollingFinished(country);
				
				conf.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.v("tag", "确定");
						if (popupWindow != null) {
							popupWindow.dismiss();
							cityFlag = false;
							popupWindow = null;
						}
						// Writes province and city with no separator; the kept names are not
						// touched here, but the next showCity copies the confirmed choice into
						// them.
						cityEdit.setText(strProvince+strCity);
					}
				});
				canc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Logger.v("tag", "取消");
						if (popupWindow != null) {
							popupWindow.dismiss();
							cityFlag = false;
							popupWindow = null;
						}
						// Discards any scroll made while the popup was open.
						strProvince=keptProvince;
						strCity=keptCity;
					}
				});
				// Full device width and one third of the device height, anchored to the
				// bottom-right of the window.
				popupWindow = new PopupWindow(shouView, Util.getDeviceWidth(), Util.getDeviceHeight() / 3);
				popupWindow.setAnimationStyle(R.style.AnimationPreview);
				popupWindow.setOutsideTouchable(false);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
			   WindowManager systemService = (WindowManager) getSystemService(WINDOW_SERVICE);
			   popupWindow.showAtLocation(cityEdit, Gravity.BOTTOM | Gravity.RIGHT, 0, 0); 
		} else {
			popupWindow.showAtLocation(cityEdit,Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
		}
	}
	
	
	/**
	 * Updates the city wheel
	 */
	private void updateCities(WheelView city, final String[] cities, int item) {
		// A new adapter replaces the old one and the selection goes back to the first city,
		// matching the strCity reset done by the province listener.
		ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this,cities);
		adapter.setTextSize(18);
		city.setViewAdapter(adapter);
		city.setCurrentItem(0);
		// Each call adds one more listener to the city wheel, and each listener keeps the array it
		// was created with.
		city.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrolling = false;
				// An empty array, or an index past its end, leaves strCity unchanged.
				if(cities.length != 0 && cities.length > wheel.getCurrentItem()){
					strCity=cities[wheel.getCurrentItem()];
					Log.v("tag", "onScrollingFinished"+ cities.length+"---"+wheel.getCurrentItem() + "-city:"+cities[wheel.getCurrentItem()]);
				}
			}
		});
	}
	
	/**
	 * Supplies the province wheel from the provinces field, read on every call, so the item count
	 * and names follow that list; each name is set in R.id.country_name of
	 * R.layout.country_layout.
	 */
	private class CountryAdapter extends AbstractWheelTextAdapter{
		
		protected CountryAdapter(Context context) {
			super(context, R.layout.country_layout, NO_RESOURCE);
			setItemTextResource(R.id.country_name);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			return super.getItem(index, cachedView, parent);
		}

		@Override
		public int getItemsCount() {
			return provinces.size();
		}
		
		@Override
		protected CharSequence getItemText(int index) {
			return provinces.get(index).getProName();
		}
    }
}
