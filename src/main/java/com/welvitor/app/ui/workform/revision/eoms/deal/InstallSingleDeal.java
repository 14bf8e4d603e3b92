/*
 * Collects one installation work order's details from three local tables (dz_if_orderinfo, then
 * dz_if_resource, then dz_if_worder) into a single flat map. All three queries select on the same
 * WorkOrderID, and each copies its columns into the map under fixed lowercase or camelCase keys.
 * Because every query writes into the same map, a key present in more than one table would be
 * overwritten by the later query. Any exception stops the work and returns whatever was gathered
 * up to that point.
 */
package com.welvitor.app.ui.workform.revision.eoms.deal;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.welvitor.app.AppContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the lookup that assembles the order, resource and dispatch fields of an installation order
 * from the local database.
 */
public class InstallSingleDeal {
	private static ArrayList<HashMap<String, Object>> responseList = new ArrayList<HashMap<String, Object>>();
	private static HashMap<String, Object> responseObjMap;
	
	//读取本地库中安装单的工单、资源和派单信息
		public  Map<String, Object> findInstallSingleInfo(String id,Context ctx) {
			// Result map shared by all three queries; it is returned even when nothing matched, so
			// callers receive an empty map rather than null for an unknown id.
			Map<String,Object> map = new HashMap<String, Object>(); 
			// A single try covers all three queries, so a failure in the first one also skips the
			// resource and dispatch lookups.
			try { 
					// The selection is built by appending id directly after "WorkOrderID = ", so
					// id must already be in a form the database accepts in that comparison.
					Cursor mCursor = AppContext.ebizDB.findList("dz_if_orderinfo",new String[]{"ORDERCODE","ORDER_LEVEL","APPLIC_DATE","APPOIN_DATE","LOGIC_NUM","PHY_NUM","ACCEP_U",
							"ACCEP_D","ACCEP_R","CUST_NAME","CUST_LEVEL","CUST_BRAND","CONTACT","CONTACT_P","ZJ_ADDR","WorkOrderID","USER_LEVEL","IS_NEED_FOCUS","IOM_ORDER_CODE"},"WorkOrderID = "+id
							, null, null, null, null);
					// Each matching row overwrites the same keys, so if several rows share the
					// WorkOrderID the map ends up with the values of the last row visited; with no
					// rows these keys are simply absent.
					while (mCursor.moveToNext()) {
						String order_code = mCursor.getString(mCursor.getColumnIndexOrThrow("ORDERCODE"));
						map.put("order_code", order_code);
						String order_level = mCursor.getString(mCursor.getColumnIndexOrThrow("ORDER_LEVEL"));
						map.put("order_level", order_level);
						String applic_date = mCursor.getString(mCursor.getColumnIndexOrThrow("APPLIC_DATE"));
						 // Drops the last two characters of the stored value; for example a
						 // 10-character value becomes its first 8 characters, while null, empty or
						 // values of length 2 or less are stored unchanged.
						 if(applic_date != null && !applic_date.equals("") && applic_date.length() > 2){
							    applic_date = applic_date.substring(0,applic_date.length()-2);
						   }
						map.put("applic_date", applic_date);
						String appoin_date = mCursor.getString(mCursor.getColumnIndexOrThrow("APPOIN_DATE"));
						// Same two-character trim as for the application date, applied
						// independently, so one date can be trimmed while the other stays null.
						if(appoin_date != null && !appoin_date.equals("") && appoin_date.length() > 2){
							appoin_date = appoin_date.substring(0,appoin_date.length()-2);
					   }
						map.put("appoin_date", appoin_date);
						String logic_num = mCursor.getString(mCursor.getColumnIndexOrThrow("LOGIC_NUM"));
						map.put("logic_num", logic_num);
						String phy_num = mCursor.getString(mCursor.getColumnIndexOrThrow("PHY_NUM"));
						map.put("phy_num", phy_num);
						String accep_u = mCursor.getString(mCursor.getColumnIndexOrThrow("ACCEP_U"));
						map.put("accep_u", accep_u);
						String accep_d = mCursor.getString(mCursor.getColumnIndexOrThrow("ACCEP_D"));
						map.put("accep_d", accep_d);
						String accep_r = mCursor.getString(mCursor.getColumnIndexOrThrow("ACCEP_R"));
						map.put("accep_r", accep_r);
						String cust_name = mCursor.getString(mCursor.getColumnIndexOrThrow("CUST_NAME"));
						map.put("cust_name", cust_name);
						String contact_p = mCursor.getString(mCursor.getColumnIndexOrThrow("CONTACT_P"));
						map.put("contact_p", contact_p);
						String cust_level = mCursor.getString(mCursor.getColumnIndexOrThrow("CUST_LEVEL"));
						map.put("cust_level", cust_level);
						String cust_brand = mCursor.getString(mCursor.getColumnIndexOrThrow("CUST_BRAND"));
						map.put("cust_brand", cust_brand);
						String contact = mCursor.getString(mCursor.getColumnIndexOrThrow("CONTACT"));
						map.put("contact", contact);
						String zj_addr = mCursor.getString(mCursor.getColumnIndexOrThrow("ZJ_ADDR"));
						map.put("zj_addr", zj_addr);
						// Stored as read from the row, so the returned map also carries the id
						// under "workOrderId" as the database returned it.
						String workOrderId = mCursor.getString(mCursor.getColumnIndexOrThrow("WorkOrderID"));
						map.put("workOrderId", workOrderId);	
						String USER_LEVEL = mCursor.getString(mCursor.getColumnIndexOrThrow("USER_LEVEL"));
						map.put("user_level", USER_LEVEL);
						String isNeedFocus = mCursor.getString(mCursor.getColumnIndexOrThrow("IS_NEED_FOCUS"));
						map.put("is_need_focus", isNeedFocus);
						String iomOrderCode = mCursor.getString(mCursor.getColumnIndexOrThrow("IOM_ORDER_CODE"));
						map.put("iom_order_code", iomOrderCode);	
					}
					// The first cursor is closed before the next query opens, so only one cursor
					// from this method is open at a time on the success path.
					mCursor.close();	     
				
				// The resource query asks for 46 columns; every name requested here must exist in
				// the table, or getColumnIndexOrThrow below throws and the catch returns a partial
				// map.
				Cursor cursor = AppContext.ebizDB.findList("dz_if_resource",new String[]{"BUSIN_TYPE","NATUR","ACCESS_MODE","ACCESS_TYPE","BROA_ACCO","BROA_PASS",
						"BROA_RATE","CHARGE","RELA_NUM","BUSIN_PASS","DEVCOD_NEW","DEVCOD_OLD","PHYCODE_NEW","PHYCODE_OLD","SECTYPE_NEW","SECTYPE_OLD","ROW",
						"ROW_OLD","LINE","LINE_OLD","AU_ROW","AU_ROW_OLD","DA_ROW","DA_ROW_OLD","BROA_PORT","BROA_PORT_OLD","TERM_INF","SPLI_DW_PORT","TERM_UP_PORT",
						"LO_SN_NUM","LINK_INF","LINK_INF_OLD","ADSL_TEST","JBOX_INF","LINK_INF_NEW","SIP_PASSWORD","IPTV_PASSWORD","EXCH_NAME","NET_ACCO","RANGE_ADR",
						"ODB_NAME","OLT_SB_IP_ADR","IS_FTTH","DEVICE_CLASS","DEVICE_SOURCE","IS_FLOW_ZLHT"}, "WorkOrderID = " + id, null, null, null, null);
				while (cursor.moveToNext()) {
				
					// These first six resource fields use camelCase keys (exchName, netAcco,
					// rangeAdr, odbName, oltSbIpAdr, iptvPassword), unlike the snake_case keys
					// used elsewhere, so callers must read them by exactly these spellings.
					String exch_name = cursor.getString(cursor.getColumnIndexOrThrow("EXCH_NAME"));
					map.put("exchName", exch_name);
					String net_acco = cursor.getString(cursor.getColumnIndexOrThrow("NET_ACCO"));
					map.put("netAcco", net_acco);
					String range_adr = cursor.getString(cursor.getColumnIndexOrThrow("RANGE_ADR"));
					map.put("rangeAdr", range_adr);
					String odb_name = cursor.getString(cursor.getColumnIndexOrThrow("ODB_NAME"));
					map.put("odbName", odb_name);
					String olt_sb_ip_adr = cursor.getString(cursor.getColumnIndexOrThrow("OLT_SB_IP_ADR"));
					map.put("oltSbIpAdr", olt_sb_ip_adr);
					String iptv_password = cursor.getString(cursor.getColumnIndexOrThrow("IPTV_PASSWORD"));
					map.put("iptvPassword", iptv_password);
					// Business fields such as account, password, rate and charge are copied as raw
					// strings with no trimming or validation.
					String busin_type = cursor.getString(cursor.getColumnIndexOrThrow("BUSIN_TYPE"));					
					map.put("busin_type", busin_type);
					String sip_password = cursor.getString(cursor.getColumnIndexOrThrow("SIP_PASSWORD"));					
					map.put("sip_password", sip_password);
					String natur = cursor.getString(cursor.getColumnIndexOrThrow("NATUR"));					
					map.put("natur", natur);
					String access_mode = cursor.getString(cursor.getColumnIndexOrThrow("ACCESS_MODE"));					
					map.put("access_mode", access_mode);
					String access_type = cursor.getString(cursor.getColumnIndexOrThrow("ACCESS_TYPE"));					
					map.put("access_type", access_type);
					String broa_acco = cursor.getString(cursor.getColumnIndexOrThrow("BROA_ACCO"));					
					map.put("broa_acco", broa_acco);  
					String broa_pass = cursor.getString(cursor.getColumnIndexOrThrow("BROA_PASS"));					
					map.put("broa_pass", broa_pass); 
					String broa_rate = cursor.getString(cursor.getColumnIndexOrThrow("BROA_RATE"));					
					map.put("broa_rate", broa_rate);
					String charge = cursor.getString(cursor.getColumnIndexOrThrow("CHARGE"));					
					map.put("charge", charge);
					String rela_num = cursor.getString(cursor.getColumnIndexOrThrow("RELA_NUM"));					
					map.put("rela_num", rela_num);
					String busin_pass = cursor.getString(cursor.getColumnIndexOrThrow("BUSIN_PASS"));					
					map.put("busin_pass", busin_pass);
					//以上为业务信息，以下为设备代码信息
					String devcod_new = cursor.getString(cursor.getColumnIndexOrThrow("DEVCOD_NEW"));					
					map.put("devcod_new", devcod_new);
					String devcod_old = cursor.getString(cursor.getColumnIndexOrThrow("DEVCOD_OLD"));					
					map.put("devcod_old", devcod_old);
					String phycode_new = cursor.getString(cursor.getColumnIndexOrThrow("PHYCODE_NEW"));					
					map.put("phycode_new", phycode_new);
					String phycode_old = cursor.getString(cursor.getColumnIndexOrThrow("PHYCODE_OLD"));					
					map.put("phycode_old", phycode_old);
					String sectype_new = cursor.getString(cursor.getColumnIndexOrThrow("SECTYPE_NEW"));					
					map.put("sectype_new", sectype_new);
					String sectype_old = cursor.getString(cursor.getColumnIndexOrThrow("SECTYPE_OLD"));					
					map.put("sectype_old", sectype_old);
					String row = cursor.getString(cursor.getColumnIndexOrThrow("ROW"));					
					map.put("row", row);
					String row_old = cursor.getString(cursor.getColumnIndexOrThrow("ROW_OLD"));					
					map.put("row_old", row_old);
					String line = cursor.getString(cursor.getColumnIndexOrThrow("LINE"));					
					map.put("line", line); 
					String line_old = cursor.getString(cursor.getColumnIndexOrThrow("LINE_OLD"));					
					map.put("line_old", line_old);
					String au_row = cursor.getString(cursor.getColumnIndexOrThrow("AU_ROW"));					
					map.put("au_row", au_row);
					String au_row_old = cursor.getString(cursor.getColumnIndexOrThrow("AU_ROW_OLD"));					
					map.put("au_row_old", au_row_old);
					String da_row = cursor.getString(cursor.getColumnIndexOrThrow("DA_ROW"));					
					map.put("da_row", da_row);
					String da_row_old = cursor.getString(cursor.getColumnIndexOrThrow("DA_ROW_OLD"));					
					map.put("da_row_old", da_row_old);
					String broa_port = cursor.getString(cursor.getColumnIndexOrThrow("BROA_PORT"));					
					map.put("broa_port", broa_port);
					String broa_port_old = cursor.getString(cursor.getColumnIndexOrThrow("BROA_PORT_OLD"));					
					map.put("broa_port_old", broa_port_old);
					String term_inf = cursor.getString(cursor.getColumnIndexOrThrow("TERM_INF"));					
					map.put("term_inf", term_inf);
					String spli_dw_port = cursor.getString(cursor.getColumnIndexOrThrow("SPLI_DW_PORT"));					
					map.put("spli_dw_port", spli_dw_port);
					String term_up_port = cursor.getString(cursor.getColumnIndexOrThrow("TERM_UP_PORT"));					
					map.put("term_up_port", term_up_port);
					String lo_sn_num = cursor.getString(cursor.getColumnIndexOrThrow("LO_SN_NUM"));					
					map.put("lo_sn_num", lo_sn_num);
					String link_inf = cursor.getString(cursor.getColumnIndexOrThrow("LINK_INF"));					
					map.put("link_inf", link_inf);
					String link_inf_old = cursor.getString(cursor.getColumnIndexOrThrow("LINK_INF_OLD"));					
					map.put("link_inf_old", link_inf_old);
					String adsl_test = cursor.getString(cursor.getColumnIndexOrThrow("ADSL_TEST"));					
					map.put("adsl_test", adsl_test);
					String jbox_inf = cursor.getString(cursor.getColumnIndexOrThrow("JBOX_INF"));					
					map.put("jbox_inf", jbox_inf);
					
					// LINK_INF_NEW is read after the old and current link fields but stored under
					// its own key, so the three link values stay separate in the map.
					String link_inf_new = cursor.getString(cursor.getColumnIndexOrThrow("LINK_INF_NEW"));					
					map.put("link_inf_new", link_inf_new);
					
					//FTTH即光纤到户
					String isFtth= cursor.getString(cursor.getColumnIndexOrThrow("IS_FTTH"));
					// String.valueOf in the log call prints the text "null" when the column is
					// null, so logging never throws here.
					map.put("is_ftth", isFtth);
					Log.i("is_ftth", String.valueOf(isFtth));
					
					String deviceClass= cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_CLASS"));
					map.put("device_class", deviceClass);

					Log.i("device_class", String.valueOf(deviceClass));
					
					String deviceSource= cursor.getString(cursor.getColumnIndexOrThrow("DEVICE_SOURCE"));
					map.put("device_source", deviceSource);

					Log.i("device_source", String.valueOf(deviceSource));
					//IS_FLOW_ZLHT
					
					String isFlowZlht= cursor.getString(cursor.getColumnIndexOrThrow("IS_FLOW_ZLHT"));
					// The key is "is_Flow_Zlht" with mixed case, which differs from the
					// all-lowercase pattern of the neighbouring keys and must be matched exactly
					// by callers.
					map.put("is_Flow_Zlht", isFlowZlht);

					Log.i("is_Flow_Zlht", String.valueOf(isFlowZlht));
					
				}
				// Closing the resource cursor before opening the dispatch query mirrors the
				// order-info step.
				cursor.close();
				// Dispatch data is read last, so it would take precedence if any of its keys
				// matched one written by an earlier query.
				Cursor worder = AppContext.ebizDB.findList("dz_if_worder",new String[]{"CON_BOK_DATE","LAN_ID","PROD_CODE","IP_PROPERTY",
						"USER_IP_PROPERTY_NAME","DEVICE_IP_PROPERTY_NAME"}, "WorkOrderID = " + id, null, null, null, null);
				while (worder.moveToNext()) {
					// CON_BOK_DATE is stored under "performance_time" without the two-character
					// trim applied to the order dates.
					String performance_time =worder. getString(worder.getColumnIndexOrThrow("CON_BOK_DATE"));
					map.put("performance_time", performance_time);
					String lan_id = worder.getString(worder.getColumnIndexOrThrow("LAN_ID"));
					map.put("lan_id", lan_id);
					String prod_code = worder.getString(worder.getColumnIndexOrThrow("PROD_CODE"));
					map.put("prod_code", prod_code);
					String ip_property = worder.getString(worder.getColumnIndexOrThrow("IP_PROPERTY"));
					map.put("ip_property", ip_property);
					String user_ip_property_name = worder.getString(worder.getColumnIndexOrThrow("USER_IP_PROPERTY_NAME"));
					map.put("user_ip_property_name", user_ip_property_name);
					String device_ip_property_name = worder.getString(worder.getColumnIndexOrThrow("DEVICE_IP_PROPERTY_NAME"));
					map.put("device_ip_property_name", device_ip_property_name);
					}								
				worder.close();
				} catch (Exception e){
				// The exception is only printed; execution falls through to the return, so callers
				// cannot tell a failed lookup from a record with missing fields.
				e.printStackTrace();
			}
			// The map holds only keys for tables that had at least one matching row before any
			// failure, and values may be null where a column was empty.
			return map;
		}
}
