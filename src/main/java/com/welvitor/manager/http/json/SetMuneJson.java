/*
 * Fetches the menu list for the current staff member and loads it into shared global lists. toJson
 * wraps the staff info from DataSource in a single "params" form field, and requestContent builds
 * the fixed menu service URL. responseParser hands the reply to jsonParser, which runs
 * rightResponseParser only when the "result" field is "000". rightResponseParser clears the nine
 * typed menu lists in GlobalVariable, then turns each muneList entry into a ViewItem with an icon
 * bitmap and files it by muneType. Icons are looked up first in the same sdcard folder that
 * saveBitmap writes to, so a bitmap saved under an icon's name is used on the next parse.
 */
package com.welvitor.manager.http.json;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.welvitor.R;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.res.Res;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:推荐功能列表json 
 */
public class SetMuneJson  extends ProtocolContent{

	
	private static final String TAG = "SetJobJson";

	private String [] images=null;



	
	public SetMuneJson() {
	}
	
	/**
	 * Sends the whole staff info object as one string under "params"; no menu-specific fields are
	 * added.
	 */
	@Override
	public Map toJson() throws JSONException {
		
		DataSource dataSource = DataSource.getInstance();
		JSONObject body = dataSource.getStaffInfo();
		
		Map params = new HashMap();
		params.put("params", body.toString());
		return params;
	}
	
	/**
	 * Throws JSONException if the reply is not JSON or has no "result". Errors inside the body are
	 * caught by rightResponseParser. The return value is the parsed result code: "000" gives 0,
	 * and a non-numeric result makes parseInt throw NumberFormatException.
	 */
	private int jsonParser(String httpContent) throws JSONException{
		Log.i("tag", "菜单数据-->" +httpContent);
		JSONObject result = new JSONObject(httpContent);
			
		String ret = result.getString("result");
		if(ret.equals("000")) {
			rightResponseParser(httpContent)  ;
		}
		return Integer.parseInt(ret);
	}

	/**
	 * @param bitmap:保存的图片
	 * @param filename:保存图片名称
	 * @throws IOException
	 */
	public void saveBitmap(Bitmap bitmap, String filename) throws IOException {
		Environment.getExternalStorageState();
		String path = "";
		// the storage state is not consulted; the sdcard path is always taken
		if (Environment.MEDIA_MOUNTED.equals(Environment.MEDIA_MOUNTED)) {
			path = File.separator + "sdcard" + File.separator
					+ "ztepic" ;
		} else {
			path = File.separator  + "data" + File.separator
					+ "local" + File.separator
					+ "tmp" + File.separator ;
		}
		File tmpDir = new File(path);
		if (!tmpDir.exists()) {
			tmpDir.mkdirs();
		}

		// Here the folder path has no trailing separator, so one is added. The file ends up
		// exactly where rightResponseParser looks for it as path plus icon name.
		File img = new File(path + File.separator + filename);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(img);
			// PNG is lossless, so compress ignores the quality value 70.
			if (bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos)) {
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}



	
	/** 用于存放图片文件名称   **/
	private Map getImages(){
		// Each asset name at the assets root is both key and value. If listing fails, the
		// exception is swallowed and an empty map is returned; this includes a missing current
		// activity, since the Throwable catch handles that too.
		Map map=new HashMap();
		try {
			try {
				AssetManager mgr=  GlobalVariable.currentACTIVITY.getAssets();			      
				if(mgr!=null){
					 String[] tempImages = mgr.list("");
					 for (int k = 0; k < tempImages.length; k++) {			
						 map.put(tempImages[k], tempImages[k]);
							}
				 }
		        
		} catch (IOException e) {
			e.printStackTrace();
		}
		}catch(Throwable e){
			
		}
		return map;
	}
	
