/*
 * Builds a three-column icon grid whose entries depend on the flagId extra, and launches the
 * activity named by a tapped entry. initMuneItem fills the shared listItem, and that same list
 * backs both the GridViewAdapter and ItemClickListener, so a grid position is also an index into
 * listItem. An entry whose method string is com.test only shows a toast. Any other method string
 * is treated as a fully qualified activity class name and started by reflection.
 */
package com.welvitor.manager.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.GridViewAdapter;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 现在该类的作用是显示第3级二级菜单
 */
public class SubThridMainLayout extends ManagerActivity {
	/* 该条目显示的是图片 */
	private ImageView imageView;
	/* 该条目的描述 */
	private EditText imagePathText;

	private GridView gridmune;

	private ImageView mButton;

	String tag = SubThridMainLayout.class.getName();
	private GridView gv;
	private GridView toolbarGrid;

	private GridView gvTopBar;
	/**
	 * initMuneItem clears, refills and returns this same list object, and ItemClickListener reads
	 * it by position, so both work on identical entries.
	 */
	List<ViewItem> listItem = new ArrayList<ViewItem>();

	String flagId = "0";

	private static DataSource mDataSource = DataSource.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// 去标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		// The title feature was requested before this setContentView, after which Android no
		// longer accepts feature requests.
		setContentView(R.layout.main_layout);

		// 通过Intent传递的接入方式
		String accessType = getIntent().getStringExtra("accessType");
		RelativeLayout mainlayout = (RelativeLayout) findViewById(R.id.top_main_layout);
		// accessType is dereferenced without a null check, so the launching intent has to supply
		// it. Only the value "1" makes the top layout visible; otherwise its visibility stays as
		// inflated.
		if (accessType.equals("1")) {
			mainlayout.setVisibility(View.VISIBLE);
		}

		// flagId keeps its default "0" when the extra is missing, which selects the first branch
		// of initMuneItem.
		if (getIntent().getStringExtra("flagId") != null) {
			flagId = getIntent().getStringExtra("flagId");
		}

