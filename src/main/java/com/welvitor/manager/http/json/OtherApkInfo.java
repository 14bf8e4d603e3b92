package com.welvitor.manager.http.json;

/**
 * Another client package the older client opens (othApkInfo / othApkMethod of the login reply).
 */
public class OtherApkInfo {

	private String aPackage;
	private String forceUpdate;
	private String comments;
	private String mAdress;
	private String sysCode;
	private String version;
	private String url;
	private String method;

	public String getaPackage() {
		return aPackage;
	}

	public void setaPackage(String aPackage) {
		this.aPackage = aPackage;
	}

	public String getForceUpdate() {
		return forceUpdate;
	}

	public void setForceUpdate(String forceUpdate) {
		this.forceUpdate = forceUpdate;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getmAdress() {
		return mAdress;
	}

	public void setmAdress(String mAdress) {
		this.mAdress = mAdress;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

}
