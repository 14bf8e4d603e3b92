/*
 * Hosts a five-tab top bar above a container that shows either a list of two expandable groups or
 * a child activity embedded in a FlingGallery. Tapping a group row expands it into a table built
 * from the sample rows that getInitData stores in mdataMap under that row's position; tapping the
 * same row again collapses it. The fields ID and tempId carry that expand state between the click
 * listener and ListMoreAdapter, and tabId carries the selected tab between the top-bar listener
 * and BottomMenuGridView. Choosing a menu entry through onSelectData returns through
 * onActivityResult, which also registers a broadcast receiver that onDestroy unregisters.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvitor.R;
import com.welvitor.TableAdapter;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.android.MoreListAdapter;
import com.welvitor.android.Person;
import com.welvitor.android.PersonAdapter;
import com.welvitor.manager.DBModel.OSSDBGroupHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.service.WELVITORReceiver;
import com.welvitor.manager.util.FlingGallery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class CopyOfSearchGroupList extends ManagerActivity {
	String tag = CopyOfSearchGroupList.class.getName();

	private GridView gvTopBar;

	private ListMoreAdapter adapter = null;

	private ListView mListView;
	/**
	 * Group titles for the list; its length sets ListMoreAdapter's row count, and each index must
	 * have an entry in mdataMap.
	 */
	String[] text = { "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\u01e9\ufffd\ufffd" };

	/**
	 * Entries for the detail list that moreListAdapter shows in showOrdersDetail.
	 */
	String[] text2 = { "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd : 1348283272393 >",
			"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: FTTH\ufffd\ufffd\u05f0 >",
			"\u0524\u053c\u02b1\ufffd\ufffd: 12\ufffd\ufffd12\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd10\ufffd\ufffd >",
			"\u05f0\ufffd\ufffd\ufffd\u05b7: \ufffd\ufffd\u0273\ufffd\ufffd\ufffd\uaee8\ufffd\ufffd\u02a4\ufffd\ufffd\u00b72\ufffd\ufffd > ",
			"\ufffd\u037b\ufffd\ufffd\ufffd\ufffd: \ufffd\ufffd\u01bd > ",
			"\ufffd\ufffd\u03f5\ufffd\u7ef0: 1893838483 > ", "\u04b5\ufffd\ufffd\ufffd\ufffd\ufffd: 8938475 > " };

	/**
	 * Holds the decor view of the embedded child activity for tabs 1 to 3 and is emptied on every
	 * tab switch.
	 */
	private FlingGallery gallery;
	public LinearLayout container;
	/**
	 * Index of the expanded group row, or -1 when none is expanded; starting at 0 with tempId 0
	 * means row 0 is open when the list first draws.
	 */
	int ID = 0;
	/**
	 * Position of the most recently tapped group row.
	 */
	int last = 0;
	int nowId = 0;
	// 0表示二级栏目修改为打开，1表示二级栏目修改为关闭
	int tempId = 0;
	private String syscode;
	private String currentSysCode;
	/**
	 * Filled by getInitData with the same maps as the group 0 list.
	 */
	private LinkedList<Map> dataList;
	private LinkedList<LinkedHashMap> layoutList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();
	private LinkedList<String> titleList = new LinkedList<String>();
	LinkedHashMap m = new LinkedHashMap();
	String createDate = "none";
	String filedType = "textview";
	/**
	 * Empty row list and adapter that are built with the activity and not attached to any view
	 * here.
	 */
	ArrayList<TableAdapter.nTableRow> table = new ArrayList<TableAdapter.nTableRow>();
	TableAdapter tableAdapter = new TableAdapter(this, table, null, 0);
	private String getmethod;
	private String leaf;
	private String muneid;
	private EditText nodeTtitleName;
	private EditText dateTimes;
	private String topage;

	private String type;
	String mtopage = "";
	/**
	 * Index of the tab last passed to SwitchActivity.
	 */
	private int currentMainTab =0;
	private ArrayList<Person> persons = new ArrayList<Person>();
	private PersonAdapter personAdapter = null;
	private MoreListAdapter moreListAdapter = null;
	/**
	 * Icons of the top bar; its length sets the column count of both bars and the tab count, so
	 * topbar_name_array needs at least as many entries.
	 */
	int[] topbar_image_array = { R.drawable.yy_image, R.drawable.cypz_image,
			R.drawable.bj_image, R.drawable.zp_image, R.drawable.td_image };

	String[] topbar_name_array = { "\ufffd\ufffd\u04b3", "\ufffd\ufffd\u0534\ufffd\ufffd\u046f",
			"\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\u04b5\u0131\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd" };

	/**
	 * Adapter for the top bar; created in onCreate before any tab switch calls SetFocus on it.
	 */
	private BottomMenuGridView menuGrid;
	
	private BottomMenuGridListView detail_menuGrid;
	/**
	 * Selected tab index, read by BottomMenuGridView.getView to pick the highlighted cell.
	 */
	private int tabId = 0;

	/**
	 * Table rows for each group, keyed by row position (0 and 1); the search button appends to
	 * these lists in place.
	 */
	Map<Integer, LinkedList<Map>> mdataMap = new HashMap<Integer, LinkedList<Map>>();
	private static DataSource mDataSource = DataSource.getInstance();

	private LinearLayout.LayoutParams llP1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Tab selected before the current tap, used only to detect whether the tab changed.
	 */
	private int lastClickPosition;
	/**
	 * At most one receiver is held; it is replaced in onActivityResult and unregistered in
	 * onDestroy.
	 */
	WELVITORReceiver myBroadcastReceiver = null;

	@Override
	public void onCreate(Bundle icicle) {
		// Window features must be requested before setContentView, so this runs first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(icicle);
		topage = getIntent().getStringExtra("topage");
		// Runs before the list is built so mdataMap is filled before the first getView; the
		// launching intent must carry a topage extra, since getInitData calls equals on it.
		getInitData();
		setContentView(R.layout.search_grouplist);
		gvTopBar = (GridView) findViewById(R.id.search_group_gvTopBar);
		gvTopBar.setNumColumns(topbar_image_array.length);
		gvTopBar.setSelector(new ColorDrawable(0));
		gvTopBar.setGravity(Gravity.CENTER);
		gvTopBar.setVerticalSpacing(0);
		menuGrid = new BottomMenuGridView(this);
			
			// Sets tabId to 0 before the adapter is attached, so the first cell draws with the
			// home highlight.
			menuGrid.SetFocus(0);
			gvTopBar.setAdapter(menuGrid);
			setListeners();
			container = (LinearLayout) findViewById(R.id.search_group_Container);

			gallery = new FlingGallery(this);
			gallery.setFocusable(false);
			// 获取子功能模块的tab id
			int subMainCurrentMainTab = GlobalVariable.subMainCurrentMainTab;
			moreListAdapter = new MoreListAdapter(this, text2);
			detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array, topbar_name_array, 0,1);
				
			LinearLayout.LayoutParams layparms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			// Leaves a bottom margin so the list stops short of the container's lower edge.
			layparms.setMargins(0, 5, 0, SetDip3(15));

			mListView = new ListView(this);
			mListView.setLayoutParams(layparms);
			// A transparent cache colour hint keeps the list from painting a solid background
			// while scrolling.
			mListView.setCacheColorHint(0);
			container.addView(mListView);
			adapter = new ListMoreAdapter(this, this);
			mListView.setAdapter(adapter);
			mListView.setFocusable(false);
			mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

				public void onCreateContextMenu(ContextMenu menu, View v,
						ContextMenu.ContextMenuInfo menuInfo) {
					int count = GlobalVariable.listmdata.size();
					MuneModel muneModel = new MuneModel();
					
				}
			});
			// Toggles which group is expanded. For example, with row 1 open a second tap on row 1
			// sets tempId 1 and ID -1, closing it; a later tap on row 0 takes the ID == -1 branch
			// and opens row 0.
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
						long arg3) {
					if (ID == -1) {
						tempId = 0;
						ID = arg2;
						GetSwicthData(ID);
					} else if (ID == arg2) {
						tempId = 1;
						ID = -1;

					} else {
						tempId = 0;
						ID = arg2;
						GetSwicthData(ID);
					}

					// getView reads ID and tempId, so redrawing is what opens or closes the row.
					adapter.notifyDataSetChanged();
					last = arg2;
				}
			});

			// Fills persons before PersonAdapter is built from that list.
			initData();
			personAdapter = new PersonAdapter(this, R.layout.main, persons);
	}
	
	/**
	 * A top-bar tap switches content only when the tab differs from the previous one or is tab 0,
	 * so tapping tab 0 always rebuilds the home view.
	 */
	private void setListeners() {

		gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
			// Stores the previous tabId before the new position overwrites it, so the comparison
			// below can tell whether the tab changed.
			lastClickPosition = tabId;
			tabId = arg2;
			
			if (lastClickPosition != tabId || tabId ==0 ) {
				// 更改 home键的图片背景

				RelativeLayout relative = (RelativeLayout) gvTopBar
						.getChildAt(arg2);

				// getChildAt indexes visible children, which matches the tab position here because
				// every tab cell is on screen at once.
				relative.setBackgroundResource(R.drawable.home_btn_bg_d);

				// Clears the background of every other cell so only the tapped tab keeps the
				// highlight.
				for (int i = 0; i < topbar_image_array.length; i++) {
					// 把home 2,3,4,5的导航栏由选中变成未选中状态
					if (i != arg2) {
						((RelativeLayout) gvTopBar.getChildAt(i))
								.setBackgroundDrawable(null);
					}
				}

				// 对应arg2显示出对应的界面
				Log.i(tag, "arg2  "+arg2);
				SwitchActivity(arg2);
			} 
			
			}

		});
	}

	private final class MenuViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	/**
	 * Adapter for the top-bar cells, reusing recycled views through a MenuViewHolder stored as the
	 * view tag.
	 */
	private class BottomMenuGridView extends BaseAdapter {
		private LayoutInflater mInflater;

		public BottomMenuGridView(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return topbar_image_array.length;
		}

		public Object getItem(int poistion) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Only updates tabId; the grid redraws with the new highlight on its next layout pass.
		 */
		public void SetFocus(int id) {
			tabId = id;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			MenuViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_tab,
						null);
				holder = new MenuViewHolder();

				holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
				holder.textView = (TextView) convertView.findViewById(R.id.text_item);
				convertView.setTag(holder);
			} else {
				holder = (MenuViewHolder) convertView.getTag();
			}

			holder.imageView.setBackgroundResource(topbar_image_array[position]);
			holder.textView.setText(topbar_name_array[position]);
			// Tab 0 takes the home highlight while tabId is 0; otherwise the cell matching
			// GlobalVariable.subMainCurrentMainTab takes the other highlight.
			if (tabId == 0 && position == 0) {
				convertView.setBackgroundResource(R.drawable.home_btn_bg_d);
			} else if (position == GlobalVariable.subMainCurrentMainTab) {
				convertView.setBackgroundResource(R.drawable.city_btn_bg_d);
			}
			return convertView;
		}

	}

	/**
	 * Builds a fresh TextView each call and scales both width and height by screen width. For
	 * example, on a 480-pixel-wide screen a width of 20 gives 96 pixels and a height of 10 gives
	 * 48; integer division truncates, so 30 on a 475-pixel screen gives 142.
	 */
	public TextView makeTableRowWithText(String text,
			int widthInPercentOfScreenWidth, int fixedHeightInPixels, int flag) {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		recyclableTextView = new TextView(this);
		recyclableTextView.setText(text);
		recyclableTextView.setTextColor(Color.BLACK);
		recyclableTextView.setTextSize(14);
		recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth
				/ 100);
		recyclableTextView.setHeight(fixedHeightInPixels * screenWidth / 100);
		recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);
		return recyclableTextView;

	}

	/**
	 * Refers to the most recent view from makeTableRowWithText; earlier views are not reused.
	 */
	private TextView recyclableTextView;

	/**
	 * Inflates the detail layout into a full-screen dialog that lists text2 under a copy of the
	 * tab bar built from detail_menuGrid.
	 */
	public void showOrdersDetail() {
		// 从sub_detail_page布局文件中获取视图对象
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(R.layout.sub_detail_page,
				(ViewGroup) findViewById(R.id.sub_detail_Layout));
		ListView listView = (ListView) layout
				.findViewById(R.id.sub_detail_page_view);
		listView.setAdapter(moreListAdapter);
		GridView gvDetailTopBar = (GridView) findViewById(R.id.sub_detail_gvTopBar);
		gvDetailTopBar.setNumColumns(topbar_image_array.length);
		gvDetailTopBar.setSelector(new ColorDrawable(0));
		gvDetailTopBar.setGravity(Gravity.CENTER);
		gvDetailTopBar.setVerticalSpacing(0);
		gvDetailTopBar.setHorizontalSpacing(1);
		gvDetailTopBar.setAdapter(detail_menuGrid);
		// The dialog is a local and is shown straight away; nothing here keeps a reference for
		// dismissing it.
		Dialog reNameDialog = new Dialog(this, R.style.FullScreenDialog);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		reNameDialog.addContentView(layout, params);

		reNameDialog.show();
	}

	private void butDown(LinearLayout linear, int seq, MuneModel mMuneModel) {
	}

	public void doFuntion(int type, int tableNo, MuneModel mMuneModel) {
	}

	private void Button_Arrow_Background_Color(String type, Button but) {
	}

	private void Button_Background_Color(String flag, int xtag, Button but) {
	}

	/**
	 * Type 1 opens a 24-hour time picker seeded with the current time; type 0 opens the menu
	 * picker for result code 1; any other type does nothing.
	 */
	protected void onSelectData(int type) {

		final Calendar c = Calendar.getInstance();
		if (type == 1) {
		
			// 使用TimePickerDialog
			new TimePickerDialog(CopyOfSearchGroupList.this,
					new TimePickerDialog.OnTimeSetListener() {

						public void onTimeSet(TimePicker view, int hourOfDay,
								int minute) {

							// Fields are not zero-padded, so 9:05 is written as 9:5.
							dateTimes.setText(new StringBuilder()

							.append(hourOfDay).append(":")

							.append(minute).toString());

						}

					},

					c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true)
					.show();
		} else if (type == 0) {
			Intent intent = new Intent(CopyOfSearchGroupList.this,
					SelMuneListActivity.class);
			startActivityForResult(intent, 1);
		}

	}

	/**
	 * For request code 1, copies the chosen menu fields from the result and shows the title; a
	 * RESULT_OK result must carry extras, since getExtras is read without a null check.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {

				Bundle bundle = data.getExtras();

				String titleName = bundle.getString("titleName");
				topage = bundle.getString("topage");
				getmethod = bundle.getString("getmethod");
				syscode = bundle.getString("syscode");
				type = bundle.getString("type");
				leaf = bundle.getString("leaf");
				muneid = bundle.getString("muneid");
				nodeTtitleName.setText(titleName);
			}

			// Unregistering first keeps only one registered receiver.
			if (myBroadcastReceiver != null) {
				unregisterReceiver(myBroadcastReceiver);
			}
			// This runs for every result with request code 1, including a cancelled one, and
			// registers a new receiver in place of the last one each time.
			myBroadcastReceiver = new WELVITORReceiver();
			// 注册广播接收者祯听的动作
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welvitor.manager.service.WELVITORReceiver");
			registerReceiver(myBroadcastReceiver, filter);
			// Drops dialog id 2 so a later showDialog(2) builds it anew.
			removeDialog(2);

		}

	}

	/**
	 * super.onDestroy runs first, then any receiver from onActivityResult is unregistered.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myBroadcastReceiver != null)
			unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * Rebuilds the container for the chosen tab: 0 shows the group list, 1 embeds the run list, 2
	 * and 3 embed the same third-level layout, and any other tab finishes the activity. The
	 * gallery is re-added last in every branch.
	 */
	void SwitchActivity(int id) {
		currentMainTab = id;
		container.removeAllViews();
		gallery.removeAllViews();
		gallery.setPaddingWidth(5);
		// Keeps tabId in step with the switch so the top bar highlights the same tab.
		menuGrid.SetFocus(id);
		RelativeLayout rLayout = (RelativeLayout) findViewById(R.id.top_main_layout);

		if (id == 0) {
			// 当ID是0时，清除container的所有视图切换到首页的视图
			container.addView(mListView);
		} else if (id == 1) {
			Intent intent = new Intent(CopyOfSearchGroupList.this, SearchRunList.class);
			intent.putExtra("topage", "pagelist");
			intent.putExtra("accessType","4");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// All three tabs start under the one id subActivity, so a single embedded activity
			// slot is shared between them.
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);

			// Width and height -1 equal MATCH_PARENT, so the child's decor view fills the gallery.
			gallery.addView(subActivity.getDecorView(), -1, -1);
		} else if (id == 2) {
			Intent intent = new Intent(CopyOfSearchGroupList.this, SubThridMainLayout.class);
			intent.putExtra("accessType","2");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			gallery.addView(subActivity.getDecorView(), -1, -1);
		} else if (id == 3) {
			Intent intent = new Intent(CopyOfSearchGroupList.this, SubThridMainLayout.class);
			intent.putExtra("accessType","2");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			gallery.addView(subActivity.getDecorView(), -1, -1);
		} else {

			this.finish();

		}

		// After the list for tab 0, the gallery is added as an empty second view.
		container.addView(gallery);

	}

	private void initGroupRes() {
	}

	
	/**
	 * Loads group menus into GlobalVariable.listgroupdata only while that list is empty, so later
	 * calls keep whatever was loaded first.
	 */
	public void getGroupData() {
		OSSDBGroupHelper dbHelper = new OSSDBGroupHelper();
		SharedPreferences sysPrefs = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		String systemIp = sysPrefs.getString("sysIp",
				"203.0.113.14");
		// 用于存储group数据
		LinkedList<MuneModel> mlist = null;
		if (GlobalVariable.listgroupdata.size() == 0) {
			GlobalVariable.listgroupdata.clear();
			mlist = new LinkedList<MuneModel>();
			// When the stored address equals the emulator host address, three sample entries with
			// ids and sequence numbers 0 to 2 are made instead of reading the database.
			if (systemIp.equals("10.0.2.2")) {
				// 模拟器地址时使用测试数据
				for (int i = 0; i < 3; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("\ufffd\ufffd\ufffd\u0332\u02f5\ufffd" + i);
					m.setSeqid(i);

					mlist.add(m);
				}
			} else {
				// 从本地数据库读取数据
				mlist = dbHelper.getAllMunes(this);
				// The helper is closed straight after its single read.
				dbHelper.closeDB();

			}
			// Replaces the global list with the new one, which stays empty if the database
			// returned no rows.
			GlobalVariable.listgroupdata = mlist;
		}

	}

	/**
	 * Builds the sample rows for both groups based on topage: page3 gives four rows to each group,
	 * pagelist gives three rows to group 0 and four to group 1, and any other value leaves both
	 * empty, so the tables show only headers.
	 */
	public void getInitData() {

		dataList = new LinkedList<Map>();
		LinkedList<Map> dataList1 = new LinkedList<Map>();
		LinkedList<Map> dataList2 = new LinkedList<Map>();
		if (topage.equals("page3")) {

			for (int k = 0; k < 4; k++) {
				Map m = new HashMap();
				// The loop index is appended as text, so k = 2 gives name1 "D103384932" and name4
				// "87747232".
				m.put("name1", "D10338493" + k);
				m.put("name2", "FTTH\ufffd\u01bb\ufffd");
				m.put("name3", "\ufffd\ufffd\u052a\ufffd\ufffd");
				m.put("name4", "8774723" + k);
				dataList.add(m);
				dataList1.add(m);
			}

			for (int k = 0; k < 4; k++) {
				Map m = new HashMap();
				m.put("name1", "E10338493" + k);
				m.put("name2", "FTTH\u05f0\ufffd\ufffd");
				m.put("name3", "\ufffd\uaee8\ufffd\ufffd");
				m.put("name4", "9774724" + k);
				dataList2.add(m);

			}

		} else if (topage.equals("pagelist")) {

			for (int k = 0; k < 3; k++) {
				Map m = new HashMap();
				m.put("name1", "G20338493" + k);
				m.put("name2", "FTTH\ufffd\u01bb\ufffd");
				m.put("name3", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				m.put("name4", "9774723" + k);
				dataList.add(m);
				dataList1.add(m);
			}

			for (int k = 0; k < 4; k++) {
				Map m = new HashMap();
				m.put("name1", "E10338493" + k);
				m.put("name2", "FTTH\u05f0\ufffd\ufffd");
				m.put("name3", "\ufffd\uaee8\ufffd\ufffd");
				m.put("name4", "9774724" + k);
				dataList2.add(m);

			}

		}
		// Keys 0 and 1 match the group row positions that addCustomView and the search button look
		// up.
		mdataMap.put(0, dataList1);
		mdataMap.put(1, dataList2);
	}

	public void GetSwicthData(int parentId) {

	}

	public void doSendFuncData(MuneModel mMune, int tag) {

	}

	/**
	 * Fills persons with seven sample entries for personAdapter.
	 */
	private void initData() {
		persons.add(new Person("\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\ufffd"));
		persons.add(new Person("1", "usr1dddddddddddddddddoooooooo",
				"20ooooooooooouuuuu"));
		persons.add(new Person("2", "usr2", "20"));
		persons.add(new Person("3", "usr3", "20"));
		persons.add(new Person("4", "usr4ddddddddddddddddddddddddddd", "20"));
		persons.add(new Person("5", "usr5", "20"));
		persons.add(new Person("6", "usr6", "20"));
	}

	/**
	 * Builds each group row from scratch on every call instead of reusing convertView, so its look
	 * always matches the current ID and tempId.
	 */
	public class ListMoreAdapter extends BaseAdapter {
		LayoutInflater mInflater;
		Activity activity;

		public ListMoreAdapter(Activity activity, Context context) {
			mInflater = LayoutInflater.from(context);
			this.activity = activity;

		}

		/**
		 * One row per group title, so two rows.
		 */
		public int getCount() {
			return text.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position, tempId));
			// Only the expanded row, where ID matches and tempId is 0, gets its data table below
			// the title.
			if (ID == position
					&& tempId == 0) {
				layout.addView(addCustomView(position));
			} else {
				layout.setBackgroundDrawable(null);
			}
			return layout;
		}

		/**
		 * Builds the title bar of one group. An expanded row shows the open arrow, a narrower
		 * label, a hinted input box and a search button; a collapsed row shows the closed arrow
		 * and a wider label.
		 */
		public View addTitleView(final int position, int tempId) {
			LinearLayout.LayoutParams layparms = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layparms.setMargins(0, 5, 0, 0);

			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			layout.setLayoutParams(layparms);
			layout.setBackgroundResource(R.drawable.tab_row_line);
			layout.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams but = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			ImageView iv = new ImageView(activity);
			LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35));

			layout.addView(iv, ivParams);
			TextView tv = new TextView(activity);
			tv.setText(text[position]);
			tv.setTextColor(getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);

			final Button btnSend = new Button(CopyOfSearchGroupList.this);
			btnSend.setFocusable(false);
			// This condition must match the one in getView so the title and the table agree on
			// whether the row is open.
			if (ID == position
					&& tempId == 0) {
				iv.setImageResource(R.drawable.title_r_1);
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
						SetDip3(25), SetDip(35));
				layout.addView(tv, tvParams);

				EditText tv2 = new EditText(activity);
				tv2.setHint(text[position]);
				tv2.setTextColor(getResources().getColor(R.color.black));
				tv2.setTextSize(SetPx(15));
				tv2.setBackgroundResource(R.drawable.input_search_sel_hdpi);
				RelativeLayout.LayoutParams mButLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, SetDip(35));
				mButLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

				btnSend.setBackgroundResource(R.drawable.tab_search);
				btnSend.setLayoutParams(mButLayoutParams);

				// Each tap appends two more rows, numbered 4 and 5, to this group's list, so
				// repeated taps add more rows with the same values.
				btnSend.setOnClickListener(new View.OnClickListener() {

					public void onClick(View arg0) {

						for (int k = 4; k < 6; k++) {
							Map m = new HashMap();
							m.put("name1", "D10338493" + k);
							m.put("name2", "FTTH\ufffd\u01bb\ufffd");
							m.put("name3", "\ufffd\ufffd\u052a\ufffd\ufffd");
							m.put("name4", "8774723" + k);
							// position is captured from addTitleView, so rows go to the group
							// whose button was tapped.
							mdataMap.get(position).add(m);
							adapter.notifyDataSetChanged();
						}

					}
				});
				LinearLayout.LayoutParams tv2Params = new LinearLayout.LayoutParams(
						SetDip3(45),
						SetDip(35));
				layout.addView(tv2, tv2Params);
				layout.addView(btnSend);

			} else {
				iv.setImageResource(R.drawable.title_r);
				LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams(
						SetDip3(35), SetDip(35));
				layout.addView(tv, tvParams);
			}
			return layout;

		}

		/**
		 * Builds the table for one group: a grey header row, a fixed column of row indexes and a
		 * scrollable part with one row per map in mdataMap for that position.
		 */
		public View addCustomView(int position) {
			
			Log.i(tag, "position "+position);

			// position must be a key of mdataMap (0 or 1).
			LinkedList<Map> dataList = mdataMap.get(position);
			View layout = mInflater.inflate(R.layout.test_table, null);

			TableRow.LayoutParams wrapWrapTableRowParams = new TableRow.LayoutParams(
					TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.WRAP_CONTENT);

			// Widths are percentages of screen width for makeTableRowWithText.
			int[] fixedColumnWidths = new int[] { 20, 20, 30, 20, 20 };
			// Column 0 holds the radio button, so text cells take widths from index 1 onward: 30,
			// 20, 20 and 30 percent.
			int[] scrollableColumnWidths = new int[] { 20, 30, 20, 20, 30 };

			// Row and header heights are also percentages of screen width, not pixels.
			int fixedRowHeight = 10;
			int fixedHeaderHeight = 40;

			TableLayout scrollablePart;
			Map m = null;
			TableRow row1;

			TableRow rowTitle;

			rowTitle = new TableRow(activity);
			rowTitle.setBackgroundColor(Color.GRAY);
			TableLayout table_header = (TableLayout) layout
					.findViewById(R.id.table_header);
			rowTitle.setGravity(Gravity.CENTER);

			rowTitle.addView(makeTableRowWithText("\ufffd\u043a\ufffd",
					fixedColumnWidths[0], fixedHeaderHeight, 0));
			rowTitle.addView(makeTableRowWithText("\ufffd\ufffd\ufffd\ufffd",
					fixedColumnWidths[1], fixedHeaderHeight, 1));
			rowTitle.addView(makeTableRowWithText("\ufffd\ufffd\ufffd",
					fixedColumnWidths[2], fixedHeaderHeight, 0));
			rowTitle.addView(makeTableRowWithText("\ufffd\ufffd\u05b7",
					fixedColumnWidths[3], fixedHeaderHeight, 1));
			rowTitle.addView(makeTableRowWithText("\ufffd\u7ef0",
					fixedColumnWidths[4], fixedHeaderHeight, 0));

			// make title row fixed
			table_header.addView(rowTitle);

			// fixed vertical header
			TableLayout fixedColumn = (TableLayout) layout
					.findViewById(R.id.fixed_column);

			scrollablePart = (TableLayout) layout
					.findViewById(R.id.scrollable_part);

			// Stretching all columns lets the scrollable rows fill the table width beyond their
			// set widths.
			scrollablePart.setStretchAllColumns(true);
			RadioGroup rg = new RadioGroup(activity);
			rg.setFocusable(false);
			for (int i = 0; i < dataList.size(); i++) {

				m = dataList.get(i);
				final RadioButton radioBut = new RadioButton(activity);
				radioBut.setFocusable(false);
				radioBut.setChecked(false);
				radioBut.setTextSize(SetPx(14));
				radioBut.setButtonDrawable(R.drawable.report_radio_btn);

				// The fixed column shows the zero-based row index at 5 percent of screen width.
				TextView fixedView = makeTableRowWithText(i + "", 5,
						fixedRowHeight, 1);
				fixedColumn.addView(fixedView);

				row1 = new TableRow(activity);

				row1.setPadding(2, 2, 2, 2);
				// Copies the index into a final local so the click listener can pick the row's
				// stripe colour.
				final int k= i;
				// Highlights the row on touch-down and returns false so the touch still reaches
				// the click and long-click listeners.
				row1.setOnTouchListener(new View.OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction()) {
						// 点击
						case MotionEvent.ACTION_DOWN:
							Log.e("11111111111 ", "11111111111");
							v.setBackgroundResource(R.drawable.table_row_bg);
							break;
						}
						return false;
					}
				});
				// A long press opens the detail page, keeps the highlight and checks the row's
				// radio button; returning false marks the long press as not consumed.
				row1.setOnLongClickListener(new View.OnLongClickListener() {

					public boolean onLongClick(View v) {

						Intent intent = new Intent(CopyOfSearchGroupList.this,
								SubDetailPageActivity.class);
						startActivity(intent);
						v.setBackgroundResource(R.drawable.table_row_bg);
						radioBut.setChecked(true);
						return false;
					}
				});

				// A click clears the radio button and restores the row's stripe background.
				row1.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {

						radioBut.setChecked(false);
						// Same rule as the initial striping: row 2 gets the table_row_bg2 drawable
						// and row 3 gets white.
						if (k % 2 == 0) {
							v.setBackgroundResource(R.drawable.table_row_bg2);
						} else {
							v.setBackgroundColor(Color.WHITE);
						}

					}
				});

				row1.setLayoutParams(wrapWrapTableRowParams);
				row1.setGravity(Gravity.CENTER);
				// The radio button is added first so it sits in column 0, ahead of the name1 to
				// name4 cells.
				row1.addView(radioBut);
				row1.addView(makeTableRowWithText(m.get("name1")
						.toString(), scrollableColumnWidths[1],
						fixedRowHeight, 1));
				row1.addView(makeTableRowWithText(m.get("name2").toString(),
						scrollableColumnWidths[2], fixedRowHeight, 0));
				row1.addView(makeTableRowWithText(m.get("name3").toString(),
						scrollableColumnWidths[3], fixedRowHeight, 1));
				row1.addView(makeTableRowWithText(m.get("name4").toString(),
						scrollableColumnWidths[4], fixedRowHeight, 0));

				Log.i(tag, "dd: " + i % 2 + " i: " + i);

				// Even rows get the table_row_bg2 drawable and odd rows plain white, giving
				// alternating stripes.
				if (i % 2 == 0) {
					row1.setBackgroundResource(R.drawable.table_row_bg2);
				} else {
					row1.setBackgroundColor(Color.WHITE);
				}
				scrollablePart.addView(row1);

			}
			return layout;
		}

	}
}
