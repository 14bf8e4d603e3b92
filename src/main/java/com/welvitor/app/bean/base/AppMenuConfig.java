package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppMenuConfig implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long menuConfigId;
	private Long menuId;
	private Integer menuType;
	private String menuUri;
	private String loadUrl;
	private Long appId;

	public Long getMenuConfigId() {
		return menuConfigId;
	}

	public void setMenuConfigId(Long menuConfigId) {
		this.menuConfigId = menuConfigId;
	}

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public Integer getMenuType() {
		return menuType;
	}

	public void setMenuType(Integer menuType) {
		this.menuType = menuType;
	}

	public String getMenuUri() {
		return menuUri;
	}

	public void setMenuUri(String menuUri) {
		this.menuUri = menuUri;
	}

	public String getLoadUrl() {
		return loadUrl;
	}

	public void setLoadUrl(String loadUrl) {
		this.loadUrl = loadUrl;
	}

	public Long getAppId() {
		return appId;
	}

	public void setAppId(Long appId) {
		this.appId = appId;
	}

}
