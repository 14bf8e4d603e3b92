/*
 * Builds a screen with a five-tab grid across the top and a container below it. The container
 * shows either a list of group rows or a gallery that holds an embedded activity's window.
 * onCreate reads the "topage" extra, fills mdataMap with sample order rows through getInitData,
 * and then wires up the tab grid and the list. A tab click passes through setListeners to
 * SwitchActivity, which swaps the container's content or finishes the screen. ListMoreAdapter
 * draws each list row as a table built from the maps under key 0 of mdataMap, while the shared
 * fields ID and tempId record which row is open. onSelectData starts a time picker or a
 * menu-selection activity, whose result under request code 1 refills the menu fields and registers
 * the broadcast receiver that onDestroy releases.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvitor.R;
import com.welvitor.TableAdapter;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.android.MoreListAdapter;
import com.welvitor.android.Person;
import com.welvitor.android.PersonAdapter;
import com.welvitor.manager.DBModel.OSSDBGroupHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.service.WELVITORReceiver;
import com.welvitor.manager.util.FlingGallery;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 二级查询待办分组
 */
public class SearchGroupList extends ManagerActivity {

    /**
     * Log tag used by the tab listener and the table builder; it is the fully qualified class
     * name.
     */
    String tag = SearchGroupList.class.getName();
    /**
     * The field is static, so every instance of this screen holds the same reference returned by
     * DataSource.getInstance().
     */
    private static DataSource mDataSource = DataSource.getInstance();
    private FlingGallery gallery;
    public LinearLayout container;
    private ListMoreAdapter adapter = null;
    /**
     * Group labels. The length of this array is the row count ListMoreAdapter reports, so the list
     * shows one row, and addTitleView uses an entry as both label and search hint.
     */
    String text[] = { "待处理" };
    /**
     * Sample detail lines that onCreate hands to MoreListAdapter and that showOrdersDetail
     * displays.
     */
    String text2[] = { "工单编号 : 1348283272393 >", "工单类型: FTTH待装 >",
            "预约时间: 12月12日 上午10点 >", "装机地址: 示例市示例区示例路1号 > ", "客户名称: 张三 > ",
            "联系电话: 1000000000 > ", "业务号码: 8938475 > " };
    /**
     * Index of the open list row, or -1 after the user closes it; it starts at 0, so row 0 counts
     * as open before any click.
     */
    int ID = 0;
    int last = 0;// 点击最后一次Item序号
    int nowId = 0;
    /**
     * 0 when the row at ID is drawn expanded and 1 after a second click on the same row has
     * collapsed it; addTitleView checks both this field and ID.
     */
    int tempId = 0;
    private int lastClickPosition;
    private TextView recyclableTextView;
    private LinkedList<LinkedHashMap> layoutList = new LinkedList<LinkedHashMap>();
    private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();
    private LinkedList<String> titleList = new LinkedList<String>();
    ArrayList<TableAdapter.nTableRow> table = new ArrayList<TableAdapter.nTableRow>();
    TableAdapter tableAdapter = new TableAdapter(this, table, null, 0);
    LinkedHashMap m = new LinkedHashMap();
    /**
     * Flat list of the first group's sample rows. getInitData puts the same map objects into it
     * and into the list under key 0 of mdataMap, and the search button appends more rows here.
     */
    private LinkedList<Map> dataList;
    private EditText nodeTtitleName;
    private EditText dateTimes;
    private String topage;
    String createDate = "none";
    String filedType = "textview";
    private String getmethod, syscode, type, leaf, muneid;
    private int currentMainTab = 0;
    private ArrayList<Person> persons = new ArrayList<Person>();
    private PersonAdapter personAdapter = null;// 表格布局适配器
    private MoreListAdapter moreListAdapter = null;// 详细内容适配器
    private ListView mListView;
    /**
     * 底部tab栏按钮的内容引入
     */
    int[] topbar_image_array = { R.drawable.yy_image, R.drawable.cypz_image,
            R.drawable.bj_image, R.drawable.zp_image, R.drawable.td_image };

    /**
     * Labels parallel to topbar_image_array: index i of both arrays describes tab i, and
     * SwitchActivity acts on the same index, with index 4 closing the screen.
     */
    String[] topbar_name_array = { "主页", "资源查询", "辅助工具", "我的报表", "返回" };

