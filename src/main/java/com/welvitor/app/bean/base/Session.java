package com.welvitor.app.bean.base;

import java.io.Serializable;

/**
 * The logged-in staff member and the job (post) the menus were fetched for.
 */
public class Session implements Serializable {

	private static final long serialVersionUID = 1L;
	private StaffInfo staffInfo;
	private JobInfo currentJob;
	private JobInfo defaultJob;

	public StaffInfo getStaffInfo() {
		return staffInfo;
	}

	public void setStaffInfo(StaffInfo staffInfo) {
		this.staffInfo = staffInfo;
	}

	public JobInfo getCurrentJob() {
		return currentJob;
	}

	public void setCurrentJob(JobInfo currentJob) {
		this.currentJob = currentJob;
	}

	public JobInfo getDefaultJob() {
		return defaultJob;
	}

	public void setDefaultJob(JobInfo defaultJob) {
		this.defaultJob = defaultJob;
	}
}
