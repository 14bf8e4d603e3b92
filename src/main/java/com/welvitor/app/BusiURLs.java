/*
 * Collects the server endpoint addresses the app calls. Each address joins four inherited parts,
 * CITY_HOST, CITY_HOST_PORT, CONTEXT_PATH and API_HOST_PREFIX, in that order, and then adds a
 * fixed route. The work-order routes at the top are static methods that rebuild the string on
 * every call. Most other routes are static final fields, evaluated once when the class is
 * initialized and then shared by every reader. Nothing is inserted between the parts, so the
 * inherited values must already carry any colon or slash they need. Three fields hold only a bare
 * route with no host, so their callers have to add the base themselves.
 */
package com.welvitor.app;

/**
 * Abstract, and every member shown is static, so it is read through the class name rather than
 * instantiated. Extending BaseURLs is what lets the four host parts be used here without
 * qualification.
 */
public abstract class BusiURLs extends BaseURLs {

	private static final long serialVersionUID = -5719338784897735705L;

	/**
	 * Returns exactly the same string as the no-argument overload below. None of the four
	 * arguments, the time window or the page index and size, appear in the built address.
	 */
	public static final String WORK_ORDER_PAGE_QUERY_API(String startTime,String endTime,int pageIndex,int pageSize){
		StringBuilder sb = new StringBuilder();
		// The append order is the address layout: host, then port, then context path, then API
		// prefix. With parts "h", ":p", "/c" and "/a", the result is "h:p/c/a/workorder/page".
		sb.append(CITY_HOST);
		sb.append(CITY_HOST_PORT);
		sb.append(CONTEXT_PATH);
		sb.append(API_HOST_PREFIX);
		sb.append("/workorder/page");
		// A new builder is created on each call, so callers share no state and each one gets its
		// own String.
		return sb.toString();
	}

	/**
	 * Reads the four inherited parts at the moment of the call. Unlike the static fields further
	 * down, its result reflects whatever values those parts hold each time it runs.
	 */
	public static final String WORK_ORDER_PAGE_QUERY_API(){
		StringBuilder sb = new StringBuilder();
		sb.append(CITY_HOST);
		sb.append(CITY_HOST_PORT);
		sb.append(CONTEXT_PATH);
		sb.append(API_HOST_PREFIX);
		sb.append("/workorder/page");
		return sb.toString();
	}
	/**
	 * Uses the same four-part prefix as the paging route, and only the final segment differs,
	 * giving ".../workorder/accept".
	 */
	public static final String WORK_ORDER_ACCEPT_API(){
		StringBuilder sb = new StringBuilder();
		sb.append(CITY_HOST);
		sb.append(CITY_HOST_PORT);
		sb.append(CONTEXT_PATH);
		sb.append(API_HOST_PREFIX);
		sb.append("/workorder/accept");
		return sb.toString();
	}

	/**
	 * Base of the depart pair. The cancel route below adds one more segment to it.
	 */
	public static final String WORK_ORDER_DEPART_API(){
		StringBuilder sb = new StringBuilder();
		sb.append(CITY_HOST);
		sb.append(CITY_HOST_PORT);
		sb.append(CONTEXT_PATH);
		sb.append(API_HOST_PREFIX);
		sb.append("/workorder/depart");
		return sb.toString();
	}
	/**
	 * Nests one level under the depart route, /workorder/depart/cancel against /workorder/depart,
	 * so the two addresses differ only by the trailing segment.
	 */
	public static final String WORK_ORDER_CANCEL_DEPART_API(){
		StringBuilder sb = new StringBuilder();
		sb.append(CITY_HOST);
		sb.append(CITY_HOST_PORT);
		sb.append(CONTEXT_PATH);
		sb.append(API_HOST_PREFIX);
		sb.append("/workorder/depart/cancel");
		return sb.toString();
	}
	/**
	 * This detail route sits directly under /workorder, with no /xj/ group segment, unlike the
	 * grouped detail routes further down.
	 */
	public static final String WORK_ORDER_DETAIL_API(){
		StringBuilder sb = new StringBuilder();
		sb.append(CITY_HOST);
		sb.append(CITY_HOST_PORT);
		sb.append(CONTEXT_PATH);
		sb.append(API_HOST_PREFIX);
		sb.append("/workorder/detail");
		return sb.toString();
	}
	/**
	 * Built the same way as its siblings, ending in /workorder/personalplan.
	 */
	public static final String WORK_ORDER_PERSONAL_PLAN_API(){
		StringBuilder sb = new StringBuilder();
		sb.append(CITY_HOST);
		sb.append(CITY_HOST_PORT);
		sb.append(CONTEXT_PATH);
		sb.append(API_HOST_PREFIX);
		sb.append("/workorder/personalplan");
		return sb.toString();
	}
	/**
	 * Unlike the methods above, this route is held as a constant. The concatenation runs once at
	 * class initialization, and later reads return the stored string.
	 */
	public static final String WORKORDER_SIGNIN_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/workorder/signin";
	
