/*
 * Runs one HTTP POST exchange on a background thread and reports the outcome to an IHttpListener
 * through the main looper. sendHttpRequest either builds a ProtocolContent for a packet type or
 * stores an IJson, then starts the thread, and run picks its path from which of those is set. On
 * the protocol path, the shared GlobalVariable lists for the type are cleared, the reply is parsed
 * into ListForm, ListDetailForm or ListDetailToForm entries, and the listener gets the parsed
 * status code. Failures on either path are turned into message strings by handleException.
 */
package com.welvitor.manager.http;

import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.http.json.InitLoginJson;
import com.welvitor.manager.http.json.LoginJson;
import com.welvitor.manager.http.json.ProtocolContent;
import com.welvitor.manager.http.json.SetMuneJson;
import com.welvitor.manager.http.json.SubMuneJson;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.manager.util.ListDetailToForm;
import com.welvitor.manager.util.ListForm;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance can carry only one request, because both sendHttpRequest variants call
 * Thread.start, which throws IllegalThreadStateException on a second call.
 */
public class HttpThread extends Thread {
	private static final String TAG = "HttpThread";
	/**
	 * Stays null until setHttpListener is called; every report in this class is skipped while it
	 * is null.
	 */
	IHttpListener httpListener = null;
	/** The listener is told on the main thread, where its screens may change. */
	private final android.os.Handler mainHandler = new android.os.Handler(android.os.Looper.getMainLooper());
	/**
	 * Built per packet type by the type variant of sendHttpRequest when isClear is set; its
	 * presence sends run down the requestProtocol path.
	 */
	ProtocolContent protocolContent = null;

	private int mType = 0;
	/**
	 * Set only by the IJson variant of sendHttpRequest; run posts it after any protocol work.
	 */
	IJson mJson = null;
	/**
	 * Request parameters given to the constructor; handed to most ProtocolContent builders and
	 * appended to the matching GlobalVariable params list when a parse finds listdata.
	 */
	private Map paramsMap = null;
	private String mnextTeachName = null;

	/**
	 * Delay in milliseconds before the first attempt, set only by the IJson variant; reset to 0
	 * after sleeping so a retry in requestProtocol starts at once.
	 */
	private long sleepTime = 0;
	private static DataSource mDataSource = DataSource.getInstance();
	/**
	 * When false, the type variant builds no protocolContent, so on a fresh instance run reports
	 * RESPONSE_OK without any network call.
	 */
	private boolean isClear = false;

	public HttpThread() {
	}

	public int getType() {
		return mType;
	}

