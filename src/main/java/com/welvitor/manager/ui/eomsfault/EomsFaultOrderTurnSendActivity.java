/*
 * Lets the user transfer a fault order to another department or to one person in it. Tapping the
 * department button fetches the organization tree, which is handed to EomsFaultOrderTreeList. The
 * chosen department comes back in onActivityResult, which sets partyId and partyName and then
 * fetches that department's staff into the people spinner. OK checks the department and reason
 * fields and sends the transfer. Each request is a pair of a type constant and a function name:
 * sendRequest takes both, getRequestData builds the body from the name, and parseResponse handles
 * the reply by type.
 */
package com.welvitor.manager.ui.eomsfault;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.manager.ui.eomsfault.bean.PDFOutlineElement;
import com.welvitor.manager.ui.eomsfault.utils.EomsListCommonDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EomsFaultOrderTurnSendActivity extends ManagerActivity {

	/**
	 * Request type codes for sendRequest and parseResponse; each must be used with the function
	 * name of the same meaning below, since getRequestData picks the body by name alone.
	 */
	private static final int do_turn_send_type = 1;
	private static final int qry_org_path_type = 2;
	private static final int qry_staff_info_type = 3;// 人员

	/**
	 * Server function names; getRequestData compares its second argument with these, so a name
	 * passed to sendRequest that matches none yields a null request map.
	 */
	private static String DO_TURN_SEND = "orderTransferForEBiz";
	private static String QRY_ORG_PATH = "qryOrgForEBiz";
	private static String QRY_STAFF_INFO = "qryStaffForEBiz";// 人员

	private EditText edt_department;
	private Button btn_department;
	private Spinner spin_people;
	private Spinner spin_path;
	private ArrayAdapter pathAdapter;
	private MySpinnerAdapter peopleAdapter;
	
	/**
	 * Rows of the people spinner, each a map with "id" and "name" keys; index 0 is the blank row
	 * added in parseResponse, so a spinner position is also an index into this list.
	 */
	private ArrayList<Map> datalist = new ArrayList<Map>();
	
	private ArrayList<PDFOutlineElement> treelist = new ArrayList<PDFOutlineElement>();
	/**
	 * mPdfOutlinesCount gets only level-0 org nodes and mPdfOutlines gets every node; both are
	 * cleared and refilled on each org query and sent to the tree screen under "count" and
	 * "parent".
	 */
	private ArrayList<PDFOutlineElement> mPdfOutlinesCount = new ArrayList<PDFOutlineElement>();
	private ArrayList<PDFOutlineElement> mPdfOutlines = new ArrayList<PDFOutlineElement>();
	
	private EditText edt_reason;

	private Button btn_ok;
	private Button btn_can;

	private DataSource mDataSource = DataSource.getInstance();

	private String SERVICE_NAME = "EOMS_FAULT_ORDER_MOBILE_MANA";

	/**
	 * Holds the position id of the chosen transfer path as text; it is "" until the path spinner
	 * reports a selection and "0" when it reports none.
	 */
	private String transerDirect = "";
	private String trackContent = "";
	private String dutyStaffInfo = "";
	private String dealMethod = "";
	private String workOrderId = "";
	private String orderId = "";
	private String partyType = ""; // 部门：ORG      人：STA
	/**
	 * Id and name of the department picked in the tree screen; the id is the orgId of the staff
	 * query and the partyOrgId of the transfer.
	 */
	private String partyId = ""; // 部门id
	private String partyName = "";// 部门名称
	
	/**
	 * An empty staffID makes getRequestData address the transfer to the department (ORG) instead
	 * of a person (STA).
	 */
	private String staffID = "";
	private String staffName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.eoms_fault_order_turn_send);
				
		TextView userName=(TextView)findViewById(R.id.turn_send_title);
		//用户
		userName.setText(mDataSource.getStaffName());
		
		// If the extra is missing this is null, and JSONObject.put with a null value removes the
		// key, so "orderID" is then left out of the transfer body.
		orderId = getIntent().getStringExtra("faultOrderId");

		// 初始化弹出窗口变量
		initForm();

	}

	// 初始化弹出窗口数据
	private void initForm() {
		edt_department = (EditText) findViewById(R.id.turn_send_department_et);

		// 转派部门按钮
		btn_department = (Button) findViewById(R.id.turn_send_department);
		btn_department.setOnClickListener(this);

		spin_people = (Spinner) findViewById(R.id.turn_send_person);
		// Choosing the blank row at position 0 sets staffID to "", which sends the transfer to the
		// department.
		spin_people.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@SuppressWarnings("unchecked")
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter wraps this same datalist, so the position maps straight to the row.
				Map m = datalist.get(position);
				staffID = m.get("id").toString();
				staffName = m.get("name").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});

		edt_reason = (EditText) findViewById(R.id.turn_send_reason_et);

		spin_path = (Spinner) findViewById(R.id.turn_send_path);
		// spin items
		pathAdapter = ArrayAdapter.createFromResource(this,
				R.array.spin_trun_send_path_array,
				android.R.layout.simple_spinner_item);
		pathAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spin_path.setAdapter(pathAdapter);

		spin_path.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// For an ArrayAdapter the item id is the position, so the first path in the
				// resource array gives "0", the second "1", and so on.
				transerDirect = String.valueOf(parent
						.getItemIdAtPosition(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				transerDirect = "0";
			}
		});

		btn_ok = (Button) findViewById(R.id.turn_send_btn_ok);
		btn_ok.setOnClickListener(this);
		btn_can = (Button) findViewById(R.id.turn_send_btn_can);
		btn_can.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.turn_send_department:
			qryDepartment();
			break;
		case R.id.turn_send_btn_ok:
			// The department and reason texts are checked trimmed, and the first empty one shows a
			// message and stops before any request; the reason itself is sent untrimmed.
			if("".equals(edt_department.getText().toString().trim())){
				showDialog("系统提示","责任部门不能为空，请选择责任部门！");
				break;
			}
			if("".equals(edt_reason.getText().toString().trim())){
				showDialog("系统提示","转派原因不能为空，请选择转派原因！");
				break;
			}
			trackContent = edt_reason.getText().toString();
			doTurnSend();
			break;
		case R.id.turn_send_btn_can:
			finish();
			break;
		}
	}

	// 网络请求接口实现
	@Override
	public String getRequestContent(int type) {
		// All three request types go to the same endpoint; only the "function" in the params from
		// getRequestData tells them apart.
		return DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";
	}

	@Override
	public boolean parseResponse(int type, String responseInfo) {
		// 处理返回数据
		switch (type) {
		case do_turn_send_type:
			removeDialog(2);
			if (responseInfo != null) {
				try {
					JSONObject holder = new JSONObject(responseInfo);
					String result = holder.getString("result");
					// "000" means success. Any other code shows the server text from resObj. A
					// JSONException shows the failure message.
					if ("000".equals(result)) {
						removeDialog(2);
						showSuccessDialog("系统提示", "转派派成功！");
					} else if ("001".equals(result)) {
						removeDialog(2);
						String reason = holder.getString("resObj");
						showDialog("系统提示", reason);
					} else {
						removeDialog(2);
						String reason = holder.getString("resObj");
						showDialog("系统提示", reason);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					showDialog("系统提示", "获取数据失败，请检查网络并重试！");
				}
			} else {
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
			break;
		case qry_org_path_type:
			removeDialog(2);
			if (responseInfo != null) {
				try {
					JSONObject holder = new JSONObject(responseInfo);
					String result = holder.getString("result");
					// On success the org lists are rebuilt and the tree screen is opened with
					// request code 1234, the code onActivityResult waits for.
					if ("000".equalsIgnoreCase(result)) {
						mPdfOutlinesCount.clear();
						mPdfOutlines.clear();

						JSONObject obj;
						String id,name,parendId,level;
						boolean hasParent,hasChild,expand;
						
						JSONArray listdata = holder.optJSONArray("listdata");
						if(listdata == null){
							listdata = new JSONArray();
						}
						for (int i = 0; i < listdata.length(); i++) {
							obj = (JSONObject) listdata.get(i);
							
							id = obj.getString("orgId");
							name = obj.getString("orgName");
							// These flags are read with a cast, so the server must send real JSON
							// booleans, not strings.
							hasParent = (Boolean) obj.get("hasParent");
							hasChild = (Boolean) obj.get("hasChild");
							parendId = obj.getString("parentId");
							level = obj.getString("level");
							expand = (Boolean) obj.get("expanded");

							PDFOutlineElement element = new PDFOutlineElement(
									id, name, hasParent, hasChild, parendId,
									Integer.valueOf(level).intValue(), expand);
							
							// A node with level "0" goes into both lists; one with level "1" goes
							// only into mPdfOutlines.
							if ("0".equalsIgnoreCase(level)) {
								mPdfOutlinesCount.add(element);
							}
							mPdfOutlines.add(element);
						}

						EomsListCommonDataBean databean = new EomsListCommonDataBean();
						LinkedHashMap m = new LinkedHashMap();
						m.put("parent", mPdfOutlines);
						m.put("count", mPdfOutlinesCount);

						databean.setKeyMap(m);
						Intent toTree = new Intent(this,
								EomsFaultOrderTreeList.class);
						toTree.putExtra("datalist", databean);
						toTree.putExtra("what", "department");
						startActivityForResult(toTree, 1234);
					} else if ("001".equalsIgnoreCase(result)) {
						removeDialog(2);
						String reason = holder.getString("listdata");
						showDialog("系统提示", reason);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
			break;
		case qry_staff_info_type:// 人员信息查询
			removeDialog(2);
			if (responseInfo != null) {
				try {
					JSONObject holder = new JSONObject(responseInfo);
					String result = holder.getString("result");
					if ("000".equalsIgnoreCase(result)) {
						datalist.clear();
						JSONObject staff;
						Map<Object, Object> m;
						JSONArray listdata = holder.optJSONArray("listdata");
						if(listdata == null){
							listdata = new JSONArray();
						}
						
						// The blank first row lets the user pick no person; a new adapter starts
						// at position 0, so staffID becomes "" until someone is chosen.
						m = new HashMap<Object, Object>();
						m.put("id", "");
						m.put("name", "");
						datalist.add(m);
						
						for (int i = 0; i < listdata.length(); i++) {
							staff = (JSONObject) listdata.get(i);
							m = new HashMap<Object, Object>();
							m.put("id", staff.getString("id"));
							m.put("name", staff.getString("name"));
							datalist.add(m);
						}
						
						// A new adapter is built over the same datalist on each staff query.
						peopleAdapter = new MySpinnerAdapter( this, datalist );
						spin_people.setAdapter(peopleAdapter);
						peopleAdapter.notifyDataSetChanged();
						
					} else {
						removeDialog(2);
						showDialog("系统提示", "该组织下没有人员信息！");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				removeDialog(2);
				showDialog("系统提示", "获取数据失败，请检查网络并重试！");
			}
			break;
		}

		return true;
	}

	/* 封装网络请求数据 */
	@Override
	public Map getRequestData(int type, String nextTeachName) {

		Map map = null;
		JSONObject jsonData;
		if (DO_TURN_SEND.equals(nextTeachName)) {

			try {
				map = new HashMap();
				jsonData = new JSONObject();

				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("function", DO_TURN_SEND);

				// org1 is the last segment of the org path: "A/B/C" gives "C". With no slash, or
				// only a leading one (last is -1 or 0), the whole path is sent, so "/C" stays
				// "/C".
				int last = DataSource.getOrgPathName().lastIndexOf("/");
				String org1 = "";
				if (last > 0) {
					org1 = DataSource.getOrgPathName()
							.substring(last + 1);
				} else {
					org1 = DataSource.getOrgPathName();
				}
				jsonData.put("userName", mDataSource.getStaffName());
				jsonData.put("orderID", orderId);// 故障工单id
				jsonData.put("workOrderId", workOrderId);
				jsonData.put("staffId", mDataSource.getStaffId());// 当前用户的staffId
				jsonData.put("staffName", mDataSource.getStaffName());// 当前用户的staffName
				jsonData.put("orgId", DataSource.getOrgId());// 当前用户的orgId
				jsonData.put("orgName", org1);// 当前用户的orgName
				jsonData.put("jobId", mDataSource.getJobId());// 当前用户的jobId
				jsonData.put("jobName", DataSource.getJobName());// 当前用户的jobName
				jsonData.put("transerDirect", transerDirect);// 转派方向
				jsonData.put("trackContent", trackContent);// 流转信息
				jsonData.put("dutyStaffInfo", dutyStaffInfo);// 责任人信息
				jsonData.put("dealMethod", dealMethod);// 处理方式

				JSONArray partyInfos = new JSONArray();

				// partyInfos always holds exactly one entry, a person if one was chosen and
				// otherwise the department.
				if (!("".equals(staffID))) {
					JSONObject staffInfo = new JSONObject();
					staffInfo.put("key", "partyInfo");
					staffInfo.put("partyType", "STA");
					staffInfo.put("partyId", staffID);
					staffInfo.put("partyName", staffName );
					staffInfo.put("partyOrgId", partyId);
					staffInfo.put("partyOrgName", partyName);
					partyInfos.put(staffInfo);
				} else {
					JSONObject patyInfo = new JSONObject();
					patyInfo.put("key", "partyInfo");
					patyInfo.put("partyType", "ORG");
					patyInfo.put("partyId", partyId);
					patyInfo.put("partyName", partyName);
					// For a department entry the party is its own org, so the id and name repeat.
					patyInfo.put("partyOrgId", partyId);
					patyInfo.put("partyOrgName", partyName);
					partyInfos.put(patyInfo);
				}

				jsonData.put("partyInfos", partyInfos);

				map.put("params", jsonData.toString());

			} catch (JSONException e) {
				e.printStackTrace();
				// A null map is returned here on a JSON error, and also when nextTeachName matches
				// none of the three functions.
				map = null;
			}

		} else if (QRY_ORG_PATH.equals(nextTeachName)) {

			try {
				map = new HashMap();
				jsonData = new JSONObject();

				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("function", QRY_ORG_PATH);

				map.put("params", jsonData.toString());

			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}

		} else if (QRY_STAFF_INFO.equals(nextTeachName)) {

			try {
				map = new HashMap();
				jsonData = new JSONObject();

				jsonData.put("actionName", SERVICE_NAME);
				jsonData.put("function", QRY_STAFF_INFO);
				jsonData.put("orgId", partyId);

				map.put("params", jsonData.toString());

			} catch (JSONException e) {
				e.printStackTrace();
				map = null;
			}

		}

		return map;
	}

	/* 获取选择后返回的部门信息 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		HideSoftInput();
		// Only an OK result from the tree screen is taken; cancelling keeps the earlier department
		// and staff. The returned intent must carry extras.
		if (1234 == requestCode && RESULT_OK == resultCode) {
			Bundle back = data.getExtras();
			partyId = back.getString("id");
			partyName = back.getString("name");
			// The old person is cleared before the new staff query so that someone from the
			// previous department is not sent with the new one.
			staffID = "";
			staffName = "";
			// 将数据放入控件
			edt_department.setText(partyName);
			qryPeople();
			
		}
	}

	/**
	 * Hides the keyboard using the focused view's window token; it does nothing if no view has
	 * focus.
	 */
	public void HideSoftInput(){
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Each of these three shows a blocking progress message, then sends one request with its
	 * matching type and function name.
	 */
	private void doTurnSend() {
		showProgress(null, "查询中，请稍候...", null, null, false);
		sendRequest(this, do_turn_send_type, 0, DO_TURN_SEND);
	}

	private void qryDepartment() {
		showProgress(null, "查询中，请稍候...", null, null, false);
		sendRequest(this, qry_org_path_type, 0, QRY_ORG_PATH);
	}
	
	private void qryPeople() {
		showProgress(null, "查询中，请稍候...", null, null, false);
		sendRequest(this, qry_staff_info_type, 0, QRY_STAFF_INFO);
	}

	private void showDialog(String title, String msg) {
		// This first Dialog is replaced by the one the builder creates below, and only that one is
		// shown.
		Dialog alertDialog = new Dialog(this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						removeDialog(1);
					}
				});
		alertDialog = mBuilder.create();
		alertDialog.show();
	}

	private void showSuccessDialog(String title, String msg) {
		Dialog alertDialog = new Dialog(this);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
		mBuilder.setMessage(msg);
		mBuilder.setTitle(title);
		mBuilder.setNeutralButton(Res.UIString.STR_OK,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						removeDialog(1);

						// Sends the launching intent back with "result" set to "yes" and
						// RESULT_OK, then closes, so the caller learns the transfer succeeded.
						Intent back = getIntent();
						back.putExtra("result", "yes");
						setResult(RESULT_OK, back);
						finish();
					}
				});
		alertDialog = mBuilder.create();
		alertDialog.show();
	}

	/**
	 * Shows each map's "name" in the people spinner and uses the position as the item id; it holds
	 * the list passed in, not a copy.
	 */
	class MySpinnerAdapter extends BaseAdapter {
		private Context mContext;
		private List<Map> mlist;

		public MySpinnerAdapter(Context pContext, List plist) {
			mContext = pContext;
			mlist = plist;
		}

		@Override
		public int getCount() {
			return mlist.size();
		}

		@Override
		public Object getItem(int position) {
			return mlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			AppItem appItem = null;
			Map m = null;
			
			// Recycles row views: a new row is inflated with an AppItem holder in its tag, and a
			// reused row gets its TextView back from that tag.
			if (convertView == null) {
				appItem = new AppItem();
				View view = LayoutInflater.from(mContext).inflate(R.layout.spin_item, null);
				appItem.tv = (TextView) view.findViewById(R.id.name);
				view.setTag(appItem);
				convertView = view;
			}else {
				appItem = (AppItem) convertView.getTag();
			}

			m = (Map)mlist.get(position);
			appItem.tv.setText(m.get("name").toString());
			appItem.tv.setTextSize(18);  
			appItem.tv.setPadding(5, 5, 5, 5);
			
			return convertView;
		}
	}
	class AppItem {
		TextView tv;
	}
}