	/************************************************************************************************************/
	//XJ
	public static final String XJ_ORG_TREE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/tree/org/query";
	/**
	 * Org and staff lookups each come in two forms, an /auth/ path and a plain path, for example
	 * /xj/org/auth/query beside /xj/org/query.
	 */
	public static final String XJ_ORG_QUERY_AUTH_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/org/auth/query";
	public static final String XJ_ORG_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/org/query";
	public static final String XJ_STAFF_QUERY_AUTH_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/staff/auth/query";
	public static final String XJ_STAFF_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/staff/query";
	public static final String XJ_JOB_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/job/query";
	/**
	 * The segment auth_org uses an underscore, while the neighbouring lookups use slash-separated
	 * /org/auth. The string must match the server route character for character.
	 */
	public static final String XJ_ORG_AUTH_TREE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/tree/auth_org/query";
	public static final String XJ_FAULT_REASON_TREE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/tree/fault/reason/query";
	/**
	 * The route segment is in mixed case, orgJobStaff, and must be kept exactly as written.
	 */
	public static final String XJ_ORG_JOB_STAFF_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/orgJobStaff/query";
	
	//XJ BZ
	public static final String XJ_WORK_ORDER_BZ_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/workorder/page";
	/**
	 * BZ fault orders are split into public and private lists. Each list has a paging route and a
	 * detail route under /xj/bz/faultorder/.
	 */
	public static final String XJ_PUBLIC_FAULT_ORDER_BZ_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/public/page";
	public static final String XJ_PUBLIC_FAULT_ORDER_DETAIL_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/public/detail";
	public static final String XJ_PRIVATE_FAULT_ORDER_BZ_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/private/page";
	public static final String XJ_PRIVATE_FAULT_ORDER_DETAIL_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/private/detail";
	
	/**
	 * BZ work-order detail, at /xj/bz/workorder/detail. The KT full-detail route further down uses
	 * /xj/kt/workorder/detail.
	 */
	public static final String XJ_WORK_ORDER_DETAIL_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/workorder/detail";
	/**
	 * The pnet list nests under the BZ work-order path as /xj/bz/workorder/pnet/page. The sign and
	 * report routes below share that pnet prefix.
	 */
	public static final String XJ_PNET_WORK_ORDER_BZ_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/workorder/pnet/page";
	
