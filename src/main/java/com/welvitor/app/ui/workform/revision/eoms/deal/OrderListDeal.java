/*
 * Stores work orders received as JSON in local SQLite tables and reads them back for one staff
 * member. saveOrderInfo inserts order rows into dz_if_orderinfo and dz_if_worder. It then fills in
 * status, staff and business type on the dz_if_worder rows, matched by WorkOrderID, and stores
 * resources in dz_if_resource. calcOverTime stamps an OVER_DATE deadline on status '2' rows that
 * have none, and buildInstallList's "cs" filter relies on it; hasUnCheckData looks for status '1'
 * rows. saveOrderInfo writes through AppContext.ebizDB, while the reads and the deadline update go
 * through the helper built in the constructor.
 */
package com.welvitor.app.ui.workform.revision.eoms.deal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.welvitor.app.AppContext;
import com.welvitor.app.common.StringHelper;
import com.welvitor.app.db.BusEBizDB;
import com.welvitor.app.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderListDeal {

	/**
	 * Kept only to build dbHelper in the constructor.
	 */
	private final Context mCtx;
	private ArrayList<HashMap<String, Object>> order_listitem;
	/**
	 * Database helper opened with the "sa" argument; hasUnCheckData, buildInstallList and
	 * calcOverTime use it, while saveOrderInfo writes through AppContext.ebizDB instead.
	 */
	private BusEBizDB dbHelper;

	public OrderListDeal(Context ctx) {
		this.mCtx = ctx;
		dbHelper = new BusEBizDB(mCtx, "sa");
	}

	public void setOrder_listitem(
			ArrayList<HashMap<String, Object>> order_listitem) {
		this.order_listitem = order_listitem;
	}

	// Doubles single quotes so the value can be embedded in a quoted SQL literal
	private static String escapeSql(String value) {
		// For example O'Brien becomes O''Brien, so the closing quote added by the caller still
		// ends the literal. A null input stays null, and Java string concatenation then writes the
		// text null between the quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Processes the three arrays in a fixed order, because the WorkOrderList and ResourceList
	 * sections update dz_if_worder rows that the OrderList section inserts. Returns the
	 * WorkOrderIDs from WorkOrderList, in input order, split from a comma-joined string.
	 */
	public String[] saveOrderInfo(JSONObject json, String staffId, String status) {
		// Each processed WorkOrderID is appended followed by a comma; for example, IDs A1 then B2
		// give "A1,B2,".
		StringBuffer successOrderId = new StringBuffer("");
		ContentValues values_orderInfo = new ContentValues();
		ContentValues values_resInfo = new ContentValues();
		ContentValues values_worderInfo = new ContentValues();
		int i;
		// One try covers all three sections, so an exception on any entry abandons every later
		// entry and section. Rows already written stay in place, and the IDs collected so far are
		// still returned.
		try {
			// 1.工单信息
			JSONArray operObject = json.optJSONArray("OrderList");

			// optJSONArray gives null when the key is missing or is not an array, so an absent
			// section counts as length 0 and is skipped.
			int length = operObject != null ? operObject.length() : 0;
			if (operObject != null && length != 0) {
				for (i = 0; i < length; i++) {
					// getJSONObject throws when an element is not an object, which ends processing
					// through the catch below.
					JSONObject o = operObject.getJSONObject(i);
					// Fresh ContentValues for each entry, so no key from the previous order
					// carries over.
					values_orderInfo = new ContentValues();
					values_worderInfo = new ContentValues();
					// optString with a "" default stores missing keys as empty strings, not NULL.
					// A missing Time_Count_Type is saved as "", which calcOverTime does not
					// replace with "1", but it still takes the hours branch there because it is
					// not "0".
					values_orderInfo.put("OrderCode",
							o.optString("OrderCode", ""));
					values_orderInfo.put("Order_Level",
							o.optString("Order_Level", ""));
					values_orderInfo.put("Applic_Date",
							o.optString("Applic_Date", ""));
					values_orderInfo.put("Order_Codex",
							o.optString("Order_Codex", ""));
					values_orderInfo.put("Logic_Num",
							o.optString("Logic_Num", ""));
					values_orderInfo.put("Phy_Num",
							o.optString("Phy_Num", ""));
					values_orderInfo.put("Appoin_Date",
							o.optString("Appoin_Date", ""));
					values_orderInfo.put("Cust_Name",
							o.optString("Cust_Name", ""));
					values_orderInfo.put("Cust_Level",
							o.optString("Cust_Level", ""));
					values_orderInfo.put("Cust_Brand",
							o.optString("Cust_Brand", ""));
					values_orderInfo.put("Contact",
							o.optString("Contact", ""));
					values_orderInfo.put("Contact_P",
							o.optString("Contact_P", ""));
					values_orderInfo.put("Zj_Addr",
							o.optString("Zj_Addr", ""));
					values_orderInfo.put("WorkOrderID",
							o.optString("WorkOrderID", ""));
					values_orderInfo
							.put("Accep_U", o.optString("Accep_U", ""));
					values_orderInfo
							.put("Accep_D", o.optString("Accep_D", ""));
					values_orderInfo.put("Accep_R", o.optString("Accep_R", ""));
					values_orderInfo.put("Is_Repeat", o.optString("Is_Repeat", ""));
					values_orderInfo.put("Is_Urge", o.optString("Is_Urge", ""));
					values_orderInfo.put("Time_Count_Type", o.optString("Time_Count_Type", ""));
					values_orderInfo.put("Time_Count_Num", o.optString("Time_Count_Num", ""));
					values_orderInfo.put("User_Level", o.optString("User_Level", ""));
					values_orderInfo.put("Is_Need_Focus", o.optString("Is_Need_Focus", ""));
					values_orderInfo.put("Prod_Code", o.optString("Prod_Code", ""));
					values_orderInfo.put("Ip_Property", o.optString("Ip_Property", ""));
					values_orderInfo.put("User_Ip_Property_Name", o.optString("User_Ip_Property_Name", ""));
					values_orderInfo.put("Device_Ip_Property_Name", o.optString("Device_Ip_Property_Name", ""));
					values_orderInfo.put("Lan_ID", o.optString("Lan_ID", ""));
					values_orderInfo.put("Iom_Order_Code", o.optString("Iom_Order_Code", ""));
					//工单内容信息
					values_worderInfo.put("Cust_Name", o.optString("Cust_Name", ""));
					values_worderInfo.put("Contact_P", o.optString("Contact_P", ""));
					values_worderInfo.put("Logic_Num", o.optString("Logic_Num", ""));
					values_worderInfo.put("Zj_Addr", o.optString("Zj_Addr", ""));
					values_worderInfo.put("Appoin_Date", o.optString("Appoin_Date", ""));
					values_worderInfo.put("Applic_Date", o.optString("Applic_Date", ""));
					values_worderInfo.put("Lan_ID", o.optString("Lan_ID", ""));
					values_worderInfo.put("Prod_Code", o.optString("Prod_Code", ""));
					values_worderInfo.put("User_Ip_Property_Name", o.optString("User_Ip_Property_Name", ""));
					values_worderInfo.put("Device_Ip_Property_Name", o.optString("Device_Ip_Property_Name", ""));
					values_worderInfo.put("Is_Repeat", o.optString("Is_Repeat", ""));
					values_worderInfo.put("Is_Urge", o.optString("Is_Urge", ""));
					values_worderInfo.put("WorkOrderID", o.optString("WorkOrderID", ""));
					values_worderInfo.put("Time_Count_Type", o.optString("Time_Count_Type", ""));
					values_worderInfo.put("Time_Count_Num", o.optString("Time_Count_Num", ""));
					// Each order entry gives exactly one insert into each of the two tables.
					AppContext.ebizDB
							.insert("dz_if_orderinfo", values_orderInfo);
					AppContext.ebizDB
							.insert("dz_if_worder", values_worderInfo);
				}
			}
			// 2.工单列表信息
			operObject = json.optJSONArray("WorkOrderList");
			length = operObject != null ? operObject.length() : 0;
			if (operObject != null && length != 0) {
				for (i = 0; i < length; i++) {
					JSONObject o = operObject.getJSONObject(i);
					values_worderInfo = new ContentValues();
					values_worderInfo.put("Worder_Statu", o.optString(
							"Worder_Statu", ""));
					values_worderInfo.put("Worder_Statu_Name", o.optString(
							"Worder_Statu_Name", ""));
					values_worderInfo.put("Worder_Code", o.optString(
							"Worder_Code", ""));
					values_worderInfo.put("Work_Type", o.optString(
							"Work_Type", ""));
					values_worderInfo.put("Order_ID", o.optString("Order_ID", ""));
					values_worderInfo.put("Status", o.optString("Status", ""));
					values_worderInfo.put("Con_Bok_Date", o.optString("Con_Bok_Date", ""));
					values_worderInfo.put("Busin_Type", o.optString("Busin_Type", ""));
					// Used only as the match key for the update and for the returned list; it is
					// not written into the row.
					String workOrder = o.optString("WorkOrderID", "");
					values_worderInfo.put("STAFF_ID", staffId);
					// SQLite column names ignore case, so keeping both Status and STATUS would
					// name the same column twice. Removing the JSON value leaves the status
					// argument as the only one written.
					values_worderInfo.remove("Status");
					values_worderInfo.put("STATUS", status);
					// Updates every row with this WorkOrderID. If the OrderList section inserted
					// none, nothing changes, yet the ID is still appended to the result.
					AppContext.ebizDB.update("dz_if_worder", values_worderInfo,
							"WorkOrderID = '" + escapeSql(workOrder) + "'",
							null);
					successOrderId.append(workOrder).append(",");
				}
			}
			// 3.资源信息
			operObject = json.optJSONArray("ResourceList");
			// Resource entries carry their own WorkOrderID, which links each dz_if_resource row to
			// its dz_if_worder row.
			length = operObject != null ? operObject.length() : 0;
			if (operObject != null && length != 0) {
				for (i = 0; i < length; i++) {
					JSONObject o = operObject.getJSONObject(i);
					values_resInfo = new ContentValues();
					values_resInfo.put("Natur",
							o.optString("Natur", ""));
					values_resInfo.put("Access_Mode",
							o.optString("Access_Mode", ""));
					values_resInfo.put("Access_Type",
							o.optString("Access_Type", ""));
					values_resInfo.put("Charge",
							o.optString("Charge", ""));
					values_resInfo.put("Broa_Acco",
							o.optString("Broa_Acco", ""));
					values_resInfo.put("Broa_Pass",
							o.optString("Broa_Pass", ""));
					values_resInfo.put("Broa_Rate",
							o.optString("Broa_Rate", ""));
					values_resInfo.put("Rela_Num",
							o.optString("Rela_Num", ""));
					values_resInfo.put("Busin_Pass",
							o.optString("Busin_Pass", ""));
					values_resInfo.put("Devcod_New",
							o.optString("Devcod_New", ""));
					values_resInfo.put("Devcod_Old",
							o.optString("Devcod_Old", ""));
					values_resInfo.put("Phycode_New",
							o.optString("Phycode_New", ""));
					values_resInfo.put("Phycode_Old",
							o.optString("Phycode_Old", ""));
					values_resInfo.put("Sectype_New",
							o.optString("Sectype_New", ""));
					values_resInfo.put("Sectype_Old",
							o.optString("Sectype_Old", ""));
					values_resInfo.put("Row",
							o.optString("Row", ""));
					values_resInfo.put("Row_Old",
							o.optString("Row_Old", ""));
					values_resInfo.put("Line",
							o.optString("Line", ""));
					values_resInfo.put("Line_Old",
							o.optString("Line_Old", ""));
					values_resInfo.put("Au_Row",
							o.optString("Au_Row", ""));
					values_resInfo.put("Au_Row_Old",
							o.optString("Au_Row_Old", ""));
					values_resInfo.put("Da_Row",
							o.optString("Da_Row", ""));
					values_resInfo.put("Da_Row_Old",
							o.optString("Da_Row_Old", ""));
					values_resInfo.put("Broa_Port",
							o.optString("Broa_Port", ""));
					values_resInfo.put("Broa_Port_Old",
							o.optString("Broa_Port_Old", ""));
					values_resInfo.put("Term_Inf",
							o.optString("Term_Inf", ""));
					values_resInfo.put("Spli_Dw_Port",
							o.optString("Spli_Dw_Port", ""));
					values_resInfo.put("Term_Up_Port",
							o.optString("Term_Up_Port", ""));
					values_resInfo.put("Lo_Sn_Num",
							o.optString("Lo_Sn_Num", ""));
					values_resInfo.put("Link_Inf",
							o.optString("Link_Inf", ""));
					values_resInfo.put("Link_Inf_Old",
							o.optString("Link_Inf_Old", ""));
					values_resInfo.put("Adsl_Test",
							o.optString("Adsl_Test", ""));
					values_resInfo.put("Jbox_Inf",
							o.optString("Jbox_Inf", ""));
					values_resInfo.put("Link_Inf_New",
							o.optString("Link_Inf_New", ""));
					values_resInfo.put("Sip_Password",o.optString("Sip_Password", ""));
					values_resInfo.put("Iptv_Password",o.optString("Iptv_Password", ""));
					values_resInfo.put("Exch_Name",o.optString("Exch_Name", ""));
					values_resInfo.put("Net_Acco",o.optString("Net_Acco", ""));
					values_resInfo.put("Range_Adr",o.optString("Range_Adr", ""));
					values_resInfo.put("Odb_Name",o.optString("Odb_Name", ""));
					values_resInfo.put("Olt_Sb_Ip_Adr",o.optString("Olt_Sb_Ip_Adr", ""));
					
					
					values_resInfo.put("Is_Ftth",o.optString("Is_Ftth", ""));			 
					values_resInfo.put("Device_Class",o.optString("Device_Class", ""));
					values_resInfo.put("Device_Source",o.optString("Device_Source", ""));
					values_resInfo.put("Is_Flow_Zlht",o.optString("Is_Flow_Zlht", ""));
					values_resInfo.put("Busin_Type",o.optString("Busin_Type", ""));
					// Stored on the resource row and reused below as the key for the dz_if_worder
					// update.
					values_resInfo.put("WorkOrderID", o.optString("WorkOrderID", ""));
					
					AppContext.ebizDB
							.insert("dz_if_resource", values_resInfo);
					
					// Read back from the ContentValues just filled, so both values are the
					// optString results and never null.
					String BUSIN_TYPE = (String) values_resInfo.get("Busin_Type");
					String WorkOrderID = (String) values_resInfo.get("WorkOrderID");
					ContentValues worderValue = new ContentValues();
					worderValue.put("Busin_Type", BUSIN_TYPE);
					// Copies the resource's business type onto the matching dz_if_worder row. When
					// several resources share one WorkOrderID, the last one processed wins.
					AppContext.ebizDB.update("dz_if_worder", worderValue, "WorkOrderID = '"
							+ escapeSql(WorkOrderID) + "'", null);
				}
			}

		} catch (Exception e) {
			// The exception is only printed and not rethrown; the caller sees it only as a shorter
			// result.
			e.printStackTrace();
		}
		return StringHelper.split(successOrderId.toString(), ",");
	}

	/**
	 * Returns true when at least one dz_if_worder row for this staff member has STATUS '1', the
	 * status value saveOrderInfo writes when called with "1".
	 */
	public boolean hasUnCheckData(String staffId, Context ctx) {
		boolean returnValue = false;
		try {
			Cursor returnCursor = dbHelper.findList("dz_if_worder",
					new String[] { "WorkOrderID" }, "STATUS"
							+ " = '1' and " + "STAFF_ID" + " = '"+escapeSql(staffId)+"'", null,
					null, null, null);
			if (returnCursor.getCount() > 0)
				returnValue = true;
			returnCursor.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in the query counts as having no unchecked data.
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Lists the STATUS '2' work orders of one staff member, ordered by APPOIN_DATE ascending, as
	 * maps with camel-case keys. The type argument narrows the list: "cd" keeps only rows with
	 * IS_URGE '1', "cs" keeps only rows whose deadline has passed, and any other value or null
	 * adds no filter.
	 */
	public List<Map<String, Object>> buildInstallList(String staffId, String type, Context ctx) {
		
		// The staff ID is escaped because it is placed inside a quoted SQL literal.
		String where = "STATUS" + " = '2' AND " + "STAFF_ID" + " = '" + escapeSql(staffId) + "'";
		// The type check is exact and case-sensitive, and the two checks are independent.
		if( type != null && type.equals("cd")) {
			where = where + " AND IS_URGE = '1'";
		}
		// datetime(NULL) is NULL and the comparison then fails, so rows without OVER_DATE are left
		// out. calcOverTime must run first for those rows to appear under "cs". It writes
		// yyyy-MM-dd HH:mm:ss, a form SQLite datetime() accepts.
		if( type != null && type.equals("cs")) {
			where = where + " and datetime(OVER_DATE) < datetime('now', 'localtime')" ;
		}
		Cursor returnCursor = dbHelper.findList("dz_if_worder",
				new String[] { "_id", "WorkOrderID", "WORDER_CODE", "CUST_NAME", "CONTACT_P", "LOGIC_NUM",
						"ZJ_ADDR", "APPOIN_DATE", "APPLIC_DATE","BUSIN_TYPE","LAN_ID","PROD_CODE",
						"ORDER_ID" }, where, null,
				null, null, "APPOIN_DATE ASC");
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		while (returnCursor.moveToNext()) {
			// getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
			// the projection above.
			String id = returnCursor.getString(returnCursor.getColumnIndexOrThrow("_id"));
			String worderCode = returnCursor.getString(returnCursor.getColumnIndexOrThrow("WORDER_CODE"));
			String custName = returnCursor.getString(returnCursor.getColumnIndexOrThrow("CUST_NAME"));
			String contactP = returnCursor.getString(returnCursor.getColumnIndexOrThrow("CONTACT_P"));
			String logicNum = returnCursor.getString(returnCursor.getColumnIndexOrThrow("LOGIC_NUM"));
			String zjAddr = returnCursor.getString(returnCursor.getColumnIndexOrThrow("ZJ_ADDR"));
			String workOrderId = returnCursor.getString(returnCursor.getColumnIndexOrThrow("WorkOrderID"));
			String appoinDate = returnCursor.getString(returnCursor.getColumnIndexOrThrow("APPOIN_DATE"));
			String orderId = returnCursor.getString(returnCursor.getColumnIndexOrThrow("ORDER_ID"));
			String businType = returnCursor.getString(returnCursor.getColumnIndexOrThrow("BUSIN_TYPE"));
			String lanId = returnCursor.getString(returnCursor.getColumnIndexOrThrow("LAN_ID"));
			String prodCode = returnCursor.getString(returnCursor.getColumnIndexOrThrow("PROD_CODE"));
			String applicDate = returnCursor.getString(returnCursor.getColumnIndexOrThrow("APPLIC_DATE"));
			// Each value is the column text or null; the row key _id is exposed under "id".
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("worderCode", worderCode);
			item.put("custName", custName);
			item.put("contactP", contactP);
			item.put("logicNum", logicNum);
			item.put("zjAddr", zjAddr);
			item.put("workOrderId", workOrderId);
			item.put("orderId", orderId);
			item.put("appoinDate", appoinDate);
			item.put("applicDate", applicDate);
			item.put("businType", businType);
			item.put("lanId", lanId);
			item.put("prodCode", prodCode);
			item.put("id", id);
			list.add(item);
		}
		returnCursor.close();
		return list;
	}
	
	/**
	 * Computes a deadline once for each STATUS '2' row of the staff member whose OVER_DATE is
	 * still null. Because filled rows are no longer selected, later calls leave existing deadlines
	 * unchanged.
	 */
	public void calcOverTime(String staffId){
		String where = "STATUS" + " = '2' AND " + "STAFF_ID" + " = '" + escapeSql(staffId) + "' and OVER_DATE is null";
		Cursor returnCursor = dbHelper.findList("dz_if_worder",
				new String[] { "_id", "APPLIC_DATE", "TIME_COUNT_TYPE", "TIME_COUNT_NUM" }, where, null,
				null, null, "APPOIN_DATE ASC");
		new ArrayList<Map<String, String>>();
		while (returnCursor.moveToNext()) {
			String _id = returnCursor.getString(returnCursor.getColumnIndexOrThrow("_id"));
			String APPLIC_DATE = returnCursor.getString(returnCursor.getColumnIndexOrThrow("APPLIC_DATE"));
			String TIME_COUNT_TYPE = returnCursor.getString(returnCursor.getColumnIndexOrThrow("TIME_COUNT_TYPE"));
			// A null type falls back to "1", which takes the hours branch below.
			if (TIME_COUNT_TYPE==null)
				TIME_COUNT_TYPE = "1";
			String TIME_COUNT_NUM = returnCursor.getString(returnCursor.getColumnIndexOrThrow("TIME_COUNT_NUM"));
			// A null or empty count means a deadline equal to the application date. A non-numeric
			// count makes Integer.parseInt throw NumberFormatException out of this method.
			if (TIME_COUNT_NUM == null || TIME_COUNT_NUM.length() == 0)
				TIME_COUNT_NUM = "0";
			
			// APPLIC_DATE is parsed with the same pattern used to write OVER_DATE below.
			Date applicDateD = DateTimeUtils.parseToDate(APPLIC_DATE, "yyyy-MM-dd HH:mm:ss");
			String overDate;
			// Type "0" counts days; every other type counts hours. For example, type 0 with count
			// 3 adds three days to the application date, and type 1 with count 48 adds 48 hours.
			if ( TIME_COUNT_TYPE.equals("0") ) {
				overDate = DateTimeUtils.formatDateTimetoString(DateTimeUtils.addDays(applicDateD, Integer.parseInt(TIME_COUNT_NUM)), "yyyy-MM-dd HH:mm:ss");
			} else {
				overDate = DateTimeUtils.formatDateTimetoString(DateTimeUtils.addHours(applicDateD, Integer.parseInt(TIME_COUNT_NUM)), "yyyy-MM-dd HH:mm:ss");
			}
			ContentValues initialValues = new ContentValues();
			initialValues.put("OVER_DATE", overDate);
			// Rows are matched by their numeric _id, so the value is not quoted.
			dbHelper.update("dz_if_worder", initialValues, "_id = " + _id, null);
		}
		returnCursor.close();
	}

}
