/*
 * An Android list screen whose search fields, row fields, paging and action buttons are all
 * described by server JSON. onCreate reads intent extras and, when a target page is given, sends a
 * SEARCH_TYPE_MAIN request. parseResponse runs the parser that matches the request type:
 * setTempletByResponseOne fills searchFileList, keys, mainList and the button lists, then
 * initNewInfo builds the search bar and butLayout builds the button bars. Searching resets pageNum
 * to 1 and the footer button advances it, and getData puts pageNum and the current field values
 * into every request. MyAdapter draws each mainList row through ActionUtils.getObject, and
 * MyThread with MyHandler drive the load-more footer.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.android.SetSearchFormData;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.info.NewsListActivity;
import com.welvitor.manager.adapter.ListCategoryAdapter;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.ActionUtils;
import com.welvitor.manager.util.AsyncImageLoader;
import com.welvitor.manager.util.DictItem;
import com.welvitor.manager.util.ListCommonBean;
import com.welvitor.manager.util.ListDetailForm;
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

public class SearchRunList extends ManagerActivity {
	String TAG = SearchRunList.class.getName();
	private final String MESSAGTITLE = "提示";
	private final String MESSAG1 = "没有传入需要的数据链接";
	private final String MESSAG2 = "解析表单出错";
	private final String MESSAG3 = "没有需要解析的数据";
	private final String MESSAG4 = "解析过程出错";
	private final String MESSAG5 = "开始解析表单";
	/**
	 * Page opened when a list row is tapped; butLayout takes it from the last hidden button whose
	 * buttonType is "2".
	 */
	private String topage = null;
	private String nowpage = null;
	String nowDisplayType = null;
	/**
	 * Display type used with topage on row taps; butLayout sets it from the last hidden button,
	 * and a row tap only navigates while it is non-null.
	 */
	private String displayType = null;
	private Map paramsMap = null;
	/**
	 * Parent activity, set only when accessType is "hasbg"; when it is non-null, getData takes the
	 * request body from the parent's form instead of this screen's fields.
	 */
	private InitSearchPage mInitSearchPage = null;
	private DataSource mDataSource = DataSource.getInstance();
	private boolean seeRight = false;
	private boolean delRight = false;
	/**
	 * Looked up by the first part of a button's getMethod string; a stored value equal to the
	 * second part makes the button show a message instead of sending.
	 */
	private LinkedHashMap linkPassMap = new LinkedHashMap();
	private int position = 0;
	private String delete_topage = null;
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	private String stateName = "no";
	ListView listView = null;
	private String searchFiled = "filedName";
	/**
	 * Page id from the "topage" extra; the first form request, every search and every load-more
	 * request go to this page.
	 */
	private String sendtopage = "";
	private String attrCode;
	/**
	 * One map per list row: "key" holds the row id, and each displayed field name maps to that
	 * field's descriptor map, with the row's value under "filedValues".
	 */
	public LinkedList<LinkedHashMap> mainList = new LinkedList<LinkedHashMap>();
	public ListCommonBean.CategoryList OtherCategoryList = new ListCommonBean().new CategoryList();
	/**
	 * Default page size; a "pagesize" in a response replaces it, and getData sends it as the
	 * PageSize string.
	 */
	private int pageSize = 13;
	/**
	 * One-based page number: searches and reloads reset it to 1, the footer button adds 1, and a
	 * response's "pagenum" overwrites it.
	 */
	private int pageNum = 1;
	private int lastItem = 0;
	private int firstItem = 0;
	/**
	 * Total row count from "totalnum"; it is set to -1 when a response leaves it out, and the
	 * footer then stays hidden after a search.
	 */
	private int totalSize = 0;
	private int totalPage = 0;
	private boolean refresh = false;
	/**
	 * Name under which the row id is passed on; each parsed response replaces it with its
	 * "keyName".
	 */
	private String keyName = "id";
	private View menuView;
	/**
	 * First search field that has isSearchField "1"; it is only set while the map is empty, so
	 * later responses never replace it. It drives the search box, its hint and its picker button.
	 */
	private LinkedHashMap firstFiledMap = new LinkedHashMap();
	/**
	 * JSON object text holding the search parameters; SearchAction and the date picker add field
	 * values to it, and with sendType "0" it is sent as it is.
	 */
	private String passData = "{initdata:initdata}";
	/**
	 * Holds the form name and is passed to getObject for list rows; setTempletByResponseOne
	 * replaces it on every parse.
	 */
	private XmlGuiForm theForm = new XmlGuiForm();
	private Button searchMorebtn;
	/**
	 * Descriptor maps of every search field in response order; the first is also firstFiledMap,
	 * and setSearchlayout builds one panel row for each.
	 */
	private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> hideDataList = new LinkedList<LinkedHashMap>();
	private boolean cancel = false;
	private String accessType = "nobg";
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	/**
	 * Passed values of the last tapped row, plus keyName mapped to the row key; the button bar
	 * reads the key from it.
	 */
	private JSONObject selectedJsonData = new JSONObject();
	private LinkedList<LinkedHashMap> nodesList = new LinkedList<LinkedHashMap>();
	private String fromFormName = null;
	private Dialog reNameDialog = null;
	/**
	 * From the intent; when true, an empty search box blocks the plain search and shows a prompt.
	 */
	private boolean isRequired = false;
	/**
	 * From the intent; when true, tapping a row returns that row's values to the caller instead of
	 * opening another page.
	 */
	private boolean isReturnValues = false;
	/**
	 * Form whose fields supply the search values: the search-box field plus whatever getObject
	 * registers for the panel. SearchAction and getJsonBody read it.
	 */
	private XmlGuiForm initTheForm = new XmlGuiForm();
	/**
	 * Separate ActionUtils instances: one for list rows, one for the search panel.
	 */
	ActionUtils actoinUtils = new ActionUtils();
	ActionUtils searchActoinUtils = new ActionUtils();
	private Resources res;
	/**
	 * "0" makes the next getData send passData unchanged; getData sets it back to "1" after each
	 * call, so only one request uses the raw form.
	 */
	private String sendType = "1";
	/**
	 * Maps a select field's selectData page to its Spinner, so a response for that page can fill
	 * the right control.
	 */
	Map<String, View> seletedFildList = new HashMap<String, View>();
	/**
	 * For cascading selects, maps a select's data page to the page that is requested when its
	 * selection changes.
	 */
	Map<String, String> nextSelectPage = new HashMap<String, String>();
	private View moreView;
	private TextView moreDataTxt;
	private ProgressBar progressBar;
	/**
	 * Request types; each request is sent with one of these, and getRequestData and parseResponse
	 * choose their branch from the same value.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_PASSDATA = 2;
	private static final int SEARCH_TYPE_DATA = 3;
	private static final int SEARCH_SELECT_DATA = 4;
    private static final int SEARCH_SUB_SELECT_DATA = 5;
    private static final int SEARCH_QUERY_TYPE_MAIN = 6;
	private SetSearchFormData formDatalayout;
    private Button bottomHomeBtn;
    private Button bottomMenuBtn;
    private TextView titleView;
    private TextView listViewTitle;
    private EditText searchEdit;
    private XmlGuiFormField tempfristField;
    private String firstFiledType;
    private RelativeLayout search_run_btn_layout;
    private Button search_run_list_check_btn;
    private TextView search_run_list_layout_text;
	public LinearLayout layloading;
	private MyAdapter adapter;
	/**
	 * Category adapter whose title rows reuse convertView when it is given, and otherwise inflate
	 * a new item view.
	 */
	private ListCategoryAdapter mCategoryAdapter = new ListCategoryAdapter() {
		@Override
		protected View getTitleView(String title, int index, View convertView, ViewGroup parent) {
			TextView titleView;
			if (convertView == null) {
				titleView = (TextView) getLayoutInflater().inflate(R.layout.mune_list_item, null);
			} else {
				titleView = (TextView) convertView;
			}
			titleView.setText(title);
			return titleView;
		}
	};
	LinkedHashMap newLinkMap = new LinkedHashMap();
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 一定要写在setContentView之前
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_run_list);
        res = getResources();
        searchEdit = (EditText)findViewById(R.id.search_run_list_layout_edit);
        Button searchbtn = (Button) findViewById(R.id.search_run_list_search_btn);
        searchMorebtn = (Button) findViewById(R.id.search_run_list_more_btn);
        search_run_btn_layout = (RelativeLayout) findViewById(R.id.search_run_btn_layout);
        search_run_list_check_btn = (Button) findViewById(R.id.search_run_list_check_btn);
        
        searchbtn.setOnClickListener(this);
        searchMorebtn.setOnClickListener(this);
        search_run_list_check_btn.setOnClickListener(this);
        Button back_home_btn = (Button) findViewById(R.id.search_run_list_button);
        back_home_btn.setOnClickListener(this);
        
        // DisplayForm and the "hasbg" check call equals on this value, so the intent must carry
        // accessType.
        accessType = getIntent().getStringExtra("accessType");
    	
        /**
         * 初始化TITLE以及LIST上面一栏
         */
        DisplayForm();
        
        // The first request is only sent when a target page is given; without one, the list stays
        // empty.
        if (getIntent().getStringExtra("topage") != null) {
            isRequired = getIntent().getBooleanExtra("isRequired",false);
            isReturnValues = getIntent().getBooleanExtra("isReturnValues",false);
            sendtopage = getIntent().getStringExtra("topage");
			fromFormName = getIntent().getStringExtra("thisFormName");
			// Turns a caller form name into a title prefix such as "Name->", or an empty prefix
			// when none was passed.
			fromFormName = fromFormName == null ? "": fromFormName+"->";
            if (accessType.equals("hasbg")) {
                // In "hasbg" mode the parent must be an InitSearchPage; the cast fails otherwise.
                mInitSearchPage = (InitSearchPage) getParent();
                mInitSearchPage.setOtherActivity(this, 2);
            }
            passData = getIntent().getStringExtra("passData")==null ?  passData: getIntent().getStringExtra("passData");
            sendType = getIntent().getStringExtra("sendType") ==null? "1":getIntent().getStringExtra("sendType");
            showProgress(null, "处理中,请稍后...", null, null, true);
            sendRequest(this, SEARCH_TYPE_MAIN, 0,sendtopage);
        }
        
        /*************************************
		 * 加载完成后触发相应事件
		 */
		myHandler = new MyHandler();
		// The footer is added before setAdapter, which older ListView versions require.
		LinearLayout listFooter = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.main_foot, null);
		listView.addFooterView(listFooter);
		more_button = (Button) findViewById(R.id.list_more);
		more_button.setText("加载下" + pageSize + "条");
		layloading = (LinearLayout) findViewById(R.id.list_loading);
		more_button.setVisibility(View.VISIBLE);
		more_button.setVisibility(View.GONE);
		// Each tap asks for the next page: pageNum goes up first, and MyThread then leads to
		// doLoad, which sends it.
		more_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pageNum = pageNum + 1;
				MyThread m = new MyThread();
				new Thread(m).start();

			}
		});
		layloading.setVisibility(View.GONE);

		adapter = new MyAdapter(this);
		listView.setAdapter(adapter);
    }
    
    /**
     * 各种按钮监听
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.search_run_list_more_btn:
        	showMoreSearch();
            break;
        case R.id.search_run_list_search_btn://普通搜索
        	 // Required mode blocks a search while the box is empty and names the first field's
        	 // label in the prompt.
        	 if(isRequired){
        		 if(searchEdit.getText().toString().equals("")){
        			 showHitToast("请输入"+firstFiledMap.get("filedLable"));
        		 }else{
        			 SearchAction();
        	       }
        	 }else{
        		 SearchAction();
        	}
            break;
        case R.id.search_run_list_button:
            this.finish();
            break;
        case R.id.search_runlist_flow_btn_mune://点击菜单
			this.openOptionsMenu();
			break;
        case R.id.search_run_list_check_btn://搜索旁边按钮
        	// Opens the picker that matches the first search field's type.
        	onCreateDialog(firstFiledType);
        	break;
		case R.id.search_runlist_flow_btn_home://点击首页
			this.finish();
			break;
        default:
            break;
        }
    }
    /**
     * Picks the input helper for the first search field. datetime or datePicker fields open a date
     * dialog that starts on today's date; scan fields start CaptureActivity and tree fields start
     * NewsListActivity, both with request code 2. The datePicker test reads attrCode, which
     * initNewInfo sets.
     */
    protected void onCreateDialog(String filedType) {
    	Calendar c = Calendar.getInstance();
    	if(filedType.equals("datetime")||attrCode.equals("datePicker")){
	         new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
	             @Override
	             public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	                 // Calendar months start at 0, so monthOfYear 0 is shown as month 1. Day and
	                 // month are not zero-padded.
	                 searchEdit.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	                 try {
						JSONObject paramsJson = new JSONObject(passData);
						// The picked date is also written into passData under the first field's
						// name, so the next request carries it even if the user never presses
						// search.
						paramsJson.put(StringUtil.strObj(firstFiledMap.get("filedName")), searchEdit.getText().toString());
						passData =  paramsJson.toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
	             }
	         }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    	}else if(filedType.equals("scan")){
    		Intent intent = new Intent(SearchRunList.this, CaptureActivity.class);
			 startActivityForResult(intent, 2);
    	}else if(filedType.equals("tree")){
    		Intent intent = new Intent(SearchRunList.this, NewsListActivity.class);
			 startActivityForResult(intent, 2);
    	}
	 }
    /**
	 * 设置搜索更多项的窗口
	 */
	View layout = null;
	/**
	 * Builds the more-search panel into the layout field, with labels on the left and one control
	 * per search field in the centre. Each call inflates a new panel, and it sends the option
	 * requests for select fields again.
	 */
	public void setSearchlayout() {
		LayoutInflater inflater = getLayoutInflater();
		layout = inflater.inflate(R.layout.more_search_page, null);//调用分布文件
		LinearLayout left_layoutview = (LinearLayout) layout.findViewById(R.id.more_search_left_layoutview);
		LinearLayout center_layoutview = (LinearLayout) layout.findViewById(R.id.more_search_center_layoutview);
		LinearLayout center_layoutview2 = (LinearLayout) layout.findViewById(R.id.more_search_center_layoutview2);
		// This local name hides the layout field, so the panel's buttons are found through
		// SearchRunList.this.layout.
		LinearLayout layout = (LinearLayout) SearchRunList.this.layout.findViewById(R.id.more_search_right_layoutview);
		Button more_searchbtn = (Button) SearchRunList.this.layout.findViewById(R.id.more_searchbtn);
		Button more_canbtn = (Button) SearchRunList.this.layout.findViewById(R.id.more_canbtn);
		more_searchbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SearchAction();
			}
		});
		more_canbtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				reNameDialog.dismiss();
			}
		});
		for(LinkedHashMap jsondata :searchFileList){
			String filedName = StringUtil.strObj(jsondata.get("filedName"));
    		String filedValue = StringUtil.strObj(jsondata.get("filedValues"));
    		String attrCode = StringUtil.strObj(jsondata.get("attrCode"));
    		String actionCode = StringUtil.strObj(jsondata.get("actionCode"));
            String toPage = StringUtil.strObj(jsondata.get("checkedData"));
            String displayType = StringUtil.strObj(jsondata.get("displayType"));
            String position = StringUtil.strObj(jsondata.get("position"));
            String defaultValue = StringUtil.strObj(jsondata.get("defaultValue"));
            String showLable = StringUtil.strObj(jsondata.get("showLable"));
            String filedLable = StringUtil.strObj(jsondata.get("filedLable"));
            String filedType = StringUtil.strObj(jsondata.get("filedType"));
            String selectData = StringUtil.strObj(jsondata.get("selectData"));
		    // Mode 1 asks getObject for a search-panel control, built against initTheForm and not
		    // against the row form.
		    View obj = searchActoinUtils.getObject(SearchRunList.this, asyncImageLoader, initTheForm, jsondata, passData,1);
		    // Select fields are registered under their selectData page so that the option response
		    // can find the Spinner to fill.
		    if((attrCode.equals("selectOneListbox")||attrCode.equals("selectManyListbox")||attrCode.equals("selectMoreManyListbox"))&&!selectData.equals("")){
		    	seletedFildList.put(selectData, obj);
		    	// A cascading select stores its defaultValue as the follow-up page and requests
		    	// its own options with SEARCH_SELECT_DATA.
		    	if(attrCode.equals("selectMoreManyListbox")){
		    		nextSelectPage.put(selectData, defaultValue);
		    		showProgress(null, "处理中,请稍后...", null, null, true);
		    		sendRequest(SearchRunList.this, SEARCH_SELECT_DATA, 0, selectData);
                }
                if(attrCode.equals("selectManyListbox")){
                    showProgress(null, "处理中,请稍后...", null, null, true);
                    sendRequest(SearchRunList.this, SEARCH_SUB_SELECT_DATA, 0, selectData);
                }
		    }
		    // Fields with an action get a click handler that passes the current passData and the
		    // field's target page. keyId is -1 because no row is involved.
		    if(!actionCode.equals("none")){
				obj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	    				Map mPassData = new HashMap();
	    				mPassData.put("selectedJsonData", passData);
	    				mPassData.put("formName", theForm.getFormName());
	    				mPassData.put("passData", passData);    				
	    				mPassData.put("topage", toPage);
	    				mPassData.put("displayType", displayType);
	    				mPassData.put("keyId", -1);
	    				mPassData.put("keyName", "id");
	    				searchActoinUtils.chooseMethod(SearchRunList.this, mPassData,jsondata, obj);
					}
				});
				obj.setFocusable(false);//点击其他地方不获取焦点
			}
		    
		    // Label rows default to 47 dp; textarea fields get 85 dp and upPhoto fields 130 dp, so
		    // each label lines up with its control.
		    LinearLayout.LayoutParams mmtextParams = new LinearLayout.LayoutParams(
    				LinearLayout.LayoutParams.WRAP_CONTENT ,StringUtil.SetDip(47));
    		if(filedType.equals("textarea")||attrCode.equals("inputTextarea")){
    			mmtextParams = new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.WRAP_CONTENT ,StringUtil.SetDip(85));
    		}
    		if(attrCode.equals("upPhoto")){
    			mmtextParams = new LinearLayout.LayoutParams(
        				LinearLayout.LayoutParams.WRAP_CONTENT ,StringUtil.SetDip(130));
    		}
    		mmtextParams.setMargins(StringUtil.SetDip(1), 0, StringUtil.SetDip(3), 0);
    		TextView  textView = new TextView(this);
    		textView.setText(filedLable);
    		textView.setTextSize(14);
    		textView.setTextColor(Color.DKGRAY);//设置显示文字的颜色；
    		textView.setLayoutParams(mmtextParams);
    		textView.setGravity(Gravity.CENTER_VERTICAL);
			left_layoutview.addView(textView);
			// Submit and command buttons go to the second centre column, which is only shown once
			// such a button exists.
			if(attrCode.equals("buttonSubmit") || attrCode.equals("buttonCommand")){
				center_layoutview2.setVisibility(View.VISIBLE);
				center_layoutview2.addView(obj);
			}else{
				center_layoutview.addView(obj);
			}
		}
	}
	
	/**
	 * 点击更多按钮出现
	 */
	public void showMoreSearch(){
		setSearchlayout();
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The dialog is created only once. Each call puts the newly built layout into it.
		if(reNameDialog==null){
            reNameDialog = new Dialog(this,R.style.FullScreenDialog);
		}
            reNameDialog.setContentView(layout, params);
			reNameDialog.show();
	}
	
	/**
	 * 搜索方法
	 */
    public void SearchAction(){
    	  // Checks and collects every search field; flag stays true only when no required field is
    	  // empty, and only then is the request sent.
    	  boolean flag = true;
    	  for(int i=0; i<initTheForm.fields.size(); i++){
    	    	String fieldLable = initTheForm.fields.elementAt(i).getLabel();
    	    	String fieldName = initTheForm.fields.elementAt(i).getName();
    	    	boolean isRequired = initTheForm.fields.elementAt(i).isRequired();
    	    	String attrCode = initTheForm.fields.elementAt(i).getAttrCode();
    	    	attrCode = attrCode==null ? "none" : attrCode;
    	    	// Select fields are skipped here, so their values are neither written to passData
    	    	// nor checked as required.
    	    	if(attrCode.equals("selectOneListbox")||attrCode.equals("selectManyListbox")||attrCode.equals("selectMoreManyListbox")){
    	    		
    	    	}else{
    	    		String fieldValue;
    	    		if(((String)initTheForm.fields.elementAt(i).getData())==null){
    	    			fieldValue = "";
    	    		}else{
    	    			fieldValue = (String)initTheForm.fields.elementAt(i).getData();
    	    		}
    				// The search box and the first form field are kept in step: typed text fills
    				// an empty field value, and otherwise the field value is copied into the box.
    				if(fieldName.equals(StringUtil.strObj(firstFiledMap.get("filedName")))){
    					if(fieldValue.equals("")&&!searchEdit.getText().toString().equals("")){
    						fieldValue = StringUtil.strObj(searchEdit.getText());
    					}else{
    						searchEdit.setText(fieldValue);
    					}
    	    	    }
					// Each value goes into passData before the required check, so fields earlier
					// in the loop are saved even when a later one stops the search.
					try {
						JSONObject paramsJson = new JSONObject(passData);
						paramsJson.put(fieldName, fieldValue);
						passData =  paramsJson.toString();
					} catch (JSONException e1) {
					}
    	    		// A null value was already turned into "", so only the trim test can fail. For
    	    		// example, a required field holding "  " has a trimmed length of 0, so a
    	    		// prompt is shown and nothing is sent.
    	    		if(isRequired){
    	    			if(fieldValue==null){
    	    				showHitToast("请输入"+fieldLable);
    	    				flag = false;
    	    				break;
    	    			}else if(fieldValue.trim().length()==0){
    	    				showHitToast("请输入"+fieldLable);
    	    				flag = false;
    	    				break;
    	    			}
    	    		}
    	    		
    	    	}
    	    }
    	  
    	  // A search always starts again from page 1 with an empty list, and the rows come back
    	  // through SEARCH_QUERY_TYPE_MAIN.
    	  if(flag){
    		  if(reNameDialog!=null){
    			  reNameDialog.dismiss();
    		  }
    		  mainList.clear();
    		  pageNum = 1;
	    		showProgress(null, "处理中,请稍后...", null, null, true);
	    		sendRequest(SearchRunList.this, SEARCH_QUERY_TYPE_MAIN, 0,sendtopage);
    	  }
    }
    
    /**
     * Sets up the search bar from firstFiledMap after the form response has been parsed. The
     * search-box field is added to initTheForm here; setTempletByResponseOne carries it into each
     * rebuilt form afterwards.
     */
    private void initNewInfo(){
    	if(firstFiledMap.size()>0){
	    	search_run_btn_layout.setVisibility(View.VISIBLE);
	    	searchEdit.setVisibility(View.VISIBLE);
			firstFiledType = StringUtil.strObj(firstFiledMap.get("filedType"));
			attrCode = StringUtil.strObj(firstFiledMap.get("attrCode"));
	    	// The side button is only made visible for date, scan and tree fields; other types
	    	// keep the default icon and the button's current visibility.
	    	int btnInt = R.drawable.node_add_hdpi;
	    	if(firstFiledType.equals("datetime")||attrCode.equals("datePicker")){
	    		search_run_list_check_btn.setVisibility(View.VISIBLE);
	    		btnInt = R.drawable.calendar_sel_hdpi;
	    	}else if(firstFiledType.equals("scan")){
	    		search_run_list_check_btn.setVisibility(View.VISIBLE);
	    		btnInt = R.drawable.launcher_icon;
	    	}else if(firstFiledType.equals("tree")){
	    		search_run_list_check_btn.setVisibility(View.VISIBLE);
	    		btnInt = R.drawable.node_add_hdpi;
	    	}
	    	search_run_list_check_btn.setBackgroundResource(btnInt);
			tempfristField = new XmlGuiFormField();
			tempfristField.setName(StringUtil.strObj(firstFiledMap.get("filedName")));
			tempfristField.setLabel(StringUtil.strObj(firstFiledMap.get("filedLable")));
			tempfristField.setPass(StringUtil.strObj(firstFiledMap.get("isPassValue")));
			// Calls equals on the raw map value; setTempletByResponseOne always stores a string
			// under isRequired, so it is never null here.
			tempfristField.setRequired((firstFiledMap.get("isRequired")).equals("Y")?true:false);
			tempfristField.setType(StringUtil.strObj(firstFiledMap.get("filedType")));
			tempfristField.setDisplay(StringUtil.strObj(firstFiledMap.get("isDisplay")));
			tempfristField.setAttrCode(StringUtil.strObj(firstFiledMap.get("attrCode")));
			searchEdit.setHint("请输入"+StringUtil.strObj(firstFiledMap.get("filedLable")));
			// Binding the field to searchEdit lets form code read the typed text as this field's
			// value.
			tempfristField.setObj(searchEdit);
			initTheForm.getFields().add(tempfristField);
    	}else{
    		search_run_btn_layout.setVisibility(View.GONE);
    	}
    	// With a single search field, the search box is enough and the more button is hidden;
    	// otherwise the panel is built in advance. With no search fields the panel is still built,
    	// but it has no rows.
    	if(searchFileList.size()==1){
    		searchMorebtn.setVisibility(View.GONE);
    	}else{
        	setSearchlayout();
    	}
    }
    
    /*****************************************************************************************************************/
	public MyHandler myHandler;
	public Button more_button;
	/**
	 * Full JSON for each displayed field, in the order those fields were found; builtDetailData
	 * reads it with the same index it uses for keys.
	 */
	public JSONArray keyDatas = new JSONArray();
	/**
	 * Names of the fields shown in each row, in response order; rows are built and drawn in this
	 * order.
	 */
	public LinkedList<String> keys = new LinkedList<String>();
	public LinkedList<ListDetailForm> listDetialFormBut2 = new LinkedList<ListDetailForm>();
	public LinkedList<ListDetailForm> isHiddenList2 = new LinkedList<ListDetailForm>();
	public LinkedList<ListDetailForm> isShowList2 = new LinkedList<ListDetailForm>();
	/**
	 * Holds levelNum and bottomLevelNum, each at least 1, plus isCheckingPost, taken from the last
	 * response that had button data.
	 */
	public LinkedHashMap linkMap2 = new LinkedHashMap();
	/**
	 * Raw counts of visible upper and bottom buttons, which may be 0; butLayout only shows a bar
	 * when its count is above 0.
	 */
	public int levelTotal2 = 0;
	public int bottomLevelTotal2 = 0;
	
	/**
	 * Refreshes the count texts. For example, totalSize 40, pageNum 2 and pageSize 13 give the
	 * footer "总40条  第2页  加载下13条".
	 */
	public void updateTotalData(){
		titleView.setText(fromFormName+theForm.getFormName()==null?"":theForm.getFormName());
		listViewTitle.setText("总" + totalSize + "条");
		more_button.setText("总" + totalSize + "条" + "  第" + pageNum + "页"
				+ "  加载下" + pageSize + "条");
	}
	
	/**
	 * Finds the title, list and toolbar views, sets the background for the accessType, and
	 * installs the row tap handler. The two common-background modes show the search box and count
	 * label; only the single variant also shows the toolbar.
	 */
	private void DisplayForm() {
        titleView = (TextView) findViewById(R.id.search_run_list_title);
        listView = (ListView) findViewById(R.id.search_run_list_view);
        LinearLayout search_run_list_content_layout_view = (LinearLayout) findViewById(R.id.search_run_list_content_layout_view);
        RelativeLayout search_run_list_layout = (RelativeLayout) findViewById(R.id.search_run_list_layout);
        listViewTitle = (TextView) findViewById(R.id.listViewTitle);
        bottomHomeBtn = (Button) findViewById(R.id.search_runlist_flow_btn_home);
        bottomMenuBtn = (Button) findViewById(R.id.search_runlist_flow_btn_mune);
        bottomHomeBtn.setOnClickListener(this);
        bottomMenuBtn.setOnClickListener(this);
    	titleView.setText("加载中..");
        if (accessType.equals("hasbg_commonbg")) {
            search_run_list_layout.setVisibility(View.VISIBLE);
            TextView search_run_list_layout_edit = (TextView) findViewById(R.id.search_run_list_layout_edit);
            search_run_list_layout_edit.setVisibility(View.VISIBLE);
            search_run_list_content_layout_view
                    .setBackgroundResource(R.drawable.content_bg_hdpi);
            listViewTitle.setVisibility(View.VISIBLE);
            listViewTitle.setText("总" + totalSize + "条");
        } else if (accessType.equals("hasbg_single_commonbg")) {
            search_run_list_layout.setVisibility(View.VISIBLE);
            TextView search_run_list_layout_edit = (TextView) findViewById(R.id.search_run_list_layout_edit);
            search_run_list_layout_edit.setVisibility(View.VISIBLE);
            search_run_list_content_layout_view
                    .setBackgroundResource(R.drawable.content_bg_hdpi);
            listViewTitle.setVisibility(View.VISIBLE);
            listViewTitle.setText("总" + totalSize + "条");
            
            RelativeLayout search_runlist_toolBar = (RelativeLayout) findViewById(R.id.search_runlist_toolBar);
            search_runlist_toolBar.setVisibility(View.VISIBLE);
        } else if (!accessType.equals("nobg")) {
            if (accessType.equals("topbg")) {
                search_run_list_content_layout_view
                        .setBackgroundResource(R.drawable.content_bg_top);
            } else if (accessType.equals("centerbg")) {
                search_run_list_content_layout_view
                        .setBackgroundResource(R.drawable.content_bg_center);
            } else if (accessType.equals("bottombg")) {
                search_run_list_content_layout_view
                        .setBackgroundResource(R.drawable.content_bg_bottom);
            }else if (accessType.equals("hasbg")) {
            
            }
        }
        listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> arg0, View arg1,
                                int idx, long arg3) {
                            // 点击底部加载栏时没有对应的数据行
                            if (idx >= mainList.size()) {
                                return;
                            }
                            // The list has no header, so the tap index is the index in mainList.
                            LinkedHashMap selectedData = mainList.get(idx);
                            selectedJsonData = new JSONObject();
                            try {
                                for (int h = 0; h < keys.size(); h++) {
                                    LinkedHashMap jsondata = (LinkedHashMap) selectedData
                                            .get(keys.get(h));
                                    String filedName = StringUtil.strObj(jsondata.get("filedName"));
                                    String filedValues = StringUtil.strObj(jsondata.get("filedValues"));
                                    // Only fields marked isPassValue "1" are passed on, each with
                                    // the row key under keyName. If no field is marked, the JSON
                                    // stays empty and the key is not added.
                                    if(StringUtil.strObj(jsondata.get("isPassValue")).equals("1")){
                                    	selectedJsonData.put(filedName, filedValues);
                                    	String keyId = StringUtil.strObj(selectedData.get("key"));
                                        selectedJsonData.put(keyName, keyId);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Log.i(TAG, "selectedJsonData "+selectedJsonData.toString());
                            // In return mode the row's values go back to the caller as JSON text
                            // under "returnVules", and the screen closes.
                            if(isReturnValues){
                            	Intent intent = new Intent();
                				Bundle bundle = new Bundle();
                				bundle.putString("returnVules", selectedJsonData.toString());
                				intent.putExtras(bundle);
                				setResult(RESULT_OK, intent);// 往intent保存数据
                				finish();
                            }else{
                            	String keyId = StringUtil.strObj(selectedData.get("key"));
	                            if (displayType != null) {
	                                sendData( topage,  displayType, keyId);
	                            }
                            }
                        }
                    });
    }
    
    /**
     * Builds the two button bars from isShowList2 and records view and delete rights from
     * isHiddenList2. It reads levelNum and bottomLevelNum from linkMap2, so it must run after a
     * response that contained buttons.buttondata; otherwise the map is empty and no buttons
     * are built.
     */
    public void butLayout() {
        RelativeLayout listViewBelowlayout = (RelativeLayout) findViewById(R.id.search_run_list_belowbut_layout);
        RelativeLayout listTreeBottomlayout = (RelativeLayout) findViewById(R.id.search_run_list_bottombut_layout);
        ViewFlipper FillistViewBelowlayout = (ViewFlipper) findViewById(R.id.search_run_list_belowbut_layout_view);
        ViewFlipper FillistTreeBottomlayout = (ViewFlipper) findViewById(R.id.search_run_list_bottombut_layout_view);
        // Both bars are emptied first, so a rebuild after a new response does not stack old
        // buttons.
        FillistViewBelowlayout.removeAllViews();
        FillistTreeBottomlayout.removeAllViews();
        if (levelTotal2 > 0) {
            listViewBelowlayout.setVisibility(View.VISIBLE);
        }

        if (bottomLevelTotal2 > 0) {
            LinearLayout layout = (LinearLayout) findViewById(R.id.search_run_list_content_layout_view);
            listTreeBottomlayout.setVisibility(View.VISIBLE);
        }
        if (linkMap2.isEmpty()) {
            return;
        }
        int levelNum = (Integer) linkMap2.get("levelNum");
        int bottomLevelNum = (Integer) linkMap2.get("bottomLevelNum");
        if (linkMap2.get("isCheckingPost").equals(true)) {
            
        }
        
        // Hidden buttons are not drawn; they only grant rights. Type "2" gives the row-tap target
        // page and type "5" the delete page. displayType ends up as the last hidden button's
        // value.
        for (ListDetailForm form : isHiddenList2) {
            displayType = form.displayType;
            final String buttonType = form.buttonType;
            if (buttonType.equals("2")) {//查看
                seeRight = true;
                topage = form.topage;
            }
            if (buttonType.equals("5")) {//删除
                delRight = true;
                delete_topage = form.topage;
            }
        }
        // linkMap2 stores each count as at least 1, so these divisions cannot be by zero. For
        // example, a device width of 720 with 3 upper buttons gives 720/3-25 = 215 px per button.
        int butWidth = GlobalVariable.DEVICE_WIDTH / levelNum - 25;
        int butBottomWidth = GlobalVariable.DEVICE_WIDTH / bottomLevelNum - 25;

        LinearLayout tblayout = new LinearLayout(this);
        tblayout.setGravity(Gravity.CENTER);
        LinearLayout bottomlayout = new LinearLayout(this);
        bottomlayout.setGravity(Gravity.CENTER);

        // Each visible button keeps its own target page, display type and method info in final
        // locals for its click handler.
        for (ListDetailForm form : isShowList2) {
            final String topage = form.topage;
            final String displayType = form.displayType;
            final String buttonType = form.buttonType;
            final String isBottom = form.isBottom;
            String orientation = form.orientation;
            final String methodInfo = form.methoddInfo;
            Button button = new Button(this);
            ViewGroup.LayoutParams butlayoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setBackgroundResource(R.drawable.send_formdetail_btn);

            button.setFocusable(false);// 点击其他地方不获取焦点
            button.setText(form.name);
            button.setTextColor(Color.WHITE);
            button.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        	// Button type "8" only closes the screen.
                        	if(buttonType.equals("8")){
                        		finish();
                        	}else{
	                            // getMethod is read as "state|value|message". When linkPassMap
	                            // holds value for state, the message is shown instead of sending.
	                            // Any other number of parts sends directly.
	                            String[] mInfos = methodInfo.split("\\|");
	                            if (mInfos.length == 3) {
	                                stateName = mInfos[0];
	                                if (linkPassMap.get(mInfos[0]) != null) {
	                                    if (linkPassMap.get(mInfos[0]).equals(
	                                            mInfos[1])) {
	                                        new AlertDialog.Builder(SearchRunList.this)
	                                                .setTitle("提示信息")
	                                                .setMessage(mInfos[2])
	                                                .setPositiveButton(
	                                                        R.string.report_ok,
	                                                        new DialogInterface.OnClickListener() {
	                                                            public void onClick(
	                                                                    DialogInterface dialog,
	                                                                    int which) {
	                                                            }
	                                                        }).show();
	                                    } else {
	                                        sendData(topage, displayType, selectedJsonData.optString(keyName));
	                                    }
	                                } else {
	                                    sendData(topage, displayType, selectedJsonData.optString(keyName));
	                                }
	                            } else {
	                                sendData(topage, displayType, selectedJsonData.optString(keyName));
	                            }
                        	}
                        }
                    });
            // isBottom "1" places the button in the bottom bar and "0" in the upper bar.
            // Orientation "1" stacks fixed 140x35 dp buttons, and "2" puts them in a row sharing
            // the width. Buttons with other values are not added.
            if (isBottom.equals("1")) {
                if (orientation.equals("1")) {
                    bottomlayout.setOrientation(LinearLayout.VERTICAL);
                    butlayoutParams = new ViewGroup.LayoutParams(SetDip(140),
                            SetDip(35));
                    button.setLayoutParams(butlayoutParams);
                    bottomlayout.addView(button);
                } else if (orientation.equals("2")) {
                    bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
                    butlayoutParams = new ViewGroup.LayoutParams(
                            SetPx(butBottomWidth), SetDip(35));
                    button.setLayoutParams(butlayoutParams);
                    bottomlayout.addView(button);
                }
            } else if (isBottom.equals("0")) {
                if (orientation.equals("1")) {
                    tblayout.setOrientation(LinearLayout.VERTICAL);
                    butlayoutParams = new ViewGroup.LayoutParams(SetDip(140),
                            SetDip(35));
                    button.setLayoutParams(butlayoutParams);
                    tblayout.addView(button);
                } else if (orientation.equals("2")) {
                    tblayout.setOrientation(LinearLayout.HORIZONTAL);
                    butlayoutParams = new ViewGroup.LayoutParams(
                            SetPx(butWidth), SetDip(35));
                    button.setLayoutParams(butlayoutParams);
                    tblayout.addView(button);
                }
            }

        }
        if (levelTotal2 > 0) {
            FillistViewBelowlayout.addView(tblayout);
        }
        if (bottomLevelTotal2 > 0) {
            FillistTreeBottomlayout.addView(bottomlayout);
        }
    }
    
    /**
     * 点击菜单事件直接发送表单
     * @param topage
     * @param displayType
     */
    public void sendData(String topage, String displayType, String keyId) {
    	// The map passes passData under both selectedJsonData and passData, together with the
    	// target page, display type and row key.
    	Map mPassData = new HashMap();
    	mPassData.put("selectedJsonData", passData);
    	mPassData.put("formName", theForm.getFormName());
    	mPassData.put("passData", passData);    		
    	mPassData.put("topage", topage);
    	mPassData.put("displayType", displayType);
    	mPassData.put("keyId", keyId);
    	mPassData.put("keyName", keyName);
    	mPassData.put("sendType", "1");
    	Log.i(TAG, "passData "+mPassData);
    	// The display type must be numeric, or parseInt throws. Type 10 asks for confirmation and
    	// then posts to the page as SEARCH_TYPE_PASSDATA; every other type is handed to
    	// ActionUtils.sendData.
    	if(Integer.parseInt((displayType.toString()))==10){
    		new AlertDialog.Builder(this)
					.setTitle("提示信息")
					.setMessage("确认此操作?")
					.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							sendRequestData(topage);
						}
	    			}).
					setNegativeButton(Res.UIString.STR_CANCEL, null).show();
    		
    	}else{
    		ActionUtils.sendData(SearchRunList.this, mPassData);
    	}
	}
    
    /**
     * 确认操作后提交请求
     * @param topage
     */
    public void sendRequestData(String topage) {
    	// The reply goes through rightReturnResponseData, which closes this screen when the result
    	// is 0.
    	showProgress(null, "处理中,请稍后...", null, null, true);
        sendRequest(this, SEARCH_TYPE_PASSDATA, 0,
                topage);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 passes "codeName" to checkData. Codes 3 and 4 reload when the child
        // returns buttonType "9", so the returned extras must contain buttonType.
        if(requestCode == 1){
    		if (resultCode == RESULT_OK) { 
    			Bundle extras = data.getExtras(); 
    			String codeName = extras.getString("codeName"); 
    			checkData(codeName);
    		}
        }else if (requestCode == 3||requestCode == 4) {
        	if (resultCode == RESULT_OK) {
    			Bundle extras = data.getExtras();
    			String buttonType = extras.getString("buttonType");
    			if (buttonType.equals("9")) {
    				// The reload starts again from page 1 with an empty list, and SEARCH_TYPE_DATA
    				// only tells the adapter about the new rows.
    				mainList.clear();
    				pageNum = 1;
    				showProgress(null, "处理中,请稍后...", null, null, true);
            		sendRequest(SearchRunList.this, SEARCH_TYPE_DATA, 0,sendtopage);
                }
    		}
        }
    }
    
    /**
     * 通过onActivityResult传递值给此方法处理
     * @param getPassData
     */
    public void checkData(String getPassData){
    	new JSONObject();
    }
    /**
     * 接口连接函数
     */
    public String getRequestContent(int type) {
        // Every request type goes to the same service path under the address from DataSource; only
        // the parameters differ.
        return DataSource.getInstance().getSysAdress()
                + "/MOBILE_YYW/rest/mobileService/centerautomob";
    }
    /**
     * 传递参数
     */
   public Map getRequestData(int type, String nextTeachName) {
    	// The first page request asks for the form definition ("form"); every other type asks for
    	// list data ("list").
    	Map params = new HashMap();
		switch (type) {
		case SEARCH_TYPE_MAIN:
			params = getData(nextTeachName,"form");
			break;
		default:
			params = getData(nextTeachName,"list");
			break;
		}
		
		return params;
	}
   // 解析服务端数据信息
   public boolean parseResponse(int type, String response) {
       Log.i("tag", "PONC省级-> response " + response.toString());
       // The base class may handle the response first, for example a common error; in that case
       // none of these branches run.
       if (super.parseResponse(type, response))
           return true;
       switch (type) {
       case SEARCH_TYPE_MAIN:
           // The form response is parsed first, then the search bar and the buttons are built from
           // it, in that order, since both read what the parse stored.
           setTempletByResponseOne(response);
           initNewInfo();
           butLayout();
           // When the first search field is required, no rows are loaded until the user searches.
           // Otherwise MyThread loads the first page.
           boolean required = (StringUtil.strObj(firstFiledMap.get("isRequired")).equals("Y"))?true:false;
            if(!required){
            	MyThread m = new MyThread();
				new Thread(m).start();
            }else{
            	listView.setFooterDividersEnabled(false);
            }
           break;
       case SEARCH_TYPE_DATA:
    	   setTempletByResponseOne(response);
    	   adapter.notifyDataSetChanged();
           break;
       case SEARCH_TYPE_PASSDATA:
           showToast("操作成功.");
           rightReturnResponseData(response);
           break;
       case SEARCH_SELECT_DATA:
    	   rightResonResponseParser(response);
       case SEARCH_SUB_SELECT_DATA:
           rightSubSeleResponseParser(response);
           break;
       case SEARCH_QUERY_TYPE_MAIN:
    	   setTempletByResponseOne(response);
    	   adapter.notifyDataSetChanged();
    	   // A totalSize of -1 means the response had no totalnum, so the counts and the more
    	   // button stay as they were.
    	   if(totalSize!=-1){
    		   updateTotalData();
    		   more_button.setVisibility(View.VISIBLE);
		   }
    	   layloading.setVisibility(View.GONE);
           break;
       }
       // Dialog 2 is removed after every type this method handles.
       removeDialog(2);

       return true;
   }
   
   /**
    * 获取表单信息
    * @return
    */
   public JSONObject getJsonBody() {
	   // Builds the search body. It prefers the form's own formatted result; when that is empty,
	   // it collects each non-select field value, with null as "". With no fields at all it falls
	   // back to passData.
	   JSONObject jsonData =  initTheForm.getFormattedResultsToOjbectJson();
	   if(jsonData.length()==0){
	        try {
	              JSONObject paramsJson = new JSONObject(passData);  
	              if(initTheForm.fields.size()>0){
	            	  for(int i=0; i<initTheForm.fields.size(); i++){
	  	    	    	// Calls equals on each field's attrCode, so every field in initTheForm
	  	    	    	// needs one; the search-box field gets one through strObj.
	  	    	    	String attrCode = initTheForm.fields.elementAt(i).getAttrCode();
	  	    	    	if(attrCode.equals("selectOneListbox")||attrCode.equals("selectManyListbox")||attrCode.equals("selectMoreManyListbox")){
	  	    	    		
	  	    	    	}else{
	  		    	    	String fieldName = initTheForm.fields.elementAt(i).getName();
	  			            String fieldValue = (String)initTheForm.fields.elementAt(i).getData();
	  			            if (fieldValue == null) {
	  							fieldValue = "";
	  						}
	  			            jsonData.put(fieldName, fieldValue);
	  	    	    	}
	              }
	            	  
	              }else{
	            	  jsonData = paramsJson;
	              }
	         } catch (JSONException e) {
	            e.printStackTrace();
	        }
	   }
	   Log.i(TAG, "获取查询条件值--> "+jsonData.toString());
	    return jsonData;
   }
   
   /**
    * Builds the request parameters under the key "params". With sendType "0" this is passData as
    * it is. Otherwise it is the staff info plus ToPage, queryType and a body holding the field
    * values with PageSize and PageNum as strings, for example "13" and "2". Any exception makes it
    * return null.
    */
   public Map getData(String nextTeachName,String queryType) {
       try {
           Map params = new HashMap();
           if (sendType.equals("0")) {
           	params.put("params", passData);
           } else {
        	   JSONObject jsonData = DataSource.getInstance().getStaffInfo();
               jsonData.put("ToPage", nextTeachName);
               jsonData.put("queryType", queryType);
               // An embedded screen takes its field values from the parent page's form, not from
               // its own fields.
               if(mInitSearchPage!=null){
                   JSONObject body = DataSource.getInstance().getStaffInfoAndFormData(mInitSearchPage.getJsonBody());
                   body.put("PageSize", String.valueOf(pageSize));
                   body.put("PageNum", String.valueOf(pageNum));
                   jsonData.put("body", body);
               }else{
               		JSONObject body = DataSource.getInstance().getStaffInfoAndFormData(getJsonBody());
               		body.put("PageSize", String.valueOf(pageSize));
               		body.put("PageNum", String.valueOf(pageNum));
               		jsonData.put("body", body);
               }
				params.put("params", jsonData.toString());
           }
           // Reset after every call, so a caller's sendType "0" only affects the first request.
           sendType = "1";
           Log.d(TAG, "封装传入服务端的参数-> " + params.toString());
           return params;
       } catch (Exception e) {
           e.printStackTrace();
       }
       return null;
   }
   /**
    * 获取LIST里所有节点数据
    * @return
    */
	public JSONArray getListNodeData() {
		JSONArray allNodeData = new JSONArray();
		for (LinkedHashMap allMap : mainList) {
			JSONArray nodeData = new JSONArray();
			for (int h = 0; h < keys.size(); h++) {
				LinkedHashMap jsondata = (LinkedHashMap) allMap.get(keys.get(h));
				String filedName = StringUtil.strObj(jsondata.get("filedName"));
				String filedValues = StringUtil
						.strObj(jsondata.get("filedValues"));
				JSONObject nodes = new JSONObject();
				try {
					nodes.put(filedName, filedValues);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				nodeData.put(nodes);
			}
			allNodeData.put(nodeData);
		}
		return allNodeData;
	}
	
	 /**
	  * Starts a fresh first-page search for the given page, but only when no required input is
	  * demanded; with isRequired true it does nothing.
	  */
	 public void doSearch(String nextTeachName,boolean isRequired) {
		 if(!isRequired){
			 	mainList.clear();
			 	pageNum = 1;
		    	showProgress(null, "处理中,请稍后...", null, null, true);
		    	sendRequest(SearchRunList.this, SEARCH_QUERY_TYPE_MAIN, 0, nextTeachName);
		 }else{
			 
		 }
	}
	 
	/**
	 * Requests the next page without clearing mainList, so the parsed rows are added after the
	 * existing ones; the caller has already raised pageNum.
	 */
	public void doLoad(String nextTeachName) {
		sendRequest(SearchRunList.this, SEARCH_QUERY_TYPE_MAIN, 0, nextTeachName);
	}
   
   
   // 解析数据返回的JSON数据
   public void setTempletByResponseOne(String response) {
		// Parses a form or list response into this screen's state. Any exception, such as a
		// missing body, keyName or formName, silently stops the parse and keeps what was set
		// before it.
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			keyName = holder.getString("keyName");
			theForm = new XmlGuiForm();
			initTheForm = new XmlGuiForm();
			// The search box's field, added once by initNewInfo, stays in the rebuilt form, so a
			// later search still sends the typed word.
			if (tempfristField != null) initTheForm.getFields().add(tempfristField);
			theForm.setFormName(holder.getString("formName"));
			JSONObject buttons = holder.optJSONObject("buttons");

            int bodyresult = 0;
            String errordesc =  "";
			// Paging values from the body replace the local ones only when present, except
			// totalnum, whose absence sets totalSize to -1.
			if(body.has("pagenum")){
				pageNum = body.getInt("pagenum");
            }
			if(body.has("totalpage")){
				totalPage = body.getInt("totalpage");
			}
            if(body.has("totalnum")){
                totalSize =body.getInt("totalnum");
            }else{
            	totalSize =-1;
            }
            if(body.has("bodyresult")){
                bodyresult = body.getInt("bodyresult");//0为正常，非0为异常
            }
            if(body.has("pagesize")){
                pageSize = body.getInt("pagesize");
            }
            if(body.has("errordesc")){
                // An errordesc of "[]" carries no text, so a generic message is shown instead.
                if(body.getString("errordesc").equals("[]")){
                    errordesc = "查询异常";
                }else{
                    errordesc = body.getString("errordesc");
                }
            }
            
            // A non-zero bodyresult shows the error, but parsing goes on, so any rows and buttons
            // in the same response are still applied.
            if(bodyresult!=0){
                new AlertDialog.Builder(this)
                .setTitle("信息提示")
                .setMessage(errordesc)
                .setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }
            
            // Field lists are only rebuilt when searchFileds is present. Search fields become
            // descriptor maps, and displayed fields (isDisplay "1") become row columns. A field
            // can be both.
            if (holder.has("searchFileds")) {
		        keys.clear();
		        searchFileList.clear();
                JSONArray searchFilesArray = holder.getJSONArray("searchFileds");
				for (int i = 0; i < searchFilesArray.length(); i++) {
					JSONObject jsonObject = searchFilesArray.getJSONObject(i);
					if(jsonObject.getString("isSearchField").equals("1")){
						String filedType = jsonObject.getString("filedType");
						String attrCode = jsonObject.getString("attrCode");
						LinkedHashMap  disFileMap = new LinkedHashMap();
						disFileMap.put("filedName",jsonObject.getString("filedName"));
						disFileMap.put("filedLable",jsonObject.getString("filedLable"));
						disFileMap.put("filedType",filedType);
						disFileMap.put("indexId",jsonObject.getString("indexId"));
						disFileMap.put("isRequired",jsonObject.getString("isRequired"));
						disFileMap.put("isPassValue",jsonObject.getString("isPassValue"));
						disFileMap.put("isDisplay",jsonObject.getString("isDisplay"));
						disFileMap.put("checkedData",jsonObject.getString("checkedData"));
						disFileMap.put("selectData",jsonObject.getString("selectData"));
						disFileMap.put("attrCode",attrCode);
						disFileMap.put("showLable",jsonObject.getString("showLable"));
						disFileMap.put("position",jsonObject.getString("position"));
						disFileMap.put("defaultValue",jsonObject.getString("defaultValue"));
						disFileMap.put("actionCode",jsonObject.getString("actionCode"));
						disFileMap.put("displayType",jsonObject.getString("displayType"));
						disFileMap.put("rowNum",("1"));
						if(firstFiledMap.size()==0){
							firstFiledMap = disFileMap;
						}
						searchFileList.add(disFileMap);
					}
					if(jsonObject.getString("isDisplay").equals("1")){
						keys.add(jsonObject.getString("filedName"));
						keyDatas.put(jsonObject);
					}
					
				}
            }
            // Each node names an array in the body; the rows of every node found there are
            // appended to mainList in node order.
            if (holder.has("nodes")) {
            	nodesList.clear();
                JSONArray nodes = holder.getJSONArray("nodes");
                int count = nodes.length();
                for (int i = 0; i < count; i++) {
                    LinkedHashMap sMap = new LinkedHashMap();
                    JSONObject jsonObject = nodes.getJSONObject(i);
                    String nodeName = jsonObject.getString("nodeName");
                    sMap.put("nodeName", nodeName);
                    sMap.put("nodeLabel", jsonObject.getString("nodeLabel"));
                    sMap.put("seqId",jsonObject.getString("seqId"));
                    nodesList.add(sMap);
                }
            }
            for (LinkedHashMap nodeMap : nodesList) {
                String nodeName = StringUtil.strObj(nodeMap.get("nodeName"));
                if (body.has(nodeName)) {
                    JSONArray listdata = body.getJSONArray(nodeName);
                    mainList = builtDetailData(mainList, listdata);
                }
            }
            
            int levelNum = 0;
            int bottomLevelNum = 0;
            boolean isCheckingPost = false;
            // Button data is only rebuilt when present. Hidden buttons (isShow "0") grant rights;
            // visible ones are counted per bar. Stored counts are raised to at least 1 for the
            // width math, and the raw counts decide which bars are shown.
            if (buttons.has("buttondata")) {
            	isHiddenList2.clear();
            	isShowList2.clear();
            	listDetialFormBut2.clear();
                JSONArray buttondata = buttons.getJSONArray("buttondata");
                for (int i = 0; i < buttondata.length(); i++) {
                    ListDetailForm ListDetailFormBut = new ListDetailForm();
                    JSONObject jsonObject = buttondata.getJSONObject(i);
                    ListDetailFormBut.isShow = jsonObject.getString("isShow");
                    ListDetailFormBut.isBottom = jsonObject.getString("isBottom");
                    ListDetailFormBut.buttonType = jsonObject.getString("buttonType");
                    ListDetailFormBut.orientation = jsonObject.getString("orientation");
                    ListDetailFormBut.methoddInfo = jsonObject.getString("getMethod");
                    ListDetailFormBut.topage = jsonObject.getString("toPage");
                    ListDetailFormBut.displayType = jsonObject.getString("displayType");
                    ListDetailFormBut.name = jsonObject.getString("buttonName");
                    listDetialFormBut2.add(ListDetailFormBut);
                    if (jsonObject.getString("buttonType").equals("6")) {
                        isCheckingPost = true;
                    }
                    if (jsonObject.getString("isShow").equals("0")) {
                        isHiddenList2.add(ListDetailFormBut);
                    } else {
                        if (jsonObject.getString("isBottom").equals("0")) {
                            levelNum++;
                        } else if (jsonObject.getString("isBottom").equals("1")) {
                            bottomLevelNum++;
                        }
                        isShowList2.add(ListDetailFormBut);
                    }
                }
                linkMap2 = new LinkedHashMap();
                linkMap2.put("levelNum", levelNum == 0 ? 1 : levelNum);
                linkMap2.put("bottomLevelNum",bottomLevelNum == 0 ? 1 : bottomLevelNum);
                linkMap2.put("isCheckingPost", isCheckingPost);
                levelTotal2 = levelNum;
                bottomLevelTotal2 = bottomLevelNum;
            }
            
            
		} catch (Exception e) {
			
		}
	}
   
   /**
    * Handles the reply to a confirmed action: a non-zero bodyresult shows the error dialog, and a
    * result of 0 confirms, refreshes the adapter and closes the screen.
    */
   private void rightReturnResponseData(String response) {
       try {
           JSONObject holder = new JSONObject(response);
           JSONObject body = holder.optJSONObject("body");
           int bodyresult = 0;
           String errordesc =  "";
           if(body.has("bodyresult")){
              bodyresult = body.getInt("bodyresult");//0为正常，非0为异常
           }
           if(body.has("errordesc")){
               if(body.getString("errordesc").equals("[]")){
                   errordesc = "操作异常";
               }else{
                   errordesc = body.getString("errordesc");
               }
           }
           if(bodyresult!=0){
			   new AlertDialog.Builder(SearchRunList.this)
               .setTitle("信息提示")
			   .setMessage(errordesc)
			   .setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int which) {
                       dialog.dismiss();
                   }
               }).show();
		   }else{
               showHitToast("操作成功.");
               adapter.notifyDataSetChanged();
			   finish();
		   }
       } catch (Exception e) {
           Log.e(TAG, "::List--> 解析json出错");
       }
	}
    
    /**
     * Turns raw rows into row maps and appends them to the given list, which it returns. For
     * example, keys [name] and a row {"id":7,"name":"A"} give
     * {"key":"7","name":{...,"filedValues":"A"}}; getString turns the numeric id into text.
     */
    public LinkedList builtDetailData(LinkedList linkListData,
			JSONArray listdata) {
		try {
			JSONObject tempdata;
			for (int i = 0; i < listdata.length(); i++) {
				JSONObject jsonObject = listdata.getJSONObject(i);
				String aKey = jsonObject.getString("id");
				LinkedHashMap keyMap = new LinkedHashMap();
				keyMap.put("key", aKey);
				for (int k = 0; k < keys.size(); k++) {
					tempdata = keyDatas.getJSONObject(k);
					LinkedHashMap pdata = new LinkedHashMap();
					String filedType = tempdata.getString("filedType");
		    		String attrCode = tempdata.getString("attrCode");
		    		// Search fields are shown read-only in rows, so their type is forced to
		    		// outputElement and their control to outputText.
		    		if(tempdata.getString("isSearchField").equals("1")){
			    		filedType = "outputElement";
			    		attrCode = "outputText";
		    		}
					pdata.put("position", tempdata.getString("position"));
					pdata.put("isPassValue", tempdata.getString("isPassValue"));
					pdata.put("filedName", tempdata.getString("filedName"));
					pdata.put("filedLable", tempdata.getString("filedLable"));
					pdata.put("filedType", filedType);
					pdata.put("attrCode", attrCode);
					pdata.put("defaultValue",tempdata.getString("defaultValue"));
					pdata.put("showLable", tempdata.getString("showLable"));
					pdata.put("actionCode", tempdata.getString("actionCode"));
					pdata.put("checkedData", tempdata.getString("checkedData"));
					pdata.put("displayType", tempdata.has("displayType")?tempdata.getString("displayType"):"-1");
					
					// A column missing from the row gets an empty value, so drawing can still read
					// filedValues.
					if(jsonObject.has(keys.get(k))){
						pdata.put("filedValues", jsonObject.get(keys.get(k)));
					} else {
						pdata.put("filedValues", "");
					}
					keyMap.put(keys.get(k), pdata);
				}
				linkListData.add(keyMap);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return linkListData;
	}
    
    /**
     * Fills the Spinner registered for nowpage with the options. When a follow-up page is
     * registered, each selection change requests that page's options as SEARCH_SUB_SELECT_DATA.
     * Nothing happens if no Spinner is registered for nowpage.
     */
    public void initSeletedResultData(List<DictItem> selectReusltList,final String nowpage) {
    	final View obj = seletedFildList.get(nowpage);
		if (obj != null) {
			ArrayAdapter<DictItem> selectAdapter = new ArrayAdapter<DictItem>(
					this, android.R.layout.simple_spinner_item, selectReusltList);
			selectAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final	Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);
			spinner.setAdapter(selectAdapter);
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					DictItem deptItem = (DictItem) spinner.getSelectedItem();
					final String deptValue = deptItem.getId().toString();
					final String tempage = nextSelectPage.get(nowpage);
					if(tempage!=null){
						sendRequest(SearchRunList.this, SEARCH_SUB_SELECT_DATA, 0,tempage);
					}
				}
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
            
		}
	}
    
    /**
     * Fills the Spinner registered for nowpage with the options, without any selection handling.
     */
    public void initSeletedSubResultData(List<DictItem> selectReusltList,final String nowpage) {
    	final View obj = seletedFildList.get(nowpage);
		if (obj != null) {
			ArrayAdapter<DictItem> selectAdapter = new ArrayAdapter<DictItem>(
					this, android.R.layout.simple_spinner_item, selectReusltList);
			selectAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final	Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);
			
		}
	}
    
    /**
     * Reads select options: nowpage names the target field, and the first two searchFileds strings
     * name the id and label columns. For example, ["deptId","deptName"] with a row
     * {"deptId":3,"deptName":"X"} gives the item (3, "X"). The id must be an int, and any error
     * drops the whole update.
     */
    public void rightResonResponseParser(String response) {
    	List<DictItem>  selectReusltList = new ArrayList<DictItem>();
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			String nowpage = holder.getString("nowpage");
			JSONArray fileds = null;
			if(holder.has("searchFileds")){
				fileds = holder.getJSONArray("searchFileds");
			}else{
				fileds = new JSONArray();
			}
			if(body.has("listdata")){
				JSONArray files = body.getJSONArray("listdata");
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					selectReusltList.add(new DictItem(jsonObject.getInt(fileds.getString(0)),jsonObject.getString(fileds.getString(1))));
				}
			}
			initSeletedResultData(selectReusltList,nowpage);
		} catch (Exception e) {
		}
	}
    
    /**
     * Reads options the same way as rightResonResponseParser, but fills them with
     * initSeletedSubResultData, so the result gets no cascading listener.
     */
    public void rightSubSeleResponseParser(String response) {
    	List<DictItem>  selectReusltList = new ArrayList<DictItem>();
		try {
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			String nowpage = holder.getString("nowpage");
			JSONArray fileds = null;
			if(holder.has("searchFileds")){
				fileds = holder.getJSONArray("searchFileds");
			}else{
				fileds = new JSONArray();
			}
			if(body.has("listdata")){
				JSONArray files = body.getJSONArray("listdata");
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					selectReusltList.add(new DictItem(jsonObject.getInt(fileds.getString(0)),jsonObject.getString(fileds.getString(1))));
				}
			}
			initSeletedSubResultData(selectReusltList,nowpage);
		} catch (Exception e) {
		}
	}
    
    
    
           /**
             * 自定义的用于show 出数据的类
             */
            public class MyAdapter extends BaseAdapter { // 自定义MyAdapter继承BaseAdapter
                private LayoutInflater mInflater; // 布局装载器对象
                private Context context;

                public MyAdapter(Context context) { // 定义构造器
                    mInflater = LayoutInflater.from(context);
                    this.context = context;
                }
                
                /**
                 * The row count is the size of mainList, so a change to mainList shows after
                 * notifyDataSetChanged.
                 */
                public int getCount() {
                    return mainList.size();
                }

                public Object getItem(int arg0) {
                    return null;
                }

                public long getItemId(int arg0) {
                    return 0;
                }

                /**
                 * Inflates a new row view on every call and places one control per displayed
                 * field. Gallery controls go to the top area; others go to the left, right or
                 * centre column by their position value "0", "1" or "2".
                 */
                public View getView(int position, View convertView, ViewGroup parent) {
                    final LinkedHashMap dataLinkMap = mainList.get(position);
                    LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.listcommon_data, null);

                    RelativeLayout top_mainview = (RelativeLayout) view.findViewById(R.id.top_mainview);
                    RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.bottmon_mainview);
                    LinearLayout left_layoutview = (LinearLayout) view.findViewById(R.id.left_layoutview);
                    LinearLayout center_layoutview = (LinearLayout) view.findViewById(R.id.center_layoutview);
                    LinearLayout center_layoutview2 = (LinearLayout) view.findViewById(R.id.center_layoutview2);
                    LinearLayout right_layoutview = (LinearLayout) view.findViewById(R.id.right_layoutview);
                   
                    // Values of this row only; field click handlers pass them as selectedJsonData
                    // together with this row's key.
                    final JSONObject selectedJsonData = new JSONObject();
                    for(int h=0;h<keys.size();h++){
                    	final LinkedHashMap jsondata = (LinkedHashMap)dataLinkMap.get(keys.get(h));
                    	String direction = StringUtil.strObj(jsondata.get("position"));
                    	String showLable = StringUtil.strObj(jsondata.get("filedLable"));
                    	String attrCode = StringUtil.strObj(jsondata.get("attrCode"));
                    	String actionCode = StringUtil.strObj(jsondata.get("actionCode"));
                        final String toPage = StringUtil.strObj(jsondata.get("checkedData"));
                        String filedName = StringUtil.strObj(jsondata.get("filedName"));
                        final String filedValue = StringUtil.strObj(jsondata.get("filedValues"));
                        String defaultValue = StringUtil.strObj(jsondata.get("defaultValue"));
                        final String displayType = StringUtil.strObj(jsondata.get("displayType"));
                        try {
                            selectedJsonData.put(filedName, filedValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        
                        // Mode 0 asks getObject for a row display control, built against theForm.
                        final View obj = actoinUtils.getObject(SearchRunList.this, asyncImageLoader, theForm, jsondata,passData,0);
                        if(!actionCode.equals("none")){
                        		obj.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									Map mPassData = new HashMap();
				    				mPassData.put("selectedJsonData", selectedJsonData);
				    				mPassData.put("formName", theForm.getFormName());
				    				mPassData.put("passData", passData);    				
				    				mPassData.put("topage", toPage);
				    				mPassData.put("displayType", displayType);
				    				mPassData.put("keyId", StringUtil.strObj(dataLinkMap.get("key")));
			    				    mPassData.put("keyName", keyName);
									actoinUtils.chooseMethod(SearchRunList.this, mPassData,jsondata, obj);
								}
							});
                        		obj.setFocusable(false);//点击其他地方不获取焦点
                        }
                        if(attrCode.equals("galleryView")){
                        	top_mainview.addView(obj);
                        }else{
                        	// Phone fields also get a 40 dp call icon on the left. A .png or .jpg
                        	// default value loads the icon from the server, showing a cached image
                        	// at once or the phone drawable until the image loads.
                        	if(attrCode.equals("callPhone")){
	                    		Context context1 = this.context;
	                    		ImageView imageView = new ImageView(context1);
	                    		if(defaultValue.contains(".png")||defaultValue.contains(".jpg")){
	                    			DataSource.getInstance();
	                    			String s = DataSource.getSysAdress();
		                    		String picurl = s+"/MOBILE/imagesmob/"+defaultValue;
		                    		Drawable cachedImage = asyncImageLoader.loadDrawable(picurl, imageView, new AsyncImageLoader.ImageCallback() {
		        				        public void imageLoaded(Drawable imageDrawable, ImageView imageView,
		        				                String imageUrl) {
		        				        	imageView.setImageDrawable(imageDrawable);
		        				        }
		        				    });
		                    		if (cachedImage == null) {
		                    			imageView.setImageResource(R.drawable.phone);
		                            }else{
		                            	imageView.setImageDrawable(cachedImage);
		                            }
	                    		}else{
	                    		imageView.setBackgroundResource(R.drawable.phone);
	                    		}
	                    		int i = SetDip(40);
    				    		int i1 = SetDip(40);
    				    		RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(i, i1);
    							imageView.setLayoutParams(mmDateBtnParams);
    							imageView.setOnClickListener(new View.OnClickListener() {
    								public void onClick(View arg0) {
    									Intent intent = new Intent();
    									// An empty number opens the dialer; otherwise ACTION_CALL
    									// places the call directly, which needs the CALL_PHONE
    									// permission.
    									if(filedValue.equals("")){
    										intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + filedValue));
    										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    									}else{
    										intent = new Intent();
    	            		                intent.setAction(Intent.ACTION_CALL);
    	            		                intent.setData(Uri.parse("tel:"+filedValue));
    									}
    									callPhone(intent);
    								}
    							});
    							left_layoutview.addView(imageView);
	                    	}
                        	if(direction.equals("0")){
        					   left_layoutview.addView(obj);
        				   }else if(direction.equals("1")){
        					   right_layoutview.addView(obj);
        				   }else if(direction.equals("2")){
        					   if(attrCode.equals("buttonSubmit") || attrCode.equals("buttonCommand")){
        							center_layoutview2.setVisibility(View.VISIBLE);
        							center_layoutview2.addView(obj);
        						}else{
        							center_layoutview.addView(obj);
        						}
        				   }
      				}
                    }
                    
    		        return view;
    			
                }
            }
            
            /**
             * Starts whatever intent the phone icon built.
             */
            public void callPhone(Intent intent) {
            	startActivity(intent);
			}
    
    /**************************************************************************************************************/
    /************************************* 列表,新版加载更多控制类*} ***************************************/
    /**************************************************************************************************************/
    class MyThread implements Runnable {
        /**
         * Posts "1" so the footer switches to the loading view, then after 100 ms posts "2" so the
         * handler sends the page request.
         */
        public void run() {
            String msglist = "1";
            Message msg = new Message();
            Bundle b = new Bundle();
            b.putString("rmsg", msglist);
            msg.setData(b);
            myHandler.sendMessage(msg);

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            msglist = "2";
            Message msg1 = new Message();
            Bundle b1 = new Bundle();
            b1.putString("rmsg", msglist);
            msg1.setData(b1);
            myHandler.sendMessage(msg1);
        }
    }

    class MyHandler extends Handler {

        public MyHandler() {
        }

        public MyHandler(Looper L) {
            super(L);
        }

        // 接收消息并更新UI
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String rmsg = msg.getData().getString("rmsg");
            // 更新UI
            if ("1".equals(rmsg)) {
                more_button.setVisibility(View.GONE);
                layloading.setVisibility(View.VISIBLE);
            } else if ("2".equals(rmsg)) {
            	try {
            		Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                doLoad(sendtopage);

            }
        }
    }
	
}
