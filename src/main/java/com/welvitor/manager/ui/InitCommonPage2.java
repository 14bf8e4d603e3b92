/*
 * Hosts a five-entry top tab bar: each of the first four entries starts a sub-activity through the
 * local activity manager and shows its window inside mlayout, and the last entry closes the
 * screen. The network path also runs through this class: getRequestContent builds the URL, getData
 * builds the request parameters for a topage, and parseResponse sends each reply by type to
 * rightResponseParser. rightResponseParser fills the field lists, button lists and theForm, which
 * iniView, setTableData and ListMoreAdapter then read to build forms and a table. tableList
 * supplies the table rows, and sendData uses createDate and the numeric detailtopage to pick the
 * next activity.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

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
import com.welvitor.manager.rm.accesskind.ChangeAccessKind;
import com.welvitor.manager.rm.obd.ChangeOBD;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.upload.ResourcePhoto;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitCommonPage2 extends ManagerActivity {
	
	/**
	 * Log tag for most log calls in this class; a few calls log under "tag" instead.
	 */
	private static final String TAG    = "InitCommonPage";
	
	private static LinkedHashMap activityMap = new LinkedHashMap();
	
	/**
	 * Reassigned each time iniView builds a form, so it holds only the form created most recently.
	 */
	SetSearchFormData2 formDatalayout = null;
	private TabHost mTabHost;
	private static final String TAB_LABEL = "tabs";
	
	/**
	 * Search-form kinds passed to SetSearchFormData2; iniView passes SEARCH_TYPE_MAIN for the
	 * first form and a literal 0 for tab forms.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DATA = 2;
	private static final int SEARCH_TYPE_DATA2 = 3;
	
	private static final int BTN_SEARCH = 20004;
	
	private static final int DATE_SLIDER = 20002;
	
	/**
	 * Set by parseResponse to 1 for type 1 and to 2 for type 2; setTableData builds the header row
	 * only while this is 1.
	 */
	int pageflagId = 1;
	
	
	private DataSource	    mDataSource	    = DataSource.getInstance();
	private GridView menuGridView;
	private String[] menuGridViewNames = null;
    private int[] menuGridViewUnSelectedImgs = null;
    private int[] menuGridViewSelectedImgs = null;
    
    
    /**
     * One map per tabData entry, keyed "displayType" and holding that entry's seqId; iniView reads
     * it to add a form (1) or a table (2).
     */
    private LinkedList<LinkedHashMap> layoutList = new LinkedList<LinkedHashMap>();
	
	/**
	 * Rows shown by setTableData; each map must carry keys name1 to name4, because the table calls
	 * toString on each of them.
	 */
	private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();
	
	/**
	 * Filled by getJsonData from body.listdata: searchFileList keeps the first displayed field of
	 * each indexId, doubleList keeps later fields that share an indexId, and tempList keeps every
	 * displayed field.
	 */
	private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();
	
	/**
	 * Same three-way split as above, filled from each tab's listdata2 and used for the tab forms
	 * in iniView.
	 */
	private LinkedList<LinkedHashMap> doubleList2 = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> searchFileList2 = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tempList2 = new LinkedList<LinkedHashMap>();
	
	/**
	 * Same split, filled from each tab's listdata4 and used by the first section of
	 * ListMoreAdapter.
	 */
	private LinkedList<LinkedHashMap> doubleList3 = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> searchFileList3 = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tempList3 = new LinkedList<LinkedHashMap>();
	
	/**
	 * Button descriptors that rightResponseParser replaces whenever buttondata is present: all
	 * buttons, those with isShow "0", and all the rest.
	 */
	private LinkedList<ListDetailForm> listDetialFormBut = new LinkedList<ListDetailForm>();
	private LinkedList<ListDetailForm> isHiddenList = new LinkedList<ListDetailForm>();
	private LinkedList<ListDetailForm> isShowList = new LinkedList<ListDetailForm>();
	
	/**
	 * Labels of the displayed listdata3 fields; setTableData adds one header cell per label after
	 * the fixed "选择" cell.
	 */
	private LinkedList<String> titleList = new LinkedList<String>();
	
	/**
	 * Raw counts of shown buttons with isBottom "0" and "1" from the last parse; unlike linkMap,
	 * these can be 0.
	 */
	private int levelTotal = 0;
	private int bottomLevelTotal = 0;
	private String errorInfo = "";
	
	private String accessType = "";
	
	/**
	 * Holds levelNum and bottomLevelNum, each raised to at least 1, plus the isCheckingPost flag,
	 * all set by rightResponseParser.
	 */
	private LinkedHashMap linkMap = new LinkedHashMap();
	
	/**
	 * Shared form model: getJsonData sets its name and appends hidden fields, SearchAction checks
	 * its required fields, and sendData and getJsonBody read its formatted results.
	 */
	private XmlGuiForm theForm = new XmlGuiForm();
	
	
	private int orientation = 1;
	private int dispCount = 1;
	private int position = 1;

	/**
	 * Passed to every SetSearchFormData2 built here; sendData reads its "buttonType" key through
	 * StringUtil.
	 */
	private String passData = "{initdata:initdata}";
	/**
	 * sendData asks for a selected record only when this list holds exactly one element and
	 * createDate is still "none".
	 */
	ArrayList<TableAdapter.nTableRow> table = new ArrayList<TableAdapter.nTableRow>();
	TableAdapter tableAdapter = new TableAdapter(this, table, null, 0 );
	/**
	 * Row map that onActivityResult and parseResponse type 3 remove from tableList; removal
	 * matches by equals, so only an equal map is taken out.
	 */
	LinkedHashMap m = new LinkedHashMap();
	/**
	 * Adapter for the two sections named in text.
	 */
	ListMoreAdapter detailadapter = new ListMoreAdapter(this);
	
	  /**
	   * Changed by the two-argument getJsonData when a hidden field has filedType "button", with
	   * mtopage taken from that field's checkedData.
	   */
	  String filedType = "textview";
	  /**
	   * "none" means no record has been chosen; sendData checks for it, and getData sends it as
	   * createDate for a delete.
	   */
	  String createDate = "none";
	  String mtopage = "";
	//底部按钮
	BottomMenuGridListView detail_menuGrid;
	private GridView gvTopBar;
	/**
	 * Five images and names, one per branch of SwitchActivity; onCreate replaces every image
	 * before the adapter is built.
	 */
	int[] topbar_image_array = {R.drawable.top_home, R.drawable.yxcs,   R.drawable.zwzs, R.drawable.ks,R.drawable.rc};
	String[] topbar_name_array = {"资源巡查", "在线更纤","改接入方式","资源更改", "返回"};
	/**
	 * Stays 0 unless changed, so the bar first focuses the same entry whose activity onCreate
	 * loads.
	 */
	private int clickPosition;
	private int lastClickPosition;
	String topage = "";
	private RelativeLayout initSearchPageView;
	/**
	 * Index of the selected tab; the click listener copies the old value into lastClickPosition
	 * before it overwrites this.
	 */
	private int tabId = 0;
	
	/**
	 * Container for the embedded sub-activity window; SwitchActivity empties it before it adds a
	 * new one.
	 */
	public LinearLayout mlayout ;
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {

	    // setContentView must run before the findViewById calls below, and initTableList puts
	    // three sample rows into tableList before any reply arrives.
	    super.onCreate(savedInstanceState);

	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.init_common_page);
	    initTableList();
	    
	    mlayout = (LinearLayout)findViewById(R.id.init_common_page_layout);
	    Button backbtn = (Button)findViewById(R.id.init_common_page_button);
	    backbtn.setOnClickListener(this);  
		//显示拍照图片页面

		Intent intent = new Intent(this, ResourcePhoto.class);
		// Starts the first tab's activity straight away, with the same extras and id as tab 0 in
		// SwitchActivity, so the screen opens on that tab.
		intent.putExtra("accessType", "2");
		intent.putExtra("flagId", "2");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Every tab uses the id "subActivity", so one embedded activity slot is shared; its decor
		// view is added to fill mlayout.
		Window window = this.getLocalActivityManager().startActivity("subActivity", intent);
		mlayout.addView(window.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			
		
	    // These writes must come before BottomMenuGridListView is built, which takes these arrays;
	    // the names are set to the same values they already had.
	    topbar_image_array[0] = R.drawable.bj_image;
	    topbar_image_array[1] = R.drawable.yy_image;
	    topbar_image_array[2] = R.drawable.cypz_image;
	    topbar_image_array[3] = R.drawable.zp_image;
	    topbar_image_array[4] = R.drawable.back_image;
	    
	    topbar_name_array[0] = "资源巡查" ;
	    topbar_name_array[1] = "在线更纤" ;
	    topbar_name_array[2] = "改接入方式" ;
	    topbar_name_array[3] = "资源更改" ;
	    topbar_name_array[4] = "返回" ;
	    
	      //初始化gridview数据 
	      detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array, 0, 1);
	      //顶部菜单
	      gvTopBar = (GridView) findViewById(R.id.init_common_gvTopBar);
	      
	      // One column per entry puts all five items in a single row.
	      gvTopBar.setNumColumns(topbar_image_array.length);
	      // A transparent selector leaves the backgrounds set by the click listener as the only
	      // visible sign of selection.
	      gvTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
	      gvTopBar.setGravity(Gravity.CENTER);
	      gvTopBar.setVerticalSpacing(0);
	      
	      // Called before setAdapter with clickPosition, which is still 0 here and matches the tab
	      // loaded above.
	      detail_menuGrid.SetFocus(clickPosition);
	      gvTopBar.setAdapter(detail_menuGrid);
	   
	    setListeners();

	}
	 /**
	  * Wires the top bar: a click highlights the chosen cell, clears the others and calls
	  * SwitchActivity with the position.
	  */
	 private void setListeners() {
	        //gvTopBar添加事件监听
	        this.gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            @Override
	            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long id) {
	                //点击后点中的变色，其他恢复
	                lastClickPosition = tabId;
	                // The previous tab index was saved just above, before this overwrite.
	                tabId = arg2;
	                
	                ((RelativeLayout) gvTopBar.getChildAt(arg2)).setBackgroundResource(R.drawable.home_btn_bg_d);
	                
	                //其他设为透明
	                int i = 0;
	                // getChildAt indexes visible children; with all five items in one row, the
	                // child index equals the adapter position, so every cell except the clicked
	                // one loses its background.
	                for(i=0;i<topbar_image_array.length;i++)
	                {
	                	if(i!=arg2) 
	                	{
	                		RelativeLayout searchPageView = (RelativeLayout) gvTopBar.getChildAt(i);
	                		searchPageView.setBackgroundDrawable(null);
	                	}
	                }
	  				Log.i("tag","arg2  "+arg2);
	  				SwitchActivity(arg2);
	            }
	        });
	        
	       
	        
	    }
	/**
	 * Embeds the activity for the chosen tab in mlayout: positions 0 to 3 each start a different
	 * activity under the shared id, and any other position finishes this screen.
	 */
	void SwitchActivity(int clickpostion)
	{

		    // Empties mlayout first so that only the newly embedded window is shown.
		    mlayout.removeAllViews();
		    detail_menuGrid.SetFocus(clickpostion);
		    
			if(clickpostion == 0)
			{
				 //显示拍照图片页面
				
				
				Intent intent = new Intent(this, ResourcePhoto.class);
				intent.putExtra("accessType", "2");
				intent.putExtra("flagId", "2");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = this.getLocalActivityManager().startActivity("subActivity", intent);
				mlayout.addView(window.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
					
			}
			else if(clickpostion == 1)
			{
				//在线更纤

				Intent intent = new Intent(this, ChangeOBD.class);
				intent.putExtra("accessType", "2");
				intent.putExtra("flagId", "2");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = this.getLocalActivityManager().startActivity("subActivity", intent);
				mlayout.addView(window.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			}
			else if(clickpostion == 2)
			{

				//改接入方式
				Intent intent = new Intent(this, ChangeAccessKind.class);
				intent.putExtra("accessType", "2");
				intent.putExtra("flagId", "2");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = this.getLocalActivityManager().startActivity("subActivity", intent);
				mlayout.addView(window.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			}
			else if(clickpostion == 3)
			{
				//资源更改
				Intent intent = new Intent(this, SearchRunList.class);
				// Unlike the other tabs, this one passes accessType "5" and a topage of "page3".
				intent.putExtra("accessType", "5");
				intent.putExtra("flagId", "2");
				intent.putExtra("topage", "page3");
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Window window = this.getLocalActivityManager().startActivity("subActivity", intent);
				mlayout.addView(window.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

			}
			else
			{
				// Position 4, the "返回" entry, lands here.
				finish();
			}
	}
	/**
	 * 初始化界面
	 * */
	public void iniView()
	{
		// Builds the search UI into mlayout: a background layout with the main form, then one part
		// per layoutList entry; displayType 1 adds a tab form, 2 adds the table, and other values
		// add nothing, while a non-numeric value throws NumberFormatException.
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		RelativeLayout firstLayout = new RelativeLayout(this);
		firstLayout.setGravity(android.view.Gravity.CENTER_VERTICAL);
		//背景图片
		firstLayout.setBackgroundResource(R.drawable.search_bg_hdpi);
		
		mlayout.addView(firstLayout);

		// The first form uses searchFileList and doubleList from body.listdata, with
		// SEARCH_TYPE_MAIN.
		formDatalayout = new SetSearchFormData2(this,searchFileList,doubleList,theForm,SEARCH_TYPE_MAIN,0,passData);
		firstLayout.addView(formDatalayout);
		for(int i = 0; i<layoutList.size();i++)
		{
			int displayType = Integer.parseInt(layoutList.get(i).get("displayType").toString());
			switch (displayType) {

			case 1:
				
				LinearLayout.LayoutParams difpar = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				

				RelativeLayout firstLayout2 = new RelativeLayout(this);
				mlayout.addView(firstLayout2);
				// Tab forms use the listdata2 lists with search type 0.
				formDatalayout = new SetSearchFormData2(this,searchFileList2,doubleList2,theForm,0,0,passData);
				
				firstLayout2.addView(formDatalayout);
			break;
			case 2://table

				mlayout.addView(setTableData()); 
				
			break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		 // Only the back button is handled; it closes the screen.
		 switch (v.getId()) {
		case R.id.init_common_page_button:
			
			finish();
		break;
		}
	}
	
	 /**
	 * 初始化表格的测试数据
	 */
	  public void initTableList()
	  {
		  // Clearing first means each call, from onCreate or from parseResponse types 1 and 2,
		  // leaves exactly these three sample rows.
		  tableList.clear();
		  //--数据
		  LinkedHashMap lm = new LinkedHashMap();
		  lm.put("name1", "110001");
		  lm.put("name2", "普通电话");
		  lm.put("name3", "5550101");
		  lm.put("name4", "张三");
		  LinkedHashMap lm2 = new LinkedHashMap();
		  lm2.put("name1", "110002");
		  lm2.put("name2", "普通电话");
		  lm2.put("name3", "5550102");
		  lm2.put("name4", "张三");
		  LinkedHashMap lm3 = new LinkedHashMap();
		  lm3.put("name1", "110003");
		  lm3.put("name2", "普通电话");
		  lm3.put("name3", "5550103");
		  lm3.put("name4", "张三");
		  tableList.add(lm);
		  tableList.add(lm2);
		  tableList.add(lm3);
	  }

	/**
	 * Stops at the first required field whose value is null or blank after trim and shows a toast
	 * naming it; for example, a required field holding "  " trims to length 0 and blocks the
	 * request. Otherwise it shows progress and sends a type 2 request for topage.
	 */
	public void SearchAction(String topage)
	{
		Log.i(topage,"topage "+topage);
		
		//判断必填项
		for(int i=0;i<theForm.fields.size();i++)
		{
			String fieldLable = theForm.fields.elementAt(i).getLabel();
			boolean isRequired = theForm.fields.elementAt(i).isRequired();
			String fieldValue = (String) theForm.fields.elementAt(i).getData();
			Log.i(TAG, "isRequired " + isRequired + "fieldValue " + fieldValue);
			if (isRequired) {
				if(fieldValue==null)
				{
					showToast("请输入" + fieldLable);
					return;
				}
				int length = fieldValue.trim().length();
				if(length == 0)
				{
					showToast("请输入" + fieldLable);
					return;
				}
			}
		}
		this.showProgress();
		sendRequest(this, 2, 0,topage);
	}
	 /**
	 * 根据tableList生成表格布局，表头和第一列固定，并对每行添加监听
	 * @return 表格布局
	 */
	public View setTableData() {
		// Builds a fresh view from test_table and returns it without attaching it; the caller
		// decides where it goes.
		LinkedList<LinkedHashMap> dataList = tableList;
		// Inflate the layout
		LayoutInflater inflater = LayoutInflater.from(this);
		View layout = inflater.inflate(R.layout.test_table, null);
		
		// Desired widths (in percent of display width)
		TableRow.LayoutParams wrapWrapTableRowParams = new TableRow.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Widths are percent of screen width. Index 0 of the scrollable array is never read,
		// because the radio button takes the first cell. Header cells use 23 for "选择" and 25 for
		// every title.
		int[] fixedColumnWidthsPercent = { 23,25,25,25,25 };
		int[] scrollableColumnWidthsPercent = { 20,25,25,25,25 };

		// Heights are also percent of screen width; on a 480 px wide screen, 10 gives a 48 px
		// cell.
		int fixedRowHeightPercent = 10,fixedHeaderHeightPercent=10;
		
		TableRow tableRow = null;
		tableRow = new TableRow(this);
		// Only pageflagId 1 gets the header row, placed in table_header and made visible.
		if(pageflagId==1)
		{
			tableRow.setBackgroundResource(R.drawable.table_top_bg);
			TableLayout fixedColumn = (TableLayout) layout.findViewById(R.id.table_header);
			fixedColumn.setVisibility(View.VISIBLE);
			tableRow.setLayoutParams(wrapWrapTableRowParams);
			tableRow.setGravity(Gravity.CENTER);
			tableRow.addView(makeTableRowWithText(
					"选择",fixedColumnWidthsPercent[0],
					fixedHeaderHeightPercent,1));
			for (String n : titleList) 
			{
				tableRow.addView(makeTableRowWithText(
						n,fixedColumnWidthsPercent[1],
						fixedHeaderHeightPercent,1));
			}
			fixedColumn.addView(tableRow);
		} 
		// This looks up a separate table, fixed_column, unlike the header table found inside the
		// block above; it gets one index cell per row.
		TableLayout fixedColumn = (TableLayout) layout
				.findViewById(R.id.fixed_column);
		
		TableLayout scrollablePart = (TableLayout) layout
				.findViewById(R.id.scrollable_part);
		
		// Stretching lets row cells widen to fill the scrollable table.
		scrollablePart.setStretchAllColumns(true);
		
		for (int i = 0; i < dataList.size(); i++) {
			
			final LinkedHashMap m = dataList.get(i);
			//单选按钮等

			final RadioButton radioBut = new RadioButton(this);
			radioBut.setFocusable(false);
			radioBut.setChecked(false);
			radioBut.setTextSize(SetPx(14));//根据分辨率设置字体大小
			radioBut.setButtonDrawable(R.drawable.report_radio_btn);
			
			// The fixed column shows the zero-based row index at 5% width.
			TextView fixedView = makeTableRowWithText(
					String.valueOf(i), 5,
					fixedRowHeightPercent,1);
			fixedColumn.addView(fixedView);
			
			final TableRow row = new TableRow(this);
			row.setPadding(2, 2, 2, 2);
			// final copy of i so the click listener can choose the stripe for this row.
			final int k = i;
			// On ACTION_DOWN the row takes the pressed background; returning false leaves the
			// event to the click and long-click listeners.
			row.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.e("11111111111 ", "11111111111");
						v.setBackgroundResource(R.drawable.table_row_bg);
						break;
					}
					return false;
				}
			});
			// A long press opens SubDetailPageActivity2, then marks the row and checks its radio
			// button; it returns false, so the press is not reported as consumed.
			row.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					//显示详细信息列表
					Intent intent = new Intent(InitCommonPage2.this, SubDetailPageActivity2.class);
					startActivity(intent);
					v.setBackgroundResource(R.drawable.table_row_bg);
					radioBut.setChecked(true);
					return false;
				}
			});
			// A click unchecks the radio button and restores the row's stripe using the same
			// parity rule as the initial colouring.
			row.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//选择 恢复原来的背景色
					radioBut.setChecked(false);
					if(k%2==0)
						v.setBackgroundResource(R.drawable.table_row_bg2);
					else
						v.setBackgroundColor(Color.WHITE);
				}
			});
			

			row.setLayoutParams(wrapWrapTableRowParams);
			row.setGravity(Gravity.CENTER);
			row.addView(radioBut);
			// toString on each cell value means a row without name1 to name4 throws
			// NullPointerException; the rows from initTableList and rightResponseParser2 always
			// carry these keys.
			row.addView(makeTableRowWithText(
					m.get("name1").toString(), scrollableColumnWidthsPercent[1],
					fixedRowHeightPercent,1));
			row.addView(makeTableRowWithText(
					m.get("name2").toString(), scrollableColumnWidthsPercent[2],
					fixedRowHeightPercent,0));
			row.addView(makeTableRowWithText(
					m.get("name3").toString(), scrollableColumnWidthsPercent[3],
					fixedRowHeightPercent,1));
			row.addView(makeTableRowWithText(
					m.get("name4").toString(), scrollableColumnWidthsPercent[4],
					fixedRowHeightPercent,0));

			// Even rows (0, 2, …) get table_row_bg2 and odd rows get white.
			Log.i("tag","dd: "+i%2+" i: "+i);
			//每一行表格的颜色变化
			if(i%2==0)
				row.setBackgroundResource(R.drawable.table_row_bg2);
			else 
				row.setBackgroundColor(Color.WHITE);

			// Add the TableRow to the TableLayout
			scrollablePart.addView(row);

		}

		return layout;

	}

	/**
	 * Holds only the TextView last built by makeTableRowWithText; each call creates a new one.
	 */
	private TextView recyclableTextView;

	/**
	 * This is a helper method used for filling a {@link
	 * TableRow} with cells containing text. To keep things simple, All cells
	 * are text cells.
	 * 
	 * @param text
	 *            The text on the cell
	 * @param widthInPercentOfScreenWidth
	 * @param fixedHeightInPixels
	 *            height in percent of the screen width
	 * @param flag
	 *            not used
	 */
	public TextView makeTableRowWithText(String text,
			int widthInPercentOfScreenWidth, int fixedHeightInPixels, int flag) {
		
		// Size is percent times screen width divided by 100, in integer math; on a 1080 px screen,
		// width 25 gives 270 px and height 10 gives 108 px. Multiplying before dividing keeps
		// small percents from rounding to 0.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		recyclableTextView = new TextView(this);
		recyclableTextView.setText(text);
		recyclableTextView.setTextColor(Color.BLACK);
		
		recyclableTextView.setTextSize(14);
		
		recyclableTextView.setWidth((widthInPercentOfScreenWidth * screenWidth) / 100);
		recyclableTextView.setHeight((fixedHeightInPixels* screenWidth) / 100);
		recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);
		
		return recyclableTextView;

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		
		super.onActivityResult(requestCode, resultCode, data);
		
		// Request code 1 is the one sendData uses with startActivityForResult; a RESULT_OK reply
		// removes m, rebuilds the table and shows a toast.
		if(requestCode == 1)
		{
			if(resultCode == RESULT_OK)
			{
				Log.i(TAG,"tableList.size() "+tableList.size());
				tableList.remove(m);
				//删除成功
				Log.i(TAG,"tableList.size()22 "+tableList.size());
				setTableData();
				
				showToast("操作成功.");
			}
		}
	}
	
	/**-----------网络访问----------------------*/

	public IJson returnSelf() {
		
		return this;
	}

	@Override
	public String getRequestContent(int type) {
		// The instance returned here is not used; the address comes from the static getSysAdress.
		// String.valueOf turns a null address into "null".
		DataSource.getInstance();
		String s = String.valueOf(DataSource.getSysAdress());
		// The URL does not depend on type; every request goes to this one endpoint.
		return s + "/MOBILE_YYW/rest/mobileService/centerautomob";
	}

	@Override
	public Map getRequestData(int type, String topage) {
		// The type is ignored; the parameters depend only on topage.
		return getData(topage);
	}

	@Override//------- 处理返回后的数据----------------------------
	public boolean parseResponse(int type, String response) {
		Log.i("tag","PONC省级-> response "+response.toString());
		
		// Only a reply that super.parseResponse did not handle is dispatched here; in every case
		// the method returns true.
		if (!super.parseResponse(type, response))
		{
		switch(type) {
		// Types 1 and 2 both reset tableList to the sample rows and then parse the reply; they
		// differ only in the pageflagId they set.
		case 1:
			initTableList();
			rightResponseParser(response);
			pageflagId = 1;
		break;
		case 2:
			pageflagId = 2;
			initTableList();
			rightResponseParser(response);
		break;
		// Type 3 follows the delete confirmed in sendData: m is removed and the table rebuilt.
		case 3:
				//删除资源更改某行
				Log.i(TAG,"tableList.size() "+tableList.size());
				tableList.remove(m);
				//删除成功
				Log.i(TAG,"tableList.size()22 "+tableList.size());
				setTableData();
				break;
		default: break;
		}
		// Dismisses the dialog with id 2, the loading indicator, only on the path where this class
		// handled the reply.
		removeDialog(2);//去掉原有的加载进度条 LOADING 显示
		}
		
		return true;
	}
	public void toSetTab(int size)
	{
	}
	/**
	 * 解析服务端返回的正确的JSON字符串
	 * @param result 服务端返回的结果
	 */
	private void  rightResponseParser(String result){
		// Reads the body and buttons objects; optJSONObject yields null when one is missing, and
		// the NullPointerException that follows is caught below, so parsing stops with only a log
		// line and keeps whatever was filled before it.
		try {
			Log.i("tag","response ---> "+result);
			JSONObject holder = new JSONObject(result);
			JSONObject body = holder.optJSONObject("body");
			JSONObject buttons = holder.optJSONObject("buttons");
			if (body.has("tabData")) {//-------标签页---------
				JSONArray countListdata2 = (JSONArray) body.getJSONArray("tabData");
				int countdata2 = countListdata2.length();
				for(int i = 0;i<countdata2;i++)
				{
					LinkedHashMap tempMap = new LinkedHashMap();
					JSONObject jsonObject = (JSONObject) countListdata2.getJSONObject(i);
					LinkedHashMap lm = new LinkedHashMap();
					// seqId becomes the displayType that iniView switches on.
					lm.put("displayType",jsonObject.getString("seqId"));
					layoutList.add(lm);
					Log.i(TAG,"jsonObject "+jsonObject.toString());
					
					if(jsonObject.has("listdata2"))
					{
					  JSONArray files2 = (JSONArray) jsonObject.getJSONArray("listdata2");
					  // Within a tab, listdata2 feeds the tab-form lists, listdata3 feeds
					  // titleList and the button settings, and listdata4 feeds the ListMoreAdapter
					  // form lists.
					  getJsonData(files2,holder,doubleList2,searchFileList2,tempList2);
					}

					if(jsonObject.has("listdata3"))
					{
					  JSONArray files2 = (JSONArray) jsonObject.getJSONArray("listdata3");
					  getJsonData(files2,holder);
					}
					if(jsonObject.has("listdata4"))
					{
					  JSONArray files2 = (JSONArray) jsonObject.getJSONArray("listdata4");
					  getJsonData(files2,holder,doubleList3,searchFileList3,tempList3);
					}
					
				}
			}
			if (body.has("listdata")) {//----listdata------
				JSONArray files = (JSONArray) body.getJSONArray("listdata");
				getJsonData(files,holder,doubleList,searchFileList,tempList);
			}
			// levelNum counts shown buttons with isBottom "0" and bottomLevelNum those with "1"; a
			// shown button with any other value joins isShowList but neither count.
			int levelNum = 0,bottomLevelNum = 0;
			boolean isCheckingPost = false;
			if (buttons.has("buttondata")) {//---底部按钮--
			    isHiddenList= new LinkedList<ListDetailForm>();
			    isShowList= new LinkedList<ListDetailForm>();
				listDetialFormBut= new LinkedList<ListDetailForm>();
				JSONArray buttondata = (JSONArray) buttons.getJSONArray("buttondata");
				for(int j = 0;j<buttondata.length();j++)
				{
					ListDetailForm ListDetailFormBut = new ListDetailForm();
					JSONObject jsonObject = (JSONObject) buttondata.getJSONObject(j);
					ListDetailFormBut.isShow = jsonObject.getString("isShow");
					ListDetailFormBut.isBottom = jsonObject.getString("isBottom");
					ListDetailFormBut.buttonType = jsonObject.getString("buttonType");
					ListDetailFormBut.orientation = jsonObject.getString("orientation");
					ListDetailFormBut.topage = jsonObject.getString("toPage");
					ListDetailFormBut.displayType = jsonObject.getString("displayType");
					ListDetailFormBut.name = jsonObject.getString("buttonName");
					ListDetailFormBut.errorInfo = jsonObject.getString("errorInfo");
					listDetialFormBut.add(ListDetailFormBut);
					// Any button with buttonType "6" sets isCheckingPost.
					if(jsonObject.getString("buttonType").equals("6"))
					{
						isCheckingPost = true;
					}
					if(jsonObject.getString("isShow").equals("0"))
					{
					    isHiddenList.add(ListDetailFormBut);
					}
					else
					{
						if(jsonObject.getString("isBottom").equals("0"))
						{
							levelNum++;
						}
						else if(jsonObject.getString("isBottom").equals("1"))
						{
							bottomLevelNum++;
						}
						isShowList.add(ListDetailFormBut);
					}
				}
				linkMap = new LinkedHashMap();
				// Zero counts are stored as 1 in linkMap, while the totals keep the raw values;
				// for example, 0 top and 3 bottom buttons give levelNum 1, bottomLevelNum 3 and
				// levelTotal 0.
				linkMap.put("levelNum",levelNum==0?1:levelNum);
				linkMap.put("bottomLevelNum",bottomLevelNum==0?1:bottomLevelNum);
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
			
			}
		 catch (Exception e) {
			Log.e(TAG, "::List--> 解析json出错");
		}

	}
	
	private void  rightResponseParser2(String result){
		try {
			// Rebuilds tableList from the top-level listdata array; getString throws on any
			// missing name key, and the catch then leaves only the rows added before it.
			tableList.clear();
			Log.i("tag","response ---> "+result);
			JSONObject holder = new JSONObject(result);
			if (holder.has("listdata")) {
				JSONArray files = (JSONArray) holder.getJSONArray("listdata");
				for(int i = 0;i<files.length();i++)
				{
					JSONObject jsonObject = (JSONObject) files.getJSONObject(i);
					LinkedHashMap lm = new LinkedHashMap();
					lm.put("name1",jsonObject.getString("name1")+"");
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
		}
		 catch (Exception e) {
			Log.e(TAG, "::List--> 解析json出错");
		}

	}
	/**
	 * 以下为生成请求参数的方法
	 * @return 请求参数
	 */
	public Map getData(String topage){
		// jdata is filled only for "dfaprivae3" (type 7, sel) and "dfaspriv3" (type 9, del, with
		// createDate); any other topage sends an empty passData. A null topage throws here, and
		// the method returns null.
		try {
		      JSONObject jdata = new JSONObject();
		      Log.i(TAG,"topage "+topage);
		      
		      if(topage.equals("dfaprivae3"))//资源更改
		      {
		    	  jdata.put("type","7");
		    	  jdata.put("method","sel");
		      }
		      else if(topage.equals("dfaspriv3"))//资源更改
		      {
		    	  jdata.put("type","9");
		    	  jdata.put("method","del");
		    	  jdata.put("createDate",createDate);
		      }
		      Log.i(TAG,"jdata "+jdata.toString());
		      // Session and user identifiers from DataSource are sent with the topage and
		      // passData, serialized into a single "params" entry.
		      JSONObject jsonData = new JSONObject();
		      jsonData.put("jobId", DataSource.getInstance().getJobId());
		      jsonData.put("defaultJobId", DataSource.getDefaultJobId());
		      jsonData.put("staffId", DataSource.getInstance().getStaffId());
		      jsonData.put("orgId",DataSource.getOrgId());
		      jsonData.put("session_id", mDataSource.getSessionId());
		      jsonData.put("user_id", mDataSource.getSuserId());
		      jsonData.put("topage", topage);
		      jsonData.put("passData", jdata);
		      Map map = new HashMap();
		      map.put("params", jsonData.toString());

		      return map;
		    }
		    catch (Exception localException)
		    {
		      localException.printStackTrace();
		      return null;
		    }
	}
	//------------
	public void getJsonData(JSONArray files2,JSONObject holder , LinkedList<LinkedHashMap> doubleList , LinkedList<LinkedHashMap> searchFileList , LinkedList<LinkedHashMap> tempList)
	{
		 // The list arguments shadow the fields of the same names, so only the lists passed in are
		 // cleared and filled. Each call also resets the form name from holder.formName.
		 try {
			 
			 doubleList.clear();
				searchFileList.clear();
				tempList.clear();
				 theForm.setFormName(holder.getString("formName"));
				 
			     int listdata2 = files2.length();

				for(int u = 0;u < listdata2;u++)
				{
					JSONObject jsonObject = (JSONObject) files2.getJSONObject(u);
					// A displayed field gets rowNum "1" and goes into tempList, then is grouped by
					// indexId. For example, indexIds A, A, B give searchFileList [A with rowNum 2,
					// B with rowNum "1"] and doubleList [the second A].
					if(jsonObject.getString("isDisplay").equals("1"))
					{
						LinkedHashMap disFileMap = new LinkedHashMap();
						disFileMap.put("filedName", jsonObject.getString("filedName"));
						disFileMap.put("filedLable", jsonObject.getString("filedLable"));
						disFileMap.put("filedType", jsonObject.getString("filedType"));
						disFileMap.put("indexId", jsonObject.getString("indexId"));
						disFileMap.put("isRequired", jsonObject.getString("isRequired"));
						disFileMap.put("isPassValue", jsonObject.getString("isPassValue"));
						disFileMap.put("isDisplay", jsonObject.getString("isDisplay"));
						disFileMap.put("selectData", jsonObject.getString("selectData"));//SelectData
						disFileMap.put("checkedData", jsonObject.getString("checkedData"));
						disFileMap.put("rowNum", "1");
						tempList.add(disFileMap);
						if(searchFileList.size()!=0)
						{
							// The scan appends a new indexId only on its last step, and the break
							// stops it before it reaches the entry it just added.
							for(int k = 0;k<searchFileList.size();k++)
							{
								LinkedHashMap searchMap = searchFileList.get(k);
								if(searchMap.get("indexId").toString().equals(jsonObject.getString("indexId")))
								{
									// rowNum starts as the String "1" and becomes an Integer after
									// the first increment; parsing its toString handles both.
									searchMap.put("rowNum", Integer.parseInt(searchMap.get("rowNum").toString())+1);
									doubleList.add(disFileMap);
									break;
								}
								else
								{
									if(k == searchFileList.size() - 1)
									{
										searchFileList.add(disFileMap);
										break;
									}
								}
							}
						}
						else
						{
							searchFileList.add(disFileMap);
						}
					}
					else
					{
						// A hidden field is appended to theForm as not required; missing keys
						// throw, and the catch below stops the rest of the array.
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
		 } catch (Exception e) {
				e.printStackTrace();
		 }
	}
	public void getJsonData(JSONArray files2,JSONObject holder) {
		
		
		 try {
			     int listdata2 = files2.length();
					for(int u = 0;u<listdata2;u++)
					{
						JSONObject jsonObject = (JSONObject) files2.getJSONObject(u);
						// Displayed fields add only their label to titleList; the map built here
						// is not stored.
						if(jsonObject.getString("isDisplay").equals("1"))
						{
							
							LinkedHashMap disFileMap = new LinkedHashMap();
							disFileMap.put("filedName", jsonObject.getString("filedName"));
							disFileMap.put("filedLable", jsonObject.getString("filedLable"));
							
							titleList.add(jsonObject.getString("filedLable"));//显示出来的
						}
						else
						{
							 // Among hidden fields, only the "button" type changes filedType and
							 // mtopage; the last such field in the array wins.
							 if(jsonObject.getString("filedType").equals("button"))
							 {
								 filedType = jsonObject.getString("filedType");
								 mtopage = jsonObject.getString("checkedData");
							 }
							 Log.i(TAG,"filedType "+filedType);
						}
					}
				
					} catch (Exception e) {
					e.printStackTrace();
					}
					
				}
	
	public void butLayout()
	{
	}
	//选定表格数据调用
	public void sendData(String topage,String detailtopage) 
	{
		// A record must be chosen, meaning createDate is not "none", but only when table holds
		// exactly one element.
		boolean flag = true;
		if(table.size()==1)
		{
			
			if(createDate.equals("none"))
			{
				showToast("请 选择记录!");
				flag = false;
			}
		}
		if(flag)
		{

      		// The form results are formatted with the buttonType from passData before any target
      		// is chosen.
      		String buttonType = StringUtil.getValueByKeyFromJsonOjbect(passData, "buttonType");
			theForm.getFormattedResultsToJson(buttonType);
			
		    String activityId = null;
			Intent intent = new Intent();
			
			// detailtopage must be numeric, or parseInt throws. Types 2, 3, 4, 7, 8, 9, 13 and 14
			// set activityId and are launched together at the end; 10 and 6 leave it null and
			// handle launching themselves; any other number does nothing.
			int type = Integer.parseInt(detailtopage.toString());
			if((type == 7)||(type == 8))
			{
				intent = new Intent(this, MainListTree.class);
				activityId = topage;
				
			}
			else if (type == 9) 
			{
				intent = new Intent(this, FlowActivity.class);
				intent.putExtra("topage", topage);
				activityId = topage;
			}
			else if (type == 2) 
			{
				intent = new Intent(this, SearchRunList.class);
			    intent.putExtra("topage", topage);
				intent.putExtra("accessType", "2");
				activityId = topage;
			}
			else if (type == 3) 
			{
				intent = new Intent(this, SearchRunFormDetail.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType", "2");
				activityId = topage;
			}
			else if (type == 4) 
			{
				intent = new Intent(this, SearchRunForm.class);
				Bundle bundle = new Bundle();
				bundle.putString("codeName", createDate);
				intent.putExtras(bundle);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType", "2");
				activityId = topage;
			}
			else if (type == 13) 
			{
				intent = new Intent(this, InitSearchPage.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType", "2");
				activityId = topage;
			}
			else if (type == 10) //删除
			{
				// For a delete, a confirm dialog sends a type 3 request, which parseResponse
				// handles by removing the row.
				final String dd = topage;
				new AlertDialog.Builder(this).setTitle("提示信息").setMessage("确认操作")
				.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						sendRequest(InitCommonPage2.this, 3, 0, dd);
					}
				}).setNegativeButton(Res.UIString.STR_CANCEL, null).show();
			}
			else if (type == 14)//查询---列表多级
			{
				intent = new Intent(this, ListMoreQuery.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", theForm.getHiddenFiledJsonObject(buttonType));
				intent.putExtra("accessType", "2");
				activityId = topage;
			}
			else if (type == 6) 	//自定义JAVA
			{
				// A barcode scan starts without a result; "GISMethod" and "com.test" do nothing.
				if(topage.equals("BARCODESCAN")){//识别二维码
					intent = new Intent(this, CaptureActivity.class);
					startActivity(intent);
				}
				else if(topage.equals("GISMethod")){//GIS地图
				}
				else
				{
					if(topage.equals("com.test"))
					{
						
					}
					else
					{
						try {
							// Other topage values are looked up in sysBuiltinMap and started with
							// request code 1, so onActivityResult handles their OK reply; a
							// ClassNotFoundException is ignored.
							String className = GlobalVariable.sysBuiltinMap.get(topage);
							Log.i(TAG,"className"+className);
							Class<?> hideClass = Class.forName(className); 
							
							intent = new Intent(this, hideClass);
							Bundle bundle = new Bundle();
							bundle.putString("codeName", createDate);
							intent.putExtras(bundle);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivityForResult(intent, 1);
										
						} catch (ClassNotFoundException e) {
						}
					}
					
				}
				
			}
			// A non-null activityId means one of the plain navigation branches built the intent.
			if (activityId != null) {
				this.startActivityForResult(intent, 1);
			}
		}
	}

	public void setOtherActivity(Activity activity, int resourceType) {

	}
	public JSONObject getJsonBody() {
		// Exposes the form's values as a JSON object and logs it.
		JSONObject json = theForm.getFormattedResultsToOjbectJson();
		Log.i("tag", "json-----> " + json.toString());
		return json;
	}
		
/**
 * GridView数据
 *
 */
	private class BottomMenuGridView extends BaseAdapter{

		/**
		 * Builds menu cells from item_tab, using menuGridViewNames for labels and
		 * menuGridViewUnSelectedImgs for images and the item count.
		 */
		private LayoutInflater mInflater;
		
		public BottomMenuGridView(Context context){
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return menuGridViewUnSelectedImgs.length;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder viewHolder = null;
	        // A recycled view keeps its holder in its tag, so the lookups happen only when a cell
	        // is first inflated.
	        if (convertView == null) {
	          convertView = this.mInflater.inflate(R.layout.item_tab, null);
	          viewHolder = new MenuViewHolder();
	          viewHolder.imageView = ((ImageView)convertView.findViewById(R.id.image_item));
	          viewHolder.textView = ((TextView)convertView.findViewById(R.id.text_item));
	          convertView.setTag(viewHolder);
	        }
	        else
	        {
	          viewHolder = (MenuViewHolder)convertView.getTag();
	        }
	          viewHolder.imageView.setBackgroundResource(menuGridViewUnSelectedImgs[position]);
	          viewHolder.textView.setText(menuGridViewNames[position]);
			return convertView;
		}
	}
	/**
	 * Caches the image and text views of one item_tab cell so a reused cell needs no further
	 * findViewById.
	 */
	private final class MenuViewHolder {
		public ImageView imageView;
		public TextView textView;
	}
	
	 /**
	  * Section titles; their count sets how many sections ListMoreAdapter shows.
	  */
	 String[] text = { "详细信息", "资源信息" };

	/**
	 * ID is the index of the expanded ListMoreAdapter section, 0 at start; tempId 0 lets the
	 * expanded title use the highlighted icon.
	 */
	int ID = 0,last = 0,nowId=0,tempId = 0;
	  
	  /**
	   * Two-section list in which every section shows a title row and only the section at index ID
	   * also shows its body.
	   */
	  public class ListMoreAdapter extends BaseAdapter {
	  	
	  	

	  	Activity activity;

	  	public ListMoreAdapter(Activity activity) {
	  		this.activity = activity;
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
		public View getView(final int position, View convertView, ViewGroup parent) 
		{

			// A new layout is built on every call; convertView is not reused.
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position,tempId));

			if (ID == position) {
				layout.addView(addCustomView(position));
			} 
			else
			{
				layout.setBackgroundDrawable(null);
			}
			return layout;
		}
		public View addTitleView(final int position,final int tempId) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams par = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView iv = new ImageView(activity);
			// The highlighted icon shows only for the expanded section, and only while tempId is
			// 0.
			if (ID == position&&tempId==0)
				iv.setImageResource(R.drawable.title_r_1);
			else
				iv.setImageResource(R.drawable.title_r);
			layout.addView(iv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35)));

			TextView tv = new TextView(activity);
			tv.setText(text[position]);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(tv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35)));
			layout.setGravity(Gravity.LEFT);
			return layout;
		}

		public View addCustomView(int position) {
			LinearLayout layout = new LinearLayout(activity);
			layout.removeAllViews();
			layout.setOrientation(LinearLayout.VERTICAL);
			int length = GlobalVariable.listmdata.size();
			layout.setBackgroundResource(R.layout.rounded_half_gb);
			// Section 0 embeds a form built from the listdata4 lists with search type 1; any other
			// section shows fixed text lines.
			if(position == 0)
			{
				SetSearchFormData2 formDatalayout2 = new SetSearchFormData2(InitCommonPage2.this,searchFileList3,doubleList3,theForm,1,0,passData);
				layout.addView(formDatalayout2);
			}
			else
			{
				LinearLayout.LayoutParams df=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
				df.setMargins(40, 5, 5, 5); 
				TextView textview = new TextView(activity);
				textview.setText("资源信息:");
				layout.addView(textview, df);
				textview = new TextView(activity);
				textview.setText("产品性质：普通带宽 ");
				layout.addView(textview, df);
				textview = new TextView(activity);
				textview.setText("接入方式：传统ADSL ");
				layout.addView(textview, df);
				textview = new TextView(activity);
				textview.setText("带宽速率: 2M");
				layout.addView(textview, df);
				textview = new TextView(activity);
				textview.setText("关联号码：234234 ");
				layout.addView(textview, df);
			}
			return layout;
		}
	}
	

}
