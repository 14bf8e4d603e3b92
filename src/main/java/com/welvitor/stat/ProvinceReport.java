/*
 * Drives a two-page drill-down report screen hosted inside an InitReport parent, which it
 * registers itself with on creation. doSearch stores the column count and summing flag, rebuilds
 * both list adapters and sends the first request. parseResponse then dispatches each reply by
 * action id. Main replies fill the first list. Detail replies expand a tapped row. A reply from an
 * external button fills the second list and flips the ViewFlipper forward, and the back button
 * flips it back. Every request posts the same JSON parameters built by getData, varying only the
 * template name passed as "topage".
 */
package com.welvitor.stat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONObject;

public class ProvinceReport extends ManagerActivity {
	
	/**
	 * Action ids passed to sendRequest and switched on in parseResponse, so each reply is routed
	 * to the list that asked for it.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DETAIL = 2;
	private static final int SEARCH_TYPE_OTHER_EXTERNAL = 3;
	private static final int SEARCH_TYPE_OTHER_EXTERNAL_DETAIL = 5;
	
	
	/**
	 * mAdapter and mReportList serve the first flipper page; the "external" pair serve the second
	 * page reached through an external button.
	 */
	ReportListViewAdapter mAdapter,mExternalAdapter;
	Report.ReportDataList mReportList;
	Report.ReportDataList mExternalReportList;
	InitReport mInitReport;
	
	LinkedHashMap<String, String>   title_column =  new LinkedHashMap<String, String>();//存放表头
	LinkedHashMap<String, String> lm = new LinkedHashMap<String, String>();//存放地市字段，地市key是地市名称，value是地市字段，如：吉林->JL
	LinkedHashMap<String, String>   sum_column =  new LinkedHashMap<String, String>();//存放地市总计列
	LinkedHashMap<String, String>   com_sum_column =  new LinkedHashMap<String, String>();//存放地市总计列
	int rowCount = 1; //增加和减少总计列数，默认是1列
	int isAllSum = 0; //是否能进行汇总，0：否；1：是
	
	ListView listView;
	ListView externalListView;
	
	String detailSearchItem;
	String externalDetailSearchItem;
	private ViewFlipper vFlipper;
	private Button btnPre;
	private DataSource mDataSource;
	
	/**
	 * Grabbed at construction so getData can read session and user ids without looking the
	 * singleton up again.
	 */
	public ProvinceReport() {
		mDataSource = DataSource.getInstance();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.province_report);
		
		vFlipper = (ViewFlipper)findViewById(R.id.vflProvince);
		// Casting assumes the activity always runs embedded in an InitReport; any other parent
		// throws ClassCastException here.
		mInitReport = (InitReport)getParent();
		mInitReport.setProvinceReportActivity(this);
		
