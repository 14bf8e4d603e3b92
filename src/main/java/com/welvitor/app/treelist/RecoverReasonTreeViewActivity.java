/*
 * Lets the user pick a fault recovery reason from a tree that the server sends for the session's
 * job and the FaultKind passed in the Intent. onCreate reads the extra, initControls finds the
 * tree and sets its leaf-click listener, and initialData shows a progress dialog and sends the
 * request. When the response arrives, the dialog is dismissed and parseResult turns each Listdata
 * entry into a hyphen-joined line. TreeElementParser turns those lines into nodes, and treeView
 * shows them. Picking a leaf returns its id and name to the caller.
 */
package com.welvitor.app.treelist;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecoverReasonTreeViewActivity extends BaseActivity {

	private static final String TAG = "RecoverReasonTreeViewActivity";
	private TreeView treeView;
	private List<TreeElement> treeElements = new ArrayList<TreeElement>();
	/**
	 * Rebuilt on each non-empty response and handed to TreeElementParser.
	 */
	ArrayList<String> treeElementsString;
	private AjaxCallback<JSONObject> qryTreeCallback;
	// 故障类型
	private String faultKind;

	/**
	 * Must be set before createPgDialog runs, because that method reads its message from res;
	 * onCreate assigns it before initControls.
	 */
	private Resources res;
	private Dialog mPgDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tree_view_layout);
		showSupportActionBar("选择故障原因", true, false);

		res = getResources();

		// 获取传递过来的数据
		if (getIntent().getStringExtra("FaultKind") != null) {
			// faultKind stays null if the extra is absent, and org.json's put with a null value
			// leaves the key out of the request.
			faultKind = getIntent().getStringExtra("FaultKind");
		}

		// initControls runs first so treeView and its listener exist before the response can
		// arrive.
		initControls();
		initialData();
	}

	private void initialData() {
		JSONObject json = new JSONObject();

		try {
			// Replaces the dialog made in initControls, which is never shown.
			mPgDialog = createPgDialog(R.string.loading_and_wait);
			mPgDialog.show(); // 显示进度框
			json.put("JobId", SessionManager.getInstance().getJobId());
			json.put("FaultKind", this.faultKind); // 故障类型

			String url = "http://203.0.113.10:80/ZPHONE/api/client/xj/tree/fault/reason/query";
			Map<String, Object> params = ParamHelper.buildJSONParam(url, json);

			qryTreeCallback = new JsonAjaxCallback<JSONObject>() {
				public void callback(String url, JSONObject json,
						AjaxStatus status) {
					// The dialog is dismissed before parsing, whether the call succeeded or not.
					mPgDialog.dismiss();
					parseResult(url, json, status);
				}
			};
			Log.e(TAG, json.toString());
			// aQuery is not declared here, so it comes from BaseActivity.
			aQuery.ajax(url, params, JSONObject.class, qryTreeCallback);

		} catch (Exception ex) {
			// Any exception while building the request shows a generic alert.
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
			ex.printStackTrace();
		}

	}

	// 渲染控件
	private void initControls() {
		mPgDialog = createPgDialog(R.string.loading_and_wait);
		treeView = (TreeView) findViewById(R.id.tree_view);

		// 添加最后一级子节点的点击事件
		TreeView.LastLevelItemClickListener itemClickCallBack = new TreeView.LastLevelItemClickListener() {

			@Override
			public void onLastLevelItemClick(int position,
					TreeViewAdapter paramTreeViewAdapter) {
				TreeElement elem = (TreeElement) paramTreeViewAdapter
						.getItem(position);

				// As in the other tree screens, isHasChild is true for nodes with children, so
				// !isLeaf marks a real leaf.
				boolean isLeaf = elem.isHasChild();
				if (!isLeaf) { // 是叶子节点

					Log.i(RecoverReasonTreeViewActivity.class.getSimpleName(),
							" 您已经到了叶子节点了");
					Bundle bundle = new Bundle();
					// The caller reads RecoverReasonId and RecoverReasonName from the result.
					bundle.putString("RecoverReasonId", elem.getId());
					bundle.putString("RecoverReasonName", elem.getTitle());
					Intent intent = new Intent();
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
					finish();

				} else {
					Log.i(RecoverReasonTreeViewActivity.class.getSimpleName(),
							" 点击了非叶子节点了");
					DialogFactory dialog = new DialogFactory();
					dialog.createAlertDialog(getApplicationContext(), "提示",
							elem.getTitle(), "确定").show();
				}

			}
		};

		treeView.setLastLevelItemClickCallBack(itemClickCallBack);

	}

	// 解析服务器端返回的结果,并呈现在控件上
	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				try {
					Log.e(TAG, json.toString());
					// 取"Listdata"返回数据
					JSONArray listdata = json.getJSONArray("Listdata");
					// An empty list shows an alert saying no reasons are configured for this fault
					// type, and the tree stays empty.
					if (listdata.length() > 0) {
						treeElementsString = new ArrayList<String>();
						for (int i = 0; i < listdata.length(); i++) {
							JSONObject jsonObject = listdata.getJSONObject(i);
							String id = jsonObject.getString("id");
							String level = jsonObject.getString("level");
							String title = jsonObject.getString("name");
							String fold = jsonObject.getString("fold");
							String mhasChild = jsonObject
									.getString("mhasChild");
							String mhasParent = jsonObject
									.getString("mhasParent");
							String parentId = jsonObject.getString("parent");

							// Fields are joined in the order TreeElementParser reads them. For
							// example, id 12, level 0, name Power, fold false, mhasChild true,
							// mhasParent false and parent 0 give "12-0-Power-false-true-false-0".
							String treeCode = id + "-" + level + "-" + title
									+ "-" + fold + "-" + mhasChild + "-"
									+ mhasParent + "-" + parentId;

							treeElementsString.add(treeCode);
						}
						// 解析节点列表
						treeElements = TreeElementParser
								.getTreeElements(treeElementsString);
						// 初始化树
						treeView.initData(RecoverReasonTreeViewActivity.this,
								treeElements);

					} else {
						DialogFactory dialog = new DialogFactory();
						dialog.createAlertDialog(RecoverReasonTreeViewActivity.this,
								"提示", "该障碍类型找不到障碍原因，请先确认是否有配置数据", "确定")
								.show();
					}
				} catch (Exception e) {
					// A missing key makes getString throw; it is only logged here, and the tree is
					// left unfilled.
					Log.e(TAG, "::List--> 解析json出错" + e.getMessage());
				}
			}
		};
		// The handler calls parser.onSuccess only when the response counts as successful.
		new JsonCallbackHandler(this).handle(url, json, status, parser);

	}

	private Dialog createPgDialog(int msgId) {
		// The message always comes from res as loading_and_wait.
		Dialog mPgDialog = new DialogFactory().createProgressDialog(this,
				res.getString(R.string.loading_and_wait));
		// Cancelling with back or an outside tap just dismisses the dialog; the request keeps
		// running.
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

}
