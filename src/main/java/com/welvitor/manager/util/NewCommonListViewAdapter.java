/*
 * Adapts a list of CommonBean entries into list rows, treating every rowCount consecutive entries
 * as one row and drawing only from the first of them. getView and getTitleView both pick one of
 * two layouts by whether the entry's external value equals "-1". They then fill title views in
 * order from the entry's key list, looking each key up in its title map. getView recycles views
 * through an AppItem holder and clears them with resetTitles before filling, while getTitleView
 * always inflates a new view. The selectItem and hasRight fields, set by callers, steer row
 * highlighting and the button with id external, and countLeafTime formats a time span into a text
 * view.
 */
package com.welvitor.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Extends CommonListViewAdapter, which supplies the mList and mContext fields used throughout.
 */
public class NewCommonListViewAdapter extends CommonListViewAdapter {

	/**
	 * Position of the highlighted row; -1 matches no position, so no row is highlighted until
	 * setSelectItem is called.
	 */
	int selectItem = -1;
	/**
	 * When true, getTitleView shows and wires up the button with id external.
	 */
	boolean hasRight = false;
	/**
	 * Number of consecutive mList entries per displayed row; only the first entry of each group is
	 * drawn. It must not be 0, since getCount divides by it.
	 */
	int rowCount = 1;
	/**
	 * Kept so the call button's click handler can start the dialling activity.
	 */
	Activity activity;

	/**
	 * mList and the activity as context go to the superclass; rowCount is stored without any
	 * check.
	 */
	public NewCommonListViewAdapter(Activity activity,
			CommonBean.CommonBeanDataList mList, int rowCount) {
		super(activity, mList);
		this.activity = activity;
		this.rowCount = rowCount;
	}

	/**
	 * Counts whole rows only: 7 entries with rowCount 3 give 2 rows, and the seventh entry is
	 * never shown.
	 */
	public int getCount() {
		return mList.size() / rowCount;
	}

	/**
	 * Returns the key of the row's first entry; for example, position 2 with rowCount 3 reads
	 * mList index 6.
	 */
	public Object getItem(int position) {
		return mList.get(rowCount*position).getKey();
	}

	/**
	 * The highlight is applied only when rows are drawn, so callers must refresh the list for it
	 * to move.
	 */
	public void setSelectItem(int position) {
		this.selectItem = position;
		this.hasRight = hasRight;
	}

	public boolean isHasRight() {
		return hasRight;
	}

	public void setHasRight(boolean hasRight) {
		this.hasRight = hasRight;
	}

	/**
	 * The row position doubles as the id, so ids do not follow entries when the data changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * View holder stored as the row view's tag, so recycled rows skip repeated findViewById
	 * lookups.
	 */
	class AppItem {
		ImageView mAppIcon;
		TextView list_title1;
		TextView list_title2;
		TextView list_title3;
		TextView list_title4;
		TextView list_title5;
		TextView list_title6;
		TextView list_title7;
		TextView list_title8;
		TextView list_title9;
		TextView timeCountDown;
		TextView leftTimeTitle;
		Button phoneCallBtn;
	}

