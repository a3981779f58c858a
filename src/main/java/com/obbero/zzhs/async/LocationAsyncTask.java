/*
 * Fetches nearby shop locations off the UI thread and opens ActivityOverlay with them.
 * onPreExecute shows a progress dialog, doInBackground builds a LocationRequest from three string
 * parameters and sends it, and onPostExecute dismisses the dialog and either starts the overlay or
 * toasts an error. The dialog field is shared between these steps, so it is created in
 * onPreExecute before the background work runs and is later dismissed.
 */
package com.obbero.zzhs.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.obbero.zzhs.activity.ActivityOverlay;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.request.LocationRequest;
import com.obbero.zzhs.api.response.LocationResponse;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.Util;

public class LocationAsyncTask extends
		AsyncTask<String, String, LocationResponse> {
	private ZzhsApplication application;
	private Context context;
	private ProgressDialog p_dialog;
	private LocationResponse response;
    private SharedPreferences sp;
	public LocationAsyncTask(Context context) {
		this.context = context; 
	}

	@Override
	protected LocationResponse doInBackground(String... params) {
		Logger.v("tag", "开始doInBackground....");
		application = (ZzhsApplication) context.getApplicationContext();
		LocationRequest request = new LocationRequest();
		// Expects params in the order city id, latitude, longitude; fewer than three arguments
		// throws ArrayIndexOutOfBoundsException.
		request.setCityId(params[0]);
		request.setLat(params[1]);
		request.setLng(params[2]);
		try {
			response = DefaultHttpApiClient.getDefaulHttpApiClient()
					.executeNew(request);
		} catch (HttpApiException e) {
			p_dialog.dismiss();
			e.printStackTrace();
			// Null tells onPostExecute the request failed, which then shows the location-failed
			// toast.
			return null;
		}
		return response;
	}

	@Override
	protected void onPostExecute(LocationResponse result) {
		Logger.v("tag", "结束");
		p_dialog.dismiss();
		if (result != null) {
			// Code 0 is treated as success; any other code shows the server's own message instead.
			if (result.getCode() == 0) {
				Intent intent = new Intent(context, ActivityOverlay.class);
				intent.putExtra("list", result.getCountAreaShop());
				context.startActivity(intent);
			} else {
				Util.toastMessage(context, result.getMsg(),
						Toast.LENGTH_SHORT);
			}
		} else {
			Util.toastMessage(
					context,"定位失败请重新登录!", Toast.LENGTH_SHORT);
		}
	}

	@Override
	protected void onPreExecute() {
		Logger.v("tag", "开始");
		p_dialog = ProgressDialog.show(context, "请等待", "正在获取商家位置...",
				true);
	}
}
