/*
 * Replaces the app database with the copy packed in assets under the same name. The copy runs
 * under the Session.class lock after Session.close, so no Session operation can use the old
 * connection while the file changes; the next one reopens it and checks its tables again.
 */
package com.obbero.zzhs.utils;

import android.content.Context;

import com.obbero.zzhs.orm.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 把 assets 中打包的数据库（省、市、区）复制为应用的数据库文件，覆盖原有文件。
 */
public class ImportDB {
	private Context mContext;

	public ImportDB(Context context) {
		mContext = context;
	}

	public void copyDatabase() {
		synchronized (Session.class) {
			// 先关闭 Session 打开的连接，再覆盖文件
			Session.close();
			File file = mContext.getDatabasePath(Session.DB_NAME);
			file.getParentFile().mkdirs();
			try {
				InputStream in = mContext.getAssets().open(Session.DB_NAME);
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buffer = new byte[8192];
					int count;
					while ((count = in.read(buffer)) > 0) {
						out.write(buffer, 0, count);
					}
				} finally {
					in.close();
					out.close();
				}
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}
}
