/*
 * Shows flow usage for the current month and the current day, read from AppContext.ebizDB, next to
 * a monthly quota the user types in. The quota is stored as text such as "500M" in the
 * FlowCountInfos preferences under FlowCountMonth. initFlowCountMonth and the dialog's confirm
 * handler both find the remaining amount by parsing the number before "M" in the total and used
 * labels, so initControls must run first to fill the used label. Saving a new quota also calls the
 * application's initCheckFlowCountReceiver.
 */
package com.welvitor.app.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.common.CustomDialog;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.util.DateUtils;

public class FlowCountActivity extends BaseActivity {

	private static final String TAG = "FlowCountActivity";
	/**
	 * Preferences file and key holding the quota string, e.g. "500M", written by the settings
	 * dialog and read by initFlowCountMonth.
	 */
	private static final String FLOW_COUNT_INFOS = "FlowCountInfos";
	private static final String FLOW_COUNT_MONTH = "FlowCountMonth";

	private Resources res;

	private Button btnFlowSettings;
	private Button btnSetInternet;
	private TextView tvMonthUsed;
	private TextView tvMonthTotal;
	private TextView tvMonthLeft;
	private TextView tvDayUsed;

	/**
	 * Set each time the settings dialog is built; the confirm handler reads the latest one.
	 */
	private EditText etMonthFlow;
	private Context context;
	/**
	 * Date format for the month bounds passed to the flow database.
	 */
	private String pattern = "yyyyMMdd";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flow_count);
		this.res = getResources();

		this.context = this;

		initControls();
		initFlowCountMonth();
	}

	/**
	 * 初始化当月配额
	 */
	private void initFlowCountMonth() {
		// The placeholder default doubles as the not-set marker compared below.
		String flowCountMonth = getSharedPreferences(FLOW_COUNT_INFOS,
				Context.MODE_PRIVATE).getString(FLOW_COUNT_MONTH, "请设置当月流量");
		tvMonthTotal.setText(flowCountMonth);

		String flowMonthTotal = tvMonthTotal.getText().toString();
		String flowMonthUsed = tvMonthUsed.getText().toString();
		// The used label ends in "M" only when formatFlowCount returned megabytes; e.g. total
		// "500M" and used "120M" give "380M" left.
		if (flowMonthUsed.contains("M")) {
			if (tvMonthTotal.getText().toString().equals("请设置当月流量")) {
				tvMonthLeft.setText("0M");
			} else {
				int numFlowMonthUsed = Integer.valueOf((String) flowMonthUsed
						.subSequence(0, flowMonthUsed.indexOf("M")));
				int numFlowMonthTotal = Integer.valueOf((String) flowMonthTotal
						.subSequence(0, flowMonthTotal.indexOf("M")));
				tvMonthLeft.setText((numFlowMonthTotal - numFlowMonthUsed)
						+ "M");
			}
		} else {
			// When used is shown in K, one megabyte is subtracted, so a "500M" quota shows "499M"
			// left.
			if (tvMonthTotal.getText().toString().equals("请设置当月流量")) {
				tvMonthLeft.setText("0M");
			} else {
				int numFlowMonthTotal = Integer.valueOf((String) flowMonthTotal
						.subSequence(0, flowMonthTotal.indexOf("M")));
				tvMonthLeft.setText((numFlowMonthTotal - 1) + "M");
			}
		}
	}

	private void initControls() {
		btnFlowSettings = (Button) findViewById(R.id.buttonFlowSettings);
		btnSetInternet = (Button) findViewById(R.id.buttonSetInternet);
		tvMonthUsed = (TextView) findViewById(R.id.textViewFlowCountMonthUsed);
		tvMonthTotal = (TextView) findViewById(R.id.textViewFlowCountMonthTotal);
		tvMonthLeft = (TextView) findViewById(R.id.textViewFlowCountMonthLeft);
		tvDayUsed = (TextView) findViewById(R.id.textViewFlowCountDayUsed);

		// First and last day of the current month as yyyyMMdd strings, used as the range for the
		// monthly total.
		String startDate = DateUtils.getCurrentMonthFirstDay(pattern);
		String endDate = DateUtils.getCurrentMonthLastDay(pattern);

		Long flowMonthCount = AppContext.ebizDB.getAppFlowMonthCount(startDate,
				endDate);
		tvMonthUsed.setText(formatFlowCount(flowMonthCount));

		String currentDate = DateUtils.getCurrentDateStr("yyyyMMdd");
		// Shows "0K" when the database has no count for today.
		if (AppContext.ebizDB.getAppFlowCount(currentDate) != null) {
			tvDayUsed
					.setText(formatFlowCount(AppContext.ebizDB
							.getAppFlowCount(currentDate)));
		} else {
			tvDayUsed.setText("0K");
		}

		btnSetInternet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.showInternetSettings(context);
			}
		});

		btnFlowSettings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 加载EditText布局
				LayoutInflater factory = LayoutInflater.from(context);
				// A fresh entry view is inflated for each click.
				final View textEntryView = factory.inflate(
						R.layout.flow_count_text_entry, null);
				etMonthFlow = (EditText) textEntryView
						.findViewById(R.id.editTextMonthFlow);

				// 输入本月流量数dialog
				new CustomDialog.Builder(context)
						.setTitle("请输入本月流量").setContentView(textEntryView)
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
										String monthFlow = etMonthFlow
												.getText().toString() + "M";
										// Input that is not a whole number, such as "12.5" or an
										// empty field, returns without saving or updating the
										// labels.
										try {
											Integer.valueOf(etMonthFlow.getText().toString());
										} catch (NumberFormatException e) {
											return;
										}
										tvMonthTotal.setText(monthFlow);
										SharedPreferences settings = getSharedPreferences(
												FLOW_COUNT_INFOS,
												Context.MODE_PRIVATE);
										settings.edit()
												.putString(FLOW_COUNT_MONTH,
														monthFlow).commit();

										String flowMonthUsed = tvMonthUsed
												.getText().toString();
										int numFlowMonthUsed = 0;
										int numFlowMonthTotal = 0;
										// A used label in K or empty counts as 0 here; e.g. a
										// quota of 300 with used "120M" shows "180M".
										if (flowMonthUsed.contains("M")) {
											numFlowMonthUsed = Integer
													.valueOf((String) flowMonthUsed
															.subSequence(0,
																	flowMonthUsed
																			.indexOf("M")));
										}
										if (monthFlow.contains("M")) {
											numFlowMonthTotal = Integer
													.valueOf((String) monthFlow
															.subSequence(0,
																	monthFlow
																			.indexOf("M")));
										}
										tvMonthLeft
												.setText((numFlowMonthTotal - numFlowMonthUsed)
														+ "M");

										((AppContext) context
												.getApplicationContext())
												.initCheckFlowCountReceiver();
									}
								})
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int whichButton) {
									}
								}).create().show();
			}
		});

	}

	/**
	 * 格式化流量数量
	 * 
	 * @param flowBytes
	 * @return
	 */
	private String formatFlowCount(Long flowBytes) {
		// Integer-divides the byte count: 2097152 bytes give "2M", 1572864 give "1536K", and
		// anything under 2048 bytes gives "0K"; null input returns null.
		String result = null;
		if (flowBytes != null) {
			if (flowBytes / 1024 / 1024 > 1) {
				result = "" + flowBytes / 1024 / 1024 + "M";
			} else if (flowBytes / 1024 > 1) {
				result = "" + flowBytes / 1024 + "K";
			} else {
				result = "0K";
			}
		}
		return result;
	}

}
