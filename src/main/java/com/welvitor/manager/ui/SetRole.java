/*
 * Lists the roles in GlobalVariable.listRoles. When one is tapped, it stores that role's job,
 * staff, organisation, phone and area fields in the DataSource singleton, shows a progress
 * indicator and sends HTTP request 112 with this activity as the listener. Both the button and the
 * back key leave through Exit().
 */
package com.welvitor.manager.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;

import java.util.List;
import java.util.Map;

public class SetRole extends ManagerActivity {

	private static final String TAG = "SetRole";
	public ListView lstSetJob;
	private List<Map<String,Object>> mData;
	private Button mButton;
	private Resources res;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, which is called two lines below.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_role);
		res=getResources();
		mButton=(Button)this.findViewById(R.id.job_button);
		mButton.setOnClickListener(this);
		iniView();
	}
	
	public void iniView(){
		lstSetJob=(ListView)findViewById(R.id.lstSetjob);
		// mData refers to the global list itself, so the positions the click handler reads match
		// the adapter rows one for one.
		mData=GlobalVariable.listRoles;
		SimpleAdapter adapter = new SimpleAdapter
		(this,mData,R.layout.jobview,
				new String[]{"JobImage", "jobName","moreImage"
						},
						 new int[]{R.id.JobImage, R.id.txtJobPath,R.id.more_image2}
				);
		lstSetJob.setAdapter(adapter);
		 lstSetJob.setOnItemClickListener(new AdapterView.OnItemClickListener(){
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,int position, long id){	
	            	// All eight fields are stored on the singleton before the request below is
	            	// started. Each map value is cast to String, so a value of any other type
	            	// throws ClassCastException here. The phone number comes from the "mobileTel"
	            	// key.
	            	DataSource.getInstance().setJobId((String) mData.get(position).get("jobId"));//选择的岗位编码。            
	            	DataSource.getInstance().setStaffId((String) mData.get(position).get("staffId"));//员工编码。
	            	DataSource.getInstance().setOrgId((String) mData.get(position).get("orgId"));//选择的组织编码。
	            	DataSource.getInstance().setOrgPathName((String) mData.get(position).get("orgPathName"));//选择的组织名称全称。
	            	DataSource.getInstance().setJobName((String) mData.get(position).get("jobName"));//选择的岗位名称。  
	            	DataSource.getInstance().setStaffName((String) mData.get(position).get("staffName"));//选择员工名称
	            	DataSource.getInstance().setPhoneNumber((String) mData.get(position).get("mobileTel"));
	            	DataSource.getInstance().setAreaId((String) mData.get(position).get("areaId"));

	            	 showProgress();
            	     // A new HttpThread is created for each tap, and this activity is registered
            	     // as its listener before the request is sent.
            	     HttpThread setjobHttpThread = new HttpThread();
            	     setjobHttpThread.setHttpListener(SetRole.this);
            	     setjobHttpThread.sendHttpRequest(112, 0L, true);
	            }
	        });
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.job_button:
			this.Exit();
			break;

		default:
			break;
		}
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
//		如果是返回键,直接返回到桌面
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Exit();
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

}
