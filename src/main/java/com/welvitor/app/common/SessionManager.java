package com.welvitor.app.common;

import com.welvitor.app.bean.base.JobInfo;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.bean.base.StaffInfo;

/**
 * Reads the logged-in staff member and job from the application's Session.
 */
public class SessionManager {

	private static final SessionManager instance = new SessionManager();
	private static Session session;

	private SessionManager() {
	}

	public static SessionManager getInstance() {
		return instance;
	}

	/** Called by AppContext with the session it keeps. */
	public static void setSession(Session appSession) {
		session = appSession;
	}

	public Session getSession() {
		return session;
	}

	public StaffInfo getStaffInfo() {
		return session.getStaffInfo();
	}

	public JobInfo getCurrentJob() {
		return session.getCurrentJob();
	}

	public Long getStaffId() {
		return getStaffInfo().getStaffId();
	}

	public String getStaffName() {
		return getStaffInfo().getStaffName();
	}

	public String getUsername() {
		return getStaffInfo().getUsername();
	}

	public Long getAreaId() {
		return getStaffInfo().getAreaId();
	}

	public Long getJobId() {
		return getCurrentJob().getJobId();
	}

	public String getJobName() {
		return getCurrentJob().getJobName();
	}

	public Long getDefaultJobId() {
		return session.getDefaultJob().getJobId();
	}
}
