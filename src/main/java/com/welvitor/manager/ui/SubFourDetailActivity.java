/*
 * Displays five fixed product rows and opens SubMainZdLayout when any row is tapped. initData
 * fills the mdata list first, then a SimpleAdapter built over that list binds each map's JobImage,
 * jobPath and moreImage values to the matching views in the jobview row layout.
 */
package com.welvitor.manager.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubFourDetailActivity extends ManagerActivity 
{
	private static DataSource mDataSource = DataSource.getInstance();
	private String topage, leaf, muneid,type,getmethod;//frommemu
	String tag = GroupListMune.class.getName();
	private String syscode;//系统代码
	private ListView mListView;
	private GroupListMune.ListMoreAdapter adapter = null;
	private EditText nodeTtitleName;
	private String currentSysCode;
	public List<Map<String, Object>> mdata=new ArrayList<Map<String, Object>>();
	int ID = 0;
	int last = 0;
 
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sub_four_detail);
		// The adapter reads mdata when it is built, so the rows must exist before it is created.
		initData();
		 mListView = (ListView) findViewById(R.id.sub_four_detail_view);
		
		
         // Keys and view ids pair up by position: JobImage with JobImage, jobPath with txtJobPath,
         // and moreImage with more_image2.
         SimpleAdapter adapter = new SimpleAdapter(this, mdata, R.layout.jobview,
                 new String[] {"JobImage","jobPath","moreImage" }, 
                 new int[] {R.id.JobImage,R.id.txtJobPath,R.id.more_image2 });
         mListView.setAdapter(adapter);
		 mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		  
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{
				// The tapped position is not used; every row opens the same screen with no extras.
				Intent intent=new Intent();			 
			     startActivity(intent.setClass(SubFourDetailActivity.this, SubMainZdLayout.class));   
			}
		});	
	}
	
	
	 public void initData()
     {
       
		 // The five rows share the same text and second image; only row 1 shows phone2, while rows
		 // 0 and 2 to 4 show phone1.
		 for(int k =0;k<5;k++)
		 	{
			 if(k==0)
			 {
			  Map<String, Object> map=new HashMap<String, Object>();    
	             map.put("jobPath","ME811 参考价格：3200元");
	             map.put("JobImage",R.drawable.phone1);
	             map.put("moreImage",R.drawable.sharp_white);
	             mdata.add(map);
			 }else if (k==1)
			 {
				 Map<String, Object> map=new HashMap<String, Object>();    
		             map.put("jobPath","ME811 参考价格：3200元");
		             map.put("JobImage",R.drawable.phone2);
		             map.put("moreImage",R.drawable.sharp_white);
		             mdata.add(map);
			 } else{
				 Map<String, Object> map=new HashMap<String, Object>();    
	             map.put("jobPath","ME811 参考价格：3200元");
	             map.put("JobImage",R.drawable.phone1);
	             map.put("moreImage",R.drawable.sharp_white);
	             mdata.add(map);
			 }
		 	
		 	}
         
     }
	
}
