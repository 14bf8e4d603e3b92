/*
 * Request and response methods here return fixed values: toJson gives null, requestContent turns
 * that null into the text "null" by string concatenation, and responseParser always reports 0.
 * toJson2 reads the last GPS fix from DataSource's LocationManager and builds a small
 * longitude/latitude JSON string from it.
 */
package com.welvitor.manager.http.json;

import android.location.Location;
import android.location.LocationManager;

import com.welvitor.manager.config.DataSource;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrochoidJson  extends ProtocolContent{

	public TrochoidJson() {
	}
	
	@Override
	public Map toJson() throws JSONException {
		return null;
	}

	
	@Override
	public String requestContent() throws JSONException {
		return "" + toJson();
	}

	@Override
	public int responseParser(String httpContent) throws JSONException {
		return jsonParser(httpContent);
	}


	/** Last known GPS position as JSON, or null when none is available. */
	private String toJson2() throws JSONException{
		String s = null;
		
		DataSource dataSource = DataSource.getInstance();
		LocationManager lm = dataSource.getLocationManager();
		
		if(lm != null) {
			// getLastKnownLocation returns null when the GPS provider has no fix, which leaves s
			// null.
			Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if(location != null) {
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				
				JSONObject jsonData = new JSONObject();
				
				// For example, latitude 30.5 and longitude 114.3 give an object with those two
				// numeric fields. Key order in the resulting string is not guaranteed.
				jsonData.put("longitude", longitude);
				jsonData.put("latitude", latitude);
				s = jsonData.toString();
			}
		}

		return s;
	}
	
	private int jsonParser(String httpContent) throws JSONException{
		return 0;
	}

	@Override
	public String requestContent(String requestId) throws JSONException {
		return null;
	}
}