	/**
	 * Fault-order actions in the BZ group (load, accept, sign, reply) all sit under
	 * /xj/bz/faultorder/ and differ only in the last segment.
	 */
	public static final String XJ_LOAD_FAULT_ORDER_DATA_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/load";
	public static final String XJ_ACCEPT_FAULT_ORDER_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/accept";
	public static final String XJ_SIGN_FAULT_ORDER_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/sign";
	public static final String XJ_REPLY_FAULT_ORDER_SUBMIT_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/faultorder/reply";
	public static final String XJ_SIGN_PNET_WORK_ORDER_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/workorder/pnet/sign";
	/**
	 * The route segment here is barrier, giving /xj/bz/workorder/barrier/query. The detail route
	 * that follows swaps only the last segment.
	 */
	public static final String XJ_PNET_WORK_ORDER_CONTORL_QUERY_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/workorder/barrier/query";
	public static final String XJ_PNET_WORK_ORDER_CONTORL_DETAIL_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/workorder/barrier/detail";
	/**
	 * This path has no /bz/ segment. It resolves to /xj/workorder/barrier/hangup, the same barrier
	 * prefix used by several routes in the KT group.
	 */
	public static final String XJ_PNET_WORK_ORDER_HANG_UP_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/barrier/hangup";
	/**
	 * A reason-list lookup paired with the submit route on the next line. Both sit under
	 * /xj/bz/cancelorder/.
	 */
	public static final String XJ_CANCEL_ORDER_REASON_TYPE_BZ_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/cancelorder/reason/query";
	public static final String XJ_CANCEL_ORDER_SUBMIT_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/cancelorder/submit";
	/**
	 * The pnet reply route is /xj/bz/pnet/reply. It does not sit under the /xj/bz/workorder/pnet/
	 * prefix used by the pnet page, sign and report routes.
	 */
	public static final String XJ_REPLY_PNET_ORDER_SUBMIT_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/pnet/reply";
	/**
	 * The segment order here is pause, then pnet, then apply, giving /xj/bz/pause/pnet/apply.
	 */
	public static final String XJ_APPLY_PAUSE_PNET_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/pause/pnet/apply";
	public static final String XJ_REPORT_PNET_WORK_ORDER_BZ_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/bz/workorder/pnet/report";
	
	
	//XJ KT
	public static final String XJ_WORK_ORDER_KT_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/workorder/page";
	/**
	 * KT list pages for the rela, public and private views all follow the /xj/kt/<view>/page
	 * pattern.
	 */
	public static final String XJ_RELA_ORDER_KT_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/rela/page";
	public static final String XJ_PUBLIC_ORDER_KT_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/public/page";
	public static final String XJ_PRIVATE_ORDER_KT_PAGE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/private/page";
	/**
	 * Only the private KT view has its own detail route, /xj/kt/private/detail.
	 */
	public static final String XJ_PRIVATE_WORK_ORDER_DETAIL_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/private/detail";
	/**
	 * The reason lookup used when returning an order lives at /xj/kt/jiankong/reason/query, not
	 * beside the return route /xj/kt/workorder/return that follows.
	 */
	public static final String XJ_PNET_WORK_RETURN_ORDER_KT_REASON_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/jiankong/reason/query";
	public static final String XJ_PNET_WORK_RETURN_ORDER_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/workorder/return";
	public static final String XJ_ACCEPT_ORDER_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/order/accept";
	public static final String XJ_REPLY_ORDER_SUBMIT_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/replyorder/submit";
	public static final String XJ_CANCEL_ORDER_SUBMIT_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/cancelorder/submit";
	public static final String XJ_CANCEL_ORDER_REASON_TYPE_KT_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/cancelorder/reason/query";
	/**
	 * The hanging-reason route has no /kt/ segment and resolves to /xj/hangup/solution/reason.
	 */
	public static final String XJ_PNET_WORK_ORDER_HANGING_REASON_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/hangup/solution/reason";
	/**
	 * The KT barrier query and detail routes mirror the BZ pair, with /kt/ in place of /bz/.
	 */
	public static final String XJ_PNET_WORK_ORDER_CONTORL_QUERY_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/workorder/barrier/query";
	public static final String XJ_PNET_WORK_ORDER_CONTORL_DETAIL_KT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/workorder/barrier/detail";
	/**
	 * The dispatch and to-send reason lookups sit under /xj/workorder/ with no group segment. They
	 * are paired with the barrier dispatch and tosend routes a few lines down.
	 */
	public static final String XJ_WORK_ORDER_DISPATCH_REASON_TYPE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/dispatch/reason/query";
	public static final String XJ_WORK_ORDER_TO_SEND_REASON_TYPE_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/tosend/reason/query";
	/**
	 * The barrier action routes (solution, hangupapply, dispatch, tosend) share the prefix
	 * /xj/workorder/barrier/ and differ only in the final segment.
	 */
	public static final String XJ_WORK_ORDER_HANGING_SOLUTION_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/barrier/solution";
	public static final String XJ_WORK_ORDER_HANG_UP_APPLY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/barrier/hangupapply";
	public static final String XJ_WORK_ORDER_REINFORCE_DISPATCH_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/barrier/dispatch";
	public static final String XJ_WORK_ORDER_TO_SEND_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/barrier/tosend";
	/**
	 * The appointment flow spans four routes: a reason lookup under /xj/kt/, a time-sequence
	 * lookup and the appoint action under /xj/workorder/, and a submit under /xj/kt/appointorder/.
	 */
	public static final String XJ_WORK_ORDER_APPOINT_REASON_TYPE_KT_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/kt/appoint/reason/query";
	/**
	 * The segment timeSeq is in mixed case and must stay exactly as written.
	 */
	public static final String XJ_WORK_ORDER_APPOINT_TIMESEQ_KT_QUERY_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/workorder/timeSeq/query";
	/**
	 * Written without spaces around the plus signs, but it joins the same four parts in the same
	 * order as every other field.
	 */
	public static final String XJ_WORK_ORDER_APPOINT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workorder/barrier/appoint";
	public static final String XJ_APPOINT_ORDER_SUBMIT_KT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/appointorder/submit";
	
