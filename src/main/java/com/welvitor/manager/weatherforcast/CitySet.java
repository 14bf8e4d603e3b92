/*
 * Screen where a staff member chooses the city used for weather. It reads the saved choice for the
 * current staff id from shared preferences, falls back to the local city table or a fixed default,
 * and shows the result as the input hint. On confirmation, the typed name is checked against
 * ConstData.CITY_PINYIN_MAP, the table is cleared and refilled with that one city, and the choice
 * is saved per staff. The screen then finishes with a result. Helpers for a popup list backed by
 * pinyinList are also defined.
 */
package com.welvitor.manager.weatherforcast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;

import java.util.ArrayList;
import java.util.HashMap;

public class CitySet extends Activity {

	private static final String STAFF_WF_SETTINGS = "wf_settings";
	private EditText cityset;
	private ImageButton btnAddAccount;
	private ImageButton ibtn_dropDown;
	private String initCity;
	private String pinyinCity;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Backing list for the popup adapter; every text change clears it.
	 */
	private ArrayList<String> pinyinList = new ArrayList<String>();
	private HashMap<String, String> pinyinChineseMap = new HashMap<String,String>();
	private PopupWindow pop;
	private ListView pinyinListView;
	private PinyinPopupAdapter pinyinPopupAdapter;
	/**
	 * Tracks whether the popup is showing, so the dropdown button can toggle it.
	 */
	private boolean isShow = false;
	private DataSource ds = DataSource.getInstance();
	/**
	 * Fields are set when the activity object is built, so the staff id is read from the
	 * DataSource singleton once. Both keys include it, which keeps each staff member's city
	 * separate inside the shared wf_settings file.
	 */
	private String staffId = ds.getStaffId();
	private String staffCityPinyinKey = staffId + "_wf_city_pinyin";
	private String staffCityNameKey = staffId + "_wf_city_name";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setTitle("\u0461\ufffd\ufffd\ufffd\ufffd\ufffd");
		setContentView(R.layout.weather_cityset);

		//载入默认配置
		sharedPreferences = getSharedPreferences(STAFF_WF_SETTINGS, Context.MODE_PRIVATE);
		editor=sharedPreferences.edit();
		cityset = (EditText) findViewById(R.id.cityset);
		ibtn_dropDown = (ImageButton) findViewById(R.id.ibtn_dropDown);
		LocalWeatherService localWeather = new LocalWeatherService(this);
		localWeather.open();
		// The row count decides below whether a default city must be inserted when no preference
		// exists.
		long count = localWeather.getCount();
		String staffCityPinyinVal = sharedPreferences.getString(staffCityPinyinKey, null);
		String staffCityNameVal = sharedPreferences.getString(staffCityNameKey, null);
		// A saved preference wins: it is written as another row of the table and becomes the
		// current city.
		if(staffCityPinyinVal != null) {
			LocalWeatherBean lbean = new LocalWeatherBean();
			lbean.setLocal_name(staffCityNameVal);
			lbean.setPinyin_name(staffCityPinyinVal);
			localWeather.save(lbean);
			initCity = staffCityNameVal;
			pinyinCity =staffCityPinyinVal;
		}else {
			// With an empty table and no preference, a fixed default with pinyin guangzhou is
			// inserted so later reads find a row.
			if(count <= 0) {
				LocalWeatherBean lbean = new LocalWeatherBean();
				lbean.setLocal_name("\ufffd\ufffd\ufffd\ufffd");
				String pinyinName = "guangzhou";
				lbean.setPinyin_name(pinyinName);
				localWeather.save(lbean);
				initCity = "\ufffd\ufffd\ufffd\ufffd";
				pinyinCity = "guangzhou";
			}
			else {
				// Otherwise the first stored row is taken as the current city.
				LocalWeatherBean lbean =  (LocalWeatherBean) localWeather.findAll().get(0); 
				initCity = lbean.getLocal_name();
				pinyinCity = lbean.getPinyin_name();
			}
		}
		// Closed before the listeners are set; the confirm handler opens its own service.
		localWeather.close();
		
		cityset.setHint(initCity);
		
