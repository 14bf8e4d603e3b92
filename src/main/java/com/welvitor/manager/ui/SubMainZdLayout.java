/*
 * Shows a phone-model detail screen with a two-tab top bar above a ViewFlipper. Opening the screen
 * or choosing a tab builds a one-model attribute page through initNextFlipper, appends it to the
 * flipper and flips to it. The compare button builds a two-model comparison page through
 * initNextFlipper2 in the same way. The selected tab is stored in two places: tabId, which the
 * adapter's SetFocus writes, and the static GlobalVariable.subMainCurrentMainTab, which
 * SwitchActivity writes so the choice outlives this activity. onCreate must create menuGrid and
 * find container before calling SwitchActivity, because SwitchActivity uses both.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.TableAdapter2;
import com.welvitor.TableAdapter2.TableCell;
import com.welvitor.TableAdapter2.TableRow;
import com.welvitor.android.ViewItem;
import com.welvitor.android.XmlZteList;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.util.AutoScrollTextView;

import java.util.ArrayList;
import java.util.List;

public class SubMainZdLayout extends ManagerActivity {

	String tag = SubMainZdLayout.class.getName();

	private GridView gv;

	private static DataSource mDataSource = DataSource.getInstance();
	private final String MESSAGTITLE = "提示";
	private final String MESSAG2 = "解析表单出错";
	private XmlZteList theForm;
	private GridView toolbarGrid;
	public ViewFlipper container;
	private EditText imagePathText;
	private CheckBox cbxPhoneLogin = null;
	private ProgressDialog progressDialog;
	List<ViewItem> listItem = new ArrayList<ViewItem>();
	private ImageView mButton;
	private GridView gridmune;
	private String sysCode;
	private int lastClickPosition;
	private String otherSystemSessionId;
	private ImageView imageView;
	private AutoScrollTextView autoScrollTextView;
	private final String[] mLabelArray = { "View1", "View2"}; 
	private int currentMainTab = 0;
	private int tabId = 0;
	private GridView gvTopBar;
    private BottomMenuGridView menuGrid;
	
	/**
	 * Icons for the top-bar tabs. The length of this array sets both the grid's column count and
	 * the adapter's item count. getView indexes topbar_name_array with the same position, so the
	 * two arrays must stay the same length.
	 */
	int[] topbar_image_array = { 
			R.drawable.icon_1,		
			R.drawable.icon_1
		};

    String[] topbar_name_array = { "机型参数", "对应套餐" };

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView, or the platform throws.
		// Here it is requested even before super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);		

		setContentView(R.layout.main_zd_layout);
		// The back image only finishes this activity, which returns to whatever started it.
		mButton = (ImageView) this.findViewById(R.id.main_zd_backbtn);
		mButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				SubMainZdLayout.this.finish();
			}
		});
		
		// This local Button shadows the mButton field. Each tap on the compare button builds a
		// fresh comparison page and flips to it, so every tap appends another child to the
		// flipper.
		Button mButton = (Button) this.findViewById(R.id.main_zd_pkbtn);
		mButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				initNextFlipper2();
				container.showNext();
			}
		});
		

		
		gvTopBar = (GridView) findViewById(R.id.zd_gvTopBar);
        // There is one column per tab, so the two icons sit side by side in a single row.
        gvTopBar.setNumColumns(topbar_image_array.length);
        // A fully transparent selector (color 0) hides the grid's default press highlight. The
        // selected tab is shown instead by the backgrounds set in the click listener and in
        // getView.
        gvTopBar.setSelector(new ColorDrawable(0));
        gvTopBar.setGravity(Gravity.CENTER);
        gvTopBar.setVerticalSpacing(0);
        
        menuGrid = new BottomMenuGridView(this);
        // Focus starts on tab 0, so tabId is 0 while the first getView calls run.
        menuGrid.SetFocus(0);
        gvTopBar.setAdapter(menuGrid);
        
        container = (ViewFlipper) findViewById(R.id.zd_Container);
		// Reopens the tab that SwitchActivity last stored in the static global, so the first page
		// shown follows the previous choice.
		int position = GlobalVariable.subMainCurrentMainTab;
		SwitchActivity(position);
		// Listeners are attached after the first page is built, so that page comes only from the
		// SwitchActivity call above.
		setListeners();
	}
	//----
	private void setListeners()
    {
        gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // lastClickPosition keeps the previous tab before tabId is overwritten with the
                // tapped position.
                lastClickPosition = tabId;
                tabId = position;
                // A page is rebuilt when the tab changes, or whenever tab 0 is tapped. Example:
                // with tabId 1, tapping position 1 gives 1 == 1 and a position other than 0, so
                // nothing happens. Tapping 0 again always adds another page.
                if (lastClickPosition != tabId || tabId == 0)
                {                
                    // getChildAt counts visible children; it matches positions here because both
                    // tabs fit in one row. The root of the item layout must be a RelativeLayout
                    // for these casts to work.
                    RelativeLayout theCurrentTabBtn = (RelativeLayout) gvTopBar.getChildAt(position);
                    theCurrentTabBtn.setBackgroundResource(R.drawable.city_btn_bg_d);
					// Clears the background of every other tab so that only the tapped tab shows
					// the selected background.
					for (int i = 0; i < topbar_image_array.length; i++) {
						if (i != position)
							((RelativeLayout)gvTopBar.getChildAt(i)).setBackgroundDrawable(null);
					}                    
                    SwitchActivity(position);
                }
            }
        });
    }
	
	
	/**
	 * Records the tab in the instance field and in the global, syncs the adapter's tabId, then
	 * builds and shows a page. Ids 0 and 1 both build the same single-model page. Any other id
	 * only updates state.
	 */
	void SwitchActivity(int id)
    {
        currentMainTab = id;
        GlobalVariable.subMainCurrentMainTab=id;
        menuGrid.SetFocus(id);
        if (id == 0){
        	initNextFlipper();
        	// showNext advances by one child. Each page is appended at the end, so this lands on
        	// the new page as long as the flipper was showing the previous last child.
        	container.showNext();
        }else if (id == 1){
        	initNextFlipper();
        	container.showNext();
		}
    }

	/**
	 * 添加单个机型的基本属性表格页
	 */
	@SuppressLint("ResourceAsColor")
	public void initNextFlipper() {
		// Builds a vertical page: a header row holding a title, then a horizontal row holding a
		// ListView of label/value rows. The page is attached to the flipper first and filled with
		// children afterwards.
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundResource(R.layout.rounded_half_gb2);
		this.container.addView(layout);
		LinearLayout collayout1 = new LinearLayout(this);
		collayout1.setBackgroundResource(R.drawable.login_input_hdpi);
		collayout1.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView(collayout1);
		final TextView tv = new TextView(this);
		tv.setText("基本属性");
		tv.setTextColor(getResources().getColor(R.color.black));
		tv.setTextSize(SetPx(15));
		tv.setGravity(Gravity.CENTER_VERTICAL);
		// The header's height is fixed at SetDip(35), and its width fills the row.
		collayout1.addView(tv,new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, SetDip(35)));
		
		LinearLayout collayout = new LinearLayout(this);
		collayout.setOrientation(LinearLayout.HORIZONTAL);
		layout.addView((View) collayout);
		//基本属性表格
		ArrayList<TableRow> table = new ArrayList<TableRow>();
		// Each row pairs a label cell with a value cell. Label cells pass 180 as the second
		// argument and value cells pass 190. The last argument is 0 for every text cell.
		TableCell[] cells = { 
				new TableCell("手机昵称:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("XT800", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells));
		TableCell[] cells1 = { 
				new TableCell("手机制式:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("3G双模", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells1));
		TableCell[] cells2 = { 
				new TableCell("操作系统:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("Android 2.1", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells2));
		TableCell[] cells3 = { 
				new TableCell("标配电池:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("1390毫安时", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells3));
		TableCell[] cells4 = { 
				new TableCell("通话时间:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("340分钟", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells4));
		TableCell[] cells5 = { 
				new TableCell("待机时间:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("150小时", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells5));
		TableCell[] cells6 = { 
				new TableCell("处理器:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("T1 OMAP3430 550MHz", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells6));
		TableCell[] cells7 = { 
				new TableCell("内存容量:", 180, LayoutParams.WRAP_CONTENT, 0),
				new TableCell("RAM：256MB", 190, LayoutParams.FILL_PARENT, 0) };
		table.add(new TableRow(cells7));
		//ListView数据适配
		ListView lv = new ListView(this);
		TableAdapter2 tableAdapter = new TableAdapter2(this, table);
		lv.setAdapter(tableAdapter);
		collayout.addView((View) lv);
	}

	/**
	 * Builds the comparison page. It has the same structure as the single-model page but no header
	 * row, and each row holds a label plus two model values, so TableAdapter2 receives three-cell
	 * rows.
	 */
	public void initNextFlipper2() {
		LinearLayout layout2 = new LinearLayout(this);
		layout2.setOrientation(LinearLayout.VERTICAL);
		layout2.setBackgroundResource(R.layout.rounded_half_gb2);
		this.container.addView(layout2);
		
		LinearLayout collayout = new LinearLayout(this);
		collayout.setOrientation(LinearLayout.HORIZONTAL);
		layout2.addView((View) collayout);
		// 创建表格
		ArrayList<TableRow> table = new ArrayList<TableRow>();
		{
			// The array has three cells: the label plus two model columns. cellWidth is the
			// display width split across those three columns, for example 480 / 3 = 160 pixels.
			TableCell[] cells = new TableCell[3];
			int cellWidth = getWindowManager().getDefaultDisplay().getWidth() / cells.length;
			cells[0] = new TableCell("机型", 180, 50, 0);
			cells[1] = new TableCell("XT800", 190, LayoutParams.FILL_PARENT, 0);
			cells[2] = new TableCell("ME811", 190, LayoutParams.FILL_PARENT, 0);
			table.add(new TableRow(cells));
		}
		{
			// This row holds drawable resource ids instead of text, and those cells pass 1 as the
			// last argument. Its label cell, like the first row's, passes 50 where later rows pass
			// WRAP_CONTENT.
			TableCell[] cells = {
					new TableCell("手机图片", 180, 50, 0),
					new TableCell(R.drawable.phone1, 180,LayoutParams.WRAP_CONTENT,1),
					new TableCell(R.drawable.phone2, LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1),
			};
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("手机昵称:", 180,LayoutParams.WRAP_CONTENT,0),
					new TableCell("XT800", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("ME811", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("手机制式:", 180,LayoutParams.WRAP_CONTENT,0),
					new TableCell("3G双模", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("CDMA", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("操作系统:", 180,LayoutParams.WRAP_CONTENT,0),
					new TableCell("Android 2.1", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("Android 2.1", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("标配电池:", 180,
					LayoutParams.WRAP_CONTENT,0),
					new TableCell("1390毫安时", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("1540毫安时", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("通话时间:", 180,
					LayoutParams.WRAP_CONTENT,0),
					new TableCell("340分钟", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("360分钟", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("待机时间:", 180,
					LayoutParams.WRAP_CONTENT,0),
					new TableCell("150小时", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("130小时", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("处理器:", 180,
					LayoutParams.WRAP_CONTENT,0),
					new TableCell("T1 OMAP3430 550MHz", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("T1 OMAP3430 550MHz", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		{
			TableCell[] cells = { new TableCell("内存容量:", 180,
					LayoutParams.WRAP_CONTENT,0),
					new TableCell("RAM：256MB", 190, LayoutParams.FILL_PARENT,0),
					new TableCell("RAM：256MB", 190, LayoutParams.FILL_PARENT,0) };
			table.add(new TableRow(cells));
		}
		//ListView数据适配
		{
		ListView lv = new ListView(this);
		TableAdapter2 tableAdapter = new TableAdapter2(this, table);
		lv.setAdapter(tableAdapter);
		collayout.addView((View) lv);
		}
	}

	/**
	 * Adapter for the top-bar tabs. Each position is an icon with a caption taken from the
	 * parallel arrays. There are no item objects, so getItem returns null and each id equals its
	 * position.
	 */
	private class BottomMenuGridView extends BaseAdapter
    {
        private LayoutInflater mInflater;
        
        public BottomMenuGridView(Context context) 
        {
            mInflater = LayoutInflater.from(context);
        }
 
        @Override
        public int getCount() {
        	return topbar_image_array.length;
        }
 
        @Override
        public Object getItem(int pos) {
            return null;
        }
 
        @Override
        public long getItemId(int id) {
            return id;
        }
        
        /**
         * Writes the activity's tabId, not a field of the adapter, so the adapter shares that
         * state with the click listener.
         */
        public void SetFocus(int id)
        {
            tabId = id;
        }
        
        @Override
        public View getView(int pos,View convertView,ViewGroup parent) {
            MenuViewHolder holder;
            // Reuses a recycled cell and its holder when one is passed in, and inflates item_tab
            // only for new cells.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tab,null);
                holder = new MenuViewHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
                holder.textView = (TextView) convertView.findViewById(R.id.text_item);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
            }
            
            holder.imageView.setBackgroundResource(
            			                 	topbar_image_array[pos]);
            holder.textView.setText(topbar_name_array[pos]);
            // When tab 0 is focused, cell 0 gets the home background. Otherwise the cell that
            // matches the globally stored tab gets the city background. A recycled cell that
            // matches neither branch keeps the background it already had.
            if(tabId ==0 && pos == 0){
            	convertView.setBackgroundResource(R.drawable.home_btn_bg_d);
            }else if (pos == GlobalVariable.subMainCurrentMainTab) {
				convertView.setBackgroundResource(R.drawable.city_btn_bg_d);
			}
            return convertView;
        }
    }

	public enum HttpMethod {
		GET,
		POST
	}

	/**
	 * Caches a tab cell's image view and text view in the view's tag, so reused cells skip
	 * findViewById.
	 */
	private final class MenuViewHolder
	{
		public ImageView imageView;
		public TextView textView;
	}
}
