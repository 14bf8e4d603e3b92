/*
 * Shows a list of records loaded from a server and a set of action buttons whose layout and
 * behaviour come from the shared CommonBean form description. onCreate reads the topage and
 * accessType extras, sets up the list, and then either requests the list at once or registers with
 * the parent InitSearchPage, which later drives queries through doSearch. Each server call goes
 * through the inherited sendRequest with one of three operation codes; getRequestContent and
 * getRequestData supply the URL and parameters, and parseResponse routes the reply by that code. A
 * row tap fills linkPassMap and position, which the buttons, sendData, checkData and the replies
 * then read, and child activities report back through onActivityResult.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.CommonBean;
import com.welvitor.manager.util.CommonBean.CommonBeanData;
import com.welvitor.manager.util.CommonBean.CommonBeanDataList;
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

public class SearchRunList4 extends ManagerActivity{
	String TAG = CheckRunList.class.getName();//输出日志标签
	private final String MESSAGTITLE = "提示";//提示框标题
    private final String MESSAG1 = "没有传入需要的数据链接"; 
    private final String MESSAG2 = "解析表单出错";
    private final String MESSAG3 = "没有需要解析的数据";
    private final String MESSAG4 = "解析过程出错";
    private final String MESSAG5 = "开始解析表单";
 	/**
 	 * Operation codes are passed to sendRequest and come back as the type argument of
 	 * parseResponse, which switches on them.
 	 */
 	private static final int SEARCH_TYPE_MAIN = 1;// 查询类型，主列表查询
	private static final int SEARCH_TYPE_DELETE = 2;// 查询类型，删除
	private static final int SEARCH_TYPE_DATA = 3;// 查询类型，数据处理的查询
	
	private String topage = null;// Intent跳转参数
	/**
	 * Page id that checkData's fallback branch reloads; it is set from the topage extra in
	 * onCreate and from doSearch.
	 */
	private String nowpage = null;// 当前查询page
	String nowDisplayType = null;// 当前displayType
	private String displayType = null;// 下级displayType
	private CommonListViewAdapter mAdapter ;//列表适配对象
    private CommonBeanDataList mCommonList ; //列表dataList
	private Map paramsMap = null;// 传递的参数
	private DataSource mDataSource = DataSource.getInstance();//sessionId单例对象
	private TextView btnlayoutview;//列表查询标题
    private EditText orderIdEdit;//输入
	/**
	 * delRight is set when a hidden entry has buttonType 5, and parseResponse hands it to the
	 * adapter on each main-list load.
	 */
	private boolean seeRight = false,delRight = false;//查看、删除权限
	/**
	 * Holds the title map of the last tapped row. It starts empty, so a size below 2 is what the
	 * buttons treat as "no row selected"; sendData serialises it into passData.
	 */
	private  LinkedHashMap linkPassMap = new LinkedHashMap();
	/**
	 * Index of the last tapped row; the delete reply, checkData types 4 and 7, and
	 * rightReturnResponseData all act on this index.
	 */
	private int position = 0;
	/**
	 * Page id for the delete request, taken from the hidden entry with buttonType 5 in butLayout.
	 */
	private String delete_topage = null;
	private Resources res;
	private ArrayList<HashMap<String,Object>> listItem =new ArrayList<HashMap<String,Object>>();
	/**
	 * Row key named by the first segment of a button's methodInfo; rightReturnResponseData writes
	 * a fixed label under this key.
	 */
	private String stateName ="no";
	LinkedHashMap newLinkMap = new LinkedHashMap();
	private View menuView;
	ListView listView = null;
	private Handler progressHandler;
	private ProgressDialog progressDialog;
	/**
	 * Equals "pagelist" when the buttonType 2 button should open SubDetailPageActivity2 instead of
	 * SubDetailPageActivity.
	 */
	private String sendtopage = "";
	/**
	 * Parent activity that supplies the request body in getData; it is assigned only on the paths
	 * that call setOtherActivity.
	 */
	private InitSearchPage mInitSearchPage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android rejects the feature
		// request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_run_list);	
		//下拉条目：布局解析
		res = getResources();
		btnlayoutview = (TextView) findViewById(R.id.search_run_list_layout_text);
		//orderIdEdit，查询标题
		orderIdEdit= (EditText) findViewById(R.id.search_run_list_layout_edit);
		Button searchbtn= (Button) findViewById(R.id.search_run_list_to_btn);
		searchbtn.setOnClickListener(this);
		//布局解析
		this.DisplayForm();
		//处理Intent参数
		if( this.getIntent().getStringExtra("topage") != null){
			// nowpage and sendtopage both start as the opening page, so later reloads and the
			// "pagelist" check refer to it.
			this.sendtopage = getIntent().getStringExtra("topage");
			nowpage = sendtopage;
			String accessType = getIntent().getStringExtra("accessType");
			
			Log.i(TAG,"accessType "+accessType);
			// accessType 1 and 3 register with the parent InitSearchPage; 1, 2 and 4 request the
			// list immediately, while 3 only restyles the screen and waits for doSearch.
			if(accessType.equals("1") ){
				mInitSearchPage =(InitSearchPage)getParent();
				mInitSearchPage.setOtherActivity(this,2);
				sendRequest(SearchRunList4.this, SEARCH_TYPE_MAIN, 0, getIntent().getStringExtra("topage"));	
			}else  if(accessType.equals("2") ){
				sendRequest(SearchRunList4.this, SEARCH_TYPE_MAIN, 0, getIntent().getStringExtra("topage"));	

				// For accessType 2 the search header layout is made visible above the list.
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.search_run_list_layout);
				relativeLayout.setVisibility(View.VISIBLE);
			}else if(accessType.equals("3") ){
				mInitSearchPage =(InitSearchPage)getParent();
				mInitSearchPage.setOtherActivity(this,2);
				// For accessType 3 the screen gets a background, the content gets a 10 dip bottom
				// margin, and a results title is shown.
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.search_run_mainlayout);
				relativeLayout.setBackgroundResource(R.drawable.content_bg_hdpi);				
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.search_run_list_content_layout_view);
				RelativeLayout.LayoutParams myParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				myParams1.setMargins(0, 0,0, SetDip3(10));	
				linearLayout.setLayoutParams(myParams1);
				TextView listViewTitle = (TextView) findViewById(R.id.listViewTitle);
				listViewTitle.setVisibility(View.VISIBLE);
				listViewTitle.setText("查询结果");
			}else if(accessType.equals("4") ){
				this.sendRequest(SearchRunList4.this, SEARCH_TYPE_MAIN, 0, getIntent().getStringExtra("topage"));	
			}
		}else{
			// 请求有搜索框的查询主界面，由children启动加入下拉条目
			mInitSearchPage =(InitSearchPage)getParent();
			// With no topage extra nothing is loaded here; the parent calls doSearch once it has a
			// query.
			mInitSearchPage.setOtherActivity(this,2);
		}
		}


	@Override
	public void onClick(View v){
		// The search button only swaps the title for the input field; it does not send a query.
		int viewId = v.getId();//获取点击对象的ID
		switch (viewId){
		case R.id.search_run_list_to_btn: //查询：隐藏标题，显示输入框
			btnlayoutview.setVisibility(View.GONE);
			orderIdEdit.setVisibility(View.VISIBLE);
			break;
		}	
	}
	/*
	 * 单条目属性详情显示分页显示
	 * */
	private void DisplayForm(){
		listView = (ListView)findViewById(R.id.search_run_list);
		// The adapter shows mCommonList, so every change to the list below is followed by
		// notifyDataSetChanged.
		mCommonList = new CommonBeanDataList(CommonBean.MainCategoryList);
		mAdapter = new NewCommonListViewAdapter(SearchRunList4.this, mCommonList, 1);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id){
				// A tap records the row index, highlights it, takes the row's title map as the
				// current selection and opens the detail page.
				CommonBeanData CommonBeandata = mCommonList.get(index);
				position = index;
				mAdapter.setSelectItem(index);
				mAdapter.notifyDataSetChanged();
				linkPassMap = CommonBeandata.getTitle();
				Log.i(TAG,"linkPassMap33333 "+String.valueOf(linkPassMap));
				Intent intent = new Intent(SearchRunList4.this,SubDetailPageActivity.class);	
				startActivity(intent);	
				// The confirm handler sets position back to this row when OK is pressed.
				final int delPos = position;
				// Attaches a delete confirmation to the tapped row's data. On OK a
				// SEARCH_TYPE_DELETE request goes to delete_topage, and parseResponse removes the
				// row at position when the reply arrives.
				mCommonList.get(position).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						AlertDialog.Builder builder = new AlertDialog.Builder(SearchRunList4.this);
						builder.setTitle("提示信息");
						builder.setMessage("确认删除此记录?");
						builder.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Log.i(TAG, "delete_topage---> "+delete_topage);
								position = delPos;
								sendRequest(SearchRunList4.this, SEARCH_TYPE_DELETE, 0, delete_topage);
							}
						});
						builder.setNegativeButton(Res.UIString.STR_CANCEL, null);
						builder.show();
					}
				});
				}
		});
		// A long press adds no menu items; it only opens the detail page.
		listView.setOnCreateContextMenuListener(
			    new View.OnCreateContextMenuListener() {
			        public void onCreateContextMenu(ContextMenu menu, View v,
			                ContextMenu.ContextMenuInfo menuInfo) {
			        	Intent intent = new Intent(SearchRunList4.this,SubDetailPageActivity.class);	
						startActivity(intent);			
			        }
			    });

	}
	
	/**
	 * 单条目布局解析,单表单, 处理列表条目是否显示删除按钮,按钮跳转
	 */
	public void butLayout(){
		RelativeLayout RelativeLayout_search_run_form_commit = (RelativeLayout) findViewById(R.id.search_run_list_belowbut_layout);
		RelativeLayout RelativeLayout_search_run_form_cancel = (RelativeLayout) findViewById(R.id.search_run_list_bottombut_layout);
		ViewFlipper    FillinViewBelowLayout_commit = (ViewFlipper) findViewById(R.id.search_run_list_belowbut_layout_view);
		ViewFlipper    FillinViewBelowLayout_commit1 = (ViewFlipper) findViewById(R.id.search_run_list_bottombut_layout_view);
		// Both flippers are emptied first, so calling butLayout again replaces the buttons instead
		// of adding a second set.
		FillinViewBelowLayout_commit.removeAllViews();
		FillinViewBelowLayout_commit1.removeAllViews();
		// The top button area is shown only when levelTotal2 is positive; a positive
		// bottomLevelTotal2 shows the bottom area and gives the list a 15 dip bottom margin.
		if(CommonBean.levelTotal2 > 0){
			RelativeLayout_search_run_form_commit.setVisibility(View.VISIBLE);
		}
		if(CommonBean.bottomLevelTotal2 > 0){
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.search_run_list_content_layout_view);
			RelativeLayout.LayoutParams myParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			myParams1.setMargins(0, 0,0, SetDip3(15));	
			linearLayout.setLayoutParams(myParams1);			
			RelativeLayout_search_run_form_cancel.setVisibility(View.VISIBLE);
		}

		@SuppressWarnings("unchecked")
		Map linkMap2=(Map) (CommonBean.linkMap2);
		// Both counts are unboxed from Integer values in linkMap2 and are used as divisors below.
		int levelNum = (Integer) linkMap2.get("levelNum");
		int bottomLevelNum = (Integer) linkMap2.get("bottomLevelNum");
		if(linkMap2.get("isCheckingPost").equals(true)){
		}
		// Hidden entries give rights instead of buttons: buttonType 2 sets seeRight and topage,
		// and buttonType 5 sets delRight and delete_topage. displayType keeps the value of the
		// last entry.
		for(ListDetailForm detailinfo : CommonBean.isHiddenList2 ){	
			this.displayType = detailinfo.displayType;
			String buttonType = detailinfo.buttonType;
			if(buttonType.equals("2")){
				this.seeRight = true;
				this.topage = detailinfo.topage;
			}
			if(buttonType.equals("5")){
				this.delRight = true;
				this.delete_topage = detailinfo.topage;
			}
		}
		// Each horizontal button gets an equal share of the screen minus 5. For example, a width
		// of 480 and a levelNum of 4 gives 115. Both widths are computed before any button exists,
		// so a count of 0 here throws ArithmeticException.
		int width = GlobalVariable.DEVICE_WIDTH/levelNum - 5;
		int width2 = GlobalVariable.DEVICE_WIDTH/bottomLevelNum - 5;
		LinearLayout tblayout = new LinearLayout(this);
		LinearLayout bottomlayout = new LinearLayout(this);
		for(ListDetailForm detailinfo :  CommonBean.isShowList2 ){	
			// These locals shadow the fields of the same names, and each button's listener
			// captures its own copies.
			String topage = detailinfo.topage;
			String displayType = detailinfo.displayType;
			String buttonType = detailinfo.buttonType;
			String isBottom = detailinfo.isBottom;
			String orientation = detailinfo.orientation;
			String methodInfo = detailinfo.methoddInfo;
			Button button = new Button(this);                  //创建button
			ViewGroup.LayoutParams butlayoutParams = new ViewGroup.LayoutParams
				(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);					
			button.setText(detailinfo.name);	
			button.setTextColor(0xffffffff);
			Log.i("displayType ","displayType "+displayType);	
			//按钮监听：按钮方法的实现
			button.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v){						
					// Buttons of type 4, 2 and 7 need a selected row. With the initial empty
					// linkPassMap (size 0) they only show a prompt.
					if(linkPassMap.size()<2 && (buttonType.equals("4") || buttonType.equals("2") || buttonType.equals("7") )){
						AlertDialog.Builder builder1 = new AlertDialog.Builder(SearchRunList4.this);
						builder1.setTitle("提示信息").setMessage("请先选择记录!")
							.setPositiveButton(R.string.report_ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).show();
					}else if (buttonType.equals("2")){
						// sendtopage decides which detail activity the view button opens.
						if(sendtopage.equals("pagelist")){
							Intent intent = new Intent(SearchRunList4.this,SubDetailPageActivity2.class);	
							startActivity(intent);
						}else{
							Intent intent = new Intent(SearchRunList4.this,SubDetailPageActivity.class);	
							startActivity(intent);								
						}
					}else{
						// The pressed button's type is stored in the selection map so that it
						// travels inside passData.
						linkPassMap.put("buttonType",buttonType);	
						// methodInfo is read as key|value|message, and the pipe is escaped because
						// split takes a regex. For example, "state|closed|msg" on a row whose
						// state is "closed" shows msg and skips sendData. Any other segment count
						// skips the check, and stateName changes only when there are three
						// segments.
						String[] mInfos = methodInfo.split("\\|");
						if (mInfos.length ==3 ){
							stateName = mInfos[0];
							Log.i(TAG,"linkPassMap4444> "+String.valueOf(linkPassMap)+" mInfos[0] "+mInfos[0]+" mInfos[1]"+mInfos[1]+"mInfos[2]"+mInfos[2]);
							if(linkPassMap.get(mInfos[0]) != null && linkPassMap.get(mInfos[0]).equals(mInfos[1])){
								AlertDialog.Builder builder1 = new AlertDialog.Builder(SearchRunList4.this);
								builder1.setTitle("提示信息").setMessage(mInfos[2])
									.setPositiveButton(R.string.report_ok, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									}).show();
								return;
							}
						}
						sendData(topage, displayType);
					}
				}
			});		
			// isBottom 1 places the button in the bottom container and 0 in the top one.
			// orientation 1 stacks buttons at full width, while 2 lays them side by side at the
			// computed width. The container takes the orientation of its last button, and any
			// other value leaves the button unadded.
			if(isBottom.equals("1")){				
				if(orientation.equals("1")){
					bottomlayout.setOrientation(LinearLayout.VERTICAL);
					butlayoutParams = new ViewGroup.LayoutParams  (ViewGroup.LayoutParams.FILL_PARENT,  SetDip(40));
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_list_btn));
					button.setLayoutParams(butlayoutParams);
					bottomlayout.addView(button);
				}else if(orientation.equals("2")){
					bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
					butlayoutParams = new ViewGroup.LayoutParams  (SetPx(width2),  SetDip(40));
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_list_btn));
					button.setLayoutParams(butlayoutParams);
					bottomlayout.addView(button);
				}
			}else if(isBottom.equals("0")){
				if(orientation.equals("1")){
					tblayout.setOrientation(LinearLayout.VERTICAL);
					butlayoutParams = new ViewGroup.LayoutParams  (ViewGroup.LayoutParams.FILL_PARENT,  SetDip(40));
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_list_btn));
					button.setLayoutParams(butlayoutParams);
					tblayout.addView(button);		
				}else if(orientation.equals("2")){
					tblayout.setOrientation(LinearLayout.HORIZONTAL);
					butlayoutParams = new ViewGroup.LayoutParams  (SetPx(width),  SetDip(40));
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.send_list_btn));
					button.setLayoutParams(butlayoutParams);
					tblayout.addView(button);		
				}				
			}			
		}
		// A container is attached only when its total is positive, matching the visibility set at
		// the start.
		if(CommonBean.levelTotal2 > 0){
			FillinViewBelowLayout_commit.addView(tblayout);
		}
		if(CommonBean.bottomLevelTotal2 > 0){
			FillinViewBelowLayout_commit1.addView(bottomlayout);	
		}
	}	
	/**
	 * 数据请求跳转表单
	 */

	public void sendData(String topage,String displayType){
		Log.i(TAG,"topage "+topage);
		Log.i(TAG,"displayType "+displayType);
		Log.i(TAG,"linkPassMap "+linkPassMap.toString());			
		// The selection map is serialised once here, but only displayTypes 4, 13 and 14 pass it on
		// as an extra.
		String passData = StringUtil.mapToJson(linkPassMap);
		Log.i(TAG,"passData "+passData);
		// parseInt throws NumberFormatException if displayType is not numeric.
		int displayTypeValue = Integer.parseInt(displayType);
		Intent intent = null;
		String activityId = null;
		// displayType selects the target. Types 7 and 8 open a tree, 9 a flow page, 2 a check
		// list, 3 a detail form, 4 a form, 13 a search page and 14 a multi-query. Type 10 asks for
		// confirmation and then sends a data request without navigating.
		if (displayTypeValue == 7 || displayTypeValue == 8){
			 intent = new Intent(SearchRunList4.this, MainListTree.class);
			 activityId = topage;
		}else if(displayTypeValue == 9){//流转到待办页面
			intent = new Intent(SearchRunList4.this, FlowActivity.class);	
			intent.putExtra("topage", topage);
			activityId = topage;
		}else if(displayTypeValue == 2){
			intent = new Intent(SearchRunList4.this, CheckRunList.class);	
			intent.putExtra("accessType", "2");	
			intent.putExtra("topage", topage);
			activityId = topage;
		}else if(displayTypeValue == 3){
			intent = new Intent(SearchRunList4.this, SearchRunFormDetail.class);	
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "2");	
			activityId = topage;
		}else if(displayTypeValue == 4){
			intent = new Intent(SearchRunList4.this, SearchRunForm.class);	
			intent.putExtra("topage", topage);
			intent.putExtra("passData", passData);
			intent.putExtra("accessType", "2");	
			activityId = topage;		
		}else if(displayTypeValue == 10){
				AlertDialog.Builder builder = new AlertDialog.Builder(SearchRunList4.this);
				builder.setTitle("提示信息"); 
				builder.setMessage("确认此操作?");
				builder.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sendRequestData(topage);
					}
				});
				builder.setNegativeButton(Res.UIString.STR_CANCEL, null);
				builder.show();
		}else if(displayTypeValue == 13){
			 intent = new Intent(SearchRunList4.this, InitSearchPage.class);	
			 intent.putExtra("topage", topage);
			 intent.putExtra("passData", passData);
			 intent.putExtra("accessType", "2");	
			 activityId = topage;				
		}else if(displayTypeValue == 14){
			intent = new Intent(SearchRunList4.this, ListMoreQuery.class);	
			intent.putExtra("topage", topage);
			intent.putExtra("passData", passData);
			intent.putExtra("accessType", "2");	
			activityId = topage;		
	   }
		
		// activityId is set only when a target activity was chosen, so type 10 and unknown types
		// start nothing here.
		if(activityId != null){
			toActivity(activityId, intent);
		}
	}
	
	/**
	 * 确认后发送数据处理请求
	 */
	public void sendRequestData(String topage){
		// The progress indicator is shown before the request; parseResponse calls removeDialog(2)
		// once the reply is handled.
		showProgress();
		sendRequest(SearchRunList4.this, SEARCH_TYPE_DATA, 0, topage);			
	}
	/**
	 * 页面跳转方法
	 */
	public void toActivity(String activityId, Intent intent) {
		// 通过Intent跳转并等待返回结果
		startActivityForResult(intent, 1);
	}
	/**
	 * Returns this activity as the IJson receiver.
	 */
	public IJson returnSelf() {
		return this;
	}	
	/**
	 * 待办跳转处理结果接收
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1, used by toActivity, with RESULT_OK is handled. The codeName extra
		// holds a JSON string for checkData.
		if(requestCode == 1  && resultCode == Activity.RESULT_OK){
			String codeName = data.getExtras().getString("codeName");
			Log.i(TAG, "3333333333333333333"+codeName);
			this.checkData(codeName);	
		}
	}
	/**
	 * 执行结果处理
	 */
	public void checkData(String getPassData){
		JSONObject params = new JSONObject();
		try {
			params = new JSONObject(getPassData);	
			// The echoed buttonType selects the list update. A JSONException, such as a missing
			// buttonType or bad JSON, is only logged and leaves the list as it was.
			String buttonType = params.getString("buttonType");
			if(buttonType.equals("4")){
				showToast("操作成功.");
				CommonBeanData createdata = mCommonList.get(position);
				Map linkMap = createdata.getTitle();
				Iterator<String>  keysList = linkMap.keySet().iterator();			
				while(keysList.hasNext()){																												
					String title = keysList.next();
					// Only keys already on the row are refreshed, and keys absent from the result
					// keep their old value. Replacing the value of an existing key is not a
					// structural change, so the iterator stays valid.
					linkMap.put(title,params.has(title) ? params.getString(title) : linkMap.get(title));
				}
				mAdapter.notifyDataSetChanged();
			}else if(buttonType.equals("3")){
				showToast("操作成功.");
				// A new row gets the id list size + 1; with 5 rows the id is "6". The id is added
				// to both the local and the shared list, and that row is selected.
				int maxId = mCommonList.size() + 1;
				Log.i(TAG, "maxId  "+maxId);
				LinkedHashMap valueMap = StringUtil.jsonToMap(CommonBean.keys, getPassData);
				mCommonList.add(String.valueOf(maxId), valueMap);
				CommonBean.MainCategoryList.add(String.valueOf(maxId), valueMap, CommonBean.keys, maxId);
				mAdapter.setSelectItem(maxId);
				mAdapter.notifyDataSetChanged();
				listView.setSelection(maxId);
			}else if(buttonType.equals("7")){
				showToast("操作成功.");
				mCommonList.remove(position);
				mAdapter.notifyDataSetChanged();
			}else{
				// Any other buttonType empties both lists and reloads nowpage from the server.
				if(mCommonList.size() > 0){
					mCommonList.clear();
					CommonBean.MainCategoryList.clear();
				}
				sendRequest(SearchRunList4.this, SEARCH_TYPE_MAIN, 0, nowpage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}			
	}
	/*
	 * 函数重写获取请求路径
	 */
	@Override
	public String getRequestContent(int operation) {
		// Every operation uses the same endpoint, appended to the configured system address.
		String url = DataSource.getInstance().getSysAdress() + "/MOBILE_YYW/rest/mobileService/centerautomob";

		return url;
	}	
	/*
	 * 函数重写获取参数
	 */
	@Override
	public Map getRequestData(int operation, String uid) {
		// The operation code is ignored, and uid is the page id that getData puts under topage.
		return getData(uid);
	}	
	/**
	 * 根据服务器返回的内容，进行数据模板初始化
	 */
	@Override
	public boolean parseResponse(int type, String response) {
		Log.i("tag", "PONC省级-> response "+ response.toString());
		// The switch runs only when the inherited parseResponse returns false, and this method
		// returns true either way.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case SEARCH_TYPE_MAIN : //主列表的重新加载
				Log.i(TAG, "1111111111111 ");
				// A main-list reply refills mCommonList from the response, and the adapter learns
				// whether delete is allowed.
				mCommonList.setTempletByResponseOne(response);
				this.mAdapter.setHasRight(delRight);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_DELETE :
				showToast("操作成功.");
				mCommonList.remove(position);
				mAdapter.notifyDataSetChanged();
				break;
			case SEARCH_TYPE_DATA : //数据处理结果
				rightReturnResponseData(response);
				break;	
			}
			// The dialog is removed after whichever case ran.
			removeDialog(2);
		}
		return true;
	}	
	/**
	 * 自动回单数据处理
	 */
	private void rightReturnResponseData(String response){
		showToast("操作成功.");
		// The response text is not read; the row at position only has its stateName key set to a
		// fixed label, and a row without that key stays unchanged.
		CommonBeanData createdata = mCommonList.get(position);
		Map linkMap = createdata.getTitle();
		 Log.i(TAG, "linkMap "+linkMap.toString());
		 Iterator<String>  keysList = linkMap.keySet().iterator();			
		while(keysList.hasNext()){																												
			 String title = keysList.next();
			 if(title.equals(stateName)){
				 linkMap.put(stateName, "回单");
			 }
		}
		mAdapter.notifyDataSetChanged();
		
	}
	
	public Map getData(String uid) {
		Map params = null;
		JSONObject jsonObj = new JSONObject();
		try {
			// The body comes from the parent search page, and a null body makes getData return
			// null.
			JSONObject requestJson = mInitSearchPage.getJsonBody();
			if (requestJson == null) {
				return null;
			}
			Log.i("tag", "body "+requestJson);
			jsonObj.put("body", requestJson);
			jsonObj.put("jobId", DataSource.getInstance().getJobId());
			jsonObj.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
			jsonObj.put("staffId", DataSource.getInstance().getStaffId());
			jsonObj.put("orgId", DataSource.getInstance().getOrgId());
			jsonObj.put("session_id", this.mDataSource.getSessionId());
			jsonObj.put("user_id", this.mDataSource.getSuserId());
			// Session and user fields come from the DataSource singleton, and topage carries the
			// requested page id.
			jsonObj.put("topage", uid);

			
			params = new HashMap();
			// The whole request is sent as a single "params" entry holding the JSON text. If any
			// step throws, the exception is logged and null is returned.
			params.put("params", jsonObj.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	/**
	 * 数据处理时的查询
	 */
	public void doSearch(String pageId){
		Log.i(TAG, "nextTeachName "+pageId);
		showProgress();
		// The old rows are cleared before the new query so the reply is not appended to them.
		if(mCommonList.size() > 0){
			mCommonList.clear();
			CommonBean.MainCategoryList.clear();
		}
		// The new page becomes both the reload target and the "pagelist" check value.
		nowpage = pageId;
		this.sendtopage = pageId;
		sendRequest(SearchRunList4.this, SEARCH_TYPE_MAIN, 0, pageId);	
	}
	
}
