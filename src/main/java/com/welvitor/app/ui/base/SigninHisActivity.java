/*
 * Shows the signed-in staff member's sign-in and sign-out history in a pull-to-refresh list.
 * onCreate builds the shared request callback, then the list and its footer, then asks the server
 * for records; each pull-to-refresh asks again. loadRemoteData sends the session's staff id and
 * shows a cancellable progress dialog. The callback parses the reply into the adapter, then ends
 * the refresh state, hides the footer and closes the dialog. Scrolling until the footer is the
 * last visible row calls loadLocalData with the current offset and page size.
 */
package com.welvitor.app.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.adapter.base.SigninHisListAdapter;
import com.welvitor.app.bean.base.AppStaffSignin;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;
import com.welvitor.app.widget.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 签到签离记录
 */
public class SigninHisActivity extends BaseActivity {
	private static final String TAG = "SigninHisActivity";

	/**
	 * Page size that the scroll listener passes to loadLocalData when the footer is reached.
	 */
	private static final int LIMIT = 10;

	private PullToRefreshListView mSigninHisListView;
	private SigninHisListAdapter mAdapter;

	private TextView mFooterMore;
	private ProgressBar mFooterPgBar;

	private View mLvFooter;

	private Dialog mPgDialog;

	/**
	 * While true, loadRemoteData returns at once; parseResult sets it back to false after each
	 * response.
	 */
	private boolean loading = false;
	/**
	 * Start of the next page, passed to loadLocalData; begins at 0.
	 */
	private int currentOffset = 0;

	private Resources res;

	/**
	 * Created once and reused for every request, so the progress dialog's cancel listener can
	 * abort whichever request is pending.
	 */
	private AjaxCallback<JSONObject> signinQueryCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signin_his);
		res = getResources();

		// Must run before loadRemoteData, because the ajax call is handed this callback field.
		initAjaxCallback();

		// Must also precede loadRemoteData, because the callback uses the list view and the footer
		// views when the response arrives.
		initControls();

		// 2: 刷新数据
		loadRemoteData(2);
	}

	private void initControls() {
		// Added below as the list footer so the scroll listener can compare its position with the
		// last visible one.
		mLvFooter = getLayoutInflater().inflate(R.layout.listview_footer, null);
		mFooterPgBar = (ProgressBar) mLvFooter.findViewById(R.id.listview_foot_progress);
		mFooterMore = (TextView) mLvFooter.findViewById(R.id.listview_foot_more);

		// The adapter starts empty; parseResult fills it after the first response.
		List<AppStaffSignin> list = new ArrayList<AppStaffSignin>();
		mAdapter = new SigninHisListAdapter(this, list);

		mSigninHisListView = (PullToRefreshListView) findViewById(R.id.notice_list);
		mSigninHisListView.addFooterView(mLvFooter);
		mSigninHisListView.setAdapter(mAdapter);

		mSigninHisListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				if (position == 0) return;
				if (view == mLvFooter) {}
			}
		});

		mSigninHisListView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadRemoteData(2);
			}
		});

		mSigninHisListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Forwarded first so the list view's own handler still gets every state change,
				// even when the adapter is empty.
				mSigninHisListView.onScrollStateChanged(view, scrollState);

				// With no rows there is no next page to request.
				if (mAdapter.getCount() == 0) return;

				boolean scrollEnd = false;
				// Example: if the footer is at position 11 and the last visible position is 11,
				// scrollEnd becomes true; if the last visible is 8, it stays false. Any exception
				// leaves it false.
				try {
					if (view.getPositionForView(mLvFooter) == view.getLastVisiblePosition())
						scrollEnd = true;
				} catch (Exception e) {}

				Log.d(TAG, "是否达到底部: " + (scrollEnd ? "是" : "否"));
				if (scrollEnd) {
					// 3: 加载更多数据
					mSigninHisListView.setTag(3);
					mFooterMore.setText(R.string.load_ing);
					mFooterPgBar.setVisibility(View.VISIBLE);
					loadLocalData(currentOffset, LIMIT, 3);
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mSigninHisListView.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}

	private void initAjaxCallback() {
		signinQueryCallback = new JsonAjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject json, AjaxStatus status) {
				parseResult(url, json, status);

				// Runs after every response, success or failure.
				mSigninHisListView.onRefreshComplete();
				hideLoadingBar();
				if (mPgDialog != null && mPgDialog.isShowing()) mPgDialog.dismiss();
			}
		};
	}

	private void loadLocalData(int offset, int limit, int action) {
		Log.d(TAG, "调用loadLocalData, 获取SQLITE的数据");
	}

	private void loadRemoteData(final int action) {
		Log.d(TAG, "调用loadRemoteData, 获取服务器的数据");
		if (loading) return;
		
		JSONObject json = new JSONObject();
		Map<String, Object> params = null;
		
		try {
			// If this or building the params throws, an alert is shown, params stays null and the
			// request below is still sent.
			json.put("staffId", SessionManager.getInstance().getStaffInfo().getStaffId());
			params = ParamHelper.buildJSONParam(json);
			
			// A new dialog is made on each call and kept in the field so the callback can dismiss
			// it.
			mPgDialog = createPgDialog();
			mPgDialog.show();
		} catch (Exception ex) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}

		aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/staff/signin/list", params, JSONObject.class, signinQueryCallback);
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		// 解析json, 并返回结果.
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				JSONArray signinArr = json.optJSONArray("sigininList");

				// A missing or empty array returns early, so the rows already shown remain.
				if (signinArr == null || signinArr.length() == 0) return;
				int len = signinArr.length();

				List<AppStaffSignin> list = new ArrayList<AppStaffSignin>(len);
				for (int i = 0; i < len; i++) {
					AppStaffSignin item = objectMapper.readValue(signinArr.getString(i), AppStaffSignin.class);
					list.add(item);
				}
				
				// Clearing first makes each successful reply replace the shown rows instead of
				// adding to them.
				mAdapter.list.clear();
				mAdapter.addSigninListFromFooter(list);
			}
		};

		// The handler decides whether onSuccess runs; the loading flag is cleared either way.
		new JsonCallbackHandler(this).handle(url, json, status, parser);
		setLodingStatus(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private synchronized void updateCurrentOffset() {
	}

	/**
	 * 修改加载状态
	 */
	private synchronized void setLodingStatus(boolean loading) {
		this.loading = loading;
	}

	private void showLoadingBar() {
		mFooterPgBar.setVisibility(View.VISIBLE);
		mFooterMore.setVisibility(View.VISIBLE);
	}

	private void hideLoadingBar() {
		mFooterPgBar.setVisibility(View.GONE);
		mFooterMore.setVisibility(View.GONE);
	}

	private Dialog createPgDialog() {
		// This local shadows the field; loadRemoteData stores the returned dialog in the field.
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this, "正在请求服务器");
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				// Cancelling the dialog aborts the pending request before dismissing the dialog.
				if (signinQueryCallback != null) signinQueryCallback.abort();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}
}
