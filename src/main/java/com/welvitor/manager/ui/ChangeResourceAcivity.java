package com.welvitor.manager.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;

public class ChangeResourceAcivity extends ManagerActivity {
	private String SERVICE_NAME = "ResourceSearchAction";

	private String hit = "处理中,请稍候...";
	static private String RESOURCE_SUBMIT = "RESOURCE_SUBMIT";
	private Button rpuOKBtn;
	private Button rpuRefillBtn;

	private EditText rs_oltbm;
	private EditText rs_odbbm;
	private EditText rs_onubm;
	private EditText rs_onudk;
	private EditText rs_onuvlanid;
	private EditText rs_iadbm;
	private EditText rs_glbm;
	private EditText rs_odbdk;
	private EditText rs_hl;
	private EditText rs_nxhl;
	private EditText rs_zgxx;
	private EditText rs_jjx;
	private EditText rs_jjxxx;
	private EditText rs_fxx;
	private EditText rs_nxzl;
	private EditText rs_zl;
	private EditText rs_zgdl;
	private final static int RETURN_SUBMIT = 1;
	private Resources res;
	/** 上一个Activity传过来的切换类型（1为在线更线，其他为在线更纤） */
	private String changeType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_resource);
		TextView titleName = (TextView) findViewById(R.id.rs_detailtxtOBD);
		res = this.getResources();
		changeType = this.getIntent().getStringExtra("ChangeType");
		if (changeType.equals("1")) {
			titleName.setText("在线更线");
		} else {
			titleName.setText("在线更纤");
		}
		initView();
	}

	public void initView() {

		rpuOKBtn = (Button) findViewById(R.id.rs_rpuOKBtn);
		rpuOKBtn.setOnClickListener(this);
		rpuRefillBtn = (Button) findViewById(R.id.rs_rpuRefillBtn);
		rpuRefillBtn.setOnClickListener(this);

		TableRow rowFlag01 = (TableRow) findViewById(R.id.rs_tableRow_01);
		TableRow rowFlag02 = (TableRow) findViewById(R.id.rs_tableRow_02);
		TableRow rowFlag03 = (TableRow) findViewById(R.id.rs_tableRow_03);
		TableRow rowFlag04 = (TableRow) findViewById(R.id.rs_tableRow_04);
		TableRow rowFlag05 = (TableRow) findViewById(R.id.rs_tableRow_05);
		TableRow rowFlag06 = (TableRow) findViewById(R.id.rs_tableRow_06);
		TableRow rowFlag07 = (TableRow) findViewById(R.id.rs_tableRow_07);
		TableRow rowFlag08 = (TableRow) findViewById(R.id.rs_tableRow_08);
		TableRow rowFlag09 = (TableRow) findViewById(R.id.rs_tableRow_09);
		TableRow rowFlag10 = (TableRow) findViewById(R.id.rs_tableRow_10);
		TableRow rowFlag11 = (TableRow) findViewById(R.id.rs_tableRow_11);
		TableRow rowFlag12 = (TableRow) findViewById(R.id.rs_tableRow_12);
		TableRow rowFlag13 = (TableRow) findViewById(R.id.rs_tableRow_13);
		TableRow rowFlag14 = (TableRow) findViewById(R.id.rs_tableRow_14);
		TableRow rowFlag15 = (TableRow) findViewById(R.id.rs_tableRow_15);
		TableRow rowFlag16 = (TableRow) findViewById(R.id.rs_tableRow_16);
		TableRow rowFlag17 = (TableRow) findViewById(R.id.rs_tableRow_17);

	}

}
