/*
 * Builds a full-screen vertical panel with a string list above a search bar, and filters the list
 * by case-insensitive substring match. The constructor copies the caller's items into
 * mSearchResult, measures the screen, builds the views in initializeLayout, then binds the list
 * through refreshList. That order matters because refreshList needs the ListView that the layout
 * step creates. Pressing the search button rebuilds mSearchResult from mItem and installs a fresh
 * adapter. Tapping a row starts RunFormDetail with submitTo as an extra.
 */
package com.welvitor.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.manager.ui.RunFormDetail;

import java.util.ArrayList;
import java.util.List;

public class WisListSearchPanel extends LinearLayout implements View.OnClickListener{
	TextView searchTitle;
	ImageButton button;
	ListAdapter adapter;
	EditText searchContent;
	LinearLayout controlLayout;
	ImageView noResult;
	
	/**
	 * Usable screen size in pixels, read once in the constructor; the width sizes the condition
	 * row and text field, the height sizes the list.
	 */
	private final int screenWidth;
	private final int screenHeight;
	/**
	 * all Items.
	 */
	private final List<String> mItem;
	/**
	 *current result after search, if no search , it is the same as mItem.
	 */
	private final List<String> mSearchResult;
	private final Activity context;
	/**
	 * Passed unchanged as the "submitTo" extra of every row-click intent.
	 */
	String submitTo;
	
	/**
	 * Static, so all panels share one value and each new panel overwrites it; e.g. a 1920 px tall
	 * display gives 1920 - 50 - 70 = 1800.
	 */
	static private int LISTHEIGHT;
	/**
	 * Side in pixels of the square search button, of the frame holding it and of the
	 * icon-and-label overlay.
	 */
	private static final int SEARCHBUTTONHEIGTH = 60;
	/**
	 * Side of the no-result icon, also subtracted from the text field width so both fit in one
	 * row.
	 */
	private static final int NORESULTNOTIFICATION = 30;
	
	private static final int SEARCHPANELHEIGHT = 70;
		
	/**
	 *caller gives the items to list and the submit target
	 * @param context
	 * @param item
	 * @param submitTo
	 */
	public WisListSearchPanel(Activity context,List<String> item,String submitTo){
		super(context);
		this.context = context;
		this.mItem = item;
		this.mSearchResult = new ArrayList<String>();
		this.submitTo = submitTo;
		
		// A separate copy, so clearing and refilling the results never touches the caller's list.
		for(int i = 0; i < mItem.size(); i++)
		{
			this.mSearchResult.add(mItem.get(i));
		}
		
		//obtain the screen size
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels - 50;
		WisListSearchPanel.LISTHEIGHT = screenHeight - SEARCHPANELHEIGHT;
		
		// initializeLayout must run first, because list stays null until it is created there.
		initializeLayout();
		refreshList();
	}
	
	
	
	/**
	 * Installs a new adapter over mSearchResult on every call instead of notifying the old one.
	 */
	private void refreshList()
	{
		adapter = new ListAdapter(context,mSearchResult);
		list.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		// The full item list is copied first because mSearchResult is cleared and reused as the
		// output. A search therefore scans every item rather than only the previous result.
		List<String> currenList = new ArrayList<String>();
		currenList.addAll(mItem);
		mSearchResult.clear();
		// Only the search button fills the result; a click from any other view leaves
		// mSearchResult empty and shows the no-result state.
		if(v == button)
		{
			// Both sides are lowercased, so "ab" matches "CAB".
			String searchCondition = searchContent.getText().toString().toLowerCase();
			if(searchCondition.length() > 0){

				for(int i =0; i < currenList.size(); i++){
					if(currenList.get(i).toLowerCase().contains(searchCondition))
					{
						mSearchResult.add(currenList.get(i));
					}
				}				
			}
			else{
				//search nothing, then just show all the list
				mSearchResult.addAll(mItem);
			}
		}
		
		// INVISIBLE keeps the icon's 30 px slot, so the text field does not shift when the icon
		// shows or hides.
		if(mSearchResult.size() <= 0)
		{
			Toast.makeText(context, "there is no result for your condition!", Toast.LENGTH_SHORT).show();
			noResult.setVisibility(View.VISIBLE);
		}
		else
		{
			noResult.setVisibility(View.INVISIBLE);
		}
		refreshList();
	}
	
