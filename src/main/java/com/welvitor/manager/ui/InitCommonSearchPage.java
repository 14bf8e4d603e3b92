/*
 * Builds a search screen whose layout, fields and buttons come from server JSON. onCreate draws
 * the top button bar and, when the intent carries "topage", sends request 1. parseResponse then
 * dispatches on the action id. Action 1 runs rightResponseParser and then iniView, which embeds up
 * to three child activities chosen by each tab's displayType. Action 2 refills tableList and
 * redraws the table through setTableData, and action 3 removes the map m from tableList and
 * redraws it. The fields theForm, tableList, table, passData and createDate are shared by these
 * steps and by sendData, which routes a button's displayType to the next activity, most of them
 * started with request code 1 so that onActivityResult can redraw the table.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.TableAdapter;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.android.SetSearchFormData2;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitCommonSearchPage extends ManagerActivity{

	/** ---------------------------------常量局部定义---------------------------------------- */
	/** Log标志 */
	private static final String TAG = "InitCommonSearchPage";
	/** 底部tab */
	private static final String TAB_LABEL = "tabs";
	/**
	 * The three SEARCH_TYPE values are compared with each tab's displayType in iniView; that loop
	 * accepts 2, 3 and 4 (SEARCH_TYPE_DATA2+1), so a tab with SEARCH_TYPE_MAIN is skipped.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DATA = 2;
	private static final int SEARCH_TYPE_DATA2 = 3;
	private static LinkedHashMap activityMap = new LinkedHashMap();
	/**
	 * onClick matches these ids, and both cases take no action.
	 */
	private static final int DATE_SLIDER = 20002;//待定
	private static final int BTN_SEARCH = 20004;//待定

	/** ------------------------------软件数据对象实例引用------------------------ */
	private DataSource mDataSource = DataSource.getInstance();

	/** ------------------------------变量定义------------------------------ */
	/** 菜单 */
	private TabHost mTabHost;

	/** 菜单表格View */
	public LinearLayout mlayout;
	/**
	 * The menu-grid arrays feed the BottomMenuGridView adapter; its getCount reads
	 * menuGridViewUnSelectedImgs.length, so the arrays must be set before that adapter is
	 * attached.
	 */
	private RelativeLayout initSearchPageView;
	private GridView menuGridView;
	private String[] menuGridViewNames = null;
	private int[] menuGridViewUnSelectedImgs = null;
	private int[] menuGridViewSelectedImgs = null;

	private int clickPosition;
	private int lastClickPosition;
	private EditText searchEdit;
	/**
	 * filedType of firstFiledMap, read in iniView to pick the icon of the check button.
	 */
	private String firstFiledType;
	/**
	 * One map per tabData entry, holding string values that iniView converts. rightResponseParser
	 * appends to this list and never clears it, so a second action-1 parse adds to the earlier
	 * entries.
	 */
	private LinkedList<LinkedHashMap> layoutList = new LinkedList<LinkedHashMap>();
	
	/**
	 * Table rows keyed "name1" to "name24", refilled by rightResponseParser2 and drawn by
	 * setTableData, which reads only name1 to name4.
	 */
	private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();
	
	/**
	 * Each numbered trio (doubleList, searchFileList, tempList) is one getJsonData result.
	 * rightResponseParser clears all nine lists and fills only the first trio from "listdata";
	 * addCustomView hands the third trio to SetSearchFormData2.
	 */
	private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();
	
	private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();
	
	private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();
	
	private LinkedList<LinkedHashMap> doubleList2 = new LinkedList<LinkedHashMap>();
		
    private LinkedList<LinkedHashMap> searchFileList2 = new LinkedList<LinkedHashMap>();
	
	private LinkedList<LinkedHashMap> tempList2 = new LinkedList<LinkedHashMap>();
	
	private LinkedList<LinkedHashMap> doubleList3 = new LinkedList<LinkedHashMap>();
	
	private LinkedList<LinkedHashMap> searchFileList3 = new LinkedList<LinkedHashMap>();
	
	private LinkedList<LinkedHashMap> tempList3 = new LinkedList<LinkedHashMap>();
	/**
	 * All buttons from "buttondata" go here; isHiddenList gets those with isShow "0", and
	 * isShowList gets every other button.
	 */
	private LinkedList<ListDetailForm> listDetialFormBut=new LinkedList<ListDetailForm>();
	private LinkedList<ListDetailForm> isHiddenList=new LinkedList<ListDetailForm>();
	private LinkedList<ListDetailForm> isShowList=new LinkedList<ListDetailForm>();
	private LinkedList<String> titleList=new LinkedList<String>();
	/**
	 * Counts of shown buttons whose isBottom is "0" (levelTotal) or "1" (bottomLevelTotal), kept
	 * without the floor of 1 that linkMap applies.
	 */
	private int levelTotal=0;
	private int bottomLevelTotal=0;
	private String errorInfo="";
	private String accessType="";
	

	/**
	 * Rebuilt for each "buttondata" parse with the keys levelNum, bottomLevelNum and
	 * isCheckingPost.
	 */
	private LinkedHashMap linkMap = new LinkedHashMap();
	SetSearchFormData2 formDatalayout;
	/**
	 * Holds the form name and the non-displayed fields added by getJsonData. SearchAction checks
	 * its required fields, and sendData and getJsonBody format its results.
	 */
	private XmlGuiForm theForm = new XmlGuiForm();
	private int orientation  = LinearLayout.VERTICAL;
	private int dispCount = 1;
	private int position = 1;
	GridView gvDetailTopBar;
	/**
	 * Default pass data, replaced in onCreate by the "passData" extra when one is present;
	 * sendData reads its "buttonType" key.
	 */
	private String passData = "{initdata:initdata}";
	/**
	 * Row 0 of table is always the header built by setTableData, so a size of 1 means no data
	 * rows. tableAdapter wraps this same list, which is why notifyDataSetChanged redraws it.
	 */
	ArrayList<TableAdapter.nTableRow> table=new ArrayList<TableAdapter.nTableRow>();
	TableAdapter tableAdapter =new TableAdapter(this, table,null,0);
	/**
	 * The map that action 3 and a successful request-1 result remove from tableList;
	 * LinkedList.remove compares by equals.
	 */
	LinkedHashMap m = new LinkedHashMap();
	ListMoreAdapter detailadapter;
	/**
	 * Set to "button" by the two-argument getJsonData when a non-displayed field has that type,
	 * with mtopage taking the field's checkedData.
	 */
	String filedType= "textview";
	/**
	 * "none" tells sendData that nothing is selected. The same value goes out as createDate for
	 * topage "dfaspriv3" and as the "codeName" extra.
	 */
	String createDate="none";
	String mtopage="";
	public InitCommonSearchPage(){
		detailadapter = new ListMoreAdapter(this);
	}
	/**
	 * Parallel to topbar_name_array: index i of each array is one top-bar item, and onCreate sets
	 * one grid column per image.
	 */
	int[] topbar_image_array = new int[]{
			R.drawable.bj_image,
			R.drawable.yy_image ,
			R.drawable.zp_image, 
			R.drawable.cypz_image,
			R.drawable.back_image
	};
	
	String[] topbar_name_array = new String[] {
			"待装",
			"退单",
			"资源更改",
			"回单",
			"返回"
	};
	/**
	 * The first displayed field from a flagId-0 getJsonData call, kept once the map is non-empty;
	 * iniView shows the quick-search row only when it holds entries.
	 */
	private LinkedHashMap firstFiledMap = new LinkedHashMap();
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.init_common_search_page);	
		
		Button back_home_btn= (Button)findViewById(R.id.init_common_search_page_button);
		back_home_btn.setOnClickListener(this);

		// Without a "topage" extra no request is sent, so parseResponse never runs and iniView
		// never builds the search area.
		if (getIntent().getStringExtra("topage") != null) {
			showProgress();
			sendRequest(this, 1, 0, getIntent().getStringExtra("topage"));
			passData = (getIntent().getStringExtra("passData") == null ? passData : getIntent().getStringExtra("passData"));
			
		}
		
		BottomMenuGridListView detail_menuGrid = new BottomMenuGridListView(this,topbar_image_array,topbar_name_array, 0,0);
		gvDetailTopBar = (GridView) findViewById(R.id.init_common_search_gvTopBar);
		// Five images give five columns, which keeps the whole bar in a single row.
		gvDetailTopBar.setNumColumns(topbar_image_array.length);
		// A transparent ColorDrawable replaces the default highlight on the selected grid cell.
		gvDetailTopBar.setSelector(new ColorDrawable(0)); // 去掉GridView选中后的黄色背景
		gvDetailTopBar.setGravity(Gravity.CENTER);
		gvDetailTopBar.setVerticalSpacing(0);
		gvDetailTopBar.setHorizontalSpacing(1);
		gvDetailTopBar.setAdapter(detail_menuGrid);
		
	}
		/**
		 * Runs after rightResponseParser from parseResponse action 1, because it reads theForm's
		 * name, firstFiledMap and layoutList that the parse fills.
		 */
		public void iniView(){
			RelativeLayout seachlayout = (RelativeLayout)findViewById(R.id.init_common_page_layout);
			TextView titleView = (TextView)findViewById(R.id.init_common_search_page_title);
			titleView.setText(theForm.getFormName());
			searchEdit =(EditText)findViewById(R.id.init_common_layout_edit);
			Button searchbtn =(Button)findViewById(R.id.init_common_to_btn);
			Button searchMorebtn =(Button)findViewById(R.id.init_common_more_btn);
			
			searchbtn.setOnClickListener(this);
			searchMorebtn.setOnClickListener(this);
			
			Button search_check_btn = (Button)findViewById(R.id.init_common_check_btn);
			search_check_btn.setOnClickListener(this);
			// The check button is made visible only for "datetime", "scan" and "tree"; any other
			// type keeps its visibility from the layout, with the node_add icon as default.
			if(firstFiledMap.size()>0){
				seachlayout.setVisibility(ViewGroup.VISIBLE);
				firstFiledType = StringUtil.strObj(firstFiledMap.get("filedType"));
				int btnInt=R.drawable.node_add_hdpi;
	    		if(firstFiledType.equals("datetime")){
	    			search_check_btn.setVisibility(ViewGroup.VISIBLE);
	    			btnInt=R.drawable.calendar_sel_hdpi;
	    		}else if(firstFiledType.equals("scan")){
	    			search_check_btn.setVisibility(ViewGroup.VISIBLE);
	    			btnInt=R.drawable.launcher_icon;
	    		}else if(firstFiledType.equals("tree")){
	    			search_check_btn.setVisibility(ViewGroup.VISIBLE);
	    			btnInt=R.drawable.node_add_hdpi;
	    		}
	    		search_check_btn.setBackgroundResource(btnInt);
			// The prompt "请输入" plus the field label is written as the edit box's text.
			searchEdit.setText("请输入"+StringUtil.strObj(firstFiledMap.get("filedLable")));
			}
			LinearLayout layout = (LinearLayout)findViewById(R.id.init_common_search_page_layout);
			ViewFlipper init_common_search_data1 = (ViewFlipper)findViewById(R.id.init_common_search_data1);
			ViewFlipper init_common_search_data2 = (ViewFlipper)findViewById(R.id.init_common_search_data2);
			ViewFlipper init_common_search_data3 = (ViewFlipper)findViewById(R.id.init_common_search_data3);
			// Entry i becomes child activity "subActivity"+i. Indexes 0, 1 and 2 go into flippers
			// data1 to data3, and any later entry builds no view.
			int layoutsize = layoutList.size();
			for(int i =0;i<layoutsize;i++){
				LinkedHashMap lm = layoutList.get(i);
				String activityId = "subActivity" + i;
				int displayType = StringUtil.intObj(lm.get("displayType"));
				String topage = StringUtil.strObj(lm.get("teachName"));
				int height  = StringUtil.intObj(lm.get("height"));
				int isbg = StringUtil.intObj(lm.get("isbg"));
				Log.i(TAG, "height------------> "+height);
				// A height of -1 means fill the parent; any other value is passed through SetDip.
				// For example, 200 becomes SetDip(200) pixels tall.
				LayoutParams searchlayoutParams0 = new LayoutParams(LayoutParams.FILL_PARENT, (height==-1)?LayoutParams.FILL_PARENT:SetDip(height));
				LinearLayout listlayout = new LinearLayout(this);
				listlayout.setLayoutParams(searchlayoutParams0);
				ScrollView it_common_search_scrollview1 = new ScrollView(this);
				it_common_search_scrollview1.setLayoutParams(searchlayoutParams0);
				// This local accessType hides the field of the same name and stays "nobg" unless
				// the tab's isbg is 1.
				String accessType = "nobg";
				Intent intent = null;
				// Rejects displayType values below 2 or above 4. For example, 1 or 5 skips the
				// entry, leaving its flipper hidden.
				if(displayType < SEARCH_TYPE_DATA || displayType > SEARCH_TYPE_DATA2+1) continue;
				
				// With isbg 1, the first tab gets "hasbg_commonbg" when it is the only tab and
				// "topbg" when more follow.
				if(i==0){
					if(isbg==1){
						if(i==layoutsize-1){
							accessType = "hasbg_commonbg";
						}else{
							accessType = "topbg";
						}
					}
					init_common_search_data1.setVisibility(ViewGroup.VISIBLE);
					if(displayType == SEARCH_TYPE_DATA){
						
						Log.i(TAG,"topage---> "+topage);
						intent = new Intent(this,SearchRunList.class);
						intent.putExtra("topage", topage);
						intent.putExtra("accessType", accessType);
						
					}else if(displayType == SEARCH_TYPE_DATA2){
						
						intent = new Intent(this,SearchRunFormDetail.class);
						intent.putExtra("topage", topage);
						intent.putExtra("accessType", accessType);
						
					}else if(displayType == SEARCH_TYPE_DATA2+1){
						
						intent = new Intent(this,SearchRunForm.class);
						intent.putExtra("topage", topage);
						intent.putExtra("passData", "{initData:initData}");
						intent.putExtra("accessType", accessType);
						
					}
					// LocalActivityManager starts the child under activityId and returns its
					// window, whose decor view is placed in this screen.
					View view =getLocalActivityManager().startActivity(activityId, intent).getDecorView();
					// A list (type 2) goes into a fixed-height LinearLayout, while detail and form
					// pages are wrapped in a ScrollView so they can scroll within that height.
					if(displayType == SEARCH_TYPE_DATA){
						listlayout.addView(view);
						init_common_search_data1.addView(listlayout);
					}else{
						it_common_search_scrollview1.addView(view);
						init_common_search_data1.addView(it_common_search_scrollview1);
					}				
				}else if(i==1){
					if(isbg==1){
						if(i==layoutsize-1){
							accessType = "bottombg";
						}else{
							accessType = "centerbg";
						}
					}
					init_common_search_data2.setVisibility(ViewGroup.VISIBLE);
					if(displayType == SEARCH_TYPE_DATA){
		
						Log.i(TAG,"topage---> "+topage);
						intent = new Intent(this,SearchRunList.class);
						intent.putExtra("topage", topage);
						intent.putExtra("accessType", accessType);
						
					}else if(displayType == SEARCH_TYPE_DATA2){
						
						intent = new Intent(this,SearchRunFormDetail.class);
						intent.putExtra("topage", topage);
						intent.putExtra("accessType", accessType);

					}else if(displayType == SEARCH_TYPE_DATA2+1){
						
						intent = new Intent(this,SearchRunForm.class);
						intent.putExtra("topage", topage);
						intent.putExtra("passData", "{initData:initData}");
						intent.putExtra("accessType", accessType);
					}
					View view =getLocalActivityManager().startActivity(activityId, intent).getDecorView();
					if(displayType == SEARCH_TYPE_DATA){
						listlayout.addView(view);
						init_common_search_data2.addView(listlayout);
					}else{
						it_common_search_scrollview1.addView(view);
						init_common_search_data2.addView(it_common_search_scrollview1);
					}
				}else if(i==2){
					if(isbg==1){
						if(i==layoutsize-1){
							accessType = "bottombg";
						}else{
							accessType = "centerbg";
						}
					}
					init_common_search_data3.setVisibility(ViewGroup.VISIBLE);
					if(displayType == SEARCH_TYPE_DATA){
			
						Log.i(TAG,"topage---> "+topage);
						intent = new Intent(this,SearchRunList.class);
						intent.putExtra("topage", topage);
						intent.putExtra("accessType", accessType);
						
					}else if(displayType == SEARCH_TYPE_DATA2){
						
						intent = new Intent(this,SearchRunFormDetail.class);
						intent.putExtra("topage", topage);
						intent.putExtra("accessType", accessType);
	
					}else if(displayType == SEARCH_TYPE_DATA2+1){
						
						intent = new Intent(this,SearchRunForm.class);
						intent.putExtra("topage", topage);
						intent.putExtra("passData", "{initData:initData}");
						intent.putExtra("accessType", accessType);
					}
					View view =getLocalActivityManager().startActivity(activityId, intent).getDecorView();
					if(displayType == SEARCH_TYPE_DATA){
						listlayout.addView(view);
						init_common_search_data3.addView(listlayout);
					}else{
						it_common_search_scrollview1.addView(view);
						init_common_search_data3.addView(it_common_search_scrollview1);
					}
				}
				
			}
			butLayout();
		}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case BTN_SEARCH:
				break;
			case DATE_SLIDER:
				break;
			default:
				break;
		}
	}
	/**
	 * Appends three fixed rows that use the keys name1 to name4, the same keys setTableData reads.
	 */
	public void initTableList(){

		LinkedHashMap lm = new LinkedHashMap();
		lm.put("name1","110001");
		lm.put("name2","普通电话");
		lm.put("name3","5550100");
		lm.put("name4","张三");
		
		LinkedHashMap lm2 = new LinkedHashMap();
		lm2.put("name1","110002");
		lm2.put("name2","普通电话");
		lm2.put("name3","5550101");
		lm2.put("name4","张三");
		
		LinkedHashMap lm3 = new LinkedHashMap();
		lm3.put("name1","110003");
		lm3.put("name2","普通电话");
		lm3.put("name3","5550102");
		lm3.put("name4","张三");
		
		tableList.add(lm);
		tableList.add(lm2);
		tableList.add(lm3);
		
	}
	/**
	 *  进行查询操作
	 *  
	 * @param topage
	 */
	public void SearchAction(String topage){
		// The topage value is used as the log tag here.
		Log.i(topage, "topage "+topage);
		// The loop stops at the first required field that is null
		// or blank and shows a toast with that field's label. Otherwise the request is sent.
		for(int i=0;i<theForm.fields.size();i++)
		{
			String fieldLable = theForm.fields.elementAt(i).getLabel();
			boolean isRequired = theForm.fields.elementAt(i).isRequired();
			String fieldValue = (String)theForm.fields.elementAt(i).getData();
			Log.i(TAG,"isRequired "+isRequired+"fieldValue "+fieldValue);
			if(isRequired==true)
			{
			   if (fieldValue==null)
			   {
				   showToast("请输入"+fieldLable);
				   return;
			   }
			   else if (fieldValue.trim().length()==0)
			   {
				   showToast("请输入"+fieldLable);
				   return;
			   }
			}
		}
		// Sends action 2 only after every required field has passed; its response is handled by
		// parseResponse case 2.
		showProgress();
		sendRequest(this, 2, 0, topage);
	}
	
	public void setTableData(){
		
		// The table is fully rebuilt on each call: first the header row, then one row per
		// tableList entry.
		table.clear();
		// One column more than titleList: column 0 is the "选择" selection column, and titles follow
		// in titleList order at 130 by 40.
		TableAdapter.TableCell[] titles = new TableAdapter.TableCell[titleList.size()+1];
        
        int i = getWindowManager().getDefaultDisplay().getWidth()/titles.length;
        titles[0] = new TableAdapter.TableCell("选择",LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT,0,0);
        int k = 1;
        Iterator<String> it = titleList.iterator();
        while(it.hasNext()){
        	String n = it.next();
        	titles[k] = new TableAdapter.TableCell(n,130,40,0,0);
        	k +=1; 
        }
        table.add(new TableAdapter.nTableRow(titles));   
		
		// cols picks how many name keys a row shows. For example, three titles give cols 4, which
		// shows name1, name2 and name3 (width 280) after the checkbox.
		int cols = titleList.size()+1;
		Iterator<LinkedHashMap> it2 = tableList.iterator();
        while(it2.hasNext()){
        	LinkedHashMap lm = it2.next();
        	String cType = lm.get("name3").toString();
        	TableAdapter.TableCell[] cells = new TableAdapter.TableCell[cols];
        	switch(cols){
        		case 1 :
        			cells[0] = new TableAdapter.TableCell(R.drawable.checkbox_checked_hdpi, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,3,0);
        			break;
        		case 2 :
        			cells[0] = new TableAdapter.TableCell(R.drawable.checkbox_checked_hdpi, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,3,0);
        			cells[1] = new TableAdapter.TableCell(lm.get("name1").toString(),130,50,0,0);
        			break;
        		case 3 :
        			cells[0] = new TableAdapter.TableCell(R.drawable.checkbox_checked_hdpi, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,3,0);
        			cells[1] = new TableAdapter.TableCell(lm.get("name1").toString(),130,50,0,0);
        			cells[2] = new TableAdapter.TableCell(lm.get("name2").toString(),410,50,0,0);
        			break;
        		case 4 :
        			cells[0] = new TableAdapter.TableCell(R.drawable.checkbox_checked_hdpi, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,3,0);
        			cells[1] = new TableAdapter.TableCell(lm.get("name1").toString(),130,50,0,0);
        			cells[2] = new TableAdapter.TableCell(lm.get("name2").toString(),130,50,0,0);
        			cells[3] = new TableAdapter.TableCell(lm.get("name3").toString(),280,50,0,0);
        			break;
        		// Five or more columns fill cells 0 to 4 with the checkbox and name1 to name4,
        		// with the height passed through SetWidthDip2(50).
        		default :
        			cells[0] = new TableAdapter.TableCell(R.drawable.checkbox_checked_hdpi, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,3,0);
        			cells[1] = new TableAdapter.TableCell(lm.get("name1").toString(),130,SetWidthDip2(50),0,0);
        			cells[2] = new TableAdapter.TableCell(lm.get("name2").toString(),130,SetWidthDip2(50),0,0);
        			cells[3] = new TableAdapter.TableCell(lm.get("name3").toString(),130,SetWidthDip2(50),0,0);
        			cells[4] = new TableAdapter.TableCell(lm.get("name4").toString(),130,SetWidthDip2(50),0,0);
        			break;
        	}
        	table.add(new TableAdapter.nTableRow(cells));	
        }
        tableAdapter.notifyDataSetChanged();
	}
	
	@Override 
	protected void onActivityResult(int activityRequestCode, int resultCode, Intent intent) {
		super.onActivityResult( activityRequestCode, resultCode, intent);
		// Request code 1 is the one sendData uses for startActivityForResult. A RESULT_OK return
		// removes m and redraws the table, as parseResponse case 3 does.
		if (activityRequestCode == 1 && resultCode == RESULT_OK) {
			Log.i(TAG, "tableList.size() "+tableList.size());
			tableList.remove(m);
			Log.i(TAG, "tableList.size()22 "+tableList.size());
			setTableData();
			showToast("操作成功.");
		}
	}
	
	public IJson returnSelf() {
		return this;
	}
	@Override
	public String getRequestContent(int actionId) {
		// 初始化
		DataSource mDataSource = DataSource.getInstance();
		// Every action id posts to the same address: the system address from DataSource followed
		// by a fixed service path.
		String sysAdress = String.valueOf(mDataSource.getSysAdress());
		// 拼接地址
		StringBuilder sb = new StringBuilder(sysAdress);
		
		return sb
				.append("/MOBILE_YYW/rest/mobileService/centerautomob").toString();
		}
	@Override
	public Map getRequestData(int actionId,String topage) {
		// The request body depends only on topage; actionId does not change it.
		return getData(topage);
	}
	@Override
	public boolean parseResponse(int actionId,String topage) {
		
		Log.i("tag", "PONC省级-> response "+topage.toString());
		// Dispatch runs only when super.parseResponse returns false. This method returns true in
		// every case.
		if (!super.parseResponse(actionId, topage)) {
			switch (actionId) {
			// The parse must come before iniView, which reads the lists and form the parse fills.
			case 1:
				rightResponseParser(topage);
				iniView();
				break;
			case 2:		
				rightResponseParser2(topage);
				setTableData();
				break;
			// Case 3 has no break, so it falls into default, which only breaks.
			case 3:
			       //关联数据
				Log.i(TAG, "tableList.size() "+tableList.size());
			       tableList.remove(m);
			       Log.i(TAG, "tableList.size()22 "+tableList.size());
			       setTableData();
				default:
					break;
				}
				// Managed dialog 2 is removed after any dispatched action.
				removeDialog(2);
			}
		return true;
	}
	
	public void toSetTab(int p){
	}
	/**
	 * 
	 * 解析json 封装数据
	 * 
	 * @param response
	 */
	private void rightResponseParser(String response) {
		try {
			// All nine field lists are cleared before parsing so that fields from an earlier
			// response are not kept.
			doubleList.clear();
			searchFileList.clear();
			tempList.clear();
			doubleList2.clear();
			searchFileList2.clear();
			tempList2.clear();
			doubleList3.clear();
			searchFileList3.clear();
			tempList3.clear();
			// 解析json数据
			Log.i("tag", "response ---> "+response);
			JSONObject holder =new JSONObject(response);		
			// optJSONObject gives null when "body" or "buttons" is missing; the next has() call
			// then throws and lands in the catch, which stops the parse at that point.
			JSONObject body = holder.optJSONObject("body");
			JSONObject buttons = holder.optJSONObject("buttons");
			int size=0;
			if(body.has("tabData")){
				JSONArray tabs = body.getJSONArray("tabData");
				size = tabs.length();
				for(int i=0;i<size;i++){
					LinkedHashMap<String, Object> map=new LinkedHashMap<String, Object>();
					JSONObject jsonObject = tabs.getJSONObject(i);
					LinkedHashMap lm = new LinkedHashMap();
					// Values are stored as strings; iniView turns them into ints with
					// StringUtil.intObj.
					lm.put("displayType",jsonObject.getString("displayType"));
					lm.put("teachName",jsonObject.getString("teachName"));
					lm.put("seqId",jsonObject.getString("seqId"));
					lm.put("height",jsonObject.getString("height"));
					lm.put("isbg",jsonObject.getString("isbg"));
					
					layoutList.add(lm);
				
				}
			}
			if(body.has("listdata")){
				JSONArray files = body.getJSONArray("listdata");
				// flagId 0 lets this call set firstFiledMap, and the first trio of lists receives
				// the fields.
				getJsonData(files,holder,doubleList,searchFileList,tempList,0);
			}
			int levelNum = 0;
			int bottomLevelNum = 0;
			boolean isCheckingPost = false;
			if(buttons.has("buttondata")){
				isHiddenList = new LinkedList<ListDetailForm>();
				isShowList = new LinkedList<ListDetailForm>();
				listDetialFormBut=new LinkedList<ListDetailForm>();
					JSONArray buttondata = buttons.getJSONArray("buttondata");
					for (int i = 0; i < buttondata.length(); i++) {
						ListDetailForm ListDetailFormBut=new ListDetailForm();
						JSONObject jsonObject = buttondata.getJSONObject(i);
						ListDetailFormBut.isShow=jsonObject.getString("isShow");
						ListDetailFormBut.isBottom=jsonObject.getString("isBottom");
						ListDetailFormBut.buttonType=jsonObject.getString("buttonType");
						ListDetailFormBut.orientation=jsonObject.getString("orientation");
						ListDetailFormBut.topage=jsonObject.getString("toPage");
						ListDetailFormBut.displayType=jsonObject.getString("displayType");
						ListDetailFormBut.name=jsonObject.getString("buttonName");
						ListDetailFormBut.errorInfo=jsonObject.getString("errorInfo");
						
						listDetialFormBut.add(ListDetailFormBut);
						// A button of type "6" sets isCheckingPost for the whole response.
						if(jsonObject.getString("buttonType").equals("6")){
							isCheckingPost = true;
						}
						// isShow "0" marks a hidden button. Any other value counts the button as
						// shown: isBottom "0" adds to levelNum and "1" to bottomLevelNum, and
						// other isBottom values are listed without being counted.
						if(jsonObject.getString("isShow").equals("0")){
							isHiddenList.add(ListDetailFormBut);
						}else{
							if(jsonObject.getString("isBottom").equals("0")){
								levelNum++;
							}else if(jsonObject.getString("isBottom").equals("1")){
								bottomLevelNum++;
							}
							isShowList.add(ListDetailFormBut);
						}
					}
					linkMap = new LinkedHashMap();
					// Zero counts are stored as 1. For example, only bottom buttons give levelNum
					// 1 in linkMap while levelTotal stays 0.
					linkMap.put("levelNum",(levelNum==0?1:levelNum));
					linkMap.put("bottomLevelNum",(bottomLevelNum==0?1:bottomLevelNum));
					linkMap.put("isCheckingPost",isCheckingPost);
					levelTotal = levelNum;
					bottomLevelTotal = bottomLevelNum;
			}
				Log.i(TAG,"doubleList---> "+doubleList.toString());
				Log.i(TAG,"tempList---> "+tempList.toString());
				Log.i(TAG,"disFileMap---> "+searchFileList.toString());
				
				Log.i(TAG,"doubleList2---> "+doubleList2.toString());
				Log.i(TAG,"tempList2---> "+tempList2.toString());
				Log.i(TAG,"disFileMap2---> "+searchFileList2.toString());
		} catch (Exception e) {
			Log.e(TAG, "::List--> 解析json出错");
		}

	}
	/**
	 * 
	 * 解析json 封装数据
	 * 
	 * @param response
	 */
	private void rightResponseParser2(String response) {
		try {
			// tableList is emptied first; here "listdata" is read from the top level of the
			// response, not from "body".
			tableList.clear();
			Log.i("tag", "response ---> "+response);
			JSONObject holder =new JSONObject(response);
			if(holder.has("listdata")){
				JSONArray files = holder.getJSONArray("listdata");
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					LinkedHashMap lm = new LinkedHashMap();
					// getString throws when any of name1 to name4 or name19 to name24 is missing,
					// which drops that row and all later rows while earlier rows stay.
					lm.put("name1",""+jsonObject.getString("name1"));
					lm.put("name2",jsonObject.getString("name2"));
					lm.put("name3",jsonObject.getString("name3"));
					lm.put("name4",jsonObject.getString("name4"));		
					
					lm.put("name19",jsonObject.getString("name19"));
					lm.put("name20",jsonObject.getString("name20"));
					lm.put("name21",jsonObject.getString("name21"));
					lm.put("name22",jsonObject.getString("name22"));
					lm.put("name23",jsonObject.getString("name23"));
					lm.put("name24",jsonObject.getString("name24"));
					
					tableList.add(lm);
				}

			}
		} catch (Exception e) {
			Log.e(TAG, "::List--> 解析json出错");
		}

	}
	public Map getData(String topage){
		JSONObject jsonData =  null;
		
			try {
	    		
	    		JSONObject jdata = new JSONObject();
	    		Log.i(TAG, "nextTeachName " + topage);
	    		// Only these two topage values add type and method; any other topage sends an
	    		// empty passData object. For example, "dfaspriv3" sends type "9", method "del" and
	    		// the current createDate.
	    		if (topage.equals("dfaprivae3")){
	    			jdata.put("type", "7");
	    			jdata.put("method", "sel");
	    		} else if (topage.equals("dfaspriv3")){
	    			jdata.put("type", "9");
	    			jdata.put("method", "del");
	    			jdata.put("createDate", createDate);
	    		}
				Log.i(TAG, "jdata " + jdata.toString());
				
				// User, job, organisation and session ids from DataSource go with every request,
				// together with ToPage and passData.
				jsonData =  new JSONObject();
				jsonData.put("JobId",  DataSource.getInstance().getJobId());
				jsonData.put("DefaultJobId",  DataSource.getDefaultJobId());
				jsonData.put("StaffId" , DataSource.getInstance().getStaffId());
				jsonData.put("OrgId",  DataSource.getOrgId());
				jsonData.put("SessionId", mDataSource.getSessionId());
				jsonData.put("UserId", mDataSource.getSuserId());
				jsonData.put("ToPage", topage);
				jsonData.put("passData", jdata);

				// The whole JSON is sent as a string under the single key "params".
				Map map = new HashMap();
				map.put("params", jsonData.toString());
				return map;
			} catch (Exception e) {
				e.printStackTrace();
			}
		return null;
	}
	
	/**
	 * Displayed fields (isDisplay "1") become maps with rowNum "1" and go into tempList, grouped
	 * in searchFileList by indexId. A field whose indexId is already there raises that entry's
	 * rowNum and goes into doubleList. Non-displayed fields become optional XmlGuiFormFields on
	 * theForm. For example, indexIds A, B, A give searchFileList [A (rowNum 2), B] and doubleList
	 * [the second A].
	 */
	@SuppressWarnings("unchecked")
	public void getJsonData(JSONArray files,JSONObject holder,LinkedList<LinkedHashMap> doubleList,LinkedList<LinkedHashMap> searchFileList,LinkedList<LinkedHashMap> tempList,int flagId){
		try{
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
					disFileMap.put("selectData",jsonObject.getString("selectData"));
					disFileMap.put("checkedData",jsonObject.getString("checkedData"));
					disFileMap.put("rowNum","1");
					// Only the first displayed field of a flagId-0 call is kept, and only while
					// firstFiledMap is still empty.
					if(firstFiledMap.size()==0&&flagId==0)firstFiledMap = disFileMap;
					tempList.add(disFileMap);
					if(searchFileList.size()!=0){
						// The scan stops at the first indexId match. The k==size-1 test appends
						// the field once the last entry has been checked without a match, and the
						// break leaves before the added entry is visited.
						out:for(int k=0;k<searchFileList.size();k++){
							LinkedHashMap searchMap = searchFileList.get(k);
							if(searchMap.get("indexId").toString().equals(jsonObject.getString("indexId"))){
								// rowNum starts as the string "1" and becomes an Integer after the
								// first increment; parsing toString() handles both forms.
								searchMap.put("rowNum",Integer.parseInt(searchMap.get("rowNum").toString()) + 1);
								doubleList.add(disFileMap);
								break out;
							}
							if(k==searchFileList.size()-1){
								searchFileList.add(disFileMap);
								break out;
							}
						}
					}else{
						searchFileList.add(disFileMap);
					}
				}else{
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
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	/**
	 * Only displayed labels are kept, appended to titleList, which setTableData uses as headers;
	 * the map built here is not stored.
	 */
	public void getJsonData(JSONArray files,JSONObject holder){
		try{
			int count = files.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonObject = files.getJSONObject(i);
				if(jsonObject.getString("isDisplay").equals("1")){
					LinkedHashMap disFileMap = new LinkedHashMap();
					disFileMap.put("filedName",jsonObject.getString("filedName"));
					disFileMap.put("filedLable",jsonObject.getString("filedLable"));		
					titleList.add(jsonObject.getString("filedLable"));
				}else{
					if(jsonObject.getString("filedType").equals("button")){
						filedType = jsonObject.getString("filedType");
						mtopage = jsonObject.getString("checkedData");
					}
					Log.i(TAG, "filedType "+filedType);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
	}
	public void butLayout(){
	}
	public void sendData(String topage,String displayType){
		boolean flag = true;
		// A table holding only its header row with createDate still "none" counts as no selection:
		// a toast is shown and nothing is started.
		if(table.size()==1&&createDate.equals("none")){
			showToast("请 选择记录!");
			flag = false;
		}
		if(flag){
		
			// buttonType is read from passData and used to format theForm's results and, for type
			// 14, its hidden fields.
			String buttonType = StringUtil.getValueByKeyFromJsonOjbect(passData,"buttonType");
			theForm.getFormattedResultsToJson(buttonType);
			String activityId=null;
			Intent intent = new Intent();
		
			// displayType must parse as an int; Integer.parseInt throws NumberFormatException
			// otherwise.
			int type = Integer.parseInt(displayType.toString());
			// Types 2, 3, 4, 7, 8, 9, 13 and 14 build an intent and set activityId to topage; the
			// check at the end starts these with request code 1.
			if(type == 7 || type == 8){//树
				intent = new Intent(this, MainListTree.class);
				activityId = topage;
			}else if(type == 9){//区域显示详细信息
					intent = new Intent(this,FlowActivity.class);
					intent.putExtra("topage", topage);
					activityId = topage;
			}else if(type == 2){//简单列表，不支持分页(不知道支持不支持分页的，也是按简单列表那种显示)
				intent = new Intent(this, SearchRunList.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType","hasbg");
				activityId = topage;
			}else if(type == 3){
				intent = new Intent(this, SearchRunFormDetail.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType","hasbg");
				activityId = topage;
			}else if(type == 4){//可以编辑的详细信息页面，点击按钮后跳入的是输入框
				intent = new Intent(this, SearchRunForm.class);
				Bundle bundle1 = new Bundle();
				bundle1.putString("codeName", createDate);
				intent.putExtras(bundle1);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType","hasbg");
				activityId = topage;
			}else if(type == 13){//查询列表，第一行显示查询条件
				intent = new Intent(this, InitSearchPage.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType","hasbg");
				activityId = topage;
			}else if(type == 10){
				String dd =topage;
				new AlertDialog.Builder(this).setTitle("提示信息").setMessage("确认操作").setPositiveButton(Res.UIString.STR_OK , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						sendRequest(InitCommonSearchPage.this, 3,  0, dd);
					}
				}).setNegativeButton(Res.UIString.STR_CANCEL , null)
				.show();
			}else if(type == 14){//查询列表,后台携带参数请求json
				intent = new Intent(this, ListMoreQuery.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", theForm.getHiddenFiledJsonObject(buttonType));
				intent.putExtra("accessType","2");
				activityId = topage;
			}else if(type == 6){//程序内置的执行方式
				if(topage.equals("BARCODESCAN")){
					//扫描二维码
					intent = new Intent(this, CaptureActivity.class);
					startActivity(intent);
				}else if(topage.equals("GISMethod")){
					
				}else{
					try{
						if(!topage.equals("com.test")){
							// The topage key is looked up in GlobalVariable.sysBuiltinMap to get a
							// class name, which is loaded by reflection and started for result 1.
							// A class that is not found is ignored.
							String className=GlobalVariable.sysBuiltinMap.get(topage);
							Log.i(TAG, "className"+className);
							Class mClass=Class.forName(className);
							intent = new Intent(this, mClass);
							Bundle bundle1 = new Bundle();
							bundle1.putString("codeName", createDate);
							intent.putExtras(bundle1);
							intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, 1);
						}
					}catch(ClassNotFoundException e){}	
				}
			}
			
			if(activityId!=null)this.startActivityForResult(intent, 1);
		}
	}
	public void setOtherActivity(Activity activity,int type){
		
	}
	/**
	 *  返回数据类型JSONObject
	 * 
	 */
	public JSONObject getJsonBody() {
		// Returns theForm's results as a JSONObject and logs it.
		JSONObject jsonData = theForm.getFormattedResultsToOjbectJson();
		Log.i("tag", "json-----> "+jsonData.toString());
		return jsonData;
	}
	
	/**
	 * Caches one grid cell's views in the cell's tag so that recycled cells skip findViewById.
	 */
	private final class MenuViewHolder {
		public ImageView imageView;
		public TextView textView;
	}
	
	private class BottomMenuGridView extends BaseAdapter{
		// 下面的布局管理器，主要用来给已经写好的布局文件添加响应的事件和动作
		private LayoutInflater mInflater;
		
		public BottomMenuGridView(Context ctx){
			mInflater = LayoutInflater.from(ctx);
		}
		@Override
		public int getCount() {
			// The count comes from the unselected-image array, so menuGridViewNames needs at least
			// as many entries.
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder viewHolder;
			// A new cell is inflated only when there is no view to recycle; otherwise its holder
			// is read back from the tag.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tab, null);
				viewHolder = new MenuViewHolder();
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.text_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (MenuViewHolder) convertView.getTag();
			}
			// Every cell shows its unselected image.
			viewHolder.imageView.setBackgroundResource(menuGridViewUnSelectedImgs[position]);
			viewHolder.textView.setText(menuGridViewNames[position]);
			return convertView;
		}
	}
	
	/**
	 * ID is the position of the expanded ListMoreAdapter row, and that row opens only while tempId
	 * is 0; text holds the two row titles.
	 */
	int ID = 0;  
	int last =  0;
	int nowId = 0; 
	int tempId = 0;
	String[] text = {"详细信息", "资源信息"};
	/**
	 * Two-row list for "详细信息" and "资源信息". Each row always shows a title bar, and the row at ID
	 * also shows its content below it.
	 */
	public class ListMoreAdapter extends BaseAdapter{
		Activity activity;
		public ListMoreAdapter(Activity context) {
			activity = context;  
		}

		@Override
		public int getCount() {
			return text.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position,tempId));
			// Only the row matching ID, while tempId is 0, gets its content view; every other row
			// has its background cleared.
			if(InitCommonSearchPage.this.ID == position&&tempId==0){				
				layout.addView(addCustomView(position));
			}
			else{				
				layout.setBackgroundDrawable(null);
			}
			return layout;
		}
		
		/**
		 * The tempId parameter hides the outer field. A row that is open (ID equal to position and
		 * tempId 0) gets the title_r_1 icon, and any other row gets title_r.
		 */
		public View addTitleView(int position,int tempId){
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			ImageView iv = new ImageView(activity);
			if(InitCommonSearchPage.this.ID == position&&tempId==0){				
				iv.setImageResource(R.drawable.title_r_1);
			}
			else{				
				iv.setImageResource(R.drawable.title_r);
			}
			layout.addView(iv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(35)));
			TextView tv = new TextView(activity);
			tv.setText(text[position]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(tv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, SetDip(35)));
			layout.setGravity(Gravity.LEFT);
			return layout;
		}
		
		/**
		 * Row 0 builds a search form from the third trio of field lists together with theForm and
		 * passData; every other row shows fixed resource text lines with 40-pixel left margins.
		 */
		public View addCustomView(int position){
			LinearLayout layout = new LinearLayout(activity);
			layout.removeAllViews();
			layout.setOrientation(LinearLayout.VERTICAL);
			int dataListSize = GlobalVariable.listmdata.size();
			layout.setBackgroundResource(R.layout.rounded_half_gb);
				if(position==0){
					SetSearchFormData2 formDatalayout2 = new SetSearchFormData2(InitCommonSearchPage.this, searchFileList3, doubleList3, theForm,1, 0,passData);
					layout.addView(formDatalayout2);
				}else{
					LayoutParams df = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
					df.setMargins(40, 5, 5, 5); 
					TextView textview = new TextView(activity);
					textview.setText("资源信息:");
					layout.addView(textview,df);
					textview = new TextView(activity);
					textview.setText("产品性质：普通带宽 ");
					layout.addView(textview,df);
					textview = new TextView(activity);
					textview.setText("接入方式：传统ADSL ");
					layout.addView(textview,df);
					textview = new TextView(activity);
					textview.setText("带宽速率: 2M");
					layout.addView(textview,df);
					textview = new TextView(activity);
					textview.setText("关联号码：234234 ");
					layout.addView(textview,df);
				}		
			return layout;
		}
	}
}
