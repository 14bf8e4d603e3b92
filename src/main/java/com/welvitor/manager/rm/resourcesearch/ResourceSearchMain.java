/*
 * Shows a resource search screen whose three tabs are activities run through a TabHost and the
 * LocalActivityManager, with a radio group standing in for the tab strip. The launching intent
 * supplies the resource type, title and an optional code. The type picks the radio labels and the
 * activity each tab hosts. Every search ends in callResourceSearch, which hands type, code and a
 * refresh flag to whichever tab activity is current. That tab activity writes isCodeHasData back,
 * and the radio listener checks it before it lets the user leave the first tab.
 */
package com.welvitor.manager.rm.resourcesearch;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.ui.CaptureActivity;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.upload.ResourcePhoto;

public class ResourceSearchMain extends ManagerActivity {
	
	/**
	 * Type codes sent to the tab activities; ResourceSearchOpticalConn declares the same values.
	 */
	public static final int SEARCH_TYPE_ERROR = -1;
	public static final int SEARCH_TYPE_OPTICAL = 1;
	public static final int SEARCH_TYPE_OPTICAL_CONN = 3;
	public static final int SEARCH_TYPE_OBD = 7;
	public static final int SEARCH_TYPE_OBD_PORT = 8;

	private static final String TAB1 = "tab1";
	private static final String TAB2 = "tab2";
	private static final String TAB3 = "tab3";
	
	private int type;
	
	private String code;
	private String barcode;
	private String title;
	
	/**
	 * Set true just before callResourceSearch for a newly entered code and cleared inside it, so a
	 * later plain tab switch passes false and the tab activity may skip a repeat query for the
	 * same code.
	 */
	private boolean isMustRefresh;

	private String precode;

	private TabHost.TabSpec tabSpec1;
	private TabHost.TabSpec tabSpec2;
	private TabHost.TabSpec tabSpec3;
	
	public TabHost rsmTabHost;	
	public EditText rsmCode;
	private Button rsmBtnSearch;
	private ImageButton rsmBtnCheckBandcap;
	
	private RadioGroup rsmRadioGroup;
	private RadioButton rsmBtn1;
	private RadioButton rsmBtn2;
	private RadioButton rsmBtn3;
	
