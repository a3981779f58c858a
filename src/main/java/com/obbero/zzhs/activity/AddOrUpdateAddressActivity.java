/*
 * Adds a delivery address or updates an existing one, then returns the saved result to the calling
 * screen. The form can be pre-filled from an Address passed in the intent. The city field opens a
 * bottom popup with two wheels, province and city, built from local province and city data. On
 * "done", isEditCheck validates the fields, a worker thread sends an AddressRequest, and a Handler
 * on the main thread handles the reply. On success the activity finishes with result code 110 and
 * the response result under "list".
 */
package com.obbero.zzhs.activity;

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
import com.obbero.zzhs.api.model.Address;
import com.obbero.zzhs.api.model.City;
import com.obbero.zzhs.api.model.Province;
import com.obbero.zzhs.api.request.AddressRequest;
import com.obbero.zzhs.api.response.AddressResponse;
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

public class AddOrUpdateAddressActivity extends TitleActivity {
    /**
     * Message codes for the handler: MSG_SUCCESS carries the response result in its data Bundle,
     * ERROR has its own branch, and any other code, including MSG_ERROR, falls into the handler's
     * last branch.
     */
    private static final int MSG_SUCCESS = 0;
    private static final int MSG_ERROR = 1;
    private static final int ERROR = 2;


    private TitleBarView mTitleBar;

    private EditText mCityText, mNameText, mAddressText, mPhoneText;
    private TextView mMessageText;


    /**
     * Replaced each time the province wheel stops scrolling, with the cities of the selected
     * province from CityDataControl.
     */
    private ArrayList<City> citys = new ArrayList<City>();
    private ArrayList<Province> provinces = new ArrayList<Province>();

    /**
     * Non-null only while the picker exists; confirm, cancel and back all dismiss it and set it to
     * null, so the next showCity builds it again with fresh wheels.
     */
    private PopupWindow popupWindow;
    private ProvinceDataControl pdc;
    private CityDataControl cdc;
    private ZzhsApplication application;
    private boolean cityFlag = false;
    private View shouView;
    /**
     * The picker's pending choice: confirm joins the two into the city field, and both confirm and
     * cancel reset them to empty.
     */
    private String strProvince = "", strCity = "";
    private boolean scrolling = false;

    private UserDataControl udc;
    private ProgressDialog dialog;

    private AddressResponse mResponse;


