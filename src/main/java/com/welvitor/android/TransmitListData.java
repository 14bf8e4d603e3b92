/*
 * Submits the results of an XmlZteList form and reports progress to a Handler with the same
 * message sequence as TransmitFormDetailData. It sends what=0 with a connecting text, then builds
 * the parameter map from the form's formatted results. It POSTs that map to getSubmitTo() through
 * HttpConnectUtil.syncConnect2, whose callback records the response and sets bSuccess.
 */
package com.welvitor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

public class TransmitListData implements Runnable {
	XmlZteList _form;
	Message msg;
	Handler progressHandler;
	Context context;
	Boolean bSuccess = false;
	String line = "";
	
	TransmitListData(XmlZteList form, Handler progressHandler) {
		_form = form;
		this.progressHandler = progressHandler;
	}

	public void run() {
		Log.d("tag", "tag--->> 111111111111");
		try {
        	msg = new Message();   
        	msg.what = 0;  
        	msg.obj = "Connecting to Server";  
        	progressHandler.sendMessage(msg);
        	Log.d("tag", "tag--->> "+  _form.getSubmitTo());
        	// The map is taken from the form at send time, so it reflects the field values as they
        	// are when run() executes.
        	Map map = _form.getFormattedResultsToMap();
			Log.d("tag", "map---> "+  map.toString());
            String nexturl = _form.getSubmitTo();            
            HttpConnectUtil.syncConnect2(null, nexturl, map, HttpConnectUtil.HttpMethod.POST, new HttpConnectCallback() {  
                @Override  
                public void execute(String response) {  
                   Log.i("info", "response--> " + response);
                    line = response;
                    bSuccess = true;
                }
            });
            
            // A callback that has not run by the time syncConnect2 returns leaves bSuccess false,
            // and the code falls through to what=2.
            if(bSuccess){
                msg = new Message();   
    	        msg.what = 0;  
    	        msg.obj = "Form Submitted Successfully";  
            	progressHandler.sendMessage(msg);
            	
    	        msg = new Message();   
    	        msg.what = 1;  
            	progressHandler.sendMessage(msg);
                return;
            }            
		} catch (Exception e) {
			Log.d("tag", "Failed to send form data: " + e.getMessage());
			msg = new Message();
			msg.what = 0;
			msg.obj = "Error Sending Form Data";
			progressHandler.sendMessage(msg);
		}
        // Final what=2 marks a run without success, whether the callback never fired or an
        // exception was caught.
        msg = new Message();   
	    msg.what = 2;  
	    progressHandler.sendMessage(msg);
     	
	}
}
