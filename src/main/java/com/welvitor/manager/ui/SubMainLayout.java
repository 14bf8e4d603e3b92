/*
 * Shows a five-tab top bar and embeds one sub-activity per tab beneath it, and routes menu-item
 * selections to screens, server requests or other apps. onCreate builds the tab grid with
 * BottomMenuGridView, reopens the tab saved in GlobalVariable.subMainCurrentMainTab through
 * SwitchActivity, then wires tab clicks. SwitchActivity starts the chosen activity under the
 * single id "subActivity", places its window's decor view in a FlingGallery and puts that gallery
 * into the Container layout. tabId is shared by the adapter, which reads it to highlight tabs, and
 * by the click and fling listeners, which write it. ToNextActivity decides by a menu item's leaf
 * and type flags where a selection leads.
 */
package com.welvitor.manager.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.ViewItem;
import com.welvitor.android.XmlZteList;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.AutoScrollTextView;
import com.welvitor.manager.util.FlingGallery;
import com.welvitor.manager.util.OnGalleryChangeListener;
import com.welvitor.stat.InitReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubMainLayout extends ManagerActivity {

	String tag = SubMainLayout.class.getName();
	private static DataSource mDataSource = DataSource.getInstance();
	/**
	 * Current menu items; ItemClickListener indexes this list by click position, so it must hold
	 * the same items, in the same order, as the grid that reports the clicks.
	 */
	List<ViewItem> listItem = new ArrayList<ViewItem>();
	private final String MESSAGTITLE = "提示";
	private final String MESSAG2 = "解析表单出错";
	private String otherSystemSessionId;
	private ProgressDialog progressDialog;
	private AutoScrollTextView autoScrollTextView;
	private EditText imagePathText;
	private ImageView imageView;
	private CheckBox cbxPhoneLogin = null;
	private GridView gridmune;
	private BottomMenuGridView menuGrid;
	private GridView toolbarGrid;
	private XmlZteList theForm;
	private String sysCode;
	public LinearLayout container;
	private GridView gv;
    /**
     * Five labels given to the gallery's adapter in TouchActivity.
     */
    private final String[] mLabelArray = new String[]{
            "View1", "View2", "View3", "View4",
            "View5"
    };
    private FlingGallery gallery;
	private ImageView mButton;
	private GridView gvTopBar;
	/**
	 * Holds tabId as it was before the latest tab click, so the click listener can tell a repeated
	 * click on the same tab.
	 */
	private int lastClickPosition;
	/**
	 * Tab last passed to SwitchActivity; ItemClickListener forwards it to ToNextActivity and it is
	 * sent with menu requests.
	 */
	private int currentMainTab = 0;
	/**
	 * Written by SetFocus and by the tab click listener, and read by the adapter's getView to pick
	 * which tab to highlight.
	 */
	private int tabId = 0;
	/**
	 * Parallel to topbar_name_array; index i gives tab i's icon, and the length sets both the
	 * column count and the adapter's item count.
	 */
	int[] topbar_image_array = {R.drawable.top_home, R.drawable.yxcs,
			R.drawable.zwzs, R.drawable.ks, R.drawable.rc 
			};
	String[] topbar_name_array = { "客户信息",  "增值业务推荐", "套餐推荐", "终端推荐","更多.." };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		mButton = (ImageView) findViewById(R.id.main_logo);
		mButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Log.i(tag, "4444444444");
			}
		});
		
		gvTopBar = (GridView) findViewById(R.id.gvTopBar);
		// One column per tab, so all five tabs sit in a single row and each position has a visible
		// child view.
		gvTopBar.setNumColumns(topbar_image_array.length);
	
		// A transparent selector leaves the tab highlight entirely to the backgrounds set in code.
		gvTopBar.setSelector(new ColorDrawable(0));
		gvTopBar.setGravity(Gravity.CENTER);
		gvTopBar.setVerticalSpacing(0);
		menuGrid = new BottomMenuGridView(this);
		
		menuGrid.SetFocus(0);
		gvTopBar.setAdapter(menuGrid);
		container = (LinearLayout) findViewById(R.id.Container);
		// The gallery must exist before SwitchActivity runs, because that method clears and
		// refills it.
		gallery = new FlingGallery(this);
		gallery.setFocusable(false);
		// Restores the tab last shown, so coming back to this screen reopens that tab.
		int index = GlobalVariable.subMainCurrentMainTab;
		
		// Runs only after container, gallery and menuGrid are set, since SwitchActivity uses all
		// three.
		SwitchActivity(index);
		
		 setListeners();
	}

	private void setListeners( )
	{
		gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								lastClickPosition = tabId;
								tabId=position;
								// Example: on tab 2, tapping tab 2 again gives lastClickPosition 2
								// and tabId 2, so nothing reloads; tapping tab 0 always reloads
								// because the tabId==0 test passes.
								if( (lastClickPosition!=tabId)||tabId==0)
								{
								// getChildAt counts visible children; with every tab in one row,
								// the child index equals the tab position.
								RelativeLayout tempView = (RelativeLayout)gvTopBar.getChildAt(position);
								tempView.setBackgroundResource(R.drawable.home_btn_bg_d);
								// Clears every other tab's background so only the tapped one is
								// highlighted.
								for (int i = 0; i < topbar_image_array.length; i++) 
								{
									if(i!=position)
									{
										tempView = (RelativeLayout)gvTopBar.getChildAt(i);
										tempView.setBackgroundDrawable(null);
									}
								}
								SwitchActivity(position);
								
								}
							}
		});

	} 
	
	 	/**
	 	 * When handed the logo view it only logs; every other view id is ignored.
	 	 */
	 	public void onClick(View view) {
	        switch(view.getId()) {
	            case R.id.main_logo:
	        
	            Log.i(tag, "22222222222");
	
	                break;
	
	   
	            default:
	                break;
	        }
	    }
	
	/**
	 * Clears the container, switches to the given tab, then gives the gallery an adapter and a
	 * listener that switches tabs when the gallery reports a change.
	 */
	void TouchActivity(int position)
	{
		container.removeAllViews();
		SwitchActivity(position);
		gallery.setPaddingWidth(5);
		 gallery.setAdapter(new ArrayAdapter<String>(getApplicationContext(),
	                android.R.layout.simple_list_item_1, mLabelArray)
	        {
	            @Override
	            public View getView(int position, View convertView, ViewGroup parent) {
	                return null;
	            }
	        });

        gallery.addGalleryChangeListener(new OnGalleryChangeListener(){

			@Override
			public void onGalleryChange(int which) {
				// SwitchActivity calls SetFocus(which), which sets tabId to which, so the
				// highlight below lands on the new tab.
				SwitchActivity(which);
				
				RelativeLayout tempView = (RelativeLayout)gvTopBar.getChildAt(tabId);
				tempView.setBackgroundResource(R.drawable.city_btn_bg_d);
				for (int i = 0; i < topbar_image_array.length; i++) 
				{
					if(i!=tabId)
					{
						tempView = (RelativeLayout)gvTopBar.getChildAt(i);
						tempView.setBackgroundDrawable(null);
					}
				}
			}
        	 
         });

      
	}
	

	/**
	 * Swaps the embedded content to tab which. It stores the tab in the field and the global,
	 * empties container and gallery, and points the adapter's focus at the tab before starting the
	 * matching activity.
	 */
	void SwitchActivity(int which)
	{
		
		currentMainTab= which;
		GlobalVariable.subMainCurrentMainTab = which;
		container.removeAllViews();
		gallery.removeAllViews();
		gallery.setPaddingWidth(5);
		menuGrid.SetFocus(which);
		RelativeLayout topmainlayout = (RelativeLayout) findViewById(R.id.top_main_layout);

		// Mapping: 0 to SubFristPageActivity, 1 to SubSecPageActivity, 2 to SubThridPageActivity,
		// 3 to SubFourPageActivity, and any other value, 4 or otherwise, to SubThridMainLayout
		// with accessType "1".
		if(which==0)
		{
			topmainlayout.setVisibility(View.GONE);
			
			Intent intent = new Intent(this, SubFristPageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Every tab reuses the id "subActivity", so the LocalActivityManager replaces whatever
			// was embedded before; CLEAR_TOP has the activity recreated even when the same class
			// is already running under that id.
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			// The embedded activity's whole decor view is added to the gallery, sized to fill it.
			gallery.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		else if(which==1)
		{
			topmainlayout.setVisibility(View.GONE);
			
			Intent intent = new Intent(this, SubSecPageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			gallery.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		}
		else if (which==2)
		{
			topmainlayout.setVisibility(View.GONE);
			
			Intent intent = new Intent(this, SubThridPageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			gallery.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		}
		else if(which == 3)
		{
			

			topmainlayout.setVisibility(View.GONE);
			
			Intent intent = new Intent(this, SubFourPageActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			gallery.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		}
		else
		{
			

			topmainlayout.setVisibility(View.GONE);
			
			Intent intent = new Intent(this, SubThridMainLayout.class);
			intent.putExtra("accessType", "1");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Window subActivity = getLocalActivityManager().startActivity(
					"subActivity", intent);
			gallery.addView(subActivity.getDecorView(), ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);

		}

		// The gallery goes into the container last, after its single child is in place.
		container.addView(gallery);
	}
	
	/**
	 * For resultType 1 to 4 returns the matching global menu list, and for any other non-zero
	 * value returns listMunes; for 0 it returns listItem unchanged. Example: 3 selects listMunes3.
	 * Non-zero values also create a fresh EditText and ImageView.
	 */
	private List initMuneItem(int resultType){
		
		if(!(resultType==0)){
			imagePathText = new EditText(this);
			imageView = new ImageView(this);
			listItem = GlobalVariable.listMunes;
			if (resultType == 1) {
				listItem = GlobalVariable.listMunes;
			} else if (resultType == 2) {
				listItem = GlobalVariable.listMunes2;
			} else if (resultType == 3) {
				listItem = GlobalVariable.listMunes3;
			} else if (resultType == 4) {
				listItem = GlobalVariable.listMunes4;
			}
			
			
		}

		return listItem;
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {

		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The click position indexes listItem directly.
			ViewItem selectItem = listItem.get(position);
			// 去下一级目录或者操作
			ToNextActivity(selectItem,currentMainTab);

		}
	}

	/**
	 * 根据菜单项的 leaf 和 type 跳转到对应页面或发起请求
	 * 
	 * @param selectItem
	 *            选中的菜单项，leaf 为 "0" 时请求下一级菜单数据
	 * @param currentMainTab
	 *            当前标签页
	 * @return 始终返回 true
	 */
	
	private boolean ToNextActivity(ViewItem selectItem,int currentMainTab) {

		String topage = selectItem.topage;
		String type = selectItem.type;
		String leaf = selectItem.leaf;
		String muneId = selectItem.muneId;
		String method = selectItem.getMethod();
		String titleName = selectItem.getName();
		// Kept in a field because the type "11" branch looks up the other app's info by this code.
		this.sysCode = selectItem.getSyscode();
		// leaf, type and method are compared with equals on themselves, so a null in any of them
		// throws a NullPointerException.
		if (leaf.equals("0")) {

			showProgress();
			Map<String, Object> inputmap = new HashMap<String, Object>();
			inputmap.put("muneId", muneId);
			inputmap.put("leaf", leaf);
			inputmap.put("titleName", titleName);
			inputmap.put("currentMainTab", currentMainTab);
			
			// The request carries the menu id, title and tab, and reports back to this activity as
			// its listener.
			HttpThread setjobHttpThread = new HttpThread(inputmap);
			setjobHttpThread.setHttpListener(this);
			setjobHttpThread.sendHttpRequest(
					1, 0L, true);
		} else {
			// Type "6" items are built-in functions chosen by method name; names not handled here
			// are looked up in sysBuiltinMap and loaded as activity classes by name.
			if (type.equals("6")) {
				if (method.equals("BARCODESCAN")) {
					Intent intent = new Intent(SubMainLayout.this, CaptureActivity.class);
					SubMainLayout.this.startActivity(intent);
				} else if (method.equals("GISMethod")) {
					// GIS 方法不做处理
				} else {
					try {
						if (method.equals("com.test")) {
							showToast(Res.UIString.STR_FUNCTION_NOTOK);
						} else {
							String className = (String) GlobalVariable.sysBuiltinMap
									.get(method);
							Log.i(tag, "className" + className);
							Class<?> hideClass = Class.forName(className);
							Intent intent = new Intent(SubMainLayout.this,
									hideClass);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							SubMainLayout.this.startActivity(intent);
						}
					} catch (ClassNotFoundException e) {

					}

				}
			} else if (type.equals("7")
					|| type.equals("8")) {
				Intent intent = new Intent();
				intent.setClass(SubMainLayout.this, MainListTree.class);
				startActivity(intent);

			} else if (type.equals("9")) {
				Intent intent = new Intent();
				// The item's topage value is passed to the flow screen as an extra.
				intent.putExtra("topage", topage);
				intent.setClass(SubMainLayout.this, FlowActivity.class);
				SubMainLayout.this.startActivity(intent);
			} else if (type.equals("12")) {// 报表

				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				
				intent.setClass(SubMainLayout.this, InitReport.class);
				SubMainLayout.this.startActivity(intent);
			} else if (type.equals("11")) {

				// Type "11" opens another installed app. The literal string "null" in the app info
				// counts as missing, so forceUpdate defaults to "0" and the version defaults to
				// "1".
				OtherApkInfo otherApk = GlobalVariable.otherApkInfo
						.get(this.sysCode);
				String toApkPage = otherApk.getmAdress();
				String sysCode = otherApk.getSysCode();
				otherApk.getComments();
				String forceUpdate;

				if (otherApk.getForceUpdate().equals("null")) {
					forceUpdate = "0";
				} else {
					forceUpdate = otherApk.getForceUpdate();
				}

				// The installed version is stored per sysCode in the "secrecy" preferences; an app
				// never recorded reads as "1.0.0".
				SharedPreferences sharedPreferences = getSharedPreferences(
						"secrecy", 0);

				/** 取出保存的数据 */
				String apkOldVersion = sharedPreferences.getString(sysCode,
						"1.0.0");

				String apkNewVersion;
				if (otherApk.getVersion().equals("null")) {
					apkNewVersion = "1";
				} else {
					apkNewVersion = otherApk.getVersion();
				}
				
				GlobalVariable.sysCodeMap.put(sysCode, sysCode);

				Log.i(tag, apkOldVersion + " apkOldVersion " + apkNewVersion);
				boolean isInstalle = isPkgInstalled(this, otherApk.getaPackage());
				Log.i(tag, "isInstalle " + isInstalle);
				// Example: installed, stored "1.0.0", offered "1.2.3": an update runs in mode 1 if
				// forceUpdate is "1", else in mode 2; equal versions go straight to
				// goOthereSystem.
				if (isInstalle) {

					// Versions are compared part by part as numbers, e.g. "1.2.3" is newer than
					// the stored default "1.0.0".
					if (SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0) {

						if (forceUpdate.equals("1")) {
							clientUpdate(toApkPage, topage, otherApk, 1);
						} else {
							clientUpdate(toApkPage, topage, otherApk, 2);
						}

					} else {
						goOthereSystem(toApkPage, topage);
					}

				} else {
					// An app that is not installed always gets mode 1, and is passed method rather
					// than topage.
					clientUpdate(toApkPage, method, otherApk, 1);
				}

			} else if(type.equals("13")){
				
				Intent intent = new Intent(this, InitSearchPage.class);
				startActivity(intent);
				
			}
			else {
				showProgress();
				Map<String, Object> inputmap = new HashMap<String, Object>();
				inputmap.put("muneId", muneId);
				inputmap.put("leaf", leaf);
				inputmap.put("titleName", titleName);
				inputmap.put("currentMainTab", currentMainTab);

				
			}
		}

		// Every path returns true.
		return true;

	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back replaces this screen with MainLayout and finishes it; returning true stops the
		// default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(SubMainLayout.this,
					MainLayout.class);
			startActivity(intent);
			SubMainLayout.this.finish();
			return true;
		}else{
		return super.onKeyDown(keyCode, event);
		}
	}
	
	public enum HttpMethod {
		GET, POST
	}

	 /**
	  * Caches a tab's icon and label views on the row, so a recycled row skips findViewById.
	  */
	 private final class MenuViewHolder {
	        public ImageView imageView;
	        public TextView textView;
	    }
	/**
	 * Adapter for the five top tabs. It draws icon and name from the parallel arrays and
	 * highlights a tab from tabId and the global current tab.
	 */
	private class BottomMenuGridView extends BaseAdapter {

    	private LayoutInflater mInflater;

		public BottomMenuGridView(Context context) {

			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return topbar_image_array.length;
		}

		@Override
		public Object getItem(int position) {
			// Items are used by position only, so no item object is returned.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}


		/**
		 * Writes the outer tabId, not adapter state, and does not notify the grid, so the
		 * highlight changes only when getView next runs.
		 */
		public void SetFocus( int iSelectItem)
		{
			tabId = iSelectItem;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

	        
	        MenuViewHolder holder;
	        if (convertView == null)
	        {
	            convertView = mInflater.inflate(R.layout.item_tab, null);
	            holder = new MenuViewHolder();
	            holder.imageView = (ImageView)convertView.findViewById(R.id.image_item);
	            holder.textView = (TextView)convertView.findViewById(R.id.text_item);
	            convertView.setTag(holder);
	            }
	            else{
	            	holder = (MenuViewHolder)convertView.getTag();
	            }

	            // The position indexes both parallel arrays, so it must be below their length of
	            // five.
	            holder.imageView.setBackgroundResource(topbar_image_array[position]);
	            holder.textView.setText(topbar_name_array[position]);
	            
	            // The home tab uses its own highlight when tabId is 0; otherwise the tab matching
	            // the saved global tab gets city_btn_bg_d, e.g. after SwitchActivity(3) position 3
	            // does.
	            if(tabId==0 &&(position==0))
	            {
	            	convertView.setBackgroundResource(R.drawable.home_btn_bg_d);
	            }
	            	 else 
	            	 {
	            		 if(position==GlobalVariable.subMainCurrentMainTab)
	            		 {
	            			 convertView.setBackgroundResource(R.drawable.city_btn_bg_d);
	            		 }
	            		 
	            		 
	            	 }
	            
	            
	            return convertView;
	            
		}
	}
}
