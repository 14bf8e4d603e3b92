/*
 * Shows a work-form start screen that asks the server for a page description and builds its
 * content from the reply. onCreate picks the bottom or top navigation bar and, when a "topage"
 * extra is present, sends request type 1. getRequestContent and getRequestData (through getData)
 * supply the URL and parameters for that request, and parseResponse hands a type-1 reply to
 * rightResponseParser. rightResponseParser fills tabList, the search field lists and theForm, and
 * toSetTab then builds either one embedded sub-activity or a row of tabs. Tab clicks and searches
 * reach child activities through the static activityMap, which setOtherActivity fills using
 * teachName plus displayType as the key.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * <p>
 * <strong>类定义:</strong> 首页界面
 * </p>
 */
public class WorkformInitPage extends ManagerActivity {

	/** 附加条件查询(主菜单查询类型) */
	private static final int SEARCH_TYPE_MAIN = 1;
	/** 副标签 **/
	private static final String TAB_LABEL = "tabs";
	/** tag(log的tag) */
	private static final String TAG = "WorkformInitPage";

	private static final int DATE_SLIDER = 20002;
	/**
	 * Compared against the clicked view's id in onClick to start SearchAction.
	 */
	private static final int BTN_SEARCH = 20004;

	/** 活动页面汇总 */
	private static LinkedHashMap activityMap = new LinkedHashMap();
/** 添加的按钮 */
	private Button bottomHomeBtn,bottomMenuBtn;
	
	
	/**
	 * Index of the tab last chosen in the menu grid; SearchAction and setOtherActivity read the
	 * tab map at this index.
	 */
	private int clickPosition;

	/**
	 * Previous value of clickPosition, kept only to detect a repeated click on the same tab.
	 */
	private int lastClickPosition;

	/** 数据源 */
	private DataSource mDataSource = DataSource.getInstance();

	/** 父activity布局 */
	private RelativeLayout initSearchPageView;

	private GridView menuGridView;
	/** 选项卡 */
	private TabHost mTabHost;

	/** 当前选中标签的模板名 */
	private String sendtopage;

	/** 菜单图标名 */
	private String[] menuGridViewNames = null;
	/** 菜单未选择图标集合 */
	private int[] menuGridViewUnSelectedImgs = null;
	/** 菜单选中时图标集合 */
	private int[] menuGridViewSelectedImgs = null;
	/** 放主标签的list **/
	private LinkedList<LinkedHashMap> tabList = new LinkedList<LinkedHashMap>();
	/** 放入副标签的list **/
	private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();
	/** 放副标签显示字段的list **/
	private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();

	/** 临时list **/
	private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();

	/** 放入form的参数表 **/
	private XmlGuiForm theForm = new XmlGuiForm();

	private int orientation = LinearLayout.VERTICAL;// 页面字段的排序(纵)
	private int dispCount = 1;// 页面每行显示一个字段
	private int position = 1;// 判断form布局位置（1--上/2--中/3--下）

	/** 传递到Search Form的数据 */
	private String passData = "{initdata:initdata}";

	/** tabHost标签标记 **/
	private int tabId = 0;
	/**
	 * Bottom tool bar holding the home and menu buttons; onCreate shows it only when the top bar
	 * is not used.
	 */
	public RelativeLayout bottomLayout;
	/**
	 * Set by iniView after a type-1 response has been parsed.
	 */
	public RelativeLayout mlayout;
	/**
	 * Adapter for the top bar; SwitchActivity2 moves its focus to the chosen item.
	 */
	BottomMenuGridListView detail_menuGrid;
	/**
	 * Supplies the edit field that receives the codeName returned to onActivityResult.
	 */
	SetSearchFormData formDatalayout;
	GridView gvTopBar;
	
	 /**
	  * The length of this array decides which navigation bar onCreate shows: more than one entry
	  * selects the top grid, otherwise the bottom tool bar. As declared it is empty, so the bottom
	  * tool bar is shown.
	  */
	 int topbar_image_array [] = {
	};
	 String topbar_name_array [] = {};
	 