		gv = new GridView(this);
		// 设置每一行占3个单元格
		gv.setNumColumns(3);
		gv.setAdapter(new GridViewAdapter(this, initMuneItem(0)));
		gv.setOnItemClickListener(new ItemClickListener());
		LinearLayout container = (LinearLayout) findViewById(R.id.Container);
		container.addView(gv);
	}

	/**
	 * 处理应用程序点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_logo: {
			// Only main_logo is handled, and it just writes a log line under tag; other ids fall
			// through the switch.
			Log.i(tag, "22222222222");
			break;
		}
		}
	}

	/*** 定义图标结构体 **/
	private final class MenuViewHolder {
		public ImageView imageView;
		public TextView textView;
	}

	/*** 根据 flagId 构建菜单项 ***/
	private List initMuneItem(int p) {

		// Each recognised flagId first clears listItem and then rebuilds it. An unknown flagId
		// leaves the list as it was, which is empty on the first call and gives an empty grid.
		if (flagId.equals("0")) {// 业务受理
			listItem.clear();
			ViewItem item1 = new ViewItem();
			item1.setName("业务受理");
			String nowIcon = "kdkx.png";
			Bitmap bm = Res.loadImageResource(nowIcon);
			item1.setImgName(bm);
			item1.setMethod("com.test");

			ViewItem item2 = new ViewItem();
			item2.setName("预受理信息录入");
			nowIcon = "yjkf.png";

			bm = Res.loadImageResource(nowIcon);
			item2.setImgName(bm);
			item2.setMethod("com.test");

			ViewItem item3 = new ViewItem();
			item3.setName("客户体验数据收集");
			nowIcon = "tctj.png";
			bm = Res.loadImageResource(nowIcon);
			item3.setImgName(bm);
			item3.setMethod("com.test");

			// 知识库和移动地图沿用上一项的图标
			ViewItem item4 = new ViewItem();
			item4.setName("知识库");
			Res.loadImageResource(nowIcon);
			item4.setImgName(bm);
			item4.setMethod("com.welvitor.android.TreeView");
			ViewItem item5 = new ViewItem();
			item5.setName("移动地图");
			Res.loadImageResource(nowIcon);
			item5.setImgName(bm);
			item5.setMethod("com.welvitor.manager.map.MyLocationActivity");

			// Grid order is the add order, not the creation order: for flagId "0", item5
			// (MyLocationActivity) lands at position 0 and item4 at position 4.
			listItem.add(item5);
			listItem.add(item1);
			listItem.add(item2);
			listItem.add(item3);
			listItem.add(item4);
		} else if (flagId.equals("2")) {
			listItem.clear();
			ViewItem item1 = new ViewItem();
			item1.setName("在线更纤");
			String nowIcon = "kdkx.png";
			Bitmap bm = Res.loadImageResource(nowIcon);
			item1.setImgName(bm);
			item1.setMethod("com.welvitor.manager.rm.obd.ChangeOBD");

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
			nowIcon = "yxyddt.png";
			bm = Res.loadImageResource(nowIcon);
			item4.setImgName(bm);
			item4.setMethod("com.welvitor.manager.ui.InitCommonPage2");

			// For flagId "2" the positions are item3, item4, item1, item2, so position 0 opens
			// InitCommonPage and position 3 opens ChangeAccessKind.
			listItem.add(item3);
			listItem.add(item4);
			listItem.add(item1);
			listItem.add(item2);
		} else if (flagId.equals("1")) {
			listItem.clear();
			ViewItem item1 = new ViewItem();
			item1.setName("宽带查询");
			String nowIcon = "yxyyt.png";
			Bitmap bm = Res.loadImageResource(nowIcon);
			item1.setImgName(bm);
			item1.setMethod("com.welvitor.manager.rm.checkbandcap.CheckBandCapabilityActivity");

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
			item3.setMethod("com.test");

			listItem.add(item1);
			listItem.add(item2);
			listItem.add(item3);
		} else if (flagId.equals("3")) {
			listItem.clear();
			ViewItem item1 = new ViewItem();
			item1.setName("我的报表");
			String nowIcon = "yxyyt.png";
			Bitmap bm = Res.loadImageResource(nowIcon);
			item1.setImgName(bm);
			item1.setMethod("com.welvitor.stat.ChartDemo");

			ViewItem item2 = new ViewItem();
			item2.setName("每周排名");
			nowIcon = "zqqc.png";
			bm = Res.loadImageResource(nowIcon);
			item2.setImgName(bm);
			item2.setMethod("com.welvitor.stat.WeeklyRankingActivity");

			listItem.add(item2);
			listItem.add(item1);
		}

		return listItem;
	}

	// 菜单点击监听
	class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0,// The AdapterView
													// where the click
													// happened
				View arg1,// The view within the AdapterView that was clicked
				int position,// The position of the view item in the adapter
				long arg3 // The row id of the item that was clicked
		) {
			ViewItem item = listItem.get(position);

			Class cls;

			// com.test marks an entry without a target screen; tapping it shows the
			// STR_FUNCTION_NOTOK toast and starts nothing.
			if (item.getMethod().equals("com.test"))// 显示提示
			{
				showToast(Res.UIString.STR_FUNCTION_NOTOK);
			} else
			{
				// 此时为具体菜单，按类名启动对应界面
				try {

					// The method string must name a loadable class, such as
					// com.welvitor.stat.ChartDemo. An unknown name raises ClassNotFoundException,
					// which is only printed, so the tap has no visible effect.
					cls = Class.forName(item.getMethod() + "");
					Intent newIntent = new Intent(SubThridMainLayout.this, cls);
					// FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an
					// instance of the target already in the task, so that the target ends up on
					// top instead of stacking another copy.
					newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(newIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