	public HttpThread(Map params) {
		paramsMap = params;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	/**
	 * Wraps the listener so each callback is posted to the main looper instead of running on this
	 * worker thread; passing null turns reporting off.
	 */
	public void setHttpListener(final IHttpListener listener) {
		this.httpListener = listener == null ? null : new IHttpListener() {
			public void onHttpResponse(final int type, final int responseStatus) {
				mainHandler.post(new Runnable() { public void run() { listener.onHttpResponse(type, responseStatus); } });
			}
			public void onHttpError(final String errorMsg) {
				mainHandler.post(new Runnable() { public void run() { listener.onHttpError(errorMsg); } });
			}
		};
	}

	public int sendHttpRequest(int type, long sleeptime, boolean isClear) {
		// TYPE_PACKET and mType both get the type: requestProtocol reads the first to choose what
		// to clear and parse, and callbacks report the second.
		setPacketType(type);
		setClear(isClear);
		mType = type;
		if (isClear) {
			protocolContent = null;

			// An unknown type such as TYPE_TROCHOID returns -1 before start, so no thread runs;
			// every built type falls through to start and returns 1.
			switch (type) {
			case TYPE_SUBMUNE:
				protocolContent = new SubMuneJson(paramsMap);
				break;
			case TYPE_INIT:
				protocolContent = new InitLoginJson();
				break;
			case TYPE_LOGIN:
				protocolContent = new LoginJson();
				break;
			case TYPE_MUNE:
				protocolContent = new SetMuneJson();
				break;
			case TYPE_LISTTREE: protocolContent = new com.welvitor.manager.http.json.SetListTreeJson(paramsMap); break;
			case TYPE_LISTDAILOG: protocolContent = new com.welvitor.manager.http.json.SetListNodeJson(paramsMap); break;
			// Check and send share one builder, as do the two list types on the next line.
			case TYPE_CHECK_DATA: case TYPE_SEND_DATA: protocolContent = new com.welvitor.manager.http.json.SetListCheckJson(paramsMap); break;
			case TYPE_RUNLIST: case TYPE_RUNLIST_PAGE: protocolContent = new com.welvitor.manager.http.json.SetListJson(paramsMap); break;
			case TYPE_RUNDETAIL: protocolContent = new com.welvitor.manager.http.json.SetListDetailJson(paramsMap); break;
			case TYPE_RUNFORM: protocolContent = new com.welvitor.manager.http.json.SetListFormJson(paramsMap); break;
			case TYPE_CHANGE_PASSWORD: protocolContent = new com.welvitor.manager.http.json.ChangePasswordJson(paramsMap); break;
			default:
				return -1;
			}

		}
		this.start();
		return 1;
	}

	/**
	 * Stores the IJson, delay and name for postJson, then starts the thread; protocolContent stays
	 * unset on a fresh instance.
	 */
	public void sendHttpRequest(IJson json, int type, long sleeptime,
			String nextTeachName) {
		this.sleepTime = sleeptime;
		mJson = json;
		mType = type;
		mnextTeachName = nextTeachName;
		this.start();
	}

	@Override
	public void run() {
		// Three cases: a cleared protocol request goes to the server; a protocol object without
		// isClear, or neither object, gets an immediate RESPONSE_OK; an IJson is posted afterwards
		// either way.
		if (protocolContent != null) {
			if (isClear) {
				requestProtocol();
			} else {
				if (httpListener != null) {
					httpListener.onHttpResponse(getType(),
							IHttpListener.RESPONSE_OK);
				}
			}
		} else if (mJson == null) {
			if (httpListener != null) {
				httpListener.onHttpResponse(getType(), IHttpListener.RESPONSE_OK);
			}
		}

		if (mJson != null) {
			postJson();
		}
	}

	private void postJson() {
		if (mJson != null) {
			try {
				if (sleepTime > 0) {
					Thread.sleep(sleepTime);
					sleepTime = 0;
				}

				Log.v(TAG
								+ "...",
								" response...."
										+ mJson.getRequestContent(mType) + "  "
										+ mJson.getRequestData(mType, mnextTeachName));

				// The IJson supplies both the request target and body for mType and parses the
				// reply itself, so no status reaches the listener from this path; only exceptions
				// do, through handleException.
				String response = HttpBase.postRequest(mJson
						.getRequestContent(mType), mJson.getRequestData(mType,
						mnextTeachName), "POST", null);
				mJson.onParseResponse(mType, response);
			} catch (Exception ex) {

				handleException(ex);

			}

		}
	}

	private void requestProtocol() {
		if (protocolContent != null) {
			// Two attempts at most: the loop returns after the first attempt that reaches a
			// listener, and each failed attempt reports its error before trying again.
			int mResponcecount = 2;
			/**
			 * 请求失败时重试，最多请求两次
			 */
			while (mResponcecount-- > 0) {
				try {
					if (sleepTime > 0) {
						Thread.sleep(sleepTime);
						sleepTime = 0;
					}
					int typePacket = getPacketType();
					// Clearing happens before the post, so the shared lists are already empty
					// while the request is in flight and stay empty if it fails.
					ClearDataFromServer(typePacket);
					int responsecode = 0;
					String response = HttpBase.postRequest(protocolContent
							.requestContent(), protocolContent.toJson(), "POST",
							null);
					// The status from responseParser goes to the listener; handleParserData fills
					// the GlobalVariable lists only for the four list types.
					responsecode = protocolContent.responseParser(response);
					handleParserData(typePacket, response);
					if (httpListener != null) {
						httpListener.onHttpResponse(getType(), responsecode);
						return;
					}
				} catch (Exception ex) {
					handleException(ex);
				}
			}
		}
	}

	private int TYPE_PACKET;

	public void setPacketType(int typePacket) {
		TYPE_PACKET = typePacket;
	}

	public int getPacketType() {
		return TYPE_PACKET;
	}

	void handleParserData(int typePacket, String response) {

		// Types without a parser here, such as login or menu, leave the shared lists untouched.
		switch (typePacket) {
		case TYPE_RUNLIST:
			ParseList(response);
			break;
		case TYPE_RUNDETAIL:
			ParseListDetail(response);
			break;
		case TYPE_RUNFORM:
			ParseListDetailForm(response);
			break;
		case TYPE_RUNLIST_PAGE:
			ParseList(response);
			break;
		default:
			return;
		}
	}

	public void ParseList(String response) {
		JSONObject jsonobject;
		try {
			Log.i("tag", "response ---> " + response);
			// A missing body or buttons object causes a NullPointerException that the catch below
			// only logs; rows added before any failure stay in the lists.
			jsonobject = new JSONObject(response);

			JSONObject body = jsonobject.optJSONObject("body");
			JSONObject buttons = jsonobject.optJSONObject("buttons");

			// ListView的数据   
			if (body.has("listdata")) {
				// The request parameters are recorded once per response, not once per row.
				GlobalVariable.getListParams.add(paramsMap);
				JSONArray jobs = body.getJSONArray("listdata");
				int count = jobs.length();
				int i = 0;
				while (i < count) {
					ListForm listForm = new ListForm();
					JSONObject jsonObject = jobs.getJSONObject(i);
					
					listForm.id = jsonObject.getString("id");
					listForm.title = jsonObject.getString("title");
					listForm.sndtitle = jsonObject.getString("sndtitle");
					// label and datetime may be absent and fall back to an empty string; every
					// other key must exist or getString throws and parsing stops.
					listForm.label = 
						(jsonObject.opt("label") == null ? "" : 
						jsonObject.getString("label"));
					listForm.datetime = 
						(jsonObject.opt("datetime") == null ? "" : 
						jsonObject.getString("datetime"));
					listForm.displaytype = jsonObject.getString("displayType");
					// nowpage and formName are read from the top-level object, so every row of one
					// response carries the same values.
					listForm.nowpage = jsonobject.getString("nowpage");
					listForm.formName = jsonobject.getString("formName");

					GlobalVariable.listForm.add(listForm);
					
					i++;
				}
				
			}
			
			// 按钮的数据
			if (buttons.has("buttondata")) {
				JSONArray buttondata = buttons.getJSONArray("buttondata");
				int i = 0;
				while (i < buttondata.length()) {
					// Button rows reuse ListForm with only topage, displaytype and name set.
					ListForm listFormBut = new ListForm();
					JSONObject jsonObject = buttondata.getJSONObject(i);
					listFormBut.topage = jsonObject.getString("toPage");                   
					listFormBut.displaytype = jsonObject.getString("displayType");
					listFormBut.name = jsonObject.getString("buttonName");
					GlobalVariable.listFormBut.add(listFormBut); 
					
					i++;
				}
				
			}
		} catch (Exception e) {
			Log.e(TAG, "::List--> 解析json出错");
		}
	}

	/**
	 * 解析工单详细页面--ListDetailForm
	 * 
	 * @param response
	 */
	public void ParseListDetail(String response) {
		JSONObject jsonobject;
		try {
			// Same shape as ParseList, but every listdata key including label is required; rows go
			// to listDetialForm and the parameters to getDetailParams.
			jsonobject = new JSONObject(response);

			JSONObject body = jsonobject.optJSONObject("body");
			JSONObject buttons = jsonobject.optJSONObject("buttons");

			Log.i("tag", "body detail--> " + response.toString());

			if (body.has("listdata")) {
				GlobalVariable.getDetailParams.add(paramsMap);
				JSONArray jobs = body.getJSONArray("listdata");
				int count = jobs.length();
				int i = 0;
				while (i < count) {
					ListDetailForm listDetailForm = new ListDetailForm();
					JSONObject jsonObject = jobs.getJSONObject(i);
					listDetailForm.id = jsonObject.getString("id");
					listDetailForm.name = jsonObject.getString("name");
					listDetailForm.value = jsonObject.getString("value");
					listDetailForm.label = jsonObject.getString("label");
					listDetailForm.type = jsonObject.getString("type");
					listDetailForm.pass = jsonObject.getString("pass");
					listDetailForm.display = jsonObject.getString("display");
					listDetailForm.displayType = jsonObject
							.getString("displayType");
					listDetailForm.nowpage = jsonobject.getString("nowpage");
					listDetailForm.formName = jsonobject.getString("formName");
					GlobalVariable.listDetialForm.add(listDetailForm);
					
					i++;
					
				}  
				
			}
	
			if (buttons.has("buttondata")) {
				JSONArray buttondata = buttons.getJSONArray("buttondata");
				int i = 0;
				while (i < buttondata.length()) {
					ListDetailForm ListDetailFormBut = new ListDetailForm();
					JSONObject jsonObject = buttondata.getJSONObject(i);
					ListDetailFormBut.topage = jsonObject.getString("toPage");
					ListDetailFormBut.displayType = jsonObject
							.getString("displayType");
					ListDetailFormBut.name = jsonObject
							.getString("buttonName");
					GlobalVariable.listDetialFormBut.add(ListDetailFormBut);
	
					i++;
				} 
			}
		} catch (Exception e) {
			Log.e(TAG, "::DETAIL--> 解析json出错");
		}
	}

	/**
	 * 解析工单item选中后跳转页面--ListDetailToForm
	 * 
	 * @param response
	 */
	public void ParseListDetailForm(String response) {
		JSONObject jsonobject;
		try {
			// Builds form-field rows for listDetialToForm, copying options and treedata as raw
			// strings, and records the parameters in getParams.
			jsonobject = new JSONObject(response);

			JSONObject body = jsonobject.optJSONObject("body");
			JSONObject buttons = jsonobject.optJSONObject("buttons");

			Log.i("tag", "body detail--> " + response.toString());

			if (body.has("listdata")) {
				GlobalVariable.getParams.add(paramsMap);
				JSONArray jobs = body.getJSONArray("listdata");
				int count = jobs.length();
				int i = 0;
				while (i < count) {
					ListDetailToForm listDetailToForm = new ListDetailToForm();
					JSONObject jsonObject = jobs.getJSONObject(i);
					listDetailToForm.id = jsonObject.getString("id");
					listDetailToForm.name = jsonObject.getString("name");
					listDetailToForm.label = jsonObject.getString("label");
					listDetailToForm.type = jsonObject.getString("type");
					listDetailToForm.required = jsonObject.getString("required");
					
				
					
					listDetailToForm.options = jsonObject.getString("options");
					
				
					listDetailToForm.pass = jsonObject.getString("pass");
					listDetailToForm.display = jsonObject.getString("display");
					
					listDetailToForm.treedata = jsonObject.getString("treedata");
					listDetailToForm.displayType = jsonObject
							.getString("displayType");
					listDetailToForm.nowpage = jsonobject.getString("nowpage");
					listDetailToForm.formName = jsonobject.getString("formName");
					GlobalVariable.listDetialToForm.add(listDetailToForm);

					i++;
					
				} 
			}
	 
			if (buttons.has("buttondata")) {
				JSONArray buttondata = buttons.getJSONArray("buttondata");
				int i = 0;
				while (i < buttondata.length()) {
					ListDetailToForm ListDetailFormBut = new ListDetailToForm();
					JSONObject jsonObject = buttondata.getJSONObject(i);
					ListDetailFormBut.topage = jsonObject.getString("toPage");
					ListDetailFormBut.displayType = jsonObject
							.getString("displayType");
					ListDetailFormBut.name = jsonObject.getString("buttonName");
					GlobalVariable.listDetialToFormBut.add(ListDetailFormBut);

					i++; 
				} 
			}
		} catch (Exception e) {
			Log.e(TAG, "::FORM--> 解析json出错");
		}
	}

	/**
	 * 在刷新数据时，清理前一页数据
	 * 
	 * @param typePacket
	 */
	public void ClearDataFromServer(int typePacket) {
		Log.i("tag", "清理数据---> " + typePacket);
		// Each type clears the lists its parser fills. TYPE_RUNLIST_PAGE keeps getListParams, so
		// after a TYPE_RUNLIST then a TYPE_RUNLIST_PAGE response getListParams holds two maps
		// while listForm holds only the second page's rows.
		switch (typePacket) {
		case TYPE_RUNLIST:
			GlobalVariable.listForm.clear(); 
			GlobalVariable.listFormBut.clear(); 
			GlobalVariable.getListParams.clear();
			break;
		case TYPE_RUNDETAIL:
			GlobalVariable.listDetialForm.clear(); 
			GlobalVariable.listDetialFormBut.clear();
			GlobalVariable.getDetailParams.clear();
			break;
		case TYPE_RUNFORM:
			GlobalVariable.listDetialToForm.clear(); 
			GlobalVariable.listDetialToFormBut.clear();
			GlobalVariable.getParams.clear();
			break;
		case TYPE_RUNLIST_PAGE:
			GlobalVariable.listForm.clear(); 
			GlobalVariable.listFormBut.clear(); 
			
			break;	
		default:
			break;
		}
	}

	/**
	 * ClientProtocolException is tested before IOException because it is an IOException subclass
	 * and would otherwise get the generic IO message.
	 */
	private void handleException(Exception ex) {
		if (ex instanceof ClientProtocolException) {
			if (httpListener != null) {
				httpListener.onHttpError(Res.UIString.error_001);
			}
		} else if (ex instanceof IOException) {
			if (httpListener != null) {
				httpListener.onHttpError(Res.UIString.error_003);
			}
		} else if (ex instanceof JSONException) {
			if (httpListener != null) {
				httpListener.onHttpError(Res.UIString.error_009);
			}
		}else if (ex instanceof URISyntaxException){
			if (httpListener != null) {
				httpListener.onHttpError("URI错误");
			}
		}else {
			if (httpListener != null) {
				httpListener.onHttpError(Res.UIString.ERR_TITLE);
			}
		}
	}

	/**
	 * Packet type codes passed to sendHttpRequest and echoed back as the type in onHttpResponse;
	 * they must stay distinct because switch statements above branch on them.
	 */
	public static final int TYPE_SUBMUNE = 1;
	public static final int TYPE_RUNLIST = 2;
	public static final int TYPE_RUNDETAIL = 3;
	public static final int TYPE_RUNFORM = 4;
	
	public static final int TYPE_CHECK_DATA = 9;
	public static final int TYPE_LISTTREE = 7;
	public static final int TYPE_LISTDAILOG = 8;
	public static final int TYPE_CHANGE_PASSWORD = 11;
	public static final int TYPE_SEND_DATA = 10;

	public static final int TYPE_INIT = 110;
	public static final int TYPE_LOGIN = 111;
	public static final int TYPE_MUNE = 112;
	public static final int TYPE_TROCHOID = 113; 
	public static final int TYPE_RUNLIST_PAGE = 116; // 一页的读取
	public static final int TYPE_SETJOB = 117;

	// -- GIS
	public static final int TYPE_GIS_SIGN = 114;
	public static final int TYPE_GIS_GETSIGN = 115;
}
