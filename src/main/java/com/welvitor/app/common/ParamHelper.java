package com.welvitor.app.common;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the AQuery parameters of a back-end call: the JSON request is posted as the body.
 */
public class ParamHelper {

	/** AQuery's key for a request entity. */
	private static final String POST_ENTITY = "%entity";
	private static final ObjectMapper objectMapper = new ObjectMapper();

	public static Map<String, Object> buildJSONParam(JSONObject json) throws JSONException {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(POST_ENTITY, new StringEntity(json.toString(), ContentType.create("application/json", "UTF-8")));
		return params;
	}

	public static Map<String, Object> buildJSONParam(String url, JSONObject json) throws JSONException {
		return buildJSONParam(json);
	}

	public static Map<String, Object> buildJSONParam(String url, String json) throws JSONException {
		return buildJSONParam(new JSONObject(json));
	}

	public static Map<String, Object> buildJSONParam(String url, Map<String, Object> map) throws JSONException {
		return buildJSONParam(new JSONObject(map));
	}

	public static Map<String, Object> buildJSONParam(String url, Object bean) throws JSONException {
		try {
			return buildJSONParam(new JSONObject(objectMapper.writeValueAsString(bean)));
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONException(e.toString());
		}
	}
}
