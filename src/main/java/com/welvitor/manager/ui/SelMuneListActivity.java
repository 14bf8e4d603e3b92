/*
 * Shows every menu item in GlobalVariable.allListMunes as a list row. When a row is tapped, it
 * returns that item's fields to the calling activity as string extras with RESULT_OK and closes.
 * onCreate copies each ViewItem into an ordered map in allList. The adapter reads four display
 * keys from those maps, and the click handler reads the remaining keys back by row position.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.android.ViewItem;
import com.welvitor.manager.config.GlobalVariable;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SelMuneListActivity  extends Activity  {
     /**
      * Holds one map per menu item, in the same order as GlobalVariable.allListMunes, so a clicked
      * row's position indexes straight into this list.
      */
     public LinkedList<LinkedHashMap<String, Object>> allList = new LinkedList<LinkedHashMap<String, Object>>();
     ListView list = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		list=(ListView)findViewById(R.id.list);
		
		((TextView)findViewById(R.id.textView1)).setText("菜单选择");	
		List<ViewItem> allMunes = GlobalVariable.allListMunes;
		for(int i=0;i<allMunes.size();i++){
			ViewItem itmes = allMunes.get(i);
			LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();
  		  	// The image, right-hand title and date text are the same fixed values on every row;
  		  	// only ItemTitle varies with the menu item.
  		  	map.put("ItemImage", R.drawable.gddw);
  		  	map.put("ItemRightTitle", "1小时");
  		  	map.put("ItemTitle", itmes.getName());
  		  	map.put("ItemText", "2011-06-16 09:20:30");
  		  	// These six keys are not bound to any view; they travel in the row map only so the
  		  	// click handler can return them.
  		  	map.put("topage", itmes .getTopage());
  		    map.put("getmethod", itmes.getMethod());
  		  	map.put("syscode",itmes.getSyscode());
  		  	map.put("type", itmes.getType());
  		  	map.put("leaf",itmes.getLeaf());
  		  	map.put("muneid",itmes.getMuneId());
  		  	
  		  	allList.add(map);
		}
		SimpleAdapter listItemAdapter = new SimpleAdapter(this,allList,
                R.layout.news_list_items,
               new String[] {"ItemImage","ItemRightTitle","ItemTitle", "ItemText"},
               new int[] {R.id.ItemImage,R.id.ItemRightTitle,R.id.ItemTitle,R.id.ItemText}
           );
		list.setAdapter(listItemAdapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int idx, long arg3) {
				// idx is the row position and is valid for allList because the adapter was built
				// from that same list. toString is called on each looked-up value, so every field
				// copied from the ViewItem must be non-null or the tap throws.
				Map selectedmap = allList.get(idx);
				Intent intent = new Intent();  
	            Bundle bundle = new Bundle();
	            bundle.putString("titleName", selectedmap.get("ItemTitle").toString());
	            bundle.putString("topage", selectedmap.get("topage").toString());
	            bundle.putString("getmethod", selectedmap.get("getmethod").toString());
	            bundle.putString("syscode", selectedmap.get("syscode").toString());
	            bundle.putString("type", selectedmap.get("type").toString());
	            bundle.putString("leaf", selectedmap.get("leaf").toString());
	            bundle.putString("muneid", selectedmap.get("muneid").toString());
	            intent.putExtras(bundle); 
	            //方法执行成功，返回的信息码
	            setResult(Activity.RESULT_OK, intent);
	            finish();  
            }
           
        });

	}

}
