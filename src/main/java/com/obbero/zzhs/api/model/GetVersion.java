/*
 * Read-only newest-version reply data; both values are strings with no setters, so only JSON
 * parsing fills them.
 */
package com.obbero.zzhs.api.model;

import java.io.Serializable;

/**
 * 服务器上的最新版本
 */
public class GetVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private String versionNum;// "1.0" 版本号，与应用的 versionName 比较

	private String updateUrl;// 新版安装包下载地址

	public String getVersionNum() {
		return versionNum;
	}

	public String getUpdateUrl() {
		return updateUrl;
	}
}
