/*
 * Shows a paged list of work orders, lets the user search it by product number, open a row's
 * detail page and run configurable action buttons against the selected row. onCreate builds the
 * list through DisplayForm, then, depending on the "topage" and "accessType" extras, either
 * registers with the parent WorkformInitPage or sends a type 1 request at once. Requests get their
 * body from getData and are answered in parseResponse by type: 1 fills the list, 2 removes the
 * selected row, 3 marks it. The selected row lives in position and linkPassMap, while pageNum,
 * moreRequested and cancel tie paging to the cancel button of showProgress. Results of started
 * screens come back in onActivityResult: code 1 goes to checkData, and code 555 with result 200
 * reloads the list.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.CommonBean;
import com.welvitor.manager.util.CommonListViewAdapter;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.manager.util.NewCommonListViewAdapter;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 施工单列表;
 * 点击条目跳转到工单详情;
 */
public class WorkformRunList extends ManagerActivity {

	/**
	 * Kinds handed to the parent WorkformInitPage through setOtherActivity; every path in onCreate
	 * that registers with the parent passes SEARCH_TYPE_DELETE.
	 */
	private static final int       SEARCH_TYPE_MAIN    = 1;
	private static final int       SEARCH_TYPE_DELETE  = 2;
	private static final int       SEARCH_TYPE_DATA    = 3;
	
   String TAG = WorkformRunList.class.getName();
	private final String  MESSAGTITLE = "提示";
	private final String  MESSAG1              = "没有传入需要的数据链接";
	private final String  MESSAG2              = "解析表单出错";
	private final String  MESSAG3              = "没有需要解析的数据";
	private final String  MESSAG4              = "解析过程出错";
	private final String  MESSAG5              = "开始解析表单";


	private ListView listView;  // 带"更多"分页功能的列表;
	private View moreView;   // 更多数据
	/**
	 * Footer spinner and "more" text swap visibility: the spinner shows while a page is loading,
	 * and the text comes back when parseResponse finishes a type 1 load or the progress dialog is
	 * cancelled.
	 */
	private ProgressBar pg;
	private TextView moreDataTxt;
	
	private CommonBean.CommonBeanDataList mCommonList;   // 数据项列表;
	private CommonListViewAdapter mAdapter;

	/**
	 * Adapter row count after the last type 1 load, read by the scroll listener's check.
	 */
	private int totalSize = 0;
	
	private ProgressDialog progressDialog;
	
	private Handler progressHandler;
	
	/**
	 * Target page of the hidden button whose buttonType is "2", set by butLayout.
	 */
	private String topage = null;

	/**
	 * Page name that checkData's default branch requests again; onCreate, doSearch and doLoad keep
	 * it equal to sendtopage.
	 */
	private String nowpage = null;

	String nowDisplayType = null;

	private String displayType = null;

	private Map paramsMap = null;

	private DataSource mDataSource = DataSource.getInstance();
	/**
	 * Set by butLayout from hidden buttons of type "2" and "5"; delRight is passed to the adapter
	 * on every type 1 load.
	 */
	private boolean seeRight = false;
	private boolean delRight = false;
	/*选中记录的数据*/
	private LinkedHashMap linkPassMap = new LinkedHashMap<String, String>();

	/**
	 * Index of the row last tapped, used by checkData, rightReturnResponseData and parseResponse
	 * case 2 to update or remove that row, so it must still point at the same row when the answer
	 * arrives.
	 */
	private int position = 0;
	
	private String delete_topage = null;
	private ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
	
	/**
	 * Column name taken from the first part of a button's methodInfo; rightReturnResponseData
	 * writes "回单" into that column of the selected row.
	 */
	private String stateName = "no";
	
	/**
	 * Parent screen, assigned only on the paths that call getParent; getData reads its JSON body,
	 * so requests depend on it being set.
	 */
	private WorkformInitPage mInitSearchPage;
	private TextView btnlayoutview;
	private Resources res;
	 private View menuView;
     
     private EditText orderIdEdit;
     private String productNbr = "";  // 产品编号在用户输入完成后得到查询条件;
     private String muneIdParam = "";  //获得上一个页面传入的参数
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The menu id extra is kept and sent with every request by getData.
		Intent intent=getIntent();
		muneIdParam=intent.getStringExtra("muneIdParam");
		System.out.println("onCreate.getIntent().getStringExtra(muneIdParam)= " + getIntent().getStringExtra("muneIdParam"));