		btnPre = (Button)findViewById(R.id.btnPre);
		btnPre.setOnClickListener(this);
	}
	
	
	/**
	 * Must run before a main reply arrives, because parseResponse writes into mReportList and
	 * mAdapter; doSearch calls it again on each search, replacing the previous list.
	 */
	public void initAdapter() {
		listView = (ListView)findViewById(R.id.lstProvince);
		mReportList = new Report.ReportDataList(Report.MainCategoryList);
		mAdapter = new NewReportListViewAdapter(this, mReportList,rowCount);
		listView.setAdapter(mAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				sum_column.clear();//每次进行汇总之前，先清空汇总列容器
				if(isAllSum==1)
				{
					sum_column.put("sumName", "\ufffd\u073c\ufffd");
					// Each visible row owns rowCount consecutive entries of mList; with rowCount 3
					// and position 2, entries 6, 7 and 8 feed sum0 to sum2.
					for(int k=0;k<rowCount;k++)
					{
						sum_column.put("sum"+k, mAdapter.mList.get(rowCount*position+k).value);//将隐藏域里所有总计列添加进总计容器中
					}
				}
				// Only the first entry of the row's block carries the expanded state, so a second
				// tap collapses the detail instead of requesting it again.
				if(mAdapter.mList.get(rowCount*position).bDetail) {
					mAdapter.mList.get(rowCount*position).clearDetail2();
					mAdapter.notifyDataSetChanged();
				} else {
					detailSearchItem = (String)mAdapter.getItem(position);
					
					
					//寻找下一个事件
					LinkedList<LinkedHashMap> linklist = Report.TransferSingDobulelList;
					Log.i("tag", "linklist --> "+linklist.toString());
					// Every entry whose fileName equals the tapped key fires its own request, so
					// duplicate entries send duplicate requests; a missing key yields the text
					// "null" through string concatenation and never matches.
					for(LinkedHashMap m : linklist)
					{ 
						String fileName = m.get("fileName")+"";
						Log.i("tag", detailSearchItem+"  fileName "+fileName);
						if(detailSearchItem.equals(fileName))
						{
							String nextTeachName = m.get("nextTeachName")+"";
							Log.i("tag", "nextTeachName "+nextTeachName);
							
							showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
							sendRequest(returnSelf(), SEARCH_TYPE_DETAIL, 0,nextTeachName);
						}
					}
				}
			}
		});
	}
	
	/**
	 * Mirrors initAdapter for the second page, using the Com* transfer list and its own summing
	 * map so the two pages do not overwrite each other's totals.
	 */
	public void initExternalAdapter() {
		externalListView = (ListView)findViewById(R.id.lstDetail);
		// Starts without a category list; parseOtherExternal assigns one when the external reply
		// arrives.
		mExternalReportList = new Report.ReportDataList();
		mExternalAdapter = new NewReportListViewAdapter(this, mExternalReportList,rowCount);
		externalListView.setAdapter(mExternalAdapter);
		
		externalListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				com_sum_column.clear();//每次进行汇总之前，先清空汇总列容器
				if(isAllSum==1)
				{
					com_sum_column.put("sumName", "\ufffd\u073c\ufffd");
					for(int k=0;k<rowCount;k++)
					{
						com_sum_column.put("sum"+k, mExternalAdapter.mList.get(rowCount*position+k).value);//将隐藏域里所有总计列添加进总计容器中
					}
				}
				// Same block indexing as the main list, so rowCount must match the layout the
				// server returned.
				if(mExternalAdapter.mList.get(rowCount*position).bDetail) {
					mExternalAdapter.mList.get(rowCount*position).clearDetail2();
					mExternalAdapter.notifyDataSetChanged();
				} else {
					externalDetailSearchItem = (String)mExternalAdapter.getItem(position);
					
					//寻找下一个事件
					LinkedList<LinkedHashMap> linklist = Report.ComTransferSingDobulelList;
					Log.i("tag", "linklist --> "+linklist.toString());
					for(LinkedHashMap m : linklist)
					{ 
						String fileName = m.get("fileName")+"";
						Log.i("tag", externalDetailSearchItem+"  fileName "+fileName);
						if(externalDetailSearchItem.equals(fileName))
						{
							String nextTeachName = m.get("nextTeachName")+"";
							Log.i("tag", "nextTeachName22 "+nextTeachName);
							
							showProgress(null, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd...", null, null, true);
							sendRequest(returnSelf(), SEARCH_TYPE_OTHER_EXTERNAL_DETAIL, 0,nextTeachName);
						}
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.btnPre:
			// Returns from the external list to the main list shown first in the flipper.
			vFlipper.showPrevious();
			break;
			
		}
	}
	
	public IJson returnSelf(){
		return this;
	}
	
	@Override
	public String getRequestContent(int actionId) {
		// The endpoint is the same for every action id; the action is told apart only by the
		// "topage" value in the posted data.
		return DataSource.getInstance().getSysAdress()+"/MOBILE_YYW/rest/mobileService/centerautomob";
	}
	
	@Override
	public Map getRequestData(int actionId,String nextTeachName){
		return getData(nextTeachName);
	}
	
	/**
	 * Wraps the parent's query body in an envelope carrying the session, user, job, staff and org
	 * ids plus the template name. It returns a map with the single key "params" holding the JSON
	 * text. It returns null when the parent has no body yet or when any put throws.
	 */
	public Map getData(String nextTeachName) {
		Map params = null;
		try {
			JSONObject json = new JSONObject();
			JSONObject body = mInitReport.getJsonBody();
			if(body == null)
				return null;
			// Type and city are overwritten on every call, so whatever the parent stored for them
			// is replaced before sending.
			body.put("type", 1);
			body.put("city", "");
			json.put("body", body);
			
			json.put("jobId", DataSource.getInstance().getJobId());
			json.put("defaultJobId", DataSource.getDefaultJobId());
			json.put("staffId", DataSource.getInstance().getStaffId());
			json.put("orgId", DataSource.getOrgId());
			
			json.put("session_id", mDataSource.getSessionId());
			json.put("user_id", mDataSource.getSuserId());
			
			json.put("topage", nextTeachName);//取得模板用的参数
			
			params = new HashMap();
			params.put("params", json.toString());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	@Override
	public boolean parseResponse(int actionId, String response) {
		//response是后台返回的模板
		Log.i("tag", "PONC\u02a1\ufffd\ufffd-> response "+response.toString());
		// Only replies the base class did not consume are handled here; the method reports true
		// either way.
		if(!super.parseResponse(actionId, response)) {
			
			switch(actionId) {
			case SEARCH_TYPE_MAIN:
				mReportList.setTempletByResponseOne(response);//取得模板
				parseTotal(response);
				mAdapter.notifyDataSetChanged();
				break;
				
			case SEARCH_TYPE_DETAIL:
				
				// Template is loaded before parseDetail so that setData can lay the rows out
				// against it.
				mReportList.setTempletDetailByResponse(response);//取得模板
				parseDetail(response);
				mAdapter.notifyDataSetChanged();
				break;
				
			case SEARCH_TYPE_OTHER_EXTERNAL:
				mExternalReportList.setTempletByResponse(response);//取得模板
				parseOtherExternal(response);
				// Flipping happens after the list is filled, so the second page appears with its
				// data already in place.
				vFlipper.showNext();
				mExternalAdapter.notifyDataSetChanged();
				break;
				
			case SEARCH_TYPE_OTHER_EXTERNAL_DETAIL:
				mExternalReportList.setTempletDetailByResponse(response);//取得模板
				parseOtherExternalDetail(response);
				mExternalAdapter.notifyDataSetChanged();
				break;
				
			}
			removeDialog(2);
		}
		return true;
	}
	
	/**
	 * Loads the main rows and then wires each external button named in TransferButList. The rows
	 * must exist first, since the listener is set on the entry looked up by fileName.
	 */
	public void parseTotal(String response) {
		Log.i("tag", "response------------>> "+response);
		mReportList.setByResponse(response);
		
		// BUTTON1.事件
		LinkedList<LinkedHashMap> linklist = Report.TransferButList;
		Log.i("tag", "linklist --> "+linklist.toString());
		for(LinkedHashMap m : linklist)
		{ 
			Log.i("tag", "filename "+m.get("fileName"));
			final String nextTeachName = m.get("nextTeachName")+"";
			mReportList.get(m.get("fileName")+"").setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v) {
					// Each button captures its own template name in the final local, so the click
					// sends the one bound to that row.
					sendRequest(returnSelf(), SEARCH_TYPE_OTHER_EXTERNAL, 0,nextTeachName);
				}
				
			});
		}
	}
	
	/**
	 * Expands the row recorded as detailSearchItem by the last main-list tap, using the summing
	 * map filled during that tap.
	 */
	public void parseDetail(String response) {
		// 分析清单数据
		Report.ReportData data = mReportList.get(detailSearchItem);
		
		mReportList.setData(data,response,Report.cityListHasMap,Report.title_column,sum_column,Report.lm);
	}

	/**
	 * The category list is set before setByResponse so the reply is parsed against the second
	 * page's categories.
	 */
	public void parseOtherExternal(String response) {
		mExternalReportList.setCategoryList(Report.OtherCategoryList);
		mExternalReportList.setByResponse(response);
		// BUTTON1.事件
				LinkedList<LinkedHashMap> linklist = Report.ComTransferButList;
				Log.i("tag", "linklist \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03f8--> "+linklist.toString());
				for(LinkedHashMap m : linklist)
				{ 
					Log.i("tag", "filename "+m.get("fileName"));
					final String nextTeachName = m.get("nextTeachName")+"";
					mExternalReportList.get(m.get("fileName")+"").setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							sendRequest(returnSelf(), SEARCH_TYPE_OTHER_EXTERNAL, 0,nextTeachName);
						}
						
					});
				}
	}
	
	/**
	 * Expands the row recorded as externalDetailSearchItem, passing com_sum_column collected by
	 * the second list's tap handler.
	 */
	public void parseOtherExternalDetail(String response) {
		// 分析清单数据
		Report.ReportData data = mExternalReportList.get(externalDetailSearchItem);
		
		mReportList.setData(data,response,Report.cityListHasMap,Report.title_column,com_sum_column,Report.lm);
	}

	/**
	 * row_count sets how many mList entries make one visible row and is_all_sum (1 means yes)
	 * turns on total collection in both tap handlers. Both must be set before the adapters are
	 * rebuilt, because the constructors receive rowCount.
	 */
	public void doSearch(String city,int row_count,int is_all_sum) {
		this.rowCount = row_count;
		this.isAllSum = is_all_sum;
		initAdapter();
		initExternalAdapter();
		
		
		sendRequest(this, SEARCH_TYPE_MAIN, 0,city);
	}

}
