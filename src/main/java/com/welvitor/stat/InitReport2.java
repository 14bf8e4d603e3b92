/*
 * Hosts a two-tab statistics report screen. On creation it asks the server which statistic cycles
 * and ranges the requested page supports. Only when that reply is parsed does it build the cycle
 * and range radio buttons, the two embedded tab activities and the week picker. The range group
 * picks the visible tab, and the cycle group toggles the week and day selectors. A search is
 * handed to whichever tab activity registered through the setters, and those tabs read their query
 * back through getJsonBody. Request type 1 runs through getRequestContent, getRequestData and
 * parseResponse.
 */
package com.welvitor.stat;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.ui.ManagerActivity;
import com.welvitor.util.CommonWeekAction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class InitReport2 extends ManagerActivity {

	private static final String TAG = "InitReport";

	public TabHost mTabHost; // tabhost

	public static final String TAB_PROVINCE = "TabProv";

	public static final String TAB_CITY = "TabCity";

	private static final int SEARCH_TYPE_MAIN = 1;

	static final int DATE_DIALOG_ID = 0;

	public RadioGroup mbtGroup; // 区分按钮

	/**
	 * View ids given to the range radio buttons created in code; the range listener and
	 * getJsonBody compare the checked id against them.
	 */
	private static final int rbtnProv = 1000;

	private static final int rbtnCity = 1001;

	public RadioGroup mrdgDate; // 时间区间划段

	/**
	 * Ids for the cycle radio buttons created in code; the cycle listener switches selector
	 * visibility on them.
	 */
	private static final int rbtnMonth = 1002;

	private static final int rbtnWeek = 1003;

	private static final int rbtnDay = 1004;



	public RelativeLayout selectWeekLayout;

	public RelativeLayout selectDayLayout;

	private EditText edtWeek;

	private Button btnDropDown;

	private Dialog mDialog;

	public ListView mListView;

	/**
	 * Week labels for the chosen year and month, refilled by the date dialog; the list click
	 * handler indexes it, so its positions must match the adapter built from the same list.
	 */
	private List<String> mList = new ArrayList<String>();



	/**
	 * Holds the statCycle and statRange strings from the server reply; iniView reads it, so it has
	 * to be filled before iniView runs.
	 */
	private Map mDisplayMap = new HashMap();



	private DataSource mDataSource = DataSource.getInstance();

	/**
	 * Null until the matching tab activity registers itself through its setter; SearchAction calls
	 * into these two fields.
	 */
	private ProvinceReport mProvinceReport;

	private CityReport mCityReport;

	/**
	 * Dialog id passed to showDialog by the set-date button and matched in onCreateDialog.
	 */
	private static final int DATE_SLIDER = 1003;

	public EditText txtShowDate;

	private Button btnSetDate;

	private Button btnSearch;

	public LinearLayout datepickerDialogLayout;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ftth_time_report);
		Intent intent = getIntent();
		String page = intent.getStringExtra("topage");
		// Without a topage extra there is nothing to request, so the activity closes; otherwise
		// the extra is sent as request type 1, and the view is built only once the reply is
		// parsed.
		if (page == null) {
			finish();
		} else {
			sendRequest(this, 1, 0, intent.getStringExtra("topage"));
			Log.e("tag", "----------------topage "
					+ intent.getStringExtra("topage"));
		}

	}



		@Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on the current date.
		final Calendar c = Calendar.getInstance();
		Dialog dialog = null;
		switch (id) {
		case DATE_SLIDER:
			dialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {

						@Override
						public void onDateSet(DatePicker dp, int year,
								int month, int dayOfMonth) {
								// DatePicker months are zero-based, so one is added; the field
								// shows only year and month, e.g. a month index of 2 is shown as
								// year-3.
								txtShowDate.setText(new StringBuilder()
										.append(year).append("-")
										.append(month+1));

							// In week mode the week list is rebuilt for the chosen month and its
							// first week is put in the week field.
							if(mrdgDate.getCheckedRadioButtonId()==rbtnWeek){
								CommonWeekAction calculate = new CommonWeekAction(year, month + 1);
								mList =	calculate.getWeekOnMonth();
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										InitReport2.this,
										android.R.layout.simple_list_item_1,
										mList);
								mListView.setAdapter(adapter);
								edtWeek.setText(mList.get(0).toString());
							}
						}
					}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
							.get(Calendar.DAY_OF_MONTH));
			break;
		}
		return dialog;
	}

	/**
	 * Builds the whole UI and has to run after rightResponseParser has filled mDisplayMap;
	 * parseResponse calls the two in that order. The number and order of radio buttons follow the
	 * server strings.
	 */
	public void iniView() {

			btnSetDate = (Button) findViewById(R.id.btnSetDate);
			btnSetDate.setOnClickListener(this);
			btnSearch = (Button) findViewById(R.id.btnSearch);
			btnSearch.setOnClickListener(this);
			txtShowDate = (EditText) findViewById(R.id.txtShowDate);


			mTabHost = (TabHost) findViewById(R.id.tbsMain);
			mTabHost.setup(getLocalActivityManager());
			mbtGroup = (RadioGroup) findViewById(R.id.radioGroup);
			mrdgDate = (RadioGroup) findViewById(R.id.rdgDate);
			
			if (mDisplayMap != null) {  //设置顶部动态显示内容
				// Concatenation turns a missing key into the text null, which matches no code, so
				// no button is added for it. Values are dash-separated codes, e.g. 1-2 adds the
				// month button and then the week button.
				String statCycle = mDisplayMap.get("statCycle")+"";
				String statRange = mDisplayMap.get("statRange")+"";
				String [] statCycles = statCycle.split("-");
				String [] statRanges = statRange.split("-");
				for (int i = 0; i < statCycles.length; i++) {
					// Code 1 adds the rbtnMonth button, checked at start; code 2 adds rbtnWeek and
					// code 3 adds rbtnDay.
					if(statCycles[i].equals("1")){
						RadioButton mMonthRadio = new RadioButton(InitReport2.this);
						mMonthRadio.setText("\ufffd\u00b1\ufffd");
						mMonthRadio.setChecked(true);
						mMonthRadio.setId(rbtnMonth);
						mrdgDate.addView(mMonthRadio);
					}
					if(statCycles[i].equals("2")){
						RadioButton mWeekRadio = new RadioButton(InitReport2.this);
						mWeekRadio.setText("\ufffd\u0731\ufffd");
						mWeekRadio.setId(rbtnWeek);
						mrdgDate.addView(mWeekRadio);
					}
					if(statCycles[i].equals("3")){
						RadioButton mDayRadio = new RadioButton(InitReport2.this);
						mDayRadio.setText("\ufffd\u0571\ufffd");
						mDayRadio.setId(rbtnDay);
						mrdgDate.addView(mDayRadio);
					}
				}
				for (int k = 0; k < statRanges.length; k++) {
					// Code 1 adds the rbtnProv button, checked at start; code 2 adds the rbtnCity
					// button.
					if(statRanges[k].equals("1")){
						RadioButton mRadioTabButton = new RadioButton(InitReport2.this);
						mRadioTabButton.setText("\u02a1\ufffd\ufffd");
						mRadioTabButton.setChecked(true);
						mRadioTabButton.setId(rbtnProv);
						mRadioTabButton.setBackgroundColor(R.style.main_tab_bottom);
						mbtGroup.addView(mRadioTabButton);
					}
					if(statRanges[k].equals("2")){
						RadioButton mRadioTabButton_city = new RadioButton(InitReport2.this);
						mRadioTabButton_city.setText("\ufffd\u043c\ufffd");
						mRadioTabButton_city.setId(rbtnCity);						
						mbtGroup.addView(mRadioTabButton_city);
					}
				}
				
				
			}
			
			// Each tab hosts a child activity through the local activity manager set up above, and
			// its indicator text is its tag. The province tab is shown first, in step with
			// rbtnProv being checked by default.
			TabHost.TabSpec tabsProvince = mTabHost.newTabSpec(TAB_PROVINCE)
					.setIndicator(TAB_PROVINCE);
			TabHost.TabSpec tabsCity = mTabHost.newTabSpec(TAB_CITY)
					.setIndicator(TAB_CITY);
			tabsProvince.setContent(new Intent(this, ProvinceReport.class));
			tabsCity.setContent(new Intent(this, CityReport.class));
			mTabHost.addTab(tabsProvince);
			mTabHost.addTab(tabsCity);
			mTabHost.setCurrentTabByTag(TAB_PROVINCE);

			mbtGroup
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							Log.i("tag", "checkedId " + checkedId);
							// Only the two range ids switch tabs; any other id leaves the current
							// tab as it is.
							switch (checkedId) {
							case rbtnProv:
								mTabHost.setCurrentTabByTag(TAB_PROVINCE);
								break;
							case rbtnCity:
								mTabHost.setCurrentTabByTag(TAB_CITY);
								break;
							default:
								break;
							}
						}
					});

			selectWeekLayout = (RelativeLayout) findViewById(R.id.lytWeek);
			selectDayLayout = (RelativeLayout) findViewById(R.id.lytDay);
			edtWeek = (EditText) findViewById(R.id.edtWeek);
			btnDropDown = (Button) findViewById(R.id.btnDown);
			btnDropDown.setOnClickListener(this);
			mrdgDate
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							// Month hides both selectors, week shows only the week selector, and
							// day shows only the day selector.
							switch (checkedId) {
							case rbtnMonth:
								selectWeekLayout.setVisibility(View.GONE);
								selectDayLayout.setVisibility(View.GONE);
								break;
							case rbtnWeek:
								selectDayLayout.setVisibility(View.GONE);
								selectWeekLayout.setVisibility(View.VISIBLE);
								break;
							case rbtnDay:
								selectDayLayout.setVisibility(View.VISIBLE);
								selectWeekLayout.setVisibility(View.GONE);
								break;
							}
						}
					});

			// The week list is built in code and wrapped in an AlertDialog that the drop-down
			// button opens; picking an entry copies its label into the week field and closes the
			// dialog.
			mListView = new ListView(this);
			LinearLayout.LayoutParams LP_FF = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT);
			mListView.setLayoutParams(LP_FF);
			mListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							edtWeek.setText(mList.get(position).toString());
							mDialog.dismiss();
						}
					});

			mDialog = new AlertDialog.Builder(this).setView(mListView).create();

	}

	@Override
	public void onClick(View v) {
		// Handles the three buttons that iniView registered with this activity as their click
		// listener.
		switch (v.getId()) {
		case R.id.btnSearch:
			SearchAction();
			break;
		case R.id.btnSetDate:
			
			showDialog(DATE_SLIDER);
			break;
		case R.id.btnDown:
			mDialog.show();
			break;
		}

	}

	public IJson returnSelf() {
		return this;
	}

	@Override
	public String getRequestContent(int requestTypeOfMobile) {
		String request = null;
		switch (requestTypeOfMobile) {
		case 1:
			DataSource.getInstance();
			request = DataSource.getSysAdress()
					+ "/MOBILE_YYW/rest/mobileService/centerautomob";
			break;
		}
		return request;
	}

	@Override
	public Map getRequestData(int requestTypeOfMobile, final String data) {
		Map map = null;
		switch (requestTypeOfMobile) {
		case 1:
			map = getData(data);
			break;
		}
		return map;
	}

	@Override
	public boolean parseResponse(int requestTypeOfMobile, String response) {
		Log.i("tag", "PONC\u02a1\ufffd\ufffd-> response " + response.toString());
		
		// The base class sees the reply first; only when it returns false is the body parsed, the
		// view built and dialog 2 removed. True is returned in every case.
		if (!super.parseResponse(requestTypeOfMobile, response)) {
			switch (requestTypeOfMobile) {
			case 1:
				rightResponseParser(response);
				iniView();
				break;
			}
			removeDialog(2);
		}
		return true;
	}

	/**
	 * Copies the body object's statCycle and statRange into a new map that replaces mDisplayMap;
	 * on any parse error the error is logged and the old map stays.
	 */
	private void rightResponseParser(String response) {

		try {

			Log.i("tag", "response ---> " + response);
			JSONObject body = new JSONObject(response)
					.optJSONObject("body");
			Map mMap = new HashMap();
			if (body.has("statCycle")) {
				String statCycle = body.getString("statCycle");
				mMap.put("statCycle", statCycle);
			}
			if (body.has("statRange")) {
				String statRange = body.getString("statRange");
				mMap.put("statRange", statRange);
			}

			mDisplayMap = mMap;
			Log.i(TAG, "dddddddmMap " + mMap.toString());

		} catch (Exception e) {
			Log.e(TAG, "::List--> \ufffd\ufffd\ufffd\ufffdjson\ufffd\ufffd\ufffd\ufffd");
		}

	}

	/**
	 * Packs the job, staff, org, session and user ids from DataSource plus the requested page into
	 * one JSON string under the params key; if building the JSON fails, null is returned.
	 */
	public Map getData(String nextTeachName) {
		Map map = null;
		JSONObject jsonData;
		try {
			jsonData = new JSONObject();
			jsonData.put("jobId", DataSource.getInstance().getJobId());
			jsonData.put("defaultJobId", DataSource.getInstance()
					.getDefaultJobId());
			jsonData.put("staffId", DataSource.getInstance().getStaffId());
			jsonData.put("orgId", DataSource.getInstance().getOrgId());
			jsonData.put("session_id", mDataSource.getSessionId());
			jsonData.put("user_id", mDataSource.getSuserId());
			jsonData.put("topage", nextTeachName);
			map = new HashMap();
			map.put("params", jsonData.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * An empty date field stops the search with a toast. Otherwise a progress indicator is shown
	 * and the search runs on the tab whose tag is current, each tab with its own list name.
	 */
	public void SearchAction() {
		if(txtShowDate.getText().toString().equals("")){
			showToast("\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
		}else{
		Log.i(TAG, "mTabHost.getCurrentTabTag() " + mTabHost.getCurrentTabTag());
		showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);

		if (mTabHost.getCurrentTabTag().equals(InitReport2.TAB_CITY)) {
			mCityReport.doSearch("cityStatList", 2, SEARCH_TYPE_MAIN);
		} else if (mTabHost.getCurrentTabTag().equals(InitReport2.TAB_PROVINCE)) {
			mProvinceReport.doSearch("statlist", 2, SEARCH_TYPE_MAIN);
		} 
		}

	}

	public void setProvinceReportActivity(ProvinceReport activity) {
		this.mProvinceReport = activity;
	}

	public void setCityReportActivity(CityReport activity) {
		this.mCityReport = activity;
	}

	/**
	 * Builds the query the tab activities send. range is 2 when rbtnCity is checked, else 1;
	 * date_type is 2 only when rbtnMonth is checked, else 1. Only in that month case is time
	 * filled, by turning Y-M into Y,M; otherwise it stays empty.
	 */
	public JSONObject getJsonBody() {
		String dateType = "1";
		String range = "1";
		String date = "";
		if (mrdgDate.getCheckedRadioButtonId() == rbtnMonth) {
			dateType = "2";
		} 
		if (mbtGroup.getCheckedRadioButtonId() == rbtnCity) {
			range = "2";
		}
		if (dateType.equals("2")) {
			date = txtShowDate.getText().toString().replace("-",",");
		}

		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("range", range);
			object.put("date_type", dateType);
			object.put("time", date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}
}
