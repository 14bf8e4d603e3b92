/*
 * Shows a list of titles in which only the selected row expands into a nested sub-list, with rows
 * of action buttons configured by the server. onCreate fills the sub-list entries and, depending
 * on the "topage" and "accessType" extras, either sends request 1 itself or registers with the
 * parent InitSearchPage through setOtherActivity. When request 1 answers, parseResponse runs
 * rightResponseParser, which replaces the title array and rebuilds the button lists and linkMap.
 * It then refreshes the adapter and calls butLayout to draw the buttons from that state. A button
 * either closes the activity or goes through sendData, which picks the next activity from its
 * displayType and starts it for a result.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *	List多界面加载
 */
public class ListMoreQuery extends ManagerActivity {
	String TAG = ListMoreQuery.class.getName();

	//查询活动
	public static List<LinkedHashMap> listMoreForm = new ArrayList<LinkedHashMap>();
	ListMoreAdapter adapter;
	ListMoreAdapter subadapter;
	
	
	ListView listView;//大列表
	private InitSearchPage mInitSearchPage;
	
	private static final int SEARCH_TYPE_MAIN = 1;

	/**
	 * Row titles for the outer list; ListMoreAdapter.getCount returns this array's length, so the
	 * row count follows whatever array rightResponseParser last assigned here.
	 */
	String[] text = {"测试套餐", "测试套餐2", "测试套餐3", "测试套餐3", "测试套餐4"};

	//按钮配置list
	private LinkedList<ListDetailForm> listDetialFormBut = new LinkedList<ListDetailForm>();
	private LinkedList<ListDetailForm> isHiddenList = new LinkedList<ListDetailForm>();
	private LinkedList<ListDetailForm> isShowList = new LinkedList<ListDetailForm>();
	/**
	 * Holds "levelNum", "bottomLevelNum" and "isCheckingPost" as set by rightResponseParser;
	 * butLayout reads the first two to size the buttons.
	 */
	private LinkedHashMap linkMap = new LinkedHashMap();//判断进入那个提交界面并且保存了分层布局的层数
	private DataSource mDataSource = DataSource.getInstance();
	
	/**
	 * Number of visible buttons with isBottom "0" from the last parsed button data; butLayout
	 * shows the row below the list and adds its buttons only when this is above zero.
	 */
	private int levelTotal = 0;//对象实例变量
	/**
	 * Same count for visible buttons with isBottom "1", which go to the bottom bar.
	 */
	private int bottomLevelTotal = 0;//对象实例变量
	private boolean seeRight = false;
	private boolean delRight = false;
	/**
	 * Serialized to JSON by sendData and passed as "passData" to the activities opened for display
	 * types 4, 13 and 14.
	 */
	private LinkedHashMap linkPassMap = new LinkedHashMap();
	private int position = 0;
	private String delete_topage = null;
	private String topage = null;
	private String nowpage = null;
	String nowDisplayType = null;//点击上一次点击item的值
	private String displayType = null;//点击上一次点击item的值
	
	/**
	 * Position of the expanded row; starting at 0 means the first row opens with its sub-list
	 * before any click.
	 */
	int ID = 0;
	int last = 0;//上一次点击的position
	
