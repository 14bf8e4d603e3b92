package com.welvitor.app.ui.workform.revision.publiccontrol;

/**
 * 改约申请: asks for an order's booked time to be moved (the change waits for approval); the same form as
 * ChangeAppointOrderActivity, posted to the apply endpoint.
 */
public class ChangeAppointApplyActivity extends ChangeAppointOrderActivity {

	@Override
	protected String titleName() {
		return "改约申请";
	}

	@Override
	protected String submitUrl() {
		return "http://203.0.113.10:80/ZPHONE/api/client/xj/workorder/changeappoint/apply";
	}
}