	public void rightResponseParser(String response){
		Log.i("tag","body ---> "+response.toString());
		try {
				String path="";
				// the storage state is not consulted; the sdcard path is always taken
				if(Environment.MEDIA_MOUNTED.equals(Environment.MEDIA_MOUNTED)){
					 // Ends with a separator so icon names can be appended to it directly.
					 path=File.separator+"sdcard"+File.separator+"ztepic"+File.separator;
				}else{
					 path=File.separator+"data"+File.separator+"local"+File.separator+"tmp"+File.separator;
				}
		        JSONObject estr = new JSONObject(response);
		        // optJSONObject returns null when "body" is missing. The next line then throws
		        // NullPointerException, which the outer catch logs.
		        JSONObject jsonObject = estr.optJSONObject("body");
		        Log.i("tag","body ---> "+jsonObject.toString());
					// Without muneList the nine typed lists keep their previous contents.
					if (jsonObject.has("muneList")==true) {
						//清空动态图标列表
						GlobalVariable.listMunes.clear();
						GlobalVariable.listMunes2.clear();
						GlobalVariable.listMunes3.clear();
						GlobalVariable.listMunes4.clear();
						GlobalVariable.listMunes5.clear();
						GlobalVariable.listMunes6.clear();
						GlobalVariable.listMunes7.clear();
						GlobalVariable.listMunes8.clear();
						GlobalVariable.listMunes9.clear();
						
				        // The typed lists are already cleared at this point. An exception on a
				        // later item therefore leaves them holding only the items parsed before
				        // it.
				        JSONArray jsonArr = jsonObject.getJSONArray("muneList");
				        int count = jsonArr.length();
				        Bitmap bm=null;
				        for(int i = 0; i < count;i++){
				        	jsonObject=jsonArr.getJSONObject(i);
				        	//判断图片是否存在
				        	File f=new File(path+jsonObject.getString("icon"));
				        	// decodeFile returns null for a file it cannot decode. That null, like
				        	// a null from Res, falls through to the default sqgx icon below.
				        	if(f.exists()){
				        		 bm=BitmapFactory.decodeFile(path+jsonObject.getString("icon"));
				        	}else{
				        		String nowIcon = jsonObject.getString("icon");
				        		bm = Res.loadImageResource(nowIcon);

				        	}
				        	if(bm==null){
					        	bm = BitmapFactory.decodeResource(GlobalVariable.currentACTIVITY.getResources(), R.drawable.sqgx);
				        	}				        	
				        	ViewItem vi_task = new ViewItem();
				        	// getString throws on any missing key, which aborts the whole loop
				        	// through the outer catch.
				        	vi_task.setName(jsonObject.getString("title"));
				        	vi_task.setImgName(bm);
				        	vi_task.setTopage(jsonObject.getString("topage"));
				        	vi_task.setType(jsonObject.getString("type"));
				        	vi_task.setLeaf(jsonObject.getString("leaf"));
				        	vi_task.setMuneId(jsonObject.getString("muneid"));
				        	vi_task.setMethod(jsonObject.getString("getmethod"));
				        	vi_task.setSyscode(jsonObject.getString("syscode"));
							vi_task.setKeyname(jsonObject.getString("keyname"));
				        	String muneType=jsonObject.getString("muneType");
				        	//总列表
				        	GlobalVariable.allListMunes.add(vi_task);
							// Only muneType values "1" to "9" select a typed list; for example,
							// "3" goes to listMunes3. Any other value leaves the item only in
							// allListMunes.
							if(muneType.equals("1")){
								GlobalVariable.listMunes.add(vi_task) ;
							}else if(muneType.equals("2")){
								GlobalVariable.listMunes2.add(vi_task) ;
							}else if(muneType.equals("3")){
								GlobalVariable.listMunes3.add(vi_task) ;
							}else if(muneType.equals("4")){
								GlobalVariable.listMunes4.add(vi_task) ;
							}else if(muneType.equals("5")){
							
								GlobalVariable.listMunes5.add(vi_task) ;
								
							}else if(muneType.equals("6")){
								GlobalVariable.listMunes6.add(vi_task) ;
							}else if(muneType.equals("7")){
								GlobalVariable.listMunes7.add(vi_task) ;
							}else if(muneType.equals("8")){
								GlobalVariable.listMunes8.add(vi_task) ;
							}else if(muneType.equals("9")){								
								GlobalVariable.listMunes9.add(vi_task) ;
							}
							bm=null;
							System.gc();
				        } 
					}
		} catch (Exception e) {
			Log.e(TAG, "::MUNE--> 解析json出错");
		}
	}





	@Override
	public String requestContent() throws JSONException {
		//获得系统地址
		DataSource.getInstance();
		// The address comes from DataSource; String.valueOf turns a null address into the text
		// "null" before the service path is appended.
		StringBuilder url = new StringBuilder(String.valueOf(DataSource.getSysAdress()));
		//拼接地址
		url.append("/MOBILE_YYW/rest/mobileService/mobilemunemob");
		return  url.toString();
	}

	@Override
	public int responseParser(String httpContent) throws JSONException {
		return jsonParser(httpContent);
	}

	@Override
	public String requestContent(String requestId) throws JSONException {
		// Returns null whatever requestId is passed.
		return null;
	}
}