	/**
	 * Empties and hides titles one to eight and hides the call button, so a recycled row keeps
	 * none of its previous row's content; the null checks cover layouts that lack a view.
	 */
	private void resetTitles(AppItem appItem) {
		TextView[] titles = { appItem.list_title1, appItem.list_title2,
				appItem.list_title3, appItem.list_title4, appItem.list_title5,
				appItem.list_title6, appItem.list_title7, appItem.list_title8 };
		for (TextView title : titles) {
			if (title != null) {
				title.setText("");
				title.setVisibility(View.GONE);
			}
		}
		if (appItem.phoneCallBtn != null) {
			appItem.phoneCallBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the row's first entry, at mList index rowCount * position.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		AppItem appItem = null;
		final CommonBean.CommonBeanData CommonBeandata = mList
				.get(rowCount*position);

		// The layout is chosen only when a fresh view is inflated; a recycled view keeps the
		// layout it was first built with, and only its contents are refreshed below.
		if (convertView == null) {
			View view = null;
			appItem = new AppItem();
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Entries whose external value is not "-1" get the layout that holds the extra button.
			if (!CommonBeandata.getExternal().equals("-1")) {
				view = inflater.inflate(R.layout.listcommon_data_with_external,
						parent, false);
				Button delBtn = (Button) view.findViewById(R.id.external);
				if (hasRight) {
					delBtn.setVisibility(View.GONE);
				} else {
					delBtn.setVisibility(View.GONE);
				}
			} else {
				view = inflater.inflate(R.layout.listdata_without_external,
						parent, false);
			}
			CommonBeandata.getExternal();
			CommonBeandata.getTitle();

			appItem.mAppIcon = (ImageView) view
					.findViewById(R.id.list_left_image);
			appItem.list_title1 = (TextView) view
					.findViewById(R.id.list_title1);
			appItem.list_title2 = (TextView) view
					.findViewById(R.id.list_title2);
			appItem.list_title3 = (TextView) view
					.findViewById(R.id.list_title3);
			appItem.list_title4 = (TextView) view
					.findViewById(R.id.list_title4);
			appItem.list_title5 = (TextView) view
					.findViewById(R.id.list_title5);
			appItem.list_title6 = (TextView) view
					.findViewById(R.id.list_title6);
			appItem.list_title7 = (TextView) view
					.findViewById(R.id.list_title7);
			appItem.list_title8 = (TextView) view
					.findViewById(R.id.list_title8);

			appItem.timeCountDown = (TextView) view
					.findViewById(R.id.time_title);
			appItem.phoneCallBtn = (Button) view.findViewById(R.id.take_call);

			// Tagging the holder lets the else branch reuse these lookups when the view comes back
			// as convertView.
			view.setTag(appItem);
			convertView = view;
		} else {
			appItem = (AppItem) convertView.getTag();
		}

		// The external value is read as the ordered key list and the title as a map from those
		// keys to display text; the number of keys picks the switch case below.
		JSONArray keylist = (JSONArray) CommonBeandata.getExternal();
		LinkedHashMap<String, String> titleMap = (LinkedHashMap<String, String>) CommonBeandata
				.getTitle();
		int v = View.GONE;
		try {
			int k = keylist.length();
			// The icon background is reset on every bind, so every row shows the same image.
			appItem.mAppIcon.setBackgroundResource(R.drawable.gallery2);
			// Must run before the switch so that cases filling fewer titles leave no stale text
			// from a recycled row.
			resetTitles(appItem);
			// The number of keys decides how many title views are filled. With no keys, or more
			// than ten, nothing is set and the views stay cleared.
			switch (k) {
			case 1:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				break;
			case 2:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				break;
			case 3:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.VISIBLE);
				appItem.list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				break;
			case 4:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.VISIBLE);
				appItem.list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				appItem.list_title4.setVisibility(View.VISIBLE);
				appItem.list_title4.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				break;
			case 5:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.VISIBLE);
				appItem.list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				appItem.list_title4.setVisibility(View.VISIBLE);
				appItem.list_title4.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				appItem.list_title5.setVisibility(View.VISIBLE);
				appItem.list_title5.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				break;
			case 6:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.GONE);
				appItem.list_title4.setVisibility(View.VISIBLE);
				appItem.list_title4.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				appItem.list_title5.setVisibility(View.VISIBLE);
				appItem.list_title5.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				appItem.list_title6.setVisibility(View.VISIBLE);
				appItem.list_title6.setText(StringUtil.strObj((titleMap
						.get(keylist.get(5)))));

