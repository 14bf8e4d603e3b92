/*
 * Adds work-order business codes to the inherited BaseConstants: handling and acceptance states,
 * order types, planned-time ranges and organization, job and staff node types.
 */
package com.welvitor.app;

public class BusiConstants extends BaseConstants {
	private static final long serialVersionUID = -4215590751594593528L;
	
	public interface WORK_DEAL_STATE{
		/** 正常.*/
		Integer NORMAL = 0;
		/** 预警.*/
		Integer PRE_WARNING = 1;
		/** 超时.*/
		Integer OVER_TIME = 2;
		/** 回退.*/
		Integer SEND_BACK = 3;
	}
	
	public interface WORK_STATE{
		/** 未接单.*/
		Integer NOT_ACCEPT = 1;
		/** 已接单.*/
		Integer ACCEPTED = 2;
		/** 已预约.*/
		Integer SUBSCRIBED = 3;
	}
	
	public interface ORDER_TYPE{
		/** 安装工单.*/
		Integer INSTALL = 1;
		/** 拆机工单.*/
		Integer DISASSEMBLE = 2;
		/** 移机工单 */
		Integer REMOVE = 3;
		/** 投诉工单 */
		Integer COMPLAINT = 4;
	}
	
	public interface PlanTimeType{
		/** 3天内 */
		Integer IN_THREE_DAYS = 0;
		/** 超过3天 */
		Integer OUT_THREE_DAYS = 1;
	}
	
	/**
	 * Codes are 0, 1 and 3; no type uses 2 here.
	 */
	public interface OrgJobStaffType{
		/** 组织 */
		Integer ORG_TYPE = 0;
		/** 职位 */
		Integer JOB_TYPE = 1;
		/** 员工 */
		Integer STAFF_TYPE = 3;
	}
}
