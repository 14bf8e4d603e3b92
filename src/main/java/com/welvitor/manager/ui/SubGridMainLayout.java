/*
 * Shows a three-column grid of feature shortcuts above a five-tab bottom bar. The "topage" extra
 * from the caller picks which shortcuts fill the grid, and it also relabels the bar's icons and
 * names in place, before the bar's adapter is built. Tapping a shortcut resolves its stored class
 * name by reflection and starts that activity. Tapping a tab swaps what the container holds: the
 * grid, a search page started for a result, or another activity's window embedded through the
 * local activity manager. The last tab closes the screen, and a result from the search page brings
 * the grid back.
 */
package com.welvitor.manager.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.android.GridViewAdapter;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;

import java.util.ArrayList;
import java.util.List;

public class SubGridMainLayout extends ManagerActivity
{
	String tag = SubGridMainLayout.class.getName();// 获取Activity的名称
	private static DataSource mDataSource = DataSource.getInstance();
	public LinearLayout container;
	BottomMenuGridListView detail_menuGrid;
	private GridView gridmune;
	private GridView toolbarGrid;

	/**
	 * Shared by initMuneItem, which fills it, and ItemClickListener, which reads it; grid position
	 * N maps to listItem index N, so the add order is the on-screen order.
	 */
	List<ViewItem> listItem = new ArrayList<ViewItem>();

	private ImageView mButton, imageView;
	private EditText imagePathText;
	private GridView gvTopBar;

	private GridView gv;
	/**
	 * Receives the previous tabId on each tab tap.
	 */
	private int lastClickPosition;
	/**
	 * initMuneItem overwrites all five entries for each recognised topage value; the array length
	 * also sets the bottom bar's column count.
	 */
	int[] topbar_image_array = { R.drawable.top_home, R.drawable.yxcs, R.drawable.zwzs, R.drawable.ks, R.drawable.rc, };// 底部菜单系统图标数组
	String[] topbar_name_array = { "首页", "营销高参", "裝维助手", "看数","日常"};// 底部菜单名称数组
	/**
	 * Replaced in onCreate by the "topage" extra; SwitchActivity and initMuneItem compare it
	 * against fixed page names.
	 */
	String topage="";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Android requires window features to be requested before content is added, so this call
		// precedes setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);

