package com.welvitor.app.ui.workform.revision;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;
import com.welvitor.app.util.AlertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Picks a staff member (PartyType "STA") or an org unit (PartyType "ORG") from the back end's org tree,
 * starting at the org unit given in OrgId: a tap on an org unit opens it, a tap on a staff member picks him.
 * Result (RESULT_OK): id (long), name, partyType, orgId (String).
 */
public class OrgStaffTreeView extends BaseActivity {

	private static final String STAFF_TYPE = "STA";
	private static final String ORG_TYPE = "ORG";
	private static final String ORG_STAFF_URL = "http://203.0.113.10:80/ZPHONE/api/client/xj/orgJobStaff/query";

	private String partyType;
	private boolean isAuth;
	private String currentOrgId;
	private String currentOrgName;
	private String parentOrgId;
	private TextView orgPathTv;
	private ListView listView;
	private Dialog mPgDialog;
	/** Rows: the parent entry (if any), then the org units, then the staff members. */
	private final List<JSONObject> rows = new ArrayList<JSONObject>();
	private final List<String> labels = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org_staff_tree);
		Intent intent = getIntent();
		partyType = intent.getStringExtra("PartyType") == null ? STAFF_TYPE : intent.getStringExtra("PartyType");
		isAuth = intent.getBooleanExtra("IsAuth", false);
		showSupportActionBar(ORG_TYPE.equals(partyType) ? "选择部门" : "选择人员", true, false);

		orgPathTv = (TextView) findViewById(R.id.org_path_tv);
		listView = (ListView) findViewById(R.id.org_staff_list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClick(rows.get(position));
			}
		});
		findViewById(R.id.org_pick_btn).setVisibility(ORG_TYPE.equals(partyType) ? View.VISIBLE : View.GONE);
		findViewById(R.id.org_pick_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentOrgId != null) {
					finishWith(Long.parseLong(currentOrgId), currentOrgName, ORG_TYPE, currentOrgId);
				}
			}
		});
		loadOrg(intent.getStringExtra("OrgId"));
	}

	private void onRowClick(JSONObject row) {
		if (row.has("StaffId")) {
			finishWith(row.optLong("StaffId"), row.optString("StaffName"), STAFF_TYPE, row.optString("OrgId"));
		} else {
			loadOrg(row.optString("OrgId"));
		}
	}

	private void finishWith(long id, String name, String type, String orgId) {
		Intent data = new Intent();
		data.putExtra("id", id);
		data.putExtra("name", name);
		data.putExtra("partyType", type);
		data.putExtra("orgId", orgId);
		setResult(RESULT_OK, data);
		finish();
	}

	private void loadOrg(String orgId) {
		try {
			JSONObject json = new JSONObject();
			json.put("OrgId", orgId == null ? "" : orgId);
			json.put("PartyType", partyType);
			json.put("IsAuth", isAuth ? "1" : "0");
			Map<String, Object> params = ParamHelper.buildJSONParam(ORG_STAFF_URL, json);
			mPgDialog = new DialogFactory().createProgressDialog(this, getString(R.string.loading_and_wait));
			mPgDialog.show();
			aQuery.ajax(ORG_STAFF_URL, params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {
				@Override
				public void callback(String url, JSONObject json, AjaxStatus status) {
					mPgDialog.dismiss();
					parseResult(url, json, status);
				}
			});
		} catch (Exception e) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.unknown_error);
		}
	}

	private void parseResult(String url, JSONObject json, AjaxStatus status) {
		JsonResultParser parser = new JsonResultParser(this) {
			@Override
			protected void onSuccess(JSONObject json) throws Exception {
				currentOrgId = json.optString("OrgId");
				currentOrgName = json.optString("OrgName");
				parentOrgId = json.optString("ParentOrgId", "");
				orgPathTv.setText(currentOrgName);
				rows.clear();
				labels.clear();
				if (parentOrgId.length() > 0 && !"0".equals(parentOrgId)) {
					JSONObject up = new JSONObject();
					up.put("OrgId", parentOrgId);
					rows.add(up);
					labels.add("↑ 上一级");
				}
				JSONArray orgs = json.optJSONArray("orgList");
				for (int i = 0; orgs != null && i < orgs.length(); i++) {
					rows.add(orgs.getJSONObject(i));
					labels.add("+ " + orgs.getJSONObject(i).optString("OrgName"));
				}
				JSONArray staffs = json.optJSONArray("staffList");
				for (int i = 0; STAFF_TYPE.equals(partyType) && staffs != null && i < staffs.length(); i++) {
					rows.add(staffs.getJSONObject(i));
					labels.add(staffs.getJSONObject(i).optString("StaffName"));
				}
				adapter.notifyDataSetChanged();
			}
		};
		new JsonCallbackHandler(this).handle(url, json, status, parser);
	}
}
