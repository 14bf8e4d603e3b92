/*
 * Shows a two-tile grid with the counts of fault orders waiting to be signed and waiting to be
 * processed. Tapping a tile with a nonzero count opens the matching list screen. onCreate wires
 * the grid click handler and calls doLoad, which shows progress and starts a count request whose
 * URL and params come from getRequestContent and getData. parseResponse stores the counts in num1
 * and num2, wraps the tile labels in a single EomsListCommonDataBean and rebuilds GridViewAdapter
 * from it. When a list screen returns a positive result, onActivityResult reloads the counts so
 * the tiles stay current.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.MainLayout;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.ui.eomsfault.utils.EomsListCommonDataBean;
import com.welvitor.manager.ui.eomsfault.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EomsFaultOrderMonitorMana extends ManagerActivity {

	/**
	 * Log tag taken from MainLayout's class name.
	 */
	String tag = MainLayout.class.getName();

	private GridView gv;
	private GridViewAdapter myAdapter;
	private List<Map<String, String>> mData;
	private EditText imagePathText;
	
    private Resources res;
    /**
     * Holds at most one bean, cleared and refilled on each successful response; the adapter reads
     * only its first element.
     */
    private ArrayList<EomsListCommonDataBean> dataList = new ArrayList<EomsListCommonDataBean>();
    
    private static String QRY_FAULT_TO_SIGN_LIST = "qryCountForEBiz";
    private DataSource mDataSource = DataSource.getInstance();
    private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";
    /**
     * Counts from the last successful response: num1 feeds tile 0 and num2 feeds tile 1. Both
     * start at 0, so a tap before the first response only shows the empty-list dialog.
     */
    private int num1 = 0, num2 = 0;
    private static final int SEARCH_TYPE_MAIN = 1;
    private ProgressBar progressDialog;  
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_order_monitor_mana);
		Log.i(tag, "........on create");
        
		res = getResources();
		
		TextView main_title = (TextView) this.findViewById(R.id.monitor_main_title);
		main_title.setText(DataSource.getInstance().getStaffName());
		gv = (GridView) findViewById(R.id.monitor_gvTopBar);
		
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Positions follow the key order set in parseResponse, where 0 is the to-sign tile
				// and 1 the to-process tile. A zero count shows a message instead of opening a
				// list: for example, num2 = 0 makes tile 1 show the no-pending dialog.
				switch (position) {
				// 待签单
				case 0: {		
					if(num1 > 0){
						Intent i = new Intent(EomsFaultOrderMonitorMana.this, EomsFaultToSignMana.class);
						// Request code 1117 (and 1118 below) is what onActivityResult checks
						// before reloading.
						startActivityForResult(i, 1117);
					}else{
						EomsFaultOrderMonitorMana.this.showDialog("系统提示", "暂无待签单故障单！");
					}
				
					break;
				}
				// 待处理
				case 1:{
					if(num2 > 0){						
						Intent i = new Intent(EomsFaultOrderMonitorMana.this, EomsFaultToDealWithMana.class);
						startActivityForResult(i, 1118);
					}else{
						EomsFaultOrderMonitorMana.this.showDialog("系统提示", "暂无待处理故障单！");
					}					
					
					break;
				}
				}
				
			}
		});

		doLoad();

	}
	
	protected void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {
		HideSoftInput();
		// Dialog.BUTTON_POSITIVE is -1, the same value as Activity.RESULT_OK, so a child that
		// finishes with RESULT_OK triggers a reload. Both request codes lead to the same doLoad.
		if(Dialog.BUTTON_POSITIVE == resultCode){			
			if(requestCode == 1118){
				doLoad();
			}else if(requestCode == 1117){
				doLoad();
			}
		}
	}
	
	/**
	 * Maps each grid position to the label at that key in the first bean's key map, and to a fixed
	 * icon.
	 */
	class GridViewAdapter extends BaseAdapter{

		class MyHolder{
			public TextView tv;
			public ImageView iv;
		}
		EomsListCommonDataBean bean ;
		LinkedHashMap map ;
		Map drawMap;
		private List<EomsListCommonDataBean> data ;
		private Context context;
		public GridViewAdapter(Context context, List<EomsListCommonDataBean> data){
			this.context = context;
			this.data = data;
			// Requires a non-empty list, because data.get(0) throws on an empty one; parseResponse
			// always adds a bean before constructing the adapter.
			bean = data.get(0);
			map = bean.getKeyMap();
			
			// Icons exist only for positions 0 and 1, so the key map must stay at two entries; a
			// third position would unbox a null in getView.
			drawMap = new HashMap();
			drawMap.put(0, R.drawable.yy_image);
			drawMap.put(1, R.drawable.zp_image);
			Log.i(tag, "4........on GridViewAdapter");
		}
		
		@Override
		public int getCount() {
			// Tile count follows the key map size, which is two for every response parsed here.
			return map.size();
		}

		@Override
		public Object getItem(int index) {
			return null;
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			MyHolder viewHolder = null;
			// A recycled view carries its holder in the tag, which avoids repeating the
			// findViewById lookups.
			if(convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.eoms_fault_order_monitor_item,null);
				viewHolder = new MyHolder();
				viewHolder.tv = (TextView) convertView.findViewById(R.id.monitor_txt);
				viewHolder.iv = (ImageView) convertView.findViewById(R.id.monitor_img);
				
				convertView.setTag(viewHolder);
			}else {
				viewHolder = (MyHolder) convertView.getTag();
			}
			
			// Keys are boxed Integers, so get with the int position autoboxes and matches the keys
			// put in parseResponse.
			String name = StringUtils.strObj(map.get(index));
			int draw = ((Integer) drawMap.get(index)).intValue();
			
			viewHolder.tv.setText(name);
			viewHolder.iv.setBackgroundResource(draw);
			
			return convertView;
		}
		
	}
	
	public void doLoad(){		
		
		Log.v("doLoad...", " do load ....");     
     
		this.showProgress();
		// The empty value is passed through to getData, where it is only logged.
		sendRequest(this,SEARCH_TYPE_MAIN,0,"");
	}
	
	@Override
	public String getRequestContent(int index) {
		Log.v("getRequestContent...", " getRequestContent...." + DataSource.getSysAdress()
				+ "/MOBILE_YYW/rest/mobileService/andrmob");
		return new StringBuilder(String.valueOf(DataSource.getSysAdress()))
		.append("/MOBILE_YYW/rest/mobileService/andrmob").toString();
	}

	@Override
	public boolean parseResponse(int index, String content) {
		try {
			if (content != null && content.length()>0) {
				removeDialog(2);
				
				JSONObject json = new JSONObject(content);
				String result = json.getString("result");
				if("000".equalsIgnoreCase(result)){
					removeDialog(2);
					
					// Counts are reset before reading. If resObj or a count key is missing, the
					// exception is caught, any count not yet read stays 0 and the previous grid
					// remains.
					dataList.clear();
					num1 = 0; 
					num2 = 0;
					
					JSONObject jo = json.optJSONObject("resObj");      
					num1 = jo.getInt("num1");
					num2 = jo.getInt("num2");
					
					LinkedHashMap keyMap = new LinkedHashMap();
					EomsListCommonDataBean databean = new EomsListCommonDataBean();
					// Labels embed the counts: num1 = 3 and num2 = 0 give the tiles "待签单(3)" and
					// "待处理(0)".
					keyMap.put(0, "待签单(" + num1 + ")");
					keyMap.put(1, "待处理(" + num2 + ")");
					databean.setKeyMap(keyMap);
					
					dataList.add(databean);
					
					// A fresh adapter is set each time because an older adapter keeps the key map
					// of the bean it was built from.
					myAdapter = new GridViewAdapter(this, dataList);
					gv.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
					
				}else{
					//获取失败	
					removeDialog(2);
					showDialog("系统提示", "获取数据失败，请检查网络并重试！");
				}
								
			} else {
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		return true;
	}

	@Override
	public Map getRequestData(int index, String value) {		
		return getData(value);
	}

	public Map getData(String value) {
		Map map = null;
		Log.v("getData...", " getData...." + value);
		try {
			JSONObject jsonData = new JSONObject();
			map = new HashMap();
			
			jsonData.put("actionName", SERVICE_NAME);
			jsonData.put("function", QRY_FAULT_TO_SIGN_LIST);
			
			// Fixed filter values: phase codes "3,4", results starting at index 0 and a page size
			// of 10.
			jsonData.put("faultPhaseCode", "3,4");
			jsonData.put("orgId",
					DataSource.getOrgId());
			jsonData.put("staffId",
					mDataSource.getStaffId());			
			jsonData.put("startIndex", 0);
	         //一屏显示数量
			jsonData.put("stepSize", 10);
			map.put("params", jsonData.toString());
			
			Log.v("params...", " params...." + map.toString());
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure yields null rather than partly built params.
			map = null;
		}
		return map;
	}
	
	/**
	 * One-button alert used for empty counts and load failures; dismissing it leaves the grid in
	 * place.
	 */
	private void showDialog(String title, String msg) {
		Dialog dialog = new Dialog(this);
	    AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);  
	    mBuilder.setMessage(msg);
	    mBuilder.setTitle(title);
	    mBuilder.setNeutralButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {  
            	removeDialog(1);
            }  
        });  
	    mBuilder.create().show();
	}
	
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Acts only when a view has focus, since the token is taken from that view.
		if (view != null) {
			imm.hideSoftInputFromInputMethod(view.getWindowToken(), 0);
		}
	}
}
