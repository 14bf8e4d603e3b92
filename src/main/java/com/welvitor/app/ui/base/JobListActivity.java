package com.welvitor.app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvitor.R;
import com.welvitor.app.adapter.base.JobListItemAdapter;
import com.welvitor.app.bean.base.JobInfo;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Job (post) picker for a staff member with several jobs (extra normalJobList, a JSON array). The
 * picked job becomes the session's current job; its menus are fetched and the main screen opens.
 */
public class JobListActivity extends BaseActivity {

	private Dialog mPgDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showSupportActionBar(getString(R.string.select_job), false, false);
		final List<JobInfo> jobs = new ArrayList<JobInfo>();
		try {
			JSONArray array = new JSONArray(getIntent().getStringExtra("normalJobList"));
			for (int i = 0; i < array.length(); i++) {
				jobs.add(objectMapper.readValue(array.getString(i), JobInfo.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		ListView list = new ListView(this);
		list.setAdapter(new JobListItemAdapter(this, jobs));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectJob(jobs.get(position));
			}
		});
		setContentView(list);
	}

	private void selectJob(JobInfo job) {
		session.setCurrentJob(job);
		MenuHelper.requestMenu(this, session.getStaffInfo().getStaffId(), job.getJobId(),
				session.getDefaultJob().getJobId(), new MenuHelper.OnMenuFetchedListener() {
					public void beforeFetched(Context context) {
						mPgDialog = new DialogFactory().createProDialog(JobListActivity.this,
								getString(R.string.loading_menu_and_wait));
						mPgDialog.show();
					}

					public void afterFetched(Context context) {
						mPgDialog.dismiss();
						finish();
						UIHelper.showMain(JobListActivity.this, new Bundle());
					}
				});
	}
}
