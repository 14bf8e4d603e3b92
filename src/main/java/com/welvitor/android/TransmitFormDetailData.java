/*
 * Posts a ready-made parameter map to the form's submit URL and reports progress to a Handler. It
 * first sends what=0 with a connecting text, then calls HttpConnectUtil.syncConnect2 with POST.
 * Its callback stores the response in line and sets bSuccess. On success it sends a what=0 text,
 * then a bare what=1, and returns. Otherwise, including after an exception that sends a what=0
 * failure text, it finishes with a bare what=2.
 */
package com.welvitor.android;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Map;

public class TransmitFormDetailData implements Runnable {
	XmlGuiForm _form;
	Message msg;
	Handler progressHandler;
	Context context;
	Boolean bSuccess = false;
	String line = "";
	private Map  getmap;
	TransmitFormDetailData(XmlGuiForm form, Handler progressHandler,Map getmap) {
		_form = form;
		this.progressHandler = progressHandler;
		this.getmap=getmap;
	}

	public void run() {
		try {
        	msg = new Message();   
	        msg.what = 0;  
	        msg.obj = "连接服务器";  
        	progressHandler.sendMessage(msg);
           
            String nexturl = _form.getSubmitTo();  
          
            HttpConnectUtil.syncConnect2(null, nexturl, getmap, HttpConnectUtil.HttpMethod.POST, new HttpConnectCallback() {  
                @Override  
                public void execute(String response) {  
                   Log.i("info", "response--> " + response);
                    line = response;
                    bSuccess = true;
                }
            });
            
            // The flag is checked right after syncConnect2 returns, so success counts only if the
            // callback has already run by then.
            if(bSuccess){
                msg = new Message();   
    	        msg.what = 0;  
    	        msg.obj = "操作成功";  
            	progressHandler.sendMessage(msg);
            	
    	        msg = new Message();   
    	        msg.what = 1;  
            	progressHandler.sendMessage(msg);
                return;
            }            
		} catch (Exception e) {
			Log.d("tag", "提交失败 : " + e.getMessage());
			msg = new Message();   
     	    msg.what = 0;     	        	 
         	msg.obj = "操作失败"; 
         	progressHandler.sendMessage(msg);
		}
        // Reached when the callback did not set bSuccess, or after the catch block.
        msg = new Message();   
	    msg.what = 2;  
	    progressHandler.sendMessage(msg);
     	
	}
}