	/**
	 * Sub-list entries; each map's "name" is what addCustomView binds into the nested list, and
	 * the list's size sets that nested list's height.
	 */
	public List<Map<String, Object>> listmdata = new ArrayList<Map<String, Object>>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_more_query_list);
		
		listView = (ListView) findViewById(R.id.list_more_query);
		// Appends the sub-list entries; this must run before rows are drawn, since each expanded
		// row reads listmdata.
		getData();
		//取出选中标题的id
		String accessType = null;
		// The "topage" extra decides the entry path: with accessType "2" this activity requests
		// its own data and shows its own layout, while accessType "1", "3" and the case without
		// "topage" cast getParent() to InitSearchPage, so those paths need the activity to be
		// hosted inside one.
		if(getIntent().getStringExtra("topage") != null){
			accessType = getIntent().getStringExtra("accessType");
			if(accessType.equals("1")){
				mInitSearchPage = (InitSearchPage) getParent();
				mInitSearchPage.setOtherActivity(this, 2);
			}else if(accessType.equals("2")){
				// Request id 1 is the only id parseResponse acts on, so the reply fills the titles
				// and buttons.
				sendRequest(this, 1, 0, getIntent().getStringExtra("topage"));
				RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.list_more_query_layout);
				relativeLayout.setVisibility(View.VISIBLE);
			}else if(accessType.equals("3")){
				mInitSearchPage = (InitSearchPage) getParent();
				mInitSearchPage.setOtherActivity(this, 2);
				RelativeLayout searchRunRelativeLayout = (RelativeLayout) findViewById(R.id.search_run_mainlayout);
				searchRunRelativeLayout.setBackgroundResource(R.drawable.content_bg_hdpi);
				LinearLayout searchRunContentLayout = (LinearLayout) findViewById(R.id.list_more_query_content_layout_view);
				// Leaves 40 pixels under the content layout, since setMargins takes pixel values.
				RelativeLayout.LayoutParams listmain = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);//2    
				listmain.setMargins(0, 0, 0, 40);
				searchRunContentLayout.setLayoutParams(listmain);
				TextView listViewTitle = (TextView) findViewById(R.id.listViewTitle);
				listViewTitle.setVisibility(View.VISIBLE);
				listViewTitle.setText("查询结果");
			}
		}else{//直接进入查询页面
			mInitSearchPage = (InitSearchPage) getParent();
			mInitSearchPage.setOtherActivity(this, 2);
		}
		
		//设置adapter
		adapter = new ListMoreAdapter(this);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getView expands only the row equal to ID, so storing the click and refreshing
				// moves the sub-list to the clicked row.
				ID = position;
				adapter.notifyDataSetChanged();
				last = position;
			}
		});
	}
	
	/**
	 * Rebuilds both button rows from isShowList and the level counts; both flippers are emptied
	 * first so a repeated response does not add a second set. The row layouts are only made
	 * visible here and never hidden again.
	 */
	public void butLayout(){
		RelativeLayout listViewBelowlayout = (RelativeLayout) findViewById(R.id.list_more_query_belowbut_layout);//布局
		RelativeLayout listTreeBottomlayout = (RelativeLayout) findViewById(R.id.list_more_query_bottombut_layout);//布局
		//按钮
		ViewFlipper FillistViewBelowlayout = (ViewFlipper)findViewById(R.id.list_more_query_belowbut_layout_view);
		ViewFlipper FillistTreeBottomlayout = (ViewFlipper)findViewById(R.id.list_more_query_bottombut_layout_view);
		
		FillistViewBelowlayout.removeAllViews();
		FillistTreeBottomlayout.removeAllViews();
		if(levelTotal > 0){
			listViewBelowlayout.setVisibility(View.VISIBLE);
		}
		if(bottomLevelTotal > 0){
			listTreeBottomlayout.setVisibility(View.VISIBLE);
		}
		
		
		// These values exist only after rightResponseParser has read a "buttondata" array; without
		// them the substitute 1 is used.
		int levelNum = linkMap.get("levelNum") == null ? 1 : (Integer)linkMap.get("levelNum");
		int bottomLevelNum = linkMap.get("bottomLevelNum") == null ? 1 : (Integer)linkMap.get("bottomLevelNum");
		if(Boolean.TRUE.equals(linkMap.get("isCheckingPost"))){
		}
		
		for (ListDetailForm listDetailFormISHidden : isHiddenList) {
		}
		// Horizontal buttons share the device width minus 3 each, e.g. width 480 with 3 buttons
		// gives 480/3 - 3 = 157 before SetPx; levelNum is never 0 here, so the division always has
		// a divisor.
		int butWidth = GlobalVariable.DEVICE_WIDTH/levelNum - 3;//减去一些不常用的空格
		int butBottomWidth = GlobalVariable.DEVICE_WIDTH/bottomLevelNum - 3;//减去一些不常用的空格
		
		LinearLayout tblayout = new LinearLayout(this);
		LinearLayout bottomlayout = new LinearLayout(this);
		// Each visible button goes to the bottom bar when isBottom is "1" and to the row below the
		// list when "0"; other values leave it unattached. Orientation "1" stacks full-width
		// buttons and "2" lines them up at the computed width; setOrientation runs per button, so
		// the last button decides the direction of its whole row.
		for ( ListDetailForm listDetailFormIsShow : isShowList) {
			// Captured by the click listener; these locals shadow the fields of the same names.
			final String topage = listDetailFormIsShow.topage;
			final String displayType = listDetailFormIsShow.displayType;
			final String buttonType = listDetailFormIsShow.buttonType;
			String isBottom = listDetailFormIsShow.isBottom;
			String orientation = listDetailFormIsShow.orientation;
			
			Button button = new Button(this);
			//創建布局
			ViewGroup.LayoutParams butlayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			button.setText(listDetailFormIsShow.name);
    		button.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				// buttonType "8" closes this screen; any other type navigates using the
    				// button's toPage and displayType.
    				if(buttonType.equals("8")){
    					finish();
    				}else{
    					sendData(topage, displayType);
    				}
    				
    			}
    		});
    		if(isBottom.equals("1")){
    			int butId = R.drawable.send_routing_btn;
    			if(orientation.equals("1")){
    				bottomlayout.setOrientation(1);//布局自上而下
    				butlayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, SetDip(40));
    				button.setBackgroundDrawable(getResources().getDrawable(butId));
    				button.setLayoutParams(butlayoutParams);
    				bottomlayout.addView(button);
    			}else if(orientation.equals("2")){
    				bottomlayout.setOrientation(0);//布局自左而右
    					butlayoutParams = new ViewGroup.LayoutParams(SetPx(butBottomWidth), SetDip(40));//設置寛高
    					
    					button.setBackgroundDrawable(getResources().getDrawable(butId));
        				button.setLayoutParams(butlayoutParams);
    					bottomlayout.addView(button);
    			}
    		}else if(isBottom.equals("0")){
    			int butId = R.drawable.button_selector;
    			if(orientation.equals("1")){
    				tblayout.setOrientation(1);//布局自上而下
        			butlayoutParams = new ViewGroup.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, SetDip(40));
     				button.setBackgroundDrawable(getResources().getDrawable(butId));
    				button.setLayoutParams(butlayoutParams);
        			tblayout.addView(button);
        		}else if(orientation.equals("2")){
        			tblayout.setOrientation(0);//布局自左而右
    					butlayoutParams = new ViewGroup.LayoutParams(SetPx(butWidth), SetDip(40));//設置寛高
    				
    				button.setBackgroundDrawable(getResources().getDrawable(butId));
    				button.setLayoutParams(butlayoutParams);
    				tblayout.addView(button);
        		}
    		}
		}
		//加入界面功能
		if(levelTotal > 0){
			// A row with no visible buttons stays empty, since its flipper was cleared above.
			FillistViewBelowlayout.addView(tblayout);
		}
		if(bottomLevelTotal > 0){
			FillistTreeBottomlayout.addView(bottomlayout);
		}
		
		
	}
	
	/**
	 * into access列表子目录
	 * @param topage
	 */
	public void sendData(String topage,String displayType){
		Log.i(TAG, "topage "+topage);
		Log.i(TAG, "displayType "+displayType);
		Log.i(TAG, "linkPassMap "+linkPassMap.toString());
		String passData = StringUtil.mapToJson(linkPassMap);
		Log.i(TAG, "passData "+passData);
		
		String activityId = null;
		Intent intent = null;
		// displayType must be numeric, as parseInt throws NumberFormatException otherwise. Types 7
		// and 8 open MainListTree with no extras, 9 FlowActivity, 2 CheckRunList, 3
		// SearchRunFormDetail, 4 SearchRunForm, 13 InitSearchPage and 14 a new ListMoreQuery; only
		// 4, 13 and 14 receive passData.
		int type = Integer.parseInt(displayType);
		if(type == 7 || type == 8){	//定位  
			intent = new Intent(ListMoreQuery.this, MainListTree.class);
			activityId = topage;
		}else if(type == 9){	//TT
			intent = new Intent(ListMoreQuery.this, FlowActivity.class);//FlowActivity
			intent.putExtra("topage", topage);
			activityId = topage;
		}else if(type == 2){	//进入核查审批
			intent = new Intent(ListMoreQuery.this, CheckRunList.class);
			intent.putExtra("accessType", "2");
			intent.putExtra("topage", topage);
			activityId = topage;
		}else if(type == 3){	//跳List查询条件的一级页面   
			intent = new Intent(ListMoreQuery.this, SearchRunFormDetail.class);
			intent.putExtra("topage", topage);
			intent.putExtra("accessType", "2");
			activityId = topage;
		}else if(type == 4){	//跳 分页TABLE  
			intent = new Intent(ListMoreQuery.this, SearchRunForm.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", passData);
			intent.putExtra("accessType", "2");
			activityId = topage;
		}else if(type == 13){	//跳 InitSearchPage查询条件
			intent = new Intent(ListMoreQuery.this, InitSearchPage.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", passData);
			intent.putExtra("accessType", "2");
			activityId = topage;
		}else if(type == 14){	//跳 ListMoreQuery
			intent = new Intent(ListMoreQuery.this, ListMoreQuery.class);
			intent.putExtra("topage", topage);
			intent.putExtra("passData", passData);
			intent.putExtra("accessType", "2");
			activityId = topage;
		}
		// Any other type leaves activityId null, so the click opens nothing.
		if (activityId != null) {
			toActivity(activityId, intent);
		}
	}
	public void toActivity(String activityId, Intent intent) {
		// Every navigation uses request code 1; activityId plays no part in the launch.
		startActivityForResult(intent, 1);
	}

	public IJson returnSelf() {
		return ListMoreQuery.this;
	}
	@Override
	public String getRequestContent(int id) {//得到请求的URL，需验证  httpHeader
		// Every request id goes to the same endpoint: the system address from DataSource followed
		// by a fixed path.
		String httpHeader = String.valueOf(DataSource.getInstance().getSysAdress());
		return new StringBuilder(httpHeader)
				.append("/MOBILE_YYW/rest/mobileService/centerautomob").toString();
	}

	@Override
	public Map getRequestData(int id, String nextTeachName) {//目前数据
		// nextTeachName becomes the "topage" field of the parameters built by getData(String).
		return getData(nextTeachName);
	}

	/**
	 * 返回请求处理
	 */
	@Override
	public boolean parseResponse(int id, String response) {
		Log.i("tag", "PONC省级-> response " + response.toString());
		// A true result from the superclass means it already handled the response, so this branch
		// and the dialog removal are skipped; the method reports the response as handled either
		// way.
		if (!super.parseResponse(id, response)) {
			switch (id) {
			case 1:
				// Parsing must come first so the adapter refresh and butLayout read the new titles
				// and button lists.
				rightResponseParser(response);
		    	adapter.notifyDataSetChanged();
		    	butLayout();//请求完成后加载按钮
				break;
		    default:
		    	break;
			}
		    // Dialog 2 is dismissed for every id this branch reaches, not just id 1.
		    this.removeDialog(2);//取消正在加载中的菊花
		}
		return true;
	}
	/**
	 * 分析JSON
	 */
	private void rightResponseParser(String response) {
		try {
			Log.i("tag", "response ---> " + response);
			JSONObject holder = new JSONObject(response);
			JSONObject body = holder.optJSONObject("body");
			JSONObject buttons =  holder.optJSONObject("buttons");
			// The "keys" array must exist; if it is missing this throws before any state changes
			// and the catch below only logs it.
			holder.getJSONArray("keys");
			
			//显示的数据
			if(body.has("listdata")){
				// A response with "listdata" resets all button state first, so if it has no
				// "buttondata" it leaves no buttons and zero counts.
				isHiddenList.clear();
				isShowList.clear();
				listDetialFormBut.clear();
				linkMap.clear();
				levelTotal = 0;
				bottomLevelTotal = 0;
				JSONArray jobs = body.getJSONArray("listdata");
				text = new String[jobs.length()];
				// Each title is the row's value under the field named by keys[0], or "" when
				// absent; e.g. keys ["pkg"] with listdata [{"pkg":"A"},{"pkg":"B"}] gives text
				// {"A","B"}.
				for (int i = 0; i < text.length; i++) text[i] = jobs.getJSONObject(i).optString(holder.getJSONArray("keys").optString(0));
			}
			
			//按钮
			int levelNum = 0;
			int bottomLevelNum = 0;
			boolean isCheckingPost = false;
			Log.i(TAG, "111111111");
			if(buttons.has("buttondata")){
				Log.i(TAG, "2222222222");
				// Fresh lists are assigned rather than cleared, so lists held from an earlier
				// response are not altered.
				isHiddenList = new LinkedList<ListDetailForm>();
				isShowList = new LinkedList<ListDetailForm>();
				listDetialFormBut = new LinkedList<ListDetailForm>();
				JSONArray buttondata = buttons.getJSONArray("buttondata");
				for(int i=0;i<buttondata.length();i++){
					Log.i(TAG, "3333333333333");
					ListDetailForm ListDetailFormBut = new ListDetailForm();
					JSONObject jsonObject = buttondata.getJSONObject(i);
					// getString throws when a field is absent, which ends the loop through the
					// catch and leaves linkMap and the counts unchanged for this response.
					ListDetailFormBut.isShow = jsonObject.getString("isShow");
					ListDetailFormBut.isBottom = jsonObject.getString("isBottom");
					ListDetailFormBut.buttonType = jsonObject.getString("buttonType");
					ListDetailFormBut.orientation = jsonObject.getString("orientation");
					ListDetailFormBut.topage = jsonObject.getString("toPage");
					ListDetailFormBut.displayType = jsonObject.getString("displayType");
					ListDetailFormBut.name = jsonObject.getString("buttonName");
					listDetialFormBut.add(ListDetailFormBut);
					
					if(jsonObject.getString("buttonType").equals("6")){
						isCheckingPost = true;
					}
					
					// isShow "0" hides a button; any other value shows it, and only isBottom "0"
					// or "1" counts toward a row.
					if(jsonObject.getString("isShow").equals("0")){
						isHiddenList.add(ListDetailFormBut);
					}else{
						if(jsonObject.getString("isBottom").equals("0")){
							levelNum += 1;
						}else if(jsonObject.getString("isBottom").equals("1")){
							bottomLevelNum += 1;
						}
						isShowList.add(ListDetailFormBut);
					}
				}
				linkMap = new LinkedHashMap();
				// A zero count is stored as 1 so butLayout's width division has a divisor, while
				// levelTotal keeps the real count; e.g. two row buttons and no bottom ones store 2
				// and 1 but set totals 2 and 0.
				linkMap.put("levelNum", levelNum == 0 ? 1 : levelNum);
				linkMap.put("bottomLevelNum", bottomLevelNum == 0 ? 1 : bottomLevelNum);
				linkMap.put("isCheckingPost", isCheckingPost);

				levelTotal = levelNum;
				bottomLevelTotal = bottomLevelNum;
			}
			
		} catch (Exception e) {
			// Any parse failure is only logged; fields changed before the failure keep their new
			// values.
			Log.e("tag", "::List--> 解析json出错");
		}
	}
	
	
	/**
	 * @param nextTeachName 参数组成
	 * @return Map
	 */
	public Map getData(String nextTeachName) {
		// Builds one "params" entry holding a JSON string of the job, staff, organisation, session
		// and user identifiers plus topage; if building fails the method returns null instead of a
		// map.
		Map map = null;
		try {
			JSONObject jsonData = null;
			jsonData = new JSONObject();
			jsonData.put("jobId", DataSource.getInstance().getJobId());
			jsonData.put("defaultJobId", DataSource.getInstance()
					.getDefaultJobId());
			jsonData.put("staffId", DataSource.getInstance().getStaffId());
			jsonData.put("orgId", DataSource.getInstance().getOrgId());
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("topage", nextTeachName);
			map = new HashMap<String, String>();
			map.put("params", jsonData.toString());
		} catch (Exception ex) {
			map = null;
			ex.printStackTrace();
		}
		return map;
	}

	public Map getMapBody() {
		return null;
	}
	
	public void clearData(){
		
	}
	
	public void doSearch(String name) {
		clearData();
		// Reuses request id 1, so the result goes through the same parsing and button rebuild as
		// the first request.
		sendRequest(this, 1, 0,name);
	}
	
	
	public void getData(){
		// Each call appends three more entries, so calling it again grows the sub-list and its
		// height.
		for (int i = 0; i < 3; i++) {
			Map<String,Object> map = new HashMap<String,Object>();
			map.put("Id", "23333");
			map.put("name", "新A9-1M不限时109套餐"+i);	
			listmdata.add(map);
		}
	}
	
	/**
	 * 内部类组建list
	 */
	public class ListMoreAdapter extends BaseAdapter {
		LayoutInflater lInflater;
		Activity activity;
		public ListMoreAdapter(Activity activity) {
			this.activity = activity;
			lInflater = activity.getLayoutInflater();
		}

		/**
		 * Reads the outer text array at call time, so reassigning it and notifying the adapter
		 * changes the row count.
		 */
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// A new row layout is built on every call; convertView is not reused.
			LinearLayout mylayout = new LinearLayout(activity);
			mylayout.setOrientation(LinearLayout.VERTICAL);
			//把标题加入进来
			mylayout.addView(addTitleView(position));
			// Only the row matching ID gets the nested list and the title background; the others
			// have their background cleared.
			if (ID == position) {
				mylayout.addView(addCustomView(position));//连通两种
				mylayout.setBackgroundResource(R.drawable.title);//常量
			}
			else {
				mylayout.setBackgroundDrawable(null);
			}
			
			return mylayout;
		}

		/**
		 * 子项
		 * @param i
		 * @return
		 */
		public View addTitleView(int i) {
			//第一步
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams imageviewparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);  
			imageviewparam.setMargins(15, 5, 0, 5);
			ImageView iv = new ImageView(activity);
			iv.setImageResource(R.drawable.title_r);
			iv.setLayoutParams(imageviewparam);
			layout.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35)));
			//第二步
			TextView tv = new TextView(activity);
			tv.setText(text[i]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			// The value from SetPx(15) goes to setTextSize, whose single-argument form takes
			// scaled pixels.
			tv.setTextSize(SetPx(15));
			layout.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			layout.setGravity(Gravity.LEFT);
			return layout;
		}
		/**
		 * 直接显示list列表
		 */
		public View addCustomView(int i) {
			//第一步
			int height = listmdata.size() * 40;
			// Height is 40 pixels per entry, e.g. 3 entries give 120.
			ListView subList = new ListView(activity);
			LinearLayout.LayoutParams middlelp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
			subList.setLayoutParams(middlelp2);
			subList.setFocusable(false);//不让获取焦点，以便与list同时滚动
			subList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
					Map<String,Object> map = listmdata.get(idx);
					
				}
			});
			// Binds each entry's "name" to list_detailtitle1; a new adapter is made every time the
			// row is drawn.
			SimpleAdapter subadapter = new SimpleAdapter(activity, listmdata, R.layout.listcommon_detaildata_with_external, new String[]{"name"}, new int[]{R.id.list_detailtitle1});
			subList.setAdapter(subadapter);
			return subList;
		}
	}
}
