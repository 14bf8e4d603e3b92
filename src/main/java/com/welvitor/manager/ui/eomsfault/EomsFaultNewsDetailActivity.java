/*
 * Shows the detail of one news item whose id arrives in the launching intent as "newsId". onCreate
 * sends a single request through ManagerActivity's sendRequest, with the endpoint from
 * getRequestContent and the body from getRequestData. parseResponse turns the reply into one bean
 * through parseNewsDetailJson. DetailAdapter then lists that bean's values, one per row.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.ui.eomsfault.utils.EomsListCommonDataBean;
import com.welvitor.manager.ui.eomsfault.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EomsFaultNewsDetailActivity extends ManagerActivity {

	/**
	 * Replaced in onCreate by the intent extra, and null if the extra is absent.
	 */
	private String newsId = "";
	
	/**
	 * After a successful parse it holds exactly one bean, whose map has the detail values in key
	 * order.
	 */
	private ArrayList<EomsListCommonDataBean> dataList = new ArrayList();
	private DataSource mDataSource = DataSource.getInstance();
	
	private static final int SEARCH_TYPE_MAIN = 1;
	private String SERVICE_NAME="EOMS_FAULT_ORDER_MOBILE_MANA";
	private static String QRY_FAULT_DETAIL_INFO = "qryNewsDetailForEBiz";
	
	private ListView listView = null;
	private int ID = 0;
	private int last = 0;
	private DetailAdapter adapter = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_news_detail);
		
		// newsId must be set before the request is sent, because getRequestData reads it.
		newsId = getIntent().getStringExtra("newsId");
		qryEomsNewsDetail();
		
		listView = (ListView)findViewById(R.id.news_detail_eoms_list);
		HideSoftInput();
	}
	
	private void qryEomsNewsDetail() {
		showProgress(null, "查询中，请稍候...", null, null, false);
		// The function name passed as nextTeachName is not read by getRequestData, which puts it
		// into the body itself.
		sendRequest(this, SEARCH_TYPE_MAIN, 0, QRY_FAULT_DETAIL_INFO);
	}

	@Override
	public String getRequestContent(int type) {
		DataSource.getInstance(); 
		String sysURL = DataSource.getSysAdress(); 
		return sysURL+"/MOBILE_YYW/rest/mobileService/andrmob";
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Map getRequestData(int type, String nextTeachName) {
		// The body is one "params" entry holding a JSON string of function, action and newsId; it
		// returns null if a JSON put throws.
		JSONObject jsonData = new JSONObject();
		Map params = new HashMap();

		try {
			jsonData.put("function", QRY_FAULT_DETAIL_INFO);
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("newsId", newsId);
			params.put("params", jsonData.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			params = null;
		}
		return params;
	}

	@Override
	public boolean parseResponse(int type, String response) {
		parseNewsDetailJson(response);
		// nothing to show when the response carried no detail
		if (dataList.isEmpty()) {
			return true;
		}
		
		// DetailAdapter reads data.get(0) in its constructor, so the empty check above keeps it
		// from failing on an empty list.
		adapter = new DetailAdapter(this, dataList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
		
		return true;
	}
	
	/**
	 * 解析返回的JSON
	 * @param jsonStr
	 */
	private void parseNewsDetailJson(String jsonStr){
		JSONObject json = null;
		EomsListCommonDataBean databean ;
		JSONObject baseInfo ;
		JSONArray basekey ;
		try {
			if(jsonStr.length()>0){
				// Closes dialog id 2 as soon as a non-empty reply arrives.
				removeDialog(2);
				json = new JSONObject(jsonStr);
				String isSuccess = json.getString("result");
				
				if ("000".equalsIgnoreCase(isSuccess)) {
					removeDialog(2);
					// The list is cleared only on success, so a failed reply leaves the previous
					// detail in place.
					dataList.clear();
					// A missing baseInfo becomes an empty object. The getString below then throws
					// for the first listed key, and dataList stays empty.
					baseInfo = json.optJSONObject("baseInfo");
					if (baseInfo == null) {
						baseInfo = new JSONObject();
					}
					basekey = json.getJSONArray("key");
					LinkedHashMap keyMap = new LinkedHashMap();
					databean = new EomsListCommonDataBean();
					int num = 0 ;
					// Example: a key array of ["title","content"] yields {0: baseInfo.title, 1:
					// baseInfo.content}. The Integer keys let DetailAdapter fetch row n with
					// titleMap.get(n).
					for (int k=0; k < basekey.length(); k++) {
						String keyName = basekey.getString(k);
						String keyValue = baseInfo.getString(keyName);
						Log.e("key....", keyName+"   "+keyValue);
						keyMap.put(num++, keyValue);
					}
					databean.setKeyMap(keyMap);
					dataList.add(databean);
					
				}else{
					removeDialog(2);
					showDialog("系统提示", "获取数据失败，请检查网络并重试！");
				}
			}else{
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores resultCode in the intent as "RESULT_CODE" and also sets it as the activity result.
	 */
	private void setResultCode(int resultCode, Intent returnIntent1) {
		returnIntent1.putExtra("RESULT_CODE", resultCode);
		setResult(resultCode, returnIntent1);
	}
	
	
	/*隐藏虚拟键盘*/
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View v = getCurrentFocus();
		if (v != null) {
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
    /**
     * Shows a one-button alert whose OK handler removes dialog id 1.
     */
    private void showDialog(String title,String msg){
		 Dialog dialog = new Dialog(this);
		 AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		 
		 mBuilder.setMessage(msg);
		 mBuilder.setTitle(title);
		 mBuilder.setNeutralButton(Res.UIString.STR_OK,new android.content.DialogInterface.OnClickListener(){
			 public void onClick(DialogInterface dialog, int which) {
				 removeDialog(1);
			 }
		 });
		 AlertDialog creDialog = mBuilder.create();
		 creDialog.show();
	}
    
    /**
     * Shows one row for each entry of the first bean's map, in insertion order.
     */
    public class DetailAdapter extends BaseAdapter{

		Activity activity;
        private ArrayList<EomsListCommonDataBean> data;
        EomsListCommonDataBean bean;
		LinkedHashMap titleMap;
		
		public  DetailAdapter(Activity a,ArrayList<EomsListCommonDataBean> data) {
            activity = a;
            this.data=data;
            bean = (EomsListCommonDataBean)data.get(0);
	        titleMap = bean.getKeyMap();
        }
		@Override
		public int getCount() {
			// The count is the number of fields in the single bean, not the number of beans.
			return titleMap.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi=convertView;
			final SubItem holder; 
	        if(convertView==null){
	           holder = new SubItem();
	           LayoutInflater vi2 = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	           vi = vi2.inflate(R.layout.work_order_detail, parent,false );
	           holder.tv = (TextView) vi.findViewById(R.id.text_value);
	           holder.bn = (Button) vi.findViewById(R.id.take_call);
	           vi.setTag(holder); 
	        }else{ 
	           holder = (SubItem)vi.getTag(); 
	        }
	        // position is autoboxed to Integer, which matches the keys parseNewsDetailJson stored.
	        String name = StringUtils.strObj(titleMap.get(position));
			// The call button is hidden on every bind, so recycled rows never show it.
			holder.bn.setVisibility(View.GONE);
	        holder.tv.setGravity(Gravity.CENTER_VERTICAL);
	        holder.tv.setText(name);
	        
	       return vi; 
		}
    }
    
    /**
     * Row view holder, kept as the row's tag so recycled rows skip the findViewById lookups.
     */
    class SubItem {
    	Button bn;
	    TextView tv;
	    
    }
}
