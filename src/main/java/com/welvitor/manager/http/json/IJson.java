/*
 * Contract for JSON exchanges chosen by an integer URL id: build request data, give the URL, and
 * parse responses.
 */
package com.welvitor.manager.http.json;

import java.util.Map;

/**
 * Title: IJson.java Description: json数据解析接口
 */
public interface IJson {

	public Map getRequestData(int intUrlId, String parms);

	public String getRequestContent(int intUrlId);

	public boolean parseResponse(int intUrlId, String json);

	public void onParseResponse(int intUrlId, String json);
}