		// 接受从上面传过来的参数
		Intent intent = getIntent();
		topage = intent.getStringExtra("topage");
		Log.i(tag, "topage  " + topage);
		RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.top_main_layout);
		Button back_btn = (Button) findViewById(R.id.main_button);

		back_btn.setOnClickListener(this);
		mainlayout.setVisibility(View.VISIBLE);
		gv = new GridView(this);
		gv.setNumColumns(3);
		// initMuneItem runs here, before detail_menuGrid is constructed, so the bottom bar is
		// built from the icon and name arrays that initMuneItem has just rewritten.
		gv.setAdapter(new GridViewAdapter(this, initMuneItem(0)));
		gv.setOnItemClickListener(new ItemClickListener());

		container = (LinearLayout) findViewById(R.id.Container);
		container.addView(gv);

		detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array,
				topbar_name_array, 0,1);
		gvTopBar = (GridView) findViewById(R.id.gvTopBar);
		gvTopBar.setNumColumns(topbar_image_array.length);
		// A fully transparent selector, so the only highlight a tab shows is the background set by
		// the click listener.
		gvTopBar.setSelector(new ColorDrawable(0));
		gvTopBar.setGravity(Gravity.CENTER);
		gvTopBar.setVerticalSpacing(0);
		detail_menuGrid.SetFocus(0);
		gvTopBar.setAdapter(detail_menuGrid);
		setListeners();
	}

	private void setListeners()
	{
		gvTopBar.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// tabId is the field declared below this listener; the tab being left is saved
				// before tabId takes the tapped position.
				lastClickPosition = tabId;
				tabId = position;
				((RelativeLayout) gvTopBar.getChildAt(position)).setBackgroundResource(R.drawable.home_btn_bg_d);
				// Every other cell's background is cleared, so exactly one tab stays highlighted
				// after each tap.
				for (int i = 0; i < topbar_image_array.length; i++)
				{
					if (i != position)
					{
						// 判断如果不是指定的那一项，就设置背景为null
						((RelativeLayout) gvTopBar.getChildAt(i)).setBackgroundDrawable(null);
					}
				}
				Log.i(tag, "arg2  " + position);
				SwitchActivity(position);

			}
		});
	}

	private int tabId = 0;

	/**
	 * Maps a tab index to its content: 0 re-adds the grid, 1 launches the search page, 2 and 3
	 * embed SubThridMainLayout, and any other index (4 on the five-tab bar) finishes the activity.
	 */
	void SwitchActivity(int id)
	{
		// Emptied first, so whatever a branch adds is the only view in the container.
		container.removeAllViews();
		detail_menuGrid.SetFocus(id);
		RelativeLayout ll = (RelativeLayout) findViewById(R.id.top_main_layout);
		Intent intent;
		Window subActivity;
		if (id == 0)
		{
			container.addView(gv);
			
		} 
		else if (id == 1)
		{
			intent = new Intent(this, InitSearchPage.class);
			intent.putExtra("topage", "initPageRes");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Request code 1 is the one onActivityResult matches to switch back to the grid.
			startActivityForResult(intent,1);
		} 
		else if (id == 2)
		{
			intent = new Intent(this, SubThridMainLayout.class);
			intent.putExtra("accessType", "2");
			// Example: for topage "page3" tab 2 passes flagId "1"; every other page passes "2".
			if (topage.equals("page3")) {
				intent.putExtra("flagId", "1");
			} else {
				intent.putExtra("flagId", "2");
			}			
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Tabs 2 and 3 share the id "subActivity", so both use one embedded slot in the local
			// activity manager; its window's decor view is then placed in the container to fill
			// it.
			subActivity = getLocalActivityManager().startActivity("subActivity", intent);
			container.addView(subActivity.getDecorView(),LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		} 
		else if (id == 3)
		{
			intent = new Intent(this, SubThridMainLayout.class);
			intent.putExtra("accessType", "2");
			// Tab 3 passes flagId "1" for "pagedetail" and "pageform", and "3" for any other page.
			if (topage.equals("pagedetail")) {
				intent.putExtra("flagId", "1");
			}
			else if (topage.equals("pageform")) {
				intent.putExtra("flagId", "1");
			}
			else
			{
				intent.putExtra("flagId", "3");
			}				
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			subActivity = getLocalActivityManager().startActivity("subActivity", intent);
			container.addView(subActivity.getDecorView(),LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
		} 
		else
		{
			finish();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.main_logo:
			Log.i(tag, "22222222222");
			break;
		case R.id.main_button:
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only the search page launched from tab 1 uses request code 1; when it returns, the grid
		// is shown again and tab 0 gets focus.
		if (requestCode == 1) {
			SwitchActivity(0);
			detail_menuGrid.SetFocus(0);
		}
	}

	/**
	 * Clears listItem and refills it according to topage, rewriting the tab icons and names as it
	 * goes. For an unrecognised topage, nothing is added, so the grid starts empty and the default
	 * tab arrays stay. The position argument is not read.
	 */
	private List initMuneItem(int position)
	{
		if (topage.equals("page3")) {
			Bitmap bm;
			String nowIcon;
			topbar_image_array[0] = R.drawable.bj_image;
			topbar_image_array[1] = R.drawable.yy_image;
			topbar_image_array[2] = R.drawable.cypz_image;
			topbar_image_array[3] = R.drawable.zp_image;
			topbar_image_array[4] = R.drawable.back_image; // 底部菜单系统图标数组
			topbar_name_array[0] = "资源变更";
			topbar_name_array[1] = "任务空间";
			topbar_name_array[2] = "资源查询";
			topbar_name_array[3] = "我的报表";
			topbar_name_array[4] = "返回";
			listItem.clear();
			ViewItem item = new ViewItem();
			item.setName("在线更纤");
			nowIcon = "kdkx.png";
			bm = Res.loadImageResource(nowIcon);
			item.setImgName(bm);
			//EPON/GPON在线改纤
			item.setMethod("com.welvitor.manager.rm.obd.ChangeOBD");

			ViewItem item2 = new ViewItem();
			item2.setName("改接入方式");
			nowIcon = "yjkf.png";
			bm = Res.loadImageResource(nowIcon);
			item2.setImgName(bm);
			item2.setMethod("com.welvitor.manager.rm.accesskind.ChangeAccessKind");

			ViewItem item3 = new ViewItem();
			item3.setName("资源更改");
			nowIcon = "tctj.png";
			bm = Res.loadImageResource(nowIcon);
			item3.setImgName(bm);
			item3.setMethod("com.welvitor.manager.ui.InitCommonPage");
			
			ViewItem item4 = new ViewItem();
			item4.setName("资源巡查");
			nowIcon = "zycx.png";
			bm = Res.loadImageResource(nowIcon);
			item4.setImgName(bm);
			item4.setMethod("com.welvitor.manager.ui.InitCommonPage2");

			// Items go in a different order from the one they were built in, so "资源更改" shows first
			// and "改接入方式" last.
			listItem.add(item3);
			listItem.add(item4);
			listItem.add(item);
			listItem.add(item2);
		} else if (topage.equals("pagelist")) {
			Bitmap bm;
			String nowIcon;
			topbar_image_array[0] = R.drawable.bj_image;
			topbar_image_array[1] = R.drawable.yy_image;
			topbar_image_array[2] = R.drawable.cypz_image;
			topbar_image_array[3] = R.drawable.zp_image;
			topbar_image_array[4] = R.drawable.back_image; // 底部菜单系统图标数组
			topbar_name_array[0] = "资源查询";
			topbar_name_array[1] = "任务空间";
			topbar_name_array[2] = "资源变更";
			topbar_name_array[3] = "我的报表";
			topbar_name_array[4] = "返回";
			listItem.clear();
			ViewItem item = new ViewItem();
			item.setName("宽带查询");
			nowIcon = "yxyyt.png";
			bm = Res.loadImageResource(nowIcon);
			item.setImgName(bm);
			item.setMethod("com.welvitor.manager.rm.checkbandcap.CheckBandCapabilityActivity");

			ViewItem item2 = new ViewItem();
			item2.setName("分光器查询");
			nowIcon = "zzywtj.png";
			bm = Res.loadImageResource(nowIcon);
			item2.setImgName(bm);
			item2.setMethod("com.welvitor.manager.rm.resourcesearch.ResourceSearchMain");
			
			ViewItem item3 = new ViewItem();
			item3.setName("光路查询");
			nowIcon = "tctj.png";
			bm = Res.loadImageResource(nowIcon);
			item3.setImgName(bm);
			// "com.test" is a marker: ItemClickListener shows a not-available toast for it instead
			// of resolving a class.
			item3.setMethod("com.test");

			listItem.add(item);
			listItem.add(item2);
			listItem.add(item3);
		}
		else if(topage.equals("pagedetail"))
		{
			Bitmap bm;
			String nowIcon;
			topbar_image_array[0] = R.drawable.bj_image;
			topbar_image_array[1] = R.drawable.yy_image;
			topbar_image_array[2] = R.drawable.cypz_image;
			topbar_image_array[3] = R.drawable.zp_image;
			topbar_image_array[4] = R.drawable.back_image; // 底部菜单系统图标数组
			topbar_name_array[0] = "我的报表";
			topbar_name_array[1] = "任务空间";
			topbar_name_array[2] = "资源变更";
			topbar_name_array[3] = "资源查询";
			topbar_name_array[4] = "返回";
			listItem.clear();
			ViewItem item2 = new ViewItem();
			item2.setName("每周排名");
			nowIcon = "zqqc.png";
			bm = Res.loadImageResource(nowIcon);
			item2.setImgName(bm);
			item2.setMethod("com.welvitor.stat.WeeklyRankingActivity");

			ViewItem item = new ViewItem();
			item.setName("统计分析");
			nowIcon = "yxyyt.png";
			bm = Res.loadImageResource(nowIcon);
			item.setImgName(bm);
			item.setMethod("com.welvitor.stat.ChartDemo");

			// The weekly ranking comes first, even though it was built second.
			listItem.add(item2);
			listItem.add(item);
		}
		else if(topage.equals("pageform"))
		{
			Bitmap bm;
			String nowIcon;
			topbar_image_array[0] = R.drawable.bj_image;
			topbar_image_array[1] = R.drawable.yy_image;
			topbar_image_array[2] = R.drawable.cypz_image;
			topbar_image_array[3] = R.drawable.zp_image;
			topbar_image_array[4] = R.drawable.back_image; // 底部菜单系统图标数组
			topbar_name_array[0] = "辅助工具";
			topbar_name_array[1] = "任务空间";
			topbar_name_array[2] = "资源变更";
			topbar_name_array[3] = "资源查询";
			topbar_name_array[4] = "返回";
			listItem.clear();
			ViewItem item = new ViewItem();
			item.setName("知识库");
			nowIcon = "yxyyt.png";
			bm = Res.loadImageResource(nowIcon);
			item.setImgName(bm);
			item.setMethod("com.welvitor.android.TreeView");

			ViewItem item2 = new ViewItem();
			item2.setName("移动地图");
			nowIcon = "yxyddt.png";
			bm = Res.loadImageResource(nowIcon);
			item2.setImgName(bm);
			item2.setMethod("com.welvitor.manager.map.MyLocationActivity");

			// The map comes first, ahead of the knowledge base.
			listItem.add(item2);
			listItem.add(item);		
		}
		return listItem;
	}

	class ItemClickListener implements OnItemClickListener
	{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int type, long id)
		{
			// The grid position indexes listItem directly, which relies on the adapter having been
			// built from this same list.
			ViewItem vi = (ViewItem) listItem.get(type);

			if (vi.getMethod().equals("com.test"))
			{
				showToast(Res.UIString.STR_FUNCTION_NOTOK);
			}
			else
			{
				Class<?> hideClass;
				try
				{ // 异常必须要
					// The StringBuilder wrapping yields the same class name; Class.forName
					// resolves it at runtime, so a name with no matching class is only logged and
					// nothing starts.
					hideClass = Class.forName(new StringBuilder(String.valueOf(vi.getMethod())).toString());
					Intent intent = new Intent(SubGridMainLayout.this, hideClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 在intent的基础上加一个flag标识参数，可以把A2,A3 都清除掉
					// Tells the launched screen which page to return to; every shortcut sends the
					// same value.
					intent.putExtra("topage","allcolnow");  //制定返回页面名称
					startActivity(intent);

				}
				catch (ClassNotFoundException e)
				{
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Holds the image and text views of one menu cell.
	 */
	private final class MenuViewHolder
	{
		public ImageView imageView;
		public TextView textView;
	}

}
