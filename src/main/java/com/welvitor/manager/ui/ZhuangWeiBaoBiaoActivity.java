/*
 * Shows an installation-and-maintenance report page in a WebView and reloads it with filter values
 * from the form. onCreate loads the page without filters and links the region spinner to
 * regionCode. The date buttons fill the start and end fields through date pickers. The query
 * button calls doQuery, which builds a parameter string from the fields, the region and the staff
 * account, URL-encodes it and loads the page again with it.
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

/**
 * 装维报1表2表功能
 */
public class ZhuangWeiBaoBiaoActivity extends ManagerActivity {
    private static String TAG = ZhuangWeiBaoBiaoActivity.class.getName();
    private Button begTimebtn;
    private Button endTimebtn;
    /**
     * Built from the configured system address when the activity instance is created.
     */
    String webUrl =  DataSource.getInstance().getSysAdress()+"/MOBILE_YYW/" +
            "report/zhuangWeibaoBiao.jsp";
    private WebView webView;
    private EditText begTimeEd;
    private EditText endTimeEd;
    private String beginTime = "";
    private String endTime = "";
    private EditText district_name_view;
    private EditText service_name_view;
    private Spinner city_name_view;
    private Button task_queryBut;
    private String serviceName;
    private DataSource mDataSource = DataSource.getInstance();

    private Spinner regionCodeSpin = null;
    private Resources res;
    private String regionCode = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.midthy_wfmbok_web);

        res = getResources();

        begTimebtn = (Button) findViewById(R.id.task_plan_btnBeginTime);
        begTimebtn.setOnClickListener(this);

        endTimebtn = (Button) findViewById(R.id.task_plan_btnEndTime);
        endTimebtn.setOnClickListener(this);

        begTimeEd = (EditText) findViewById(R.id.task_start_time_view);
        endTimeEd = (EditText) findViewById(R.id.task_end_time_view);

        task_queryBut = (Button)findViewById(R.id.task_queryBut);
        task_queryBut.setOnClickListener(this);

        regionCodeSpin = (Spinner) findViewById(R.id.city_name_view);
        service_name_view = (EditText)findViewById(R.id.service_name);
        webView = (WebView)findViewById(R.id.wv_oauth);

        district_name_view = (EditText)findViewById(R.id.district_name_view);
        // Region names are used directly as the region value; no separate code array is used here.
        String[] reasonCityName = getResources().getStringArray(R.array.report_region_name);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.report_region_name,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.drawable.drop_list_ys);
        regionCodeSpin.setAdapter(adapter);
        // The first load has no parameters, so the report opens unfiltered.
        webView.loadUrl(webUrl);
        webView.getSettings().setJavaScriptEnabled(true);
        //开启Javascript解析
        regionCodeSpin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView1, View view, int arg2, long arg3) {
                adapterView1.setVisibility(View.VISIBLE);
                // Stores the displayed name at this position, which can be "全部".
                regionCode = reasonCityName[arg2];

            }
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
    }

    /**
     * 按条件筛选
     */
    public void doQuery(){
        String district = district_name_view.getText().toString();
        beginTime = begTimeEd.getText().toString();
        endTime = endTimeEd.getText().toString();
        serviceName = service_name_view.getText().toString();
        String StaffId = DataSource.getInstance().getStaffId();
        String UserName = mDataSource.GetUserAccount();
        // "全部" is sent as an empty city. regionCode itself is overwritten until the spinner
        // selection changes again.
        if(regionCode.equals("全部"))
            regionCode = "";
        // Field values are joined without escaping each one, and empty fields are still sent as
        // "name=".
        String params = "city="+regionCode+"&district="+district+"&beginTime="+beginTime+"&endTime="+endTime+"&StaffId="+StaffId+"&UserName="+UserName+"&serviceName="+serviceName;
        Log.e("params",params);
       try {
           // The whole string is encoded as one value, so "&" and "=" become "%26" and "%3D". If
           // encoding throws, the unencoded string is used.
           params = URLEncoder.encode(params,"utf-8");
       }catch (Exception e){
           e.printStackTrace();
       }
        // Each query replaces the page that was loaded before.
        webView.loadUrl(webUrl +"?"+params);
        webView.getSettings().setJavaScriptEnabled(true);    //开启Javascript解析
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.task_plan_btnBeginTime: {
                Calendar c = Calendar.getInstance();
                new DatePickerDialog(this,
                        // 绑定监听器
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker datePicker,
                                                  int year, int month, int day) {
                                // DatePicker months start at zero, so month index 2 is written as
                                // 3, and month and day have no zero padding.
                                begTimeEd.setText("" + year + "-"
                                        + (month + 1) + "-" + day);

                            }

                        }
                        // 设置初始日期
                        , c.get(Calendar.YEAR), c.get(Calendar.MONTH), c
                            .get(Calendar.DAY_OF_MONTH)).show();
            }
            break;
            case R.id.task_plan_btnEndTime: {
                Calendar d = Calendar.getInstance();
                new DatePickerDialog(this,
                        // 绑定监听器
                        new DatePickerDialog.OnDateSetListener() {

                            public void onDateSet(DatePicker datePicker,
                                                  int year, int month, int day) {
                                // Same format as the start field, so both dates reach doQuery in
                                // the same unpadded year-month-day form.
                                endTimeEd.setText("" + year + "-"
                                        + (month + 1) + "-" + day);

                            }

                        }
                        // 设置初始日期
                        , d.get(Calendar.YEAR), d.get(Calendar.MONTH), d
                            .get(Calendar.DAY_OF_MONTH)).show();
            }
            break;


            case R.id.task_queryBut:{
                doQuery();
            }
            break;
        }


    }
}