	 /**
	  * Menu id taken from the launching intent's "muneId" extra and forwarded to every tab intent
	  * as "muneIdParam".
	  */
	 private String muneIdParam ="";
	 /**
	  * Container for the single-tab case; setViewFlipperLayout places the embedded sub-activity's
	  * window in it.
	  */
	 private ViewFlipper mViewFlipper;
	/**
	 * 重载:Activity方法
	 * 
	 * @param savedInstanceState
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, otherwise Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.workform_init_page);
		 muneIdParam =getIntent().getStringExtra("muneId");
		 System.out.println(" getIntent().getStringExtra(muneId) = "+ muneIdParam);
		 gvTopBar=(GridView) findViewById(R.id.workform_init_page_gvTopBar);
		 bottomLayout=(RelativeLayout) findViewById(R.id.toolBar); 
		 // With only one entry or none, no top bar is built and the home and menu buttons are
		 // wired instead.
		 if(topbar_image_array.length > 1){
			 gvTopBar.setVisibility(View.VISIBLE);
			 bottomLayout.setVisibility(View.GONE);
			 detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array,0,1);
			 gvTopBar.setNumColumns(topbar_image_array.length);
			 // A ColorDrawable with color 0 is fully transparent, so tapping an item shows no
			 // default selector highlight.
			 gvTopBar.setSelector(new ColorDrawable(0));
			 gvTopBar.setGravity(Gravity.CENTER);
			 gvTopBar.setVerticalSpacing(0);

			 // Marks the first item as focused before the adapter is attached, matching
			 // SwitchActivity2's handling of item 0.
			 detail_menuGrid.SetFocus(0);
			 gvTopBar.setAdapter(detail_menuGrid);
			 // 主页gridview监听事件
			 setListeners2();
		 }else{
			 gvTopBar.setVisibility(View.GONE);
			 bottomLayout.setVisibility(View.VISIBLE); 
			 bottomHomeBtn=(Button) findViewById(R.id.flow_btn_home);
			 bottomMenuBtn=(Button) findViewById(R.id.flow_btn_mune);
			 bottomHomeBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
				     // The home button simply closes this screen and returns to whatever launched
				     // it.
				     finish();
				}
			 });
			 bottomMenuBtn.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					openOptionsMenu();
				}
			 });
		 }
		
		 Button back_home_btn=(Button)findViewById(R.id.workform_init_page_button);
		 back_home_btn.setOnClickListener(this);
		 TextView userName=(TextView)findViewById(R.id.workform_init_textview);
		 userName.setText(DataSource.getInstance().getStaffName());
		// The page request is sent only when a target page name was passed in; without it, no tabs
		// or content are ever built.
		if (getIntent().getStringExtra("topage") != null) {
			/** 显示进度条 */
			showProgress();
			// Request type 1 is the only type parseResponse acts on, so this call is what triggers
			// parsing and layout building.
			this.sendRequest(this, 1, 0, getIntent().getStringExtra("topage"));
			// An incoming "passData" extra replaces the default "{initdata:initdata}"; when it is
			// absent, the default stays.
			this.passData = getIntent().getStringExtra("passData") == null ? this.passData
					: getIntent().getStringExtra("passData");
		}
	}
	/**
     * 初始化布局
     */
    public void iniView() {
        // Called from parseResponse after each type-1 reply is parsed.
        mlayout = (RelativeLayout) findViewById(R.id.workform_init_page_layout);
    }

	/**
	 * Used only in the single-tab case: it shows the content area and binds mViewFlipper before
	 * setViewFlipperLayout fills it.
	 */
	private void findViews() {
		((RelativeLayout) findViewById(R.id.workform_init_page_content_layout)).setVisibility(View.VISIBLE);
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.workform_init_page_content);
	}
	///直接隐藏界面
	private void findViews2() {
		((RelativeLayout) findViewById(R.id.workform_init_page_content_layout)).setVisibility(View.GONE);
		// Hides the single-tab content area so that SwitchActivity2 can show the tab grid in its
		// place.
		mViewFlipper = (ViewFlipper) this.findViewById(R.id.workform_init_page_content);
	}
	/**
	 * 展示Layout
	 * 
	 * @param index
	 */
	@SuppressWarnings("unchecked")
	private void setViewFlipperLayout(int index) {
		// Every call uses the same id, so each new embed replaces the activity previously held
		// under "subActivity".
		String tag = "subActivity";
		Log.i(TAG, "tag" + index);
		LinkedHashMap tabMap = tabList.get(index);
		// displayType is stored as a string by rightResponseParser, so a non-numeric value from
		// the server throws NumberFormatException here.
		int displayType = Integer.parseInt(StringUtil.strObj(tabMap
				.get("displayType")));
		String topage = StringUtil.strObj(tabMap.get("teachName"));

		// setIntents returns null for display types it does not handle, such as 7 or 8, and then
		// nothing is embedded.
		Intent intent1 = setIntents(displayType, index);
		if (intent1 == null) {
			return;
		}
		// These extras overwrite the ones setIntents wrote under the same keys, so an embedded
		// page gets accessType "3" rather than "1".
		intent1.putExtra("topage", topage);
		intent1.putExtra("accessType", "3");
		// With FLAG_ACTIVITY_CLEAR_TOP, LocalActivityManager finishes any activity already held
		// under this id and starts a fresh one.
		intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Window subActivity = getLocalActivityManager().startActivity(tag, intent1);
		View view = subActivity.getDecorView();
		// Clearing the flipper first means it never holds more than one page, so showNext stays on
		// the newly added view.
		mViewFlipper.removeAllViews();
		mViewFlipper.addView(view);
		mViewFlipper.showNext();
	}

	/**
	 * @param flagId
	 */
	private void setLayout(int flagId) {
		// flagId 0 is used for a single tab and 1 for several tabs; the views are looked up again
		// on each call.
		initSearchPageView = (RelativeLayout) 
				findViewById(R.id.workform_init_page_layout_gridview);
		menuGridView = (GridView) findViewById(R.id.workform_init_page_gridview);
		mTabHost = (TabHost) this.findViewById(R.id.search_tbsMain);// 选项卡

		// With one tab the page is shown in the ViewFlipper, so the menu grid and tab host are
		// hidden.
		if (flagId == 0) {
			// 初始化无gridview及选项卡
			initSearchPageView.setVisibility(View.GONE);
			mTabHost.setVisibility(View.GONE);
		} else {
			initSearchPageView.setVisibility(View.VISIBLE);
			mTabHost.setVisibility(View.VISIBLE);
		}

		// TabHost.setup with a LocalActivityManager is required before initRes adds tabs whose
		// content is an Intent.
		mTabHost.setup(this.getLocalActivityManager());// 加载选项卡
	}

	/**
	 * 初始化菜单资源及选项卡
	 */
	private void initRes() {

		// All three arrays are sized to the tab count, and BottomMenuGridView.getCount reports
		// that same size.
		menuGridViewNames = new String[tabList.size()];
		menuGridViewUnSelectedImgs = new int[tabList.size()];
		menuGridViewSelectedImgs = new int[tabList.size()];

		int index = 0;
		for (LinkedHashMap tabMap : tabList) {
			menuGridViewNames[index] = tabMap.get("tabName").toString();
			// Every tab starts with the unselected image; the click listener swaps in the selected
			// one.
			menuGridViewUnSelectedImgs[index] = R.drawable.tab_top_image2;
			menuGridViewSelectedImgs[index] = R.drawable.tab_top_image;

			int displayType = Integer.parseInt(tabMap.get("displayType")
					.toString());
			String topage = tabMap.get("teachName").toString();
			Log.i(TAG, "topage--->  " + topage);
			
			// The tag "tabs" plus the index, for example "tabs1", is the tag switchActivity passes
			// to setCurrentTabByTag.
			final TabHost.TabSpec tabs = mTabHost.newTabSpec(TAB_LABEL + index)
					.setIndicator(TAB_LABEL + index);
			Intent tabIntent = setIntents(displayType, index);
			if (tabIntent != null) {
				tabs.setContent(tabIntent);
			} else {
				// Tabs with no supported display type get an empty View, so adding the tab still
				// succeeds.
				tabs.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return new View(WorkformInitPage.this);
					}
				});
			}
			mTabHost.addTab(tabs);
			index++;
		}
	}

	/**
	 * 初始化界面的值
	 */
	private void setValues() {
		menuGridView.setAdapter(new BottomMenuGridView(this));
		// One column per tab keeps all tab buttons on a single row.
		menuGridView.setNumColumns(tabList.size());
		menuGridView.setSelector(new ColorDrawable(0));
		menuGridView.setGravity(Gravity.CENTER);
		menuGridView.setBackgroundResource(R.drawable.tab_top_bg);

		// Opens the first tab right away; clickPosition and tabId still hold 0 here, which matches
		// the adapter's first-item highlight.
		switchActivity(0);
	}

	/**
	 * 根据显示类型构建标签页的Intent
	 */
	private Intent setIntents(int displayType, int index) {
		// The index must be valid for tabList; an out-of-range value throws
		// IndexOutOfBoundsException.
		String topage = StringUtil.strObj(tabList.get(index).get("teachName"));
		Intent intent = null;
		// Only displayType 2, 3 and 4 build an Intent. 2 opens WorkformRunList, 3 opens
		// SearchRunFormDetail, and 4 opens SearchRunForm with a fixed passData. Other values
		// return null.
		if (displayType == 7 || displayType == 8) { // PONC 不处理
		} else if (displayType == 2) {
			Log.i(TAG, "topage---> " + topage);
			intent = new Intent(this, WorkformRunList.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType","1");
		} else if (displayType == 3) {
			intent = new Intent(this, SearchRunFormDetail.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType","1");
		}else if(displayType == 4){
			intent = new Intent(this, SearchRunForm.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", "{initData:initData}");	
			intent.putExtra("accessType","1");
		}
		// Display types other than 2, 3 and 4, including 7 and 8, end here with no intent.
		if (intent == null) {
			return null;
		}
		Log.i(TAG, "tag"+intent.toString());
		// Every built intent carries the menu id received by onCreate.
		intent.putExtra("muneIdParam", muneIdParam);
		return intent;
	}

	/**
	 * 点击switchActivity调用的方法
	 * 
	 * @param displayType
	 * @param index
	 */
	private void setDoActivty(int displayType, int index) {
		// Runs the search on a child activity that is already registered, instead of starting a
		// new one.
		Log.i(TAG, "activityMap--> " + activityMap.size() + " dd "
				+ activityMap.toString());
		String topage = tabList.get(index).get("teachName").toString();
		if (displayType == 7 || displayType == 8) { // PONC 不处理
		} else if (displayType == 2) {
			Log.i(TAG, "index--> "+ index + " topage+displayType " + topage+ displayType + " activityMap "
					+ activityMap.get(topage + displayType));

			// The lookup key is teachName joined with displayType; for teachName "page3" and type
			// 2 it is "page32", the same key setOtherActivity stores.
			WorkformRunList searchRunList = (WorkformRunList) activityMap
					.get(topage + displayType);
			searchRunList.doSearch(topage);
		} else if (displayType == 3) {
			SearchRunFormDetail searchRunList = (SearchRunFormDetail) activityMap
					.get(topage + displayType);
			searchRunList.doSearch(topage);
		}
	}


	/**
	 * 初始化监听
	 */
	private void setListeners() {
		// Handles taps on the multi-tab menu grid: it highlights the chosen tab, dims the others
		// and switches the tab host.
		menuGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			@SuppressLint("ResourceAsColor")
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Saved so that BottomMenuGridView.getView highlights the first item only while
				// tab 0 is selected.
				tabId = arg2;

				lastClickPosition = clickPosition;
				clickPosition = arg2;

				// A repeated tap on the same tab is ignored unless it is tab 0. Because
				// clickPosition starts at 0, a first tap on tab 0 also passes and runs
				// switchActivity again.
				if (lastClickPosition == clickPosition) {
					if(clickPosition != 0)
					return;
				}
				
				// getChildAt indexes the grid's visible children; with one column per tab, all
				// tabs sit on one row.
				RelativeLayout temp = (RelativeLayout) menuGridView.getChildAt(arg2);
				temp.setBackgroundResource(R.drawable.tab_but_2);
				temp.getChildAt(0).setBackgroundResource(menuGridViewSelectedImgs[arg2]);
				TextView temptext = (TextView) temp.findViewById(R.id.text_item);
				temptext.setTextColor(Color.WHITE);
				// The clicked tab's text is set to white just above, and the i equal to arg2
				// branch then changes it to list_text_fone_color. The other tabs only get their
				// background cleared and their unselected image.
				for (int i = 0; i < menuGridViewNames.length; i++) {
					if (i != arg2) {
						RelativeLayout temp2 = 
								(RelativeLayout) menuGridView.getChildAt(i);
						temp2.setBackgroundDrawable(null);
						temp2.getChildAt(0).setBackgroundResource(menuGridViewUnSelectedImgs[i]);
					} else {
						temptext.setTextColor(getResources().getColor(R.color.list_text_fone_color));   
					}
				}
				switchActivity(arg2);
			}
		});
	}
	/**
	 * 初始化监听
	 */
	private void setListeners2() {
		
		// Handles taps on the top bar: it highlights the tapped cell, clears the rest and passes
		// the index to SwitchActivity2.
		gvTopBar.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					
				RelativeLayout temp=(RelativeLayout)gvTopBar.getChildAt(arg2);
				temp.setBackgroundResource(R.drawable.home_btn_bg_s);
				for (int i = 0; i < topbar_image_array.length; i++) {
					if(i!=arg2){
						RelativeLayout temp2=(RelativeLayout)gvTopBar.getChildAt(i);
						temp2.setBackgroundDrawable(null);
							}
						}
				Log.i("tag", "arg2  "+arg2);
				SwitchActivity2(arg2);
				}
				}
		);
		
		
	}
	void SwitchActivity2(int id)
	{
		// Item 0 keeps the user on this screen; any other item closes it.
		detail_menuGrid.SetFocus(id);
		RelativeLayout topmainlayout = (RelativeLayout) findViewById(R.id.workform_init_page_layout_gridview);
		mTabHost = (TabHost) this.findViewById(R.id.search_tbsMain);
		// Item 0 hides the single-tab content area and shows the grid and tab host.
		if(id == 0)
		{
			findViews2();
			
			topmainlayout.setVisibility(View.VISIBLE);
			mTabHost.setVisibility(View.VISIBLE);
		}
		else
		{
			// Any other item returns RESULT_OK with codeName "0" to the caller and closes this
			// screen.
			Intent intent = new Intent();    
		    Bundle mBundle = new Bundle();
		    mBundle.putString("codeName", "0");
		    intent.putExtras(mBundle);
		    setResult(RESULT_OK, intent);      
		    finish();
		}
		
	}

	/**
	 * 切换卡的监听
	 * 
	 * @param index
	 *            tab索引
	 */
	private void switchActivity(int index) {
		// Tags follow the "tabs" plus index pattern set in initRes; a tag with no tab behind it is
		// ignored by TabHost.
		mTabHost.setCurrentTabByTag(TAB_LABEL + index);
		LinkedHashMap tabMap = tabList.get(index);
		Log.i("tag", "mmmmmm__.  "+tabMap.toString());
		
		// Kept in a field so the current tab's template name is available after the switch.
		sendtopage = tabMap.get("teachName").toString();
		String displayType = tabMap.get("displayType").toString();
		
		Log.i("tag", "sendtopage  "+sendtopage);
		
		// Only a list tab (displayType 2) registers itself through setOtherActivity; other tabs
		// load their own page when they are shown.
		if ("2".equals(displayType)) {
			// The child activity is looked up under teachName plus displayType, the key
			// setOtherActivity stores.
			WorkformRunList searchRunList = (WorkformRunList) activityMap.get(sendtopage + displayType);
			searchRunList.doSearch(sendtopage);
		}
		
	}

	/**
	 * 
	 * @param v
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The BTN_SEARCH id is compared with the view id, so it applies only to a view given that
		// id.
		case BTN_SEARCH:
			// 主页查询，用户输入查询条件，跳转到固定的查询页面
			this.SearchAction();
			break;
		// The back button closes the screen without setting a result.
		case R.id.workform_init_page_button:
			finish();
			break;
		default:
			break;
		}
	}

	public void SearchAction() {
		// With no tabs there is nothing to search, so the method returns before validating fields.
		if(tabList.size()>0){
		}else{
			return;
		}
		// 获得field 的个数
		boolean flag  = true;
		// Each field of theForm is checked in order, and the first required field that is empty
		// stops the loop.
		for (int i = 0;i<theForm.fields.size();i++){	
			String fieldLable = theForm.fields.elementAt(i).getLabel();
			boolean isRequired = theForm.fields.elementAt(i).isRequired();
			String fieldValue = (String)theForm.fields.elementAt(i).getData();
		    Log.i(TAG,"isRequired "+isRequired+"fieldValue "+fieldValue);
			// A required field counts as empty when its data is null or only whitespace; for
			// example, "  " trims to length 0, shows the prompt and clears flag.
			if( isRequired){	
				if(fieldValue == null){	
					showToast("请输入" + fieldLable);
					flag =  false;
					break;
				}else if(fieldValue.trim().length()==0){
					showToast("请输入" + fieldLable);
					flag =  false;
					break;
				}
			}

		}
		if(flag){

			// With a single tab the search rebuilds the embedded page from scratch, re-running its
			// intent.
			if (this.tabList.size() == 1) {
				setViewFlipperLayout(0);
				return;
			}
			// With several tabs the search goes to the child activity of the tab chosen last,
			// found through activityMap.
			int displayType = Integer.parseInt(tabList.get(clickPosition).get("displayType").toString());
			setDoActivty(displayType, clickPosition);
		}
	}

	/**
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled; other results are passed to the
		// superclass and then ignored.
		if(requestCode == 1 && resultCode == RESULT_OK)
        {
          	 //获取多项选择信息
           String codeName = data.getExtras().getString("codeName");	   
           // The returned codeName is written into the edit field that formDatalayout reports as
           // current.
           formDatalayout.getCurrentEdit().setText(codeName);
        }
	}

	/**
	 * 
	 * 返回自身
	 * @return
	 * @see com.welvitor.manager.http.json.IJson#returnSelf()
	 */
	public IJson returnSelf() {
		return this;
	}

	public JSONObject getJsonBody()
	{
		// Builds the request body from the values currently entered in theForm.
		JSONObject jsonData = theForm.getFormattedResultsToOjbectJson();
		Log.i("tag", "json-----> "+jsonData.toString());
		return jsonData;
	}
	/**
	 * 重载:主菜单Form加载请求URL
	 * @return
	 */
	@Override
	public String getRequestContent(int type) {
		DataSource mDataSource = DataSource.getInstance();
		// The system address is converted with String.valueOf, so a null address becomes "null" at
		// the start of the URL.
		String address = String.valueOf(mDataSource.getSysAdress());
		// The request type is ignored, and every request goes to the same service path.
		return address +"/MOBILE_YYW/rest/mobileService/centerautomob";
	}


	/**
	 * 重载:主菜单Form模板加载请求参数构建
	 * @param nextTeachName 下一个请求页面名
	 * @return
	 */
	@Override
	public Map getRequestData(int type,String nextTeachName)
	{
		// Each request type uses the same parameter builder, with the requested page name as
		// "topage".
		return getData(nextTeachName);
	}

	/**
	 * 重载:解析返回结果
	 * @param response 
	 * @return
	 */
	@Override
    public boolean parseResponse(int type, String response) {
       // 测试数据：
              // response = "{\"nowpage\":\"initPageRes\",\"result\":\"000\",\"displayType\":\"13\",\"body\":{\"listdata\":[{\"seqId\":\"1\",\"filedType\":\"datetime\",\"isDisplay\":\"1\",\"filedId\":221,\"selectData\":null,\"filedLable\":\"创建时间\",\"isPassValue\":\"1\",\"isRequired\":\"Y\",\"checkedData\":null,\"indexId\":\"1\",\"filedName\":\"createDate\"},{\"seqId\":\"2\",\"filedType\":\"scan\",\"isDisplay\":\"2\",\"filedId\":222,\"selectData\":null,\"filedLable\":\"发布人\",\"isPassValue\":\"1\",\"isRequired\":\"N\",\"checkedData\":null,\"indexId\":\"2\",\"filedName\":\"issuerName\"},{\"seqId\":\"3\",\"filedType\":\"text\",\"isDisplay\":\"2\",\"filedId\":262,\"selectData\":null,\"filedLable\":\"类型\",\"isPassValue\":\"1\",\"isRequired\":\"Y\",\"checkedData\":null,\"indexId\":\"2\",\"filedName\":\"newsType\"}],\"tabData\":[{\"seqId\":3,\"tabName\":\"施工单\",\"displayType\":\"2\",\"teachName\":\"page3\"}]},\"buttons\":{\"buttondata\":[]},\"formName\":\"初始页面\"}";
            Log.i("tag", "PONC省级-> response "+ response.toString());      
    	// The reply is handled here only when the superclass parse returns false.
    	if(!super.parseResponse(type, response))
    	{
    	  switch(type){
    	    case 1:
    	      // Order matters: tabList must be filled before toSetTab reads its size.
    	      rightResponseParser(response);
    	      iniView();
    	      this.toSetTab(tabList.size());
    	      break;
    	      default:
    	        break;
    	    }
    	    // The managed dialog with id 2 is removed after any reply the superclass did not
    	    // handle.
    	    removeDialog(2);
    	    }
    	    // Returns true in every case, whatever the superclass or the parse step reported.
    	    return true;
        }
    /**
     * Chooses the layout from the tab count: with 1 tab the page is embedded in the flipper, with
     * more it builds the tab grid and listeners, and with 0 it builds nothing.
     */
    public void toSetTab(int size)
    {
            // initRes runs even for one tab, so mTabHost still gets its single tab.
            if(size==1)
            {
              setLayout(0);
              initRes();
              findViews();
              setViewFlipperLayout(0);
            }else if (size > 1){
              // setValues must follow initRes, because the adapter reads the arrays initRes fills.
              setLayout(1);
              initRes();
              setValues();
              setListeners();
            }
         }
        
    /**
	 * json解析
	 * 
	 * @param response
	 *            返回结果
	 */
	private void rightResponseParser(String response) {
		// Any failure, including a reply with no "body" object (which leaves body null), ends in
		// the catch below. Lists that were already filled stay as they are.
		try {
			Log.i("tag", "response ---> "+response);
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			/*** 取Tab页签list **/
			if(body.has("tabData"))
			{
				// Tabs are replaced, not merged, and only when the reply contains "tabData".
				tabList.clear();

				// Each tab keeps tabName, teachName and displayType as strings, in server order.
				JSONArray tabs = body.getJSONArray("tabData");
				int count = tabs.length();
				for (int i = 0; i < count; i++) {
					LinkedHashMap sMap = new LinkedHashMap();
					JSONObject jsonObject = tabs.getJSONObject(i);
					sMap.put("tabName", jsonObject.getString("tabName"));// 中文字段说明
					sMap.put("teachName", jsonObject.getString("teachName"));// 点击时跳转的模板
					sMap.put("displayType", jsonObject.getString("displayType"));
					tabList.add(sMap);
				}
			}

			JSONArray files = null;
			/*** 是否有查询字段过滤 **/
			if(body.has("listdata"))
			{
				files = body.getJSONArray("listdata");

				// The three display lists are reset for each reply that carries "listdata".
				doubleList.clear();
				searchFileList.clear();
				tempList.clear();

				/*** 添加主菜单form **/
				theForm.setFormName(holder.getString("formName"));

				// Fields whose isDisplay is "1" go into the display lists; all other fields become
				// form fields.
				int count = files.length();
				/** filedLable filedType filedName isDisplay isPassValue **/
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = files.getJSONObject(i);

					/*** 只要是需要直接展示的 **/
					if (jsonObject.getString("isDisplay").equals("1")) {
						LinkedHashMap disFileMap = new LinkedHashMap();
						disFileMap.put("filedName", jsonObject.getString("filedName"));// 字段名
						disFileMap.put("filedLable", jsonObject.getString("filedLable"));// 中文字段说明
						disFileMap.put("filedType", jsonObject.getString("filedType"));// 显示控件类型
						disFileMap.put("indexId", jsonObject.getString("indexId"));// 行数
						disFileMap.put("isRequired", jsonObject.getString("isRequired"));// 是否必填
						disFileMap.put("isPassValue", jsonObject.getString("isPassValue"));// 是否穿值
						disFileMap.put("isDisplay", jsonObject.getString("isDisplay"));// 是否显示
						disFileMap.put("checkedData", jsonObject.getString("checkedData"));
						disFileMap.put( "selectData", jsonObject.getString("selectData"));
						// rowNum counts the fields that share an indexId and starts at 1 for a new
						// row.
						disFileMap.put("rowNum", "1");// 创建对应行数
						// 放入临时列表中，为添加doubleList 对应关系标注：1：单；2：双
						tempList.add(disFileMap);

						// 如果现在的searchFileList长度为零，直接添加map 不为零，依次判断是否存在相同的indexId
						if (searchFileList.size() != 0) {
							// Searches for an existing row with the same indexId. For indexIds 1,
							// 1, 2 the result is rows 1 (rowNum 2) and 2 (rowNum "1"), with the
							// second indexId-1 field in doubleList.
							for (int k = 0; k < searchFileList.size(); k++) {
								LinkedHashMap searchMap = searchFileList.get(k);
								if (searchMap.get("indexId").toString().equals(jsonObject.getString("indexId"))) {
		
									// 相同则把rowNum数加1，把temp列表中的disFileMap放入 doubleList
									searchMap.put("rowNum",Integer.parseInt(searchMap.get("rowNum").toString()) + 1);
									doubleList.add(disFileMap);
									break;
								} else {
									// 不同且已比较到最后一个时添加
									if (k == searchFileList.size() - 1) {
										// A field is appended as a new row only after it has been
										// compared with every existing row.
										searchFileList.add(disFileMap);
										break;
									}
								}
							}
						} else {
							searchFileList.add(disFileMap);
						}
					
					} else {
						// 需要把查询条件放入到form中
						XmlGuiFormField tempField = new XmlGuiFormField();
						tempField.setName(jsonObject.getString("filedName"));// 字段名
						tempField.setLabel(jsonObject.getString("filedLable"));// 中文字段说明
						tempField.setPass(jsonObject.getString("isPassValue"));
						// Every form field starts as not required, so SearchAction's required
						// check passes for fields added here.
						tempField.setRequired(false);// 先全部设置为非必录字段
						tempField.setType(jsonObject.getString("filedType"));// 显示控件类
						tempField.setDisplay(jsonObject.getString("isDisplay"));
						// The fields list is not cleared in this method, so a later reply adds its
						// fields after earlier ones.
						theForm.getFields().add(tempField);
					}
				}
			}

			Log.i(TAG, "tabList---> " + tabList.toString());
			Log.i(TAG, "doubleList---> " + doubleList.toString());
			Log.i(TAG, "tempList---> " + tempList.toString());
			Log.i(TAG, "disFileMap---> " + searchFileList.toString());
		} catch (Exception e) {
			Log.e(TAG, "::List--> 解析json出错");
		}

	}

	/***
	 * 第一次进入方法
	 * 
	 * @param nextTeachName
	 * @return
	 */
	public Map getData(String nextTeachName) {
		// If building the JSON throws, the exception is printed and null is returned.
		Map map =  null;
		try {
			JSONObject jsonData = new JSONObject();
			jsonData.put("jobId", DataSource.getInstance().getJobId());// "socpId"
			jsonData.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
			jsonData.put("staffId", DataSource.getInstance().getStaffId());// 员工ID
			jsonData.put("orgId", DataSource.getInstance().getOrgId());// "cityId"
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("topage", nextTeachName);
			map = new HashMap();
			// The whole JSON object is sent as one string under the single key "params".
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;	
	}

	/**
	 * 切换后的activity，放入HashMap结构 @ 注入界面
	 * 
	 * @param searchRunList
	 * @param displayType
	 */
	public void setOtherActivity(Activity searchRunList, int displayType) {
		// The activity is registered under the tab selected at the time of the call, keyed by
		// teachName plus displayType, for example "page3" and 2 give "page32". activityMap is
		// static, so entries outlive this instance.
		String topage = tabList.get(clickPosition).get("teachName").toString();
		activityMap.put(topage + displayType, searchRunList);
	}
	
	
	/**
	 * <p>
	 * <strong>类定义:</strong> 底部选项卡适配器
	 * </p>
	 */
	private class BottomMenuGridView extends BaseAdapter {
		/** 实现了对布局xml文件的解析 */
		private LayoutInflater mInflater;

		/** 布局对象 */
		public BottomMenuGridView(Context ctx) {
			// The inflater is created once and reused for every cell.
			mInflater = LayoutInflater.from(ctx);
		}

		/**
		 * 重载:返回数量
		 * @return
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// The cell count follows the image array that initRes sizes to tabList.
			return menuGridViewUnSelectedImgs.length;
		}

		/**
		 * 重载:获取对象
		 * @param position
		 * @return
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			// No data object is exposed; cells read the parallel arrays by position.
			return null;
		}

		/**
		 * 重载:返回ItemId
		 * @param position
		 * @return
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 重载:返回界面
		 * @param position
		 * @param convertView
		 * @param parent
		 * @return
		 */
		@Override
		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder viewHolder;

			// New cells are inflated and given a holder; recycled cells reuse their cached child
			// views.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tab, null);
				viewHolder = new MenuViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.text_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
			}

			// Each cell is first reset to the unselected image, name and white text, because a
			// recycled view may still carry another cell's state.
			viewHolder.imageView.setBackgroundResource(menuGridViewUnSelectedImgs[position]);
			viewHolder.textView.setText(menuGridViewNames[position]);
			viewHolder.textView.setTextColor(Color.WHITE);
			
			// Only the first cell is highlighted, and only while tabId is 0, which is the state
			// right after setValues.
			if(tabId == 0 && position == 0){
				viewHolder.textView.setTextColor(getResources().getColor(R.color.list_text_fone_color));   
				convertView.setBackgroundResource(R.drawable.tab_but_2);
			}
			return convertView;
		}
	}

	/**
	 * <p>
	 * <strong>类定义:</strong> 底部选项卡ViewHolder. 界面显示适配器.
	 * </p>
	 */
	private final class MenuViewHolder {
		/** 图标对象 */
		public ImageView imageView;
		/** 文本对象 */
		public TextView textView;
	}
	
}