	/**
	 * The delay and wait flows each pair a reason lookup with a submit, under /xj/kt/delayorder/
	 * and /xj/kt/waitorder/ respectively.
	 */
	public static final String XJ_DEALY_ORDER_REASON_TYPE_KT_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/delayorder/reason/query";
	public static final String XJ_DEALY_ORDER_SUBMIT_KT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/delayorder/submit";
	public static final String XJ_WAIT_ORDER_REASON_TYPE_KT_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/waitorder/reason/query";
	
	
	public static final String XJ_WAIT_ORDER_SUBMIT_KT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/waitorder/submit";
	
	/**
	 * The appointment-change reason lookup sits under /xj/kt/. Its submit and apply routes sit
	 * under /xj/workorder/changeappoint/.
	 */
	public static final String XJ_WORK_ORDER_CHANGEAPPOINT_REASON_TYPE_KT_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/changeappoint/reason/query";
	public static final String XJ_WORK_ORDER_CHANGEAPPOINT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workorder/changeappoint/submit";
	public static final String XJ_WORK_ORDER_CHANGEAPPOINT_APPLY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workorder/changeappoint/apply";
	
	/**
	 * Although the name has the XJ prefix, the route is /sx/kt/optLevelOrder, under the /sx/
	 * group.
	 */
	public static final String XJ_QRY_LEVEL_ORDER_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/optLevelOrder";
	/**
	 * KT full detail, at /xj/kt/workorder/detail. It differs from the BZ detail route only in the
	 * group segment.
	 */
	public static final String XJ_WORK_ORDER_FULL_DETAIL_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/workorder/detail";
	
	//工单查询
	public static final String XJ_WORK_ORDER_REASON_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/workorder/reason/query";
	
	//工单反馈
	public static final String XJ_WORK_ORDER_FEEDBACK_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workorder/feedback";

	//工作计划
	public static final String XJ_WORK_ORDER_SYN_QUERY_WORKPLAN_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workplan/workorder/query";
	/**
	 * The work-plan routes all sit under /xj/workplan/. The two queries end in /query, and the
	 * confirm and finish actions end in /submit.
	 */
	public static final String XJ_WORK_ORDER_DETAIL_QUERY_WORKPLAN_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workplan/workorder/detail/query";
	public static final String XJ_WORK_ORDER_CONFIRM_WORKPLAN_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workplan/confirm/submit";
	public static final String XJ_WORK_ORDER_FINISH_WORKPLAN_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/workplan/finish/submit";

	//技术支撑提交
	public static final String TEC_SUPPORT_SUBMIT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/tecSupport/submit";

	//工单维修信息
	public static final String XJ_WORK_ORDER_ZY_FINISH_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/workorder/finish";
	
