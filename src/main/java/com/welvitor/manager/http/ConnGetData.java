/*
 * A Runnable that posts one request built from a parameter map, tries up to three times, and
 * reports each outcome to a Handler as a Message. On response code 0 it parses the body according
 * to the map's "flag" and appends the results to shared GlobalVariable lists. It then sends what=1
 * with a success text. Otherwise it sends what=0 with a text from GetErrorMes or a network-failure
 * text. The map must hold a "flag" key that parses as an int.
 */
package com.welvitor.manager.http;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.ProtocolContent;
import com.welvitor.manager.http.json.SetListJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.ListForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnGetData implements Runnable,IHttpListener {
	/**
	 * Flag values are compared with paramsMap's "flag". Only TYPE_LISTTREE and TYPE_LISTDAILOG
	 * lead to parsing in handleParserData.
	 */
	public static final int TYPE_SUBMUNE = 1;
	public static final int TYPE_RUNLIST = 2;
	public static final int TYPE_RUNDETAIL = 3;
	public static final int TYPE_RUNFORM=4;
	public static final int TYPE_LISTTREE=7;
	public static final int TYPE_LISTDAILOG=8;
	public static final int TYPE_LOGIN=111;
	public static final int TYPE_SETJOB=112;
	public static final int TYPE_TROCHOID= 113;
	public static final int TYPE_GIS_SIGN=114;
	public static final int TYPE_GIS_GETSIGN=115;
	public static final int TYPE_RUNLIST_PAGE=116;
	Context context;
	Handler progressHandler=null;
	ProtocolContent protocolContent = null;
	Boolean bSuccess = false;
	String line="";
	Message msg;
	private Map paramsMap;
	private long sleepTime=0;
	
	public ConnGetData(Handler progressHandler,Map paramsMap,Context context){
		this.progressHandler = progressHandler;
		this.paramsMap = paramsMap;
		this.context=context;
	}
	
	public void run() {
		int mResponcecount = 3;
		int  responsecode = 0;
		String response = "";
		int flag = 9999;
		// The post-decrement lets the body run three times (3, 2 and 1 pass the test). Only
		// success returns early, so a lasting failure sends three what=0 messages.
		while((mResponcecount-- > 0))
		{
			try
			{
				// Waits once when sleepTime is positive, then resets it so later retries don't
				// wait.
				if(sleepTime > 0)
				{
					Thread.sleep(sleepTime);
					sleepTime = 0;
				}

				Log.i("tag", "paramsMapvvvvvvvvvv--> "+paramsMap);

				//判断类型
				ProtocolContent protocolContent = new SetListJson(paramsMap);
				// A missing "flag" key turns into the string "null". Integer.parseInt then throws
				// NumberFormatException, and the catch reports that as a network failure.
				flag = Integer.parseInt(paramsMap.get("flag")+"");
				String requestContent = protocolContent.requestContent();
				response = HttpBase.postRequest(requestContent, protocolContent.toJson(), "POST", null);
				// A code of 0 means success. Any other code is turned into a message by
				// GetErrorMes, and the loop tries again.
				responsecode = protocolContent.responseParser(response);

				Log.i("tag", "responsecode "+responsecode);
				if(responsecode == 0)
				{
					// Parsing runs before the success message is sent. If parsing throws, the
					// catch reports a network failure and the request is retried. The retry can
					// append the same params and data to the global lists again.
					handleParserData(flag,response);
					msg = new Message();
					msg.obj="操作成功";
					msg.what=1;
					progressHandler.sendMessage(msg);
					return;
				}else{
					msg = new Message();
					msg.what=0;
					msg.obj=GetErrorMes(responsecode);
					progressHandler.sendMessage(msg);
				}

			}
			catch(Exception e)
			{
				Log.d("tag", "网络连接异常 : "+e.getMessage());
				msg = new Message();
				msg.what=0;
				msg.obj="网络连接异常";
				progressHandler.sendMessage(msg);
			}
		}
	}
	/**
	 * Other flags get no parsing, yet run still reports success for them.
	 */
	void handleParserData(int flag, String response){
		switch (flag) {
			case TYPE_LISTTREE:
				ParseListTree(response);
				break;
			case TYPE_LISTDAILOG:
				ParseListDaiLog(response);
				break;
		}
	}
	/**
	 * Builds one map per response. subdata is a list of row maps, and labelN entries come from
	 * body. For each N below colNum, a row stores valueN mapped to a key name, and that key name
	 * mapped to the row's value for it. Example: colNum 2 and row {value0:"a", a:"x"} give
	 * {value0:"a", a:"x"}.
	 */
	@SuppressWarnings("unchecked")
	public void ParseListTree(String jsonString) {
		try {
			Log.i("tag", "response ---> "+jsonString);
			JSONObject jsonobject=new JSONObject(jsonString);
			JSONObject body=jsonobject.optJSONObject("body");
			JSONObject buttons=jsonobject.optJSONObject("buttons");
			// nowpage, colNum and displayType are required top-level fields: getString throws if
			// any is missing, and colNum must parse as an int.
			String nowpage = jsonobject.getString("nowpage");
			int colNum=Integer.parseInt(jsonobject.getString("colNum"));
			String displayType = jsonobject.getString("displayType");
			Log.i("tag", "buttons list--> "+colNum);
			LinkedList<ListForm> listForms = new LinkedList<ListForm>();
			LinkedList subList = new LinkedList();
			Map mMap = new HashMap();

			// body comes from optJSONObject and is null when the response has none. has() then
			// throws, and the catch rethrows the error to run.
			if (body.has("listdata")) {
				// This request's params are recorded only when the response has a listdata array.
				GlobalVariable.getListTreeParams.add(paramsMap);
				JSONArray jsonarray = body.getJSONArray("listdata");
				int len = jsonarray.length();
				for (int i = 0; i < len; i++) {
					JSONObject json = jsonarray.getJSONObject(i);
					Map sMap = new HashMap();
					for(int ii = 0 ; ii < colNum; ii++) {
						if(json.has("value"+ii)) {

							Log.i("tag", "ddddddd "+ json.getString("value" + ii));
							// The value of valueN names another key in the same row. That key must
							// exist, or getString throws.
							Log.i("tag", "ddddddd "+ json.getString(json.getString("value" + ii)));
							sMap.put("value" + ii,json.getString("value" + ii));
							sMap.put(json.getString("value" + ii),json.getString(json.getString("value" + ii)));
						}
					}
					subList.add(sMap);
				}
			}
			// Labels use the same 0 to colNum-1 range, and missing ones are skipped.
			for(int jj = 0 ; jj< colNum ; jj++) {
				if(body.has("label" + jj)) {
					mMap.put("label" + jj, body.getString("label" + jj));
				}
			}
			mMap.put("subdata",subList);
			mMap.put("colNum",colNum);
			mMap.put("nowpage",nowpage);
			mMap.put("displayType",displayType);
			Log.i("tag","mMap----> "+mMap.toString());
			// Stored even without listdata, with an empty subdata list.
			GlobalVariable.listTree.add(mMap);


			// A missing buttons object throws here, after the tree map is already stored. The
			// catch passes the error on to run.
			if(buttons.has("buttondata")){
				JSONArray  jsonbutton = buttons.getJSONArray("buttondata");
				LinkedList<ListForm> butList = new LinkedList<ListForm>();
				for(int i=0;i<jsonbutton.length();i++){
					ListForm listFormBut = new ListForm();
					JSONObject json = jsonbutton.getJSONObject(i);
					listFormBut.topage = json.getString("toPage");
					listFormBut.displaytype = json.getString("displayType");
					listFormBut.name = json.getString("buttonName");
					butList.add(listFormBut);
				}
				// Buttons are reversed before storing, so the last entry of buttondata comes
				// first.
				Collections.reverse(butList);
				Map bMap = new HashMap();
				bMap.put("show", butList);
				GlobalVariable.listTreeBut.add(bMap);
				return ;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	public void ParseListDaiLog(String jsonString){
		try{
			Log.i("tag", "response ---> "+jsonString);
			JSONObject jsonobject=new JSONObject(jsonString);
			JSONObject body=jsonobject.optJSONObject("body");
			JSONObject buttons=jsonobject.optJSONObject("buttons");
			
			// Each row needs id, title, sndtitle and displayType. The response needs top-level
			// nowpage and formName. If any is missing, getString throws.
			if(body.has("listdata")){
				GlobalVariable.getListDaiLogParams.add(paramsMap);
				JSONArray  jsonarray = body.getJSONArray("listdata"); 
				int len = jsonarray.length();
				for (int i=0;i<len;i++) {
					ListForm listForm = new ListForm();
					JSONObject json = jsonarray.getJSONObject(i);
					listForm.id = json.getString("id");
					listForm.title = json.getString("title");
					listForm.sndtitle = json.getString("sndtitle");
					// label and datetime are optional and default to an empty string.
					listForm.label = json.optString("label", "");
					listForm.datetime = json.optString("datetime", "");
					listForm.displaytype = json.getString("displayType");
					listForm.nowpage = jsonobject.getString("nowpage");
					listForm.formName = jsonobject.getString("formName");
					
				}
			}
			// Unlike ParseListTree, buttons are appended one at a time to a flat shared list, in
			// their given order and not reversed.
			if(buttons.has("buttondata")){
				JSONArray  jsonbutton = buttons.getJSONArray("buttondata"); 
				for(int i=0;i<jsonbutton.length();i++){
					ListForm listFormBut = new ListForm();
					JSONObject json = jsonbutton.getJSONObject(i);
					listFormBut.topage = json.getString("toPage");
					listFormBut.displaytype = json.getString("displayType");
					listFormBut.name = json.getString("buttonName");
					GlobalVariable.listDaiLogFormBut.add(listFormBut);
				}
				return ;
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	/**
	 * Maps codes 1 to 11 and some codes from 2000 upward to Res strings. 2001 and 2002 map to
	 * error_018 and error_019. Any other code, such as 2005 or 2007, returns null, and run sends
	 * that null as msg.obj.
	 */
	public String GetErrorMes(int responseCode){
		int i=responseCode;
		String mes=null;
		
		switch (i) {
		case 1:
				mes = Res.UIString.error_001;
				break;
		case 2:
				mes = Res.UIString.error_002;
				break;
		case 3:
				mes = Res.UIString.error_003;
				break;
		case 4:
				mes = Res.UIString.error_004;
				break;
		case 5:
				mes = Res.UIString.error_005;
				break;
		case 6:
				mes = Res.UIString.error_006;
				break;
		case 7:
				mes = Res.UIString.error_007;
				break;
		case 8:
				mes = Res.UIString.error_008;
				break;
		case 9:
				mes = Res.UIString.error_009;
				break;
		case 10:
				mes = Res.UIString.error_010;
				break;
		case 11:
				mes = Res.UIString.error_011;
				break;
		case 2000:
				mes = Res.UIString.error_012;
				break;
		case 2001:
			mes = Res.UIString.error_018;
			break;
		case 2002:
			mes = Res.UIString.error_019;
			break;
		case 2003:
				mes = Res.UIString.error_013;
				break;
		case 2004:
				mes = Res.UIString.error_014;
				break;
		case 2006:
				mes = Res.UIString.error_015;
				break;
		case 2008:
				mes = Res.UIString.error_016;
				break;
		case 2009:
				mes = Res.UIString.error_017;
				break;
			}
		return mes;
}

	/**
	 * Both listener callbacks are empty. Results reach run directly as the return value of
	 * postRequest.
	 */
	@Override
	public void onHttpResponse(int type, int responseCode) {
	}
	@Override
	public void onHttpError(String error) {
		
	}
}