    /**
     * Index of the tab drawn as focused. The tab click listener and BottomMenuGridView.SetFocus
     * write it, and that adapter's getView reads it.
     */
    private int tabId = 0;
    /**
     * Sample rows keyed by group: getInitData stores keys 0 and 1, and addCustomView looks a key
     * up without checking for null.
     */
    Map<Integer, LinkedList<Map>> mdataMap = new HashMap<Integer, LinkedList<Map>>();
    private LinearLayout.LayoutParams llP1 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
    private GridView gvTopBar;// 顶部Tab
    private String currentSysCode;
    private BottomMenuGridListView detail_menuGrid;
    private BottomMenuGridView menuGrid;
    /**
     * Assigned only in onActivityResult; onDestroy unregisters it when it is non-null.
     */
    WELVITORReceiver myBroadcastReceiver = null;

    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call runs ahead of
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        topage = this.getIntent().getStringExtra("topage");
        // topage must be non-null, because getInitData calls equals on it. This call also has to
        // run before the adapter below first reads mdataMap.
        getInitData();
        setContentView(R.layout.search_grouplist);
        gvTopBar = (GridView) findViewById(R.id.search_group_gvTopBar);
        // One column per tab, so all five tabs sit in a single row and each grid position matches
        // its child index, which the click listener relies on when it calls getChildAt.
        gvTopBar.setNumColumns(topbar_image_array.length);
        // The selector is transparent, so the only highlight comes from the backgrounds set in
        // getView and in the click listener.
        gvTopBar.setSelector(new ColorDrawable(0));
        gvTopBar.setGravity(Gravity.CENTER);
        gvTopBar.setVerticalSpacing(0);
        menuGrid = new BottomMenuGridView(this);
        // Sets tabId to 0 so the first getView pass paints the home tab as focused.
        menuGrid.SetFocus(0);
        gvTopBar.setAdapter(menuGrid);

        // Must follow the assignment of gvTopBar above, because setListeners dereferences it.
        setListeners();
        container = (LinearLayout) findViewById(R.id.search_group_Container);
        gallery = new FlingGallery(this);
        gallery.setFocusable(false);
        int subMainCurrentMainTab = GlobalVariable.subMainCurrentMainTab;

