package com.welvitor.app.bean.base;

import java.io.Serializable;

public class AppMenuCatalog implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long menuCatalogId;
	private String catalogName;
	private Integer orderNo;
	private Long staffId;
	private Long jobId;

	public Long getMenuCatalogId() {
		return menuCatalogId;
	}

	public void setMenuCatalogId(Long menuCatalogId) {
		this.menuCatalogId = menuCatalogId;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public Integer getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(Integer orderNo) {
		this.orderNo = orderNo;
	}

	public Long getStaffId() {
		return staffId;
	}

	public void setStaffId(Long staffId) {
		this.staffId = staffId;
	}

	public Long getJobId() {
		return jobId;
	}

	public void setJobId(Long jobId) {
		this.jobId = jobId;
	}

}