				break;
			case 7:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.VISIBLE);
				appItem.list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				appItem.list_title4.setVisibility(View.VISIBLE);
				appItem.list_title4.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				appItem.list_title5.setVisibility(View.VISIBLE);
				appItem.list_title5.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				appItem.list_title6.setVisibility(View.VISIBLE);
				appItem.list_title6.setText(StringUtil.strObj((titleMap
						.get(keylist.get(5)))));
				appItem.list_title7.setVisibility(View.VISIBLE);
				appItem.list_title7.setText(StringUtil.strObj((titleMap
						.get(keylist.get(6)))));

				break;
			case 8:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.VISIBLE);
				appItem.list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				appItem.list_title4.setVisibility(View.VISIBLE);
				appItem.list_title4.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				appItem.list_title5.setVisibility(View.VISIBLE);
				appItem.list_title5.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				appItem.list_title6.setVisibility(View.VISIBLE);
				appItem.list_title6.setText(StringUtil.strObj((titleMap
						.get(keylist.get(5)))));
				appItem.list_title7.setVisibility(View.VISIBLE);
				appItem.list_title7.setText(StringUtil.strObj((titleMap
						.get(keylist.get(6)))));
				appItem.list_title8.setVisibility(View.VISIBLE);
				appItem.list_title8.setText(StringUtil.strObj((titleMap
						.get(keylist.get(7)))));

				break;
			case 9:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.VISIBLE);
				appItem.list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				break;
			case 10:
				appItem.list_title1.setVisibility(View.VISIBLE);
				appItem.list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				appItem.list_title2.setVisibility(View.VISIBLE);
				appItem.list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				appItem.list_title3.setVisibility(View.VISIBLE);
				appItem.list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				break;
			default:
				break;
			}

			// The second title line may carry a phone number between ':' and the first line break
			String temp = (String) appItem.list_title2.getText();
			// Runs only when the second title contains a fixed marker text; otherwise the call
			// button stays hidden, as resetTitles left it.
			if (temp.indexOf("\ufffd\ufffd\u03f5\ufffd\u7ef0:") > -1) {
				// The number is the text between the first ':' and the first line break (or the end
				// of the text), trimmed
				// later. For "label: 12345\nmore" the substring is " 12345", which becomes
				// "12345".
				String phoneNum = temp.substring(temp.indexOf(":") + 1,
						temp.indexOf("\n") < 0 ? temp.length() : temp.indexOf("\n"));
				// A blank number, such as text that ends right after ':', keeps the button hidden.
				if (phoneNum == null || "".equals(phoneNum.trim())) {
					appItem.phoneCallBtn.setVisibility(View.GONE);
				} else {
					v = View.VISIBLE;
					appItem.phoneCallBtn.setVisibility(v);
					// The listener is set again on every bind, so a recycled button never dials a
					// previous row's number.
					appItem.phoneCallBtn
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View tempView) {
									// At click time the number is read again from list_title2 in
									// the button's parent, so the button and that text view must
									// share a direct parent.
									TextView phoneText = (TextView) ((View) tempView
											.getParent())
											.findViewById(R.id.list_title2);
									String temp = (String) phoneText.getText();
									String phoneNum = temp.substring(
											temp.indexOf(":") + 1,
											temp.indexOf("\n") < 0 ? temp.length() : temp.indexOf("\n"));
									Intent intent = new Intent();
									// ACTION_CALL dials at once and needs the CALL_PHONE
									// permission on the device.
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:"
											+ phoneNum.trim()));
									activity.startActivity(intent);
								}
							});

				}

			}

		} catch (JSONException e) {
		}
		// A JSONException from a key lookup ends filling early and skips the phone check, leaving
		// the row as filled so far. The background is set or cleared on every bind because
		// recycled views keep their old one.
		if (position == selectItem) {
			convertView.setBackgroundResource(R.drawable.list_selected_bg);
		} else {
			convertView.setBackgroundDrawable(null);
		}

		return convertView;
	}

	/**
	 * Builds a new row view on every call, with no recycling and so no reset. It reads the same
	 * first entry of the row as getView.
	 */
	public View getTitleView(final int position, ViewGroup parent) {
		View view = null;
		final LayoutInflater mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		final CommonBean.CommonBeanData CommonBeandata = mList
				.get(rowCount*position);

		if (!CommonBeandata.getExternal().equals("-1")) {
			view = mInflater.inflate(R.layout.listcommon_data_with_external,
					parent, false);
			// The selection highlight here uses a different drawable than getView, and only on
			// this layout.
			if (position == selectItem) {
				view.setBackgroundResource(R.drawable.login_input_hdpi);
			} else {
				view.setBackgroundDrawable(null);
			}

			Button delBtn = (Button) view.findViewById(R.id.external);
			if (hasRight) {
				// With hasRight the button is sized by StringUtil.SetDip(35) in both directions,
				// aligned to the parent's right edge, and given a drawable from
				// GlobalVariable.currentCONTEXT resources.
				RelativeLayout.LayoutParams butParams = new RelativeLayout.LayoutParams(StringUtil.SetDip(35), StringUtil.SetDip(35));
				butParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				delBtn.setBackgroundDrawable(GlobalVariable.currentCONTEXT.getResources().getDrawable(R.drawable.obd_delete_btn));
				delBtn.setLayoutParams(butParams);
				// The click action comes from the entry itself, so each row's button acts on its
				// own entry.
				delBtn.setOnClickListener(CommonBeandata.getOnClickListener());
				// Not focusable, so the button does not take focus from the row and the list can
				// still deliver row item clicks.
				delBtn.setFocusable(false);
				TextView list_right_tile3= (TextView) view.findViewById(R.id.list_right_title3);
				// Narrows the right-side title to make room beside the button.
				list_right_tile3.setWidth(StringUtil.SetDip(40));
			} else {
				delBtn.setVisibility(View.GONE);
			}
		} else {
			view = mInflater.inflate(R.layout.listdata_without_external,
					parent, false);
		}
		JSONArray keylist = (JSONArray) CommonBeandata.getExternal();
		LinkedHashMap<String, String> titleMap = (LinkedHashMap<String, String>) CommonBeandata
				.getTitle();
		try {
			int k = keylist.length();
			// Same key-count mapping as getView: key i fills the view with id list_title(i+1). The
			// local variable names do not match the view ids they hold.
			switch (k) {
			case 1:
				TextView list_title1 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title1.setVisibility(View.VISIBLE);
				list_title1.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				break;
			case 2:
				TextView list_title2 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title2.setVisibility(View.VISIBLE);
				list_title2.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title3 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title3.setVisibility(View.VISIBLE);
				list_title3.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				break;
			case 3:
				TextView list_title4 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title4.setVisibility(View.VISIBLE);
				list_title4.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title5 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title5.setVisibility(View.VISIBLE);
				list_title5.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title6 = (TextView) view
						.findViewById(R.id.list_title3);
				list_title6.setVisibility(View.VISIBLE);
				list_title6.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				break;
			case 4:
				TextView list_title7 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title7.setVisibility(View.VISIBLE);
				list_title7.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title8 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title8.setVisibility(View.VISIBLE);
				list_title8.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title9 = (TextView) view
						.findViewById(R.id.list_title3);
				list_title9.setVisibility(View.VISIBLE);
				list_title9.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				TextView list_title10 = (TextView) view
						.findViewById(R.id.list_title4);
				list_title10.setVisibility(View.VISIBLE);
				list_title10.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				break;
			case 5:
				TextView list_title11 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title11.setVisibility(View.VISIBLE);
				list_title11.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title12 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title12.setVisibility(View.VISIBLE);
				list_title12.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title13 = (TextView) view
						.findViewById(R.id.list_title3);
				list_title13.setVisibility(View.VISIBLE);
				list_title13.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				TextView list_title14 = (TextView) view
						.findViewById(R.id.list_title4);
				list_title14.setVisibility(View.VISIBLE);
				list_title14.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				TextView list_title15 = (TextView) view
						.findViewById(R.id.list_title5);
				list_title15.setVisibility(View.VISIBLE);
				list_title15.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				break;
			case 6:
				TextView list_title16 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title16.setVisibility(View.VISIBLE);
				list_title16.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title17 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title17.setVisibility(View.VISIBLE);
				list_title17.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title18= (TextView) view
						.findViewById(R.id.list_title3);
				list_title18.setVisibility(View.GONE);
				TextView list_title19 = (TextView) view
						.findViewById(R.id.list_title4);
				list_title19.setVisibility(View.VISIBLE);
				list_title19.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				TextView list_title20 = (TextView) view
						.findViewById(R.id.list_title5);
				list_title20.setVisibility(View.VISIBLE);
				list_title20.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				TextView list_title21 = (TextView) view
						.findViewById(R.id.list_title6);
				list_title21.setVisibility(View.VISIBLE);
				list_title21.setText(StringUtil.strObj((titleMap
						.get(keylist.get(5)))));

				break;
			case 7:
				TextView list_title22 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title22.setVisibility(View.VISIBLE);
				list_title22.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title23 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title23.setVisibility(View.VISIBLE);
				list_title23.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title24 = (TextView) view
						.findViewById(R.id.list_title3);
				list_title24.setVisibility(View.VISIBLE);
				list_title24.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				TextView list_title25 = (TextView) view
						.findViewById(R.id.list_title4);
				list_title25.setVisibility(View.VISIBLE);
				list_title25.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				TextView list_title26 = (TextView) view
						.findViewById(R.id.list_title5);
				list_title26.setVisibility(View.VISIBLE);
				list_title26.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				TextView list_title27 = (TextView) view
						.findViewById(R.id.list_title6);
				list_title27.setVisibility(View.VISIBLE);
				list_title27.setText(StringUtil.strObj((titleMap
						.get(keylist.get(5)))));
				TextView list_title28 = (TextView) view
						.findViewById(R.id.list_title7);
				list_title28.setVisibility(View.VISIBLE);
				list_title28.setText(StringUtil.strObj((titleMap
						.get(keylist.get(6)))));

				break;
			case 8:
				TextView list_title29 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title29.setVisibility(View.VISIBLE);
				list_title29.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title30 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title30.setVisibility(View.VISIBLE);
				list_title30.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title31 = (TextView) view
						.findViewById(R.id.list_title3);
				list_title31.setVisibility(View.VISIBLE);
				list_title31.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				TextView list_title32 = (TextView) view
						.findViewById(R.id.list_title4);
				list_title32.setVisibility(View.VISIBLE);
				list_title32.setText(StringUtil.strObj((titleMap
						.get(keylist.get(3)))));
				TextView list_title33 = (TextView) view
						.findViewById(R.id.list_title5);
				list_title33.setVisibility(View.VISIBLE);
				list_title33.setText(StringUtil.strObj((titleMap
						.get(keylist.get(4)))));
				TextView list_title34 = (TextView) view
						.findViewById(R.id.list_title6);
				list_title34.setVisibility(View.VISIBLE);
				list_title34.setText(StringUtil.strObj((titleMap
						.get(keylist.get(5)))));
				TextView list_title35 = (TextView) view
						.findViewById(R.id.list_title7);
				list_title35.setVisibility(View.VISIBLE);
				list_title35.setText(StringUtil.strObj((titleMap
						.get(keylist.get(6)))));
				TextView list_title36 = (TextView) view
						.findViewById(R.id.list_title8);
				list_title36.setVisibility(View.VISIBLE);
				list_title36.setText(StringUtil.strObj((titleMap
						.get(keylist.get(7)))));

				break;
			case 9:
				TextView list_title37 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title37.setVisibility(View.VISIBLE);
				list_title37.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title38 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title38.setVisibility(View.VISIBLE);
				list_title38.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title39 = (TextView) view
						.findViewById(R.id.list_title3);
				list_title39.setVisibility(View.VISIBLE);
				list_title39.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				break;
			case 10:
				TextView list_title40 = (TextView) view
						.findViewById(R.id.list_title1);
				list_title40.setVisibility(View.VISIBLE);
				list_title40.setText(StringUtil.strObj((titleMap
						.get(keylist.get(0)))));
				TextView list_title41 = (TextView) view
						.findViewById(R.id.list_title2);
				list_title41.setVisibility(View.VISIBLE);
				list_title41.setText(StringUtil.strObj((titleMap
						.get(keylist.get(1)))));
				TextView list_title42 = (TextView) view
						.findViewById(R.id.list_title3);
				list_title42.setVisibility(View.VISIBLE);
				list_title42.setText(StringUtil.strObj((titleMap
						.get(keylist.get(2)))));
				break;
			default:
				break;
			}

		} catch (JSONException e) {
		}
		// Returned whether or not every title was filled; a failed key lookup silently stops
		// filling.
		return view;
	}

	/**
	 * 耗时计算
	 * 
	 * @param time
	 */
	public String countLeafTime(String time, TextView timeView) {
		// Stays empty if parsing fails, so the caller then gets "" and the text colour is left
		// unchanged.
		String leafTime = "";
		Date date;
		long nowTime = System.currentTimeMillis();
		// The input must match this pattern and is read in the device's default time zone. A new
		// formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = sdf.parse(time);

			// A future time gives the remaining span; a time equal to or before now falls to the
			// else branch and gives the elapsed span.
			if (nowTime < date.getTime()) {
				// Whole hours, truncated, then the minutes left over, also truncated: 2 h 35 min
				// 50 s ahead gives hour 2 and min 35.
				long hour = (date.getTime() - nowTime) / (60 * 60 * 1000);
				long min = ((date.getTime() - nowTime) - (hour * 60 * 60 * 1000))
						/ (60 * 1000);
				// Less than an hour left, such as 45 min giving hour 0, turns the text red;
				// otherwise the normal snippet colour is used.
				if (hour < 1) {
					timeView.setTextColor(Color.RED);
				} else {
					timeView.setTextColor(timeView.getResources().getColor(R.color.sbc_snippet_text));
				}
				// Hours and minutes go on separate lines after a fixed label.
				leafTime = "ʣ\ufffd\ufffd:\n" + hour + "Сʱ" + "\n"
						+ min + "\ufffd\ufffd";
			} else {
				long hour = (nowTime - date.getTime()) / (60 * 60 * 1000);
				long min = ((nowTime - date.getTime()) - (hour * 60 * 60 * 1000))
						/ (60 * 1000);
				// Elapsed spans are always red; for example, 1 h 5 min ago gives hour 1 and min 5.
				timeView.setTextColor(Color.RED);
				leafTime = "\ufffd\ufffdʱ:\n" + hour + "Сʱ" + "\n"
						+ min + "\ufffd\ufffd";
			}
		} catch (ParseException e) {
			// The failure is only logged, and the method still returns the empty string.
			e.printStackTrace();
		}

		return leafTime;
	}
}
