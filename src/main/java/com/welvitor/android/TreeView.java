/*
 * Shows a collapsible outline in a ListView built from a JSON list of nodes, and opens a browser
 * screen when a leaf row is tapped. onCreate sends a request, and parseResponse splits the reply
 * into mTreeBean and mTreeBeanLines. mTreeBean holds the rows on screen and is the adapter's own
 * list; mTreeBeanLines is the pool of child nodes. Tapping a parent row inserts its children from
 * the pool, or removes its descendants from the visible list. Tapping a leaf uses its id as the
 * key into the global map that initHtml fills, to pick the page file. The search button repeats
 * the request, and parsing keeps only children whose titles contain the search text.
 */
package com.welvitor.android;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.webkit.browser.BrowserActivity;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TreeView extends ManagerActivity {

	/**
	 * Request mode passed to sendRequest and matched in parseResponse; no other mode is parsed
	 * here.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;

	private EditText searchEdit;
	
	String tag = TreeView.class.getName();

	private ListView listview;
	/**
	 * Rows shown on screen, in display order; the adapter holds this same list object, so changes
	 * appear after notifyDataSetChanged.
	 */
	private ArrayList<TreeBean> mTreeBean = new ArrayList<TreeBean>(); // 大纲目录信息
	/**
	 * Pool of child nodes; expanding a row copies entries from here into mTreeBean by matching
	 * parent id.
	 */
	private ArrayList<TreeBean> mTreeBeanLines = new ArrayList<TreeBean>();// 大纲目录信息
	private TreeViewAdapter treeViewAdapter = null;
	private DataSource mDataSource = DataSource.getInstance();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tree_view);
		searchEdit = (EditText) findViewById(R.id.tree_view_edit);
		Button searchBtn = (Button) findViewById(R.id.tree_view_btn);
		searchBtn.setOnClickListener(this);
		// Parsing the reply calls treeViewAdapter.notifyDataSetChanged, and only initView creates
		// treeViewAdapter.
		sendRequest(TreeView.this, SEARCH_TYPE_MAIN, 0, getIntent()
				.getStringExtra("topage"));
		// Fills the id-to-page map before any leaf row can be tapped.
		initHtml();
		initView();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tree_view_btn:
			// The request runs again and both lists are cleared and refilled, so all rows come
			// back collapsed, with child titles filtered by the search text.
			sendRequest(TreeView.this, SEARCH_TYPE_MAIN, 0, getIntent()
					.getStringExtra("topage"));
			break;
		}
	}
	
	private void initView() {

		listview = (ListView) findViewById(R.id.tree_ListView01);
		treeViewAdapter = new TreeViewAdapter(this, R.layout.outline, mTreeBean);
		listview.setAdapter(treeViewAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// 是否拥有子节点 true:拥有子节点 false:没有子节点
				if (mTreeBean.get(position).isMhasChild()) {
					// 判断是否折叠；将其折叠状态改变，同时将其子节点全部删除
					if (mTreeBean.get(position).isExpanded()) {
						mTreeBean.get(position).setExpanded(false);
						TreeBean pdfOutlineElement = mTreeBean.get(position);

						ArrayList<TreeBean> temp = new ArrayList<TreeBean>();

						// Collapse scans forward and stops at the first row whose level is not
						// deeper; e.g. with top rows 1 to 4 and row 3 expanded into 7, 8, 9 at
						// level 1, the scan from position 3 collects 7, 8 and 9 and stops at row 4
						// (level 0).
						for (int i = position + 1; i < mTreeBean.size(); i++) {
							if (pdfOutlineElement.getLevel() >= mTreeBean.get(i)
									.getLevel()) {
								break;
							}
							temp.add(mTreeBean.get(i));
						}

						// The removed rows are still in mTreeBeanLines, so expanding again
						// re-inserts the same objects.
						mTreeBean.removeAll(temp);

						// 通知动态显示数据的方法更新了显示
						treeViewAdapter.notifyDataSetChanged();

					} else {// 展开子节点

						// 修改其折叠的属性
						mTreeBean.get(position).setExpanded(true);
						// 获取其子节点
						int temp = mTreeBean.get(position).getLevel() + 1;
						// pos grows with each match, so children go right after the parent in pool
						// order; e.g. expanding row 3 at position 2 inserts 7, 8 and 9 at
						// positions 3, 4 and 5, each set to level 1.
						int pos = 1;// 用来排列子节点的位置的顺序
						for (TreeBean i : mTreeBeanLines) {
							// The child's parent string is compared with the row id, so both must
							// be written the same way, e.g. "3" and "3".
							if (i.getParent().equals(
									mTreeBean.get(position).getId())) {
								// 设置子节点的层数高一层
								i.setLevel(temp);
								// 设置其为折叠状态
								i.setExpanded(false);
								mTreeBean.add(position + pos, i);
								pos++;
							}
						}
						treeViewAdapter.notifyDataSetChanged();
					}
				} else {
					// Leaf tap: the row id is the key into the map that initHtml fills; with the
					// parsed data only ids 5 to 10 have entries.
					Intent intent = new Intent(TreeView.this, BrowserActivity.class);
					String id = mTreeBean.get(position).getId();
					String fileName = GlobalVariable.mCommonMap.get(id);
					intent.putExtra("fileName", fileName);
					startActivity(intent);
				}
			}
		});
	}

	private void initialData() {

		TreeBean i1 = new TreeBean("01", "关键类", false, false, "00", 0,false);
		TreeBean i2 = new TreeBean("02", "应用程序组件", false, true, "00", 0,false);
		TreeBean i3 = new TreeBean("03", "Activity和任务", false, true, "00", 0,false);

		TreeBean i4 = new TreeBean("04", "激活组件：intent", true, false, "02", 1,false);
		TreeBean i5 = new TreeBean("05", "关闭组件", true, false, "02", 1,false);
		TreeBean i6 = new TreeBean("06", "manifest文件", true, false, "02", 1,false);
		TreeBean i7 = new TreeBean("07", "Intent过滤器", true, false, "02", 1,false);
		TreeBean i8 = new TreeBean("08", "Affinity（吸引力）和新任务", true, false, "03", 1,false);
		TreeBean i9 = new TreeBean("09", "加载模式", true, true, "03", 1,false);
		TreeBean i10 = new TreeBean("10", "加载模式孩子1", true, true, "09", 2,false);
		TreeBean i11 = new TreeBean("11", "加载模式孩子2", true, true, "09", 2,false);
		TreeBean i12 = new TreeBean("12", "加载模式孩子2的孩子1", true, false, "11", 3,false);
		TreeBean i13 = new TreeBean("13", "加载模式孩子2的孩子2", true, false, "11", 3,false);
		TreeBean i14 = new TreeBean("14", "加载模式孩子1的孩子1", true, false, "10", 3,false);
		TreeBean i15 = new TreeBean("15", "加载模式孩子1的孩子2", true, false, "10", 3,false);
		TreeBean i16 = new TreeBean("16", "加载模式孩子1的孩子3", true, false, "10", 3,false);
		TreeBean i17 = new TreeBean("17", "加载模式孩子1的孩子4", true, false, "10", 3,false);
		TreeBean i18 = new TreeBean("18", "加载模式孩子1的孩子5", true, false, "10", 3,false);
		TreeBean i19 = new TreeBean("19", "加载模式孩子1的孩子6", true, false, "10", 3,false);
		// 完成数据最初的显示，只添加其拥有的父项就可以了。
		mTreeBean.add(i1);
		mTreeBean.add(i2);
		mTreeBean.add(i3);
		mTreeBeanLines.add(i4);
		mTreeBeanLines.add(i5);
		mTreeBeanLines.add(i6);
		mTreeBeanLines.add(i7);
		mTreeBeanLines.add(i3);
		mTreeBeanLines.add(i8);
		mTreeBeanLines.add(i9);
		mTreeBeanLines.add(i10);
		mTreeBeanLines.add(i11);
		mTreeBeanLines.add(i12);
		mTreeBeanLines.add(i13);
		mTreeBeanLines.add(i14);
		mTreeBeanLines.add(i15);
		mTreeBeanLines.add(i16);
		mTreeBeanLines.add(i17);
		mTreeBeanLines.add(i18);
		mTreeBeanLines.add(i19);

	}
	public void initHtml() {
		// Clearing first means repeated calls leave exactly these six entries; the keys match the
		// string form of the leaf ids in the parsed list.
		GlobalVariable.mCommonMap.clear();
		GlobalVariable.mCommonMap.put("5", "20111214102424341769.html");
		GlobalVariable.mCommonMap.put("6", "20100210134312693007.html");
		GlobalVariable.mCommonMap.put("7", "20111214095359124180.html");
		GlobalVariable.mCommonMap.put("8", "20111214145952932413.html");
		GlobalVariable.mCommonMap.put("9", "20111214092908094211.html");
		GlobalVariable.mCommonMap.put("10", "20100210123252573864.html");
	}

	/**
	 * Draws each mTreeBean row with indentation by level and an expand or collapse icon; it keeps
	 * a reference to the activity's list rather than a copy.
	 */
	private class TreeViewAdapter extends ArrayAdapter {
		private LayoutInflater mInflater;
		private Bitmap mIconCollapse;
		private Bitmap mIconExpand;
		private List<TreeBean> mfilelist;

		public TreeViewAdapter(Context context, int textViewResourceId,
				List objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
			mfilelist = objects;
			// Both icons are decoded once per adapter and reused for every row.
			mIconCollapse = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.outline_list_collapse);
			mIconExpand = BitmapFactory.decodeResource(context.getResources(),
					R.drawable.outline_list_expand);
		}

		public int getCount() {
			return mfilelist.size();
		}

		/**
		 * Returns the position itself, not the bean; the click listener reads its beans from
		 * mTreeBean directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row view is inflated on every call and convertView is not reused, so a leaf
			// row's INVISIBLE icon never carries over to another row.
			View view = mInflater.inflate(R.layout.outline, null);

			ViewHolder holder = new ViewHolder();
			holder.text = (TextView) view.findViewById(R.id.text);
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			view.setTag(holder);

			int level = mfilelist.get(position).getLevel();
			// Left padding is 25 per level, starting at 25: level 0 gives 25, level 1 gives 50,
			// level 3 gives 100.
			holder.icon.setPadding(25 * (level + 1), holder.icon
					.getPaddingTop(), 0, holder.icon.getPaddingBottom());
			holder.text.setText(mfilelist.get(position).getOutlineTitle());
			holder.text.setTextSize(14);
			// Collapsed parents get the collapse icon and expanded parents the expand icon. Leaves
			// get an INVISIBLE icon, which unlike GONE still takes its space, so text stays
			// aligned.
			if (mfilelist.get(position).isMhasChild()
					&& !mfilelist.get(position).isExpanded()) {
				holder.icon.setImageBitmap(mIconCollapse);
			} else if (mfilelist.get(position).isMhasChild()
					&& mfilelist.get(position).isExpanded()) {
				holder.icon.setImageBitmap(mIconExpand);
			} else {
				if (!mfilelist.get(position).isMhasChild()) {
					holder.icon.setImageBitmap(mIconCollapse);

					// 没有子节点时隐藏图标
					holder.icon.setVisibility(View.INVISIBLE);
				}
			}
			return view;
		}

		class ViewHolder {
			TextView text;
			ImageView icon;
		}

	}

	/**
	 * Builds the service URL from the configured system address plus a fixed path; mode is not
	 * used.
	 */
	public String getRequestContent(int mode) {
		DataSource ds = DataSource.getInstance();
		Log.i(tag, "dddddd "+ds.getSysAdress()+"/MOBILE_YYW/rest/mobileService/andrmob");
		
		DataSource mDataSource = DataSource.getInstance();
		String sFromMsg = String.valueOf(mDataSource.getSysAdress());

		return sFromMsg
				+ "/MOBILE_YYW/rest/mobileService/andrmob";
	}

	/**
	 * Ignores mode and builds the request body through getData.
	 */
	public Map getRequestData(int mode, String nextTeachName) {
		return getData(nextTeachName);
	}

	/**
	 * 以固定的示例报文代替服务器返回报文进行解析
	 * 
	 * @param response
	 *            服务器返回报文（未使用）
	 */
	public boolean parseResponse(int mode, String response) {
		response = "{\"result\": \"000\", \"body\": {\"listdata\": [{\"id\":1,\"outlineTitle\":\"通知\",\"mhasParent\":\"false\",\"mhasChild\":\"true\",\"parent\":\"0\",\"level\":\"0\",\"expanded\":\"false\"},{\"id\":2,\"outlineTitle\":\"营销\",\"mhasParent\":\"false\",\"mhasChild\":\"true\",\"parent\":\"0\",\"level\":\"0\",\"expanded\":\"false\"},{\"id\":3,\"outlineTitle\":\"活动\",\"mhasParent\":\"false\",\"mhasChild\":\"true\",\"parent\":\"0\",\"level\":\"0\",\"expanded\":\"false\"},{\"id\":4,\"outlineTitle\":\"资费\",\"mhasParent\":\"false\",\"mhasChild\":\"true\",\"parent\":\"0\",\"level\":\"0\",\"expanded\":\"false\"},{\"id\":5,\"outlineTitle\":\"城四-关于示例企业V网办理方式的通知(20111214)\",\"mhasParent\":\"true\",\"mhasChild\":\"false\",\"parent\":\"1\",\"level\":\"1\",\"expanded\":\"false\"},{\"id\":6,\"outlineTitle\":\"(100220-100331)动感地带2010春季营销活动\",\"mhasParent\":\"true\",\"mhasChild\":\"false\",\"parent\":\"2\",\"level\":\"1\",\"expanded\":\"false\"},{\"id\":7,\"outlineTitle\":\"短厅抢位得手机活动(111202-111231)\",\"mhasParent\":\"true\",\"mhasChild\":\"false\",\"parent\":\"3\",\"level\":\"1\",\"expanded\":\"false\"},{\"id\":8,\"outlineTitle\":\"关于示例分部石油网的办理说明（111216）\",\"mhasParent\":\"true\",\"mhasChild\":\"false\",\"parent\":\"3\",\"level\":\"1\",\"expanded\":\"false\"},{\"id\":9,\"outlineTitle\":\"示例分部-G3座机优惠活动(111214-111222)\",\"mhasParent\":\"true\",\"mhasChild\":\"false\",\"parent\":\"3\",\"level\":\"1\",\"expanded\":\"false\"},{\"id\":10,\"outlineTitle\":\"神州行-神州行轻松卡(2010)(100210)\",\"mhasParent\":\"true\",\"mhasChild\":\"false\",\"parent\":\"4\",\"level\":\"1\",\"expanded\":\"false\"}]}}";
		Log.i(tag, "-> response "+response.toString());
		// Handles the reply only when the superclass parse returns false; the method returns true
		// in every case.
		if (!super.parseResponse(mode, response)) {
			switch (mode) {
			case SEARCH_TYPE_MAIN:
				// rightResponseParser refills mTreeBean, and notifying the adapter redraws the
				// top-level rows.
				rightResponseParser(response);
				treeViewAdapter.notifyDataSetChanged();
				break;
			}
			removeDialog(2);
		}
		return true;
	}

	private void rightResponseParser(String response){
		try {
			JSONObject jsonObject = new JSONObject(response);
			// optJSONObject returns null when body is absent, so body.has then throws; the catch
			// below only logs, and both lists stay as they were.
			JSONObject body = jsonObject.optJSONObject("body");


			if (body.has("listdata")) {
				// Both lists are cleared before refilling, so each parse replaces every row and
				// drops any expanded state.
				mTreeBean.clear();
				mTreeBeanLines.clear();
				JSONArray al = body.getJSONArray("listdata");
				for (int i = 0, lenght = al.length(); i < lenght; i++) {
					JSONObject JS = al.getJSONObject(i);
				
					String id = JS.getString("id");
					String outlineTitle = JS.getString("outlineTitle");
					// org.json getBoolean and getInt also accept string forms such as "false" and
					// "1", and getString turns the numeric id 5 into "5", which matches the map
					// keys.
					boolean mhasParent = JS.getBoolean("mhasParent");
					boolean mhasChild = JS.getBoolean("mhasChild");
					String parent = JS.getString("parent");
					int level = JS.getInt("level");
					boolean expanded = JS.getBoolean("expanded");
					TreeBean i1 = new TreeBean(id, outlineTitle, mhasParent, mhasChild, parent, level, expanded);
					// Nodes with parent 0 become visible top rows and are never filtered. Other
					// nodes join the child pool only if the search text is empty or appears in
					// their title.
					if(parent.equals("0")){
						Log.i(tag, "searchEdit.toString() "+searchEdit.getText().toString());
						mTreeBean.add(i1);
					}else{
						if(searchEdit.getText().toString().equals("")){
							mTreeBeanLines.add(i1);
						}else{
							if(outlineTitle.contains(searchEdit.getText().toString())){
								mTreeBeanLines.add(i1);
							}
						}
					}
				}


			}
		} catch (Exception e) {
			// An error stops the loop part way, so the lists may hold only the nodes read before
			// it.
			Log.e(tag, "::List--> 解析json出错");
		}
	}
	/*******
	 * 获取菜单请求参数
	 ***************/
	public Map getData(String nextTeachName) {
		// Returns null if building the JSON throws; otherwise a one-entry map whose params value
		// is the JSON text.
		Map map = null;
		try {
			JSONObject j = new JSONObject();
			// jobId, defaultJobId, staffId and orgId come from the DataSource singleton; the
			// session and user ids come from mDataSource.
			j.put("jobId", DataSource.getInstance().getJobId());
			j.put("defaultJobId", DataSource.getInstance()
					.getDefaultJobId());
			j.put("staffId", DataSource.getInstance().getStaffId());
			j.put("orgId", DataSource.getInstance().getOrgId());

			j.put("session_id", mDataSource.getSessionId());
			j.put("user_id", mDataSource.getSuserId());

			j.put("topage", nextTeachName);

			map = new HashMap();
			map.put("params", j.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return map;
	}
}