	//端口信息查询
	public static final String XJ_ZY_WORK_ORDER_LINEPORT_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/workorder/barrier/queryLinePort";
	//端口产品信息查询
	public static final String XJ_ZY_WORK_ORDER_RPODUCT_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/product/query";
	//端口查询工单
	public static final String XJ_ZY_WORK_ORDER_PORT_PAGE_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/port/page/query";
	//端口修改提交
	public static final String XJ_ZY_WORK_CHANGE_PORT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/port/change/submit";
	//线路修改提交
	public static final String XJ_ZY_WORK_CHANGE_LINE_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/line/change/submit";
	//注销工单
	public static final String XJ_ZY_FINISH_ORDER_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/order/finish";
	//物料信息回填
	public static final String XJ_ZY_MATERIAL_FILLBACK_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/material/fillback";
	//获取设备编码
	public static final String XJ_ZY_GET_DEVICE_CODE_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/device/getcode";
	//获取物料编码
	public static final String XJ_ZY_GET_MATERIAL_CODE_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/material/query";
	//有效设备核查查询接口
	public static final String XJ_ZY_VALID_DEVICE_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/device/valid/query";
	//有效设备纳管核查接口
	public static final String XJ_ZY_VALID_DEVICE_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/zy/device/valid/submit";
	
	//实施稽核——查询派单省份/地市
	public static final String SX_TRANS_ORG_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/trans/org/search";
	
	//实施——电子运单
	public static final String SX_ORDER_NPORDER_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/nporder/page";
	//实施——组见组件
	public static final String SX_ORDER_ZJZJK_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/zjzjk/page";
	
	//实施——开通进度查询
	public static final String SX_KT_QUERY_OPEN_PROCESS = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/workorder/qryOpenProgress";
	//实施——未归档工单查询
	public static final String SX_FINISH_FAULT_ORDER_BZ_PAGE_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/bz/faultorder/finish/page";
	
	//抢单
	public static final String SX_KT_ROB_ORDER_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/robOrder";
	//计费
	public static final String SX_KT_CHARGE_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/chargeOrder";
	//开通进度更新——故障与线路
	public static final String SX_KT_WORK_ORDER_ADDRESS_PAGE_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/workorder/updateLineOnWay";
	//开通进度更新——故障与端口
	public static final String SX_KT_WORK_ORDER_PORT_PAGE_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/workorder/updateProtOnWay";
	
	/**
	 * KT finished-order paging, at /xj/kt/finish/page. The BZ counterpart above uses
	 * /xj/bz/faultorder/finish/page.
	 */
	public static final String SX_FINISH_ORDER_KT_PAGE_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/finish/page";
	//sn串码填写
	public static final String SX_ORDER_SNCODE_PAGE_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/sncode/page";
	/**
	 * The bind route ends in /page like the query route above it, giving /xj/kt/sncodeBind/page.
	 */
	public static final String SX_ORDER_SNCODE_PAGE_BIND_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/xj/kt/sncodeBind/page";
	
	/**
	 * The detail route nests under the entrance route on the next line, /sx/eoms/workorder/detail
	 * below /sx/eoms/workorder.
	 */
	public static final String EOMS_WORK_ORDER_DETAIL_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/eoms/workorder/detail";
	public static final String EOMS_ENTRANCE_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/eoms/workorder";
	
	//电力业务接口
	public static final String POWER_SHORTCUT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/power/shortcut";
	/**
	 * The power routes share /sx/power/ and differ only in the final segment: detail, equipment,
	 * station and list.
	 */
	public static final String POWER_DETAIL_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/power/detail";
	public static final String POWER_EQUIPMENT_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/power/equipment";
	public static final String POWER_STATION_QUERY_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/power/station";
	public static final String POWER_LIST_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/power/list";
	
