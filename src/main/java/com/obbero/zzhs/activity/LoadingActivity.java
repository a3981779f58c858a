/*
 * Runs the startup screen: it records the device location, checks the app version with the server,
 * syncs the TotalType list into local storage, and then opens SelectActivity or WelcomeActivity.
 * Control passes back and forth between background threads and the main thread. onCreate starts
 * location and schedules LOCATION. LOCATION starts runnable, which posts VSERSION, DALOGA or
 * MSG_ERROR. VSERSION starts typeRunnable, which posts TYPE_OK, MSG_SUCCESS or MSG_ERROR, and each
 * of those ends in navigation. DALOGA can instead lead to downloading and installing a newer APK;
 * it falls back to VSERSION on cancel or failure.
 */
package com.obbero.zzhs.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.obbero.zzhs.R;
import com.obbero.zzhs.api.DefaultHttpApiClient;
import com.obbero.zzhs.api.HttpApiException;
import com.obbero.zzhs.api.model.Province;
import com.obbero.zzhs.api.request.GetVersionRequest;
import com.obbero.zzhs.api.request.LoginRequest;
import com.obbero.zzhs.api.request.TypeRequest;
import com.obbero.zzhs.api.response.CityResponse;
import com.obbero.zzhs.api.response.GetVersionResponse;
import com.obbero.zzhs.api.response.LoginResponse;
import com.obbero.zzhs.api.response.TypeResponse;
import com.obbero.zzhs.data.TotalType;
import com.obbero.zzhs.data.User;
import com.obbero.zzhs.datacontrol.TotalTypeDataControl;
import com.obbero.zzhs.datacontrol.UserDataControl;
import com.obbero.zzhs.globel.ZzhsApplication;
import com.obbero.zzhs.utils.ImportDB;
import com.obbero.zzhs.utils.Logger;
import com.obbero.zzhs.utils.SharedPreferencesUtil;
import com.obbero.zzhs.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class LoadingActivity extends Activity {
	private LocationClient mLocationClient;
	private ZzhsApplication application;
	/**
	 * Message codes for mHandler only; their values 1 and 2 are the same as MSG_ERROR and
	 * MSG_START, so each code must be sent to its own handler.
	 */
	private static final int DOWNLOAD = 1;
	private static final int DOWNLOAD_FINISH = 2;
	/**
	 * Percentage written by the download thread and read on the main thread when mHandler receives
	 * DOWNLOAD.
	 */
	private int progress;
	private String appName;
	private String mSavePath;
	/**
	 * Message codes for handler; the background runnables post these so navigation and database
	 * work happen on the main thread.
	 */
	private final static int MSG_SUCCESS = 0;
	private final static int MSG_ERROR = 1;
	private final static int MSG_START = 2;
	private static final int LOCATION = 3;
	private static final int CITY = 4;
	private static final int VSERSION = 5;
	private static final int DALOGA = 6;
	private static final int TYPE_OK = 8;
	/**
	 * Preference key holding the server update time from the last TYPE_OK; whether it already
	 * exists decides if stored types are replaced or appended.
	 */
	private static final String TIME_TYPE = "TIME_TYPE";
	/**
	 * Preference keys read by runnable to fill LoginRequest.
	 */
	public static final String USER_NAME = "UserName";

	public static final String USER_PASSWORD = "UserPassword";
	public static final String TIME = "TIME";
	/**
	 * Set by the download thread; update() uses it to rebuild the APK path.
	 */
	private File sdPath;
	// 进度条
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	private ArrayList<Province> plist = new ArrayList<Province>();
	private ArrayList<TotalType> typeList = new ArrayList<TotalType>();
	private CityResponse cResponse;
	private LoginResponse mResponse;
	/**
	 * Filled by runnable; the download thread later reads its update URL, so it must be set before
	 * DALOGA can occur.
	 */
	private GetVersionResponse versionResponse;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;// 设置定位模式 默认高精度
	private String tempcoor = "gcj02";// 返回的定位结果坐标类型为gcj02
	/**
	 * 用户数据
	 */
	private UserDataControl udc = new UserDataControl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		application = (ZzhsApplication) getApplicationContext();
		mLocationClient = ((ZzhsApplication) getApplication()).mLocationClient;
		// Options must be applied before start() or the client runs without them.
		InitLocation();
		mLocationClient.start();
		udc=new UserDataControl(this);
		// LOCATION is the only trigger for the rest of startup; the delay lets the location client
		// report before the stored user is updated.
		handler.sendEmptyMessageDelayed(LOCATION, 3000);

	}

	/**
	 * Finishing after the new activity starts keeps the loading screen off the back stack.
	 */
	private void moveTo(Class<? extends Activity> cls) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		startActivity(intent);
		finish();
	}

	/**
	 * Created during field initialization on the main thread, so every branch runs on the UI
	 * thread, including moveTo and the dialogs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == LOCATION) {
				// Only an existing stored user is updated; its id is forced to 1 before the update
				// call.
				User user = udc.getCurrentUser();
				if (user != null) {
					user.setId(1);
					user.setCurrentCity(application.getCurrentCity());
					// Longitude and latitude are stored as strings, with an empty string when the
					// application has no location yet.
					user.setLon( (application.getMyLocation() != null ? ""
							+ application.getMyLocation().getLongitude() : ""));
					user.setLet((application.getMyLocation() != null ? ""
							+ application.getMyLocation().getLatitude() : ""));
					udc.updateUser(user);
				}

				// Location is read once, so the client is stopped; the network version check then
				// runs off the main thread.
				mLocationClient.stop();
				 new Thread(runnable).start();
			} else if (msg.what == MSG_ERROR) {
				// When the FRIST key is absent, a local user with id -1 and loginFlag 0 is
				// created, and ImportDB copies the bundled database even though a request failed.
				if (!SharedPreferencesUtil.isContains(
						getApplicationContext(), "FRIST")) {

					User user = new User();
					user.setId(-1);
					user.setLoginFlag(0);
					user.setBaidu_userid(application.getBaidu_userid());
					user.setChannelId(application.getChannelId());
					user.setCurrentCity(application.getCurrentCity());
					user.setLon((application.getMyLocation() != null ? ""
							+ application.getMyLocation().getLongitude() : ""));
					user.setLet((application.getMyLocation() != null ? ""
							+ application.getMyLocation().getLatitude() : ""));
					udc.insertUser(user);
					ImportDB im = new ImportDB(LoadingActivity.this);
					im.copyDatabase();
					udc.insertUser(user);
				}
				if (SharedPreferencesUtil.isContains(
						getApplicationContext(), "FRIST")) {
					moveTo(SelectActivity.class);
				} else {
					moveTo(WelcomeActivity.class);
				}
			} else if (msg.what == MSG_SUCCESS) {
				msg.getData();
				// Type list unchanged on the server, so nothing is stored and only navigation
				// follows.
				if (SharedPreferencesUtil.isContains(
						getApplicationContext(), "FRIST")) {
					moveTo(SelectActivity.class);
				} else {
					moveTo(WelcomeActivity.class);
				}
			} else if (msg.what == VSERSION) {
				// Restores the ids saved in preferences before the type sync starts.
				application.setBaidu_userid(SharedPreferencesUtil
						.getFromFile(LoadingActivity.this, "BAIDUID"));
				application.setChannelId(SharedPreferencesUtil.getFromFile(
						LoadingActivity.this, "CHNNELID"));
				new Thread(typeRunnable).start();
			} else if (msg.what == DALOGA) {
				showNoticeDialog();
			} else if (msg.what == CITY) {
			} else if (msg.what == TYPE_OK) {
				Bundle dataType = msg.getData();
				TotalTypeDataControl tdc = new TotalTypeDataControl(
						LoadingActivity.this);

				typeList = (ArrayList<TotalType>) msg.obj;
				// Must be computed before TIME_TYPE is saved below. On a first run the key is
				// absent, numberType stays -1, and the types are appended. On later runs
				// numberType is 1, so a non-empty list replaces all stored types. An empty list
				// with the key present inserts nothing and keeps the old types.
				int numberType = -1;
				if (SharedPreferencesUtil.isContains(
						getApplicationContext(), TIME_TYPE)) {
					numberType = 1;

				}
				if (!SharedPreferencesUtil.isContains(
						getApplicationContext(), "FRIST")) {

					User user = new User();
					user.setId(-1);
					user.setCurrentCity(application.getCurrentCity());
					user.setLon((application.getMyLocation() != null ? ""
							+ application.getMyLocation().getLongitude() : ""));
					user.setLet((application.getMyLocation() != null ? ""
							+ application.getMyLocation().getLatitude() : ""));
					udc.insertUser(user);
					ImportDB im = new ImportDB(LoadingActivity.this);
					im.copyDatabase();
					user.setId(-1);
					udc.insertUser(user);
				}

				// Stores the time the server returned, which typeRunnable sends back on the next
				// start.
				SharedPreferencesUtil.saveToFile(getBaseContext(),
						TIME_TYPE, "" + dataType.getString("time"));
				if (1 == numberType && typeList.size() > 0) {
					tdc.deleteTotalType();
					for (TotalType info : typeList) {
						info.setId(-1);
						tdc.insertTotalType(info);

					}
				} else {
					for (TotalType info : typeList) {
						info.setId(-1);
						tdc.insertTotalType(info);

					}
				}
				if (SharedPreferencesUtil.isContains(
						getApplicationContext(), "FRIST")) {
					moveTo(SelectActivity.class);
				} else {
					moveTo(WelcomeActivity.class);
				}

			}
		}

	};
	/**
	 * Sends the saved update time, or the current millis when none is saved, and sorts the result
	 * into three messages.
	 */
	Runnable typeRunnable = new Runnable() {

		@Override
		public void run() {
			TypeRequest request = new TypeRequest();
			if (SharedPreferencesUtil.isContains(getBaseContext(), TIME_TYPE)) {
				request.setUpdateTime((SharedPreferencesUtil.getFromFile(
						getBaseContext(), TIME_TYPE)));
			} else {
				request.setUpdateTime(System.currentTimeMillis() + "");

			}
			TypeResponse response = null;
			try {
				response = DefaultHttpApiClient.getDefaulHttpApiClient()
						.executeNew(request);
			} catch (HttpApiException e) {
				e.printStackTrace();
			}
			android.os.Message msg = new android.os.Message();
			Bundle data = new Bundle();
			// A list in the response gives TYPE_OK, with code, msg and time in the Bundle and the
			// list in obj. A null response, including one after HttpApiException, gives MSG_ERROR.
			// A response without a list gives MSG_SUCCESS.
			if (null != response && response.getTotalType() != null) {
				data.putInt("code", response.getCode());
				data.putString("msg", response.getMsg());
				data.putString("time", response.getUpdateTime() + "");
				msg.setData(data);
				msg.obj = response.getTotalType();
				msg.what = TYPE_OK;
				handler.sendMessage(msg);
			} else if (response == null) {
				handler.sendEmptyMessage(MSG_ERROR);
			} else {
				// 不更新
				msg.what = MSG_SUCCESS;
				handler.sendMessage(msg);
			}
		}
	};

	Runnable runnable = new Runnable() {
		public void run() {
			LoginRequest request = new LoginRequest();
			GetVersionRequest versionRequest = new GetVersionRequest();
			// Only the version request is executed here.
			versionRequest.setOs("1");
			Message msg = new Message();
			Bundle data = new Bundle();
			String name = SharedPreferencesUtil.getFromFile(
					getBaseContext(), USER_NAME);
			String password = SharedPreferencesUtil.getFromFile(
					getBaseContext(), USER_PASSWORD);
			request.setPhone(name);
			request.setPin(password);
			try {
				versionResponse = DefaultHttpApiClient
						.getDefaulHttpApiClient().executeNew(versionRequest);
				if (versionResponse == null) {
					Util.toastMessage(
							getApplicationContext(),
							getResources().getString(
									R.string.network_error_message),
							Toast.LENGTH_SHORT);
					handler.sendEmptyMessage(MSG_ERROR);
				} else {
					// Code 0 is success. The installed versionName must equal the server's
					// versionNum string exactly; any difference, older or newer, shows the update
					// dialog.
					if (versionResponse.getCode() == 0) {
						String version = getAppVersionName(LoadingActivity.this);
						Logger.v("tag",
								"version:"
										+ versionResponse.getVersion()
												.getVersionNum());
						if (version.equals(versionResponse.getVersion()
								.getVersionNum())) {
							if (SharedPreferencesUtil.isContains(
									getApplicationContext(), "FRIST")) {
								
								handler.sendEmptyMessage(VSERSION);
							} else {
								handler.sendEmptyMessage(VSERSION);

							}
						} else {
							handler.sendEmptyMessage(DALOGA);
						}

					} else {
						Util.toastMessage(getApplicationContext(),
								versionResponse.getMsg(),
								Toast.LENGTH_SHORT);
						handler.sendEmptyMessage(MSG_ERROR);
					}
				}
			} catch (HttpApiException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(MSG_ERROR);
			}

		}
	};

	/**
	 * 初始化定位相关代码
	 */
	private void InitLocation() {
		// Mode and coordinate type come from the tempMode and tempcoor fields.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);// 返回的定位结果坐标类型为gcj02
		option.setScanSpan(2000);// 设置发起定位请求的间隔时间为2000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		mLocationClient.setLocOption(option);
	}

	/**
	 * Runs on the main thread so the download thread can move the progress bar and start
	 * installation.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 正在下载
			case DOWNLOAD:
				mProgress.setProgress(progress);
				break;
			// 正在安装
			case DOWNLOAD_FINISH:
				update();
				break;
			default:
				break;
			}
		};

	};

	/**
	 * Looks up the fixed package name and returns "" when versionName is empty or the lookup
	 * throws. In that case the version check compares "" with the server string.
	 */
	private String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// 获取包管理器
			PackageManager packageManager = context.getPackageManager();
			// 按应用包名获取版本信息
			PackageInfo packageInfo = packageManager.getPackageInfo(
					"com.obbero.zzhs", 0);
			versionName = packageInfo.versionName;
			if (TextUtils.isEmpty(versionName)) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	private void showNoticeDialog() {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The dialog cannot be dismissed without choosing. Both buttons continue startup: update
		// downloads, and later posts VSERSION as if the versions matched.
		builder.setCancelable(false);
		builder.setTitle(R.string.soft_update_title);
		builder.setMessage(R.string.soft_update_info);
		// 更新
		builder.setPositiveButton(R.string.soft_update_updatebtn,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// 显示下载对话框
						showDownloadDialog();
					}
				});
		// 稍后更新
		builder.setNegativeButton(R.string.soft_update_later,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (SharedPreferencesUtil.isContains(
								getApplicationContext(), "FRIST")) {

							handler.sendEmptyMessage(VSERSION);
						} else {
							handler.sendEmptyMessage(VSERSION);
						}
					}
				});
		Dialog noticeDialog = builder.create();
		noticeDialog.show();
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_updating);
		// 给下载对话框增加进度条
		final LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.softupdate_progress, null);
		// mProgress must exist before the download thread starts, because mHandler writes to it on
		// DOWNLOAD.
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mProgress.setEnabled(false);
		builder.setView(v);
		// 取消更新
		builder.setCancelable(false);
		builder.setNegativeButton(R.string.soft_update_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 设置取消状态
						dialog.dismiss();
						// The download loop checks this flag after each chunk and stops writing
						// when it is true.
						cancelUpdate = true;
					}
				});
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// 开启下载线程
		new downloadApkThread().start();
	}

	/**
	 * 下载软件线程
	 * 
	 * 
	 */
	private class downloadApkThread extends Thread {
		private FileOutputStream fos;
		private InputStream is;

		@Override
		public void run() {
			// Downloads only when external storage is mounted; otherwise it falls through to the
			// VSERSION fallback below.
			try {
				// 判断SD卡是否存在，并且是否具有读写权限
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 获得存储卡的路径
					sdPath = Environment.getExternalStorageDirectory();
					mSavePath = sdPath + "/zzhs";
					System.out.println(mSavePath + "--------path");
					String appurl = versionResponse.getVersion()
							.getUpdateUrl();
					// appName keeps the leading slash. For example, a URL ending in "/zzhs.apk"
					// gives "/zzhs.apk", which is why update() joins "/zzhs" and appName without a
					// separator.
					appName = appurl.substring(
							appurl.lastIndexOf("/"),
							appurl.length());
					URL url = new URL(appurl);
					// 创建连接
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection();
					conn.connect();
					// 获取文件大小
					int length = conn.getContentLength();
					// 创建输入流
					is = conn.getInputStream();
					File file = new File(mSavePath);
					// 判断文件目录是否存在
					if (!file.exists()) {
						// mkdir creates only the last directory level, which is enough here
						// because the storage root already exists.
						file.mkdir();
					}
					File apkFile = new File(mSavePath, appName);
					fos = new FileOutputStream(apkFile);
					int count = 0;
					// 缓存
					byte buf[] = new byte[1024];
					// 写入到文件中
					do {
						// Reads up to 1024 bytes at a time. For example, 512000 of 1024000 bytes
						// gives progress 50.
						int numread = is.read(buf);
						count += numread;
						// 计算进度条位置
						progress = (int) (((float) count / length) * 100);
						// 更新进度
						mHandler.sendEmptyMessage(DOWNLOAD);
						// A non-positive read marks the end of the stream; DOWNLOAD_FINISH makes
						// mHandler call update() on the main thread.
						if (numread <= 0) {
							// 下载完成
							mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
							break;
						}
						// 写入文件
						fos.write(buf, 0, numread);
					} while (!cancelUpdate);// 点击取消就停止下载.
					fos.close();
					is.close();
					// After a completed download the activity finishes, so the isFinishing check
					// below skips VSERSION. After a cancel, an IO error or missing storage,
					// VSERSION is sent so startup continues.
					if (!cancelUpdate)
						finish();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消、无存储卡或下载失败时，同"稍后更新"一样继续进入应用
			if (!isFinishing())
				handler.sendEmptyMessage(VSERSION);
			// 取消下载对话框显示
			mDownloadDialog.dismiss();
		}
	};

	/**
	 * Opens the downloaded file with the package installer. The path sdPath + "/zzhs" + appName
	 * matches the file written because appName begins with "/".
	 */
	public void update() {
		Log.v("tag", "appName:" + appName);
		Intent intent = new Intent();
		// Needed because the installer is started as a new task while this activity finishes.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(new File(sdPath.getPath() + "/zzhs" + appName)),
				"application/vnd.android.package-archive");
		startActivity(intent);
		finish();
	}

	/**
	 * Written on the main thread by the cancel button and read by the download thread between
	 * chunks.
	 */
	private boolean cancelUpdate = false;

}
