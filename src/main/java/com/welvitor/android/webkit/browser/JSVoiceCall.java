/*
 * Starts a phone call to a given number: builds an ACTION_CALL intent for "tel:" plus the number
 * and launches it from the stored context, logging any exception.
 */
package com.welvitor.android.webkit.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.welvitor.manager.log.Log;

public class JSVoiceCall {

	private static final String LOG_TAG = "JSVoiceCall";

	private Context mainContext;
	
    public JSVoiceCall(Context pContext){
    	mainContext = pContext;
    }
    
    /**
     * 根据传入的号码直接拨打电话
     * @param pNumber 电话号码
     */
    public void initiateVoiceCall(String pNumber){
    	Log.i(LOG_TAG, "initiateVoiceCall() pNumber = " + pNumber);
    	try{
        	// For example, "123" becomes tel:123. ACTION_CALL needs the CALL_PHONE permission;
        	// without it the SecurityException is caught below.
        	Intent voiceCall = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + pNumber));
        	if(voiceCall == null){
        		Log.i(LOG_TAG, "VoiceCall is null");
        	}
        	
        	Bundle bundle = new Bundle();
        	bundle.putString("Test", "StringBundle");
        	
        	voiceCall.putExtras(bundle);
        	
            mainContext.startActivity(voiceCall);
    	} catch (Exception ex){
    	    Log.e(getClass().getName(), "VoiceCall Intent Exception", ex);
    	}
    }
	
}