	//故障IPTV信息接口
	public static final String SX_FAULT_IPTV_CHAGE = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/faultIptvChange";
	/**
	 * The IPTV query and password routes sit beside the change route under /sx/kt/, each as a
	 * single camel-case segment.
	 */
	public static final String SX_FAULT_IPTV_SEACH = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/faultIptvQuery";
	public static final String SX_IPTV_CHANGE_PWD_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/faultIptvPass";
	//IPTV-MAC
	public static final String SX_KT_IPTV_MAC_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/macSearch";
	/**
	 * Paired with the MAC search route above, under /sx/kt/.
	 */
	public static final String SX_KT_MAC_BIND_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/kt/macBind";
	
	//预约专项
	public static final String ACCURATE_SUBSCRIBE_INIT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/accurateSub/init";
	/**
	 * Pairs with the init route above. Both sit under /accurateSub/, with no /xj/ or /sx/ segment.
	 */
	public static final String ACCURATE_SUBSCRIBE_SUBMIT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/accurateSub/submit";
	
	//私有协议
	public static final String SX_PNET_WORK_ORDER_PROGRESS_KT_API = "/workorder/qryOpenProgress";
	/**
	 * This and the two neighbouring fields hold bare routes with no host parts. The same three
	 * routes also appear as full addresses, such as SX_KT_QUERY_OPEN_PROCESS for
	 * /workorder/qryOpenProgress. A caller using these must prepend the base itself, or the
	 * request has no host.
	 */
	public static final String SX_PNET_WORK_ORDER_UPDATE_PROT_KT_API = "/workorder/updateProtOnWay";
	public static final String SX_PNET_WORK_ORDER_UPDATE_LINE_KT_API = "/workorder/updateLineOnWay";
	/**
	 * Although it sits in the same group as the bare routes, this field does carry the full
	 * four-part base before /workorder/YWOrderOPt.
	 */
	public static final String SX_PNET_YW_ORDER_QRY_REASON_KT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/workorder/YWOrderOPt";
	
	//专线故障工单反馈接口
	public static final String PHASE_FEEDBACK_SUBMIT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/phasefeedback/submit";
	//FTTH2.0 测速
	public static final String FTTH_RATE_SUBMIT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/ftthRate/submit";
	//辅助人员选择接口 
	public static final String CHOOSE_ASSISTANTPERSON_SUBMIT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/chooseassistantperson/query";
	//辅助人员提交接口
	public static final String SUBMIT_ASSISTANTPERSON_SUBMIT_API = CITY_HOST+CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/submitassistantperson/submit";
	
	//装维结单接口
	public static final String SX_ASSIST_API = CITY_HOST + CITY_HOST_PORT+CONTEXT_PATH+API_HOST_PREFIX+"/sx/assist/operations";
	
	/**
	 * 区域中心外呼工单接口
	 */
	public static final String SX_CALL_TEL_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/sx/kt/CallTel/page";

	
	/**
	 * 巡检接口
	 */
	public static final String XJ_PRIVATE_INSPECT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/xj/inspect/operations";

	/**
	 * A shared lookup under /common/, outside the work-order groups.
	 */
	public static final String SX_AREA_LIST_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/common/area/list";

	/**
	 * The route carries an extra /client/ segment, giving /client/common/getDocList, so it differs
	 * from the /common/ route just above.
	 */
	public	static final String COM_DOWNLOAD_DOCUMENT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/client/common/getDocList";
	// 查询IPV6
	public static final String CLIENT_QUERY_IPV6 = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/networkmain/ipv6/list";
	// 查询网元端口
	public static final String CLIENT_QUERY_NETWORKMAIN = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/networkmain/list";

	/**
	 * 退单原因查询
	 */
	public static final String CANCEL_ORDER_REASON_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/cancelorder/reason";
	/**
	 * 退单原因提交
	 */
	public static final String CANCEL_ORDER_SUBMIT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/cancelorder/submit";

	/**
	 * 申请延单提交
	 */
	public static final String DELAY_ORDER_SUBMIT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/delayorder/submit";
	/**
	 * 回复用户提交
	 */
	public static final String REPLY_ORDER_SUBMIT_API = CITY_HOST + CITY_HOST_PORT + CONTEXT_PATH + API_HOST_PREFIX + "/replyorder/submit";

}
