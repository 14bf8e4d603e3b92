/*
 * Base screen for the app's activities: it applies the saved skin theme, locks portrait
 * orientation, registers with AppManager and keeps a Session across recreation. onCreate takes the
 * session from the saved Bundle when there is one, and otherwise from AppContext.
 * onSaveInstanceState writes the application's current session under the same "session" key that
 * onCreate and onRestoreInstanceState read. Subclasses also get helpers for a custom action bar
 * title, read-only text fields, list filtering, sizing a ListView to its rows and checking
 * connectivity.
 */
package com.welvitor.app.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.androidquery.AQuery;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.AppManager;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.GlobalVariable;
import com.welvitor.app.common.SkinSettingManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

public class BaseActivity extends SherlockActivity {
	/**
	 * Shared by every subclass. The static block below sets it to ignore JSON properties that have
	 * no matching field, and to accept null for primitive fields instead of throwing.
	 */
	protected static final ObjectMapper objectMapper = new ObjectMapper();
	/**
	 * 设置preference标记
	 */
	public static final String PREFERENCE_NAME ="secrecy";

	public static final String SHARED_AUTOLOGIN = "autoLogin";
	public static final String SHARED_ACCOUNT = "account";
	public static final String SHARED_PWD = "password";
	static {
		objectMapper.configure(
				DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES,
				false);
		objectMapper.configure(
				DeserializationConfig.Feature.FAIL_ON_NULL_FOR_PRIMITIVES,
				false);
	}