	/**
	 * Written by the hosted tab activity after it parses a response; the radio listener reads it
	 * to decide whether tabs two and three may open.
	 */
	public boolean isCodeHasData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.resource_search_main);

		// a linked row (GJNodeSearchLink, RscScanGLRoute) names its type, code and title
		Intent intent = getIntent();
		// Without a "type" extra the screen behaves as an OBD search.
		type = intent.getIntExtra("type", SEARCH_TYPE_OBD);
		title = intent.hasExtra("title") ? intent.getStringExtra("title") : "";
		precode = intent.getStringExtra("code");
		barcode = precode;
		isCodeHasData = false;
		initView();
		Button button = (Button) findViewById(R.id.res_search_main_button);
		button.setOnClickListener(this);
	}

	public void initView() {
		
		rsmCode = (EditText) findViewById(R.id.rsmCode);
		// Caps typed input at 25 characters.
		InputFilter[] filters ={new InputFilter.LengthFilter(25)};
		rsmCode.setFilters(filters);
		
		rsmBtnSearch = (Button) findViewById(R.id.rsmBtnSearch);
		rsmBtnCheckBandcap = (ImageButton) findViewById(R.id.rsmBtnCheckBandcap);
		
		rsmBtn1 = (RadioButton) findViewById(R.id.rsmBtn1);
		rsmBtn2 = (RadioButton) findViewById(R.id.rsmBtn2);
		rsmBtn3 = (RadioButton) findViewById(R.id.rsmBtn3);
		
		rsmTabHost = (TabHost) findViewById(R.id.rsmTabHost);
		// Tab contents are activity Intents, so the host must be bound to this activity's
		// LocalActivityManager before any tab is added.
		rsmTabHost.setup(this.getLocalActivityManager());
		
		rsmRadioGroup = (RadioGroup) findViewById(R.id.rsmRadioGroup);
		// initTopView runs first because initMiddleView can start a search at once, and that reads
		// the field set up here.
		initTopView();
		initMiddleView();

	}
	
	private void initTopView() {
		this.setTitle(title);
		rsmCode.setHint("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd" + getResourceCodeTitle(type));
		
		if(barcode!=null){
			rsmCode.setText(barcode);
		}
		rsmBtnSearch.setOnClickListener(this);
		rsmBtnCheckBandcap.setOnClickListener(this);
	}

	private void initMiddleView() {
		
		initMiddleButtonText();
		
		tabSpec1 = rsmTabHost.newTabSpec(TAB1).setIndicator(TAB1);
		tabSpec2 = rsmTabHost.newTabSpec(TAB2).setIndicator(TAB2);
		tabSpec3 = rsmTabHost.newTabSpec(TAB3).setIndicator(TAB3);

		// Contents must be set before addTab, since TabHost rejects a spec without content.
		initMiddleTabContent();
	
		rsmTabHost.addTab(tabSpec1);
		rsmTabHost.addTab(tabSpec2);
		rsmTabHost.addTab(tabSpec3);
		// TAB1 is made current here, so its activity is the one that receives the initial search
		// below.
		rsmTabHost.setCurrentTabByTag(TAB1);
		
		rsmRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				boolean hasCode = false;
				if (code != null && code.length() > 0) {
					hasCode = true;
				}
				
				// Without a searched code, any pick snaps back to button 1. Example: picking
				// button 2 re-checks button 1, the listener fires again with rsmBtn1 and returns
				// without a second toast, so one toast is shown.
				if (!hasCode) {
					rsmBtn1.setChecked(true);
					if (checkedId != R.id.rsmBtn1) {
						showToast(getString(R.string.input_code_and_click_search));
					}
					return;
				}
				
				// The same snap-back applies when the last search found nothing.
				if (!isCodeHasData) {
					rsmBtn1.setChecked(true);
					if (checkedId != R.id.rsmBtn1) {
						showToast(getString(R.string.not_found_resource));
					}
					return;
				}
					
				// A switch normally runs with isMustRefresh already false, so the newly current
				// tab only re-queries if its stored code differs.
				switch(checkedId) {
					case R.id.rsmBtn1:
						rsmTabHost.setCurrentTabByTag(TAB1);
						doChangeTab();						
						break;
					case R.id.rsmBtn2:
						rsmTabHost.setCurrentTabByTag(TAB2);
						doChangeTab();
						break;					
					case R.id.rsmBtn3:
						rsmTabHost.setCurrentTabByTag(TAB3);
						doChangeTab();
						break;
				}				
			}
		});
		
		// A code passed in by the caller is searched at once with a forced refresh.
		if(precode!=null){
			rsmCode.setText(precode);
			code = precode;
			isMustRefresh = true;
			callResourceSearch();
		}
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		switch(v.getId()) {
		case R.id.res_search_main_button:
			ResourceSearchMain.this.finish();
			break;
		case R.id.rsmBtnSearch:
			TextView rsmTitle = (TextView)findViewById(R.id.rsmTitle);
			// While the rsmTitle view is visible, a press only swaps it for the code field and
			// button; the search runs on a later press.
			if(rsmTitle.getVisibility() == View.VISIBLE)
			{
				rsmTitle.setVisibility(View.GONE);
				rsmCode.setVisibility(View.VISIBLE);
				rsmBtnSearch.setVisibility(View.VISIBLE);
			}
			else
			{
				doSearch();
				HideSoftInput();
			}
			break;
		case R.id.rsmBtnCheckBandcap:
			// Opens the scanner with the same type and title; no result is awaited here.
			intent.setClass(this, CaptureActivity.class);
			intent.putExtra("type", type);
			intent.putExtra("title", title);
			startActivity(intent);
			break;
		}
	}
	
	private void doSearch() {
		String codeText = rsmCode.getText().toString().trim();
		// An empty or whitespace-only entry only marks the field with the type's code label.
		if (codeText.length() == 0) {
			rsmCode.setError(getResourceCodeTitle(type) + "");
		} else {
			code = codeText;
			isMustRefresh = true;
			
			int currTab = rsmTabHost.getCurrentTab();
			// On the first tab the search runs directly. Otherwise checking button 1 fires the
			// radio listener, which returns to TAB1 and searches with the forced refresh when its
			// checks pass.
			if (currTab == 0) {
				callResourceSearch();
			} else {
				rsmBtn1.setChecked(true);
			}
		}
	}

	private void doChangeTab() {
		callResourceSearch();
	}
	
	/**
	 * 调用光纤资源检索
	 */
	private void callResourceSearch() {
		// The cast requires every hosted tab activity to extend ManagerActivity.
		ManagerActivity curActivity = 
			(ManagerActivity) getLocalActivityManager().getCurrentActivity();
		curActivity.doResourceSearch(type, code, isMustRefresh);
		// reset
		isMustRefresh = false;
	}
	
	/**
	 * 隐藏输入条码的键盘
	 */
	 public void HideSoftInput()
	 {
		 InputMethodManager inputManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
		 View v = getCurrentFocus();
		 // Nothing is hidden when no view has focus.
		 if( v != null ) inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	 }
	 
	 
	/**
	 * Types 3 and 7 hide button 2, so their route tab cannot be reached from the radio group; any
	 * other type leaves the layout's labels.
	 */
	private void initMiddleButtonText() {
		switch (type) {
			case SEARCH_TYPE_OPTICAL:
				// 光交箱
				rsmBtn1.setText(R.string.resource_search_base_info);
				rsmBtn2.setText(R.string.resource_search_route_info);
				rsmBtn3.setText(R.string.resource_search_fiber_photo);
				break;
			case SEARCH_TYPE_OPTICAL_CONN:
				// 光交接箱
				rsmBtn1.setText(R.string.resource_search_base_info);
				rsmBtn2.setText(R.string.resource_search_route_info);
				rsmBtn3.setText("");
				rsmBtn2.setVisibility(View.GONE);
				break;
			case SEARCH_TYPE_OBD:
				// OBD
				rsmBtn1.setText(R.string.resource_search_base_info);
				rsmBtn2.setText(R.string.resource_search_route_info);
				rsmBtn3.setText(R.string.resource_search_obd_photo);
				rsmBtn2.setVisibility(View.GONE);
				break;
		}
	}
	
	private void initMiddleTabContent() {		
		switch(type) {
			case SEARCH_TYPE_OPTICAL:
				// 光交箱
				tabSpec1.setContent(new Intent(this, RscScanGLBasic.class));
				tabSpec2.setContent(new Intent(this, RscScanGLRoute.class));
				tabSpec3.setContent(new Intent(this, ResourcePhoto.class));
				break;
			case SEARCH_TYPE_OPTICAL_CONN:
				// 光交接箱
				tabSpec1.setContent(resourceSearchGetIntent(type));
				tabSpec2.setContent(new Intent(this, RscScanGLRoute.class));
				tabSpec3.setContent(new Intent(this, ResourcePhoto.class));
				break;
			case SEARCH_TYPE_OBD:
				// OBD
				tabSpec1.setContent(resourceSearchGetIntent(type));
				tabSpec2.setContent(new Intent(this, RscScanGLRoute.class));
				Intent intent = new Intent(this, ResourcePhoto.class);
				intent.putExtra("accessType", "3");
				tabSpec3.setContent(intent);
				break;
		}
	}
	
	private String getResourceCodeTitle(int type) {
		switch(type) {
			case SEARCH_TYPE_OPTICAL:
				return getString(R.string.optical_code);
			case SEARCH_TYPE_OPTICAL_CONN:
				return getString(R.string.optical_connection_code);
			case SEARCH_TYPE_OBD:
				return getString(R.string.optical_obd_code);
			default:
				// Unlisted types give an empty label.
				return "";
		}
	}
	
	/**
	 * 
	 * @param type 资源类型
	 */
	public Intent resourceSearchGetIntent(int type) {
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("code", code);
		intent.setClass(this, ResourceSearchOpticalConn.class);
		return intent;
	}
	
}
