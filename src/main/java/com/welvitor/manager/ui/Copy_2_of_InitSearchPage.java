/*
 * Shows a server-defined search screen: when launched with a "topage" extra it posts a request,
 * parses the returned tab and field lists, and embeds child activities for the tabs. The response
 * reaches parseResponse, which calls rightResponseParser to fill tabList, the field lists and
 * theForm; toSetTab then either embeds one child in the ViewFlipper or builds a TabHost driven by
 * a custom grid of tab buttons. Child activities register themselves in the static activityMap
 * through setOtherActivity. SearchAction later looks them up by the tab at clickPosition to run
 * doSearch. A separate top-bar grid switches to other embedded screens or finishes with a result.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.android.SetSearchFormData;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Copy_2_of_InitSearchPage extends ManagerActivity{
	
	 /**
	  * Adapter for the top bar, built from the topbar image and name arrays; SwitchActivity2 moves
	  * its focus to the clicked item.
	  */
	 BottomMenuGridListView detail_menuGrid;//顶部bar
	 SetSearchFormData formDatalayout;
	 GridView gvTopBar;
	/**
	 * View id matched in onClick to run SearchAction.
	 */
	private static final int BTN_SEARCH =20004;
	private static final int DATE_SLIDER =20002;
	private RelativeLayout initSearchPageView;
    private ViewFlipper mViewFlipper;
    private GridView menuGridView;
    /**
     * Singleton that supplies session, user and job identifiers for getData.
     */
    private DataSource mDataSource = DataSource.getInstance();
    /**
     * Tab tags are this prefix plus the tab index, e.g. "tabs0" and "tabs1"; initRes creates them
     * and switchActivity selects by them, so both must build the tag the same way.
     */
    private static final String TAB_LABEL = "tabs";
    /**
     * These three arrays are allocated in initRes with one slot per tab and are read by index in
     * the adapter and the tab click listener.
     */
    private String[] menuGridViewNames = null;
    private int[] menuGridViewUnSelectedImgs = null;
    private int[] menuGridViewSelectedImgs = null;
    
    /**
     * One map per tab with string values under "tabName", "teachName" and "displayType"; the list
     * position is the tab index used everywhere else.
     */
    private LinkedList<LinkedHashMap> tabList = new LinkedList<LinkedHashMap>();
    /**
     * Field maps for displayed fields: tempList gets every displayed field, searchFileList the
     * first field of each indexId, doubleList each later field that repeats an indexId.
     */
    private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();
    private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();
    private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();
    
    /**
     * Holds the hidden fields from the response; SearchAction validates its fields and getJsonBody
     * serialises it.
     */
    private XmlGuiForm theForm = new XmlGuiForm();
    private int orientation = 1;
    private int dispCount = 1;
    private int position = 1;
    private TabHost mTabHost = null;
    /**
     * Static, so registrations outlive this instance; keys are teachName joined with the display
     * type, e.g. teachName "abc" with type 2 gives "abc2".
     */
    private static LinkedHashMap activityMap = new LinkedHashMap();
    private static final int SEARCH_TYPE_MAIN = 1;
    /**
     * Default payload, replaced in onCreate when the launching intent has a "passData" extra.
     */
    private String passData = "{initdata:initdata}";
    private String sendtopage;
    private static final String TAG = "InitSearchPage";
    public RelativeLayout mlayout ;
	 /**
	  * Last clicked tab; while it is 0 the adapter draws tab 0 as selected.
	  */
	 private int tabId = 0;
	 /**
	  * Together with clickPosition, lets the tab click listener tell a repeat click on the same
	  * tab from a change of tab.
	  */
	 private int lastClickPosition;
	 private int clickPosition;
	 /**
	  * Its length sets the top bar's column count and the loop bound in setListeners2, so it must
	  * keep the same count as topbar_name_array.
	  */
	 int[] topbar_image_array = {

			 R.drawable.yy_image,
				R.drawable.cypz_image, 
				R.drawable.bj_image,
				R.drawable.zp_image,
				R.drawable.back_image	 
	 };


	 /**
	  * Labels for the top bar, paired by index with topbar_image_array.
	  */
	 String[] topbar_name_array = {"\ufffd\ufffd\ufffd\ufffd\u057c\ufffd", "\ufffd\ufffd\u0534\ufffd\ufffd\u046f",
			 "\ufffd\ufffd\u0534\ufffd\ufffd\ufffd", "\ufffd\u04b5\u0131\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd"};
	
	 /**
	  * Builds the top bar at once; the tab area waits for the server response.
	  */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Android requires window features to be requested before setContentView, so this call
			// must stay first.
			requestWindowFeature(Window.FEATURE_NO_TITLE); 
			setContentView(R.layout.init_search_page);
			TextView main_title = (TextView)findViewById(R.id.init_search_textview);
			main_title.setText(DataSource.getJobName());
			detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array, 0,1);
			gvTopBar = (GridView)findViewById(R.id.init_search_page_gvTopBar);     
			gvTopBar.setNumColumns(topbar_image_array.length);
			gvTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
			gvTopBar.setGravity(Gravity.CENTER);
			gvTopBar.setVerticalSpacing(0); 
			detail_menuGrid.SetFocus(0);
			gvTopBar.setAdapter(detail_menuGrid);
			setListeners2();
			
			Button back_home_btn = (Button)findViewById(R.id.init_search_page_button);
			back_home_btn.setOnClickListener(this);
			
		
			//从其他页面带来的跳转文件
			if(getIntent().getStringExtra("topage") != null){
				// The tab description is requested only when the launching intent names a
				// "topage"; the reply comes back through parseResponse with type SEARCH_TYPE_MAIN.
				showProgress();
				sendRequest(this, SEARCH_TYPE_MAIN, 0, getIntent().getStringExtra("topage"));
				passData = getIntent().getStringExtra("passData") == null ? passData :getIntent().getStringExtra("passData");
				
			}
			
		}
	 
	 /**
	  * Only caches the root layout; called from parseResponse before the tabs are built.
	  */
	 public void iniView() {

		 mlayout = (RelativeLayout) this
					.findViewById(R.id.init_search_page_layout);
		}
	/**
	 * Makes the content container visible and caches the flipper; it must run before anything adds
	 * views to mViewFlipper.
	 */
	private void findViews() {
		RelativeLayout mRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.init_search_page_content_layout);
		mRelativeLayout.setVisibility(View.VISIBLE);
		mViewFlipper = (ViewFlipper) this
				.findViewById(R.id.init_search_page_content);
	}
	
	/**
	 * Same lookup as findViews but hides the content container.
	 */
	private void findViews2() {
		RelativeLayout mRelativeLayout = (RelativeLayout) this
				.findViewById(R.id.init_search_page_content_layout);
		mRelativeLayout.setVisibility(View.GONE);
		mViewFlipper = (ViewFlipper) this
				.findViewById(R.id.init_search_page_content);
	}
	// 只有一个Tab时直接显示子页面
	private void setViewFlipperLayout(final int tag) {
		// Builds the child intent for the tab through setIntents, changes accessType to "3", and
		// embeds the child's window in the flipper; for display types with no intent (7, 8 or any
		// other unknown value) it returns and leaves the flipper unchanged.
		Log.i(TAG, "tag" + tag);

		String activityId = "subActivity";
		LinkedHashMap m = tabList.get(tag);
		// A non-numeric displayType makes parseInt throw NumberFormatException here.
		int displayType = Integer.parseInt(StringUtil.strObj(m.get("displayType")));
		String topage = StringUtil.strObj(m.get("teachName"));
		
		Intent intent = setIntents(displayType,tag);
		if (intent == null) {
			return;
		}
		intent.putExtra("topage", topage);
        intent.putExtra("accessType", "3");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The fixed id "subActivity" is shared with SwitchActivity2, so each start reuses the same
		// slot in the local activity manager.
		Window subActivity = getLocalActivityManager()
				.startActivity(activityId, intent);
		View view = subActivity.getDecorView();

		mViewFlipper.removeAllViews();
		mViewFlipper.addView(view);
		mViewFlipper.showNext();

	}
	
	private void setLayout() {
		
		 initSearchPageView = (RelativeLayout) this.findViewById(R.id.init_search_page_layout_gridview);
		initSearchPageView.setVisibility(View.VISIBLE);
		menuGridView = (GridView)findViewById(R.id.init_search_page_gridview);
		mTabHost = (TabHost) this.findViewById(R.id.search_tbsMain);
	    mTabHost.setVisibility(View.VISIBLE);
		
		
		// TabHost needs setup with a LocalActivityManager before tabs whose content is an Intent
		// are added in initRes; without it addTab throws IllegalStateException.
		mTabHost.setup(getLocalActivityManager());
	}
	/**
	 * Example: three tabs with display types 2, 7 and 4 give tabs0 running SearchRunList, tabs1
	 * with a blank view and tabs2 running SearchRunForm; the blank view keeps each tab's index
	 * equal to its tabList position.
	 */
	private void initRes() {
		menuGridViewNames = new String[tabList.size()];
		menuGridViewUnSelectedImgs = new int[tabList.size()];
		menuGridViewSelectedImgs = new int[tabList.size()];
		int index = 0;
		int displayType;
		String topage;
		for (LinkedHashMap m : tabList) {
			menuGridViewNames[index] = m.get("tabName").toString();
			menuGridViewUnSelectedImgs[index] = R.drawable.tab_top_image2;
			menuGridViewSelectedImgs[index] = R.drawable.tab_top_image;
			
			displayType = Integer.parseInt(m.get("displayType").toString());
			topage = m.get("teachName").toString();
			Log.i(TAG,"topage--->  "+topage);
			TabHost.TabSpec tabs = mTabHost.newTabSpec(TAB_LABEL+ index).setIndicator(TAB_LABEL+ index);
			Intent tabIntent = setIntents(displayType, index);
			if (tabIntent != null) {
				tabs.setContent(tabIntent);
			} else {
				tabs.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return new View(Copy_2_of_InitSearchPage.this);
					}
				});
			}
			mTabHost.addTab(tabs);
			index++;
		}
		
	}
	
	/**
	 * Must follow initRes, because the adapter reads the arrays initRes fills and
	 * switchActivity(0) selects a tab that initRes added; one column per tab keeps every tab in a
	 * single row.
	 */
	private void setValues() {

		menuGridView.setAdapter(new BottomMenuGridView(this));
		menuGridView.setNumColumns(tabList.size());
		menuGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		menuGridView.setGravity(Gravity.CENTER);
		menuGridView.setBackgroundResource(R.drawable.tab_top_bg);
		switchActivity(0);
	}
	
	/**
	 * 代码解释： 
	 * topage:                   根据index获取标签  
	 * displayType:              显示类型，2 3 4 各对应一个页面，7 8 不创建Intent
	 */
	private Intent setIntents(int displayType,int index) {
		
		// The index must be a valid tabList position; display type 2 maps to SearchRunList, 3 to
		// SearchRunFormDetail and 4 to SearchRunForm, each with accessType "1", and any other
		// value returns null.
		String topage = StringUtil.strObj(tabList.get(index).get("teachName"));
		Intent intent = null;
		if (displayType == 7 || displayType == 8) {
			// 7、8 类型不创建Intent
		} else if (displayType == 2) {
			Log.i(TAG,"topage---> "+topage);
			intent = new Intent(this, SearchRunList.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "1");
		} else if(displayType == 3){ 
			intent = new Intent(this, SearchRunFormDetail.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "1");
		}else if (displayType == 4) {
			intent = new Intent(this, SearchRunForm.class);
			intent.putExtra("topage", topage);
			// A fixed payload, not the passData field received in onCreate.
			intent.putExtra("passData", "{initData:initData}");
			intent.putExtra("accessType", "1");
		}
		Log.i(TAG,"tag"+intent);
		return intent;
	}

	/**
	 * 调用当前Tab子页面的查询
	 */
	private void setDoActivty(int displayType,int index) {
		// The child must already be registered through setOtherActivity under teachName plus
		// displayType, e.g. "abc2"; a missing entry yields null and the call throws
		// NullPointerException. Display type 4 and unknown types run nothing.
		Log.i(TAG,"activityMap--> " + activityMap.size()+" dd "+activityMap.toString());
		String topage = tabList.get(index).get("teachName").toString();
		if (displayType == 7 || displayType == 8) {
			// 7、8 类型不调用查询
		} else if(displayType ==2){
			Log.i(TAG,"index--> "+index+" topage+displayType "+topage+displayType+" activityMap "+activityMap.get(topage+displayType));
			((SearchRunList) activityMap.get(topage+displayType)).doSearch(topage,false);
		}else if (displayType == 3) {
			SearchRunFormDetail searchRunFormDetail = (SearchRunFormDetail)activityMap.get(topage+displayType);
			searchRunFormDetail.doSearch(topage);
		}	
	}
	
	private void setListeners() {

		menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// clickPosition also picks the tab that SearchAction searches and the key
				// setOtherActivity registers under.
				tabId = arg2;
				lastClickPosition = clickPosition;
				clickPosition = arg2;//表示当前点击的Tab索引
				
				//点击同一项时按钮位置不变
				
				if(lastClickPosition != clickPosition || clickPosition == 0){
				
					// Example: clicking tab 2 twice restyles on the first click only, since the
					// second gives last == click == 2; tab 0 is restyled on every click. The loop
					// later overrides the white text of the clicked tab with the list text colour,
					// and getChildAt works here because all tabs sit in one visible row.
					RelativeLayout temp = (RelativeLayout)menuGridView.getChildAt(arg2);
					temp.setBackgroundResource(R.drawable.tab_but_2);
					temp.getChildAt(0).setBackgroundResource(menuGridViewSelectedImgs[arg2]);
					TextView temptext = (TextView)temp.findViewById(R.id.text_item);
					temptext.setTextColor(Color.WHITE);
					for(int i = 0 ; i < menuGridViewNames.length;i++){
						if(i != arg2){
							RelativeLayout temp2 = (RelativeLayout)menuGridView.getChildAt(i);
							temp2.setBackgroundDrawable(null);
							temp2.getChildAt(0).setBackgroundResource(menuGridViewUnSelectedImgs[i]);
						}else {
							temptext.setTextColor(getResources().getColor(R.color.list_text_fone_color));
						}
					}
					switchActivity(arg2);
					
				}
				
				
			}
		});
	}

	
	
	private void setListeners2() {
		// Highlights the clicked top-bar item, clears the others, then dispatches to
		// SwitchActivity2.
		gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				RelativeLayout temp = (RelativeLayout) gvTopBar
						.getChildAt(arg2);
				temp.setBackgroundResource(R.drawable.home_btn_bg_s);
				for (int i = 0; i < topbar_image_array.length; i++) {
					if (i != arg2) {
						RelativeLayout temp2 = (RelativeLayout) gvTopBar
								.getChildAt(i);
						temp2.setBackgroundDrawable(null);
					}
				}
				Log.i("tag","arg2  "+arg2);
				SwitchActivity2(arg2);
			}
		});
	}
	
	void SwitchActivity2(int id) {
		// Item 0 does nothing; 1 starts a new instance of this activity with topage
		// "initsearchpage", which triggers a fresh server request in onCreate; 2 and 3 hide the
		// tab area and embed SubThridMainLayout with flagId "2" or "3"; any other item returns
		// RESULT_OK with codeName "0" and finishes.
		detail_menuGrid.SetFocus(id);
		RelativeLayout topmainlayout = (RelativeLayout) this
				.findViewById(R.id.init_search_page_layout_gridview);
		mTabHost = (TabHost) this.findViewById(R.id.search_tbsMain);
		switch (id) {
		case 0:
			break;
		case 1:
			Intent intent1 = new Intent(this, Copy_2_of_InitSearchPage.class);
			intent1.putExtra("topage", "initsearchpage");
			startActivity(intent1);
            break;
		case 2:
			// Runs first so mViewFlipper is set and its container is visible before the child's
			// window is added.
			findViews(); //显示布局
			topmainlayout.setVisibility(View.GONE);
			mTabHost.setVisibility(View.GONE);
			Intent intent = new Intent(this, SubThridMainLayout.class);
			intent.putExtra("accessType", "2");
			intent.putExtra("flagId", "2");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			mViewFlipper.removeAllViews();
			mViewFlipper.addView(subActivity.getDecorView());
			mViewFlipper.showNext();
			break;
		case 3:
			findViews(); //显示布局
			topmainlayout.setVisibility(View.GONE);
			mTabHost.setVisibility(View.GONE);
			Intent intent2 = new Intent(this, SubThridMainLayout.class);
			intent2.putExtra("accessType", "2");
			intent2.putExtra("flagId", "3");
			intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity2 = getLocalActivityManager().startActivity(
					"subActivity", intent2);
			mViewFlipper.removeAllViews();
			mViewFlipper.addView(subActivity2.getDecorView());
			mViewFlipper.showNext();
			break;
		default:
			Intent intent4 = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("codeName", "0");
			intent4.putExtras(bundle);
			this.setResult(Activity.RESULT_OK, intent4);
			finish();
			break;
		}
	}
	
	
	private void switchActivity(int pos) {
		// pos must be below tabList.size(), because tabList.get(pos) runs next.
		mTabHost.setCurrentTabByTag(TAB_LABEL + pos);
		LinkedHashMap m = tabList.get(pos);
		Log.i("tag", "mmmmmm__.  " + m.toString());
		 sendtopage = m.get("teachName").toString();
		String displayType = m.get("displayType").toString();
		
		Log.i("tag", "sendtopage  " + sendtopage);
		SearchRunList list = (SearchRunList)activityMap.get(sendtopage + displayType);
		
	}
	
	/**
	 * The back button finishes the screen; a view with id BTN_SEARCH starts the search.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.init_search_page_button:
			finish();  						// 返回上一级
			break;
		case BTN_SEARCH:
			SearchAction();
			break;
		}
	}

	
	/**
	 * 校验必填字段后调用当前Tab的查询
	 */
	public void SearchAction(){
		// Does nothing when there are no tabs; otherwise it stops at the first required field
		// whose data is null or only whitespace, shows a toast with that field's label and skips
		// the search. Hidden fields added by rightResponseParser are never required, so they never
		// block it.
		if(tabList.size()>0){
			
			boolean flag = true;
			for(int i=0;i<theForm.fields.size();i++){
				
				String fieldLable = theForm.fields.elementAt(i).getLabel();
				boolean isRequired = theForm.fields.elementAt(i).isRequired();
				String fieldValue = (String)theForm.fields.elementAt(i).getData();
				Log.i(TAG, "isRequired "+ isRequired+"fieldValue "+fieldValue);
				if (isRequired) {
					if (fieldValue == null) {
						showToast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+fieldLable);
						flag = false;
						break;
					}
					if (fieldValue.trim().length() == 0) {
						showToast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd"+fieldLable);
						flag = false;
						break;
					}
				}
			}
			
			if (flag) {

				// clickPosition stays 0 until a tab is clicked, so the first tab is searched by
				// default.
				int displayType = Integer.parseInt(tabList.get(clickPosition).get("displayType").toString());
				setDoActivty(displayType, clickPosition);
			}
		}
	}
	

	
	/**
	 * For request code 1 with RESULT_OK, copies the returned "codeName" into the form's current
	 * edit field.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			
			String codeName = data.getExtras().getString("codeName");
			formDatalayout.getCurrentEdit().setText(codeName);
		}
	}
	
	
	/** 请求时候调用此方法返回 对象*/
	public IJson returnSelf() {
		
		// Hands this activity to the request code as the IJson that builds the request and parses
		// the reply.
		return this;
	}
	
	@Override
	public String getRequestContent(int type) {
		// Every request type posts to the same URL, made from the configured system address plus a
		// fixed service path.
		DataSource ds = DataSource.getInstance();

		String host = String.valueOf(ds.getSysAdress());

		String url =  host + "/MOBILE_YYW/rest/mobileService/centerautomob";
	
		
		return url;
	}
	@Override
	public Map getRequestData(int type,String nextTeachName) {
		
		// nextTeachName is sent as "topage" inside the JSON params built by getData.
		return getData(nextTeachName);

	}


	@Override
	public boolean parseResponse(int type, String response) {
		// Parses only when the base parseResponse returns false; SEARCH_TYPE_MAIN fills the lists
		// and then builds the tabs, dialog 2 is removed, and the result is always true.
		Log.i("tag", "PONC\u02a1\ufffd\ufffd-> response " + response.toString());
		boolean flag = super.parseResponse(type, response);
		if (!flag) {
			switch (type) {
			case SEARCH_TYPE_MAIN:
				rightResponseParser(response);
				iniView();
				toSetTab(tabList.size());
				break;
			default:
				break;
			}
			removeDialog(2);
		}
		return true;
	}

	public void toSetTab(int size) {
		// With one tab the child is embedded straight into the flipper with no tab bar; with more,
		// setLayout, initRes, setValues and setListeners must run in that order; with zero tabs
		// nothing is built.
		if(size == 1){
			findViews();
			setViewFlipperLayout(0);
		}else if(size > 1){ //有更多的tab只有显示Tab
			this.setLayout();
			initRes();
			this.setValues();
			this.setListeners();
		}
	}
	
	/**
	 * 解析json数据
	 */
	private void rightResponseParser(String response) {
		// optJSONObject returns null when "body" is absent, so body.has throws; that exception and
		// any other parse error land in the catch, which only logs, leaving the lists as far as
		// they were filled. tabList is cleared only when "tabData" is present.
		try {
			Log.i("tag", "response ---> " + response);
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			if (body.has("tabData")) {
				tabList.clear();
				JSONArray tabs = body.getJSONArray("tabData");
				int count = tabs.length();
				for (int i = 0; i < count; i++) {
					LinkedHashMap sMap = new LinkedHashMap();
					JSONObject jsonObject = tabs.getJSONObject(i);
					sMap.put("tabName", jsonObject.getString("tabName"));// tab标题
					sMap.put("teachName", jsonObject.getString("teachName"));
					sMap.put("displayType", jsonObject.getString("displayType"));
					tabList.add(sMap);
				}
			}
			if (body.has("listdata")) {
				
				JSONArray files = body.getJSONArray("listdata");
				doubleList.clear();
				searchFileList.clear();
				tempList.clear();
				// The form name is read from the top-level object, not from "body"; theForm's
				// fields are not cleared here, so each parsed response appends its hidden fields.
				theForm.setFormName(holder.getString("formName"));
				int count = files.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = files.getJSONObject(i);
				    if(jsonObject.getString("isDisplay").equals("1")){
				    	LinkedHashMap disFileMap = new LinkedHashMap();
					    disFileMap.put("filedName",jsonObject.getString("filedName"));
					    disFileMap.put("filedLable",jsonObject.getString("filedLable"));
					    disFileMap.put("filedType",jsonObject.getString("filedType"));
					    disFileMap.put("indexId",jsonObject.getString("indexId"));
					    disFileMap.put("isRequired",jsonObject.getString("isRequired"));
					    disFileMap.put("isPassValue",jsonObject.getString("isPassValue"));
					    disFileMap.put("isDisplay",jsonObject.getString("isDisplay"));
					    disFileMap.put("checkedData",jsonObject.getString("checkedData"));
					    disFileMap.put("selectData",jsonObject.getString("selectData"));
					    disFileMap.put("rowNum", "1");   //行数
					    
					    tempList.add(disFileMap);
					    // Example: displayed fields with indexIds A, B, A give searchFileList [A
					    // with rowNum 2, B with rowNum 1], doubleList [the second A] and tempList
					    // all three; rowNum starts as the string "1" and becomes an Integer once
					    // increased.
					    if(searchFileList.size() != 0){
						    for(int k =0 ;k<searchFileList.size();k++){
						    	LinkedHashMap searchMap = searchFileList.get(k);
						    	if(searchMap.get("indexId").toString().equals(jsonObject.getString("indexId"))){
						    		searchMap.put("rowNum" , Integer.parseInt(searchMap.get("rowNum").toString()) + 1);
						        	doubleList.add(disFileMap);
						    		break;
						    	}else if(k == searchFileList.size() - 1){
							    	searchFileList.add(disFileMap);
						    		break;
						    	}
						    }
					    }else {
					    	searchFileList.add(disFileMap);
					    }
				    }else {
						// form 不显示字段为隐藏
				    	XmlGuiFormField tempField = new XmlGuiFormField();
				    	tempField.setName(jsonObject.getString("filedName"));
				    	tempField.setLabel(jsonObject.getString("filedLable"));
				    	tempField.setPass(jsonObject.getString("isPassValue"));
				    	tempField.setRequired(false);
				    	tempField.setType(jsonObject.getString("filedType"));
				    	tempField.setDisplay(jsonObject.getString("isDisplay"));
						theForm.getFields().add(tempField);
					}
				}
			}
			Log.i(TAG,"tabList---> "+tabList.toString());
			Log.i(TAG,"doubleList---> "+doubleList.toString());
			Log.i(TAG,"tempList---> "+tempList.toString());
			Log.i(TAG,"disFileMap---> "+searchFileList.toString());
			
		} catch (Exception e) {
			Log.e(TAG, "::List--> \ufffd\ufffd\ufffd\ufffdjson\ufffd\ufffd\ufffd\ufffd");
		}
	}
	
	 
	/**post 请求所需的参数*/
	public Map getData(String nextTeachName) {
		// 放在POST请求中的参数信息
		Map map = null;
		// All identifiers and the target page go into one JSON object, sent as the single POST
		// parameter "params"; any exception makes the method return null.
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("jobId", DataSource.getInstance().getJobId());	
			jsonData.put("defaultJobId", DataSource.getDefaultJobId());
			jsonData.put("staffId", DataSource.getInstance().getStaffId());
			jsonData.put("orgId", DataSource.getOrgId());
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("topage", nextTeachName);               


			map = new HashMap();
			map.put("params", jsonData.toString());

		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}

		return map;
	}
	
	/**
	 * Called with a child activity; the key uses the teachName of the tab at clickPosition, and a
	 * later registration under the same key replaces the earlier one.
	 */
	public void setOtherActivity(Activity activity,int type) {
		
		String topage = tabList.get(clickPosition).get("teachName").toString();
		activityMap.put(topage+type, activity);
	}
	
	/**  子页面返回的json数据整合成大的json数据传给写入方法*/
	public JSONObject getJsonBody(){
		
		// Serialises theForm, including the hidden fields that rightResponseParser added.
		JSONObject jsonData = theForm.getFormattedResultsToOjbectJson();
		Log.i("tag", "json-----> "+jsonData.toString());
		return jsonData;
		
	}
	/**
	 * Adapter for the tab button grid: one item per tab, with names and images taken from the
	 * arrays filled in initRes.
	 */
	private class BottomMenuGridView extends BaseAdapter {

		private LayoutInflater mInflater;

		public BottomMenuGridView(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		@Override
		public int getCount() {
			return menuGridViewUnSelectedImgs.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycled views get their colours reset on every bind, so styling set by the click
		 * listener lasts only until a view is rebound.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tab, null);
				viewHolder = new MenuViewHolder();

				viewHolder.imageView = (ImageView) convertView
						.findViewById(R.id.image_item);
				viewHolder.textView = (TextView) convertView
						.findViewById(R.id.text_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
			}

			viewHolder.imageView
					.setBackgroundResource(menuGridViewUnSelectedImgs[position]);
			viewHolder.textView.setText(menuGridViewNames[position]);
			viewHolder.textView.setTextColor(Color.WHITE);
			// Tab 0 is drawn as selected only while tabId is 0, before any other tab has been
			// clicked.
			if(tabId == 0 && position == 0){
				viewHolder.textView.setTextColor(getResources().getColor(R.color.list_text_fone_color));
				convertView.setBackgroundResource(R.drawable.tab_but_2);
			}
			return convertView;
		}

	}
	/**
	 * Caches the image and text views in the row's tag so getView avoids repeated lookups.
	 */
	private final class MenuViewHolder {

		public ImageView imageView;
		public TextView textView;
	}
	
}
