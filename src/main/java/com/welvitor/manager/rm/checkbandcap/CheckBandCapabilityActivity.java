/*
 * Looks up broadband account details for a number typed by the user and lists them as title/detail
 * rows. The search button first reveals the number field, and on later clicks posts request type
 * TYPE_CHECK_BAND_CAPABILITY with the trimmed number. parseResponse hands the reply to
 * responseParser, which rebuilds the shared bc field. It then either shows a no-data toast or
 * calls iniListData to bind nine rows from bc into the list.
 */
package com.welvitor.manager.rm.checkbandcap;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CheckBandCapabilityActivity extends ManagerActivity {

	/** <请求能力查询宽带业务资料> **/
	public static final int TYPE_CHECK_BAND_CAPABILITY = 1;


	private RelativeLayout headerLayout;// 标题

	private EditText EditAccessNum;    //宽带号码
	private Button SearchBtn;         //查询按钮
	private ListView CBCAListview;    // 列表显示查询结果
    private LinearLayout lytAllStep ;
    private DataSource mDataSource = DataSource.getInstance();
    private String hits = "";
  
    /**
     * Replaced on every response and null after a failed parse, so it is read only by iniListData,
     * which runs when it is non-null.
     */
    BandCapability bc = new BandCapability();


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.check_band_cap_activity);
		iniView();
        Button returnBtn = (Button) findViewById(R.id.check_band_cap_button);
        returnBtn.setOnClickListener(this);
		
	}

	public void iniView() {
		this.EditAccessNum = (EditText) findViewById(R.id.cbcaAccessNum);
		this.SearchBtn  = (Button) findViewById(R.id.btnSearch_cbca);
		SearchBtn.setOnClickListener(this);
		this.CBCAListview = (ListView) findViewById(R.id.cbcaList);
		this.lytAllStep = (LinearLayout) findViewById(R.id.cbcaAllStep);
		headerLayout = (RelativeLayout) findViewById(
				R.id.check_band_cap_layout);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		// 点击返回按钮
		case R.id.check_band_cap_button:
			finish();
			break;
		// 查询按钮
		case R.id.btnSearch_cbca:
			this.HideSoftInput();
			// 标题可见时先切换为号码输入框，否则发起查询
			TextView cbcaTitle = (TextView) findViewById(R.id.cbcaTitle);
			// The first click only swaps the title for the input field; the request goes out on a
			// later click, once the title is gone.
			if (cbcaTitle.getVisibility() == View.VISIBLE) {
	              cbcaTitle.setVisibility(View.GONE); 
	              EditText cbcaAccessNum = (EditText) findViewById(R.id.cbcaAccessNum);
	              cbcaAccessNum.setVisibility(View.VISIBLE);
	        
			}else{
				showProgress(null, "处理中,请稍后...", null,
						null, true);
				sendRequest(this, TYPE_CHECK_BAND_CAPABILITY, 0,
						null);	
			}
			break;
		default:
			break;
		}
	}
	
	public void HideSoftInput() {

	        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

	        View focusView = getCurrentFocus();

	        // With no focused view there is no window token to pass, so the keyboard is left as it
	        // is.
	        if (focusView != null) {
	            inputMgr.hideSoftInputFromWindow(focusView.getWindowToken(),

	                    0);
	        }

	    }
	
	@Override
	public boolean parseResponse(int type, String response) {
		switch (type) {
		case TYPE_CHECK_BAND_CAPABILITY:
			// A throw from responseParser skips removeDialog here. Other request types fall
			// through, and true is still returned.
			try {//获取不到值 的时候 为NULL
				responseParser(response);
				removeDialog(2);
			} catch (Exception e) {

			}
			;
			break;
		}
		return true;
	}
	
	/**
	 * 用通用listAdapt去添加显示到list中
	 */
    private List<Map<String, Object>> listadapt(BandCapability bc) {
		
		// Builds nine rows in a fixed order, from the broadband number down to maximum speed; each
		// title is a label or empty, and each detail is the field value, which may be null.
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("title",             "");
		map.put("detail", 		bc.getAccess_num());
		list.add(map);
		
		Map<String, Object> map1 = new HashMap<String, Object>();
		map1.put("title",            "");
		map1.put("detail", 		bc.getPhone_num());
		list.add(map1);
		
		Map<String, Object> map2 = new HashMap<String, Object>();
		map2.put("title",           "");
		map2.put("detail", 		bc.getCustomer_name());
		list.add(map2);
		
		Map<String, Object> map3 = new HashMap<String, Object>();
		map3.put("title",        "");
		map3.put("detail", 		bc.getCustomer_type());
		list.add(map3);
		
		Map<String, Object> map4 = new HashMap<String, Object>();
		map4.put("title",          "");
		map4.put("detail", 		bc.getArea_name());
		list.add(map4);
		
		Map<String, Object> map5= new HashMap<String, Object>();
		map5.put("title",          "订购的主销售品:");
		map5.put("detail", 		bc.getOffer_name());
		list.add(map5);
		
		Map<String, Object> map6= new HashMap<String, Object>();
		map6.put("title",          "");
		map6.put("detail", 		bc.getAccess_type());
		list.add(map6);
		
		Map<String, Object> map7= new HashMap<String, Object>();
		map7.put("title",        "当前下行速率:");
		map7.put("detail", 		bc.getCurrent_speed());
		list.add(map7);
		
		Map<String, Object> map8= new HashMap<String, Object>();
		map8.put("title",        "最大下行速率:");
		// Concatenating with "" turns a null max_speed into the text null, while the other rows
		// pass null through to the adapter.
		map8.put("detail", 		bc.getMax_speed()+"");
		list.add(map8);
		return list;
    }
        
	
	@Override
	public String getRequestContent(int type) {
		String url = "";
		DataSource.getInstance();
		url = DataSource.getSysAdress()
		+"/MOBILE_YYW/rest/mobileService/andrmob";
		return url;
	}
	@Override
	public Map getRequestData(int type, String nextTeachName) {
		return getData(nextTeachName);
	}
	
	private Map getData(String topage) {
		Map map = null;
		try {
			JSONObject jsonData = new JSONObject();
			// Only the trimmed number is sent; the topage argument does not change the body.
			jsonData.put("access_num", EditAccessNum.getText().toString().trim());
			map = new HashMap();
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			map = null;
		}
		return map;
	}
		
	public void responseParser(String response) {
		// Reset first so that any path that does not finish building a record ends in the no-data
		// toast. Such paths include a result other than "000", no body, or a missing key that
		// makes getString throw.
		bc = null;
		try {
			JSONObject holder = new JSONObject(response);
			if (holder.getString("result").equals("000")) {// 判断是否请求成功
			if (holder.has("body")) {
				// optJSONObject gives null when body is not an object, and the following getString
				// call then throws into the catch below.
				JSONObject body = holder.optJSONObject("body");
				bc = new BandCapability();
                bc.setAccess_num(body.getString("access_num"));
                bc.setAccess_type(body.getString("access_type"));
                bc.setArea_name(body.getString("area_name"));
                bc.setCurrent_speed(body.getString("current_speed"));
                bc.setCustomer_name(body.getString("customer_name"));
                bc.setCustomer_type(body.getString("customer_type"));
                bc.setMax_speed(body.getString("max_speed"));
                bc.setOffer_name(body.getString("offer_name"));
                bc.setPhone_num(body.getString("phone_num"));
		          }
		   }
		} catch (Exception e) {
			e.printStackTrace();
			bc = null;
		}
		if (bc == null) {
			showToast("没查询到数据");
		} else {
			this.iniListData(1);
		}
	}
	
	 public void iniListData(int type) {
			// Removes the progress dialog before the adapter is built, so it is gone even if
			// binding fails.
			removeDialog(2);
            
			this.lytAllStep.setVisibility(View.VISIBLE);
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

			list = listadapt(bc);
			// Each map's title and detail fill listTitledetail and listInfodetail in the
			// band_cap_adapt row layout.
			SimpleAdapter adapter = new SimpleAdapter(this,
					list, R.layout.band_cap_adapt, new String[] {"title","detail"},
					new int[] { R.id.listTitledetail,R.id.listInfodetail });
			this.CBCAListview.setAdapter(adapter);

		}
	
	
	
	
}
