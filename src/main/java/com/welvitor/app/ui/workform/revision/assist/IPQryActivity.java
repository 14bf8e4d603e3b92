/*
 * Lets the user pick a device IP through a chain of dependent filters and returns the chosen
 * address to the calling screen. On create it requests the local-net list. Picking a local net
 * requests its areas, and picking an area requests its equipment types; each result rebuilds the
 * next spinner and attaches its listener. The confirm button sends all filters plus the typed
 * equipment name, then fills the list. Tapping a row returns that row's IP. Every request goes to
 * one endpoint and is told apart only by its "QueryMethod" value.
 */
package com.welvitor.app.ui.workform.revision.assist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.adapter.workform.revision.IPQryListAdapter;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.ui.workform.revision.power.PowerManageActivity;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IP选择
 */
public class IPQryActivity extends BaseActivity {
	private static final String TAG = "IPQryActivity";
	private final static String mTitleName = "IP选择";
	/**
	 * Every query in this class is sent here; the "QueryMethod" key inside the JSON body picks the
	 * server operation.
	 */
	private static final String url = "http://203.0.113.10:80/ZPHONE/api/client/networkmain/ipv6/list";
	private ListView listView;
	private LinearLayout search_result_pn;
	private IPQryListAdapter adapter;
	private Button mConfirmBtn;
	private  Resources res;
	private Session session;
	private Spinner localNetNameSp, areaNameSp, equTypeSp;
	private EditText equNameEt;
	/**
	 * Each array backs its spinner's ArrayAdapter, so a spinner position is also an index into the
	 * matching array; the selection listeners rely on this.
	 */
	private	String []localNetNameArr, areaNameArr, equTypeArr;
	/**
	 * Current filter values, written by the selection listeners and doSubmit and read when the
	 * next request body is built.
	 */
	private String localNetName, areaName, equType, equName;
	private AjaxCallback<JSONObject> localNetListCallback;
	private AjaxCallback<JSONObject> areaListCallback;
	private AjaxCallback<JSONObject> equTypeListCallback;
	private AjaxCallback<JSONObject> ipListCallback;
	/**
	 * Shared progress dialog; showing a new one replaces this reference, and each callback
	 * dismisses whatever the field holds when it runs.
	 */
	private Dialog mPgDialog;
	/**
	 * Rows of the last equipment query, each keyed "EquName" and "IP"; row clicks index into it by
	 * list position, so it must stay in step with the adapter's rows.
	 */
	List<Map<String, String>> ipList = new ArrayList<Map<String, String>>();
	private  ArrayAdapter<String> localNetNameAdapter, areaNameAdapter, equTypeAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ip_qry_layout);
		showSupportActionBar(mTitleName, true, false);
		// res must be set before initControls, because the first query builds a progress dialog
		// that reads a string from it.
		res =getResources();
		session = mAppContext.getSession();
		
		// initControls starts the first request, and initAdapter must run before setListAdapter or
		// the ListView would get a null adapter.
		initControls();
		initAdapter();
		setListAdapter();
	}

	private void initControls() {
		localNetNameSp = (Spinner) findViewById(R.id.local_net_name);
		areaNameSp = (Spinner) findViewById(R.id.area_name);
		equTypeSp = (Spinner) findViewById(R.id.equ_type);
		equNameEt = (EditText) findViewById(R.id.equipment_name);
		// Starts the filter chain; later spinner levels are loaded only from the callbacks that
		// follow this request.
		qryLocalNetName();
		
		search_result_pn = (LinearLayout) findViewById(R.id.search_result_pn);
		mConfirmBtn=(Button)findViewById(R.id.confirm);
		listView = (ListView) findViewById(R.id.listViewIP);	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unused")
				Map<String, String> map = new HashMap<String, String>();
				// The clicked position is used directly as an index into ipList, whose rows match
				// the adapter's after each query.
				String equIP = ipList.get(position).get("IP");
				Intent intent = new Intent(IPQryActivity.this,
						PowerManageActivity.class);
				intent.putExtra("IP", equIP);
				// The caller receives RESULT_OK with the chosen address under the "IP" extra.
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {						
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
	}

	private void initAdapter() {
		// The list starts empty; rows arrive only after a confirm query succeeds.
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new IPQryListAdapter(this,mAppContext, tmpList);
	}

	private void setListAdapter() {
		listView.setAdapter(adapter);
	}

	/**
	 * Delegates to the adapter; callers clear adapter.mList first, so each query's rows replace
	 * earlier ones instead of appending.
	 */
	private void inputListData(List<Map<String, String>> list) {
		adapter.addFromHeader(list);		
	}
	
	
	/**
	 * Builds a progress dialog whose cancel aborts only the local-net request held in
	 * localNetListCallback.
	 */
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				localNetListCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}
	

	/**
	 * Replaces the adapter with a fresh empty one, which drops every shown row.
	 */
	private void initDataList(){
		List<Map<String, String>> tmpList = new ArrayList<Map<String, String>>();
		adapter = new IPQryListAdapter(this, mAppContext, tmpList);
		listView.setAdapter(adapter);
	}

	
	
	private void qryLocalNetName() {
		
		JSONObject json = new JSONObject();
		try {
			// The body for this call is only {"QueryMethod":"qryLocalNetList"}.
			json.put("QueryMethod", "qryLocalNetList");
			Log.e(TAG, "请求参数json:" + json.toString());
			Map<String, Object> params = ParamHelper
					.buildJSONParam(url, json);
			// The dialog is shown before the request starts, and the callback dismisses it before
			// parsing, so it closes even if parsing fails.
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			
			localNetListCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					mPgDialog.dismiss();
					parseLocalNetNameResult(url, json, status); 
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(url, params, JSONObject.class, localNetListCallback);

		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}

	}
	
	private void qryAreaName() {
		
		JSONObject json = new JSONObject();
		try {
			json.put("QueryMethod", "qryAreaList");
			// Holds the chosen local net, which is an empty string when the blank first spinner
			// entry is selected.
			json.put("LocalNetName", localNetName);
			Log.e(TAG, "请求参数json:" + json.toString());
			Map<String, Object> params = ParamHelper
					.buildJSONParam(url, json);
			
			areaListCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					parseAreaNameResult(url, json, status); 
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(url, params, JSONObject.class, areaListCallback);

		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}

	}
	
	
	private void qryEquType() {
		
		JSONObject json = new JSONObject();
		try {
			json.put("QueryMethod", "qryEquipmentTypes");
			// Sends both upper filter levels, so equipment types are scoped to the selected local
			// net and area.
			json.put("LocalNetName", localNetName);
			json.put("AreaName", areaName);
			Log.e(TAG, "请求参数json:" + json.toString());
			Map<String, Object> params = ParamHelper
					.buildJSONParam(url, json);
			
			equTypeListCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					mPgDialog.dismiss();
					parseEquTypeResult(url, json, status); 
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(url, params, JSONObject.class, equTypeListCallback);

		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}

	}
	
	private void doSubmit() {
		JSONObject json = new JSONObject();
		try {
			// A blank or whitespace-only name becomes an empty string, so the server always
			// receives an "EquipmentName" value.
			if(StringUtils.isBlank(equNameEt.getText())) {
				equName = "";	
			}else {
				equName = equNameEt.getText().toString();
			}
			json.put("QueryMethod", "qryEquipmentInfo");
			// With org.json, putting a null value removes the key; if no equipment type has been
			// selected yet, equType is null and "EquipmentType" is left out of the body.
			json.put("LocalNetName", localNetName);
			json.put("AreaName", areaName);
			json.put("EquipmentType", equType);
			json.put("EquipmentName", equName);
			Log.e(TAG, "请求参数json:" + json.toString());
			Map<String, Object> params = ParamHelper
					.buildJSONParam(url, json);
			mPgDialog = createPgDialog(R.string.submitting_and_wait);
			mPgDialog.show();
			
			ipListCallback = new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					mPgDialog.dismiss();
					parseSubmitResult(url, json, status); 
				}
			};
			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(url, params, JSONObject.class, ipListCallback);

		} catch (JSONException e) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.json_parser_failed);
			e.printStackTrace();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt,
					R.string.unknown_error);
			ex.printStackTrace();
		}

	}

	/**
	 * Builds the progress dialog used by the local-net and confirm queries; cancelling it cancels
	 * every pending aQuery request, not just one.
	 */
	private Dialog createPgDialog(int resId) {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	/**
	 * Only logs the request code and defers to the superclass; this screen handles no results of
	 * its own.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "requestCode=" + requestCode);
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Hands the response to JsonCallbackHandler with a parser whose onSuccess turns "ContentList"
	 * into the local-net spinner's entries.
	 */
	private void parseLocalNetNameResult(String url, JSONObject json, AjaxStatus status) {
		final IPQryActivity self = this;
		
		
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, "" + json.toString());
				JSONArray localNetNameArr_ = json.optJSONArray("ContentList");
				// first entry is an empty choice
				localNetNameArr = new String[localNetNameArr_.length()+1];
				localNetNameArr[0] = "";
				for (int i = 0; i < localNetNameArr_.length(); i++) {
					JSONObject itemObj = localNetNameArr_.getJSONObject(i);
					localNetNameArr[i+1] = itemObj.optString("localnetname", "");
				}
				localNetNameAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, localNetNameArr);
				localNetNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				localNetNameSp.setAdapter(localNetNameAdapter);
				// The listener is attached only after the adapter exists, so a reported selection
				// always finds a filled localNetNameArr.
				localNetNameSp.setOnItemSelectedListener(new LocalNetNameSelectedListener());
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser); 
	}
	
	private void parseAreaNameResult(String url, JSONObject json, AjaxStatus status) {
		final IPQryActivity self = this;
		
		
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, "" + json.toString());
				JSONArray areaNameArr_ = json.optJSONArray("ContentList");
				// Unlike the local-net list, areas get no blank first entry; an empty result
				// yields one blank entry, so the spinner still has something selectable and
				// areaName becomes "".
				if (areaNameArr_.length()==0) {
					areaNameArr = new String[1];
					areaNameArr[0] = "";
				} else {
					// For example, two areas give an array of length two, with positions 0 and 1
					// mapping straight to the server's order.
					areaNameArr = new String[areaNameArr_.length()];
					for (int i = 0; i < areaNameArr_.length(); i++) {
						JSONObject itemObj = areaNameArr_.getJSONObject(i);
						areaNameArr[i] = itemObj.optString("areaname", "");
					}					
				}
				areaNameAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, areaNameArr);
				areaNameAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				areaNameSp.setAdapter(areaNameAdapter);
				areaNameSp.setOnItemSelectedListener(new AreaNameSelectedListener());
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser); 
	}
	
	private void parseEquTypeResult(String url, JSONObject json, AjaxStatus status) {
		final IPQryActivity self = this;
		
		
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, "" + json.toString());
				JSONArray equTypeArr_ = json.optJSONArray("ContentList");
				// Same shaping as areas: an empty result gives a single blank type, and otherwise
				// the names follow the server's order with no blank entry.
				if (equTypeArr_.length()==0) {
					equTypeArr = new String[1];
					equTypeArr[0] = "";
				} else {
					equTypeArr = new String[equTypeArr_.length()];
					for (int i = 0; i < equTypeArr_.length(); i++) {
						JSONObject itemObj = equTypeArr_.getJSONObject(i);
						equTypeArr[i] = itemObj.optString("equipmenttype", "");
					}					
				}

				equTypeAdapter = new ArrayAdapter<String>(self, android.R.layout.simple_spinner_item, equTypeArr);
				equTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				equTypeSp.setAdapter(equTypeAdapter);
				equTypeSp.setOnItemSelectedListener(new EquTypeSelectedListener());
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser); 
	}
	
	/**
	 * Rebuilds ipList from "ContentList" and pushes it to the adapter; a missing or empty array
	 * clears the shown rows and stops there.
	 */
	private void parseSubmitResult(String url, JSONObject json, AjaxStatus status) {
		
		
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				Log.e(TAG, "" + json.toString());
				JSONArray ipListArr =  json.optJSONArray("ContentList");
				// A missing "ContentList" counts as zero rows, so the null and empty cases share
				// the clearing branch below.
				int len = (ipListArr == null) ? 0 : ipListArr.length();
				if((ipListArr!=null) && (len!=0)){
					ipList = new ArrayList<Map<String, String>>(len);					
				}else{
				    ipList = new ArrayList<Map<String, String>>();
				    adapter.mList.clear();
				    inputListData(ipList);
				    return;
				}
				for(int i=0;i<len;i++){
					JSONObject itemObj = ipListArr.getJSONObject(i);
					Map<String, String> map_ = new HashMap<String, String>();
					// These two keys are the ones the row click reads ("IP") and the list adapter
					// is given.
					map_.put("EquName", itemObj.optString("equipmentname", ""));
					map_.put("IP", itemObj.optString("equipmentip", ""));
					ipList.add(map_);					
				}
					// Clearing before adding keeps the rows equal to ipList, which the row-click
					// handler indexes by position.
					adapter.mList.clear();
					inputListData(ipList);
			}
		};
		
		new JsonCallbackHandler(this).handle(url, json, status, parser); 
	}
	
	class LocalNetNameSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes localNetNameArr, so position 0 selects the blank entry.
			localNetName = localNetNameArr[position];
			// Each change re-queries areas, which rebuilds the area spinner and, through its
			// listener, the equipment types as well.
			qryAreaName();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	class AreaNameSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The position indexes areaNameArr, which holds exactly the spinner's entries.
			areaName = areaNameArr[position];
			// Each area change reloads the equipment types for the current local net and area.
			qryEquType();
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	
	class EquTypeSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Only stores the type; nothing is queried until the confirm button runs doSubmit.
			equType = equTypeArr[position];	
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}

	
}
