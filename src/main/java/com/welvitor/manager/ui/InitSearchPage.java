/*
 * Builds a search page from a server description: onCreate asks for the page named by the "topage"
 * extra, and parseResponse hands the reply to rightResponseParser, which fills the search-field
 * list, the tab list and the bottom-bar list. The first search field is bound to the top edit box,
 * and all search fields also go into a "more search" dialog layout built by setSearchlayout.
 * Select fields request their option lists through further calls whose replies fill spinners. Tabs
 * from position 1 are shown either as one embedded child activity in a ViewFlipper or as a TabHost
 * with a GridView strip, while bottom-bar entries from position 2 start other activities.
 * SearchAction gathers field values into the JSON string passData and reruns the search in the
 * current child, found among activities stored through setOtherActivity; getJsonBody returns the
 * conditions as JSON.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.android.SearchBottomMenuGridListView;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.info.NewsListActivity;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.util.ActionUtils;
import com.welvitor.manager.util.AsyncImageLoader;
import com.welvitor.manager.util.DictItem;
import com.welvitor.stat.InitReport;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化查询条件显示页
 */
public class InitSearchPage extends ManagerActivity {

	private static final String TAG = "InitSearchPage";
	/**
	 * Prefix for tab tags: tab i gets the tag "tabs" followed by i in initRes, and switchActivity
	 * selects a tab by the same tag.
	 */
	private static final String TAB_LABEL = "tabs";
	private static final int BTN_SEARCH = 20004;

	private static final int SEARCH_TYPE_MAIN = 1;// 加入显示类型。标记主体框架的布局；
	/**
	 * Request types for select options: 3 is sent for selectMoreManyListbox fields, and 4 for
	 * selectManyListbox fields and for the next level after a spinner choice. parseResponse
	 * dispatches on these values.
	 */
	private static final int SEARCH_SELECT_DATA = 3;
	private static final int SEARCH_SUB_SELECT_DATA = 4;
	private static final int DATE_SLIDER = 20002;

	/**
	 * Holds the more-search layout. It is null until showMoreSearch first runs, and SearchAction
	 * checks it to tell whether a search came from the open dialog.
	 */
	private Dialog reNameDialog;

	private RelativeLayout initSearchContentView;
	private RelativeLayout initSearchPageView;

	private GridView menuGridView;
	private EditText searchEdit;
	private DataSource mDataSource = DataSource.getInstance();

	private String[] menuGridViewNames = null;
	private int[] menuGridViewUnSelectedImgs = null;
	private int[] menuGridViewSelectedImgs = null;
	/**
	 * Tabs with position "1" from tabData, each a map with tabName, teachName and displayType. A
	 * tab's index here matches its GridView cell index and its TabHost tag suffix.
	 */
	private LinkedList<LinkedHashMap> tabList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();
	/**
	 * Every listdata entry whose isSearchField is "1", in server order; the first one also becomes
	 * firstFiledMap.
	 */
	private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();
	/**
	 * Replaced in rightResponseParser. Its fields list is what SearchAction validates and sends
	 * and what getJsonBody reads, and it is passed to ActionUtils.getObject for each dialog field.
	 */
	private XmlGuiForm theForm = new XmlGuiForm();
	private int orientation = 1;
	private int dispCount = 1;
	private int position = 1;
	/**
	 * Index of the tab last chosen in the strip. It starts at 0, and SearchAction and
	 * setOtherActivity use it to pick the current tab.
	 */
	private int clickPosition;
	private int lastClickPosition;
	private TabHost mTabHost = null;
	/**
	 * JSON text of the current search conditions. It may be replaced by the "passData" extra, and
	 * SearchAction and the date picker put field values into it under each field's name.
	 */
	private String passData = "{initdata:initdata}";

	public RelativeLayout mlayout;
	private String sendtopage;
	/**
	 * Last clicked tab index. The adapter marks cell 0 as selected only while this is still 0.
	 */
	private int tabId = 0;
	private ViewFlipper mViewFlipper;

	// 底部导航栏
	int[] topbar_image_array = { R.drawable.yy_image, R.drawable.cypz_image, R.drawable.bj_image,
			R.drawable.zp_image, R.drawable.back_image };
	SearchBottomMenuGridListView detail_menuGrid;
	GridView gvTopBar;
	/**
	 * Entries with position "2" from tabData. When there is at least one, a final back entry with
	 * displayType "-1" is appended.
	 */
	private LinkedList<LinkedHashMap> bottombar_name_array = new LinkedList<LinkedHashMap>();