	FrameLayout searchButtonLayout;
	LinearLayout searchImageLayout;
	ImageView image;
	TextView find;
	ListView list;
	LinearLayout conditionLayout;
	LinearLayout resultLayout;

	
	/**
	 * Nests controlLayout (horizontal) around conditionLayout (title above text field plus icon)
	 * and searchButtonLayout (a FrameLayout stacking the ImageButton under an icon and a "Find"
	 * label).
	 */
	private void initializeLayout()
	{
		this.setOrientation(LinearLayout.VERTICAL);
		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setBackgroundColor(Color.LTGRAY);
		
		controlLayout = new LinearLayout(context);
		controlLayout.setBackgroundColor(Color.LTGRAY);
		controlLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		conditionLayout = new LinearLayout(context);
		conditionLayout.setOrientation(LinearLayout.VERTICAL);// Create the layout that contains the search button;
		searchButtonLayout = new FrameLayout(context);
		searchButtonLayout.setLayoutParams(new LayoutParams(SEARCHBUTTONHEIGTH,SEARCHBUTTONHEIGTH));
		

		searchImageLayout = new LinearLayout(context);
		searchImageLayout.setLayoutParams(new LayoutParams(SEARCHBUTTONHEIGTH,SEARCHBUTTONHEIGTH));
		searchImageLayout.setOrientation(LinearLayout.VERTICAL);
		searchImageLayout.setGravity(Gravity.CENTER);
		image = new ImageView(context);
		image.setImageDrawable(getResources().getDrawable(R.drawable.icon));
		image.setLayoutParams(new LayoutParams(45,40));
		find = new TextView(context);
		find.setText("Find");
		find.setTextColor(Color.BLACK);
		find.setGravity(Gravity.CENTER);
		find.setPadding(0, 0, 0, 0);
		searchImageLayout.addView(image);
		searchImageLayout.addView(find);
		
		button = new ImageButton(context);
		button.setLayoutParams(new LayoutParams(SEARCHBUTTONHEIGTH,SEARCHBUTTONHEIGTH));
		button.setOnClickListener(this);
		
		conditionLayout.setLayoutParams(new LayoutParams(screenWidth - 50, LayoutParams.WRAP_CONTENT));
		searchTitle = new TextView(context);
		searchTitle.setText("Search");
		searchTitle.setTextColor(Color.BLACK);

		resultLayout = new LinearLayout(context);
		
		resultLayout.setOrientation(LinearLayout.HORIZONTAL);
		resultLayout.setLayoutParams(new LayoutParams(screenWidth - 50, LayoutParams.WRAP_CONTENT));
		
		searchContent = new EditText(context);
		searchContent.setInputType(InputType.TYPE_CLASS_TEXT);
		// Example: a 1080 px wide screen gives 1080 - 50 - 30 = 1000 px for the text field.
		searchContent.setLayoutParams(new LayoutParams(screenWidth - 50 - NORESULTNOTIFICATION, LayoutParams.WRAP_CONTENT));
		noResult = new ImageView(context);
		noResult.setLayoutParams(new LayoutParams(NORESULTNOTIFICATION,NORESULTNOTIFICATION));
		noResult.setImageDrawable(getResources().getDrawable(R.drawable.icon));

		conditionLayout.addView(searchTitle);
		resultLayout.addView(searchContent);
		resultLayout.addView(noResult);
		
		noResult.setVisibility(View.INVISIBLE);
		resultLayout.setGravity(Gravity.CENTER_VERTICAL);
		conditionLayout.addView(resultLayout);
		controlLayout.addView(conditionLayout);
		
		// FrameLayout draws children in add order, so the icon and label are drawn on top of the
		// button.
		searchButtonLayout.addView(button);
		searchButtonLayout.addView(searchImageLayout);
		controlLayout.addView(searchButtonLayout);
		searchButtonLayout.setPadding(3, 0, 0, 0);
		controlLayout.setGravity(Gravity.CENTER_VERTICAL);
		
		list = new ListView(context);
		// Fixed height taken from LISTHEIGHT rather than a weight.
		list.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LISTHEIGHT));
		
		list.setBackgroundColor(Color.GRAY);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

				
				String s = mItem.get(position);
				// The intent carries only the submitTo extra.
				Intent intent = new Intent();
				intent.putExtra("submitTo", submitTo);
				context.startActivity(intent.setClass(context, RunFormDetail.class));
				
			}
			
		});
		
		// The list is added before the controls, so the search bar sits below the list.
		this.addView(list);
		this.addView(controlLayout);
	}
}
