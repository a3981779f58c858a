/*
 * Runs the order checkout screen for one product. It lists the product's specs with +/- quantity
 * buttons and keeps a running total. The user must choose online payment and, for business
 * products, a delivery address before submitting. initList builds one post item per spec, and the
 * adapter's rows read and update those items' counts while adding or subtracting each spec's price
 * from totalMoney. Submitting turns this state into JSON with Gson and posts it on a new thread.
 * The result returns to the main thread through the handler as a message code, and the address
 * picker's result goes through the same handler.
 */
package com.obbero.zzhs.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Address;
import com.obbero.zzhs.api.model.PostProduck;
import com.obbero.zzhs.api.model.PostProduckEntity;
import com.obbero.zzhs.api.model.PostProduckItem;
import com.obbero.zzhs.api.model.Produck;
import com.obbero.zzhs.api.model.ProduckOrder;
import com.obbero.zzhs.api.model.ProduckSpec;
import com.obbero.zzhs.api.request.PostProduckRequest;
import com.obbero.zzhs.api.response.PostProduckResponse;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;
import com.obbero.zzhs.view.ListViewForScrollView;
import com.obbero.zzhs.view.TitleBarView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_produck_car)
public class ProduckCarActivity extends TitleActivity {
	private TitleBarView mTitleBar;
	private ListViewForScrollView listView;
	@ViewById
	TextView leftinfo1;
	@ViewById
	TextView rightimg1;
	@ViewById
	TextView rightimg3;
	@ViewById
	TextView rightimg4;
	@ViewById
	TextView message;
	@ViewById
	TextView address_title;
	@ViewById
	TextView tv_title;
	@ViewById
	TextView tv_msg;
	@ViewById
	TextView tv_time;
	@ViewById
	Button button;
	@ViewById
	Button check_tow;
	@ViewById
	LinearLayout user_address;
	/**
	 * One entry per spec, in the same order as produck.getGoodsMainProductSpec(), so a list
	 * position indexes both lists; it is sent as the order's product lines.
	 */
	private List<PostProduckItem> produckSpec = new ArrayList<PostProduckItem>();
	private BigDecimal unitPrice;
	private BigDecimal expressFee;
	/**
	 * Running total shown in rightimg4. It starts as the express fee, plus the price for a single
	 * spec, and each +/- click adds or subtracts that row's sell price.
	 */
	private BigDecimal totalMoney;
	/**
	 * Quantity sent to the server only when the product has exactly one spec; getView sets it from
	 * that row's count, and each +/- click changes it by one.
	 */
	private int produckCount;
	private String postJson;
	private User userInfo;
	@App
	ZzhsApplication application;
	@Extra("produck")
	protected Produck produck;
	private Address address;
	private String addressId;
	private UserDataControl udc;
	/**
	 * Both payment handlers set payType to 1 and payBoolean to true; until then submitting only
	 * shows a prompt.
	 */
	private int payType;
	private boolean payBoolean;
	/**
	 * Becomes true only once the address picker has returned an Address and initAddress has run;
	 * business products need it before an order can be submitted.
	 */
	private boolean isAddress;
	/**
	 * Message codes shared by the handler, onActivityResult and the submit runnable.
	 */
	private static final int SUCCEED = 1;// 提交成功
	private static final int MSG_SUCCESS = 0;
	private static final int ERROR = 2;// 提交失败
	private static final int SYS_ERROR = 3;// 提交失败
	private ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_produck_car);
		ZzhsApplication.getInstance().addActivity(this);
		// produckSpec must be filled before the list draws rows, because getView reads a count
		// from it by position.
		initList();
	}

	@AfterViews
	void init() {
		mTitleBar = (TitleBarView) findViewById(R.id.title_bar);
		mTitleBar.setListener(this);
		mTitleBar.setTitle("提交订单");
		listView = (ListViewForScrollView) findViewById(R.id.lv_list);
		udc = new UserDataControl(this);
		userInfo = udc.getCurrentUser();
		Logger.v("tag", "produck-" + produck);
		if (null != produck) {
			// The spec list is shown only when the product has at least one spec.
			if (produck.getGoodsMainProductSpec().size() > 0) {
				adapter = new ProduckCarAdapter(this,
						R.layout.activity_produck_count_item,
						produck.getGoodsMainProductSpec());
				listView.setAdapter(adapter);
			}
			// Products with getIsBusiness() == 0 need no delivery address, so its section is
			// hidden and addressId stays null when the order is posted.
			if (produck.getIsBusiness() == 0) {
				user_address.setVisibility(View.GONE);
				address_title.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Choosing online payment only records payType 1 and marks the button as chosen; no payment
	 * starts here.
	 */
	@SuppressLint("NewApi")
	@Click
	void check_tow() {
		Logger.v("tag", "在线支付");
		payBoolean = true;
		payType = 1;
		check_tow.setBackground(getResources().getDrawable(
				R.drawable.choiceyes));
	}

	/**
	 * Does the same as check_tow, so either view can select online payment.
	 */
	@SuppressLint("NewApi")
	@Click
	void pay_tow() {
		Logger.v("tag", "在线支付");
		payBoolean = true;
		payType = 1;
		check_tow.setBackground(getResources().getDrawable(
				R.drawable.choiceyes));
	}

	/**
	 * Opens the address list with request code 200, which onActivityResult matches.
	 */
	@Click
	void user_address() {// 选择收货地址
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(this, ProduckAddressActivity.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 200);
	}

	/**
	 * A non-null Address is accepted whatever resultCode is; a null intent or a missing extra
	 * leaves the current address and isAddress unchanged.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (200 == requestCode) {
			if (data != null) {
				address = (Address) data.getSerializableExtra("address");
				if (address != null) {
					// The address is applied in the handler's MSG_SUCCESS branch, which sets
					// isAddress and fills the address views.
					Message msg = new Message();
					msg.what = MSG_SUCCESS;
					handler.sendMessage(msg);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	void showDialog() {
		dialog = new ProgressDialog(this);
		dialog.setTitle("请稍等");
		dialog.setMessage("正在提交订单...");
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Builds postJson from the current state just before the submit thread starts; the runnable
	 * sends whatever postJson holds at that moment.
	 */
	void initJson() {
		PostProduckEntity entity = new PostProduckEntity();
		PostProduck ent = new PostProduck();
		ent.setUserId(userInfo.getMemberId() + "");
		ent.setToken(userInfo.getToken());
		ent.setTotalMoney(totalMoney.doubleValue());
		ent.setAddressId(addressId);
		ent.setPayType(payType);
		ent.setProduckId(produck.getProduckId());
		// With several specs no single count is set, and the per-spec counts in produckSpec carry
		// the quantities.
		if (1 == produck.getGoodsMainProductSpec().size()) {
			ent.setCount(produckCount);
		}
		ent.setProducks(produckSpec);
		entity.setResult(ent);
		Gson gson = new Gson();
		postJson = gson.toJson(entity, PostProduckEntity.class);
	}

	/**
	 * Submits only if a payment type is set and, for business products, an address is chosen. It
	 * also checks that the total differs from the express fee, meaning some item is selected.
	 */
	@Click
	void button() {
		Logger.v("tag", "提交订单");
		if (payBoolean) {
			if (produck.getIsBusiness() == 0) {
				// For example, with an express fee of 5 and two specs, the total stays 5 until a
				// row is increased, so an untouched cart is rejected.
				if (totalMoney.doubleValue() != expressFee.doubleValue()) {
					message.setText("");
					showDialog();
					initJson();
					new Thread(runnable).start();
				} else {
					message.setText("请选选择商品类型!");
				}
			} else {
				if (isAddress) {
					Logger.v("tag", totalMoney.doubleValue() + "==" + expressFee.doubleValue());
					if (totalMoney.doubleValue() != expressFee.doubleValue()) {
						message.setText("");
						showDialog();
						initJson();
						new Thread(runnable).start();
					} else {
						message.setText("请选选择商品类型!");
					}
				}else{
					message.setText("请选收货地址!");
				}
			}
		} else {
			message.setText("请选择付款方式!");
		}
	}

	private void moveTo(Class cls) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), cls);
		startActivity(intent);
	}

	/**
	 * Fills the product name, price and express fee. It also sets the starting total to match the
	 * starting counts from initList.
	 */
	@AfterViews
	void initDate() {// 给各个控件填充数据
		leftinfo1.setText(produck.getProduckName());
		rightimg1.setText("￥" + produck.getActualPrice());
		rightimg3.setText("￥" + produck.getExpress());
		unitPrice = new BigDecimal(String.valueOf(produck.getActualPrice()));
		expressFee = new BigDecimal(String.valueOf(produck.getExpress()));
		// Example with price 10 and express fee 5: one spec gives 15 with a count of 1, and
		// several specs give 5 because every count starts at 0.
		if (1 < produck.getGoodsMainProductSpec().size()) {
			totalMoney = expressFee;
		} else {
			totalMoney = unitPrice.add(expressFee);
		}
		rightimg4.setText("￥" + totalMoney.doubleValue());// 合计
	}

	void initList() {
		Logger.v("tag", "initList");
		for (int i = 0; i < produck.getGoodsMainProductSpec().size(); i++) {
			PostProduckItem item = new PostProduckItem();
			// These are the starting counts the rows show: 1 for a single spec, otherwise 0.
			if (1 == produck.getGoodsMainProductSpec().size()) {
				item.setCount(1);
			} else {
				item.setCount(0);
			}
			// A null spec id leaves the item's id unset; otherwise the string id is parsed, and a
			// non-numeric id throws NumberFormatException.
			if (null != produck.getGoodsMainProductSpec().get(i)
					.getGoodsProductSpecId()) {
				item.setGoodsProductSpecId(Integer.parseInt(produck
						.getGoodsMainProductSpec().get(i)
						.getGoodsProductSpecId()));
			}
			produckSpec.add(item);
		}
	}

	/**
	 * address must be non-null here; it is reached only from the handler after onActivityResult
	 * stored a non-null address.
	 */
	void initAddress() {// 地址显示
		addressId = address.getAddressId();
		tv_title.setText(address.getArea());
		tv_msg.setText(address.getAddress());
		tv_time.setText(address.getCollName() + "    "
				+ address.getCollPhone());
	}

	/**
	 * Draws one row per spec and changes quantities through one shared click listener that writes
	 * into the activity's produckSpec, totalMoney and produckCount.
	 */
	class ProduckCarAdapter extends BaseAdapter {

		private List<ProduckSpec> list;
		private LayoutInflater inflater;
		private Context context;
		private int item;

		public ProduckCarAdapter(Context context, int item,
				List<ProduckSpec> list) {
			this.context = context;
			this.list = list;
			this.item = item;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list != null ? list.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(item, null);
				viewHolder = new ViewHolder();
				viewHolder.add = (ImageButton) convertView
						.findViewById(R.id.add);
				viewHolder.minus = (ImageButton) convertView
						.findViewById(R.id.minus);
				viewHolder.name = (TextView) convertView
						.findViewById(R.id.produck_msg);
				viewHolder.money = (TextView) convertView
						.findViewById(R.id.produck_money);
				viewHolder.number = (TextView) convertView
						.findViewById(R.id.input_number);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each +/- button carries its row position and the row's holder as tags, so the shared
			// listener can find the spec and update the right row even after convertView is
			// reused.
			viewHolder.add.setOnClickListener(carClick);
			viewHolder.minus.setOnClickListener(carClick);

			viewHolder.add.setTag(position);
			viewHolder.minus.setTag(position);
			viewHolder.money.setText("￥" + list.get(position).getGoodsProductSellPrice());
			viewHolder.add.setTag(R.id.car_tag, viewHolder);
			viewHolder.minus.setTag(R.id.car_tag, viewHolder);
			viewHolder.name.setText(list.get(position).getGoodsProductSpecValue());
			// Every bind shows the count kept in the row's post item (its starting value from
			// initList, then the +/- clicks), and a single spec's produckCount follows it.
			if (1 < list.size()) {
				viewHolder.numberCount = produckSpec.get(position).getCount();
				viewHolder.number.setText(String.valueOf(viewHolder.numberCount));
			} else {
				produckCount = produckSpec.get(position).getCount();
				viewHolder.numberCount = produckCount;
				viewHolder.number.setText(String.valueOf(produckCount));
			}
			return convertView;
		}

		/**
		 * Reads the clicked row's position and holder from the button's tags. It then takes that
		 * spec's sell price as unitPrice, so the total moves by this row's price.
		 */
		private View.OnClickListener carClick = new View.OnClickListener() {
			public void onClick(View v) {
				int position = (Integer) v.getTag();
				ViewHolder viewHolder = (ViewHolder) v.getTag(R.id.car_tag);
				unitPrice = new BigDecimal(list.get(position)
						.getGoodsProductSellPrice());
				switch (v.getId()) {
				case R.id.add:// 加
					// A count can rise only up to the spec's store quantity; for example, with 3
					// in store and a count of 3, add only shows the stock toast.
					if (viewHolder.numberCount + 1 <= list.get(position)
							.getGoodsProductStoreNums()) {
						viewHolder.number.setText(String
								.valueOf(++viewHolder.numberCount));
						produckCount = produckCount + 1;
						produckSpec.get(position).setCount(
								viewHolder.numberCount);
						totalMoney = totalMoney.add(unitPrice);
						rightimg4
								.setText("￥" + String.valueOf(totalMoney.doubleValue()));
					} else {
						Util.toastMessage(context, "库存不足!", Toast.LENGTH_SHORT);
					}
					break;
				case R.id.minus:// 减
					// A count cannot go below 0, so minus at 0 shows a toast and leaves the total
					// unchanged.
					if (viewHolder.numberCount - 1 >= 0) {
						produckCount = produckCount - 1;
						viewHolder.numberCount--;
						viewHolder.number.setText(String.valueOf(viewHolder.numberCount));
						produckSpec.get(position).setCount(viewHolder.numberCount);
						totalMoney = totalMoney.subtract(unitPrice);
						rightimg4
								.setText("￥" + String.valueOf(totalMoney.doubleValue()));

					} else {
						Util.toastMessage(context, "购买数量不能为负数不足!", Toast.LENGTH_SHORT);
					}
					break;
				}
			}
		};

		 class ViewHolder {
			private TextView name;
			private TextView money;
			private TextView number;
			private ImageButton add;
			private ImageButton minus;
			private int numberCount;
		}
	}

	private ProduckCarAdapter adapter;

	/**
	 * Runs on the main thread and so does all view and navigation work. MSG_SUCCESS applies a
	 * picked address, SUCCEED opens payment, ERROR shows the network error, and SYS_ERROR shows
	 * the server's text.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			Bundle bundle = msg.getData();
			if (msg.what == MSG_SUCCESS) {
				isAddress = true;
				initAddress();
			} else if (msg.what == SUCCEED) {
				ProduckOrder order = (ProduckOrder) bundle
						.getSerializable("order");
				Logger.v("tag", "提交成功-订单号:" + order.getOrdersNum());
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), ProduckPayActivity_.class);
				intent.putExtra("order", order);
				intent.putExtra("produck", produck);
				startActivity(intent);
				finish();
			} else if (msg.what == ERROR) {
				Util.toastMessage(getApplicationContext(), getResources().getString(
						R.string.network_error_message), Toast.LENGTH_SHORT);
			} else if (msg.what == SYS_ERROR) {
				Util.toastMessage(getApplicationContext(), bundle.getString("mssg"),
						Toast.LENGTH_LONG);
			}
		}
	};

	/**
	 * Runs on the thread started by button(). It posts postJson, closes the progress dialog on
	 * every outcome, and reports the result to the handler as a message code.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			PostProduckRequest request = new PostProduckRequest();
			Message msg = new Message();
			Bundle bundle = new Bundle();
			PostProduckResponse mResponse = null;
			request.setResult(postJson);
			try {
				mResponse = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executePostNew(request);
				if (mResponse == null) {
					if (dialog != null) {
						dialog.cancel();
					}
					msg.what = ERROR;
					handler.sendMessage(msg);
				} else {
					// Code 0 means the order was created and its order object is passed on. Any
					// other code shows the server's message under "mssg".
					if (mResponse.getCode() == 0) {// 成功
						if (dialog != null) {
							dialog.cancel();
						}
						bundle.putSerializable("order", mResponse.getOrder());
						bundle.putString("mssg", mResponse.getMsg());
						msg.what = SUCCEED;
						msg.setData(bundle);
						handler.sendMessage(msg);
					} else {// 提示
						if (dialog != null) {
							dialog.cancel();
						}
						bundle.putString("mssg", mResponse.getMsg());
						msg.what = SYS_ERROR;
						msg.setData(bundle);
						handler.sendMessage(msg);
					}
				}
			} catch (HttpApiException e) {
				// On HttpApiException the dialog closes and the network error is shown, as for a
				// missing response.
				e.printStackTrace();
				if (dialog != null) {
					dialog.cancel();
				}
				msg.what = ERROR;
				handler.sendMessage(msg);
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		Logger.v("tag", "onPause");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.v("tag", "onStart");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The screen closes on the key press rather than on release.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The title bar calls this because init set this activity as its listener; the screen closes
	 * after the superclass's handling.
	 */
	@Override
	public void onClickBackButton() {
		super.onClickBackButton();
		finish();
	}
}
