/*
 * Shows a server report page in a WebView and reloads it filtered by a date range, a region, a
 * district and a service name. onCreate wires the date buttons and the query button to onClick,
 * fills the region spinner from a string array and loads the bare report URL. The spinner listener
 * stores the chosen entry in regionCode. doQuery then reads the date, district and service fields,
 * adds staff and account values from DataSource and reloads the page with them as parameters.
 */
package com.welvitor.manager.ui;

import android.app.DatePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;

import java.net.URLEncoder;
import java.util.Calendar;

/** Web report page queried by date range, region, district and service name.
 * @ClassName: MidThyWfmBokActivity
 */
public class MidThyWfmBokActivity extends ManagerActivity
{
    private static String TAG = MidThyWfmBokActivity.class.getName();
	private Button begTimebtn;    
	private Button endTimebtn;  
	private EditText begTimeEd;
	private EditText endTimeEd; 
	private Button task_queryBut; 
	private WebView webView;
	private Resources res;
	private EditText district_name_view;
	private Spinner city_name_view;
	private EditText service_name_view;
	/**
	 * Evaluated once when the activity object is created, using the system address DataSource
	 * holds at that moment.
	 */
	String webUrl = DataSource.getInstance().getSysAdress()+"/MOBILE_YYW/"+"report/midThyWfmBok.jsp";
	
	private String beginTime = "";
    private String endTime = "";

	
	private DataSource mDataSource = DataSource.getInstance();
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.midthy_wfmbok_web);
		res = getResources();
		begTimebtn = (Button) findViewById(R.id.task_plan_btnBeginTime);
		begTimebtn.setOnClickListener(this);
		endTimebtn = (Button) findViewById(R.id.task_plan_btnEndTime);
		endTimebtn.setOnClickListener(this);
		begTimeEd = (EditText) findViewById(R.id.task_start_time_view);
		endTimeEd = (EditText) findViewById(R.id.task_end_time_view);
		task_queryBut = (Button) findViewById(R.id.task_queryBut);
		task_queryBut.setOnClickListener(this);
		regionCodeSpin = (Spinner) findViewById(R.id.city_name_view);
		service_name_view = (EditText) findViewById(R.id.service_name);
		webView = (WebView) findViewById(R.id.wv_oauth);
		
		district_name_view = (EditText) findViewById(R.id.district_name_view);
		
		// Read from the same array resource as the adapter below, so a spinner position maps
		// directly to this array's entry.
		String[] reasonCityName = getResources().getStringArray(R.array.report_region_name);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.report_region_name, android.R.layout.simple_spinner_item); 
		adapter.setDropDownViewResource(R.drawable.drop_list_ys);
		regionCodeSpin.setAdapter(adapter);
		webView.loadUrl(webUrl);
		webView.getSettings().setJavaScriptEnabled(true);
    	
		regionCodeSpin.setOnItemSelectedListener(
    			new Spinner.OnItemSelectedListener()
    			{
    				public void onItemSelected(AdapterView<?> arg0,View arg1,int arg2,long arg3)
    				{
    					arg0.setVisibility(View.VISIBLE);
    					// Android also reports the initial selection, so regionCode normally holds
    					// the first entry before any user choice.
    					regionCode = reasonCityName[arg2];
    				}
    				public void onNothingSelected(AdapterView<?> arg0)
    				{
    				}
    			}
	    );
		
	}
	
	public void doQuery()
	{
		String district = district_name_view.getText().toString();
		beginTime = begTimeEd.getText().toString();
    	endTime = endTimeEd.getText().toString();
    	// serviceName stays null until the first query, then keeps the last text typed.
    	serviceName = service_name_view.getText().toString();
    	
    	String StaffId = DataSource.getInstance().getStaffId();
        String UserName = mDataSource.GetUserAccount();
        
        // The 全部 entry is replaced by an empty city in the field itself, so it stays empty until
        // another spinner selection arrives.
        if(regionCode.equals("全部"))
        	regionCode = "";
        
        // Values are appended unescaped in a fixed order; an empty district or service yields
        // district= or serviceName= with no value.
        String params = "city="+regionCode+"&district="+district+"&beginTime="+beginTime+"&endTime="+endTime+"&StaffId="+StaffId+"&UserName="+UserName
        				+"&serviceName="+serviceName;  
		Log.e("params", params);
		
 		try
 		  {
 			// Encodes the entire string as UTF-8; if that throws, the trace is printed and the raw
 			// string is loaded.
 			params = URLEncoder.encode(params, "utf-8");
 		  }
 		catch (Exception e)
 		  {
 			e.printStackTrace();
 		  }
 		webView.loadUrl(webUrl+"?"+params);
        webView.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.task_plan_btnBeginTime:
		    // The picker starts at the current date of the default calendar.
		    final Calendar c = Calendar.getInstance();
			new DatePickerDialog(
		        this,
		        new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
					{
						// The picker's month is zero-based, so 1 is added; month index 11 with day
						// 3 gives the year followed by -12-3, unpadded.
						begTimeEd.setText(new StringBuilder().append(year).append("-")
							.append((monthOfYear + 1)).append("-").append(dayOfMonth));
					}
				}
				,         
		        c.get(Calendar.YEAR), 
		        c.get(Calendar.MONTH), 
		        c.get(Calendar.DAY_OF_MONTH)
		    ).show();
			break;
		case R.id.task_plan_btnEndTime:
		    final Calendar d = Calendar.getInstance();
		    new DatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener(){
					@Override
					public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth)
					{
						endTimeEd.setText(new StringBuilder().append(year).append("-")
							.append((monthOfYear + 1)).append("-").append(dayOfMonth));
					}
				}
				,         
		        d.get(Calendar.YEAR), 
		        d.get(Calendar.MONTH), 
		        d.get(Calendar.DAY_OF_MONTH)
		    ).show();
		    break;
		case R.id.task_queryBut:
			doQuery();
			break;
		default:
			break;
		}
	}

	/**
	 * Starts empty, so a query before any spinner callback sends an empty city.
	 */
	private String regionCode = "";
	private Spinner regionCodeSpin = null;
	private String serviceName;
}
