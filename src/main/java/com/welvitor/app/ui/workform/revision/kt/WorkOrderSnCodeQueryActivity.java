/*
 * Screen for entering or scanning a barcode. The search icon opens SnCodeDetailActivity for that
 * barcode, and the confirm button opens WorkOrderSnCodeBindActivity. Scanner results (request
 * 1002) fill sn_et. When the bind screen finishes with result code 2 (request 101), a success
 * dialog is shown. Most fields declared at the end of the class are not read by the methods here.
 */
package com.welvitor.app.ui.workform.revision.kt;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.adapter.workform.revision.kt.SnCodeOrderKtListAdapter;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.util.Map;

import org.json.JSONObject;

public class WorkOrderSnCodeQueryActivity extends BaseActivity {
	private static final String mTitleName = "条码扫描";
	// 打印日志TAG
	private static final String TAG = WorkOrderSnCodeQueryActivity.class
			.getSimpleName();
	// 智能扫描按钮
	private ImageView img_btn;
	// 条码
	private EditText sn_et;

	// 查询按钮
	private ImageView searchby_img_btn;
	// 列表控件
	private ListView listView;
	private SnCodeOrderKtListAdapter adapter;
	private String areaCode;
	private LinearLayout listFooter;
	// 当前显示的工单数目
	private int currCount;
	private boolean resetIndex;
	// 是否点击加载更多
	private boolean loadMore;
	private CustomDialog.Builder mPgDialogOper;
	// 进度dialog
	private Dialog mPgDialog;

	// 当前选择的item位置
	private int curSelectedPos;
	// 上一个选中的item位置
	private int prevSelectedPos = -1;
	private LinearLayout loading;

	private Resources res;

	/**
	 * 当创建activity时 第一次调用这个方法： 初始化数据
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sx_scan_view);
		res = getResources();
		showSupportActionBar(mTitleName, true, true);
		// 设置staffId
		staffId = "" + mAppContext.getSession().getStaffInfo().getStaffId();
		initControls();

	}

	/**
	 * 按输入的条码打开条码详情页面
	 */
	private void initDataList() {
		// Opens the detail page in barcode mode ("InputType" "TXM", "isTxm" "1"). onActivityResult
		// does nothing for request code 1001.
		Bundle bundle = new Bundle();
		Intent intent = new Intent(this, SnCodeDetailActivity.class);
		bundle.putString("InputType", "TXM");
		// Trimmed, so spaces around a typed or scanned code are not sent.
		bundle.putString("txmValue", sn_et.getText().toString().trim());// 输入的条码数据
		// The area id comes from SessionManager, and toString() makes it a string for the bundle.
		bundle.putString("AreaId", SessionManager.getInstance().getAreaId()
				.toString());
		bundle.putString("isTxm", "1");
		intent.putExtras(bundle);
		startActivityForResult(intent, 1001);
	}

	private void initControls() {

		img_btn = (ImageView) findViewById(R.id.img_btn);
		sn_et = (EditText) findViewById(R.id.sn_et);

		// 添加智能扫描按钮监听事件
		img_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WorkOrderSnCodeQueryActivity.this,
						CaptureActivity.class);
				// Request code 1002 is routed by onActivityResult to handleBarcodeScannerResponse.
				startActivityForResult(intent, 1002);
			}
		});

		searchby_img_btn = (ImageView) findViewById(R.id.searchby_img_btn);

		btn_confirm = (Button) findViewById(R.id.confirm);

		searchby_img_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				initDataList();
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d("--", "开始条用");

				Intent intent = new Intent(WorkOrderSnCodeQueryActivity.this,
						WorkOrderSnCodeBindActivity.class);
				// Paired with the 101 check in onActivityResult. The bind screen finishes with 1
				// when cancelled and with 2 after a successful bind.
				startActivityForResult(intent, 101);

			}
		});

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 101 with result 2 produces a dialog. A cancelled bind (result 1) and any
		// other result are ignored.
		if (requestCode == 101) {
			// 2为条码重绑定成功的结果码
			if (resultCode == 2) {
				new DialogFactory().create(this, "提示", "条码绑定成功", "确定").show();
			}
		} else if (requestCode == 1002) {
			handleBarcodeScannerResponse(requestCode, resultCode, data);
		}
	}

	private void handleBarcodeScannerResponse(int request, int resultCode,
			Intent data) {
		// On RESULT_OK the "result" extra is copied into sn_et. Any other result clears the field.
		if (Activity.RESULT_OK == resultCode) {
			String result = data.getExtras().getString("result");
			sn_et.setText(result);
		} else {
			sn_et.setText("");
		}
	}

	// 当前登陆人
	private String staffId;
	// 工单号
	private String orderCode;
	// 业务状态
	private String extState;

	private String contactPhone;

	private String accNbr;
	private String productCode;
	// 工单编号
	private String orderId;
	// 内部编号
	private String workOrderId;

	// 业务类型
	private String workOrderCode;

	// 回调参数
	private JsonAjaxCallback<JSONObject> workOrderCallback;
	// 查询到的数据集合
	private Map dataMap;
	String isDial = "0";
	View.OnClickListener InstallSingleOnClickListener = null;

	View.OnClickListener resultSingleOnclickListener = null;

	// 条码绑定按钮
	private Button btn_confirm = null;
	private TextView tvMsg;

}
