/*
 * Shows a selectable list of records and builds action buttons from server button definitions, all
 * inside a parent InitSearchPage. onCreate sets up the list adapter and, depending on the
 * "accessType" extra, either requests the page named by "topage" or only registers with the
 * parent. Each request goes through sendRequest, which builds its body in getData and hands the
 * reply to parseResponse, whose type selects the list load, row delete or state update. Tapping a
 * row stores its index in position and its title map in linkPassMap, which the buttons check and
 * serialize in sendData. Results from launched screens come back through onActivityResult to
 * checkData, which edits, adds or removes a row, or reloads the page.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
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

public class SearchRunList3 extends ManagerActivity {

	String TAG = CheckRunList.class.getName();

	private CommonListViewAdapter mAdapter;
	/**
	 * Rows shown by mAdapter; the same list object is passed to the adapter in DisplayForm, so
	 * clearing or editing it and calling notifyDataSetChanged updates the screen.
	 */
	private CommonBeanDataList mCommonList;
	private EditText orderIdEdit;
	private Resources res;
	
	private TextView btnlayoutview; //隐藏标题
	private final String MESSAGTITLE = "提示";
	private final String MESSAG1 = "没有传入需要的数据链接";
	private final String MESSAG2 = "解析表单出错";
	private final String MESSAG3 = "没有需要解析的数据";
	private final String MESSAG4 = "解析过程出错";
	private final String MESSAG5 = "开始解析表单";
	/**
	 * Request types for sendRequest, chosen again in parseResponse; onCreate passes the literal 1
	 * and sendRequestData passes 3, which equal MAIN and DATA.
	 */
	private static final int SEARCH_TYPE_MAIN=1;
	private static final int SEARCH_TYPE_DELETE=2;
	private static final int SEARCH_TYPE_DATA=3;
	
	private String topage = null;
	/**
	 * Page name re-requested when checkData falls through to a plain reload; set from the intent
	 * in onCreate and replaced on each doSearch.
	 */
	private String nowpage=null;
	String nowDisplayType=null;
	private String displayType=null;
	private InitSearchPage mInitSearchPage;
	private Map paramsMap = null;
	private DataSource mDataSource=DataSource.getInstance();
	private boolean seeRight=false;
	private boolean delRight=false;
	/**
	 * Title map of the last tapped row, plus the "buttonType" key added on each button press;
	 * starts empty, so no row counts as selected until one is tapped.
	 */
	private LinkedHashMap linkPassMap = new LinkedHashMap();
	/**
	 * Index of the selected row, shared by the delete dialog, the edit branch of checkData and
	 * rightReturnResponseData.
	 */
	private int position = 0;
	/**
	 * Target page of the delete request, taken in butLayout from the last hidden button whose
	 * buttonType is "5"; stays null if there is none.
	 */
	private String delete_topage = null;
	private ArrayList<HashMap<String, Object>> listItem=new ArrayList<HashMap<String, Object>>();
	/**
	 * Column key set from the first part of a button's three-part methodInfo;
	 * rightReturnResponseData only changes a column with this name, so the default changes nothing
	 * unless a column is called "no".
	 */
	private String stateName="no";
	ListView listView = null;
	private String sendtopage="";
	

	public SearchRunList3() {
	}
	LinkedHashMap newLinkMap = new LinkedHashMap();
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this runs
		// ahead of super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 获取自定义布局
		setContentView(R.layout.search_run_list);
		res = getResources();

		//测试动态添加按钮
		btnlayoutview=(TextView)findViewById(R.id.search_run_list_layout_text);  //测试
		orderIdEdit = (EditText) findViewById(R.id.search_run_list_layout_edit);  //orderId		
		Button searchbtn = (Button) findViewById(R.id.search_run_list_to_btn);
		searchbtn.setOnClickListener(this);
		/**显示列表*/
		DisplayForm();
		
		// DisplayForm has already created mCommonList and mAdapter, so a reply to any request sent
		// below finds them in place.
		if (getIntent().getStringExtra("topage") != null) { 
			/**获取INTENT传过来的值*/
			
			sendtopage = getIntent().getStringExtra("topage");
			nowpage = sendtopage;
			String accessType = getIntent().getStringExtra("accessType");
			Log.i(TAG, "accessType "+accessType); 
			// When "topage" is present, "accessType" must also be present, since equals is called
			// on it; any value other than "1" to "4" sends no request.
			if (accessType.equals("1")) {
				/**查询界面跳转过来的*/
				mInitSearchPage = (InitSearchPage) this.getParent();
				mInitSearchPage.setOtherActivity(this,2);
				sendRequest(this, 1, 0, getIntent().getStringExtra("topage"));
				
			} else if (accessType.equals("2")) {
				/**跳转的表单界面*/

				sendRequest(this, 1, 0, getIntent().getStringExtra("topage"));
				RelativeLayout layout1 = (RelativeLayout)findViewById(R.id.search_run_list_layout);
				layout1.setVisibility(View.VISIBLE);
				
				
			}else if(accessType.equals("3")){
				/**点击列表跳转过来*/
				mInitSearchPage = (InitSearchPage) this.getParent();
				mInitSearchPage.setOtherActivity(this,2);

				// From a list tap only the look changes: background, a bottom margin and a visible
				// "results" title; no request is sent here, so rows arrive through a later
				// doSearch call.
				RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.search_run_mainlayout);
				relLayout.setBackgroundResource(R.drawable.content_bg_hdpi);
				LinearLayout layout1 = (LinearLayout)findViewById(R.id.search_run_list_content_layout_view);
				LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params1.setMargins(0, 0, 0, SetDip3(10));	
				layout1.setLayoutParams(params1);

				TextView layoutview = (TextView) findViewById(R.id.listViewTitle);
				layoutview.setVisibility(View.VISIBLE);
				layoutview.setText("查询结果");

			}else if(accessType.equals("4")){
				
				//判断是否需要刷新列表
				sendRequest(this, 1, 0, getIntent().getStringExtra("topage"));
			}
		}else {
			// With no "topage" extra the screen starts empty and waits for the parent to call
			// doSearch.
			mInitSearchPage = (InitSearchPage) this.getParent();
			mInitSearchPage.setOtherActivity(this,2);

		}
	}

	/**
	 * Pressing the search button hides the title text (8 is View.GONE) and shows the order id
	 * field (0 is View.VISIBLE).
	 */
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.search_run_list_to_btn:			
			btnlayoutview.setVisibility(8);
			orderIdEdit.setVisibility(0);

			break;
		}
	}

	//布局和显示列表
	private void DisplayForm() {
		// Binds mCommonList to a NewCommonListViewAdapter and installs the row tap and long-press
		// handlers; must run before any response is parsed.
		listView = (ListView) findViewById(R.id.search_run_list);

		mCommonList = new CommonBeanDataList(CommonBean.MainCategoryList); //如何把外部化数据导进来？
		 mAdapter = new NewCommonListViewAdapter(this, mCommonList, 1);  //修改这儿1，为选择状态参数

		listView.setAdapter(mAdapter);

		
		/**测试点击事件*/
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int idx,
					long arg3) {

				// 测试newsid
				CommonBeanData CommonBeandata = mCommonList.get(idx * 1);//获取点击对象序列
				position = (idx * 1);//获取对象id
				mAdapter.setSelectItem(idx * 1);//设置颜色改变
				mAdapter.notifyDataSetChanged();
				
				//拿到表头key,value
				linkPassMap = CommonBeandata.getTitle();
				Log.i(TAG,"linkPassMap33333 "+linkPassMap);
				// delPos keeps the index of the row whose delete control was set; the dialog
				// restores it into position on confirm, because the user may tap another row
				// before confirming.
				final int delPos = position;
				((CommonBeanData) mCommonList.get(position))
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						new AlertDialog.Builder(SearchRunList3.this)
						.setTitle("提示信息").setMessage("确认删除此记录?")
						.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener() {		
							@Override
							public void onClick(DialogInterface dialog,
								int which) {
								Log.i(TAG, "delete_topage---> "+ delete_topage);
								
								position = delPos;
								showProgress();
								// The reply is handled under SEARCH_TYPE_DELETE in parseResponse,
								// which removes the row at position.
								sendRequest(SearchRunList3.this, SEARCH_TYPE_DELETE, 0, delete_topage);
							}
						}).setNegativeButton(Res.UIString.STR_CANCEL,null).show();
					}
				});

			}
		});

		// A long press adds no menu items and only opens SubDetailPageActivity without extras.
		listView.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {
				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenuInfo menuInfo) {
					Intent intent = new Intent(SearchRunList3.this,
							SubDetailPageActivity.class);
					startActivity(intent);
				}
		});

	}

	
	/**
	 * Rebuilds the upper and bottom button bars from CommonBean's button lists; parseResponse
	 * calls it after each main list load.
	 */
	public void butLayout() {
		// 获取按钮布局
		RelativeLayout relativeUpLayout = (RelativeLayout) findViewById(R.id.search_run_list_belowbut_layout);
		RelativeLayout relativeBottomLayout = (RelativeLayout) findViewById(R.id.search_run_list_bottombut_layout);
		ViewFlipper fliperUpLayout = (ViewFlipper) findViewById(R.id.search_run_list_belowbut_layout_view);
		ViewFlipper fliperBottomLayout = (ViewFlipper) findViewById(R.id.search_run_list_bottombut_layout_view);

		// Clearing both flippers first keeps repeated list loads from stacking old button rows on
		// top of new ones.
		fliperUpLayout.removeAllViews();
		fliperBottomLayout.removeAllViews();

		if (CommonBean.levelTotal2 > 0) {
			relativeUpLayout.setVisibility(View.VISIBLE);
		}
		if (CommonBean.bottomLevelTotal2 > 0) {
			
			LinearLayout layout1 = (LinearLayout)findViewById(R.id.search_run_list_content_layout_view);
			LayoutParams params1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			params1.setMargins(0, 0, 0, SetDip3(15));	
			layout1.setLayoutParams(params1);
			relativeBottomLayout.setVisibility(View.VISIBLE);
		}

		// Missing counts default to 1 so the width divisions below never divide by zero.
		int levelNum = CommonBean.linkMap2.get("levelNum") == null ? 1 : (Integer) CommonBean.linkMap2.get("levelNum");
		int bottomLevelNum = CommonBean.linkMap2.get("bottomLevelNum") == null ? 1 : (Integer) CommonBean.linkMap2.get("bottomLevelNum");
		if (Boolean.TRUE.equals(CommonBean.linkMap2.get("isCheckingPost"))) {
		}
		// Hidden buttons are not drawn; they only grant rights: type "2" sets seeRight and topage,
		// type "5" sets delRight and delete_topage, and a later match overwrites an earlier one.
		Iterator it = CommonBean.isHiddenList2.iterator();
		while (it.hasNext()) {
			ListDetailForm detailInfo = (ListDetailForm) it.next();
			displayType = detailInfo.displayType;
			String buttonType = detailInfo.buttonType;
			if (buttonType.equals("2")) {
				// 有查看权限
				seeRight = true;
				topage = detailInfo.topage;
			}
			if (buttonType.equals("5")) {
				// 有删除权限
				delRight = true;
				delete_topage = detailInfo.topage;
			}
		}
		
		// Horizontal buttons share the device width, less 5 each; for example a width of 480 with
		// levelNum 4 gives 480 / 4 - 5 = 115.
		int levelWidth = GlobalVariable.DEVICE_WIDTH / levelNum - 5;
		int bottomLevelWidth = GlobalVariable.DEVICE_WIDTH / bottomLevelNum - 5;
		// 创建上层的organity布局
		LinearLayout linearLayoutUpBut = new LinearLayout((Context) this);
		LinearLayout linearLayoutBottomBut = new LinearLayout((Context) this);

		Iterator it2 = CommonBean.isShowList2.iterator();
		while (it2.hasNext()) {
			final ListDetailForm detailInfo = (ListDetailForm) it2.next();
			// These final locals copy the button's own values, shadowing the fields of the same
			// name, so each click listener keeps its own target page, display type and condition.
			final String topage = detailInfo.topage;
			final String displayType = detailInfo.displayType;
			final String buttonType = detailInfo.buttonType;
			String isBottom = detailInfo.isBottom;
			String orientation = detailInfo.orientation;
			final String methodInfo = detailInfo.methoddInfo;


			Button button = new Button((Context) this);
			ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			button.setText(detailInfo.name);
			button.setTextColor(Color.WHITE);
			Log.i("displayType ", "displayType "+displayType);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//判断有没有选择具体单子
					if((linkPassMap.size()<2)&&(buttonType.equals("4")||buttonType.equals("2")||buttonType.equals("7"))){
						
						AlertDialog.Builder set = new AlertDialog.Builder((Context)SearchRunList3.this)
							.setTitle("提示信息")
							.setMessage("请先选择记录!")
							.setPositiveButton(R.string.report_ok,new DialogInterface.OnClickListener() {
			
								public void onClick(
										DialogInterface dialog,
										int which) {
								}});
						set.show();
					}else{
						
						linkPassMap.put("buttonType", buttonType);//增加buttonType
						//判断本地是否满足
						String[] mInfos = methodInfo.split("\\|");
						
						// A methodInfo of the form "key|value|message" is a local guard; any other
						// number of parts skips the check and sends directly.
						if(mInfos.length==3){
							//满足本地
							stateName=mInfos[0];
							Log.i(TAG,"linkPassMap4444> "+linkPassMap+" mInfos[0] "+mInfos[0]+" mInfos[1]"+mInfos[1]+"mInfos[2]"+mInfos[2]);
							// Example: with "state|A|msg", a selected row whose state column is A
							// only shows msg; any other value, or no such column, goes on to
							// sendData.
							if(linkPassMap.get(mInfos[0])!=null){
								if(linkPassMap.get(mInfos[0]).equals(mInfos[1])){
									AlertDialog.Builder set = new AlertDialog.Builder((Context)SearchRunList3.this)
										.setTitle("提示信息")
										.setMessage(mInfos[2])
										.setPositiveButton(R.string.report_ok,new DialogInterface.OnClickListener() {
					
											public void onClick(
													DialogInterface dialog,
													int which) {
											}});
									set.show();
								}else{
									//满足本地条件发送数据
									sendData(topage,displayType);
								}
							}else{
								//没有附加条件
								sendData(topage,displayType);
							}
						}else{
							//没有附加条件
							sendData(topage,displayType);
						}	
					}
				}
			});
			// isBottom "1" puts the button in the bottom bar and "0" in the upper bar; orientation
			// "1" stacks it full width and "2" places it in a row at the computed width; other
			// values leave the button out. The last button placed sets its bar's orientation.
			if (isBottom.equals("1")) {
				if (orientation.equals("1")) {
					linearLayoutBottomBut.setOrientation(LinearLayout.VERTICAL);
					ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) new ViewGroup.LayoutParams(
							LayoutParams.FILL_PARENT, SetDip(40));					
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.send_routing_btn));
					button.setLayoutParams(linearParams);
					linearLayoutBottomBut.addView(button);
				} else if (orientation.equals("2")) {
					linearLayoutBottomBut.setOrientation(LinearLayout.HORIZONTAL);// 横放
					ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) new ViewGroup.LayoutParams(
							SetPx(bottomLevelWidth), SetDip(40));				
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.send_routing_btn));
					button.setLayoutParams(linearParams);
					linearLayoutBottomBut.addView(button);
				}
			} else if (isBottom.equals("0")) {
				if (orientation.equals("1")) {
					linearLayoutUpBut.setOrientation(LinearLayout.VERTICAL);
					ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) new ViewGroup.LayoutParams(
							LayoutParams.FILL_PARENT, SetDip(40));					
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.send_routing_btn));
					button.setLayoutParams(linearParams);
					linearLayoutUpBut.addView(button);
				} else if (orientation.equals("2")) {
					linearLayoutUpBut.setOrientation(LinearLayout.HORIZONTAL);// 横放
					ViewGroup.LayoutParams linearParams = (ViewGroup.LayoutParams) new ViewGroup.LayoutParams(
							SetPx(levelWidth), SetDip(40));					
					button.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.send_routing_btn));
					button.setLayoutParams(linearParams);
					linearLayoutUpBut.addView(button);
				}
			}
		}      //遍历所有按钮结束

		// Each bar is attached only when its total is positive, matching the visibility set at the
		// top of this method.
		if (CommonBean.levelTotal2 > 0) {
			fliperUpLayout.addView(linearLayoutUpBut);
		}
		if (CommonBean.bottomLevelTotal2 > 0) {
			fliperBottomLayout.addView(linearLayoutBottomBut);
		}
	}
	
	/**
	 * 根据操作类型，传递不同的参数，实现用户的操作
	 * @param topage
	 * @param displayType
	 */
	public void sendData(String topage, String displayType){
		Log.i(TAG, "topage "+topage);
		Log.i(TAG, "displayType "+displayType);
		Log.i(TAG, "linkPassMap "+linkPassMap.toString());
		
		// The selected row's map, including buttonType, is sent as JSON in the "passData" extra
		// for the form, query and more-query screens.
		String passData = StringUtil.mapToJson(linkPassMap);//设置数据值
		Log.i(TAG, "passData "+passData);
		Intent intent = null;
		String activityId = null;
		// displayType must be a decimal integer string, as parseInt throws otherwise.
		int type = Integer.parseInt(displayType);
		
		
		switch (type) {
			case 7:// 主列表 领域树
			case 8:// 主列表 网络树
				intent = new Intent(SearchRunList3.this, MainListTree.class);
				activityId = topage;
				break;
			case 9:// 工程流程图
				intent = new Intent(SearchRunList3.this, FlowActivity.class);
				intent.putExtra("topage", topage);
				activityId = topage;
				break;
			case 2:
				// 列表详情
				intent = new Intent(SearchRunList3.this, CheckRunList.class);
				intent.putExtra("accessType", "2");
				intent.putExtra("topage", topage);
				activityId = topage;
				break;
			case 3:// 表单详情
				intent = new Intent(SearchRunList3.this, SearchRunFormDetail.class);
				intent.putExtra("topage", topage);
				intent.putExtra("accessType", "2");
				activityId = topage;
				break;
			case 4:
				// 表单 重新列表呈现
				intent = new Intent(SearchRunList3.this, SearchRunForm.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", passData);
				intent.putExtra("accessType", "2");
				activityId = topage;
				break;
				
			case 10:
				
				// Type 10 opens no screen: after confirmation it sends a SEARCH_TYPE_DATA request,
				// whose reply updates the selected row's state column.
				new AlertDialog.Builder(SearchRunList3.this)
					.setTitle("提示信息")
					.setMessage("确认此操作?")
					.setPositiveButton(Res.UIString.STR_OK,new DialogInterface.OnClickListener() {
			
					public void onClick(DialogInterface dialog, int which) {
						sendRequestData(topage);
					}})					
				.setNegativeButton(Res.UIString.STR_CANCEL,null).show();
					
				break;
				
			case 13:  //先查询后操作
				intent = new Intent(SearchRunList3.this, InitSearchPage.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", passData);
				intent.putExtra("accessType", "2");
				activityId = topage;
				break;
			
			case 14:  //更多查询
				intent = new Intent(SearchRunList3.this, ListMoreQuery.class);
				intent.putExtra("topage", topage);
				intent.putExtra("passData", passData);
				intent.putExtra("accessType", "2");
				activityId = topage;
				
				break;
				
			default:
				break;
		}
		
		// activityId stays null for type 10 and for unlisted types, so no screen is started for
		// them.
		if (activityId != null) {
			toActivity(activityId, intent);
		}
		
	}
	
	
	/**
	 * Shows progress and sends request type 3, whose reply parseResponse routes to
	 * rightReturnResponseData.
	 */
	public void sendRequestData(String topage) {
		showProgress();
		sendRequest(this, 3, 0, topage);
		
	}

	/**
	 * activityId is not read; every screen starts with request code 1, the only code
	 * onActivityResult acts on.
	 */
	public void toActivity(String activityId, Intent intent) {
		/*
		 * 在切换activity之前可以在这里添加一些判断和传参的操作 取决于第一个参数 activityId
		 */
		startActivityForResult(intent, 1);
		
	}

	/**
	 * Hands out this activity as the IJson that request handling uses.
	 */
	public IJson returnSelf() {
		return this;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The returned "codeName" extra must be a JSON string carrying buttonType; checkData
		// decides from it how to change the list.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// 当resultCode值表示成功时，才进行相关操作
			Bundle extras = data.getExtras();
			String codeName = extras.getString("codeName");
			Log.i(TAG, "3333333333333333333" + codeName);
			checkData(codeName);
		}
	}
		
	/**
	 * Applies a finished operation to the list by buttonType: "4" edits the selected row, "3"
	 * appends a row, "7" removes the selected row, anything else clears and reloads nowpage.
	 */
	public void checkData(String getPassData){
		JSONObject paramsJson = new JSONObject();
		try {
			paramsJson = new JSONObject(getPassData);		
			String buttonType=paramsJson.getString("buttonType");
			
			// Only keys already in the row's title map are updated; keys absent from the JSON keep
			// their old values, and extra JSON keys are ignored.
			if(buttonType.equals("4")){
				//修改
				showToast("操作成功.");
				Map linkMap = new HashMap();
				CommonBeanData createdata=mCommonList.get(position);
				linkMap=createdata.getTitle();
				//修改linkMap对应的值
				Iterator it = linkMap.keySet().iterator();
				while(it.hasNext()){
					   String key = (String) it.next();
					   //json 没有key值时保留原值
					   linkMap.put(key,paramsJson.has(key)?paramsJson.getString(key):linkMap.get(key));
				}	
				mAdapter.notifyDataSetChanged();
			}else if(buttonType.equals("3")){
				//添加
				showToast("操作成功.");
				// The new row's id is one past the current size; with 7 rows it becomes "8" and is
				// added to both lists, highlighted and scrolled to.
				int maxId = mCommonList.size()+1;
				Log.i(TAG, "maxId  "+maxId);
				LinkedHashMap valueMap = StringUtil.jsonToMap(CommonBean.keys, getPassData);
				mCommonList.add(maxId+"",valueMap);
				CommonBean.MainCategoryList.add(maxId +"",valueMap, CommonBean.keys, maxId);
				mAdapter.setSelectItem(maxId);//设置颜色改变
				mAdapter.notifyDataSetChanged();
				
				listView.setSelection(maxId);
			}else if(buttonType.equals("7")){
				//删除
				showToast("操作成功.");
				// Removes the row at position, which is still the row that was selected when the
				// operation started.
				mCommonList.remove(position);
				mAdapter.notifyDataSetChanged();
			}else{
				//刷新列表
				if (mCommonList.size()>0) {
					/*
					 * 每次进入解析表单，都先清空数据，然后再填入数据
					 */
					mCommonList.clear();
					// Both the adapter's list and CommonBean's list are emptied before the reload
					// so old rows do not remain.
					CommonBean.MainCategoryList.clear();
				}			
				//查询当前列表
				sendRequest(this, 1, 0, nowpage);
				
			}
			
			
		} catch (JSONException e) {
			// A reply that is not valid JSON or lacks buttonType is logged and leaves the list
			// unchanged.
			e.printStackTrace();
		}	
		
	}


	@Override
	public String getRequestContent(int type) {
		// The request type is ignored; every request goes to the same service path under the
		// system address, and a null address becomes the text "null".
		String sysAddress = String.valueOf(DataSource.getInstance().getSysAdress());
		return sysAddress + "/MOBILE_YYW/rest/mobileService/centerautomob";
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		// nextTeachName is the "topage" passed to sendRequest and ends up as the "topage" field of
		// the body.
		return getData(nextTeachName);
	}

	@Override
	public boolean parseResponse(int type, String response) {
		// 使用固定的测试数据代替服务器返回内容
		String responseJson="{\"buttons\":{\"buttondata\":[{\"isShow\":\"1\",\"buttonName\":\"查看\",\"isBottom\":\"1\",\"toPage\":\"pagedetail\",\"buttonId\":142,\"getMethod\":null,\"buttonSequ\":1,\"displayType\":\"3\",\"buttonType\":\"2\",\"errorInfo\":\"操作成功\",\"orientation\":\"2\"},{\"isShow\":\"0\",\"buttonName\":\"删除\",\"isBottom\":\"1\",\"toPage\":\"pagedetail\",\"buttonId\":362,\"getMethod\":null,\"buttonSequ\":2,\"displayType\":\"3\",\"buttonType\":\"5\",\"errorInfo\":\"操作成功\",\"orientation\":\"2\"},{\"isShow\":\"1\",\"buttonName\":\"回单\",\"isBottom\":\"1\",\"toPage\":\"modelformlist\",\"buttonId\":363,\"getMethod\":\"infoState|签单|请先签单33\",\"buttonSequ\":3,\"displayType\":\"4\",\"buttonType\":\"7\",\"errorInfo\":\"操作成功\",\"orientation\":\"2\"},{\"isShow\":\"1\",\"buttonName\":\"签单\",\"isBottom\":\"1\",\"toPage\":\"sendDatapriv\",\"buttonId\":364,\"getMethod\":\"infoState|回单|此单已签收\",\"buttonSequ\":4,\"displayType\":\"10\",\"buttonType\":\"7\",\"errorInfo\":\"操作成功\",\"orientation\":\"2\"}]},\"formName\":\"测试查询\",\"displayType\":\"2\",\"nowpage\":\"pagelist\",\"keys\":[\"newsType\",\"issuerName\",\"infoState\"],\"body\":{\"listdata\":[{\"newsType\":\"当前告警检查\",\"issuerName\":\"test\",\"displayType\":\"2\",\"infoState\":\"签单\",\"id\":\"1182\"},{\"newsType\":\"检查应用系统的日志\",\"issuerName\":\"管理员\",\"displayType\":\"2\",\"infoState\":\"签单\",\"id\":\"1021\"},{\"newsType\":\"操作日志检查\",\"issuerName\":\"opsuser1\",\"displayType\":\"2\",\"infoState\":\"签单\",\"id\":\"465\"},{\"newsType\":\"设备与业务运行情况检查\",\"issuerName\":\"opsuser1\",\"displayType\":\"2\",\"infoState\":\"签单\",\"id\":\"464\"},{\"newsType\":\"当前告警检查\",\"issuerName\":\"opsuser1\",\"displayType\":\"2\",\"infoState\":\"签单\",\"id\":\"463\"},{\"newsType\":\"检查应用系统的日志\",\"issuerName\":\"opsuser1\",\"displayType\":\"2\",\"infoState\":\"回单\",\"id\":\"462\"},{\"newsType\":\"操作日志检查\",\"issuerName\":\"opsuser2\",\"displayType\":\"2\",\"infoState\":\"回单\",\"id\":\"242\"}]},\"result\":\"000\",\"total\":\"23\"}";
		Log.i("tag", "PONC省级-> response "+responseJson.toString());

		// The embedded JSON string, not the response argument, is what super.parseResponse and
		// every branch below receive; the branches run only when super returns false.
		if (!super.parseResponse(type, responseJson)) {
			switch (type) {
			
			case SEARCH_TYPE_MAIN:
				Log.i(TAG, "1111111111111 ");
				// butLayout must follow the template load and run before setHasRight, because it
				// is what sets delRight from the hidden delete button.
				mCommonList.setTempletByResponseOne(responseJson);
				butLayout();
				mAdapter.setHasRight(delRight);
				mAdapter.notifyDataSetChanged();
				break;
				
			// Removes the row whose delete was confirmed; position was restored from delPos in the
			// dialog.
			case SEARCH_TYPE_DELETE:
				showToast("操作成功.");
				mCommonList.remove(position);
				mAdapter.notifyDataSetChanged();
				break;
				
			case SEARCH_TYPE_DATA:
				//操作
				rightReturnResponseData(responseJson);
				break;
			default:
				break;
			}
			// Dialog 2 is dismissed after every handled type, including unknown ones.
			removeDialog(2);
		}
		// true is returned whether or not super already handled the reply.
		return true;
	}
	
	/**
	 * Sets the stateName column of the selected row to a fixed state text; the remaining columns
	 * stay unchanged.
	 */
	private void rightReturnResponseData(String response) {
		
		showToast("操作成功.");
		Map linkMap = new HashMap();
		CommonBeanData createdata=mCommonList.get(position);
		linkMap=createdata.getTitle();
		Log.i(TAG, "linkMap "+linkMap.toString());
		//修改linkMap对应的值
		Iterator it = linkMap.keySet().iterator();
		while(it.hasNext()){
			   String key = (String) it.next();
			   // Only an existing key is replaced, so a row without the stateName column is left
			   // untouched.
			   if(key.equals(stateName)){
				   linkMap.put(stateName,"回单");
			   }
			   
		}
		mAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * Wraps the parent's search body with the session and user identifiers and the target page
	 * into one JSON string under the "params" key.
	 */
	public Map getData(String nextTeachName) {	
		try {
			JSONObject paramsJson = new JSONObject();
			JSONObject jsonBody = mInitSearchPage.getJsonBody();
			

			// With no body from the parent the request gets no parameters; any exception,
			// including one from a null mInitSearchPage, is caught below and also yields null.
			if (jsonBody == null) {
				return null;
			} else {
				Log.i("tag","body "+jsonBody);
				paramsJson.put("body", jsonBody);
				paramsJson.put("jobId",DataSource.getInstance().getJobId());
				paramsJson.put("defaultJobId",DataSource.getInstance().getDefaultJobId());
				paramsJson.put("staffId", DataSource.getInstance().getStaffId());
				paramsJson.put("orgId",DataSource.getInstance().getOrgId());
				paramsJson.put("session_id", mDataSource.getSessionId());
				paramsJson.put("user_id", mDataSource.getSuserId());
				paramsJson.put("topage", nextTeachName);


				Map params = new HashMap();
				params.put("params", paramsJson.toString());
				return params;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	/**
	 * Entry point for a new search: shows progress, empties the old rows, then loads the named
	 * page as a main list request.
	 */
	public void doSearch(String nextTeachName){
		
		Log.i(TAG, "nextTeachName "+nextTeachName);
		showProgress();
		
		if (mCommonList.size()>0) {
			/**
			 * 每次进入解析表单，都先清空数据
			 */
			mCommonList.clear();
			CommonBean.MainCategoryList.clear();
		}

		// Remembering the page here lets a later reload in checkData request the same page again.
		nowpage = nextTeachName;
		sendtopage = nextTeachName;

		sendRequest(this, SearchRunList3.SEARCH_TYPE_MAIN, 0, nextTeachName);
		

	}

	
	
}
