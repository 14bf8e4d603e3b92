package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppApkMgrLog implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long apkMgrLogId;
	private Long appId;
	private String versionName;
	private Integer versionCode;
	private Integer status;

	public Long getApkMgrLogId() {
		return apkMgrLogId;
	}

	public void setApkMgrLogId(Long apkMgrLogId) {
		this.apkMgrLogId = apkMgrLogId;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public Integer getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(Integer versionCode) {
		this.versionCode = versionCode;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer status) {
		this.status = status;
	}

}
