/*
 * Posts the form parameters to the server as a SetListFormJson request through
 * HttpBase.postRequest, on whatever thread runs it, and reports each outcome to the supplied
 * Handler. A result code of 0 sends what=1 with a success text and ends the run. A nonzero code
 * sends what=0 with the text from GetErrorMes and tries again, and a thrown exception sends what=0
 * with a network-error text and also tries again. The caller can therefore receive several what=0
 * messages before a what=1, or only what=0 messages if every try fails.
 */
package com.welvitor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welvitor.manager.http.HttpBase;
import com.welvitor.manager.http.IHttpListener;
import com.welvitor.manager.http.json.ProtocolContent;
import com.welvitor.manager.http.json.SetListFormJson;
import com.welvitor.manager.res.Res;

import java.util.Map;

public class TransmitFormData implements Runnable, IHttpListener {
	XmlGuiForm _form;
	Message msg;
	Handler progressHandler;
	Context context;
	Boolean bSuccess = false;
	String line = "";
	/**
	 * A positive value delays the next attempt once and is then reset to zero.
	 */
	private long sleepTime = 0;
	private Map paramsMap;

	public TransmitFormData(XmlGuiForm form, Handler progressHandler, Map paramsMap) {
		_form = form;
		this.progressHandler = progressHandler;
		this.paramsMap = paramsMap;
	}

	@Override
	public void run() {
		// up to three attempts; stops after the first successful submit
		for (int mResponcecount = 3; mResponcecount > 0; mResponcecount--) {
			try {
				if (sleepTime > 0) {
					Thread.sleep(sleepTime);
					sleepTime = 0;
				}
				// A new protocol object is built on each attempt from the same paramsMap.
				ProtocolContent protocolContent = new SetListFormJson(paramsMap);
				String response = HttpBase.postRequest(protocolContent.requestContent(), protocolContent.toJson(),"POST", null);
				// The parsed code decides the branch below: 0 is treated as success, and any other
				// value as a server-reported error.
				int responsecode = protocolContent.responseParser(response);
				Log.i("tag", "responsecode "+ responsecode);
                
                // After a failed final attempt the loop ends with no further message, so the last
                // what=0 message is the final outcome.
                if(responsecode!=0){
                	msg = new Message();   
        	        msg.what = 0;  
        	        msg.obj = GetErrorMes(responsecode);  
                	progressHandler.sendMessage(msg);
                	continue;
                }
                
                msg = new Message();   
    	        msg.obj = "操作成功";  
    	        msg.what = 1;
    	        progressHandler.sendMessage(msg);
                return;
			} catch (Exception e) {
				Log.d("tag", "网络连接异常 : " + e.getMessage());				
    	        msg = new Message();   
    	        msg.what = 0;     	            	  
    	        msg.obj = "网络连接异常";  
        	    progressHandler.sendMessage(msg);
			}
		}
	}
	
	public String GetErrorMes(int responseCode){
		String outStr = null;
		switch(responseCode){
			case 1:
				outStr = Res.UIString.error_001;
				break;
    		case 2:
    			outStr = Res.UIString.error_002;
    			break;
    		case 3:
    			outStr = Res.UIString.error_003;
    			break;
    		case 4:
    			outStr = Res.UIString.error_004;
    			break;
    		case 5:
    			outStr = Res.UIString.error_005;
    			break;
    		case 6:
    			outStr = Res.UIString.error_006;
    			break;
    		case 7:
    			outStr = Res.UIString.error_007;
    			break;
    		case 8:
    			outStr = Res.UIString.error_008;
    			break;
    		case 9:
    			outStr = Res.UIString.error_009;
    			break;
    		case 10:
    			outStr = Res.UIString.error_010;
				break;
    		case 11:
    			outStr = Res.UIString.error_011;
    			break;
    		default:
    			break;
		}
		return outStr;
	}

	@Override
	public void onHttpResponse(int type, int responseCode) {
		
	}

	@Override
	public void onHttpError(String errorDesc) {
		
	}

}
