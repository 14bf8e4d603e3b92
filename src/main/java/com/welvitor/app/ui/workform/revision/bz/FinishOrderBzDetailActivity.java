/*
 * Shows one fault work order's details in three tabs (work order, product, resource) and a side
 * menu panel that slides in from the right. onCreate reads the extras; if the passed map's state
 * is "N" it first posts an accept request, and a successful accept then loads the details.
 * loadOrderData asks for the section named by OperType, and parseDetailResult writes the returned
 * DetailInfo into that section's TextView and sets its loaded flag, so each tab is fetched only
 * until it has data. Sliding shifts the margins of mainLayout and rightLayout together.
 * resizeLayout places the menu just past the right screen edge, so a negative mainLayout
 * leftMargin means the menu is partly or fully shown.
 */
package com.welvitor.app.ui.workform.revision.bz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.BaseConstants;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Collections;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FinishOrderBzDetailActivity extends BaseActivity implements
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private static String TAG = FinishOrderBzDetailActivity.class.getName();

	/**
	 * Set by every drag step and cleared on each new touch-down, so onTouch snaps the menu only
	 * when a finger lifts after dragging, not after a plain tap.
	 */
	private boolean bIsScrolling = false;

	private GestureDetector mGestureDetector;

	private RelativeLayout mainLayout;
	private LinearLayout rightLayout;

	/**
	 * Last drag step in pixels after clamping, so the menu can never move past fully open or fully
	 * closed.
	 */
	private int mScroll = 0;

	/**
	 * Pixels moved per SlideMenu step. A positive step moves the layouts right, which closes the
	 * menu. A negative step moves them left, which opens it.
	 */
	private static final int SPEED = 30;

	/**
	 * Margin state when the gesture began: 1 if mainLayout was shifted right, -1 if shifted left,
	 * 0 at rest. onScroll refuses further leftward opening only when this is positive.
	 */
	private int iLimited = 0;

	private boolean bIsLeft = true;

	private ListView listView;

	private TextView detailInfo_workorder;
	private TextView detailInfo_product;
	private TextView detailInfo_resource;
	private Resources res;
	private Dialog mPgDialog;
	private String workOrderId;
	private Map<String, String> map_;// 故障工单详情数据
	private Map<String, String> dataMap;

	/**
	 * Loaded flags per tab. The work order flag starts true because onCreate already loads the
	 * WORKORDER section, so selecting the first tab does not fetch it again.
	 */
	private Boolean loadWorkorder = true;
	private Boolean loadProduct = false;
	private Boolean loadResource = false;


	private static final String mTitleName = "故障工单详情";

	private ImageButton ibtnRefresh;

	private Drawable backDrawable;


	private AjaxCallback<JSONObject> workOrderDetailCallback;
	private String flag;
	private AjaxCallback<JSONObject> workOrderCallback;
	/**
	 * Chooses both the section the next detail request asks for and the TextView that
	 * parseDetailResult fills when the reply arrives. Set it before calling loadOrderData.
	 */
	private String OperType = "WORKORDER";
	private String bookState;
	private int curSelectedPos;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_workorder_finish_detail_bz);
		context = this;

		showSupportActionBar(mTitleName, true, false);

		ibtnRefresh = (ImageButton) getSupportActionBar().getCustomView()
				.findViewById(R.id.right_btn);
		backDrawable = ibtnRefresh.getDrawable();
		ibtnRefresh.setImageResource(R.drawable.icon_menu);
		ibtnRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The menu button toggles. If mainLayout is shifted left (menu showing), it slides
				// right by the full menu width. Otherwise it slides left by that width, e.g. 300
				// px in ten 30-px steps.
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
						.getLayoutParams();
				if (lp.leftMargin < 0) {
					new SlideMenu()
							.execute(
									((RelativeLayout.LayoutParams) rightLayout
											.getLayoutParams()).width,
									SPEED);
				} else {
					new SlideMenu().execute(
							((RelativeLayout.LayoutParams) rightLayout
									.getLayoutParams()).width, -SPEED);
				}

			}
		});

		res = getResources();

		// 创建外部TabHost菜单
		createTabHost();

		initControls();
		initAjaxCallback();
		// 获取任务ID
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			workOrderId = bundle.getString("WorkOrderID");
			map_ = (Map<String, String>) bundle.getSerializable("map");
			Log.e(TAG, "map_=" + map_);
			curSelectedPos = bundle.getInt("curSelectedPos");
			flag = bundle.getString("WorkOrderState");
			bookState = bundle.getString("BookState");
			// With no map, or an empty one, nothing is requested and the tabs stay blank.
			if (null == map_ || map_.size() <= 0)
				return;
			else {
				// Orders in state "N" are accepted first. workOrderCallback then calls
				// loadOrderData on success, so the details load only after the accept succeeds.
				if ("N".equals(map_.get("WorkOrderState"))) {
					acceptWorkOrder();
				} else {
					// 加载故障工单详细数据
					loadOrderData();
				}
			}
		}
	}

	private void createTabHost() {
		TabHost tabHost = (TabHost) findViewById(android.R.id.tabhost);

		tabHost.setup();
		View view1 = getLayoutInflater().inflate(R.layout.tab_button,
				null);
		TextView tv1 = (TextView) view1.findViewById(R.id.tv);
		tv1.setText("工单");

		View view2 = getLayoutInflater().inflate(R.layout.tab_button,
				null);
		TextView tv2 = (TextView) view2.findViewById(R.id.tv);
		tv2.setText("产品");

		View view3 = getLayoutInflater().inflate(R.layout.tab_button,
				null);
		TextView tv3 = (TextView) view3.findViewById(R.id.tv);
		tv3.setText("资源");

		getLayoutInflater().inflate(R.layout.tab_button, null);

		TabHost.TabSpec tabSpce1 = tabHost.newTabSpec("tab1").setIndicator(view1)
				.setContent(R.id.tabs1);
		TabHost.TabSpec tabSpce2 = tabHost.newTabSpec("tab2").setIndicator(view2)
				.setContent(R.id.tabs2);
		TabHost.TabSpec tabSpce3 = tabHost.newTabSpec("tab3").setIndicator(view3)
				.setContent(R.id.tabs3);

		tabHost.addTab(tabSpce1);
		tabHost.addTab(tabSpce2);
		tabHost.addTab(tabSpce3);
		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				Log.e(TAG, tabId);
				// A tab triggers a request only while its flag is false. Once its text has
				// arrived, switching back shows the cached text.
				if ("tab2".equals(tabId) && !loadProduct) {
					OperType = "PRODUCT";
					// 加载故障工单详细数据
					loadOrderData();
				} else if ("tab3".equals(tabId) && !loadResource) {
					OperType = "RES";
					// 加载故障工单详细数据
					loadOrderData();
				} else if ("tab1".equals(tabId) && !loadWorkorder) {
					OperType = "WORKORDER";
					// 加载故障工单详细数据
					loadOrderData();
				}

			}
		});
	}

	/**
	 * 初始化界面控件
	 */
	private void initControls() {
		detailInfo_workorder = (TextView) findViewById(R.id.detailInfo_workorder);
		detailInfo_product = (TextView) findViewById(R.id.detailInfo_product);
		detailInfo_resource = (TextView) findViewById(R.id.detailInfo_resource);
		mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
		rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
		// The activity is its own gesture listener; onTouch feeds it the touch events.
		mGestureDetector = new GestureDetector(this);
		// Must run after mainLayout and rightLayout are looked up, since it resizes both.
		resizeLayout();
	}

	/**
	 * 加载故障工单详细数据
	 */
	private void loadOrderData() {
		JSONObject json = new JSONObject();
		try {
			json.put("WorkOrderID", workOrderId);
			json.put("OperType", OperType);

			String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/private/detail";

			Map<String, Object> params = ParamHelper
					.buildJSONParam(url, json);

			// Each request gets a new progress dialog held in mPgDialog. workOrderDetailCallback
			// dismisses it, and cancelling it aborts the detail request.
			mPgDialog = this.createPgDialog();
			mPgDialog.show();

			Log.e(TAG, "请求参数json:" + json.toString());
			aQuery.ajax(url, params, JSONObject.class, workOrderDetailCallback);
		} catch (Exception ex) {
			AlertUtils
					.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
			mPgDialog.dismiss();
		}
	}

	private void initAjaxCallback() {
		workOrderDetailCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// The dialog is dismissed before parsing so it closes even when parsing reports a
				// failure.
				mPgDialog.dismiss();

				parseDetailResult(url, json, status);
			}

		};

		workOrderCallback = new JsonAjaxCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				// On success this chains into loadOrderData with the current OperType, which is
				// WORKORDER when called from onCreate.
				parseResult(url, json, status);

				if (mPgDialog != null && mPgDialog.isShowing()) {
					mPgDialog.dismiss();
				}
			}
		};

	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				// 加载故障工单详细数据
				loadOrderData();
			}

			@Override
			protected void onFailure(int resultCode, String resultMsg) {
				super.onFailure(resultCode, resultMsg);
			}
		};

		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

	private void parseDetailResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				// Only the first element of "workorderDetail" is used. A missing or empty array
				// leaves the text and the loaded flag unchanged, so the tab is requested again the
				// next time it is selected.
				JSONArray orderArr = json.optJSONArray("workorderDetail");
				int len = orderArr == null ? 0 : orderArr.length();
				Log.e(TAG, "" + orderArr);
				if (orderArr != null && len != 0) {

					JSONObject itemObj = (JSONObject) orderArr.get(0);

					if ("WORKORDER".equals(OperType)) {
						// The server text carries literal backslash-n pairs. They are turned into
						// real line breaks here.
						detailInfo_workorder.setText(itemObj.optString(
								"DetailInfo", "").replace("\\n", "\n"));
						loadWorkorder = true;
					} else if ("PRODUCT".equals(OperType)) {
						detailInfo_product.setText(itemObj.optString(
								"DetailInfo", "").replace("\\n", "\n"));
						loadProduct = true;
					} else if ("RES".equals(OperType)) {
						detailInfo_resource.setText(itemObj.optString(
								"DetailInfo", "").replace("\\n", "\n"));
						loadResource = true;
					}

				}
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}

	private Dialog createPgDialog() {
		DialogFactory tmpDialogFactory = new DialogFactory();
		// This local shadows the field. The caller stores the returned dialog in mPgDialog.
		Dialog mPgDialog = tmpDialogFactory.createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				workOrderDetailCallback.abort();
				dialog.dismiss();
			}

		});
		return mPgDialog;
	}

	/**
	 * 接单
	 */
	private void acceptWorkOrder() {
		JSONObject json = new JSONObject();
		// Falls back to empty parameters if building the JSON body throws.
		Map<String, Object> params = Collections.emptyMap();
		try {
			json.put("StaffId", SessionManager.getInstance().getStaffInfo()
					.getStaffId());
			json.put("JobId", SessionManager.getInstance().getJobId());
			json.put("WorkOrderID", workOrderId);
			json.put("AcceptComment", "手机接单");

			String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/accept";
			params = ParamHelper.buildJSONParam(url, json);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.e(TAG, "请求参数json:" + json.toString());
		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/xj/bz/faultorder/accept", params,
				JSONObject.class, workOrderCallback);
	}

	@Override
	protected void onDestroy() {
		// 菜单点击按钮复位
		ibtnRefresh.setImageDrawable(backDrawable);

		super.onDestroy();
	}

	/**
	 * 处理相关面板返回的结果(需要刷新时通知列表刷新并关闭本面板)
	 * 
	 * @param resultCode
	 *            相关操作码
	 * @param data
	 *            需要传递的参数
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a REFRESH result is passed up to the list screen, which closes this screen. All
		// other results are ignored.
		if (resultCode == BaseConstants.ActivityCallbackOpt.REFRESH
				.intValue()) {
			// 通知任务列表页面刷新
			this.setResult(BaseConstants.ActivityCallbackOpt.REFRESH
					.intValue());

			// 返回任务列表页面
			finish();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Action 1 is ACTION_UP. Lifting the finger after a drag snaps the menu open or shut.
		if (1 == event.getAction() && bIsScrolling) {
			onRelease();
		}

		return mGestureDetector.onTouchEvent(event);
	}

	/**
	 * Resets the drag state and records which way the layout is already shifted, which onScroll
	 * uses to limit the gesture. Returning true lets the detector go on reporting the gesture.
	 */
	public boolean onDown(MotionEvent e) {
		bIsScrolling = false;
		mScroll = 0;
		iLimited = 0;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin > 0) {
			// rolling right limited
			iLimited = 1;
		} else if (lp.leftMargin < 0) {
			// rolling left limited
			iLimited = -1;
		}
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	/**
	 * A tap toggles the menu in the same way as the action bar button.
	 */
	public boolean onSingleTapUp(MotionEvent e) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin < 0) {
			new SlideMenu().execute(
					((RelativeLayout.LayoutParams) rightLayout
							.getLayoutParams()).width, SPEED);
		} else {
			new SlideMenu().execute(
					((RelativeLayout.LayoutParams) rightLayout
							.getLayoutParams()).width, -SPEED);
		}
		return true;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		onScroll(distanceX);
		// Returns false, so the scroll does not count as consumed even though the layouts moved.
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	/**
	 * While the menu is open, the first press of back closes it instead of leaving the screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
					.getLayoutParams();
			if (lp.leftMargin < 0) {
				new SlideMenu().execute(
						((RelativeLayout.LayoutParams) rightLayout
								.getLayoutParams()).width, SPEED);
				bIsLeft = false;
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shifts both layouts by the same amount so the menu stays attached to mainLayout's right
	 * edge. Positive moves right. For example, -30 takes mainLayout's leftMargin from 0 to -30 and
	 * pulls 30 px of the menu on screen.
	 */
	private void rollLayout(int iSscroll) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		lp.leftMargin += iSscroll;
		lp.rightMargin -= iSscroll;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin += iSscroll;
		lp1.rightMargin -= iSscroll;
		rightLayout.setLayoutParams(lp1);
	}

	/**
	 * distanceX is positive when the finger moves left, and the layouts move by its negation. The
	 * step is clamped to what remains. With a 300-px menu and leftMargin -250, a distance of 80
	 * becomes 50, leaving the menu exactly fully open at -300.
	 */
	private void onScroll(float iSscroll) {
		bIsScrolling = true;
		mScroll = Math.round(iSscroll);
		int iEndScroll = 0;

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();

		RelativeLayout.LayoutParams lpRight = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();

		if (mScroll > 0) {
			if (lp.leftMargin <= 0) {
				if (iLimited > 0) {
					return;
				} else {
					iEndScroll = lpRight.width - Math.abs(lp.leftMargin);
				}
			} else if (lp.leftMargin > 0) {
				iEndScroll = lp.leftMargin;
			}

			if (mScroll >= iEndScroll) {
				mScroll = iEndScroll;
			}
		} else if (mScroll < 0) {
			// Moving right can only return leftMargin to 0. If leftMargin is already 0 or more,
			// the limit is 0 and the layout does not move.
			if (lp.leftMargin < 0) {
				iEndScroll = Math.abs(lp.leftMargin);
			}

			if (mScroll <= -iEndScroll) {
				mScroll = -iEndScroll;
			}
		}

		if (mScroll != 0) {
			rollLayout(-mScroll);
		}
	}

	/**
	 * Snaps after a drag: past half the menu width it finishes opening, otherwise it closes. With
	 * width 300 and leftMargin -200, the remaining 100 px open in steps of 30, 30, 30 and 10.
	 */
	private void onRelease() {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		if (lp.leftMargin < 0) {
			// 超过菜单一半宽度时展开, 否则收回
			if (Math.abs(lp.leftMargin) > rightLayout.getLayoutParams().width / 2) {
				new SlideMenu().execute(rightLayout.getLayoutParams().width
						- Math.abs(lp.leftMargin), -SPEED);
			} else {
				new SlideMenu().execute(Math.abs(lp.leftMargin), SPEED);
			}
		}
	}

	/**
	 * params[0] is the total distance and params[1] the signed step. The step count is rounded up,
	 * e.g. 100/30 gives 4. Each step is published so the margins change on the UI thread.
	 */
	public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

		@Override
		protected Void doInBackground(Integer... params) {
			if (params.length != 2) {
				Log.e(TAG, "error, params must have 2!");
			}

			int times = params[0] / Math.abs(params[1]);
			int mod = params[0] % Math.abs(params[1]);
			if (mod != 0) {
				times++;
			}

			for (int i = 0; i < times; i++) {
				publishProgress(params[0], params[1], i + 1);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			if (values.length != 3) {
				Log.e(TAG, "error, values must have 3!");
			}

			// The last step shrinks to the remainder. For distance 100, step -30 and step number
			// 4: distance=120 and delta=-20, giving -(30-20)=-10, so the steps total exactly -100.
			int distance = Math.abs(values[1]) * values[2];
			int delta = values[0] - distance;
			int leftMargin = 0;
			if (values[1] < 0) {
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = -(Math.abs(values[1]) - Math.abs(delta));
				}
			} else {
				if (delta > 0) {
					leftMargin = values[1];
				} else {
					leftMargin = Math.abs(values[1]) - Math.abs(delta);
				}
			}

			rollLayout(leftMargin);
		}
	}

	/**
	 * Makes mainLayout exactly screen-wide. It moves the menu's left edge to the screen's right
	 * edge and sets a negative right margin equal to the menu's width, so the menu keeps its full
	 * width while off screen.
	 */
	private void resizeLayout() {
		DisplayMetrics dm = getResources().getDisplayMetrics();

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
				.getLayoutParams();
		lp.width = dm.widthPixels;
		mainLayout.setLayoutParams(lp);

		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) rightLayout
				.getLayoutParams();
		lp1.leftMargin = dm.widthPixels;
		lp1.rightMargin = -lp1.width;
		rightLayout.setLayoutParams(lp1);

		Log.d(TAG, "right l.margin = " + lp1.leftMargin);
	}
}