	   // requestWindowFeature has to run before setContentView, otherwise Android throws, so it
	   // sits ahead of the layout setup.
	   requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.workform_run_list);

		res = getResources();
		btnlayoutview = (TextView) findViewById(R.id.workform_run_list_layout_text);
        orderIdEdit = (EditText)findViewById(R.id.workform_run_list_layout_edit);
		Button searchbtn =(Button)findViewById(R.id.workform_run_list_to_btn);
		searchbtn.setOnClickListener(this);
		
		// The list, adapter and footer must exist before any request below, because parseResponse
		// writes into mCommonList, mAdapter, pg and moreDataTxt.
		this.DisplayForm();
        
		// With a "topage" extra the screen opens on that page name, and accessType chooses how;
		// without it the screen only registers with its parent and waits for a search.
		if(this.getIntent().getStringExtra("topage")!=null) {
					sendtopage = this.getIntent().getStringExtra("topage");
					nowpage = sendtopage;
					String accessType = this.getIntent().getStringExtra("accessType");
					Log.i(TAG,"accessType "+accessType);
					
					// accessType "1" only registers with the parent and sends nothing.
					if(accessType.equals("1")) {
						
						mInitSearchPage = (WorkformInitPage)this.getParent();
						mInitSearchPage.setOtherActivity(WorkformRunList.this, SEARCH_TYPE_DELETE);
						
					}else if(accessType.equals("2")) {
						
						// accessType "2" loads the page at once and shows the search bar.
						this.sendRequest(WorkformRunList.this,1, 0,this.getIntent().getStringExtra("topage"));
						
						RelativeLayout searchConditionLayout = (RelativeLayout)findViewById(R.id.workform_run_list_layout);
					
						searchConditionLayout.setVisibility(View.VISIBLE);
						
					}else if(accessType.equals("3")) {
						
						
						// accessType "3" registers with the parent, restyles the screen, shows the
						// title and loads at once behind a progress dialog.
						mInitSearchPage = (WorkformInitPage)this.getParent();
						mInitSearchPage.setOtherActivity(WorkformRunList.this, SEARCH_TYPE_DELETE);
						
						RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.workform_run_mainlayout);
							mainLayout.setBackgroundResource(R.drawable.content_bg_hdpi);

						LinearLayout searchRunContentLayout = (LinearLayout) findViewById(R.id.workform_run_list_content_layout_view);
						RelativeLayout.LayoutParams searchContentParams = new RelativeLayout.LayoutParams(
								ViewGroup.LayoutParams.FILL_PARENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);
						// Leaves a bottom gap of 10, converted by SetDip3, under the list content.
						searchContentParams.setMargins(0, 0, 0, SetDip3(10));
						searchRunContentLayout.setLayoutParams(searchContentParams);
						
						TextView listViewTitle = (TextView)findViewById(R.id.listViewTitle);
						listViewTitle.setVisibility(View.VISIBLE);

						this.showProgress(null, "查询中，请稍后...", null, null, false);
						
						this.sendRequest(WorkformRunList.this,1, 0,this.getIntent().getStringExtra("topage"));
					 
					}else if(accessType.equals("4")) {
						
						// accessType "4" loads at once without changing the layout; any other
						// value does nothing.
						this.sendRequest(WorkformRunList.this,1, 0,this.getIntent().getStringExtra("topage"));
						
					}
					
		} else {
			
				// Without a target page only the parent registration happens, so nothing loads
				// until the search button is pressed.
				mInitSearchPage = (WorkformInitPage)this.getParent();
				mInitSearchPage.setOtherActivity(WorkformRunList.this, SEARCH_TYPE_DELETE);
		}	

	}

	public void onClick(View v) {
		
		switch (v.getId()) {
		
			// The search button always queries "page3", with the product number typed in the edit
			// box.
			case R.id.workform_run_list_to_btn:
                String nextTeachName = "page3";
			    this.doSearch(nextTeachName);
				break;

		}

	}


	/**
	 * Builds the list, its adapter, the "more" footer and the click, long-press and scroll
	 * listeners; onCreate calls it before any request so later responses have somewhere to go.
	 */
	private void DisplayForm() {
			
			listView = (ListView) findViewById(R.id.workform_run_list);
			
		
			mCommonList = new CommonBean.CommonBeanDataList(CommonBean.MainCategoryList);
			
		   // The adapter is built on mCommonList, and the same list is cleared and filled by the
		   // load, search and result handlers.
		   mAdapter = new NewCommonListViewAdapter(this, mCommonList, 1);
		
			
		   Log.i("ADI调试信息", "添加分页处理的View");
			// 添加分页处理的View
		   moreView = getLayoutInflater().inflate(R.layout.list_view_more, null);
		   pg = (ProgressBar) moreView.findViewById(R.id.pg);
		   moreDataTxt = (TextView) moreView.findViewById(R.id.bt_load);
		   moreDataTxt.setText("点击显示更多");
		   moreDataTxt.setClickable(false);
			
			
			// The footer is added before setAdapter, which older ListView versions require; it
			// also takes the last position, which the item click guard below excludes.
			listView.addFooterView(moreView);
			listView.setAdapter(mAdapter);

			// A tap selects a row, highlights it, makes its title map the selection data for the
			// action buttons and opens its detail page.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1, int idx,
						long arg3) {
					
					/*由于加上footerview后，响应dataSetChanged()，getCount()获得数值会加一，此处为防止集合越界进行判断处理*/
					if(idx>=mCommonList.size()){
						Log.d("DEBUG", "可能数组越界...");
						
					}else{
						
							CommonBean.CommonBeanData CommonBeandata = mCommonList.get(idx);
							// Remembered so later answers update or remove the same row.
							position = idx;
					
							mAdapter.setSelectItem(idx);
							mAdapter.notifyDataSetChanged();

							// The row's title map becomes the selection; before any tap
							// linkPassMap is empty, which the button handler treats as nothing
							// selected.
							linkPassMap = CommonBeandata.getTitle();
							Log.i(TAG,"linkPassMap33333 "+String.valueOf(linkPassMap));

							// Order status and product type are looked up in CommonBean maps by
							// the row key, the same key sent as the work order id.
							String orderStatus = CommonBean.orderStatusList.get(CommonBeandata.getKey());

							String obstructProdType = CommonBean.obstructProdType.get(CommonBeandata.getKey());

							Log.i("ADI调试信息", "打开SubDetailPageActivity页面");
							Intent intent = new Intent(WorkformRunList.this,
									SubDetailPageActivity.class);
							intent.putExtra("workOrderId", CommonBeandata.getKey());  // 工单id;
							intent.putExtra("orderStatus", orderStatus);
							intent.putExtra("obstructProdType", obstructProdType);
							// Request code 555 ties the detail page to the reload in
							// onActivityResult.
							startActivityForResult(intent, 555);
				   }

				}
			});

			
			// setOnClickListener makes the text clickable again despite the setClickable(false)
			// above.
			moreDataTxt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View paramView) {
					Log.i("ADI调试信息", "lastItem == totalSize? " + lastItem + ", " + totalSize);
					// Asks for the next page, for example 1 to 2; the flag set next lets a cancel
					// take the page back to 1.
					pageNum ++;
					// Must be set before doLoad, because doLoad calls showProgress(), which reads
					// and clears this flag.
					moreRequested = true;
					pg.setVisibility(View.VISIBLE);
					moreDataTxt.setVisibility(View.GONE);
				
					// 播放进度条;
					showProgress(null, "查询中，请稍后...", null, null, false);

					// 发送分页信息
					doLoad(sendtopage);
				}
			});


			listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {

					// A long press starts the detail page with no extras, unlike a tap, which
					// passes the work order id.
					Intent intent = new Intent(WorkformRunList.this,
							SubDetailPageActivity.class);
					startActivity(intent);
				}
			});
			
			  listView.setOnScrollListener(new AbsListView.OnScrollListener() {

		            @Override
		            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		                // Index of the last visible item, for example first 3 and 5 visible give
		                // 7.
		                lastItem = (firstVisibleItem + visibleItemCount) - 1;
		                firstItem = firstVisibleItem;
		            }

		            @Override
		            public void onScrollStateChanged(AbsListView view, int scrollState) {

		                Log.i("ADI调试信息", "lastItem == totalSize? " + lastItem + ", " + totalSize);
		                if (totalSize > 0 && lastItem == totalSize && scrollState == SCROLL_STATE_TOUCH_SCROLL) {
		                }
		            }
		        });
	}
	


	/*根据传递的数据，显示相应的操作按钮*/


	public void butLayout() {

		// Builds the action buttons from CommonBean's level totals, linkMap2, hidden list and
		// shown list; hidden entries only grant view or delete rights, while shown entries become
		// buttons in the list area or the bottom bar.
		RelativeLayout listViewBelowlayout = (RelativeLayout) this
				.findViewById(R.id.workform_run_list_belowbut_layout);
		RelativeLayout listTreeBottomlayout = (RelativeLayout) this
				.findViewById(R.id.workform_run_list_bottombut_layout);
		ViewFlipper FillistViewBelowlayout = (ViewFlipper) this
				.findViewById(R.id.workform_run_list_belowbut_layout_view);
		ViewFlipper FillistTreeBottomlayout = (ViewFlipper) this
				.findViewById(R.id.workform_run_list_bottombut_layout_view);
		
		// Old buttons are removed first, so calling this again does not stack a second set.
		FillistViewBelowlayout.removeAllViews();
		FillistTreeBottomlayout.removeAllViews();

		// The list area button row is shown only when the level total is positive.
		if (CommonBean.levelTotal2 > 0) {
			listViewBelowlayout.setVisibility(View.VISIBLE);
		}

		// With bottom buttons, the list content gets a bottom gap of 15 so the bar does not cover
		// it.
		if (CommonBean.bottomLevelTotal2 > 0) {

			LinearLayout listContentlayout = (LinearLayout) this
					.findViewById(R.id.workform_run_list_content_layout_view);

			RelativeLayout.LayoutParams listContentParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			listContentParams.setMargins(0, 0, 0, SetDip3(15));
			listContentlayout.setLayoutParams(listContentParams);

			listTreeBottomlayout.setVisibility(View.VISIBLE);
		}

		// Button counts per row, used below to split the device width.
		int levelNum = (Integer) CommonBean.linkMap2.get("levelNum");
		int bottomLevelNum = (Integer) CommonBean.linkMap2.get("bottomLevelNum");
		if(CommonBean.linkMap2.get("isCheckingPost").equals(true)) {

		}

		// Hidden entries add no button; a type "2" entry grants view rights with its page, and a
		// type "5" entry grants delete rights with its page.
		Iterator it = CommonBean.isHiddenList2.iterator();
		while(it.hasNext()) {
			ListDetailForm form = (ListDetailForm)it.next();

			displayType = form.displayType;
			String buttonType = form.buttonType;
			
			/*是否具有查看权限*/
			if(buttonType.equals("2")) {
				seeRight = true;
				topage = form.topage;
			}
			if(buttonType.equals("5")) {
				delRight = true;
				delete_topage = form.topage;
			}
		}

		// Integer division: with a width of 480 and 3 buttons, each button gets 480 / 3 - 5 = 155
		// before SetPx.
		int butWidth = (GlobalVariable.DEVICE_WIDTH / levelNum) - 5;
		int butBottomWidth = (GlobalVariable.DEVICE_WIDTH / bottomLevelNum) - 5;

		// 动态生成的子LinearLayout布局;
		LinearLayout tblayout = new LinearLayout(this);

		// 动态生成底部LinearLayout布局;
		LinearLayout bottomlayout = new LinearLayout(this);

		// Each shown entry becomes one button, and its topage, displayType, buttonType and
		// methodInfo are captured as finals for the click handler.
		for (ListDetailForm form : CommonBean.isShowList2) {

			final String topage = form.topage;
			final String displayType = form.displayType;
			final String buttonType = form.buttonType;
			String isBottom = form.isBottom;
			String orientation = form.orientation;
			final String methodInfo = form.methoddInfo;

			Button button = new Button(this);
			ViewGroup.LayoutParams butlayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

			button.setText(form.name);
			button.setTextColor(Color.WHITE);

			Log.i("displayType ", "displayType " + displayType);
			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Types "4", "2" and "7" need a selected row; fewer than two entries in
					// linkPassMap, as when nothing was tapped, gives a prompt instead of an
					// action.
					if (linkPassMap.size() < 2
							&& (buttonType.equals("4") || buttonType.equals("2") || buttonType
									.equals("7"))) {
						new AlertDialog.Builder(WorkformRunList.this)
								.setTitle("提示信息")
								.setMessage("请先选择记录!")
								.setPositiveButton(R.string.report_ok,new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog,int which) {

											}
										}).show();
					} else {

						// Type "2" opens a detail page, SubDetailPageActivity2 for "pagelist" and
						// SubDetailPageActivity otherwise, with no extras.
						if(buttonType.equals("2") ) {

							if(sendtopage.equals("pagelist")) {
								Intent intent = new Intent(WorkformRunList.this,
										SubDetailPageActivity2.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(WorkformRunList.this,
										SubDetailPageActivity.class);
								startActivity(intent);
							}

						} else {
							// The button type goes into the selection data so sendData's passData
							// carries it and checkData can read it back from the result.
							linkPassMap.put("buttonType", buttonType);

							// methodInfo is expected as three '|'-separated parts: a field name, a
							// value and a message. For example "a|b|c" gives the field "a", the
							// value "b" and the message "c", shown when the selected row has a =
							// b, and the action is not sent. Otherwise, and for any other part
							// count, sendData performs the action.
							String[] mInfos = methodInfo.split("\\|");
							if(mInfos.length == 3) {

								stateName = mInfos[0];
								Log.i(TAG,"linkPassMap4444> "+String.valueOf(linkPassMap)+ " mInfos[0] "+mInfos[0] + " mInfos[1]"+mInfos[1]+ "mInfos[2]"+mInfos[2]);
								if (linkPassMap.get(mInfos[0]) != null && linkPassMap.get(mInfos[0]).equals(mInfos[1])) {   // 这里要根据bean中key的得到具体值来处理
									new AlertDialog.Builder(WorkformRunList.this)
											.setTitle("提示信息")
											.setMessage(mInfos[2])
											.setPositiveButton(
													R.string.report_ok,
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog,
																			int which) {

														}
													}).show();
								} else {
									sendData(topage, displayType);
								}

							} else {
								sendData(topage, displayType);
							}
						}
					}

				}
			});

			// isBottom "1" puts the button in the bottom bar and "0" in the list area; orientation
			// "1" gives a full-width vertical button and "2" a horizontal one with the computed
			// width, and any other value leaves the button out.
			if (isBottom.equals("1")) {

				if (orientation.equals("1")) {
					// The layout orientation is set per button, so the last placed button decides
					// it.
					bottomlayout.setOrientation(LinearLayout.VERTICAL);

					butlayoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, SetDip(40));

					button.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.send_list_btn));

					button.setLayoutParams(butlayoutParams);

					bottomlayout.addView(button);

				} else if (orientation.equals("2")) {

					bottomlayout.setOrientation(LinearLayout.HORIZONTAL);

					butlayoutParams = new ViewGroup.LayoutParams(
							SetPx(butBottomWidth), SetDip(40));

					button.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.send_list_btn));

					button.setLayoutParams(butlayoutParams);

					bottomlayout.addView(button);
				}

			} else if (isBottom.equals("0")) {

				if (orientation.equals("1")) {
					tblayout.setOrientation(LinearLayout.VERTICAL);

					butlayoutParams = new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, SetDip(40));
					button.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.send_list_btn));
					button.setLayoutParams(butlayoutParams);

					tblayout.addView(button);

				} else if (orientation.equals("2")) {
					tblayout.setOrientation(LinearLayout.HORIZONTAL);

					butlayoutParams = new ViewGroup.LayoutParams(
							SetPx(butWidth), SetDip(40));
					button.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.send_list_btn));
					button.setLayoutParams(butlayoutParams);

					tblayout.addView(button);
				}

			}

		}

		// The built rows are attached only when their total is positive, matching the visibility
		// set at the top.
		if (CommonBean.levelTotal2 > 0) {
			FillistViewBelowlayout.addView(tblayout);
		}
		if (CommonBean.bottomLevelTotal2 > 0) {
			FillistTreeBottomlayout.addView(bottomlayout);
		}

	}


	/*
	 * topage,目标页面; displayType表单类型
	 */
	public void sendData(String topage,String displayType) {

		Log.i(TAG,"topage "+topage);
		Log.i(TAG,"displayType "+displayType);
		Log.i(TAG,"linkPassMap "+linkPassMap.toString());

		// The selection map is sent as JSON to the form pages that take passData.
		String passData = StringUtil.mapToJson(linkPassMap);
		Log.i(TAG,"passData "+passData);

		String activityId = null;
		Intent intent = null;

		// displayType must be numeric, or parseInt throws NumberFormatException.
		int type = Integer.parseInt(displayType);

		switch (type) {
			// 7 and 8 open MainListTree, 9 FlowActivity, 2 CheckRunList, 3 SearchRunFormDetail, 4
			// SearchRunForm, 13 WorkformInitPage and 14 ListMoreQuery, each passing topage as
			// shown.
			case 7:  //主表目录;		
			case 8:
			
				intent = new Intent(WorkformRunList.this, MainListTree.class);
				activityId = topage;

				break;
			case 9:  //跳转表单;
				intent = new Intent(WorkformRunList.this, FlowActivity.class);
				intent.putExtra("topage", topage);
				activityId = topage;

				
				break;
			case 2:  //列表展示表单;
				intent = new Intent(WorkformRunList.this,
						CheckRunList.class);
				intent.putExtra("accessType", "2");
				intent.putExtra("topage", topage);
				activityId = topage;

				break;
			case 3:   //从列表展示表单跳转到详细表单;
				intent = new Intent(WorkformRunList.this,
						SearchRunFormDetail.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType", "2");
				activityId = topage;

				break;
			case 4:   //查询条件表单
				intent = new Intent(WorkformRunList.this,
						SearchRunForm.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", passData);
				intent.putExtra("accessType", "2");
				activityId = topage;
				break;
			case 10: // 确认后提交;
	      
				// Type 10 starts no screen: after confirmation it sends a type 3 request, and the
				// answer marks the selected row.
				new AlertDialog.Builder(WorkformRunList.this)
						.setTitle("提示信息")
						.setMessage("确认此操作?")
						.setPositiveButton(Res.UIString.STR_OK,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										
										sendRequestData(topage);
										
									}

								})
						.setNegativeButton(Res.UIString.STR_CANCEL, null)
						.show();
				
				break;
			case 13:
				intent = new Intent(WorkformRunList.this, WorkformInitPage.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", passData);
				intent.putExtra("accessType", "2");
				activityId = topage;

				break;
			case 14:
				intent = new Intent(WorkformRunList.this, ListMoreQuery.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", passData);
				intent.putExtra("accessType", "2");
				activityId = topage;

				break;
			default:

				break;

		}

		// activityId is set only in the branches that built an intent, so type 10 and unknown
		// types start nothing here.
		if (activityId != null)
			toActivity(activityId, intent);

	}
	
	
	public void sendRequestData(String topage) {
		
		// Request type 3 is answered by rightReturnResponseData in parseResponse.
		showProgress();
		this.sendRequest(WorkformRunList.this,3, 0, topage);
	}

	
	/*
	 * 根据参数跳转到相应activity
	 */
	public void toActivity(String activityId, Intent intent) {

		// activityId is not used; every form page starts with request code 1, whose OK result goes
		// to checkData.
		this.startActivityForResult(intent, 1);

	}

	public IJson returnSelf() {
		
		// The activity itself is handed back as the IJson.
		return this;
		
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		Log.i("调用函数...", "onActivityResult被调用了...");
		
		super.onActivityResult(requestCode, resultCode, data);
		// A form page that finishes with RESULT_OK returns its data as a JSON string under
		// "codeName", which checkData applies.
		if(requestCode == 1 && resultCode ==RESULT_OK){
			String codeName = data.getExtras().getString("codeName");
			
			Log.i(TAG, "3333333333333333333"+codeName);
			
			this.checkData(codeName);
		}
				
	    // Detail pages started from a row tap return here; only result 200 triggers a reload.
	    if (555 ==requestCode) {
	    	refresh = false;
	    	Log.i("ADI调试信息", "根据555的请求码处理回传数据");
			switch(resultCode) {
				// Resets to page 1 and empties both the list and the adapter list before
				// reloading, so the new first page does not follow the old rows.
				case 200:   // 清空后重新加载列表
					moreDataTxt.setVisibility(View.GONE);
					pg.setVisibility(View.VISIBLE);
					pageNum = 1;
					mCommonList.clear();
					mAdapter.mList.clear();
					   
					doLoad(sendtopage);
		    
					Log.i("ADI调试信息", "清空Adapter数据集，数据集记录数是：" + mAdapter.mList.size());
					mAdapter.notifyDataSetChanged();
					   
					break;
				
			}
	    }
		
	}
	
	
	// 这是保存后返回的条件
	public void checkData(String getPassData){
		
		// Applies the JSON a form page returned, using its buttonType: "4" edits the selected row,
		// "3" appends a row, "7" removes the selected row and any other value reloads nowpage; a
		// JSONException, including a missing buttonType, is only printed.
		JSONObject paramsJson = new JSONObject();
		
		try {
			paramsJson = new JSONObject(getPassData);
			String buttonType = paramsJson.getString("buttonType");
			if(buttonType.equals("4")){
				showToast("操作成功.");
				
				CommonBean.CommonBeanData createdata = mCommonList.get(position);
				Map linkMap = createdata.getTitle();
				

				Iterator it = linkMap.keySet().iterator();
				while(it.hasNext()) {
					String key = (String)it.next();
					// Only keys the row already has are updated, and keys missing from the JSON
					// keep their old value; row {state:"a", name1:"x"} with JSON {state:"b"}
					// becomes {state:"b", name1:"x"}.
					linkMap.put(key, paramsJson.has(key)?paramsJson.getString(key):linkMap.get(key));
				}
				mAdapter.notifyDataSetChanged();
				
			} else if (buttonType.equals("3")) {

				showToast("操作成功.");
				
				// The new row id is the current size plus one, for example 8 rows give id 9, and
				// it is added to both mCommonList and CommonBean.MainCategoryList.
				int maxId = mCommonList.size()+1;
				Log.i(TAG,"maxId  "+maxId);
				
				LinkedHashMap valueMap = StringUtil.jsonToMap(CommonBean.keys,getPassData);

				mCommonList.add(maxId + "", valueMap);
				CommonBean.MainCategoryList.add(maxId + "", valueMap,CommonBean.keys, maxId);
				mAdapter.setSelectItem(maxId);
				mAdapter.notifyDataSetChanged();
				listView.setSelection(maxId);
				
			}else if(buttonType.equals("7")){ // 删除;
				
				showToast("操作成功.");
				// Removes the row at position, which must still be the row the action was run on.
				mCommonList.remove(position);
				mAdapter.notifyDataSetChanged();
				
			}else{

				// Both lists are emptied so the reload of nowpage starts from scratch.
				if(mCommonList.size() > 0) {
					mCommonList.clear();
					CommonBean.MainCategoryList.clear();
				}
				this.sendRequest(WorkformRunList.this,1, 0, nowpage);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getRequestContent(int type) {
	   // The same service address is used for every request type.
	   return DataSource.getInstance().getSysAdress() + "/MOBILE_YYW/rest/mobileService/andrmob";  // 提交的URL;
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
	   // The request body is the map built by getData, which is null when the parent has no JSON
	   // body.
	   Log.e("DEBUG", "发送数据是: " + getData(nextTeachName));
		return getData(nextTeachName);
	}


	LinkedHashMap newLinkMap = new LinkedHashMap<String, String>();

	@Override
	public boolean parseResponse(int type, String response) {

		Log.d("reponse返回的数据是：", response);
		// After a cancel the whole response is ignored, and no list, toast or dialog changes
		// happen.
		if(cancel) {
			Log.d("DEBUG", "响应取消事件，停止解析数据...");
		} else {
				// 非page3查询时使用本地测试数据
				if (!sendtopage.equals("page3")) {
					// For any page other than "page3" the server response is replaced by a fixed
					// JSON literal, one for "pagelist" and another for the rest, so only "page3"
					// results come from the service.
					if (sendtopage.equals("pagelist")) {
						response = "{\"buttons\":{\"buttondata\":[]},\"formName\":\"测试查询\",\"displayType\":\"2\",\"nowpage\":\"pagelist\",\"keys\":[\"name1\",\"name2\",\"name3\",\"name4\",\"name5\",\"name6\"],\"body\":{\"listdata\":["
								+ " {\"name1\": \"工单编号:CS39203942  类型:报障\", \"displayType\": \"2\",\"name2\": \"联系电话:800000001  客户名称:赵一\",\"name3\":\"18分钟前\", \"name4\": \"预约时间:2011-2-8 12:30\", \"name5\": \"装机地址:示例市一路1号\",\"name6\": \"备注:客户电话联系00000\", \"id\": \"1182\" },"
								+ "{\"name1\": \"工单编号:CS832832933  类型:维修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000002  客户名称:钱二\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市二路2号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1021\"},"
								+ "{\"name1\": \"工单编号:CS2093942033  类型:报障\", \"displayType\": \"2\", \"name2\": \"联系电话:800000003  客户名称:孙三\", \"name3\":\"50分钟前\", \"name4\": \"预约时间:2011-2-9 13:30\", \"name5\": \"装机地址:示例市三路3号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1022\"},"
								+ "{\"name1\": \"工单编号:CS03923342  类型:维修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000004  客户名称:赵一\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市四路4号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1021\"},"
								+ "{\"name1\": \"工单编号:CS2093942033  类型:报障\", \"displayType\": \"2\", \"name2\": \"联系电话:800000003  客户名称:孙三\", \"name3\":\"50分钟前\", \"name4\": \"预约时间:2011-2-9 13:30\", \"name5\": \"装机地址:示例市三路3号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1022\"},"
								+ "{\"name1\": \"工单编号:CS03923346  类型:报修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000005  客户名称:周四\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市四路4号\", \"name6\": \"备注:固话改装\",\"id\": \"1021\"},"
								+ "{\"name1\": \"工单编号:CS2093942033  类型:报障\", \"displayType\": \"2\", \"name2\": \"联系电话:800000003  客户名称:孙三\", \"name3\":\"50分钟前\", \"name4\": \"预约时间:2011-2-9 13:30\", \"name5\": \"装机地址:示例市三路3号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1022\"},"
								+ "{\"name1\": \"工单编号:CS03923342  类型:维修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000004  客户名称:赵一\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市四路4号\", \"name6\": \"备注:固话新装\",\"id\": \"1021\"}"
								+ "]},\"result\":\"000\",\"total\":\"23\"}";
					} else {
						response = "{\"buttons\":{\"buttondata\":[]},\"formName\":\"测试查询\",\"displayType\":\"2\",\"nowpage\":\"pagelist\",\"keys\":[\"name1\",\"name2\",\"name3\",\"name4\",\"name5\",\"name6\"],\"body\":{\"listdata\":["
								+ " {\"name1\": \"工单标题:当前告警检查 类型:报障\", \"displayType\": \"2\",\"name2\": \"联系电话:800000001  客户名称:赵一\",\"name3\":\"18分钟前\", \"name4\": \"预约时间:2011-2-8 12:30\", \"name5\": \"装机地址:示例市一路1号\",\"name6\": \"备注:客户电话联系00000\", \"id\": \"1182\" },"
								+ "{\"name1\": \"工单标题:设备与业务运行情况检查 类型:维修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000002  客户名称:钱二\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市二路2号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1021\"},"
								+ "{\"name1\": \"工单标题:操作日志检查  类型:报障\", \"displayType\": \"2\", \"name2\": \"联系电话:800000003  客户名称:孙三\", \"name3\":\"50分钟前\", \"name4\": \"预约时间:2011-2-9 13:30\", \"name5\": \"装机地址:示例市三路3号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1022\"},"
								+ "{\"name1\": \"工单标题:设备与业务运行情况检查  类型:维修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000004  客户名称:赵一\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市四路4号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1021\"},"
								+ "{\"name1\": \"工单标题:当前告警检查  类型:报障\", \"displayType\": \"2\", \"name2\": \"联系电话:800000003  客户名称:孙三\", \"name3\":\"50分钟前\", \"name4\": \"预约时间:2011-2-9 13:30\", \"name5\": \"装机地址:示例市三路3号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1022\"},"
								+ "{\"name1\": \"工单标题:当前告警检查  类型:报修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000005  客户名称:周四\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市四路4号\", \"name6\": \"备注:固话改装\",\"id\": \"1021\"},"
								+ "{\"name1\": \"工单编号:CS2093942033  类型:报障\", \"displayType\": \"2\", \"name2\": \"联系电话:800000003  客户名称:孙三\", \"name3\":\"50分钟前\", \"name4\": \"预约时间:2011-2-9 13:30\", \"name5\": \"装机地址:示例市三路3号\", \"name6\": \"备注:本FTTH绑定固话\",\"id\": \"1022\"},"
								+ "{\"name1\": \"工单编号:CS03923342  类型:维修\", \"displayType\": \"2\", \"name2\": \"联系电话:800000004  客户名称:赵一\", \"name3\":\"40分钟前\", \"name4\": \"预约时间:2011-2-9 12:30\", \"name5\": \"装机地址:示例市四路4号\", \"name6\": \"备注:固话新装\",\"id\": \"1021\"}"
								+ "]},\"result\":\"000\",\"total\":\"23\"}";
					}
				}

				// When the base class reports the response as handled, nothing below runs,
				// including removeDialog.
				if (super.parseResponse(type, response)) {
					return true;
				}

				switch (type) {
					case 1:

						if(refresh) {        // 重新加载时先清空列表;
							mCommonList.clear();
							mAdapter.mList.clear();
							   
							Log.i("ADI调试信息", "清空Adapter数据集，数据集记录数是：" + mAdapter.mList.size());
							mAdapter.notifyDataSetChanged();
						}

						JSONObject JobDetailTotal;
						try {
							JobDetailTotal = new JSONObject(response);

							String  totalString = "0";
							// "totalNum" is preferred over "total", and "0" is used when neither
							// exists; a response with only "total":"23" gives the header "待办任务
							// 23张".
							if (JobDetailTotal.has("totalNum")) {
								 totalString = JobDetailTotal.getString("totalNum");
							}else if (JobDetailTotal.has("total")) {
								totalString = JobDetailTotal.getString("total");
							}
							
							mCommonList.setTempletByResponseOne(response);
							Log.i("--->更新数据集记录数mCommonList：", mCommonList.size() + "条");
							// The delete right found by butLayout is passed to the adapter on each
							// load.
							mAdapter.setHasRight(delRight);  
							
							btnlayoutview.setText("待办任务"+ "   " + totalString+ "张" );  
							mAdapter.notifyDataSetChanged();
							// Refreshes the count after the new rows are in, then shows the "more"
							// text again in place of the spinner.
							totalSize = mAdapter.getCount();
							Log.i("--->更新数据集记录数：", totalSize + "条");
							moreDataTxt.setVisibility(View.VISIBLE);
							pg.setVisibility(View.GONE);
						} catch (JSONException e1) {
							e1.printStackTrace();
						}

						break;

						/*删除后的刷新*/
					case 2:

						// Type 2 answers remove the row at position.
						showToast("操作成功.");
						mCommonList.remove(position);
						mAdapter.notifyDataSetChanged();

						break;
					case 3:
						this.rightReturnResponseData(response);
						
						break;
					default:
						break;
				}

				// Dialog id 2 is the progress dialog, the same id the cancel button removes.
				this.removeDialog(2);
			}
		 // Always reports the response as handled, including after a cancel or a parse error.
		 return true;
		
	}
	
	private void rightReturnResponseData(String response){
		
		
		showToast("操作成功.");
		// Marks the selected row: the column named by stateName is set to "回单", and nothing
		// changes if the row has no such column.
		CommonBean.CommonBeanData createdata = mCommonList.get(position);
		Map linkMap = createdata.getTitle();

		Log.i(TAG, "linkMap "+linkMap.toString());
		Iterator it = linkMap.keySet().iterator();
		while(it.hasNext()) {
			
			String key = (String)it.next();
			if(key.equals(stateName)){
				linkMap.put(stateName, "回单");
			}
			
		}
		mAdapter.notifyDataSetChanged();
		
		
	}

	public Map getData(String nextTeachName) {

		try {


			Map newParam = null;

			JSONObject paramJsonbJsonObject = new JSONObject();
			// The parent's JSON body is only checked for null; when it is null no request data is
			// built.
			JSONObject linkMapJson = mInitSearchPage.getJsonBody();
			if (linkMapJson == null) {
				return null;
			}

			// Only "page3" gets the query fields: account, job, phone, the typed product number
			// and paging; any other name sends just the menu id.
			if ("page3".equalsIgnoreCase(nextTeachName)) {
				paramJsonbJsonObject.put("SysParam", "");
				paramJsonbJsonObject.put("UseName", DataSource.getInstance().GetUserAccount());
				paramJsonbJsonObject.put("JobId", DataSource.getInstance().getJobId());
				paramJsonbJsonObject.put("LoginPhoneNo", DataSource.getInstance().getPhoneNumber());
				paramJsonbJsonObject.put("ProductNbr", productNbr);
				paramJsonbJsonObject.put("actionName", "SelInterfAction");
				paramJsonbJsonObject.put("QueryMethod", "queryWorkOrderForEBiz");

				// Paging is sent as strings; page 2 with the default size gives "PageSize":"10"
				// and "PageNum":"2".
				paramJsonbJsonObject.put("PageSize", String.valueOf(pageSize));
				paramJsonbJsonObject.put("PageNum", String.valueOf(pageNum));

			}
			else if ("pagelist".equalsIgnoreCase(nextTeachName)) {
			}

			newParam = new HashMap();
		
			// The body is a single "params" entry holding the JSON text; any exception while
			// building it gives null.
			paramJsonbJsonObject.put("muneIdParam", muneIdParam);
			newParam.put("params", paramJsonbJsonObject.toString());

			return newParam;
		} catch(Exception e) {
			e.printStackTrace();
			try {
				return null;
				
			} catch(Exception e1) {
				e1.printStackTrace();
			}
		}

		return null;
	}
	
	public void doSearch(String nextTeachName) {
		// The product number is read at search time, so getData sends what the box held when
		// search was pressed.
		productNbr = orderIdEdit.getText().toString();
		Log.i(TAG,"nextTeachName "+nextTeachName);  // page3还是pagelist
		this.showProgress();
		// A new search starts at page 1 and empties both lists, so results are not appended to a
		// previous query.
		pageNum = 1;
		if(mCommonList.size() > 0) {
			mCommonList.clear();     // 分页不需要，但是查询;
			CommonBean.MainCategoryList.clear();
		}
		nowpage = nextTeachName;
		sendtopage = nextTeachName;
		this.sendRequest(WorkformRunList.this,1, 0, nextTeachName);
	}

	public void doLoad(String nextTeachName) {
		Log.i(TAG,"nextTeachName "+nextTeachName);  // page3还是pagelist
		// Unlike doSearch, pageNum is kept, so the footer's increment decides which page is
		// fetched.
		this.showProgress();
		nowpage = nextTeachName;
		sendtopage = nextTeachName;
		this.sendRequest(WorkformRunList.this,1, 0, nextTeachName);
	}

	/**
	 * Page size and the 1-based page number sent by getData; pageNum is reset by doSearch and
	 * result 200, raised by the footer click and lowered by a cancel.
	 */
	private int pageSize = 10;
	private int pageNum= 1;
	private boolean refresh = false;
    /**
     * Set by the dialog's cancel button and cleared by each showProgress(), so parseResponse
     * ignores only the answer to the request that was cancelled.
     */
    private boolean cancel=false;
    /**
     * One-shot flag from the footer click, consumed by the next showProgress().
     */
    private boolean moreRequested = false;
      
    
    
	private int lastItem = 0; //LastVisibleItem just on the screen
    private int firstItem = 0;
    /**
     * Page name of the current query, "page3" or "pagelist", used by getData, parseResponse and
     * the reloads.
     */
    private String sendtopage = ""; 
    @Override
    public void showProgress() {
    	Log.d("DEBUG", "进度条...");
    	cancel = false;
    	// The flag is copied and cleared here, so only this dialog's cancel can undo the page
    	// increment; later dialogs see false.
    	final boolean raised = moreRequested;
    	moreRequested = false;
    	
    	showProgress("正在处理.", "请稍后.", "取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				WorkformRunList.this.removeDialog(2);
				moreDataTxt.setVisibility(View.VISIBLE);
				pg.setVisibility(View.GONE);
				// Undoes a footer increment, for example page 3 back to 2, so the next "more"
				// click asks for page 3 again.
				cancel = true;
				if (raised) pageNum--;
			}
		}, false);

    }

}
