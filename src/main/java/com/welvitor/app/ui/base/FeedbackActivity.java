/*
 * Collects a feedback title and content and posts them as JSON to a feedback endpoint, with the
 * session staff username as contact. The confirm button calls doSubmit, which checks the content,
 * shows a cancellable progress dialog and sends the request through aQuery. Its callback closes
 * the dialog and passes the reply to parseResult, where JsonCallbackHandler and a JsonResultParser
 * show a success alert and finish the activity on success.
 */
package com.welvitor.app.ui.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.android.util.StringUtils;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 *
 */
public class FeedbackActivity extends BaseActivity {

	private EditText mFeedbackTitle;
	private EditText mFeedbackContent;
	private Button mConfirmBtn;
	private Button mCancelBtn;

	private Session session;
	private Resources res;
	/**
	 * Replaced on each submit and dismissed in the request callback.
	 */
	private Dialog mPgDialog;

	/**
	 * Holds the callback of the most recent submit.
	 */
	private AjaxCallback<JSONObject> feedbackCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		this.res = getResources();
		// Supplies the username sent as the contact field.
		session = mAppContext.getSession();
		initControls();
	}

	private void initControls() {
		setTitle(R.string.feedback);
		// 意见反馈标题
		mFeedbackTitle = (EditText) findViewById(R.id.feedback_title_et);
		// 意见反馈内容
		mFeedbackContent = (EditText) findViewById(R.id.feedback_content_et);
		// 意见反馈确认按钮
		mConfirmBtn = (Button) findViewById(R.id.feedback_confirm_btn);
		mConfirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});
		// 意见反馈取消按钮
		mCancelBtn = (Button) findViewById(R.id.feedback_cancel_btn);
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FeedbackActivity.this.finish();
			}
		});
	}

	private void doSubmit() {
		// The content is required; a blank title is still sent.
		if (StringUtils.isBlank(mFeedbackContent.getText())) {
			UIHelper.toastMessage(FeedbackActivity.this,
					R.string.feedback_content_null);
		} else {
			JSONObject json = new JSONObject();
			try {
				json.put("title", mFeedbackTitle.getText());
				json.put("content", mFeedbackContent.getText());
				json.put("contact", session.getStaffInfo().getUsername());
				// contactType 0 is sent with every submission.
				json.put("contactType", 0);
				// Wraps the JSON for the same address the ajax call below posts to.
				java.util.Map<String, Object> params = ParamHelper
						.buildJSONParam("http://203.0.113.10:80/ZPHONE/api/client/common/feedback/submit", json);
				// Shown before the request, so cancelling it aborts the call through
				// createPgDialog's listener.
				mPgDialog = createPgDialog();
				mPgDialog.show();
				// 监听对象，用于接受回调参数
				feedbackCallback = new JsonAjaxCallback<JSONObject>() {
					@Override
					public void callback(String url, JSONObject json,
							AjaxStatus status) {
						// Dismissed before parsing, so the dialog closes whatever the reply.
						mPgDialog.dismiss();
						parseResult(url, json, status);
					}
				};
				// 提交数据
				aQuery.ajax("http://203.0.113.10:80/ZPHONE/api/client/common/feedback/submit", params, JSONObject.class,
						feedbackCallback);
			} catch (JSONException e) {
				// A JSON build error and any other exception each show their own alert.
				AlertUtils.showAlert(FeedbackActivity.this, R.string.opt_prompt, R.string.json_parser_failed);
				e.printStackTrace();
			}catch(Exception ex){
				AlertUtils.showAlert(FeedbackActivity.this, R.string.opt_prompt, R.string.unknown_error);
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Cancelling the dialog, e.g. with the back key, aborts the pending request through
	 * aQuery.ajaxCancel.
	 */
	private Dialog createPgDialog() {
		Dialog mPgDialog = new DialogFactory().createProgressDialog(
				FeedbackActivity.this,
				res.getString(R.string.submitting_and_wait));
		mPgDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				aQuery.ajaxCancel();
				dialog.dismiss();
			}
		});
		return mPgDialog;
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {

		// 解析返回结果
		JsonResultParser resultParser = new JsonResultParser(
				FeedbackActivity.this) {

			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				new DialogFactory().createAlertDialog(FeedbackActivity.this,
						"提示", res.getString(R.string.opt_success), "确定")
						.show();
				FeedbackActivity.this.finish();
			}
		};

		// The handler checks the reply status and calls the parser; only onSuccess is overridden
		// here.
		JsonCallbackHandler callbackHandler = new JsonCallbackHandler(
				FeedbackActivity.this);
		callbackHandler.handle(url, json, status, resultParser);

	}

}
