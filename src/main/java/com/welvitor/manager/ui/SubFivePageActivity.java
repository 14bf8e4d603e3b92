/*
 * Shows a fixed three-row list of ordering categories and, while being created, fills the shared
 * menu caches in GlobalVariable. Group menus come from the local database and function items are
 * grouped by parent id; both are replaced by generated sample entries when the stored server
 * address is the emulator host. Each loader runs only while its cache is empty, so the data is
 * built once and then reused. GetSwicthData then splits the items under one parent into unique and
 * repeated sequence ids. Tapping a row opens SubFiveDetailActivity, and ToNextActivity maps a menu
 * model's leaf and type fields to the screen or request to start.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.DBModel.OSSDBGroupHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.stat.InitReport;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SubFivePageActivity extends ManagerActivity 
{
	private static DataSource mDataSource = DataSource.getInstance();
	private EditText EditAccessNum;
	private String topage, leaf, muneid,type,getmethod;//frommemu
	/**
	 * The tag is GroupListMune's class name, so log lines from this screen appear under that name.
	 */
	String tag = GroupListMune.class.getName();
	private String syscode;//系统代码
	private ListView mListView;
	private ListMoreAdapter adapter = null;
	private EditText nodeTtitleName;
	private ImageView SearchBtn;
	private String currentSysCode;
    /**
     * The three category labels; the array length is the adapter's row count and each row index
     * picks its label.
     */
    String [] text={"增值业务订购 ","功能产品订购","二次服务订购"};
	/**
	 * ID holds the last tapped row position; before any tap it is 0, the parent id that
	 * getInitData passes to GetSwicthData.
	 */
	int ID = 0;
	int last = 0;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_five_page);
		// The caches are loaded right after the layout is set and before the list view and its
		// adapter are wired up.
		getGroupData();
		initGroupRes();
		getInitData();
	  
		
		EditAccessNum = (EditText) findViewById(R.id.sub_five_page_edit);
		// The view with the back-button id is kept as SearchBtn; onClick finishes the activity
		// when it is pressed.
		SearchBtn = (ImageView) findViewById(R.id.sub_five_page_backbtn);
		SearchBtn.setOnClickListener(this);
		mListView = (ListView) this.findViewById(R.id.sub_five_page_view);
		adapter = new ListMoreAdapter(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{
				// ID and last both take the tapped position, and the detail screen is started with
				// no extras.
				ID=arg2;
				last =arg2;
				Intent intent=new Intent();			 
			     startActivity(intent.setClass(SubFivePageActivity.this, SubFiveDetailActivity.class));   
			}
		});	
		HideSoftInput();	
	}
 
	public void onClick(View v)
	{
		switch (v.getId()) 
		{
		case R.id.sub_five_page_backbtn:
			finish();
			break;		
		default:
			break;
		}
	}
 
	/**
	 * Dispatches on the model's leaf flag and type code, remembering its syscode in currentSysCode
	 * for the type 11 branch; every path returns true.
	 */
	private boolean ToNextActivity(MuneModel model)
	{ 
		String topage = model.getTopage();
		String type= model.getType();
		String getmethod= model.getGetmethod();
		String muneName = model.getName();

		String leaf = model.getLeaf();
		 
		String muneid = model.getMuneid();
		String syscode =model.getSyscode();
		currentSysCode = syscode;//记住当前syscode
		Log.i(tag, "leaf----->"+leaf);
		// Leaf "0" marks a node with children: no screen opens here; the menu id, leaf flag, title
		// and tab index 0 go out through HttpThread with this activity as listener, so the next
		// step depends on the response callback.
		if(leaf.equals("0"))
		{
			String titleName = muneName;
			showProgress();
			Map<String,Object> inputmap=new HashMap<String,Object>();
			inputmap.put("muneId", muneid);
			inputmap.put("leaf", leaf);
			inputmap.put("titleName",titleName);
			inputmap.put("currentMainTab", 0);
		
			HttpThread setjobHttpThread = new HttpThread(inputmap);
			setjobHttpThread.setHttpListener(this);
			setjobHttpThread.sendHttpRequest(1, 0, true);
		
	
		}else{
		
			// Type 6 is a built-in function chosen by getmethod; the GISMethod branch starts
			// nothing.
			if(type.equals("6"))
			{
				if(getmethod.equals("BARCODESCAN"))
				{
					Intent intentBarCode = new Intent(SubFivePageActivity.this,CaptureActivity.class); 
					startActivity(intentBarCode);
				}  
				else if(getmethod.equals("GISMethod"))
				{

				}else{
					String className = null;
					try {
						// The target class name is looked up in sysBuiltinMap and loaded by
						// reflection; a ClassNotFoundException is swallowed, so the user stays on
						// this screen. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of that
						// activity forward and removes any activities above it.
						className = GlobalVariable.sysBuiltinMap.get(getmethod);
						Log.i(tag, "className" + className);
						Class<?> toClass = Class.forName(className);
						Intent toIntent = new Intent(SubFivePageActivity.this,toClass);
						toIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						startActivity(toIntent);
					} catch (ClassNotFoundException e) {
					}						
				}
			}
			else if(type.equals("7")	||type.equals("8")	)
			{
				Intent intent=new Intent();			 
				intent.setClass(SubFivePageActivity.this, MainListTree.class);
				startActivity(intent);			
			}
			else if(type.equals("9"))//内嵌流程
			{
				Intent intent=new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(SubFivePageActivity.this, FlowActivity.class);
				startActivity(intent);			
			}
			else if(type.equals("12"))//统计分析
			{
				Intent reportIntent=new Intent();
				reportIntent.putExtra("topage", topage);
				reportIntent.setClass(SubFivePageActivity.this, InitReport.class);
				startActivity(reportIntent);					
			}
			else if(type.equals("11"))//调用其他平台
			{
				// Type 11 launches another app, described by the OtherApkInfo stored under the
				// syscode remembered above.
				OtherApkInfo otherApkInfo = GlobalVariable.otherApkInfo.get(currentSysCode);
				String toApkPage = otherApkInfo.getmAdress();
				String sysCode = otherApkInfo.getSysCode();
				otherApkInfo.getComments();
				String forceUpdate = null;
				// Missing fields arrive as the literal text "null": forceUpdate then becomes "0"
				// and the new version "1".
				if(otherApkInfo.getForceUpdate().equals("null")){
					forceUpdate = "0";
				}else{
					forceUpdate = otherApkInfo.getForceUpdate();
				}
				
				SharedPreferences usersettings = getSharedPreferences("secrecy", 0);//本地apk记录 
				
				// The installed version of that app is read from the "secrecy" preferences under
				// its sysCode, defaulting to "1.0.0" when it was never recorded.
				String apkOldVersion = usersettings.getString(sysCode, "1.0.0");
				String apkNewVersion = null;
				if(otherApkInfo.getVersion().equals("null")){
					apkNewVersion = "1";
				}else{
					apkNewVersion = otherApkInfo.getVersion();
				}
				
				GlobalVariable.sysCodeMap.put(sysCode, sysCode);
				Log.i(tag,apkOldVersion + " apkOldVersion " + apkNewVersion);	
				String packageName = otherApkInfo.getaPackage();
				boolean isInstalle = isPkgInstalled(SubFivePageActivity.this, packageName);
				
				Log.i(tag,"isInstalle " + isInstalle);
				// Installed and compareVersion positive: clientUpdate with mode 1 when forceUpdate
				// is "1", otherwise mode 2. Installed and not newer: open it directly. Not
				// installed: clientUpdate with mode 1, passing getmethod instead of topage.
				if(isInstalle){
					if(SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0){
						
						if(forceUpdate.equals("1")){		

							clientUpdate(toApkPage,topage,otherApkInfo,1);
						}else{ 
							
							clientUpdate(toApkPage,topage,otherApkInfo,2);
						}						
					}else{
						goOthereSystem(toApkPage, topage);
					}
				}else{
					clientUpdate(toApkPage,getmethod,otherApkInfo,1);
				}
			}
			else if(type.equals("13"))
			{
				Intent toIntent = new Intent(SubFivePageActivity.this,InitSearchPage.class);
				startActivity(toIntent);		
			}
			else
			{
				Intent intent=new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(SubFivePageActivity.this, SubMuneActivity.class);
				startActivity(intent);
			}
		}
		return true;
	}

	private void initGroupRes()
	{
	}

	public void getGroupData()
	{
		 // Loads group menus into GlobalVariable.listgroupdata; the database helper is closed
		 // right after getAllMunes returns.
		 OSSDBGroupHelper  Groupdb = new OSSDBGroupHelper  ();
		 SharedPreferences sysSetting = getSharedPreferences("secrecy", Context.MODE_PRIVATE);
		 String systemIp = sysSetting.getString("sysIp", "203.0.113.14");
		if(GlobalVariable.listgroupdata.size() == 0){
			GlobalVariable.listgroupdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
		// Emulator mode makes three placeholder menus whose id and seqid are both 0, 1 and 2.
		if(systemIp.equals("10.0.2.2")){//仿真器查询数据
			for (int i = 0; i < 3; i++) 
			{
				MuneModel m = new MuneModel();
				m.setId(i);
				m.setName("流程菜单" + i);
				m.setSeqid(i);
				mlist.add(m);
			}	
		}else{
				mlist = Groupdb.getAllMunes(this);	
                Groupdb.closeDB();				
		}
		
		  GlobalVariable.listgroupdata = mlist;
		}
	}

	/**
	 * Builds GlobalVariable.mdata, a map from parent id to its child items, then fills the display
	 * lists for parent ID; all of this is skipped once mdata holds anything.
	 */
	public void getInitData() 
	{
		 SharedPreferences sysSetting = getSharedPreferences("secrecy", Context.MODE_PRIVATE);
		 String systemIp = sysSetting.getString("sysIp", "203.0.113.14");
		if(GlobalVariable.mdata.size() == 0){
			GlobalVariable.mdata.clear();	
		LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
		if(systemIp.equals("10.0.2.2")){//仿真器查询数据
			for (int i = 0; i < 10; i++) 
			{
				MuneModel m = new MuneModel();
				m.setId(i);
				m.setName("test" + i);
				m.setSeqid(i);
				m.setState("待执行");
				m.setTopage(topage);
				if(i < 5){
					m.setParentId(0);
				}else{
					m.setParentId(1);
				}
				mlist.add(m);
			}	
			
		}else{
			// The function engine comes from the inherited factory on first use and is then kept
			// in the field.
			if(ossFunctionEngine ==null)
			{
				
				ossFunctionEngine = factory.createOssFunctionEngine();
			}
			 mlist = ossFunctionEngine.getFunItemList(SubFivePageActivity.this);	
		}
		  // Each item is appended to its parent's list, and a list is created for the first child
		  // of each parent; the emulator items 0 to 4 land under key 0 and items 5 to 9 under key
		  // 1.
		  for (int k = 0; k < mlist.size(); k++) 
		  {
				MuneModel mmodel = mlist.get(k);
				LinkedList<MuneModel> oldlist = GlobalVariable.mdata.get( mmodel.getParentId());
				if (oldlist != null) {
					oldlist.add(mmodel);
				} else {
					LinkedList<MuneModel> linklist = new LinkedList<MuneModel>();
					linklist.add(mmodel);
					GlobalVariable.mdata.put(mmodel.getParentId(), linklist);
				}
			}
		  GetSwicthData(ID);
		}  
	
	}
	/**
	 * Rebuilds listmdata with the first item for each seqid under parent ID and listdoubledata
	 * with the later repeats, resetting every num to 1 first; an unknown ID leaves both lists
	 * empty.
	 */
	public  void  GetSwicthData(int ID)
	{
		GlobalVariable.listmdata.clear();
		GlobalVariable.listdoubledata.clear();
    	LinkedList<MuneModel> mlist = GlobalVariable.mdata.get(ID);  
		if(mlist != null){
			for (int k = 0; k < mlist.size(); k++) 
			{
				MuneModel mmodel = mlist.get(k);
				mmodel.setNum(1);
				int seqid =mmodel.getSeqid();
				// Each item is compared with the kept items in order: a seqid match raises that
				// kept item's num and files the new one as a repeat; reaching the last kept item
				// without a match appends it. For seqids 1, 2, 1 this keeps the first two, gives
				// the first num 2 and puts the third in listdoubledata.
				if(GlobalVariable.listmdata.size()!=0)
				{
					   for(int n =0;n<GlobalVariable.listmdata.size();n++)
					   {
						   MuneModel tempModel=GlobalVariable.listmdata.get(n);
						   if(tempModel.getSeqid()==seqid)
						   {
							   tempModel.setNum(tempModel.getNum()+1);
							   GlobalVariable.listdoubledata.add(mmodel);
							   break;
						   }else if(n==GlobalVariable.listmdata.size()-1)
						   {
							   GlobalVariable.listmdata.add(mmodel);
							   break;
						   }					   
					   }
				}else{
					
				   GlobalVariable.listmdata.add(mmodel);	
				}
			}
		}
		Log.i("tag","listdoubledata--->> "+GlobalVariable.listdoubledata.size());
		Log.i("tag","listmdata--->> "+GlobalVariable.listmdata.size());
	}
	public void HideSoftInput()
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
		View view = getCurrentFocus();
		// Without a focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (view != null)
		{
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	
	public class ListMoreAdapter extends BaseAdapter 
	{
		Activity activity;
		public ListMoreAdapter(Activity activity) {
			this.activity = activity;
		}
		public int getCount() {
			return text.length;
		}
		/**
		 * No item objects exist here, so callers must work from the position, as the click
		 * listener does.
		 */
		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {					
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position));
			return layout;
		}
		@SuppressLint("ResourceAsColor")
		public View addTitleView(int position)
		{
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams params1 = new 
			RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			
			ImageView iv = new ImageView(activity);
			iv.setImageResource(R.drawable.title_r);
			// Icon and label share the fixed height SetDip(35), and the label gets its text size
			// from SetPx(15).
			layout.addView(iv, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						SetDip(35)));
			TextView tv = new TextView(activity);
			tv.setText(text[position]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(tv, new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,SetDip(35)));
			layout.setGravity(Gravity.LEFT);
			return layout;
		}	 
	}
  
	 
	 
	
}
