/*
 * Plain holder for one entry of an order list: access number, kind, access mode and a choose flag.
 * OrderAdapter reads all four to fill a row, and choose sets the row's checkbox.
 */
package com.welvitor.manager.rm.accesskind;

public class OrderItem {
	private String access_num;
	private String kind;
	private String access_mode;

	public boolean isChoose() {
		return choose;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	/**
	 * Selection flag set at construction or through setChoose; OrderAdapter shows it as the
	 * checkbox state.
	 */
	private boolean choose;

	/**
	 * @return access_mode
	 */
	public String getAccess_mode() {
		return access_mode;
	}

	/**
	 * @param access_mode
	 *            要设置的 access_mode
	 */
	public void setAccess_mode(String access_mode) {
		this.access_mode = access_mode;
	}

	/**
	 * @return access_num
	 */
	public String getAccess_num() {
		return access_num;
	}

	/**
	 * @param access_num
	 *            要设置的 access_num
	 */
	public void setAccess_num(String access_num) {
		this.access_num = access_num;
	}

	/**
	 * @return kind
	 */
	public String getKind() {
		return kind;
	}

	/**
	 * @param kind
	 *            要设置的 kind
	 */
	public void setKind(String kind) {
		this.kind = kind;
	}

	/**
	 * The argument order is access number, kind, mode, then flag, unlike the order the fields are
	 * assigned in.
	 */
	public OrderItem(String access_num, String kind, String access_mode, boolean choose) {
		this.kind = kind;
		this.access_num = access_num;
		this.access_mode = access_mode;
		this.choose = choose;
	}

}
