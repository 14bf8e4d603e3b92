/*
 * Declares what every network message type provides: form parameters to send, the request URL, and
 * a parser that turns a reply into an int result code.
 */
package com.welvitor.manager.http.json;

import java.util.Map;

import org.json.JSONException;

/**
 * ProtocolContent.java
 * 
 * 该类为网络消息内容基类
 */
public abstract class ProtocolContent {
	 public abstract Map toJson() throws JSONException;
	 public abstract String requestContent() throws JSONException;
	 public abstract String requestContent(String logincommand) throws JSONException;
	 public abstract int responseParser(String httpcolor) throws JSONException;
}
