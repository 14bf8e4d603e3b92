package com.welvitor.app.bean.base;

import java.io.Serializable;

public class ShortcutMenuEx implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long menuId;
	private String catalogName;
	private String menuName;
	private String menuIconUri;

	public Long getMenuId() {
		return menuId;
	}

	public void setMenuId(Long menuId) {
		this.menuId = menuId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public String getMenuIconUri() {
		return menuIconUri;
	}

	public void setMenuIconUri(String menuIconUri) {
		this.menuIconUri = menuIconUri;
	}

}
