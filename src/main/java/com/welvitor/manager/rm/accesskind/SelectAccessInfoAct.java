/*
 * Lets the user pick a new access type for an existing order, then query or submit it. iniView
 * reads the JSON passed in the launching intent's "response" extra, turns each body entry into a
 * radio button, and wires the scan, search and submit buttons. Checking a radio button stores the
 * chosen name and type id in the inherited new_insert_type fields. The search listener requires
 * those fields before it sends request type 2. parseObdResponse fills the result list from a later
 * response and then enables the submit button, which sends request type 4.
 */
package com.welvitor.manager.rm.accesskind;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.ui.CaptureActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectAccessInfoAct extends ChangeAccessKind{
		private String[] accessType;
		private String[] accessTyp_id;//接入业务类型
		private static final String TAG="SelectAccessInfoAct";
		private  RadioGroup group;
		private TextView oldInputType;//旧接入类型
		@Override
		public void onCreate(Bundle savedInstanceState) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			super.onCreate(savedInstanceState);
			setContentView(R.layout.access_obd_dialog);
			//已经有工单信息，重新接入需重新查询OBD信息
			new_insert_type="";
			new_insert_type_id="";
			iniView();
		}

		/**
		 * Reads rows from body only when result is "000", and shows each row as type_name, code
		 * and name joined with no separator. The array is local, so the accessType field holding
		 * the radio labels is unchanged. After the loop the obd_* fields hold the last row's
		 * values; if body is empty they keep their earlier values.
		 */
		@Override
		protected void parseObdResponse(String response) throws JSONException {
			JSONObject myJsonObject = new JSONObject(response);
			if(myJsonObject.getString("result").equals("000")) {//判断是否请求成功
				if (myJsonObject.has("body")) {// 判断是否有body节点
					JSONArray myjsonArray = myJsonObject.getJSONArray("body");
					int length = myjsonArray.length();//获取条数
					String[] accessType=new String[length];
					for (int i = 0; i < length; i++) {
						JSONObject myJSONObject1 = myjsonArray.getJSONObject(i);//获取当前children的信息
						obd_type_name = myJSONObject1.getString("type_name");
						obd_code = myJSONObject1.getString("code");
						obd_name = myJSONObject1.getString("name");
						accessType[i]=myJSONObject1.getString("type_name")+""+myJSONObject1.getString("code")+""+myJSONObject1.getString("name");
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(SelectAccessInfoAct.this, R.layout.listview_single_line_txt, accessType);
					listView.setAdapter(adapter);
					submitBtn.setEnabled(true);
				}
			}
		}

		/**
		 * Keys are the ids RadioGroup gives the generated buttons; values are indexes into
		 * accessType and accessTyp_id.
		 */
		private HashMap <Integer,Integer> radioMap = new HashMap<Integer,Integer>();//用于radioButton的id和listData下标的转换
		private ListView listView;
		private Button searchBtn;
		private Button submitBtn;
		private String tips = "";
		@Override
		public void iniView() {
			try {
				// If result is not "000", nothing below is wired. Any parse or lookup failure is
				// printed and leaves the screen partly set up.
				String responseStr = (String) this.getIntent().getSerializableExtra("response");
				org.json.JSONObject root = new JSONObject(responseStr);
				String result = root.getString("result");
				if (result.equals("000")) {// 判断是否请求成功
					this.inputObd = (EditText) findViewById(R.id.inputObd);//输入的OBD编码;
					ImageButton rsmBtnCheckBandcap = (ImageButton) findViewById(R.id.rsmBtnCheckBandcap);
					rsmBtnCheckBandcap.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent=new Intent();
							intent.putExtra("type",1);
							intent.putExtra("title","ChangeAccessKind");
							intent.setClass(SelectAccessInfoAct.this, CaptureActivity.class);
							startActivityForResult(intent, 4);
						}
					});
					if (root.has("body")) {
						JSONArray body = root.getJSONArray("body");
						int length2 = body.length();
						accessType=new String[length2];
						accessTyp_id=new String[length2];
						for(int i=0;i<length2;i++){
							JSONObject jsonbody2 = body.getJSONObject(i);
							accessType[i]=jsonbody2.getString("name");//业务类型
							accessTyp_id[i]=jsonbody2.getString("type");//业务ID
						}
						RelativeLayout accessObdShow = (RelativeLayout) findViewById(R.id.accessObdShow);
						this.group = (RadioGroup) accessObdShow.findViewById(R.id.radioGroup1);
						for(int i=0;i<length2;i++){
							RadioButton radio = new RadioButton(this);
							radio.setText(accessType[i]);
							radio.setTextColor(Color.BLACK);
							radio.setTextSize(10);
							group.addView(radio);
							// The id is read after addView, when RadioGroup has given the button
							// an id of its own, so it matches the checkedId the listener later
							// receives.
							radioMap.put(radio.getId(), i);//一一对应radioButton以及其下标
						}
					}
					Log.i(TAG,ordersList.size()+"");
					for(int i=0;i<ordersList.size();i++){
						OrderItem orderItem = ordersList.get(i);//获取当前行工单items对象
						Log.i(TAG,orderItem.getAccess_mode()+"%%%"+orderItem.getAccess_num());
					}
					listView = (ListView) findViewById(R.id.search_run_list);
					searchBtn = (Button) findViewById(R.id.search_run_list_to_btn);
					submitBtn = (Button) findViewById(R.id.btnSendChange);
					oldInputType = (TextView)findViewById(R.id.txtOldInputType);
					oldInputType.setText(""+insert_type);
					// Search requires both an OBD code and a chosen type. An empty code shows
					// tips, and a missing type shows an empty message, before any request is sent.
					View.OnClickListener listener =new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							HideSoftInput();
							String access_num =inputObd.getText().toString();
							if(access_num.equals("")){
								centreShowToast(tips);
							}else if(new_insert_type==null||"".equals(new_insert_type)){
								centreShowToast("");
							}else{
								showProgress(null, "", null, null, true);
								sendRequest(returnSelf(),2, 0,null);
							}
						}
					};
					/**
					 * 选择新接入类型
					 */
					group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// Example: with body [{name:A,type:1},{name:B,type:2}], checking the
							// second button maps its id to 1, so new_insert_type becomes B and
							// new_insert_type_id becomes 2.
							new_insert_type= accessType[radioMap.get(checkedId)]; new_insert_type_id = accessTyp_id[radioMap.get(checkedId)];
							Log.i(TAG,new_insert_type);
						}
					});
					searchBtn.setOnClickListener(listener);
					submitBtn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Submit sends request type 4 with no check of its own on the input or
							// the chosen type.
							showProgress(null, "", null,
									null, true);
							sendRequest(returnSelf(),
									4, 0, null);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void clearScreen() {
			finish();//直接跳出当前用户界面
		}

}
