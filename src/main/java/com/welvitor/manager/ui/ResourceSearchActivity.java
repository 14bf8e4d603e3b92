/*
 * Search form for resources. On button tap it requires at least one of the telephone and broadband
 * numbers and opens ResourceDetailActivity with both as extras. That detail screen runs the actual
 * query; this screen sends no request itself. The staff name from DataSource is shown in the title
 * view.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.res.Res;

public class ResourceSearchActivity extends ManagerActivity{
	private Button searchbtn;
    private EditText telephoneText;
    private EditText broadbandText;
    private boolean cancel = false ;
    private TextView titleView;
    private Resources res;
    
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_search);
		TextView userName = (TextView)findViewById(R.id.resource_run_list_title);
		userName.setText(DataSource.getInstance().getStaffName());
		
		res = getResources();
		 
		 titleView = (TextView) findViewById(R.id.resource_run_list_layout_text);
		 
    	 telephoneText = (EditText) findViewById(R.id.telephone_number);
    	 broadbandText = (EditText) findViewById(R.id.broadband_number);
		 searchbtn = (Button) findViewById(R.id.resource_run_list_to_btn);
		 
		 searchbtn.setOnClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.resource_run_list_to_btn:
			doSearch();
			// The keyboard is hidden after the search is handled, whichever branch doSearch took.
			HideSoftInput();
			break;
		default:
			break;
		}
	}
	public void doSearch()
	{
		String teleStr = telephoneText.getText().toString();
		String broadStr = broadbandText.getText().toString();

		// Rejects only when both fields are empty; a single empty field is still passed on as an
		// empty string.
		if(teleStr.equals("")&&broadStr.equals("")){
			new AlertDialog.Builder(this).setTitle("系统提示")
			.setMessage("查询条件不能都为空,请重新输入！")
			.setPositiveButton(Res.UIString.STR_OK, null).show();
		}else{
			// Both values always go as extras, and the detail screen sends them unchanged in its
			// request.
			Intent intent = new Intent(this, ResourceDetailActivity.class);
			intent.putExtra("TelephoneNum", teleStr);
			intent.putExtra("BroadbandNum", broadStr);
			startActivity(intent);
		}
	}

	@Override
	public void showProgress() {
		Log.d("DEBUG", "进度条...");
		cancel = false;
		showProgress("正在处理.", "请稍后.", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						ResourceSearchActivity.this.removeDialog(2);
						cancel = true;
					}
				}, false);
	}

	
	 // 隐藏软键盘
		public void HideSoftInput() {
			// Hides the keyboard only when some view has focus, since its window token is needed.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// Check if no view has focus:
			View view = this.getCurrentFocus();
			if (view != null) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
}