	/**
	 * Whether the first search field is required, taken from its isRequired flag.
	 */
	private boolean isRequired = false;
	private String fromFormName = null;
	/**
	 * The first search field's map. It stays empty when listdata has no search field, and iniView
	 * then skips the edit-box binding.
	 */
	private LinkedHashMap firstFiledMap = new LinkedHashMap();
	private XmlGuiFormField tempfristField = new XmlGuiFormField();
	private String firstFiledType;
	private String attrCode;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	ActionUtils actoinUtils = new ActionUtils();
	/**
	 * Select-field views keyed by their selectData page name. The option replies look up their
	 * spinner here by the reply's nowpage.
	 */
	Map<String, View> seletedFildList = new HashMap<String, View>();
	/**
	 * For selectMoreManyListbox fields, maps the field's selectData to its defaultValue, the page
	 * requested when an option is picked.
	 */
	Map<String, String> nextSelectPage = new HashMap<String, String>();
	View layout = null;
	/**
	 * Static, so it is shared by every instance of this page. Keys are teachName followed by the
	 * type, e.g. "abc" with 2 gives "abc2".
	 */
	private static LinkedHashMap activityMap = new LinkedHashMap();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不显示程序的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.init_search_page);
		
		
		Button back_home_btn = (Button) findViewById(R.id.init_search_page_button);
		back_home_btn.setOnClickListener(this);
		// The layout is requested only when a "topage" extra is present. Without it, the screen
		// stays as the bare layout with only the back button wired.
		if (getIntent().getStringExtra("topage") != null) {
			fromFormName = getIntent().getStringExtra("thisFormName");
			// A non-null source form name becomes a breadcrumb prefix that is later put before
			// this form's name in the title, e.g. "Orders" becomes "Orders->". A null name becomes
			// empty.
			fromFormName = (fromFormName == null ? "" : fromFormName + "->");
			showProgress(null, "处理中,请稍后...", null, null, true);
			// Type 1 equals SEARCH_TYPE_MAIN, the parseResponse case that parses the page and
			// builds the views.
			sendRequest(InitSearchPage.this, 1, 0, getIntent().getStringExtra("topage"));
			// passData is set after the request is sent, but it is only read once the reply
			// arrives, in iniView and later.
			passData = getIntent().getStringExtra("passData") == null ? passData : getIntent()
					.getStringExtra("passData");
		}
	}

	/**
	 * Runs after rightResponseParser, so firstFiledMap, searchFileList and theForm are already
	 * filled. It binds the first search field to the top edit box and wires the buttons.
	 */
	public void iniView() {
		searchEdit = (EditText) findViewById(R.id.init_search_layout_edit);

		// Prefills the edit box from passData when passData has a key equal to the first field's
		// name. If passData does not parse, the box keeps its current text.
		String firstFiledName = StringUtil.strObj(firstFiledMap.get("filedName"));
		try {
			JSONObject paramsJson = new JSONObject(passData);
			searchEdit.setText(paramsJson.has(firstFiledName) ? paramsJson.getString(firstFiledName) : "");
		} catch (JSONException e) {

		}
		initSearchContentView = (RelativeLayout) findViewById(R.id.init_search_page_content_layout);

		mlayout = (RelativeLayout) findViewById(R.id.init_search_page_layout);

		TextView titleView = (TextView) findViewById(R.id.init_search_textview);
		titleView.setText(fromFormName + theForm.getFormName());

		Button searchbtn = (Button) findViewById(R.id.init_search_to_btn);
		Button searchMorebtn = (Button) findViewById(R.id.init_search_more_btn);
		searchbtn.setOnClickListener(this);
		searchMorebtn.setOnClickListener(this);

		Button search_check_btn = (Button) findViewById(R.id.init_search_check_btn);
		search_check_btn.setOnClickListener(this);

		// With exactly one search field, the top box already covers it, so the more button is
		// hidden. Otherwise the dialog layout is built now.
		if (searchFileList.size() == 1) {
			searchMorebtn.setVisibility(View.GONE);
		} else {
			setSearchlayout();
		}
		if (firstFiledMap.size() > 0) {
			mlayout.setVisibility(View.VISIBLE);
			firstFiledType = StringUtil.strObj(firstFiledMap.get("filedType"));
			attrCode = StringUtil.strObj(firstFiledMap.get("attrCode"));
			int btnInt = R.drawable.node_add_hdpi;
			// The first field's type decides whether the check button shows and which icon it
			// gets: datetime or datePicker gets a calendar, and scan and tree get their own icons.
			// Any other type leaves the button at its layout visibility.
			if (firstFiledType.equals("datetime") || attrCode.equals("datePicker")) {
				search_check_btn.setVisibility(View.VISIBLE);
				btnInt = R.drawable.calendar_sel_hdpi;
			} else if (firstFiledType.equals("scan")) {
				search_check_btn.setVisibility(View.VISIBLE);
				btnInt = R.drawable.launcher_icon;
			} else if (firstFiledType.equals("tree")) {
				search_check_btn.setVisibility(View.VISIBLE);
				btnInt = R.drawable.node_add_hdpi;
			}
			search_check_btn.setBackgroundResource(btnInt);
			// isRequired must be present in the map, and rightResponseParser always puts it; "Y"
			// is the only value that makes the field required.
			isRequired = firstFiledMap.get("isRequired").equals("Y") ? true : false;
			tempfristField = new XmlGuiFormField();
			tempfristField.setName(StringUtil.strObj(firstFiledMap.get("filedName")));
			tempfristField.setLabel(StringUtil.strObj(firstFiledMap.get("filedLable")));
			tempfristField.setPass(StringUtil.strObj(firstFiledMap.get("isPassValue")));
			tempfristField.setRequired(isRequired);
			tempfristField.setType(StringUtil.strObj(firstFiledMap.get("filedType")));
			tempfristField.setDisplay(StringUtil.strObj(firstFiledMap.get("isDisplay")));
			tempfristField.setAttrCode(StringUtil.strObj(firstFiledMap.get("attrCode")));
			searchEdit.setHint("请输入" + StringUtil.strObj(firstFiledMap.get("filedLable")));
			// The edit box becomes the field's view object, and the field is added to theForm so
			// that SearchAction checks and sends it with the others.
			tempfristField.setObj(searchEdit);
			theForm.getFields().add(tempfristField);
		}
	}

	/**
	 * Builds the bottom GridView from bottombar_name_array. It is only called when that list is
	 * non-empty, so the list holds at least the back entry.
	 */
	private void initBottomBar() {
		// 底部导航
		detail_menuGrid = new SearchBottomMenuGridListView(InitSearchPage.this, topbar_image_array,
				bottombar_name_array, 0, 1);
		gvTopBar = (GridView) findViewById(R.id.init_search_page_gvTopBar);
		gvTopBar.setVisibility(View.VISIBLE);
		// One column per entry by default. The size checks below change this: one entry gets
		// left-aligned auto-fit columns of SetDip3(25), and two or three entries get wider or
		// narrower horizontal spacing.
		gvTopBar.setNumColumns(bottombar_name_array.size());
		gvTopBar.setSelector(new ColorDrawable(0));
		gvTopBar.setGravity(Gravity.CENTER);
		gvTopBar.setVerticalSpacing(0);
		detail_menuGrid.SetFocus(0);
		if (bottombar_name_array.size() == 1) {
			gvTopBar.setNumColumns(GridView.AUTO_FIT);
			gvTopBar.setGravity(Gravity.LEFT);
			gvTopBar.setColumnWidth(SetDip3(25));
			gvTopBar.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		} else if (bottombar_name_array.size() == 2) {
			gvTopBar.setHorizontalSpacing(SetDip3(50));
		} else if (bottombar_name_array.size() == 3) {
			gvTopBar.setHorizontalSpacing(SetDip3(10));
		}
		gvTopBar.setAdapter(detail_menuGrid);
		setBottomBarListener();
	}

	/**
	 * Description: 显示内容区域并取得ViewFlipper<br>
	 */
	private void findViews() {
		initSearchContentView.setVisibility(View.VISIBLE);

		mViewFlipper = (ViewFlipper) findViewById(R.id.init_search_page_content);

	}

	/**
	 * Description: 隐藏内容区域并取得ViewFlipper<br>
	 */
	private void findViews2() {
		initSearchContentView.setVisibility(View.GONE);

		mViewFlipper = (ViewFlipper) findViewById(R.id.init_search_page_content);
	}

	/**
	 * Description: 在ViewFlipper中启动并显示指定tab的Activity<br>
	 */
	private void setViewFlipperLayout(int index) {
		// One fixed id is used on every call, so each call targets the same slot in the local
		// activity manager.
		String activityId = "subActivity";
		LinkedHashMap m = tabList.get(index);
		int displayType = Integer.parseInt(StringUtil.strObj(m.get("displayType")));
		String topage = StringUtil.strObj(m.get("teachName"));
		Intent intent = setIntents(displayType, index);
		// Display types 7 and 8, and any type other than 2, 3 or 4, give no intent, so nothing is
		// shown.
		if (intent == null) {
			return;
		}
		intent.putExtra("topage", topage);
		intent.putExtra("accessType", "nobg");
		// The isRequired extra is true only when the first field is required and the edit box is
		// empty. For example, required with "" gives true, and required with "A1" gives false.
		if (isRequired) {
			if ("".equals(searchEdit.getText().toString())) {
				intent.putExtra("isRequired", true);
			} else {
				intent.putExtra("isRequired", false);
			}
		} else {
			intent.putExtra("isRequired", false);
		}
		// The child's window decor view replaces whatever the flipper held, and showNext then
		// moves to it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		View view = getLocalActivityManager().startActivity(activityId, intent).getDecorView();
		mViewFlipper.removeAllViews();
		mViewFlipper.addView(view);
		mViewFlipper.showNext();
	}

	/**
	 * Description: 初始化控件<br>
	 */
	private void setLayout(int flagId) {
		// flagId 0 hides the tab strip and TabHost for the single-tab case, and any other value
		// shows them. The TabHost is set up with the local activity manager either way, which
		// intent-based tab content added in initRes needs.
		initSearchPageView = (RelativeLayout) findViewById(R.id.init_search_page_layout_gridview);
		menuGridView = (GridView) findViewById(R.id.init_search_page_gridview);
		mTabHost = (TabHost) findViewById(R.id.search_tbsMain);
		if (flagId == 0) {
			initSearchPageView.setVisibility(View.GONE);
			mTabHost.setVisibility(View.GONE);
		} else {
			initSearchPageView.setVisibility(View.VISIBLE);
			mTabHost.setVisibility(View.VISIBLE);
		}
		mTabHost.setup(getLocalActivityManager());

	}

	/**
	 * Description: 设置界面显示的各个参数<br>
	 */
	private void initRes() {
		// These arrays are sized to tabList, and the adapter and the click listener index them by
		// tab position. They must therefore be rebuilt whenever tabList changes.
		menuGridViewNames = new String[tabList.size()];
		menuGridViewUnSelectedImgs = new int[tabList.size()];
		menuGridViewSelectedImgs = new int[tabList.size()];
		int index = 0;

		for (LinkedHashMap m : tabList) {
			menuGridViewNames[index] = m.get("tabName").toString();
			menuGridViewUnSelectedImgs[index] = R.drawable.tab_top_image2;
			menuGridViewSelectedImgs[index] = R.drawable.tab_top_image;
			// displayType must be a number; a non-numeric value throws NumberFormatException here.
			int displayType = Integer.parseInt(m.get("displayType").toString());
			m.get("teachName").toString();
			String vs = TAB_LABEL + index;
			TabHost.TabSpec tabs = mTabHost.newTabSpec(vs).setIndicator(vs);
			// Types with an intent get that activity as tab content. The rest get an empty View,
			// so the tab still exists and tag indexes stay aligned with tabList.
			Intent tabIntent = setIntents(displayType, index);
			if (tabIntent != null) {
				tabs.setContent(tabIntent);
			} else {
				tabs.setContent(new TabHost.TabContentFactory() {
					@Override
					public View createTabContent(String tag) {
						return new View(InitSearchPage.this);
					}
				});
			}

			mTabHost.addTab(tabs);
			index++;
		}
	}

	/**
	 * Description: 初始化界面中的gridview、设置的tab的数量、选中的背景、排列方式、默认启动的Activity<br>
	 */
	private void setValues() {
		// The column count equals the tab count, so every tab fits in one row. switchActivity(0)
		// then opens the first tab.
		menuGridView.setAdapter(new BottomMenuGridView(InitSearchPage.this));
		menuGridView.setNumColumns(tabList.size());
		menuGridView.setSelector(new ColorDrawable(0));
		menuGridView.setGravity(Gravity.CENTER);
		menuGridView.setBackgroundResource(R.drawable.tab_top_bg);
		switchActivity(0);
	}

	/**
	 * Description: 返回本地相应显示样式的activity的Intent<br>
	 */
	private Intent setIntents(int displayType, int index) {

		// Maps displayType to a child activity: 2 is the list, 3 the form detail and 4 the search
		// form, while 7, 8 and any other value return null. Only type 2 gets the isRequired extra
		// here.
		String topage = StringUtil.strObj(tabList.get(index).get("teachName"));
		Intent intent = null;
		if (displayType == 7 || displayType == 8) {

		} else if (displayType == 2) {
			intent = new Intent(this, SearchRunList.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "hasbg");
			if (isRequired) {
				if ("".equals(searchEdit.getText().toString())) {
					intent.putExtra("isRequired", true);
				} else {
					intent.putExtra("isRequired", false);
				}
			} else {
				intent.putExtra("isRequired", false);
			}
		}
		// 通用--表单输入
		else if (displayType == 3) {
			intent = new Intent(this, SearchRunFormDetail.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "hasbg");
		}
		// 通用-查询列表
		else if (displayType == 4) {
			intent = new Intent(this, SearchRunForm.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", "{initData:initData}");
			intent.putExtra("accessType", "hasbg");
		}
		return intent;
	}

	/**
	 * Reruns the search in the running child of the current tab, found in activityMap under
	 * teachName plus displayType. Types other than 2 and 3 do nothing, and the child must have
	 * been stored through setOtherActivity under the same key first.
	 */
	private void setDoActivty(int displayType, int index) {
		String topage = tabList.get(index).get("teachName").toString();
		// 嵌套xml
		if (displayType == 7 || displayType == 8) {

		}
		// 通用--查询列表 SearchRunList
		else if (displayType == 2) {
			SearchRunList searchRunList = (SearchRunList) activityMap.get(topage + displayType);
			boolean flag;
			if (isRequired) {
				if ("".equals(searchEdit.getText().toString())) {
					flag = true;
				} else {
					flag = false;
				}
			} else {
				flag = false;
			}
			// flag is true only for a required, empty first field, the same rule as the isRequired
			// extra.
			searchRunList.doSearch(topage, flag);// 是否清除原有页面数据，并重置分页
		}
		// 通用--表单输入
		else if (displayType == 3) {
			SearchRunFormDetail searchRunFormDetail = (SearchRunFormDetail) activityMap.get(topage + displayType);
			searchRunFormDetail.doSearch(topage);
		}
	}

	/**
	 * Description: tab的监听事件<br>
	 */
	private void setListeners() {
		menuGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onItemClick(android.widget.AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Any click sets tabId, which drops the adapter's first-cell highlight.
				tabId = arg2;
				lastClickPosition = clickPosition;
				clickPosition = arg2;
				// Clicking the tab already chosen does nothing unless it is tab 0. For example, 2
				// then 2 is ignored, while 0 then 0 restyles and switches again.
				if (lastClickPosition == clickPosition && clickPosition != 0) {

				} else {

					// getChildAt counts visible children, which matches the tab index here because
					// all tabs sit in one row.
					RelativeLayout temp = (RelativeLayout) menuGridView.getChildAt(arg2);
					temp.setBackgroundResource(R.drawable.tab_but_2);
					temp.getChildAt(0).setBackgroundResource(menuGridViewSelectedImgs[arg2]);
					TextView temptext = (TextView) temp.findViewById(R.id.text_item);
					temptext.setTextColor(Color.WHITE);
					// Every other cell loses its background and gets its unselected image. At the
					// chosen index, the text colour is set instead, replacing the white set above.
					for (int i = 0; i < menuGridViewNames.length; i++) {
						if (i != arg2) {
							RelativeLayout temp2 = (RelativeLayout) menuGridView.getChildAt(i);
							temp2.setBackgroundDrawable(null);
							temp2.getChildAt(0).setBackgroundResource(menuGridViewUnSelectedImgs[i]);
						} else {
							temptext.setTextColor(getResources().getColor(R.color.list_text_fone_color));
						}
					}
					switchActivity(arg2);
				}

			};
		});
	}

	// 底部导航选中
	private void setBottomBarListener() {
		gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Highlights the tapped cell, clears the background of the others, then acts on
				// the entry through SwitchTobBar.
				RelativeLayout temp = (RelativeLayout) gvTopBar.getChildAt(arg2);
				temp.setBackgroundResource(R.drawable.home_btn_bg_s);
				for (int i = 0; i < bottombar_name_array.size(); i++) {
					if (i != arg2) {
						RelativeLayout temp2 = (RelativeLayout) gvTopBar.getChildAt(i);
						temp2.setBackgroundDrawable(null);
					}
				}
				SwitchTobBar(arg2);
			}
		});
	}

	/**
	 * Moves focus in the bottom adapter and opens the entry's target. For the back entry,
	 * displayType "-1" ends this page in ToNextActivity.
	 */
	void SwitchTobBar(int id) {
		detail_menuGrid.SetFocus(id);
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.init_search_page_layout_gridview);
		mTabHost = (TabHost) findViewById(R.id.search_tbsMain);
		LinkedHashMap lm = bottombar_name_array.get(id);
		ToNextActivity(lm);
	}

	/**
	 * Description: 改变Activity的显示方式<br>
	 */
	private void switchActivity(int index) {
		// Shows the tab at index by its tag and records the tab's teachName in sendtopage.
		mTabHost.setCurrentTabByTag(TAB_LABEL + index);
		LinkedHashMap m = tabList.get(index);
		sendtopage = m.get("teachName").toString();
		String displayType = m.get("displayType").toString();
		SearchRunList list = (SearchRunList) activityMap.get(sendtopage + displayType);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.init_search_page_button:
			finish();
			break;
		case R.id.init_search_check_btn:
			
			// onCreateDialog opens the date picker, scanner or tree picker for this type.
			onCreateDialog(firstFiledType);
			break;
		case R.id.init_search_to_btn:

			// A required first field with an empty box shows a hint instead of searching.
			// SearchAction then repeats a required check for every form field.
			if (isRequired) {
				if (searchEdit.getText().toString().equals("")) {
					showHitToast("请输入" + firstFiledMap.get("filedLable"));
				} else {
					SearchAction();
				}
			} else {
				SearchAction();
			}
			break;
		case R.id.init_search_more_btn:
			showMoreSearch();
			break;
		}
	}

	/**
	 * Description: 收集查询条件并执行查询<br>
	 */
	public void SearchAction() {
		// flag stays true unless a required field is empty, and the search is carried out only
		// while it is true.
		boolean flag = true;
		int displayType = 0;
		// With no tabs there is no child page to search in, so nothing is collected.
		if (tabList.size() <= 0) {
			return;
		}
		for (int i = 0; i < theForm.fields.size(); i++) {
			String fieldLable = theForm.fields.elementAt(i).getLabel();
			String fieldName = theForm.fields.elementAt(i).getName();
			boolean isRequired = theForm.fields.elementAt(i).isRequired();

			String attrCode = theForm.fields.elementAt(i).getAttrCode();
			// Select fields are skipped, so their values are neither copied into passData nor
			// checked as required.
			if (attrCode.equals("selectOneListbox") || attrCode.equals("selectManyListbox")
					|| attrCode.equals("selectMoreManyListbox")) {
				continue;
			}

			// A null field value becomes "".
			String fieldValue = (String) theForm.fields.elementAt(i).getData() == null ? "" : (String) theForm.fields
					.elementAt(i).getData();

			// For the first field, a value already typed into searchEdit is used when the field
			// has no data. A non-empty field value is written back into the edit box, so the two
			// stay in step. A search from the box (the more-search dialog not showing) gives every
			// copy of the first field the box's word, so no copy sends an earlier search's word.
			if (fieldName.equals(StringUtil.strObj(firstFiledMap.get("filedName")))) {
				if (fieldValue.equals("") && !searchEdit.getText().toString().equals("")) {
					fieldValue = StringUtil.strObj(searchEdit.getText());
				}
				if ((reNameDialog == null || !reNameDialog.isShowing()) && theForm.fields.elementAt(i).getObj() instanceof EditText) {
					fieldValue = StringUtil.strObj(searchEdit.getText());
					((EditText) theForm.fields.elementAt(i).getObj()).setText(fieldValue);
				}
				if (!fieldValue.equals("")) {
					searchEdit.setText(fieldValue);
				}
			}

			// Each value is merged into passData, which is re-parsed from the string every time.
			// If passData does not parse, that field is not written. Fields before a failing
			// required one are already written when the loop breaks.
			try {
				JSONObject paramsJson = new JSONObject(passData);
				paramsJson.put(fieldName, fieldValue);
				passData = paramsJson.toString();
			} catch (JSONException e) {
			}

			// The first required field that is empty or only spaces, e.g. "  ", stops the loop
			// with a hint naming its label.
			if (isRequired) {
				if (fieldValue == null) {
					flag = false;
					showHitToast("请输入" + fieldLable);
					break;
				} else {
					if (fieldValue.trim().length() == 0) {
						flag = false;
						showHitToast("请输入" + fieldLable);
						break;
					}
				}
			}

		}
		if (flag) {

			// On success the dialog is dismissed whether or not it is showing.
			if (reNameDialog != null) {
				reNameDialog.dismiss();
			}
			// With one tab, the flipper page is started again with fresh extras. With several
			// tabs, the search is rerun in the chosen tab's running child.
			if (tabList.size() == 1) {
				setViewFlipperLayout(0);
			} else {
				displayType = Integer.parseInt(tabList.get(clickPosition).get("displayType").toString());
				setDoActivty(displayType, clickPosition);
			}

		}
	}

	/**
	 * Inflates a fresh more-search layout on each call, with labels in the left column and field
	 * views in the centre columns. It runs from iniView, parseResponse and showMoreSearch, and
	 * each run sends the option requests for select fields again.
	 */
	public void setSearchlayout() {
		LayoutInflater inflater = this.getLayoutInflater();
		layout = inflater.inflate(R.layout.more_search_page, null);
		LinearLayout left_layoutview = (LinearLayout) layout.findViewById(R.id.more_search_left_layoutview);
		LinearLayout center_layoutview = (LinearLayout) layout.findViewById(R.id.more_search_center_layoutview);
		LinearLayout center_layoutview2 = (LinearLayout) layout.findViewById(R.id.more_search_center_layoutview2);
		LinearLayout layout = (LinearLayout) this.layout.findViewById(R.id.more_search_right_layoutview);

		Button more_searchbtn = (Button) this.layout.findViewById(R.id.more_searchbtn);
		Button more_canbtn = (Button) this.layout.findViewById(R.id.more_canbtn);
		more_searchbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SearchAction();
			}
		});
		more_canbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});

		String fieldName;
		String fieldValue;
		String fieldLable;
		String filedType;
		String attrCode;
		String actionCode;
		String position;
		String defaultValue;
		String showLable;
		String selectData;
		// Each search field, the first one included, gets a label and a view from
		// ActionUtils.getObject.
		for (final LinkedHashMap jsondata : searchFileList) {
			fieldName = StringUtil.strObj(jsondata.get("filedName"));
			fieldValue = StringUtil.strObj(jsondata.get("filedValues"));
			attrCode = StringUtil.strObj(jsondata.get("attrCode"));
			actionCode = StringUtil.strObj(jsondata.get("actionCode"));
			final String toPage = StringUtil.strObj(jsondata.get("checkedData"));
			final String displayType = StringUtil.strObj(jsondata.get("displayType"));
			position = StringUtil.strObj(jsondata.get("position"));
			defaultValue = StringUtil.strObj(jsondata.get("defaultValue"));
			showLable = StringUtil.strObj(jsondata.get("showLable"));
			fieldLable = StringUtil.strObj(jsondata.get("filedLable"));
			filedType = StringUtil.strObj(jsondata.get("filedType"));
			selectData = StringUtil.strObj(jsondata.get("selectData"));

			final View obj = actoinUtils.getObject(InitSearchPage.this, asyncImageLoader, theForm, jsondata, passData,
					1);
			// Select fields with a selectData page are stored under that page name so that option
			// replies can find the spinner. selectMoreManyListbox also records its defaultValue as
			// the next level and asks with type 3, selectManyListbox asks with type 4, and
			// selectOneListbox sends nothing.
			if ((attrCode.equals("selectOneListbox") || attrCode.equals("selectManyListbox") || attrCode
					.equals("selectMoreManyListbox"))
					&& !selectData.equals("")) {
				seletedFildList.put(selectData, obj);
				if (attrCode.equals("selectMoreManyListbox")) {
					nextSelectPage.put(selectData, defaultValue);
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(InitSearchPage.this, SEARCH_SELECT_DATA, 0, selectData);
				}
				if (attrCode.equals("selectManyListbox")) {
					showProgress(null, "处理中,请稍后...", null, null, true);
					sendRequest(InitSearchPage.this, SEARCH_SUB_SELECT_DATA, 0, selectData);
				}
			}

			// Fields whose actionCode is not "none" act on tap through ActionUtils.chooseMethod.
			// They are made non-focusable so that the first tap goes to the click listener.
			if (!actionCode.equals("none")) {
				obj.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Map mPassData = new HashMap();
						// passData is read at tap time, so the map holds the conditions as they
						// are then, under both selectedJsonData and passData, with checkedData as
						// the target page.
						mPassData.put("selectedJsonData", passData);
						mPassData.put("formName", theForm.getFormName());
						mPassData.put("passData", passData);
						mPassData.put("topage", toPage);
						mPassData.put("displayType", displayType);
						mPassData.put("keyId", -1);
						mPassData.put("keyName", "id");
						actoinUtils.chooseMethod(InitSearchPage.this, mPassData, jsondata, obj);
					}
				});
				obj.setFocusable(false);
			}
			// Label height follows the field kind: SetDip(47) by default, 85 for textareas and 130
			// for upPhoto. buttonSubmit and buttonCommand views go into the second centre column,
			// which is then shown.
			LinearLayout.LayoutParams mmtextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, StringUtil.SetDip(47));
			if (filedType.equals("textarea") || attrCode.equals("inputTextarea")) {
				mmtextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						StringUtil.SetDip(85));
			}
			if (attrCode.equals("upPhoto")) {
				mmtextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
						StringUtil.SetDip(130));
			}
			mmtextParams.setMargins(StringUtil.SetDip(1), 0, StringUtil.SetDip(3), 0);

			TextView textView = new TextView(this);
			textView.setText(fieldLable);
			textView.setTextSize(14);
			textView.setTextColor(Color.DKGRAY);
			textView.setLayoutParams(mmtextParams);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			left_layoutview.addView(textView);
			if (attrCode.equals("buttonSubmit") || attrCode.equals("buttonCommand")) {
				center_layoutview2.setVisibility(View.VISIBLE);
				center_layoutview2.addView(obj);
			} else {
				center_layoutview.addView(obj);
			}
		}
	}

	/**
	 * 单击弹出层
	 * 
	 */
	public void showMoreSearch() {
		// The layout is rebuilt first, so each opening gets new views, and select fields ask for
		// their options again.
		setSearchlayout();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The dialog is created once, and its content is set to the layout just built by
		// setSearchlayout on every call.
		if (null == reNameDialog) {
			reNameDialog = new Dialog(this, R.style.FullScreenDialog);
		}
		reNameDialog.setContentView(layout, params);

		reNameDialog.show();
	}

	// dialog创建
	protected void onCreateDialog(String filedType) {
		// 获得实例
		Calendar c = Calendar.getInstance();

		// The date branch tests firstFiledType and attrCode rather than the argument. The scan and
		// tree branches test the argument, which onClick always sets to firstFiledType. The picker
		// opens on the current date.
		if (firstFiledType.equals("datetime") || attrCode.equals("datePicker")) {
			new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
					// monthOfYear counts from 0, so it is written plus one, with no zero padding.
					// For example, month 8 and day 3 are written as "-9-3" after the year.
					searchEdit.setText(new StringBuilder().append(year).append("-").append(monthOfYear + 1)
							.append("-").append(dayOfMonth));
					try {
						// The picked date is also put into passData at once under the first
						// field's name.
						JSONObject paramsJson = new JSONObject(passData);
						paramsJson.put(StringUtil.strObj(firstFiledMap.get("filedName")), searchEdit.getText()
								.toString());
						passData = paramsJson.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();

		} else if (filedType.equals("scan")) {
			// The scan picker uses request code 111 and the tree picker 112; onActivityResult puts
			// the picked code in the search field.
			Intent intent = new Intent(this, CaptureActivity.class);
			startActivityForResult(intent, 111);

		} else if (filedType.equals("tree")) {
			Intent intent = new Intent(this, NewsListActivity.class);
			startActivityForResult(intent, 112);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request codes 111 (scan) and 112 (tree) are inspected here.
		if (requestCode == 111) {
			if (resultCode == Activity.RESULT_OK) {
				// Only RESULT_OK is acted on, so a cancelled pick leaves the box as it was. The
				// value comes from the "codeName" extra.
				String ttt = data.getExtras().getString("codeName");
				searchEdit.setText(ttt);
			}
		} else if (requestCode == 112) {
			if (resultCode == Activity.RESULT_OK) {
				String ttt = data.getExtras().getString("codeName");
				searchEdit.setText(ttt);
			}
		}
	}

	/**
	 * Gives callers this activity as its IJson interface.
	 */
	public IJson returnSelf() {
		return this;
	}

	@Override
	public String getRequestContent(int type) {
		// Every request type goes to the same endpoint: the configured system address followed by
		// one fixed service path.
		String address = DataSource.getInstance().getSysAdress();
		String id = "/MOBILE_YYW/rest/mobileService/centerautomob";
		return address + id;
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		return getData(nextTeachName);
	}

	@Override
	public boolean parseResponse(int type, String response) {
		Log.i("TAG", "PONC省级-> response " + response.toString());

		// The superclass sees the response first; when it returns true, none of the handling below
		// runs. Either way, true is returned.
		if (!(super.parseResponse(type, response))) {
			switch (type) {
			// Order matters here. The parser fills the lists and firstFiledMap, iniView binds the
			// first field and adds it to theForm, and toSetTab builds tabs that read searchEdit.
			// The bottom bar and the dialog layout come last.
			case SEARCH_TYPE_MAIN:
				rightResponseParser(response);
				iniView();
				toSetTab(tabList.size());
				if (bottombar_name_array.size() > 0) {
					initBottomBar();
				}
				setSearchlayout();
				break;
			case SEARCH_SELECT_DATA:
				rightResonResponseParser(response);
			case SEARCH_SUB_SELECT_DATA:
				rightSubSeleResponseParser(response);
				break;
			default:
				break;
			}
			removeDialog(2);
		}

		return true;
	}

	/**
	 * One tab embeds its page in the flipper with no tab strip, several tabs build the TabHost and
	 * the strip, and zero tabs builds nothing.
	 */
	public void toSetTab(int size) {
		if (size == 1) {
			setLayout(0);
			initRes();
			findViews();
			setViewFlipperLayout(0);
		} else if (size > 1) {
			setLayout(1);
			initRes();
			setValues();
			setListeners();
		}
	}

	public void initSeletedResultData(final List<DictItem> selectReusltList, final String nowpage) {

		// A page with no registered view is ignored. The registered view must be a Spinner for the
		// cast below.
		View obj = seletedFildList.get(nowpage);
		if (obj != null) {
			ArrayAdapter<DictItem> selectAdapter = new ArrayAdapter<DictItem>(this, android.R.layout.simple_spinner_item,
					selectReusltList);
			// 设置下拉列表的风格
			selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);
			spinner.setAdapter(selectAdapter);
			/**
			 * 设置下拉列表选项选中的事件，选中后请求下一级下拉数据
			 */
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					// Choosing an option requests the next level recorded in nextSelectPage for
					// this page, as type 4. Android's Spinner also fires this once after an
					// adapter is set, so the first option's next level is requested without a tap.
					String val = ((DictItem) spinner.getSelectedItem()).getId().toString();
					String tempage = nextSelectPage.get(nowpage);
					if (tempage != null) {
						sendRequest(InitSearchPage.this, SEARCH_SUB_SELECT_DATA, 0, tempage);
					}

				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});

		}

	}

	public void initSeletedSubResultData(final List<DictItem> selectReusltList, final String nowpage) {

		// Same lookup and filling as initSeletedResultData, but without a selection listener, so
		// no further level is requested from here.
		View obj = seletedFildList.get(nowpage);
		if (obj != null) {
			ArrayAdapter<DictItem> selectAdapter = new ArrayAdapter<DictItem>(this, android.R.layout.simple_spinner_item,
					selectReusltList);
			// 设置下拉列表的风格
			selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);

		}

	}

	public void rightResonResponseParser(String response) {
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			// searchFileds[0] names the integer id column and searchFileds[1] the text column in
			// each listdata row, e.g. ["code","name"] with {code:3,name:"X"} gives
			// DictItem(3,"X"). Any parse error, a missing body included, drops the reply without
			// filling the spinner.
			String nowpage = holder.getString("nowpage");
			JSONArray fileds = holder.has("searchFileds") ? holder.getJSONArray("searchFileds") : new JSONArray();
			List<DictItem> selectReusltList = new ArrayList<DictItem>();

			if (body.has("listdata")) {
				JSONArray files = body.getJSONArray("listdata");
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					selectReusltList.add(new DictItem(jsonObject.getInt(fileds.getString(0)), jsonObject
							.getString(fileds.getString(1))));
				}
			}
			initSeletedResultData(selectReusltList, nowpage);
		} catch (Exception e) {

		}
	}

	/**
	 * Same reply format as rightResonResponseParser; the resulting list goes to
	 * initSeletedSubResultData.
	 */
	public void rightSubSeleResponseParser(String response) {
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			String nowpage = holder.getString("nowpage");
			JSONArray fileds = holder.has("searchFileds") ? holder.getJSONArray("searchFileds") : new JSONArray();
			List<DictItem> selectReusltList = new ArrayList<DictItem>();

			if (body.has("listdata")) {
				JSONArray files = body.getJSONArray("listdata");
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					selectReusltList.add(new DictItem(jsonObject.getInt(fileds.getString(0)), jsonObject
							.getString(fileds.getString(1))));
				}
			}
			initSeletedSubResultData(selectReusltList, nowpage);
		} catch (Exception e) {

		}
	}

	private void rightResponseParser(String response) {
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");

			// theForm is replaced before the fields are read, so earlier fields are dropped, and
			// iniView adds the first field afresh.
			theForm = new XmlGuiForm();
			theForm.setFormName(holder.getString("formName"));

			if (body.has("listdata")) {
				JSONArray files = body.getJSONArray("listdata");
				doubleList.clear();
				searchFileList.clear();
				tempList.clear();
				int count = files.length();

				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = files.getJSONObject(i);

					// Only entries flagged isSearchField "1" become search fields. Each key is
					// read with getString, so a missing key throws into the catch below and leaves
					// the lists partly filled.
					if (jsonObject.getString("isSearchField").equals("1")) {
						LinkedHashMap disFileMap = new LinkedHashMap();

						disFileMap.put("filedName", jsonObject.getString("filedName"));
						disFileMap.put("filedLable", jsonObject.getString("filedLable"));
						disFileMap.put("filedType", jsonObject.getString("filedType"));
						disFileMap.put("indexId", jsonObject.getString("indexId"));
						disFileMap.put("isRequired", jsonObject.getString("isRequired"));

						disFileMap.put("isPassValue", jsonObject.getString("isPassValue"));
						disFileMap.put("isDisplay", jsonObject.getString("isDisplay"));
						disFileMap.put("selectData", jsonObject.getString("selectData"));
						disFileMap.put("checkedData", jsonObject.getString("checkedData"));
						// An attrCode equal to the string "null" is stored as "none".
						disFileMap.put("attrCode", jsonObject.get("attrCode").equals("null") ? "none" : jsonObject
								.getString("attrCode"));
						disFileMap.put("showLable", jsonObject.getString("showLable"));
						disFileMap.put("position", jsonObject.getString("position"));
						disFileMap.put("defaultValue", jsonObject.getString("defaultValue"));
						disFileMap.put("actionCode", jsonObject.getString("actionCode"));
						disFileMap.put("displayType", jsonObject.getString("displayType"));
						disFileMap.put("rowNum", "1");
						// The first search field in server order becomes firstFiledMap, but only
						// while that map is still empty.
						if (firstFiledMap.size() == 0) {
							firstFiledMap = disFileMap;
						}
						searchFileList.add(disFileMap);
					}

				}
			}

			if (body.has("tabData")) {
				tabList.clear();
				bottombar_name_array.clear();
				JSONArray tabs = body.getJSONArray("tabData");
				int count = tabs.length();

				for (int i = 0; i < count; i++) {
					LinkedHashMap sMap = new LinkedHashMap();
					JSONObject jsonObject = tabs.getJSONObject(i);
					sMap.put("tabName", jsonObject.getString("tabName"));
					sMap.put("teachName", jsonObject.getString("teachName"));
					sMap.put("displayType", jsonObject.getString("displayType"));
					String position = jsonObject.getString("position");
					// Position "1" makes a tab and "2" a bottom-bar entry; any other value is
					// dropped.
					if (position.equals("1")) {
						tabList.add(sMap);
					} else if (position.equals("2")) {
						bottombar_name_array.add(sMap);
					}

				}
				// ToNextActivity finishes this page when this back entry is chosen.
				if (bottombar_name_array.size() > 0) {
					LinkedHashMap sMap = new LinkedHashMap();
					sMap.put("tabName", "返回");
					sMap.put("teachName", "backbtn");
					sMap.put("displayType", "-1");
					bottombar_name_array.add(sMap);
				}

			}
		} catch (Exception e) {
			Log.e(TAG, "::List--> 解析json出错");
		}
	}

	/**
	 * Builds the request body: the staff info JSON with ToPage set to the page name, sent as the
	 * single "params" entry. Any failure returns null.
	 */
	public Map getData(String nextTeachName) {
		Map map = null;
		try {
			map = new HashMap();

			JSONObject jsonData = DataSource.getInstance().getStaffInfo();
			jsonData.put("ToPage", nextTeachName);

			map.put("params", jsonData.toString());
			Log.d(TAG, "封装传入服务端的参数-> " + map.toString());
		} catch (Exception e) {
			e.printStackTrace();
			map = null;
		}
		return map;
	}

	/**
	 * Stores the activity under the current tab's teachName followed by type, the key setDoActivty
	 * looks up. clickPosition must point at a valid tab.
	 */
	public void setOtherActivity(Activity activity, int type) {
		String topage = tabList.get(clickPosition).get("teachName").toString();
		activityMap.put(topage + type, activity);
	}

	/**
	 * 獲取查詢數據
	 * 
	 * @return
	 */
	public JSONObject getJsonBody() {
		JSONObject jsonData = null;

		jsonData = theForm.getFormattedResultsToOjbectJson();
		// When the form's own result is empty, non-select fields are put into it by name, with
		// null as "". With no fields at all, passData parsed as JSON is returned instead. If
		// passData does not parse, the empty result is returned.
		if (jsonData.length() == 0) {
			try {
				JSONObject paramsJson = new JSONObject(passData);

				Log.i(TAG, "paramsJson " + paramsJson.length());
				if (theForm.fields.size() > 0) {
					for (int i1 = 0; i1 < theForm.fields.size(); i1++) {
						String attrCode = theForm.fields.elementAt(i1).getAttrCode();
						if (attrCode.equals("selectOneListbox") || attrCode.equals("selectManyListbox")
								|| attrCode.equals("selectMoreManyListbox")) {
							continue;
						}
						String fieldName = theForm.fields.elementAt(i1).getName();
						String fieldValue = (String) theForm.fields.elementAt(i1).getData() == null ? ""
								: (String) theForm.fields.elementAt(i1).getData();
						jsonData.put(fieldName, fieldValue);
					}
				} else {
					jsonData = paramsJson;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "获取查询条件值--> " + jsonData.toString());
		return jsonData;
	}

	/**
	 * Starts the activity for an entry's displayType: 2, 3 and 4 open forms with this form's name
	 * as thisFormName, 7 or 8 a tree, 9 a flow, 12 a report, 13 another page of this kind, and 15
	 * the common search page. -1 closes this page, other types do nothing, and true is always
	 * returned.
	 */
	private boolean ToNextActivity(LinkedHashMap lm) {
		String topage = "" + lm.get("teachName");
		String type = "" + lm.get("displayType");
		String s = "" + lm.get("tabName");

		if (type.equals("2")) {
			Intent intent = new Intent(this, SearchRunList.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "hasbg_commonbg");
			intent.putExtra("thisFormName", theForm.getFormName());
			startActivity(intent);
		} else if (type.equals("3")) {
			Intent intent = new Intent(this, SearchRunFormDetail.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "hasbg_single_commonbg");
			intent.putExtra("thisFormName", theForm.getFormName());
			startActivity(intent);
		}
		// 通用-查询列表
		else if (type.equals("4")) {
			Intent intent = new Intent(this, SearchRunForm.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", "{initData:initData}");
			intent.putExtra("accessType", "hasbg_commonbg");
			intent.putExtra("thisFormName", theForm.getFormName());
			startActivity(intent);
		}
		// xml
		else if (type.equals("7") || type.equals("8")) {
			Intent intent = new Intent();
			intent.setClass(this, MainListTree.class);
			startActivity(intent);
		} else if (type.equals("9")) {
			Intent intent = new Intent();
			intent.putExtra("topage", topage);
			intent.setClass(this, FlowActivity.class);
			startActivity(intent);
		}
		// 通用-报表
		else if (type.equals("12")) {
			Intent intent = new Intent();
			intent.putExtra("topage", topage);
			intent.setClass(this, InitReport.class);
			startActivity(intent);
		} else if (type.equals("13")) {
			// No thisFormName is passed, so the new page's title has no breadcrumb prefix.
			Intent intent = new Intent(this, InitSearchPage.class);
			intent.putExtra("topage", topage);
			startActivity(intent);
		} else if (type.equals("15")) {
			Intent intent = new Intent(this, InitCommonSearchPage.class);
			intent.putExtra("topage", topage);
			startActivity(intent);
		} else if (type.equals("-1")) {
			finish();
		}
		return true;
	}

	/**
	 * Caches the two child views of a tab cell so recycled cells skip findViewById.
	 */
	private final class MenuViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * Adapter for the tab strip. Its count is the tab count, taken from
	 * menuGridViewUnSelectedImgs, so initRes must run before the adapter is set.
	 */
	private class BottomMenuGridView extends BaseAdapter {
		private LayoutInflater mInflater;

		public BottomMenuGridView(Context ctx) {
			mInflater = LayoutInflater.from(ctx);
		}

		public int getCount() {
			return menuGridViewUnSelectedImgs.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ResourceAsColor")
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder viewHolder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tab, null);
				viewHolder = new MenuViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.text_item);
				convertView.setTag(viewHolder);
			} else
				viewHolder = (MenuViewHolder) convertView.getTag();

			viewHolder.imageView.setBackgroundResource(menuGridViewUnSelectedImgs[position]);
			viewHolder.textView.setText(menuGridViewNames[position]);

			viewHolder.textView.setTextColor(Color.WHITE);
			// Only while no tab has been clicked does cell 0 draw as selected. After a click, the
			// listener styles the cells directly.
			if (tabId == 0 && position == 0) {
				viewHolder.textView.setTextColor(getResources().getColor(R.color.list_text_fone_color));
				convertView.setBackgroundResource(R.drawable.tab_but_2);
			}
			return convertView;
		}
	}

}