    private User userInfo;
    /**
     * Read from the "state" intent extra, default 3, and sent unchanged as the request state.
     */
    private int state = 0;
    private String addressId = "";
    /**
     * Comes from the "info" extra; when present, it pre-fills the form and its id goes into the
     * request.
     */
    private Address address;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        ZzhsApplication.getInstance().addActivity(AddOrUpdateAddressActivity.this);
        application = (ZzhsApplication) getApplicationContext();
        pdc = new ProvinceDataControl(AddOrUpdateAddressActivity.this);
        cdc = new CityDataControl(AddOrUpdateAddressActivity.this);
        init();
    }

    void init() {
        mTitleBar = (TitleBarView) findViewById(R.id.am_address_edit_bar);
        mTitleBar.setListener(this);
        mTitleBar.setTitle(getResources().getString(R.string.am_my_add_adssres));
        mTitleBar.addRightText("完成");

        mMessageText = (TextView) findViewById(R.id.message);
        mCityText = (EditText) findViewById(R.id.am_add_city);
        mAddressText = (EditText) findViewById(R.id.am_add_detail);
        mNameText = (EditText) findViewById(R.id.am_add_people);
        mPhoneText = (EditText) findViewById(R.id.am_add_phone);

        state = getIntent().getIntExtra("state", 3);
        address = (Address) getIntent().getSerializableExtra("info");
        if (address != null) {
            mCityText.setText(address.getArea());
            mAddressText.setText(address.getAddress());
            mNameText.setText(address.getCollName());
            mPhoneText.setText(address.getCollPhone());
        }

        // Loaded once here; CountryAdapter and the picker listeners index straight into this list.
        provinces = pdc.getProvinces();
        udc = new UserDataControl(AddOrUpdateAddressActivity.this);
        userInfo = udc.getCurrentUser();

        mCityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.v("tag", "showCity");
                showCity(AddOrUpdateAddressActivity.this);
            }
        });
    }


    @Override
    public void onClickRightText() {
        super.onClickRightText();
        if (isEditCheck()) {
            Logger.v("tag", "onClickRightText");
            dialog = new ProgressDialog(AddOrUpdateAddressActivity.this);
            dialog.setTitle("请等待");
            dialog.setMessage("正在提交地址...");
            dialog.setCancelable(false);
            dialog.show();
            // The request runs off the main thread; the dialog cannot be cancelled, so the button
            // cannot be pressed again until the handler closes it.
            new Thread(runnable).start();
        }
    }

    /**
     * Checks run in a fixed order, and the first failure writes its message to mMessageText and
     * returns false, so only one message shows at a time; for example, a filled city with an empty
     * phone stops at the phone check before name and address are looked at.
     */
    private boolean isEditCheck() {
        boolean ret = false;
        String strCity = mCityText.getText().toString();
        String strName = mNameText.getText().toString();
        String strAddress = mAddressText.getText().toString();
        String strPhoneTemp = mPhoneText.getText().toString();

        if (strCity.isEmpty()) {
            mMessageText.setText(getResources().getString(R.string.please_select_city));
        } else if (strPhoneTemp.isEmpty()) {
            mMessageText.setText(getResources().getString(R.string.login_message_no3));
        } else if (!Util.isMobileNO(strPhoneTemp.trim())) {
            mMessageText.setText(getResources().getString(R.string.login_message_no4));
        } else if ("".equals(strName)) {
            mMessageText.setText(getResources().getString(R.string.login_message_no9));
        } else if (strName.length() < 1 || strName.length() > 5 || !Util.hasSpecialCharacter(strName)) {
            mMessageText.setText(getResources().getString(R.string.login_message_no21));
        } else if ("".equals(strAddress)) {
            mMessageText.setText("请输入详细地址");
        } else if (4 > strAddress.length() || !Util.hasSpecialCharacter(strAddress)) {
            mMessageText.setText(getResources().getString(R.string.info_submiting));
        } else {
            ret = true;
            mMessageText.setText("");
        }

        return ret;
    }

    /**
     * Runs on the worker thread started in onClickRightText; it reads the form fields as they are
     * at that moment and stores the reply in mResponse, which the handler reads after the message
     * arrives.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            AddressRequest request = new AddressRequest();
            Message msg = new Message();
            Bundle data = new Bundle();
            request.setState(state);
            // Concatenating with an empty string turns the member id into the String the request
            // expects.
            request.setMemberId(userInfo.getMemberId() + "");
            request.setToken(userInfo.getToken());
            if (address != null) {
                request.setAddressId(address.getAddressId());
            }


            request.setAddress(mAddressText.getText().toString());
            request.setArea(mCityText.getText().toString());
            request.setCollName(mNameText.getText().toString());
            request.setCollPhone(mPhoneText.getText().toString());
            try {

                mResponse = DefaultHttpApiClient
                        .getDefaulHttpApiClient().executeNew(request);
                // Success needs a non-null response, a non-null result and code 0; a non-zero code
                // sends MSG_ERROR, and the handler then shows the response's translated message.
                if (mResponse != null && mResponse.getResult() != null) {
                    if (mResponse.getCode() == 0) {
                        data.putSerializable("list", mResponse.getResult());
                        msg.setData(data);
                        msg.what = MSG_SUCCESS;
                        handler.sendMessage(msg);
                    } else {
                        handler.sendEmptyMessage(MSG_ERROR);

                    }
                } else {
                    Util.toastMessage(getApplicationContext(), getResources().getString(R.string.network_error_message), Toast.LENGTH_SHORT);
                    handler.sendEmptyMessage(MSG_ERROR);
                }
            } catch (HttpApiException e) {
                e.printStackTrace();
                // Clearing the response means the handler's last branch shows no toast after an
                // exception.
                mResponse = null;
                handler.sendEmptyMessage(MSG_ERROR);
            }


        }
    };


    /**
     * Created while the activity is constructed on the main thread, so it binds to the main looper
     * and may touch the dialog and views that the worker thread may not.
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

                Util.toastMessage(getApplicationContext(), getResources().getString(R.string.error), Toast.LENGTH_LONG);

            } else if (msg.what == MSG_SUCCESS) {

                if (dialog != null) {
                    dialog.cancel();
                }
                // The caller gets result code 110 with the saved result under "list"; the toast
                // uses the application context, so it still shows after finish.
                Intent intent = new Intent();
                intent.putExtra("list", bundle.getSerializable("list"));
                setResult(110, intent);
                AddOrUpdateAddressActivity.this.finish();
                Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
            } else {

                // Reached for MSG_ERROR; it always closes the dialog and shows the server message
                // only when a response was received.
                if (dialog != null) {
                    dialog.cancel();
                }
                if (mResponse != null) {
                    Util.toastMessage(getApplicationContext(), mResponse.translateErrorToCn(mResponse.getMsg()), Toast.LENGTH_LONG);
                }
            }
        }

    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open picker and keeps the screen; only when no picker is showing
        // does it finish the activity. The key event is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (popupWindow != null) {
                popupWindow.dismiss();
                cityFlag = false;
                popupWindow = null;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.v("tag", "onDestroy");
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
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Feeds the province wheel: one item per entry in provinces, shown as its name in the
     * country_name text view.
     */
    private class CountryAdapter extends AbstractWheelTextAdapter {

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

    @Override
    public void onClickBackButton() {
        super.onClickBackButton();
        finish();
    }

    /**
     * Builds the picker on first use: the province wheel uses CountryAdapter, the city wheel is
     * filled by updateCities, and both write their choice into strProvince and strCity, which the
     * confirm button copies into the city field.
     */
    public void showCity(Context context) {

        if (popupWindow == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            shouView = inflater.inflate(R.layout.cities_layout, null);

            TextView conf = (TextView) shouView.findViewById(R.id.confirm);
            TextView canc = (TextView) shouView.findViewById(R.id.cancel);
            final WheelView country = (WheelView) shouView.findViewById(R.id.country);
            final WheelView city = (WheelView) shouView.findViewById(R.id.city);

            // Registered as the province wheel's changing listener but has no body, so only the
            // scrolling listener below reacts to the wheel.
            OnWheelChangedListener listener = new OnWheelChangedListener() {
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                }
            };

            country.setViewAdapter(new CountryAdapter(this));
            country.addChangingListener(listener);

            OnWheelScrollListener scrolledListener = new OnWheelScrollListener() {
                public void onScrollingStarted(WheelView wheel) {
                    scrolling = true;
                }

                // When the province wheel stops, the cities of the selected province are reloaded,
                // the city wheel is rebuilt at item 0, and strCity is reset to the first city, or
                // to "" if that province has none.
                public void onScrollingFinished(WheelView wheel) {
                    scrolling = false;
                    citys = (ArrayList<City>) cdc.getCitysById(provinces.get(country.getCurrentItem()).getProId());
                    String[] cities = new String[citys.size()];
                    for (int j = 0; j < citys.size(); j++) {
                        cities[j] = citys.get(j).getCityName();
                    }
                    updateCities(city, cities, country.getCurrentItem());

                    strProvince = provinces.get(country.getCurrentItem()).getProName();
                    strCity = cities.length == 0 ? "" : cities[0];
                    Log.v("tag", "onScrollingFinished" + cities.length + "length" + provinces.get(country.getCurrentItem()).getProName() + "市区" + (cities.length == 0 ? "" : cities[0]));

                }
            };
            country.addScrollingListener(scrolledListener);
            // The following presets index provinces at 0, so the picker needs at least one
            // province loaded.
            country.setCurrentItem(0);
            // The first province and its cities are preset as a scroll would set them, so
            // confirming at once writes that province and its first city.
            strProvince = provinces.get(0).getProName();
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
                    // Province and city are joined with no separator; province "A" with city "B"
                    // writes "AB".
                    mCityText.setText(strProvince + strCity);
                    strProvince = "";
                    strCity = "";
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
                    strProvince = "";
                    strCity = "";

                }
            });

            // The popup spans the full device width and a third of its height, and is anchored to
            // the bottom of the screen below.
            popupWindow = new PopupWindow(shouView, Util.getDeviceWidth(), Util.getDeviceHeight() / 3);
            popupWindow.setAnimationStyle(R.style.AnimationPreview);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            // 在底部显示
            popupWindow.showAtLocation(mCityText, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        } else {
            popupWindow.showAtLocation(mCityText, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        }

    }

    /**
     * Gives the city wheel a new adapter over the given names and selects the first item, then
     * adds a listener that sets strCity when that wheel stops scrolling.
     */
    private void updateCities(WheelView city, final String[] cities, int index) {
        ArrayWheelAdapter<String> adapter = new ArrayWheelAdapter<String>(this, cities);
        adapter.setTextSize(18);
        city.setViewAdapter(adapter);
        city.setCurrentItem(0);
        city.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                scrolling = true;

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                scrolling = false;
                // The bounds check keeps an empty array, or an index beyond its end, from
                // throwing; in that case strCity keeps its earlier value.
                if (cities.length != 0 && cities.length > wheel.getCurrentItem()) {
                    strCity = cities[wheel.getCurrentItem()];
                    Log.v("tag", "onScrollingFinished" + cities.length + "---" + wheel.getCurrentItem() + "-city:" + cities[wheel.getCurrentItem()]);
                }

            }
        });
    }
}
