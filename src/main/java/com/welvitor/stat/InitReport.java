/*
 * Loads which statistic periods and ranges the server offers for a given "topage" value, then
 * builds the report screen from that reply. onCreate sends the request; parseResponse stores the
 * statCycle and statRange codes in mDisplayMap through rightResponseParser and only then calls
 * iniView, which adds one radio button per code and wires a TabHost holding the province and city
 * report activities. The setters hold those child activities so SearchAction can call doSearch on
 * the one whose tab is current. getJsonBody turns the checked radios and the chosen date into the
 * body fields range, date_type and time.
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

public class InitReport extends ManagerActivity {
	/**
	 * View ids given to the radio buttons created in iniView; both check-change listeners and
	 * getJsonBody compare getCheckedRadioButtonId against them.
	 */
	private static final int rbtnProv = 1000;
    private static final int rbtnCity = 1001;

    private static final int rbtnMonth = 1002;
    private static final int rbtnWeek = 1003;
    private static final int rbtnDay = 1004;

    /**
     * Request code passed through sendRequest and handed back as "what" to getRequestContent,
     * getRequestData and parseResponse.
     */
    private static final int SEARCH_TYPE_MAIN = 1;

    /**
     * Each tag is used both as the tab spec tag and as its indicator text, and SearchAction
     * compares getCurrentTabTag against these values.
     */
    public static final String TAB_PROVINCE = "TabProv";
    public static final String TAB_CITY = "TabCity";

    
	public TabHost mTabHost;
	public RadioGroup mbtGroup;    
	public ListView mListView;
	
	//选择日期
	public RadioGroup mrdgDate;
	public RelativeLayout selectWeekLayout;
	public RelativeLayout selectDayLayout;
	public EditText txtShowDate;
	
	
	private Button btnSetDate;
	private Button btnSearch;	
	// 日期赋值
	static final int DATE_DIALOG_ID = 0;
	
	//下拉框
	private Button btnDropDown;
	/**
	 * Week labels for the month last picked; onDateSet replaces the list, and the list dialog's
	 * click handler reads it by position.
	 */
	private List<String> mList = new ArrayList<String>();
	private EditText edtWeek;
	private Dialog mDialog;
	
    private ProvinceReport mProvinceReport;
    private CityReport mCityReport;
    
    /**
     * Filled by rightResponseParser with the raw statCycle and statRange strings; iniView reads it
     * once the response has arrived.
     */
    private Map mDisplayMap = new HashMap();
    
    private DataSource mDataSource = DataSource.getInstance();
    
    private static final String TAG = "InitReport";
    
	/**
	 * Dialog id for showDialog; onCreateDialog builds a date picker only for this id.
	 */
	private static final int DATE_SLIDER = 1003; //日历选择	
	public LinearLayout datepickerDialogLayout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.ftth_time_report);  

        Intent getIntent = getIntent();
        String topage = getIntent.getStringExtra("topage");
        
        // Without a "topage" extra the activity closes at once, and no request is sent.
        if (topage == null) {
        	finish();
        } else {        	
        	// The view is not built here; iniView runs only when the reply reaches parseResponse
        	// with SEARCH_TYPE_MAIN.
        	sendRequest(this,SEARCH_TYPE_MAIN,0,getIntent.getStringExtra("topage"));
        	Log.e("tag", "----------------topage "+ getIntent.getStringExtra("topage"));
        }

    } 
    
    //日历对话框
    @Override
	protected Dialog onCreateDialog(int id) {
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();	
		Dialog dialog=null;
		switch (id) {
			case DATE_SLIDER:
			    dialog = new DatePickerDialog(this,
								new DatePickerDialog.OnDateSetListener(){
						        @Override
						        public void onDateSet(DatePicker dp, int year, int month, int dayOfMonth)
						        {						        	
						            // DatePicker months are zero-based, hence month+1: picking
						            // March 2021 shows "2021-3", with no zero padding and the day
						            // dropped.
						            txtShowDate.setText(new StringBuilder().append(year).append("-")
										        .append(month+1).toString());
						            
						            // The week list is rebuilt only while the week option is
						            // checked; its first entry is put in edtWeek as the default
						            // choice.
						            if (mrdgDate.getCheckedRadioButtonId() == rbtnWeek){
						            	CommonWeekAction calculate = new CommonWeekAction(year,month+1);
						            	mList = calculate.getWeekOnMonth();
						            	
						            	ArrayAdapter<String> adapter=new ArrayAdapter<String>(InitReport.this,android.R.layout.simple_list_item_1,mList);
						            	mListView.setAdapter(adapter);				           		
						            	edtWeek.setText(mList.get(0).toString());	       
						            }
						        }
						    },c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			    
				break;
		    default:
		    	break;
		}
		// Any id other than DATE_SLIDER yields null.
		return dialog;	
    }
    
    public void iniView() {
		btnSetDate = (Button) findViewById(R.id.btnSetDate);
		btnSetDate.setOnClickListener(this);
		
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		
		txtShowDate = (EditText) findViewById(R.id.txtShowDate);
    	    	
    	mTabHost = (TabHost)findViewById(R.id.tbsMain);    	
    	// setup with the LocalActivityManager must run before tabs whose content is an Intent can
    	// be added.
    	mTabHost.setup(this.getLocalActivityManager());
    	
    	mbtGroup = (RadioGroup)findViewById(R.id.radioGroup);    	
    	mrdgDate = (RadioGroup)findViewById(R.id.rdgDate);
    	
    	if(mDisplayMap!=null){
    		// Concatenating with "" turns a missing key into the text "null", which matches no
    		// code, so no buttons are added. Codes are dash-separated: "1-3" splits into ["1","3"]
    		// and adds month and day buttons in that order.
    		String statCycle = ""+mDisplayMap.get("statCycle");
    		String statRange = ""+mDisplayMap.get("statRange");

    		String[] statCycles = statCycle.split("-");
    		String[] statRanges = statRange.split("-");
    		
    		for(int i=0; i < statCycles.length;i++){   			
    			if (statCycles[i].equals("1")){
    				RadioButton mMonthRadio = new RadioButton(InitReport.this); 
    				mMonthRadio.setText("\ufffd\u00b1\ufffd");
    				// Month starts checked; mrdgDate's listener is registered further down in this
    				// method, so this initial check does not change the week or day layouts.
    				mMonthRadio.setChecked(true);
            		mMonthRadio.setId(rbtnMonth); 
    				mrdgDate.addView(mMonthRadio);
    			}    			

        		if(statCycles[i].equals("2")){
    				RadioButton mWeekRadio = new RadioButton(InitReport.this); 
    				mWeekRadio.setText("\ufffd\u0731\ufffd");
            		mWeekRadio.setId(rbtnWeek); 
            		mrdgDate.addView(mWeekRadio);
        		}    			

        		if(statCycles[i].equals("3")){
    				RadioButton mDayRadio = new RadioButton(InitReport.this); 
    				mDayRadio.setText("\ufffd\u0571\ufffd");
            		mDayRadio.setId(rbtnDay); 
            		mrdgDate.addView(mDayRadio);

        		}
    		}
    		
    		for(int k=0; k < statRanges.length;k++){
    			// Range code "1" adds the province button, checked by default, and "2" adds the
    			// city button.
    			if (statRanges[k].equals("1")){
    				RadioButton mRadioTabButton = new RadioButton(this);  
             		mRadioTabButton.setText("\u02a1\ufffd\ufffd");  
             		mRadioTabButton.setChecked(true);
             		mRadioTabButton.setId(rbtnProv);
             		mRadioTabButton.setBackgroundColor(R.style.main_tab_bottom);
             		mbtGroup.addView(mRadioTabButton); 
    			}
    			if (statRanges[k].equals("2")){
    				RadioButton mRadioTabButton_city = new RadioButton(this);  
             		mRadioTabButton_city.setText("\ufffd\u043c\ufffd");   
             		mRadioTabButton_city.setId(rbtnCity);        		
             		mbtGroup.addView(mRadioTabButton_city);         			
    			}
    		}
    	}
    	
    	// Both tabs are added whatever statRange holds; only the radio buttons depend on the
    	// codes.
    	TabHost.TabSpec tabsProvince  = mTabHost.newTabSpec(TAB_PROVINCE).setIndicator(TAB_PROVINCE);
    	TabHost.TabSpec tabsCity = mTabHost.newTabSpec(TAB_CITY).setIndicator(TAB_CITY);
    	
    	tabsProvince.setContent(new Intent(this,ProvinceReport.class));
    	tabsCity.setContent(new Intent(this,CityReport.class));
    	
    	mTabHost.addTab(tabsProvince);
    	mTabHost.addTab(tabsCity);
    	
    	// The province tab is shown first, matching the province button checked above.
    	mTabHost.setCurrentTabByTag(TAB_PROVINCE);
    	
    	// Checking a range button switches the tab; any other id leaves the tab as it is.
    	mbtGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
    		public void onCheckedChanged(RadioGroup group, int checkedId) {
    			Log.i("tag","checkedId " + checkedId);
    			switch(checkedId){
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
    	
    	selectWeekLayout = (RelativeLayout)findViewById(R.id.lytWeek);
    	selectDayLayout = (RelativeLayout)findViewById(R.id.lytDay);
    	
        //选择周下拉框
    	edtWeek  = (EditText) findViewById(R.id.edtWeek);
    	btnDropDown = (Button)findViewById(R.id.btnDown);
    	btnDropDown.setOnClickListener(this);    	    
    	
        // Month hides both selectors, week shows only the week selector and day shows only the day
        // selector.
        mrdgDate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			public void onCheckedChanged(RadioGroup group,int checkedId ) {		    
				switch(checkedId){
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
				default:
					break;
				}
			}
		});    
        
		// The list is built in code and used as the whole content of mDialog; tapping an item
		// copies its label into edtWeek and closes the dialog.
		mListView=new ListView(this);  
	    LinearLayout.LayoutParams LP_FF=new LinearLayout.LayoutParams(  
	    		LinearLayout.LayoutParams.FILL_PARENT,  
	    		LinearLayout.LayoutParams.FILL_PARENT);  
	    mListView.setLayoutParams(LP_FF);
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {	           
	        	// onDateSet replaces mList and sets a new adapter together, so positions here
	        	// index the list that is on screen.
	        	edtWeek.setText(mList.get(position).toString());
	        	
	            mDialog.dismiss();
	        }   
	    });
	 
	    mDialog= new AlertDialog.Builder(this).setView(mListView).create();
	    
    }
    
    /**
     * These buttons get this listener only in iniView, so clicks are handled only after the server
     * reply has built the view.
     */
    public void onClick(View v) {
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
    
    /**
     * Returns this activity as the IJson callback.
     */
    public IJson returnSelf() {
    	return this;
    }    
    
    @Override
    public String getRequestContent(int what) {
        String content = null;
        switch (what) {
            case SEARCH_TYPE_MAIN:
            	DataSource.getInstance();
                // The endpoint is the configured system address followed by a fixed path; other
                // request codes leave content null.
                String url = String.valueOf(DataSource.getSysAdress());
                content = url + "/MOBILE_YYW/rest/mobileService/centerautomob";
            	break;
        }
        return content;
    }
    

    @Override
    public Map getRequestData(int what, String param) {
        // Only SEARCH_TYPE_MAIN produces request data; any other code returns null.
        Map data = null;
        switch (what) {
            case SEARCH_TYPE_MAIN:
            	data = getData(param);
                break;     

        }
        return data;
    }
    
    @Override
    public boolean parseResponse(int what,String response) {
    	Log.i("tag","PONC\u02a1\ufffd\ufffd-> response "+response.toString());
    	// The parsing below runs only when the base class returns false; the method returns true
    	// in every case.
    	if (!super.parseResponse(what, response)) {
    		switch (what) {
    			case SEARCH_TYPE_MAIN:
    				rightResponseParser(response);
    				iniView();
    				break;   	
    		}
    		
    		this.removeDialog(2);
    	}
    	
    	return true;
    }
    
    private void rightResponseParser(String response) {
    	try {
    		Log.i("tag","response ---> "+response);
    		
			// If "body" is missing, optJSONObject gives null and body.has throws into the catch,
			// which leaves mDisplayMap as it was.
			JSONObject jobject = new JSONObject(response);
			JSONObject body = jobject.optJSONObject("body");
	        
 	        Map mMap = new HashMap();
	           
			if(body.has("statCycle")){
				String statCycle = body.getString("statCycle");
				mMap.put("statCycle", statCycle);
			}
			if(body.has("statRange"))
			{
				String statRange = body.getString("statRange");
	    		mMap.put("statRange", statRange);   			
    		}

	        // A key absent from the body is absent from the map, and iniView then reads it as
	        // "null".
	        mDisplayMap = mMap;
	        Log.i(TAG,"dddddddmMap "+ mMap.toString());

		} catch (Exception e) {
			Log.e(TAG, "::List--> \ufffd\ufffd\ufffd\ufffdjson\ufffd\ufffd\ufffd\ufffd");
		}
		
    }
    
    /**
     * Wraps identity fields, session fields and the topage value in one JSON object and stores its
     * text under the single key "params"; if building fails, null is returned.
     */
    public Map getData(String param) {

    	Map data = null;
    	
    	try {
        	JSONObject jsonData = new JSONObject();
        	jsonData.put("jobId", DataSource.getInstance().getJobId());
        	jsonData.put("defaultJobId", DataSource.getInstance().getDefaultJobId());
        	jsonData.put("staffId", DataSource.getInstance().getStaffId());
        	jsonData.put("orgId", DataSource.getInstance().getOrgId());
            jsonData.put("session_id",mDataSource.getSessionId());
        	jsonData.put("user_id",mDataSource.getSuserId());    	
        	jsonData.put("topage", param);  
        	    	
    		data = new HashMap();
    		data.put("params", jsonData.toString());

    	} catch (Exception e) {
    		e.printStackTrace();
    	}
   	
    	return data;
	}
	
    
	public void SearchAction(){
    	// An empty date field stops the search with a toast; the week field is not checked.
    	if (txtShowDate.getText().toString().equals("")){
    		this.showToast("\ufffd\ufffd\u0461\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    	} else {
    		Log.i(TAG,"mTabHost.getCurrentTabTag() "+ mTabHost.getCurrentTabTag());
    	    showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);     		
			// The fixed doSearch arguments depend only on the current tab; the child activity must
			// already have been set through its setter.
			if (mTabHost.getCurrentTabTag().equals(TAB_CITY)){
				mCityReport.doSearch("cityStatList", 2, 1);
			} else if (mTabHost.getCurrentTabTag().equals(TAB_PROVINCE)){
				mProvinceReport.doSearch("statlist", 2, 1);
			}    			
    	}
    }	
	
	public void setProvinceReportActivity(ProvinceReport pr){
		mProvinceReport = pr;
	}
	
	public void setCityReportActivity(CityReport ct){
		mCityReport = ct;
	}
	
	/**
	 * Defaults are date_type "1", range "1" and an empty time. With month checked and "2021-3" in
	 * the date field, the result is date_type "2" and time "2021,3"; week and day both keep
	 * date_type "1" and an empty time. The city button sets range "2".
	 */
	public JSONObject getJsonBody(){		
		JSONObject jbody = null;
		String dateType = "1";
		String range = "1";
		String time = "";
		
		if (mrdgDate.getCheckedRadioButtonId() == rbtnMonth){
			dateType ="2";
		}	
		
		if (mbtGroup.getCheckedRadioButtonId() == rbtnCity){
			range="2";
		}	
		
		if (dateType.equals("2")){
			time = txtShowDate.getText().toString();
			time = time.replace("-", ",");
		}
		
		try {
			jbody = new JSONObject();
			jbody.put("range", range);
			jbody.put("date_type", dateType);
			jbody.put("time", time);
			
		} catch (Exception e) {
			e.printStackTrace();
			jbody = null;
		}
		return jbody;
	}
}
