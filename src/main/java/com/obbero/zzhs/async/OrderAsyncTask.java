/*
 * Loads one order's details off the UI thread and opens OrderProduckInfoActivity_ with them.
 * onPreExecute shows a progress dialog, doInBackground sends an OrderInfoRequest built from the
 * first parameter, and onPostExecute dismisses the dialog, then starts the detail screen on code 0
 * or toasts an error.
 */
package com.obbero.zzhs.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obbero.zzhs.activity.OrderProduckInfoActivity_;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.request.OrderInfoRequest;
import com.obbero.zzhs.api.response.OrderInfoResponse;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;

public class OrderAsyncTask extends AsyncTask<String, String, OrderInfoResponse> {
	private ZzhsApplication application;
	private Context context;
	private ProgressDialog p_dialog;
	private OrderInfoResponse response;

	public OrderAsyncTask(Context context) {
		this.context = context; 
	}

	@Override
	protected OrderInfoResponse doInBackground(String... params) {
		OrderInfoRequest request = new OrderInfoRequest();
		// Only params[0], the order id, is read; further arguments are ignored, and a call with no
		// arguments throws ArrayIndexOutOfBoundsException.
		request.setOrderId(params[0]);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient()
					.executeNew(request);
		} catch (HttpApiException e) {
			p_dialog.dismiss();
			e.printStackTrace();
			// Returning null routes onPostExecute to the generic order-failure toast.
			return null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(OrderInfoResponse result) {
		Logger.v("tag", "结束");
		p_dialog.dismiss();
		if (result != null) {
			if (result.getCode() == 0) {
				Intent intent = new Intent(context, OrderProduckInfoActivity_.class);
				// Passes the order from the reply as the "order" extra; the receiving activity has
				// to read that same key.
				intent.putExtra("order", result.getOrder());
				context.startActivity(intent);
			} else {
				Util.toastMessage(context, result.getMsg(),
						Toast.LENGTH_SHORT);
			}
		} else {
			Util.toastMessage(
					context,"订单信息获取失败!", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onPreExecute() {
		Logger.v("tag", "开始");
		p_dialog = ProgressDialog.show(context, "请等待", "正在获取订单信息...",
				true);
	}
}
