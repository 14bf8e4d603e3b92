/*
 * Holds label and code dictionaries as public static parallel arrays: the label at index i of a
 * array pairs with the code at index i of its matching Value array. Every array stays null until
 * its init method runs. init fills the upper and lower tables and the search tables; each other
 * init method fills one label and code pair, so callers must call the right one before reading.
 */
package com.welvitor.app.ui.workform.revision.assist;

/**
 * 资源查询输入类型、服务受理查询维界及下级值的对应字典
 */
public class SearchSpinnerValue {
	public  static String[] spinnerProductType;
	public  static String[] spinnerProductTypeValue;
	
	public  static String[] spinnerUpper;
	public  static String[] spinnerUpperValue;
	public  static String[][] spinnerLower;
	public  static String[][] spinnerLowerValue;
	
	//资源查询类型
	public  static String[] spinnerResType;
	public  static String[] spinnerResTypeValue;

	public  static String[] spinnerUserType;
	public  static String[] spinnerUserTypeValue;
	// 搜索字符表
	public static String[] seachType;
	public static String[] seachValue;
	
	
	public static void init(){
		spinnerUpper = new String[] { "宽带账号", "宽带端口", "IPTV接入账号","IP地址","ITMS","综合查询"};
		spinnerUpperValue=new String[]{"AccNbr","PortNo","IPTVAccNbr","IPAddress","ITMS","commQury"};
		// Indexed first by the spinnerUpper position, then by item. For example, upper index 1
		// ("PortNo") selects the row whose codes in spinnerLowerValue are PortSpeed, PortStatus
		// and testPort. Both tables have six rows of matching lengths.
		spinnerLower = new String[][] { {"账号信息", "清除绑定","错误691查询", "实际用户数清零","用户账号激活","故障查询","在线测速","账号测试"},
										{"端口速率", "端口状态", "端口测试"},
										{ "账号信息", "清除绑定","错误691查询"},
										{ "用户账号信息", "FTTB查询", "FTTB-ping" },
										{ "查询", "远程重启"},
										{ "IPTV换平台结果查询"} };
		spinnerLowerValue=new String[][]{
				{"AccountInfo","UnBind","Error691","Count0","ReSet","FaultQuery","TestSpeed","testAccount"},
				{"PortSpeed", "PortStatus", "testPort" },
				{ "AccountInfo", "Line","Error691"},
				{ "UserInfo", "queryFTTB", "pingFTTB" },
				{ "queryITMS", "restartITMS"},
				{ "qryIPTVResult"} };
		
		// Paired by index with seachValue. Two labels can share one code: indexes 3 and 4 both map
		// to "accnbr".
		seachType=new String[]{"定单编码", "订单编码","工单编码","业务号码", "宽带账号", "开始时间", "结束时间", "用户名"};
		seachValue=new String[]{"conbr", "sonbr","wonbr","accnbr", "accnbr", "starttime", "endtime", "opt_username"};
	}
	
	public static void initProductType(){
		spinnerProductType = new String[] { "普通电话接入", "宽带", "网络电视(IPTV)"};
		spinnerProductTypeValue=new String[]{"TEL","ASDL","IPTV"};
		
	}
	
	/**
	 * Each call assigns new arrays, so repeated calls, such as one per
	 * ResouceSearchActivity.onCreate, simply replace the previous ones.
	 */
	public static void initResType(){
		spinnerResType = new String[] { "用户帐号", "用户电话"};
		spinnerResTypeValue=new String[]{"AccNbr","UserTel"};
	}
	
	/**
	 * Holds the same labels and codes as initResType, but in separate fields.
	 */
	public static void initUserType(){
		spinnerUserType = new String[] { "用户帐号", "用户电话"};
		spinnerUserTypeValue=new String[]{"AccNbr","UserTel"};
	}

}
