package com.obbero.zzhs.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Pattern;

/**
 * 常用工具
 */
public class Util {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private static int deviceWidth;
	private static int deviceHeight;
	private static ProgressDialog progressDialog;
	private OnClickTwoBtnDialogListener twoBtnDialogListener;

	/**
	 * 两个按钮的对话框的点击监听
	 */
	public interface OnClickTwoBtnDialogListener {
		void onClickBtn1();

		void onClickBtn2();
	}

	/**
	 * 显示提示，可在任何线程调用
	 */
	public static void toastMessage(final Context context, final String message, final int duration) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, message == null ? "" : message, duration).show();
			}
		});
	}

	public static void setDeviceWidthHeight(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		deviceWidth = metrics.widthPixels;
		deviceHeight = metrics.heightPixels;
	}

	public static int getDeviceWidth() {
		return deviceWidth > 0 ? deviceWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight() {
		return deviceHeight > 0 ? deviceHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	/**
	 * 手机号码：11位数字，1开头，第二位是3-9
	 */
	public static boolean isMobileNO(String mobile) {
		return mobile != null && Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public static boolean isMail(String mail) {
		return mail != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", mail);
	}

	/**
	 * 没有特殊字符（只有中文、字母、数字和空格）时返回true
	 */
	public static boolean hasSpecialCharacter(String text) {
		return text != null && Pattern.matches("^[\\u4e00-\\u9fa5\\w\\s\\-#()（）]*$", text);
	}

	public static boolean isWifiConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	public static void showProgressDialog(Context context, String message) {
		closeDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public static void closeDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}

	/**
	 * 下载文件到指定路径
	 */
	public static void downloadFile(String url, String path) throws IOException, InterruptedException {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file);
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) > 0) {
			if (Thread.interrupted()) {
				out.close();
				in.close();
				throw new InterruptedException();
			}
			out.write(buffer, 0, n);
		}
		out.close();
		in.close();
		conn.disconnect();
	}

	/**
	 * 两个按钮的对话框（未显示）
	 */
	public Dialog onCreateTwoBtnDialog(Context context, String title, String message, String btn1, String btn2) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(btn1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (twoBtnDialogListener != null) {
							twoBtnDialogListener.onClickBtn1();
						}
					}
				}).setNegativeButton(btn2, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (twoBtnDialogListener != null) {
							twoBtnDialogListener.onClickBtn2();
						}
					}
				}).create();
	}

	public void setTwoBtnDialogListener(OnClickTwoBtnDialogListener listener) {
		twoBtnDialogListener = listener;
	}
}
