/*
 * Screen with an image gallery, a page flipper and an expandable list of four category rows, plus
 * routing from a menu item to another screen. onCreate first loads menu groups and menu items into
 * the static collections on GlobalVariable, where getInitData buckets items by parent id into
 * mdata. GetSwicthData then splits one bucket into listmdata and listdoubledata. A list click
 * toggles which row is open through the ID and tempId fields, and the adapter redraws from them. A
 * gallery click builds a fresh details page and flips to it, while ToNextActivity picks a target
 * screen, HTTP request or package update from an item's leaf and type fields.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnCreateContextMenuListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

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

public class SubSecPageActivity extends ManagerActivity {
	/**
	 * Shared singleton held statically, so every instance of this screen sees the same object.
	 */
	private static DataSource mDataSource = DataSource.getInstance();
	String tag = SubSecPageActivity.class.getName();
	private EditText nodeTtitleName;
	private ViewFlipper vFlipper = null;
	private Gallery mGallery;
	private ListView mListView;
	private ListMoreAdapter adapter = null;
	/**
	 * Labels of the list rows; ListMoreAdapter reports text.length as its count, so the list has
	 * exactly four rows.
	 */
	String[] text = new String[] { "商务类", "娱乐类", "资讯类", "便民类" };
	/**
	 * Position of the open list row, or -1 when none is open. Starting at 0 opens row 0 on first
	 * draw, and getInitData passes it to GetSwicthData as the parent id to load.
	 */
	int ID = 0;
	/**
	 * Position of the most recent list click.
	 */
	int last = 0;
	int nowId = 0;
	/**
	 * 0 while the row at ID shows its detail panel, 1 right after the open row was clicked closed;
	 * getView and addTitleView read it together with ID.
	 */
	int tempId = 0;
	private String type;
	private String getmethod;
	private String muneid;
	private String leaf;
	private String topage;
	private String syscode;
	private String currentSysCode;
	/**
	 * Filled by initGalleryRes and read by GalleryAdapter, so it must be set before
	 * initGalleryView attaches the adapter.
	 */
	private int[] galleryRes = null;
	private LinearLayout.LayoutParams llP1 = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_sec_page);
		vFlipper = (ViewFlipper) findViewById(R.id.sub_sec_page_flipper);
		Button DgBtn = (Button) findViewById(R.id.sub_sec_page_dgbtn);
		DgBtn.setOnClickListener(this);
		// initGalleryRes must run before initGalleryView, and getInitData must run before the list
		// is drawn, because it fills mdata and selects parent ID.
		initGalleryRes();
		getGroupData();
		initGroupRes();
		getInitData();
		initGalleryView();
		mListView = (ListView) findViewById(R.id.sub_sec_page_view);
		adapter = new ListMoreAdapter(this);
		mListView.setAdapter(adapter);
		// A long press opens SubSecDgActivity instead of filling the context menu.
		mListView
				.setOnCreateContextMenuListener(new OnCreateContextMenuListener() {

					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenuInfo menuInfo) {
						Intent intent = new Intent(SubSecPageActivity.this,
								SubSecDgActivity.class);
						startActivity(intent);
					}
				});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Toggle logic: with ID=2, clicking row 2 sets ID=-1 and tempId=1, so the row
				// closes; clicking row 3 sets ID=3 and tempId=0 and reloads listmdata from the
				// mdata bucket with parent id 3.
				if (ID == -1) {
					tempId = 0;
					ID = position;
					GetSwicthData(ID);
				} else if (ID == position) {
					tempId = 1;
					ID = -1;
				} else {
					tempId = 0;
					ID = position;
					GetSwicthData(ID);
				}
				// Every row is rebuilt from ID and tempId, so this call is what redraws the open
				// and closed states.
				adapter.notifyDataSetChanged();
				last = position;
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sub_sec_page_dgbtn:
			Intent intent = new Intent(this, SubSecDgActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Each call appends a new page to the flipper, so repeated gallery clicks keep adding
	 * children. The page has three rows: image with description, fee label with value, and two
	 * right-aligned images.
	 */
	public void initNextFlipper() {
		LinearLayout layout = new LinearLayout(SubSecPageActivity.this);
		layout.removeAllViews();
		layout.setOrientation(LinearLayout.VERTICAL);
		GlobalVariable.listmdata.size();
		layout.setBackgroundResource(R.layout.rounded_half_gb2);
		vFlipper.addView(layout);
		LinearLayout collayout = new LinearLayout(this);
		collayout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(collayout);
		
		LinearLayout collayout2 = new LinearLayout(this);
		collayout2.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(collayout2);
		
		LinearLayout collayout3 = new LinearLayout(this);
		collayout3.setOrientation(LinearLayout.HORIZONTAL);
		collayout3.setGravity(Gravity.RIGHT);
		layout.addView(collayout3);
		// One params object with pixel margins is shared by all three images on the page.
		LinearLayout.LayoutParams imageviewparam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageviewparam.setMargins(20, 10, 20, 10);
		ImageView imageView = new ImageView(this);
		imageView.setBackgroundResource(R.drawable.tykx_bg);
		imageView.setLayoutParams(imageviewparam);
		collayout.addView(imageView);

		TextView textview = new TextView(this);
		String custominfo = "天翼快讯是中国电信整合新闻媒体资源，自主编播、自主经营的短信手机报。在一定的时段之内，为用户提供及时、丰富的新闻资讯，致力于打造影响力强大的媒体平台.";
		textview.setText(custominfo);
		collayout.addView(textview);
		LinearLayout.LayoutParams textviewparam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textviewparam.setMargins(20, 0, 20, 0);
		TextView textview1 = new TextView(this);
		textview1.setText("业务资费:");
		textview1.setLayoutParams(textviewparam);
        collayout2.addView(textview1);
		
		TextView textview2 = new TextView(this);
		textview2.setText("2元/月");
		collayout2.addView(textview2);
		
		ImageView imageView2 = new ImageView(this);
		imageView2.setBackgroundResource(R.drawable.ydgyw_bg);
		imageView2.setLayoutParams(imageviewparam);
		collayout3.addView(imageView2);
		
		ImageView imageView3 = new ImageView(this);
		imageView3.setBackgroundResource(R.drawable.yjtg_button);
		imageView3.setLayoutParams(imageviewparam);
		collayout3.addView(imageView3);
	}

	/**
	 * Helper that wraps a string in a horizontally centred TextView; the caller adds it to a
	 * layout.
	 */
	public View addTextByText(String text) {
		TextView tv = new TextView(this);
		tv.setText(text);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		return tv;
	}

	/**
	 * Helper that wraps a drawable id in an ImageView; the caller adds it to a layout.
	 */
	public View addImageById(int id) {
		ImageView iv = new ImageView(this);
		iv.setImageResource(id);
		return iv;
	}

	private void initGalleryRes() {
		// Eight entries, four drawables repeated twice, which GalleryAdapter reports as its count.
		galleryRes = new int[] { R.drawable.gallery1, R.drawable.gallery2,
				R.drawable.gallery3, R.drawable.gallery4, R.drawable.gallery1,
				R.drawable.gallery2, R.drawable.gallery3, R.drawable.gallery4, };
	}

	private void initGalleryView() {
		mGallery = (Gallery) findViewById(R.id.sub_sec_page_gallery);
		mGallery.setAdapter(new GalleryAdapter(this));
		// Opens on the second image (index 1) instead of the first.
		mGallery.setSelection(1);
		mGallery.setFocusable(false);
		mGallery.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				initNextFlipper();
				vFlipper.showNext();
			}
		});
	}

	/**
	 * Routes one menu item. leaf "0" sends an HTTP request whose reply comes back to this activity
	 * as listener; any other leaf branches on type. leaf, type and method are read with equals, so
	 * they must be non-null for the branches that test them. The locals shadow the fields of the
	 * same names, and only currentSysCode is stored on the object. It returns true on every path
	 * that completes.
	 */
	private boolean ToNextActivity(MuneModel selectedItem) {
		String topage = selectedItem.getTopage();
		String type = selectedItem.getType();
		String method = selectedItem.getGetmethod();
		String titleName = selectedItem.getName();
		String leaf = selectedItem.getLeaf();
		String muneId = selectedItem.getMuneid();
		String syscode = selectedItem.getSyscode();
		currentSysCode = syscode;
		Log.i(tag, "leaf----->" + leaf);
		// The request carries the item id, leaf, title and tab index 0; a progress indicator is
		// shown before it is sent.
		if (leaf.equals("0")) {
			showProgress();
			Map inputmap = new HashMap();
			inputmap.put("muneId", muneId);
			inputmap.put("leaf", leaf);
			inputmap.put("titleName", titleName);
			inputmap.put("currentMainTab", 0);
			HttpThread setjobHttpThread = new HttpThread(inputmap);
			setjobHttpThread.setHttpListener(SubSecPageActivity.this);
			setjobHttpThread.sendHttpRequest(1, 0, true);
		} else {
			if (type.equals("6")) {
				if (method.equals("BARCODESCAN")) {
					// 如果是解码
					Intent intent = new Intent(SubSecPageActivity.this,
							CaptureActivity.class);// 跳转到扫码界面
					startActivity(intent);

				} else if (method.equals("GISMethod")) {


				} else {
					// Other built-in methods map to an activity class name in sysBuiltinMap;
					// CLEAR_TOP reuses an existing instance of that activity on the back stack,
					// and an unknown class name ends without starting anything.
					try {
						String className = GlobalVariable.sysBuiltinMap
								.get(method);
						Log.i(tag, "className" + className);
						Class hideClass;
						hideClass = Class.forName(className);
						Intent intent = new Intent(this, hideClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);

					} catch (ClassNotFoundException e) {
					}

				}

			} else if (type.equals("7") || type.equals("8")) {
				Intent intent = new Intent();
				intent.setClass(this, MainListTree.class);
				startActivity(intent);
			} else if (type.equals("9")) {
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, FlowActivity.class);
				startActivity(intent);
			} else if (type.equals("12")) {
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, InitReport.class);
				startActivity(intent);
			} else if (type.equals("11")) {
				// Type 11 launches a separate package: the literal string "null" from the server
				// counts as absent, so force update falls back to "0" and version falls back to
				// "1".
				OtherApkInfo apkInfo = GlobalVariable.otherApkInfo
						.get(currentSysCode);
				String toApkPage = apkInfo.getmAdress();
				String sysCode = apkInfo.getSysCode();
				apkInfo.getComments();
				String isForceUpdate = "";
				if (apkInfo.getForceUpdate().equals("null")) {
					isForceUpdate = "0";
				} else {
					isForceUpdate = apkInfo.getForceUpdate();
				}
				SharedPreferences sharedPreferences = getSharedPreferences(
						"secrecy", MODE_PRIVATE);
				// The last recorded version of this system is kept in preferences under its
				// sysCode, and "1.0.0" is used when none is stored.
				String apkOldVersion = sharedPreferences.getString(sysCode,
						"1.0.0");
				String apkNewVersion;
				if (apkInfo.getVersion().equals("null")) {
					apkNewVersion = "1";
				} else {
					apkNewVersion = apkInfo.getVersion();
				}
				GlobalVariable.sysCodeMap.put(sysCode, sysCode);
				Log.i(
						tag,
						apkOldVersion + " apkOldVersion "
								+ apkNewVersion);
				// An installed package with a newer server version (positive compareVersion
				// result) gets clientUpdate mode 1 when forced, else mode 2; otherwise it is
				// opened directly. A package that is not installed always gets mode 1 and is
				// passed method instead of topage.
				boolean isInstalle = isPkgInstalled(this,
						apkInfo.getaPackage());
				Log.i(tag, "isInstalle " + isInstalle);
				if (isInstalle) {
					// 按点分段逐段比较新旧版本
					if (SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0) {
						if (isForceUpdate.equals("1")) {
							clientUpdate(toApkPage, topage, apkInfo, 1);
						} else {
							clientUpdate(toApkPage, topage, apkInfo, 2);
						}
					} else {
						goOthereSystem(toApkPage, topage);
					}
				} else {
					clientUpdate(toApkPage, method, apkInfo, 1);
				}
			} else if (type.equals("13")) {
				// 如果是搜索
				Intent intent = new Intent(this, InitSearchPage.class);
				startActivity(intent);
			} else {
				// 如果还是子菜单
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, SubMuneActivity.class);
				startActivity(intent);
			}

		}
		return true;
	}


	private void initGroupRes() {

	}

	/**
	 * Loads menu groups only when the static list is empty, so later instances reuse what the
	 * first one loaded. A fixed address yields three placeholder groups; any other address reads
	 * them from the local database, which is closed right after.
	 */
	public void getGroupData() {
		OSSDBGroupHelper groupHelper = new OSSDBGroupHelper();
		SharedPreferences sharedPreferences = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		// Fallback address used when no server address has been saved in preferences.
		String systemIp = sharedPreferences.getString("sysIp", "203.0.113.14");
		if (GlobalVariable.listgroupdata.size() == 0) {
			GlobalVariable.listgroupdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (systemIp.equals("10.0.2.2")) {
				for (int i = 0; i < 3; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("流程菜单" + i);
					m.setSeqid(i);
					mlist.add(m);
				}
			} else {
				mlist = groupHelper.getAllMunes(this);
				groupHelper.closeDB();
			}
			GlobalVariable.listgroupdata = mlist;
		} 
	}

	/**
	 * Loads menu items only when mdata is empty. A fixed address yields ten test items, ids 0–4
	 * under parent 0 and ids 5–9 under parent 1; otherwise the function engine, created on first
	 * use, supplies them.
	 */
	public void getInitData() {
		SharedPreferences sharedPreferences = getSharedPreferences("secrecy",
				MODE_PRIVATE);
		String systemIp = sharedPreferences.getString("sysIp", "203.0.113.14");
		if (GlobalVariable.mdata.size() == 0) {
			GlobalVariable.mdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (systemIp.equals("10.0.2.2")) {
				for (int i = 0; i < 10; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("test" + i);
					m.setSeqid(i);
					m.setState("待执行");
					m.setTopage(topage);
					if (i < 5) {
						m.setParentId(0);
					} else {
						m.setParentId(1);
					}
					mlist.add(m);
				}
			} else {
				if (ossFunctionEngine == null) {
					ossFunctionEngine = factory.createOssFunctionEngine();
				}
				mlist = ossFunctionEngine.getFunItemList(this);
			}

			// Buckets items by parent id, keeping their order: parents 0, 1, 0 for items a, b, c
			// give mdata {0:[a, c], 1:[b]}.
			for (int k = 0; k < mlist.size(); k++) {
				MuneModel mmodel = mlist.get(k);
				LinkedList<MuneModel> oldlist = (LinkedList<MuneModel>) GlobalVariable.mdata
						.get(mmodel.getParentId());
				if (oldlist != null) {
					oldlist.add(mmodel);
				} else {
					LinkedList<MuneModel> linklist = new LinkedList<MuneModel>();
					linklist.add(mmodel);
					GlobalVariable.mdata.put(mmodel.getParentId(), linklist);
				}
			}
			// Runs only on the call that filled mdata, selecting the bucket for the current ID.
			GetSwicthData(ID);
		}
	}

	/**
	 * Splits the children of parentId by seqid. The first item with a seqid goes into listmdata
	 * and later items with the same seqid go into listdoubledata, raising the first item's num.
	 * Seqids 3, 5, 3 for a, b, c give listmdata [a(num 2), b(num 1)] and listdoubledata [c]. A
	 * parent id with no bucket leaves both lists empty.
	 */
	public void GetSwicthData(int parentId) {
		//listmdata存放mdata中seqid不同的子项，listdoubledata存放seqid重复的子项
		GlobalVariable.listmdata.clear();
		GlobalVariable.listdoubledata.clear();
		LinkedList<MuneModel> mlist = (LinkedList<MuneModel>) GlobalVariable.mdata
				.get(parentId);
		if (mlist != null) {
			for (int k = 0; k < mlist.size(); k++) {
				MuneModel mmodel = mlist.get(k);
				// num is reset on each pass, so counts from an earlier selection do not carry
				// over.
				mmodel.setNum(1);
				int seqid = mmodel.getSeqid();
				if (GlobalVariable.listmdata.size() != 0) {
					MuneModel tempModel = null;
					for (int n = 0; n < GlobalVariable.listmdata.size(); n++) {
						tempModel = GlobalVariable.listmdata.get(n);
						if (tempModel.getSeqid() == seqid) {
							tempModel.setNum(tempModel.getNum() + 1);
							GlobalVariable.listdoubledata.add(mmodel);
							break;
						} else if (n == GlobalVariable.listmdata.size() - 1) {
							GlobalVariable.listmdata.add(mmodel);
							break;
						}
					}
				} else {

					GlobalVariable.listmdata.add(mmodel);
				}
			}
		}
		Log.i("tag", "listdoubledata--->> " + "" + GlobalVariable.listdoubledata.size());
		Log.i("tag", "listmdata--->> " + "" + GlobalVariable.listmdata.size());

	}
	/**
	 * The keyboard can only be hidden through a focused view's window token, so nothing happens
	 * when no view has focus.
	 */
	public void HideSoftInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	
	/**
	 * Supplies one image per galleryRes entry, reusing a recycled ImageView when one is passed in;
	 * the item and id are just the position.
	 */
	private class GalleryAdapter extends BaseAdapter {

		private Context mContext;

		public GalleryAdapter(Context ctx) {
			mContext = ctx;
		}

		public int getCount() {
			return galleryRes.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setPadding(8, 1, 38, 1);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} else {
				imageView = (ImageView) convertView;
			}
			imageView.setImageResource(galleryRes[position]);
			return imageView;
		}
	}

	/**
	 * Builds each row as a new view without reusing convertView, so every notifyDataSetChanged
	 * rebuilds the whole row. getItem returns null and callers use the position instead.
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
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = new LinearLayout(this.activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position, tempId));
			// Only the open row, with tempId 0, gets the detail panel under its title.
			if (ID == position && tempId == 0) {
				layout.addView(addCustomView(position));
			}else{
				layout.setBackgroundDrawable(null);
			}
			return layout;
		}

		@SuppressLint("ResourceAsColor")
		public View addTitleView(int position, int tempId) {
			LinearLayout layout = new LinearLayout(this.activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			ImageView iv = new ImageView(this.activity);
			if (ID == position && tempId == 0) {
				iv.setImageResource(R.drawable.title_r_1);
			} else {
				iv.setImageResource(R.drawable.title_r);
			}

			layout.addView(iv, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, SetDip(35)));

			TextView tv = new TextView(this.activity);
			tv.setText(text[position]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);

			layout.addView(tv, new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, SetDip(35)));
			layout.setGravity(Gravity.LEFT);
			return layout;
		}
		/**
		 * Detail panel with image, description and fee rows, the same content as the first two
		 * rows of a flipper page but without the action images.
		 */
		public View addCustomView(int position) {
			LinearLayout layout = new LinearLayout(this.activity);
			layout.removeAllViews();
			layout.setOrientation(LinearLayout.VERTICAL);
			GlobalVariable.listmdata.size();
		
			layout.setBackgroundResource(R.layout.rounded_half_gb);
			
			LinearLayout collayout = new LinearLayout(this.activity);
			collayout.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(collayout);
			
			LinearLayout collayout2 = new LinearLayout(this.activity);
			collayout2.setOrientation(LinearLayout.HORIZONTAL);
			layout.addView(collayout2);
			LinearLayout.LayoutParams imageviewparam = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageviewparam.setMargins(20, 10, 20, 10);
			ImageView imageView = new ImageView(this.activity);
			imageView.setBackgroundResource(R.drawable.tykx_bg);
			imageView.setLayoutParams(imageviewparam);
			collayout.addView(imageView);

			TextView textview = new TextView(this.activity);
			String custominfo = "天翼快讯是中国电信整合新闻媒体资源，自主编播、自主经营的短信手机报。在一定的时段之内，为用户提供及时、丰富的新闻资讯，致力于打造影响力强大的媒体平台.";
			textview.setText(custominfo);
			collayout.addView(textview);
			LinearLayout.LayoutParams textviewparam = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textviewparam.setMargins(20, 0, 20, 0);
			TextView textview1 = new TextView(this.activity);
			textview1.setText("业务资费:");
			textview1.setLayoutParams(textviewparam);
	        collayout2.addView(textview1);
			
			TextView textview2 = new TextView(this.activity);
			textview2.setText("2元/月");
			collayout2.addView(textview2);
	
			return layout;
		}
	}
}
