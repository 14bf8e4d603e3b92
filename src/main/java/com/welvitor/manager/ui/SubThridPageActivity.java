package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.manager.res.Res;

/**
 * 套餐推荐: the third tab of SubMainLayout. Lists the plans recommended to the customer; a tap shows
 * what the plan holds.
 */
public class SubThridPageActivity extends ManagerActivity {

	String[] plans = { "天翼e家 89元套餐", "天翼e家 129元套餐", "宽带单装 50M" };
	String[] details = {
			"月费89元: 20M宽带, 固话, 手机300分钟/500M流量",
			"月费129元: 50M宽带, IPTV, 固话, 手机600分钟/1G流量",
			"月费60元: 50M宽带, 包年优惠" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		LinearLayout page = new LinearLayout(this);
		page.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("套餐推荐");
		title.setTextColor(Color.BLACK);
		title.setPadding(SetDip(10), SetDip(6), 0, SetDip(6));
		page.addView(title);
		ListView list = new ListView(this);
		list.setCacheColorHint(0);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, plans));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				new AlertDialog.Builder(SubThridPageActivity.this).setTitle(plans[position])
						.setMessage(details[position]).setPositiveButton(Res.UIString.STR_OK, null).show();
			}
		});
		page.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		setContentView(page);
	}
}