		btnAddAccount = (ImageButton) findViewById(R.id.btnCityAddAccount);
		btnAddAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Empty input only shows a toast; no dialog is built.
				if(cityset.getText() == null || cityset.getText().length() == 0) {
					displayToast("\ufffd\ufffd\ufffd\u0432\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd.");
				} else {
					//弹出一个确定对话框
					AlertDialog.Builder dialog = new AlertDialog.Builder(CitySet.this);
					dialog.setTitle("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
					Spanned spannable = Html.fromHtml("<a>\ufffd\u8da8\u03aa" + cityset.getText() + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0524\ufffd\ufffd\ufffd\ufffd?</a>");
					dialog.setMessage(spannable);
					if(cityset.getText() == null || cityset.getText().length() == 0) {
						displayToast("\ufffd\ufffd\ufffd\u0432\ufffd\ufffd\ufffd\u03aa\ufffd\ufffd.");
					}
					else if(cityset.getText().length() > 0 ){
						dialog.setPositiveButton("\u0237\ufffd\ufffd", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								String oCity = cityset.getText().toString();
								String nCity;
								// If the fixed marker string appears anywhere in the input, the
								// last character is cut off before lookup, so a five-character
								// input becomes four characters. Otherwise the text is used as
								// typed.
								int idx = oCity.lastIndexOf("\ufffd\ufffd");
								if(-1 != idx) {
									nCity = oCity.substring(0, (oCity.length() - 1));
								} else {
									nCity = oCity;
								}
								// Only names that are keys of CITY_PINYIN_MAP are accepted; any
								// other name gets a toast and the screen stays open.
								if(!ConstData.CITY_PINYIN_MAP.containsKey(nCity)) {
									displayToast("\ufffd\ufffd" + nCity + "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0524\ufffd\ufffd\ufffd\ufffd\u03e2.");
								} else {
									LocalWeatherService localWeather =  new LocalWeatherService(CitySet.this);
									localWeather.open();
									LocalWeatherBean lbean = new LocalWeatherBean();
									lbean.setLocal_name(nCity);
									String pinyinName = ConstData.CITY_PINYIN_MAP.get(nCity);
									lbean.setPinyin_name(pinyinName);
									// Clearing before saving leaves the table holding just the new
									// city.
									localWeather.deleteAll();
									localWeather.save(lbean);
									localWeather.close();
									displayToast("\ufffd\ufffd\ufffd\u00f3\u0279\ufffd");
									cityset.setHint(nCity);
									// The same city is also saved under the staff keys, which
									// onCreate checks before it looks at the table.
									editor.putString(staffCityNameKey, nCity);
									editor.putString(staffCityPinyinKey, pinyinName);
									editor.commit();
									Intent intent = new Intent();
									intent.putExtra("flag", true);
									// -1 is Activity.RESULT_OK; the caller receives flag=true in
									// the extras.
									CitySet.this.setResult(-1, intent);
									CitySet.this.finish();
								}
								
							}
						});
					}
					// Cancel has an empty handler, so the dialog just closes.
					dialog.setNegativeButton("\u0221\ufffd\ufffd", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
					dialog.create().show();
				}
			}
		});
		
	}
	
	/**
	 * True only for a non-null string of length one or more.
	 */
	private boolean strIsNotEmpty(String str) {
		if(str == null || str.length() == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Negation of strIsNotEmpty: true for null or a zero-length string.
	 */
	private boolean strIsEmpty(String str) {
		if(strIsNotEmpty(str)) {
			return false;
		} else {
			return true;
		} 
	}
	
	private void setupIbtnListeners() {
		ibtn_dropDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The first click builds the adapter, the list view and a popup as wide as the
				// input, then shows it. Later clicks show or hide it according to isShow.
				if(pop == null) {
					if(pinyinPopupAdapter == null) {
						pinyinPopupAdapter = new PinyinPopupAdapter(CitySet.this);
						pinyinListView = new ListView(CitySet.this);
						pop = new PopupWindow(pinyinListView, cityset.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
						pinyinListView.setAdapter(pinyinPopupAdapter);
						pop.showAsDropDown(cityset);
						isShow = true;
					}
				} else if(isShow){
					pop.dismiss();
					isShow = false;
				} else if(!isShow) {
					pop.showAsDropDown(cityset);
					isShow = true;
				}
			}
		});
	}
	
	private void setupCityset() {
		cityset.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change empties the list and refreshes the adapter, so pinyinPopupAdapter
				// must already exist when the text changes.
				pinyinList.clear();
				String key = String.valueOf(s);
				pinyinPopupAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	public void displayToast(String str) {
		Toast t = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		t.show();
	}
	
	/**
	 * Adapter that shows pinyinList entries in the popup. It reads the enclosing activity's list,
	 * popup and isShow directly.
	 */
	private class PinyinPopupAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;
		private Context context;

		public PinyinPopupAdapter() {}

		public PinyinPopupAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return pinyinList.size();
		}

		@Override
		public Object getItem(int position) {
			return pinyinList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final String solutionName = pinyinList.get(position);
			Holder holder = null;
			// Rows are inflated once and reused through the Holder stored as the view's tag.
			if (convertView == null) {
				layoutInflater = LayoutInflater.from(context);
				convertView = layoutInflater.inflate(R.layout.pinyin_list_popup, null);
				holder = new Holder();
				holder.tv = (TextView) convertView.findViewById(R.id.pop_solutionNameTv);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			
			if (holder != null) {
				// The row and its text view both take the position as their view id.
				convertView.setId(position);
				holder.setId(position);
				holder.tv.setText(solutionName);
				// Touching an entry closes the popup and consumes the event by returning true.
				holder.tv.setOnTouchListener(new View.OnTouchListener() {
					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						pop.dismiss();
						isShow = false;
						return true;
					}
				});
			}
			return convertView;
		}

		class Holder {
			TextView tv;

			void setId(int position) {
				tv.setId(position);
			}
		}
	}

}
