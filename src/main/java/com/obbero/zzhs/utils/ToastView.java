package com.obbero.zzhs.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示框：保存最近一个，可以取消
 */
public class ToastView {
	private static Toast toast;

	public ToastView(Context context, String text) {
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		toast.setGravity(gravity, xOffset, yOffset);
	}

	public void show() {
		toast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
		}
	}
}