	protected AQuery aQuery;
	protected AppContext mAppContext;
	protected Session session;
	public static int THEME = R.style.Theme_EBiz;
	private static final String TAG = BaseActivity.class.getName();
	public static final int FLING_MIN_DISTANCE = 100;
	public static final int FLING_MIN_VELOCITY = 50;

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "Call onCreate method:base ");
		 SkinSettingManager settingMrg = new SkinSettingManager( this);
		 int themes = settingMrg.getCurrentSkinRes();
		// The theme has to be applied before super.onCreate so that the window and views created
		// afterward pick it up.
		setTheme(themes);
		Log.e(TAG, "Call themes：" + themes);
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mAppContext = (AppContext) getApplication();
		aQuery = new AQuery(this);
		// Paired with finishActivity in onDestroy, so each instance is handed to AppManager at
		// both ends of its life.
		AppManager.getAppManager().addActivity(this);

		// A non-null Bundle means the activity is being recreated, so the session saved by
		// onSaveInstanceState under "session" is used instead of the application's.
		if (savedInstanceState != null) {
			// 重建时从Bundle中取回保存的session
			session = (Session) savedInstanceState.getSerializable("session");

			Log.e(TAG, "bb1001");

		} else {
			// 否则直接从Application中获取
			Log.e(TAG, "bb2001");
			session = mAppContext.getSession();

		}

		 try {
			// Runs on every onCreate of every subclass. IS_INIT is raised only after initAPP
			// returns without throwing, and any exception is logged by its message and otherwise
			// ignored.
			GlobalVariable.initAPP(this,getApplicationContext());
			 if(!GlobalVariable.IS_INIT ){
				 GlobalVariable.IS_INIT = true ;
			 }
		 } catch (Exception e) {
			 Log.e(TAG, e.getMessage());
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		Log.e(TAG, "bb0013");
		super.onSaveInstanceState(outState);
		// Saves the application's session, not this.session, so a recreated screen gets whatever
		// AppContext held when the state was saved.
		outState.putSerializable("session", mAppContext.getSession());

		Log.e(TAG, "onSaveInstanceState");
	}

	@Override
	public void onRestoreInstanceState(Bundle outState) {
		super.onRestoreInstanceState(outState);
		// 从Bundle取回被保存的session
		Log.e(TAG, "bb0024");
		// Overwrites the session already read in onCreate with the same saved value; this callback
		// runs after onStart.
		session = (Session)outState.getSerializable("session");
		Log.e(TAG, "onRestoreInstanceState");

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the Home key so it skips the default handling; every other key goes to the
		// superclass.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().finishActivity(this);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public AppContext getAppContext() {
		return mAppContext;
	}

	/** A screen embedded in a tab host (LocalActivityManager) has no bar of its own: it uses its host's. */
	@Override
	public ActionBar getSupportActionBar() {
		return isChild() && getParent() instanceof SherlockActivity ? ((SherlockActivity) getParent()).getSupportActionBar() : super.getSupportActionBar();
	}

	public void showSupportActionBar(String titleName, boolean isNeedBack,
			boolean isNeedRefresh) {

		getSupportActionBar().show();
		 ActionBar actionBar = getSupportActionBar();
		 ActionBar.LayoutParams lp = new ActionBar.LayoutParams(
		
		 ActionBar.LayoutParams.MATCH_PARENT,
		
		 ActionBar.LayoutParams.WRAP_CONTENT,
		
		 Gravity.CENTER);
		
		 // The inflated layout must contain android.R.id.title, R.id.left_btn and R.id.right_btn,
		 // because the lookups below cast them directly.
		 View viewTitleBar = getLayoutInflater().inflate(
		
		 R.layout.action_bar_title, null);
		
		 actionBar.setCustomView(viewTitleBar, lp);

		// 取消显示应用程序图标
		getSupportActionBar().setDisplayShowHomeEnabled(false);
		// 因为默认有标题，将标题设置为空，不显示
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		// 只显示自定义视图
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		// setDisplayOptions above replaces all display flags with DISPLAY_SHOW_CUSTOM alone, so
		// the home icon and default title stay hidden and only the inflated view shows.
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		TextView tvTitle = (TextView) getSupportActionBar().getCustomView()
				.findViewById(android.R.id.title);
		tvTitle.setText(titleName);

		if (!isNeedBack) {
			ImageButton ibtnBack = (ImageButton) getSupportActionBar()
					.getCustomView().findViewById(R.id.left_btn);
			ibtnBack.setVisibility(View.GONE);
		} else {
			ImageButton ibtnBack = (ImageButton) getSupportActionBar()
					.getCustomView().findViewById(R.id.left_btn);
			// When a back button is requested, tapping it just finishes this activity.
			ibtnBack.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					finish();

				}
			});
		}

		// Only the right-hand button's visibility is set here; when it is not needed it is GONE
		// rather than INVISIBLE, so it takes no space.
		if (isNeedRefresh) {
			ImageButton btnRefresh = (ImageButton) getSupportActionBar()
					.getCustomView().findViewById(R.id.right_btn);

			btnRefresh.setVisibility(View.VISIBLE);
		} else {

			ImageButton btnRefresh = (ImageButton) getSupportActionBar()
					.getCustomView().findViewById(R.id.right_btn);
			btnRefresh.setVisibility(View.GONE);
		}

	}

	public void showSupportActionBar() {
		getSupportActionBar().show();
	}

	public void hideSupportActionBar() {
		getSupportActionBar().hide();

	}

	/**
	 * Passing true makes an EditText read-only by hiding the cursor and removing focus in both
	 * touch and non-touch modes, and false restores them. A TextView that is not an EditText is
	 * left untouched.
	 */
	public static  void setEditTextReadOnly(TextView view, boolean bEdytable) {

		
			if (view instanceof EditText) {
				view.setCursorVisible(!bEdytable);
				view.setFocusable(!bEdytable);
				view.setFocusableInTouchMode(bEdytable == true ? false
						: true);
			}
		
	}
	/**
	 * 查找条目
	 * @param mAlllist
	 * @param type
	 * @param name
	 * @return
	 */
	public  List<Map<String, String>> searchItem(
			List<Map<String, String>> mAlllist, String type, String name) {
		// Keeps the list order and adds the same map objects, not copies. Matching is a
		// case-sensitive substring test on the value stored under type. Example: rows whose "name"
		// is "Beijing" and "Nanjing" both match "jing", while "Bei" matches only the first.
		List<Map<String, String>> mSearchList = new ArrayList<Map<String, String>>();
		Log.e(TAG, "关键字：" + type + " 匹配内容:" + name);
		for (int i = 0; i < mAlllist.size(); i++) {
			Map<String, String> obj = mAlllist.get(i);

			if (obj.get(type).contains(name)) {
				mSearchList.add(mAlllist.get(i));
			}
		}

		return mSearchList;
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			// Measures every row with unspecified constraints, sums the heights, then adds one
			// divider between each pair of rows. Example: three rows of 40 px with a 2 px divider
			// give 120 + 2 × 2 = 124 px, enough to show every row without scrolling.
			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
				// A null convertView makes the adapter build a fresh view for each row, used only
				// for measuring.
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
			

		}

		
	}

	/**
	 * Returns true while a network is still connecting as well as when it is connected, and false
	 * when there is no active network.
	 */
	public boolean isNetworkConnected() {  
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo ni = cm.getActiveNetworkInfo();  
        return ni != null ? ni.isConnectedOrConnecting() : false;  
    }  
}