        moreListAdapter = new MoreListAdapter(this, text2);
        // 加载底部menuGrid
        detail_menuGrid = new BottomMenuGridListView(
                this,
                topbar_image_array,
                topbar_name_array,
                0,
                1
        );
        // 分空间
        LinearLayout.LayoutParams layparms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        layparms.setMargins(0, 5, 0, SetDip3(15));
        mListView = new ListView(this);
        mListView.setLayoutParams(layparms);
        // A transparent cache hint stops the list from painting a solid color behind its rows
        // while scrolling.
        mListView.setCacheColorHint(0);
        // The list is the home tab's content; SwitchActivity(0) clears the container and adds the
        // list back.
        container.addView(mListView);
        adapter = new ListMoreAdapter(SearchGroupList.this, this);
        mListView.setAdapter(adapter);
        mListView.setFocusable(false);
        mListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v,
                                            ContextMenu.ContextMenuInfo menuInfo) {

                int SubSize = GlobalVariable.listmdata.size();
                MuneModel mmune = new MuneModel();
            }
        });

        // Toggles the open row. ID starts at 0, so a first click on row 0 takes the middle branch
        // (tempId 1, ID -1), and clicking row 0 again takes the first branch and reopens it with
        // tempId 0. Clicking another row, say row 2, while row 0 is open takes the last branch and
        // sets ID to 2.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (ID == -1) {
                    tempId = 0;// 设置初始化表格
                    ID = arg2;
                    GetSwicthData(ID);
                } else if (ID == arg2) {
                    // 上次和这次点击的Item编号一样的话，表示两次点击的是同一个，要收缩Item
                    tempId = 1;
                    ID = -1;
                } else {
                    // 如果没打开状态直接打开
                    tempId = 0;
                    ID = arg2;
                    GetSwicthData(ID);
                }
                // Rebuilds every row so the adapter sees the new ID and tempId.
                adapter.notifyDataSetChanged();
                last = arg2;// 保存第最后一次点击的Item编号
            }
        });

        initData();
        personAdapter = new PersonAdapter(this, R.layout.main, persons);
    }

    /**
     * 设置底部菜单图标、点击事件监听器
     */
    private void setListeners() {
        gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                //记忆上次焦点
                lastClickPosition = tabId;
                tabId = arg2;
                //如果焦点没有改变并且不是首页时，返回
                if (lastClickPosition == tabId && tabId != 0){
                    return;
                }
                RelativeLayout itemRL = (RelativeLayout) gvTopBar.getChildAt(arg2);
                // Highlights the clicked tab, and the loop then clears the background of the other
                // four tabs.
                itemRL.setBackgroundResource(R.drawable.home_btn_bg_d);
                //将其它子项焦点去掉
                for (int i = 0; i < topbar_image_array.length; i ++){
                    if (i != arg2){
                        RelativeLayout ll = (RelativeLayout) gvTopBar.getChildAt(i);
                        ll.setBackgroundDrawable(null);
                    }
                }
                Log.i(tag, "arg2  " + arg2);
                // The tab's index decides the content shown, as handled in SwitchActivity.
                SwitchActivity(arg2);
            }

        });
    }

    /**
     * Returns a new black text cell of size 14 whose width and height are both percentages of the
     * screen width. On a 720-pixel-wide screen, width 30 gives 30*720/100 = 216 pixels and height
     * 10 gives 72 pixels. Multiplying before dividing stops integer division from cutting small
     * percentages to zero, so 5 gives 5*720/100 = 36 rather than 0.
     */
    @SuppressWarnings("deprecation")
    public TextView makeTableRowWithText(String text,
                                         int widthInPercentOfScreenWidth, int fixedHeightInPixels, int flag) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The field is overwritten on each call, but each caller still receives its own distinct
        // view.
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);// 字体颜色
        recyclableTextView.setTextSize(14.0f);// 字体大小
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth
                / 100);
        recyclableTextView.setHeight(fixedHeightInPixels * screenWidth / 100);

        recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);

        return recyclableTextView;
    }

    /**
     * 详细页面
     */
    public void showOrdersDetail() {
        // Inflates the detail layout, fills its list with the text2 lines through moreListAdapter,
        // and shows it in a dialog styled as full screen.
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.sub_detail_page,
                (ViewGroup) findViewById(R.id.sub_detail_Layout));
        ListView listView = (ListView) layout
                .findViewById(R.id.sub_detail_page_view);
        listView.setAdapter(moreListAdapter);
        GridView gvDetailTopBar = (GridView) findViewById(R.id.sub_detail_gvTopBar);
        gvDetailTopBar.setNumColumns(topbar_image_array.length);
        gvDetailTopBar.setSelector(new ColorDrawable(0));
        gvDetailTopBar.setGravity(Gravity.CENTER);
        gvDetailTopBar.setVerticalSpacing(0);
        gvDetailTopBar.setHorizontalSpacing(1);
        gvDetailTopBar.setAdapter(detail_menuGrid);

        // A new dialog is created on each call, and no reference to it is kept after show.
        Dialog reNameDialog = new Dialog(SearchGroupList.this, R.style.FullScreenDialog);

        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        reNameDialog.addContentView(layout, params);
        reNameDialog.show();

    }

    private void butDown(LinearLayout linearLayout, int seq, MuneModel mmune) {

    }

    public void doFuntion(int seq, int col, MuneModel mmune) {

    }

    private void Button_Arrow_Background_Color(String state, Button but) {

    }

    private void Button_Background_Color(String state, int current, Button but) {

    }

    /**
     * 根据flag选择时间或打开菜单选择页面
     *
     * @param flag
     */
    protected void onSelectData(int flag) {
        // The calendar supplies the current hour and minute as the picker's starting time.
        final Calendar c = Calendar.getInstance();
        if (flag == 1) {
            // The final argument true selects a 24-hour picker.
            TimePickerDialog exportLang = new TimePickerDialog(
                    SearchGroupList.this,
                    new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hourofday,
                                              int minu) {
                            // The numbers are joined without padding, so 9 hours and 5 minutes
                            // become "9:5".
                            dateTimes.setText(hourofday + ":" + minu);
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                    true);
            exportLang.show();
        } else if (flag == 0) {
            Intent intent = new Intent(SearchGroupList.this,
                    SelMuneListActivity.class);
            // onActivityResult handles request code 1; a flag other than 0 or 1 does nothing here.
            startActivityForResult(intent, 1);
        }
    }

    /**
     * 处理菜单选择页面返回的结果
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Everything after the RESULT_OK check runs for any result of request 1, including a
        // cancel. Each such return registers a new receiver instance in place of the last one.
        if (requestCode == 1) {
            if (resultCode == this.RESULT_OK) {
                // On RESULT_OK the data intent carries the chosen menu's fields. They replace
                // topage and the stored menu fields, and the chosen title is shown in
                // nodeTtitleName.
                Bundle bundle = data.getExtras();
                String titleName = bundle.getString("titleName");
                topage = bundle.getString("topage");
                getmethod = bundle.getString("getmethod");
                syscode = bundle.getString("syscode");
                type = bundle.getString("type");
                leaf = bundle.getString("leaf");
                muneid = bundle.getString("muneid");
                nodeTtitleName.setText(titleName);
            }
            if (myBroadcastReceiver != null) {
                unregisterReceiver(myBroadcastReceiver);
            }
            myBroadcastReceiver = new WELVITORReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.welvitor.manager.service.WELVITORReceiver");
            registerReceiver(myBroadcastReceiver, filter);
            removeDialog(2);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, so the call is guarded by the
        // null check.
        if (myBroadcastReceiver != null)
            unregisterReceiver(myBroadcastReceiver);
    }

    /**
     * Replaces the container's content for the given tab id: 0 shows the list, 1 to 3 embed a
     * child activity's window in the gallery, and any other id finishes the screen.
     */
    void SwitchActivity(int id) {
        currentMainTab = id;
        // Both containers are emptied first so views from the previous tab never stack with the
        // new ones.
        container.removeAllViews();
        gallery.removeAllViews();
        gallery.setPaddingWidth(5);
        // Keeps tabId in step with id for the tab adapter's next getView pass.
        menuGrid.SetFocus(id);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.top_main_layout);

        if (id == 0) {
            container.addView(mListView);

        } else if (id == 1) {
            Intent intent = new Intent(SearchGroupList.this, SearchRunList.class);
            intent.putExtra("topage", "pagelist");
            intent.putExtra("accessType", "4");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tabs 1 to 3 all start their activity under the same id "subActivity" through the
            // inherited local activity manager. That window's decor view becomes the gallery's
            // only child, since the gallery was just cleared.
            Window subActivity = this.getLocalActivityManager().startActivity(
                    "subActivity", intent);
            gallery.addView(subActivity.getDecorView(), LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

        } else if (id == 2) {
            // Tabs 2 and 3 start the same activity class with the same extras.
            Intent intent = new Intent(SearchGroupList.this,
                    SubThridMainLayout.class);
            intent.putExtra("accessType", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window subActivity = getLocalActivityManager().startActivity(
                    "subActivity", intent);
            gallery.addView(subActivity.getDecorView(), LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

        } else if (id == 3) {

            Intent intent = new Intent(SearchGroupList.this,
                    SubThridMainLayout.class);
            intent.putExtra("accessType", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window subActivity = this.getLocalActivityManager().startActivity(
                    "subActivity", intent);
            gallery.addView(subActivity.getDecorView(), LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);

        } else {

            /*****
             * 点击"返回"
             */
            finish();

        }
        // Runs after every branch, so tab 0 shows the list followed by the emptied gallery, and
        // the last branch adds the gallery even while the screen finishes.
        container.addView(gallery);

    }

    private void initGroupRes() {

    }

    /**
     * Loads the group menus into GlobalVariable.listgroupdata only while that list is empty, so a
     * later call after a non-empty load skips the work.
     */
    public void getGroupData() {
        OSSDBGroupHelper groupHelper = new OSSDBGroupHelper();
        SharedPreferences prfs = getSharedPreferences("secrecy", 0);
        // Reads the server address from the app's preferences and falls back to a fixed default
        // when none is stored.
        String systemIp = prfs.getString("sysIp", "203.0.113.14");// 获取服务器地址

        if (GlobalVariable.listgroupdata.size() == 0) {
            GlobalVariable.listgroupdata.clear();
            LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
            // For one fixed server address, three placeholder menus with ids and sequence numbers
            // 0, 1 and 2 are built instead of reading the database.
            if (systemIp.equals("10.0.2.2")) {
                for (int i = 0; i < 3; i++) {
                    MuneModel m = new MuneModel();
                    m.setId(i);
                    m.setName("流程菜单" + i);
                    m.setSeqid(i);
                    mlist.add(m);
                }
            } else {
                mlist = groupHelper.getAllMunes(SearchGroupList.this);
                // The helper's database is closed right after the read.
                groupHelper.closeDB();
            }
            GlobalVariable.listgroupdata = mlist;
        }
    }

    /**
     * Fills mdataMap with sample rows for the page named by topage. "page3" puts 4 rows under key
     * 0 and "pagelist" puts 3, and both put 4 rows under key 1. Any other value leaves both lists
     * empty, so the table shows only its header.
     */
    public void getInitData() {
        dataList = new LinkedList<Map>();
        LinkedList<Map> dataList1 = new LinkedList<Map>();
        LinkedList<Map> dataList2 = new LinkedList<Map>();
        if (topage.equals("page3")) {
            for (int k = 0; k < 4; k++) {// 动态加载数据
                Map m = new HashMap();
                m.put("name1", "D10338493" + k);
                m.put("name2", "FTTH移机");
                m.put("name3", "三元里");
                m.put("name4", "8774723" + k);

                // The same map object goes into both dataList and dataList1, so a change to one
                // row shows in both lists.
                dataList.add(m);
                dataList1.add(m);
            }
            for (int k = 0; k < 4; k++) {// 动态加载数据
                Map m = new HashMap();
                m.put("name1", "E10338493" + k);
                m.put("name2", "FTTH装机");
                m.put("name3", "雨花区");
                m.put("name4", "9774724" + k);
                dataList2.add(m);
            }
        } else if (topage.equals("pagelist")) {
            for (int k = 0; k < 3; k++) {// 动态加载数据
                Map m = new HashMap();
                m.put("name1", "G20338493" + k);
                m.put("name2", "FTTH移机");
                m.put("name3", "天心区");
                m.put("name4", "9774723" + k);

                dataList.add(m);
                dataList1.add(m);
            }
            for (int k = 0; k < 4; k++) {// 动态加载数据
                Map m = new HashMap();
                m.put("name1", "E10338493" + k);
                m.put("name2", "FTTH装机");
                m.put("name3", "雨花区");
                m.put("name4", "9774724" + k);
                dataList2.add(m);
            }
        }
        mdataMap.put(0, dataList1);
        mdataMap.put(1, dataList2);
    }

    public void GetSwicthData(int parentId) {

    }

    public void doSendFuncData(MuneModel model, int flag) {

    }

    /**
     * 初始化表格布局
     */
    private void initData() {
        // The first Person is the header row and the rest are sample rows; onCreate builds
        // personAdapter over this same list.
        persons.add(new Person("序号", "姓名", "年龄"));
        persons.add(new Person("1", "user1dddddddddddddddddoooooooo",
                "20ooooooooooouuuuu"));
        persons.add(new Person("2", "user2", "20"));
        persons.add(new Person("3", "user3", "20"));
        persons.add(new Person("4", "user4ddddddddddddddddddddddddddd", "20"));
        persons.add(new Person("5", "user5", "20"));
        persons.add(new Person("6", "user6", "20"));

    }

    // 初始化选择菜单栏Adapter
    private class BottomMenuGridView extends BaseAdapter {

        private LayoutInflater mInflater;

        public BottomMenuGridView(Context ctx) {
            mInflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            // One cell for each tab icon.
            return (topbar_image_array.length);
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Writes the activity's tabId, the same field the tab click listener sets.
         */
        public void SetFocus(int index) {
            tabId = index;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder viewHolder;
            // A null convertView means there is no view to recycle, so the cell is inflated and
            // its image and text views are cached in a MenuViewHolder tag. Otherwise the cached
            // holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_tab, null);
                viewHolder = new MenuViewHolder();
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.image_item);
                viewHolder.textView = (TextView) convertView
                        .findViewById(R.id.text_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuViewHolder) convertView.getTag();
            }
            viewHolder.imageView
                    .setBackgroundResource(topbar_image_array[position]);
            viewHolder.textView.setText(topbar_name_array[position]);
            // 点击后tab获取焦点
            if (tabId == 0 && position == 0) {
                convertView.setBackgroundResource(R.drawable.home_btn_bg_d);
            } else if (position == GlobalVariable.subMainCurrentMainTab) {
                convertView.setBackgroundResource(R.drawable.city_btn_bg_d);
            }
            return convertView;
        }
    }

    public class ListMoreAdapter extends BaseAdapter {

        LayoutInflater mInflater;
        Activity activity;

        public ListMoreAdapter(Activity a, Context ctx) {
            mInflater = LayoutInflater.from(ctx);
            activity = a;
        }

        public int getCount() {
            // text has one entry, so the list has one row.
            return (text.length);
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is built on every call, ignoring convertView, and it always holds the table
         * for key 0 of mdataMap whatever the position.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout layout = new LinearLayout(activity);
            layout.setOrientation(LinearLayout.VERTICAL);

            layout.addView(addCustomView(0));
            return layout;
        }

        /**
         * Builds a header row for the given position. When that position is the open row (ID
         * equals position and tempId is 0), it shows the open icon, the label, a search box and a
         * send button; otherwise it shows only the closed icon and the label.
         */
        public View addTitleView(int position, int tempId) {
            LinearLayout.LayoutParams layparms = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            layparms.setMargins(0, 5, 0, 0);
            LinearLayout layout = new LinearLayout(activity);// item每行
            layout.setOrientation(LinearLayout.HORIZONTAL);
            layout.setLayoutParams(layparms);
            layout.setBackgroundResource(R.drawable.tab_row_line);
            layout.setGravity(Gravity.CENTER_VERTICAL);

            RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            ImageView iv = new ImageView(activity);
            layout.addView(iv, new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, SetDip(35)));

            TextView tv = new TextView(activity);// 分类显示
            tv.setText(text[position]);
            tv.setTextColor(getResources().getColor(R.color.black));// 字体颜色
            tv.setTextSize(SetPx(15));// 字体大小
            tv.setGravity(Gravity.CENTER_VERTICAL);

            Button btnSend = new Button(SearchGroupList.this);
            // A focusable child inside a ListView row takes the clicks the row's item listener
            // would otherwise get, so the button is made non-focusable.
            btnSend.setFocusable(false);
            if (ID == position && tempId == 0) {
                iv.setImageResource(R.drawable.title_r_1);
                layout.addView(tv, new LinearLayout.LayoutParams(SetDip3(25),
                        SetDip(35)));

                EditText tv2 = new EditText(activity);// 搜索框
                tv2.setHint(text[position]);
                tv2.setTextColor(getResources().getColor(R.color.black));// 字体颜色
                tv2.setTextSize(SetPx(15));// 字体大小
                tv2.setBackgroundResource(R.drawable.input_search_sel_hdpi);

                RelativeLayout.LayoutParams mButLayoutParams = new RelativeLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, SetDip(35));
                mButLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                btnSend.setBackgroundResource(R.drawable.tab_search);
                btnSend.setLayoutParams(mButLayoutParams);
                btnSend.setOnClickListener(new Button.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Appends two rows, with k equal to 4 and 5, to dataList and calls
                        // notifyDataSetChanged after each one.
                        for (int k = 4; k < 6; k++) {// 动态加载数据
                            Map m = new HashMap();
                            m.put("name1", "D10338493" + k);
                            m.put("name2", "FTTH移机");
                            m.put("name3", "三元里");
                            m.put("name4", "8774723" + k);
                            dataList.add(m);
                            adapter.notifyDataSetChanged();// 数据刷新
                        }

                    }
                });

                layout.addView(tv2, new LinearLayout.LayoutParams(SetDip3(45),
                        SetDip(35)));
                layout.addView(btnSend);

            } else {
                iv.setImageResource(R.drawable.title_r);
                layout.addView(tv, new LinearLayout.LayoutParams(SetDip3(35),
                        SetDip(35)));
            }
            return layout;
        }

        /**
         * 加载表格布局
         *
         * @param position
         * @return
         */
        public View addCustomView(int position) {
            // Builds the table for the given group from mdataMap. The position must be 0 or 1, the
            // only keys getInitData stores, because a missing key yields null and the call to
            // dataList.size() then fails.
            Log.i(tag, "position " + position);
            LinkedList<Map> dataList = mdataMap.get(position);
            // 加载表格view
            View layout = mInflater.inflate(R.layout.test_table, null);
            // 弹性布局
            TableRow.LayoutParams wrapWrapTableRowParams = new TableRow.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            // Column widths as percentages of screen width. The header uses all five entries, and
            // the data rows use entries 1 to 4 for their text cells.
            int[] fixedColumnWidths = new int[] { 20, 30, 20, 20, 30 };
            int[] scrollableColumnWidths = new int[] { 20, 30, 20, 20, 30 };
            // Row and header heights are also percentages of screen width, as computed by
            // makeTableRowWithText.
            int fixedRowHeight = 10;
            int fixedHeaderHeight = 10;
            TableRow row = new TableRow(activity);
            row.setBackgroundColor(Color.GRAY);
            TableLayout header = (TableLayout) layout
                    .findViewById(R.id.table_header);
            header.setVisibility(View.VISIBLE);
            row.setLayoutParams(wrapWrapTableRowParams);
            row.setGravity(Gravity.CENTER);
            row.addView(makeTableRowWithText("列号", fixedColumnWidths[0],
                    fixedHeaderHeight, 0));
            row.addView(makeTableRowWithText("单号", fixedColumnWidths[1],
                    fixedHeaderHeight, 1));
            row.addView(makeTableRowWithText("名称", fixedColumnWidths[2],
                    fixedHeaderHeight, 0));
            row.addView(makeTableRowWithText("地址", fixedColumnWidths[3],
                    fixedHeaderHeight, 1));
            row.addView(makeTableRowWithText("电话", fixedColumnWidths[4],
                    fixedHeaderHeight, 0));
            header.addView(row);
            final TableLayout fixedColumn = (TableLayout) layout
                    .findViewById(R.id.fixed_column);
            final TableLayout scrollablePart = (TableLayout) layout
                    .findViewById(R.id.scrollable_part);
            // Stretching lets the scrollable part's columns fill the table's width.
            scrollablePart.setStretchAllColumns(true);
            RadioGroup radioGroup = new RadioGroup(activity);
            radioGroup.setFocusable(false);
            // For each row i, an index cell goes into fixedColumn and a matching row of one radio
            // button plus the name1 to name4 values goes into scrollablePart, so both tables grow
            // in step.
            for (int i = 0; i < dataList.size(); i++) {

                Map m = dataList.get(i);
                final RadioButton radioBut = new RadioButton(activity);
                radioBut.setFocusable(false);
                radioBut.setChecked(false);
                radioBut.setTextSize(SetPx(14));
                radioBut.setButtonDrawable(R.drawable.report_radio_btn);
                // The index cell is 5 percent of the screen width wide, for example 36 pixels on a
                // 720-pixel-wide screen.
                TextView fixedView = makeTableRowWithText(String.valueOf(i), 5,
                        fixedRowHeight, 1);
                fixedColumn.addView(fixedView);
                TableRow row1 = new TableRow(activity);
                row1.setPadding(2, 2, 2, 2);
                row1.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Log.e("11111111111 ", "11111111111");
                                v.setBackgroundResource(R.drawable.list_selected_bg);
                                break;
                            default:
                                break;
                        }
                        // Returning false leaves the touch unconsumed, so click and long-click
                        // handling still run after the highlight.
                        return false;
                    }
                });
                row1.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(SearchGroupList.this,
                                SubDetailPageActivity.class);
                        startActivity(intent);
                        v.setBackgroundResource(R.drawable.list_selected_bg);
                        radioBut.setChecked(true);

                        // Returning false leaves the long press unconsumed, so the view may still
                        // deliver a click on release. That click runs the listener below, which
                        // unchecks the radio button and clears the background.
                        return false;
                    }
                });

                row1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        radioBut.setChecked(false);
                        v.setBackgroundDrawable(null);
                    }

                });
                row1.setLayoutParams(wrapWrapTableRowParams);
                row1.setGravity(Gravity.CENTER);

                row1.addView(radioBut);
                // Each value is read with toString, so every row map must hold the keys name1 to
                // name4.
                row1.addView(makeTableRowWithText(m.get("name1").toString(),
                        scrollableColumnWidths[1], fixedRowHeight, 1));
                row1.addView(makeTableRowWithText(m.get("name2").toString(),
                        scrollableColumnWidths[2], fixedRowHeight, 0));
                row1.addView(makeTableRowWithText(m.get("name3").toString(),
                        scrollableColumnWidths[3], fixedRowHeight, 1));
                row1.addView(makeTableRowWithText(m.get("name4").toString(),
                        scrollableColumnWidths[4], fixedRowHeight, 0));
                Log.i(tag, "dd: " + i % 2 + " i: " + i);
                scrollablePart.addView(row1);
            }
            return layout;
        }
    }

    /**
     * Holds the image and text views found in an item_tab cell; it is stored as the cell's tag so
     * getView can reuse them.
     */
    private final class MenuViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
