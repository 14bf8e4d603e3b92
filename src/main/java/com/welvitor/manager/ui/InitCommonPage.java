/*
 * Hosts a five-item image tab bar and embeds one child activity's window in the mlayout container,
 * replacing it whenever a tab is tapped; the last item closes the screen. Alongside that it runs a
 * server-driven form and table flow. parseResponse dispatches replies by request type.
 * rightResponseParser and getJsonData fill the layout, field, title and button lists from JSON.
 * iniView, setTableData and ListMoreAdapter build views from those lists, while SearchAction and
 * sendData check the shared theForm and then send requests or start other activities. onCreate
 * seeds tableList with fixed rows before any reply arrives, and pageflagId decides whether later
 * table builds get a header row.
 */
package com.welvitor.manager.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.TableAdapter;
import com.welvitor.android.BottomMenuGridListView;
import com.welvitor.android.SetSearchFormData2;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.IJson;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.rm.accesskind.ChangeAccessKind;
import com.welvitor.manager.rm.obd.ChangeOBD;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.upload.ResourcePhoto;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class InitCommonPage extends ManagerActivity {


    /**
     * Adapter for the top bar, built in onCreate from the image and name arrays; SetFocus on it
     * marks which item is drawn as focused.
     */
    BottomMenuGridListView detail_menuGrid;
    /**
     * Holds the most recent SetSearchFormData2 built by iniView; each display-type-1 section
     * reassigns it, so only the last one stays referenced here.
     */
    SetSearchFormData2 formDatalayout;
    private static final int DATE_SLIDER = 20002; // 日期控件
    private static final int BTN_SEARCH = 20004; // 搜索按钮

    private final static String TAB_LABEL = "tabs";
    private final static String TAG = "InitCommonPage";
    private final static int SEARCH_TYPE_MAIN = 1;
    private final static int SEARCH_TYPE_DATA = 2;
    private final static int SEARCH_TYPE_DATA2 = 3;

    private RelativeLayout initSearchPageView;

    private TabHost mTabHost;

    /**
     * Shared singleton that supplies the server address for getRequestContent and the job, staff,
     * org, session and user identifiers that getData puts into every request.
     */
    private DataSource mDataSource = DataSource.getInstance();

    /**
     * These three arrays are read by BottomMenuGridView and start as null, so they must be
     * assigned before that adapter is asked for a count or a view.
     */
    private String[] menuGridViewNames = null;
    private int[] menuGridViewUnSelectedImgs = null;
    private int[] menuGridViewSelectedImgs = null;

    /**
     * One map per tabData entry, holding the key displayType copied from that entry's seqId;
     * iniView switches on it. rightResponseParser appends to this list without clearing it, so
     * every parsed reply adds more entries.
     */
    private LinkedList<LinkedHashMap> layoutList = new LinkedList<LinkedHashMap>();// 放置动态布局条目
    /**
     * Rows for setTableData, each keyed name1 to name4 (rightResponseParser2 also adds name19 to
     * name24); reset by initTableList and trimmed by removing m.
     */
    private LinkedList<LinkedHashMap> tableList = new LinkedList<LinkedHashMap>();// 放置动态布局条目以及所对应的内容
    /**
     * Filled by getJsonData with displayed fields whose indexId repeats one already in
     * searchFileList; set 1 comes from the top-level listdata and feeds iniView's first form.
     */
    private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();// 放置有两列或者两列以上的里面的内容条目以及所对应的内容
    /**
     * Holds the first displayed field for each indexId; its rowNum counts how many displayed
     * fields share that indexId.
     */
    private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();// 搜索字段list
    /**
     * Every displayed field of set 1, in reply order, each with rowNum "1".
     */
    private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();// 临时的list

    /**
     * Set 2, filled from a tabData entry's listdata2 and used by iniView for display-type-1
     * sections.
     */
    private LinkedList<LinkedHashMap> doubleList2 = new LinkedList<LinkedHashMap>();// 放置有两列或者两列以上的里面的内容条目以及所对应的内容
    private LinkedList<LinkedHashMap> searchFileList2 = new LinkedList<LinkedHashMap>();// 搜索字段list
    private LinkedList<LinkedHashMap> tempList2 = new LinkedList<LinkedHashMap>();// 临时的list

    /**
     * Set 3, filled from a tabData entry's listdata4 and used by ListMoreAdapter for section 0.
     */
    private LinkedList<LinkedHashMap> doubleList3 = new LinkedList<LinkedHashMap>();// 放置有两列或者两列以上的里面的内容条目以及所对应的内容
    private LinkedList<LinkedHashMap> searchFileList3 = new LinkedList<LinkedHashMap>();// 搜索字段list
    private LinkedList<LinkedHashMap> tempList3 = new LinkedList<LinkedHashMap>();// 临时的list

    /**
     * The three button lists are replaced with new lists only when a reply carries buttondata;
     * otherwise the previous buttons stay.
     */
    private LinkedList<ListDetailForm> listDetialFormBut = new LinkedList<ListDetailForm>();// 按钮的变化
    private LinkedList<ListDetailForm> isHiddenList = new LinkedList<ListDetailForm>(); // 隐藏按钮

    private LinkedList<ListDetailForm> isShowList = new LinkedList<ListDetailForm>(); // 显示按钮

    /**
     * Header labels for setTableData, taken from the displayed fields of listdata3; the list is
     * appended to on each parse and is never cleared.
     */
    private LinkedList<String> titleList = new LinkedList<String>();// 列表的表头
    private int levelTotal = 0; // 水平的按钮总数
    private int bottomLevelTotal = 0; // 底部的按钮总数
    private String errorInfo = ""; // 禁用按钮的提示标题
    private String accessType = "";
    /**
     * After a reply with buttondata, holds levelNum and bottomLevelNum (each raised to at least 1)
     * and the isCheckingPost flag.
     */
    private LinkedHashMap linkMap = new LinkedHashMap(); // 动态数据包装
    /**
     * The one form shared by every section. getJsonData sets its name and appends hidden fields,
     * SearchAction checks its required fields, and sendData and getJsonBody serialize it.
     */
    private XmlGuiForm theForm = new XmlGuiForm();

    private int orientation = 1; // 按钮的排版
    private int dispCount = 1;
    private int position = 1;
    /**
     * Passed into every SetSearchFormData2; sendData reads its buttonType key through StringUtil
     * before serializing the form.
     */
    private String passData = "{initdata:initdata}";

    /**
     * Rows backing tableAdapter; sendData treats a size of 1 together with createDate "none" as no
     * record having been chosen.
     */
    ArrayList<TableAdapter.nTableRow> table = new ArrayList<TableAdapter.nTableRow>();
    TableAdapter tableAdapter = new TableAdapter(this, table, null, 0);
    /**
     * The row removed after a confirmed delete or a successful result. LinkedList.remove matches
     * by equals, so it drops the first row whose entries equal m's current entries.
     */
    LinkedHashMap  m = new LinkedHashMap();
    /**
     * Adapter whose row at index ID is expanded; ID starts at 0, so the first section opens.
     */
    ListMoreAdapter detailadapter = new ListMoreAdapter(this); // listview 的适配器

    /**
     * Starts as "textview"; the two-argument getJsonData sets it to "button" when a hidden field
     * of that type appears.
     */
    String filedType = "textview";

    /**
     * "none" acts as the no-record-selected marker in sendData; the value is sent as createDate in
     * the delete payload and passed to other screens as the codeName extra.
     */
    String createDate = "none";

    /**
     * checkedData of the last hidden button-type field parsed by the two-argument getJsonData.
     */
    String mtopage = "";

    /**
     * Initial icons, replaced in onCreate; the array's length of five also sets the top bar's
     * column count.
     */
    int[] topbar_image_array = { R.drawable.top_home,
            R.drawable.yxcs, R.drawable.zwzs, R.drawable.ks, R.drawable.rc};

    String[] topbar_name_array = {"资源更改","在线更纤","改接入方式","资源巡查","返回"};

    private GridView gvTopBar;
    String topage = "";
    /**
     * Index of the tapped top-bar item; the click listener copies the old value into
     * lastClickPosition before overwriting it.
     */
    private int tabId = 0;// 底部tab
    private TextView recyclableTextView;// 动态数据
    private GridView menuGridView;
    public LinearLayout mlayout;
    private int clickPosition;
    private int lastClickPosition;


   /**
    * Section titles; their count (2) is ListMoreAdapter's row count.
    */
   String[] text = { "详细信息","资源信息"};// 头部标题
    private static LinkedHashMap activityMap = new LinkedHashMap();
    /**
     * Index of the ListMoreAdapter section that shows its body.
     */
    int ID = 0;// 控制点击动作
    int last = 0;
    int nowId = 0;//记录点击的btn id
    int tempId = 0;//记录点击的btn tempId

    /**
     * requestWindowFeature has to run before setContentView, because Android rejects window
     * features once content is set. The fixed table rows are seeded next, then the tab-0 child is
     * embedded and the top bar is configured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.init_common_page);
        // Seeds three fixed rows so setTableData has content before any reply is parsed.
        initTableList();
        mlayout = (LinearLayout) findViewById(R.id.init_common_page_layout);

        Button backbtn = (Button) findViewById(R.id.init_common_page_button);
        backbtn.setOnClickListener(this);

        // Starts the same child that tab 0 starts, so the opening content matches the item focused
        // by SetFocus(0) below.
        Intent intent = new Intent(this, SearchRunList.class);
        intent.putExtra("accessType", "5");
        intent.putExtra("flagId", "2");
        intent.putExtra("topage", "page3");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Every tab uses the id "subActivity". With FLAG_ACTIVITY_CLEAR_TOP, the
        // LocalActivityManager replaces the activity running under that id rather than keeping
        // both.
        Window subActivity = getLocalActivityManager().startActivity(
                "subActivity", intent);
        // The child's decor view becomes the container's only content and fills it in both
        // directions.
        mlayout.addView(subActivity.getDecorView(), LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // Replaces the initial icons in place; index order has to match SwitchActivity, where
        // items 0 to 3 start children and item 4 finishes.
        topbar_image_array[0] = R.drawable.bj_image;
        topbar_image_array[1] = R.drawable.yy_image;
        topbar_image_array[2]=R.drawable.cypz_image;
        topbar_image_array[3] = R.drawable.zp_image;
        topbar_image_array[4] = R.drawable.back_image;

        // Names repeat the initializer values; they are set again so the order stays tied to the
        // icon order above.
        topbar_name_array[0] = "资源更改";
        topbar_name_array[1] = "在线更纤";
        topbar_name_array[2] = "改接入方式";
        topbar_name_array[3] = "资源巡查";
        topbar_name_array[4] = "返回";
        detail_menuGrid = new BottomMenuGridListView(this, topbar_image_array,
                topbar_name_array, 0, 1);

        gvTopBar = (GridView) findViewById(R.id.init_common_gvTopBar);

        // One column per item keeps all five items in a single row.
        gvTopBar.setNumColumns(topbar_image_array.length);
        // A transparent selector hides the default press highlight, so only the background the
        // click listener sets marks the chosen item.
        gvTopBar.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gvTopBar.setGravity(Gravity.CENTER);
        gvTopBar.setVerticalSpacing(0);
        // Focus is set before setAdapter so the first item is already drawn as selected.
        detail_menuGrid.SetFocus(0);
        gvTopBar.setAdapter(detail_menuGrid);
        setListeners();
    }



    private void setListeners() {
        gvTopBar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Saves the previous index before tabId takes the new position.
                lastClickPosition = tabId;
                tabId = arg2;
                // Indexes getChildAt by position; this matches the tapped item because all five
                // items sit in one row and are all laid out.
                RelativeLayout bottomLayout = ((RelativeLayout) gvTopBar
                        .getChildAt(arg2));

                bottomLayout.setBackgroundResource(R.drawable.home_btn_bg_d);
                // Clears the background of every other item, so only the tapped one keeps the
                // pressed background.
                for (int i = 0; i < topbar_image_array.length; i++) {
                    if (i != arg2) {
                        ((RelativeLayout) gvTopBar.getChildAt(i))
                                .setBackgroundDrawable(null);
                    }
                }
                Log.i("tag", "arg2  " + arg2);
                SwitchActivity(arg2);
            }
        });
    }

    /**
     * Empties the container, moves the bar focus, and then starts the matching child: 0 starts
     * SearchRunList with accessType "5" and topage "page3", 1 starts ChangeOBD, 2 starts
     * ChangeAccessKind and 3 starts ResourcePhoto, all three with accessType "2". Any other index
     * ends this activity.
     */
    void SwitchActivity(int id) {
        // Removal comes first so the new decor view is the only child of the container.
        mlayout.removeAllViews();
        detail_menuGrid.SetFocus(id);
        if (id == 0) {
            Intent intent = new Intent(this, SearchRunList.class);
            intent.putExtra("accessType", "5");
            intent.putExtra("flagId", "2");
            intent.putExtra("topage", "page3");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window subActivity = getLocalActivityManager().startActivity(
                    "subActivity", intent);
            mlayout.addView(subActivity.getDecorView(), LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
        }else if (id == 1) {
            Intent intent = new Intent(this, ChangeOBD.class);
            intent.putExtra("accessType", "2");
            intent.putExtra("flagId", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window subActivity = getLocalActivityManager().startActivity(
                    "subActivity", intent);
            mlayout.addView(subActivity.getDecorView(), LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);

        }
        else if (id == 2) {
            Intent intent = new Intent(this, ChangeAccessKind.class);
            intent.putExtra("accessType", "2");
            intent.putExtra("flagId", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window subActivity = getLocalActivityManager().startActivity(
                    "subActivity", intent);
            mlayout.addView(subActivity.getDecorView(), LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
        } else if (id == 3) {
            Intent intent = new Intent(this, ResourcePhoto.class);
            intent.putExtra("accessType", "2");
            intent.putExtra("flagId", "2");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            Window subActivity = getLocalActivityManager().startActivity(
                    "subActivity", intent);
            mlayout.addView(subActivity.getDecorView(), LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.FILL_PARENT);
        } else {
            // With five items, only index 4 reaches this branch.
            finish();
        }
    }
    /**
     * Adds a first form section from set 1 on a search background, then walks layoutList. Type 1
     * adds another form from set 2, type 2 adds the table, and type 7 and any other value add
     * nothing. Two type-1 entries therefore show the same set-2 fields twice.
     */
    public void iniView() {
        LinearLayout.LayoutParams firstLayoutparams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RelativeLayout firstLayout = new RelativeLayout(this);
        firstLayout.setGravity(Gravity.CENTER_VERTICAL);
        firstLayout.setBackgroundResource(R.drawable.search_bg_hdpi);
        mlayout.addView(firstLayout);
        formDatalayout = new SetSearchFormData2(this, searchFileList, doubleList, theForm,1, 0, passData);
        firstLayout.addView(formDatalayout);

        for (int i = 0; i < layoutList.size(); i++) {


            // displayType is stored as a string; a non-numeric seqId makes parseInt throw here.
            int displayType = Integer.parseInt(layoutList.get(i).get("displayType").toString());
            switch (displayType) {
                case 1:
                    LinearLayout.LayoutParams SecondLayoutparams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    RelativeLayout firstLayout2 = new RelativeLayout(this);
                    mlayout.addView(firstLayout2);
                    formDatalayout = new SetSearchFormData2(this, searchFileList2, doubleList2,theForm, 0, 0, passData);
                    firstLayout2.addView(formDatalayout);
                    break;

                case 2:
                    // setTableData inflates a fresh table on each call, so each type-2 entry adds
                    // its own copy of the rows.
                    mlayout.addView(setTableData());
                    break;
                case 7:
                    break;
            }
        }
    }

    /**
     * Only the back button registered in onCreate is handled, and it finishes the activity.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.init_common_page_button:

                finish();
                break;
        }
    }

    /**
     * Hands the activity itself to callers that need an IJson.
     */
    public IJson returnSelf() {
        return this;
    }

    /**
     * Clears the rows and adds three fixed rows keyed name1 to name4. It runs in onCreate and at
     * the start of reply types 1 and 2, so those replies always restart from these rows.
     */
    public void initTableList() {
        this.tableList.clear();
        LinkedHashMap lm = new LinkedHashMap();
        lm.put("name1", "110001");
        lm.put("name2", "普通电话");
        lm.put("name3", "5550101");
        lm.put("name4", "张三");
        LinkedHashMap lm2 = new LinkedHashMap();
        lm2.put("name1", "110002");
        lm2.put("name2", "普通电话");
        lm2.put("name3", "5550102");
        lm2.put("name4", "张三");
        LinkedHashMap lm3 = new LinkedHashMap();
        lm3.put("name1", "110003");
        lm3.put("name2", "普通电话");
        lm3.put("name3", "5550103");
        lm3.put("name4", "张三");
        this.tableList.add(lm);
        this.tableList.add(lm2);
        this.tableList.add(lm3);
    }



    /**
     * 界面点击事件调用的方法，也是静态表单数据提交方发，但是但是具体的参数有实体事件传进来
     */
    public void SearchAction(String topage) {
        Log.i(topage, "topage " + topage);
        // The required-field loop runs before the request is sent.
        for (int i = 0; i < theForm.fields.size(); i++) {
            String fieldLable = theForm.fields.elementAt(i).getLabel();
            boolean isRequired = theForm.fields.elementAt(i).isRequired();
            // The cast assumes getData returns a String or null; any other type throws
            // ClassCastException here.
            String fieldValue = (String) theForm.fields.elementAt(i).getData();
            Log.i("InitCommonPage", "isRequired " + isRequired + "fieldValue " + fieldValue);
            if (isRequired == true) {
                if (fieldValue == null) {
                    showToast("请输入" + fieldLable);
                    return;
                } else {

                    if (fieldValue.trim().length() == 0) {
                        showToast("请输入" + fieldLable);
                        return;
                    }

                }


            }
        }
        // Progress is shown before the request. The reply comes back to parseResponse as type 2,
        // which reparses and calls removeDialog(2).
        showProgress();
        sendRequest(this, 2, 0, topage);


    }

    /**
     * Inflates test_table and fills it. The header goes into table_header only when pageflagId is
     * 1. Each tableList row adds an index cell to fixed_column and a row with a radio button and
     * four text cells to scrollable_part. The root view is returned for the caller to attach.
     */
    public View setTableData() {
        LinkedList<LinkedHashMap> dataList = this.tableList;

        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.test_table, null);
        TableRow.LayoutParams wrapWrap = new TableRow.LayoutParams(TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        /*
         * 3.
         * 定义一个以百分比为基准的访问列宽，一定要跟TableLayout里的android:stretchColumns的格式一样是数
         * 量的格式
         */
        int[] fitPartWidth = {23, 25,25,25,25};
        // Column widths in percent of screen width. The header uses fitPartWidth[0] for the select
        // column and fitPartWidth[1] for every title. Data cells use scrollablePartWidth[1] to
        // [4], and the radio button gets no width.
        int[] scrollablePartWidth = {20,25,25,25,25};

        // These heights are percentages of screen width too, not pixels: on a 720-px-wide screen,
        // 10 gives 72 px.
        int fixedRowHeight = 10; // 行高
        int fixedHeaderHeight = 10; // 表格顶头高度

        /*
         * 5. 定义TableRow其作用原理就类似于html中的tr，下面其实是table的头标题
         */
        TableRow rowForFixedPart;

        rowForFixedPart = new TableRow(this);

        /*
         * 6. 定义table的头标题为好几个单独的内整个空间组合而成的，这也是与html不同的地方
         */
        TextView tv;
        // Reply type 1 and the default both give 1, so the header is built and made visible; after
        // a type-2 reply the header table is left as inflated.
        if (pageflagId == 1) {
            rowForFixedPart.setBackgroundResource(R.drawable.table_top_bg);
            TableLayout headerTable = (TableLayout) layout.findViewById(R.id.table_header);
            headerTable.setVisibility(View.VISIBLE);
            rowForFixedPart.setLayoutParams(wrapWrap);

            rowForFixedPart.setGravity(Gravity.CENTER);

            // The first header cell labels the radio-button column.
            tv = makeTableRowWithText("选择", fitPartWidth[0], fixedHeaderHeight, 1);
            rowForFixedPart.addView(tv);

            // Each title gets 25 percent. With four titles the header spans 23 + 4 × 25 = 123
            // percent of screen width.
            for (String n : titleList) {

                tv = makeTableRowWithText(n, fitPartWidth[1], fixedHeaderHeight, 1);
                rowForFixedPart.addView(tv);
            }

            headerTable.addView(rowForFixedPart);
        }

        TableLayout fixedColumn = (TableLayout) layout.findViewById(R.id.fixed_column);
        TableLayout scrollablePart = (TableLayout) layout.findViewById(R.id.scrollable_part);

        // Stretching lets the data columns share any leftover row width.
        scrollablePart.setStretchAllColumns(true);


        /*
         * 8. 由上面起始已经定义了个header后 接下来就是将动作数据的行一条一条的拼起来 就放在对应的定位的table中
         */
        // data rows
        for (int i = 0; i < dataList.size(); i++) {
            // This local m shadows the field m, so building rows never changes which row gets
            // removed later.
            LinkedHashMap m = dataList.get(i);
            // Final so the long-click and click listeners can check and uncheck the button for
            // this row.
            final RadioButton radioBut = new RadioButton(this);
            radioBut.setFocusable(false);
            radioBut.setChecked(false);
            radioBut.setTextSize(SetPx(14));
            radioBut.setButtonDrawable(R.drawable.report_radio_btn);

            // The fixed column shows the zero-based row index at 5 percent width: the first row
            // shows "0".
            tv = makeTableRowWithText(i + "", 5, fixedRowHeight, 1);
            fixedColumn.addView(tv);
            TableRow rowForScrollablePart = new TableRow(this);
            rowForScrollablePart.setPadding(2, 2, 2, 2);

            // Final copy of i so the click listener can restore this row's stripe colour.
            final int k = i;

            // ACTION_DOWN paints the highlight. Returning false lets the click and long-click
            // listeners still receive the touch.
            rowForScrollablePart.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            Log.e("11111111111 ", "11111111111");
                            v.setBackgroundResource(R.drawable.table_row_bg);
                            break;
                    }

                    return false;
                }
            });
            // A long press opens SubDetailPageActivity2 without extras, highlights the row and
            // checks its radio button. Because it returns false, the release that follows also
            // runs the click listener below, which unchecks the button and restores the stripe.
            rowForScrollablePart
                    .setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {
                            Intent intent = new Intent(InitCommonPage.this,
                                    SubDetailPageActivity2.class);
                            startActivity(intent);
                            v.setBackgroundResource(R.drawable.table_row_bg);
                            radioBut.setChecked(true);
                            return false;
                        }
                    });

            // Restores the stripe from the row's parity (even uses table_row_bg2, odd uses white)
            // and unchecks the radio button.
            rowForScrollablePart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    radioBut.setChecked(false);
                    if (k % 2 == 0) {
                        paramAnonymousView
                                .setBackgroundResource(R.drawable.table_row_bg2);
                    } else {
                        paramAnonymousView.setBackgroundColor(Color.WHITE);
                    }

                }
            });


            rowForScrollablePart.setLayoutParams(wrapWrap);


            rowForScrollablePart.setGravity(Gravity.CENTER);
            // The radio button comes first, then name1 to name4 in order; each key must be present
            // or toString throws.
            rowForScrollablePart.addView(radioBut);
            tv = makeTableRowWithText(m.get("name1").toString(),scrollablePartWidth[1], fixedRowHeight, 1);

            rowForScrollablePart.addView(tv);

            tv = makeTableRowWithText(m.get("name2").toString(),scrollablePartWidth[2], fixedRowHeight, 0);

            rowForScrollablePart.addView(tv);

            tv = makeTableRowWithText(m.get("name3").toString(),scrollablePartWidth[3], fixedRowHeight, 1);
            rowForScrollablePart.addView(tv);

            tv = makeTableRowWithText(m.get("name4").toString(), scrollablePartWidth[4],fixedRowHeight, 0);
            rowForScrollablePart.addView(tv);
            // 区分列表单双数据的颜色 双数颜色
            Log.i("tag", "dd: " + i % 2 + "" + " i: " + i);
            // Stripes alternate by index: row 0 uses table_row_bg2, row 1 is white, row 2 uses
            // table_row_bg2 again.
            if (i % 2 == 0) {
                rowForScrollablePart
                        .setBackgroundResource(R.drawable.table_row_bg2);
            } else {
                rowForScrollablePart.setBackgroundColor(Color.WHITE);
            }
            scrollablePart.addView(rowForScrollablePart);
        }

        return layout;
    }

    /**
     * Sizes are integer percentages of screen width: 25 on a 1080-px screen gives 25 × 1080 / 100
     * = 270 px wide, and a height of 10 gives 108 px. Each call creates a new TextView and also
     * stores it in recyclableTextView, overwriting the last one.
     */
    public TextView makeTableRowWithText(String text,
                                         int widthInPercentOfScreenWidth, int fixedHeightInPixels, int flag) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        recyclableTextView = new TextView(this);
        recyclableTextView.setText(text);
        recyclableTextView.setTextColor(Color.BLACK);
        // The size is in sp, the default unit of setTextSize.
        recyclableTextView.setTextSize(14);
        recyclableTextView.setWidth(widthInPercentOfScreenWidth * screenWidth
                / 100);

        recyclableTextView.setHeight(fixedHeightInPixels * screenWidth / 100);
        recyclableTextView.setGravity(Gravity.CENTER_VERTICAL);
        return recyclableTextView;
    }

    /**
     * Request code 1 matches the startActivityForResult calls in sendData. On RESULT_OK, m is
     * removed from tableList, the table is rebuilt and a success toast is shown.
     */
    @Override
    protected void onActivityResult(int paramInt1, int paramInt2,
                                    Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        if (paramInt1 == 1 && paramInt2 == RESULT_OK) {
            Log.i("InitCommonPage", "tableList.size() " + tableList.size());
            tableList.remove(m);
            Log.i("InitCommonPage", "tableList.size()22 " + tableList.size());
            setTableData();
            showToast("操作成功.");
        }
    }

    /**
     * Every dispatch code uses the same endpoint: the DataSource system address plus a fixed
     * service path.
     */
    @Override
    public String getRequestContent(int dispatchCode) {
        String serveraddress = new StringBuilder().append(mDataSource.getSysAdress()).append("/MOBILE_YYW/rest/mobileService/centerautomob").toString();
        return serveraddress;
    }

    /**
     * Delegates to getData, which gives null if building the JSON fails.
     */
    @Override
    public Map getRequestData(int dispatchCode, String passData) {
        return this.getData(passData);
    }
    /**
     * Starts at 1 so the first table build has a header; a type-2 reply sets it to 2.
     */
    int pageflagId = 1; // 区分table的类型

    /**
     * The superclass sees each reply first. Only when it returns false does the switch run: type 1
     * resets the rows, parses and sets the header flag to 1; type 2 sets the flag to 2 before
     * resetting and parsing; type 3 removes m and rebuilds the table. The method returns true in
     * every case.
     */
    @Override
    public boolean parseResponse(int type, String response) {


        Log.i("tag", "PONC省级-> response " + response.toString());

        if (super.parseResponse(type, response)) {
        } else {

            switch (type) {
                case 1: //化主动态页面
                    initTableList();
                    rightResponseParser(response);
                    pageflagId = 1;
                    break;

                case 2://接口表单提交操作
                    pageflagId =2;
                    this.initTableList();
                    rightResponseParser(response);
                    break;
                case 3://删除确认操作
                    Log.i("InitCommonPage", "tableList.size() " + tableList.size());
                    tableList.remove(m);
                    Log.i("InitCommonPage", "tableList.size()22 " + tableList.size());
                    setTableData();
                    break;
                default:
                    break;
            }
            // Runs only on the branch the superclass did not handle.
            removeDialog(2);
        }
        return true;
    }

    public void toSetTab(int number) {

    }

    /**
     * Reads the body and buttons objects from the root. optJSONObject gives null for a missing
     * one, so the first has() call on it throws. The catch below logs that, and anything already
     * filled stays as it is.
     */
    private void rightResponseParser(String objectData) {
        try {
            Log.i("tag", "response ---> " + objectData);
            JSONObject jo = new JSONObject(objectData);
            JSONObject bodyObject = jo.optJSONObject("body");
            JSONObject buttonObject = jo.optJSONObject("buttons");

            // Each tabData entry adds a layoutList entry and may fill set 2 (listdata2), the
            // titles (listdata3) and set 3 (listdata4). The five-argument getJsonData clears its
            // lists first, so a later entry with listdata2 replaces an earlier one's fields.
            if (bodyObject.has("tabData")) {
                JSONArray disarray = bodyObject.getJSONArray("tabData");
                int len = disarray.length();
                for (int i = 0; i < len; i++) {
                    LinkedHashMap jsMap = new LinkedHashMap();
                    JSONObject jsonObject = disarray.getJSONObject(i);

                    LinkedHashMap lm = new LinkedHashMap();
                    lm.put("displayType", jsonObject.getString("seqId"));
                    layoutList.add(lm);


                    Log.i("InitCommonPage", "jsonObject " + jsonObject.toString());
                    if (jsonObject.has("listdata2")) {
                        JSONArray listarray = jsonObject.getJSONArray("listdata2");
                        getJsonData(listarray, jo, doubleList2, searchFileList2, tempList2);
                    }
                    if (jsonObject.has("listdata3")) {
                        JSONArray listarray = jsonObject.getJSONArray("listdata3");
                        getJsonData(listarray, jo);
                    }
                    if (jsonObject.has("listdata4")) {
                        JSONArray listarray = jsonObject.getJSONArray("listdata4");
                        getJsonData(listarray, jo, doubleList3, searchFileList3, tempList3);
                    }
                }
            }

            // Top-level listdata fills set 1, which iniView shows as its first form.
            if (bodyObject.has("listdata")) {
                JSONArray listarray = bodyObject.getJSONArray("listdata");
                getJsonData(listarray, jo, doubleList, searchFileList, tempList);
            }

            int levelNum = 0; // 水平的按钮总数
            int bottomLevelNum = 0; // 底部的按钮总数
            boolean isCheckingPost = false;
            // 判断是否有动态按钮显示
            if (buttonObject.has("buttondata")) {
                // The lists are replaced rather than cleared, so any earlier reference still holds
                // the old buttons.
                isHiddenList = new LinkedList<ListDetailForm>(); // 隐藏按钮
                // 清空集合
                isShowList = new LinkedList<ListDetailForm>(); // 显示按钮
                // 清空集合
                listDetialFormBut = new LinkedList<ListDetailForm>();// 按钮的变化
                JSONArray butarray = buttonObject
                        .getJSONArray("buttondata");
                for (int i = 0; i < butarray.length(); i++) {
                    ListDetailForm ListDetailFormBut = new ListDetailForm();
                    JSONObject jsonObject = butarray.getJSONObject(i);
                    // getString throws JSONException on a missing key, which stops the loop and
                    // skips the counts below.
                    ListDetailFormBut.isShow = jsonObject.getString("isShow");
                    ListDetailFormBut.isBottom = jsonObject.getString("isBottom");
                    ListDetailFormBut.buttonType = jsonObject.getString("buttonType");
                    ListDetailFormBut.orientation = jsonObject.getString("orientation");
                    ListDetailFormBut.topage = (String) jsonObject
                            .getString("toPage");
                    ListDetailFormBut.displayType = jsonObject.getString("displayType");
                    ListDetailFormBut.name = jsonObject.getString("buttonName");
                    ListDetailFormBut.errorInfo = jsonObject.getString("errorInfo");
                    listDetialFormBut.add(ListDetailFormBut);

                    // Any button of type "6" sets isCheckingPost for the whole reply.
                    if (jsonObject.getString("buttonType").equals("6")) {
                        isCheckingPost = true;
                    }
                    // isShow "0" marks a button hidden. A shown button counts as level when
                    // isBottom is "0" and as bottom when it is "1"; any other isBottom value is
                    // listed as shown but counted in neither total.
                    if (jsonObject.getString("isShow").equals("0")) {
                        isHiddenList.add(ListDetailFormBut);
                    } else {

                        if (jsonObject.getString("isBottom").equals("0")) {
                            ++levelNum;

                        } else if (jsonObject.getString("isBottom").equals("1")) {

                            ++bottomLevelNum;
                        }

                        isShowList.add(ListDetailFormBut);
                    }
                }

                linkMap = new LinkedHashMap();
                // Zero is stored as 1, so buttons with isBottom "0" giving levelNum 0 still record
                // 1 here, while levelTotal below keeps the raw 0.
                linkMap.put("levelNum", (levelNum == 0) ? 1 : levelNum);
                linkMap.put("bottomLevelNum", (bottomLevelNum == 0) ? 1
                        : bottomLevelNum);
                linkMap.put("isCheckingPost", isCheckingPost);

                levelTotal = levelNum;
                bottomLevelTotal = bottomLevelNum;
            }

            Log.i("InitCommonPage", "doubleList---> " + doubleList.toString());
            Log.i("InitCommonPage", "tempList---> " + tempList.toString());
            Log.i("InitCommonPage", "disFileMap---> " + searchFileList.toString());


            Log.i("InitCommonPage", "doubleList2---> " + doubleList2.toString());
            Log.i("InitCommonPage", "tempList2---> " + tempList2.toString());
            Log.i("InitCommonPage", "disFileMap2---> " + searchFileList2.toString());
        } catch (Exception e) {
            // Any failure, including a missing section or key, ends parsing; lists already filled
            // keep their contents.
            Log.e("InitCommonPage", "::List--> 解析json出错");
        }
    }

    /**
     * Clears the rows first, then rebuilds them from the top-level listdata with keys name1 to
     * name4 and name19 to name24. A row missing any of these keys throws, leaving only the rows
     * before it; a reply that cannot be parsed leaves the table empty.
     */
    private void rightResponseParser2(String objectData) {
        try {
            this.tableList.clear();
            Log.i("tag", "response ---> " + objectData);
            JSONObject jo = new JSONObject(objectData);
            if (jo.has("listdata")) {
                JSONArray disarray = jo.getJSONArray("listdata");
                for (int i = 0; i < disarray.length(); i++) {
                    JSONObject jsonObject = disarray.getJSONObject(i);
                    LinkedHashMap lm = new LinkedHashMap();
                    lm.put("name1", jsonObject.getString("name1") + "");
                    lm.put("name2", jsonObject.getString("name2"));
                    lm.put("name3", jsonObject.getString("name3"));
                    lm.put("name4", jsonObject.getString("name4"));
                    lm.put("name19", jsonObject.getString("name19"));
                    lm.put("name20", jsonObject.getString("name20"));
                    lm.put("name21", jsonObject.getString("name21"));
                    lm.put("name22", jsonObject.getString("name22"));
                    lm.put("name23", jsonObject.getString("name23"));
                    lm.put("name24", jsonObject.getString("name24"));
                    this.tableList.add(lm);

                }
            }
        } catch (Exception e) {
            Log.e("InitCommonPage", "::List--> 解析json出错");
        }
    }

    /**
     * Builds the request: an inner passData object holding type and method for two specific page
     * codes (empty for any other), inside a wrapper holding the session identifiers and ToPage.
     * The result is a map whose single key params holds the wrapper as a JSON string. Any
     * exception returns null.
     */
    public Map getData(String passData) {
        try {
            JSONObject jdata = new JSONObject();
            Log.i("InitCommonPage", "nextTeachName " + passData);
            // A null passData throws here; the catch then returns null.
            if (passData.equals("dfaprivae3")) {
                jdata.put("type", "7");
                jdata.put("method", "sel");

            } else if (passData.equals("dfaspriv3")) {
                jdata.put("type", "9");
                jdata.put("method", "del");
                // Only the delete variant carries createDate, which is "none" until a record is
                // chosen.
                jdata.put("createDate", createDate);

            }

            Log.i("InitCommonPage", "jdata " + jdata.toString());

            JSONObject jsonData = new JSONObject();
            jsonData.put("JobId", mDataSource.getJobId());
            jsonData.put("DefaultJobId", DataSource.getDefaultJobId());
            jsonData.put("StaffId", mDataSource.getStaffId());
            jsonData.put("OrgId", DataSource.getOrgId());
            jsonData.put("SessionId", mDataSource.getSessionId());
            jsonData.put("UserId", mDataSource.getSuserId());
            jsonData.put("ToPage", passData);
            jsonData.put("passData", jdata);
            Map params = new HashMap();
            params.put("params", jsonData.toString());
            return params;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Clears the three given lists and sets the form name. Each displayed field is added to
     * tempList, then to searchFileList if its indexId is new, or to doubleList if it repeats,
     * which also bumps rowNum on the first field. Hidden fields go into theForm. Example: indexIds
     * A, B, A give searchFileList [A with rowNum 2, B] and doubleList [the second A].
     */
    public void getJsonData(JSONArray jsArray, JSONObject jsobject, LinkedList<LinkedHashMap> doubleList, LinkedList<LinkedHashMap> searchFileList, LinkedList<LinkedHashMap> tempList) {
        try {
            doubleList.clear();
            searchFileList.clear();
            tempList.clear();
            // A missing formName on the root throws before any field is read.
            theForm.setFormName(jsobject.getString("formName"));
            int len = jsArray.length();
            for (int i = 0; i < len; i++) {
                JSONObject jsonObject = jsArray.getJSONObject(i);
                if (jsonObject.getString("isDisplay").equals("1")) {
                    LinkedHashMap disFileMap = new LinkedHashMap();
                    disFileMap.put("filedName", jsonObject.getString("filedName"));
                    disFileMap.put("filedLable", jsonObject.getString("filedLable"));
                    disFileMap.put("filedType", jsonObject.getString("filedType"));
                    disFileMap.put("indexId", jsonObject.getString("indexId"));
                    disFileMap.put("isRequired", jsonObject.getString("isRequired"));
                    disFileMap.put("isPassValue", jsonObject.getString("isPassValue"));
                    disFileMap.put("isDisplay", jsonObject.getString("isDisplay"));

                    disFileMap.put("selectData", jsonObject.getString("selectData"));
                    disFileMap.put("checkedData", jsonObject.getString("checkedData"));

                    // rowNum starts as the string "1" for every displayed field.
                    disFileMap.put("rowNum", "1");
                    tempList.add(disFileMap);


                    // Linear search for the same indexId. Appending at the last index is followed
                    // by break, so the loop never visits the entry it just added.
                    if (searchFileList.size() != 0) {
                        for (int k = 0; k < searchFileList.size(); k++) {

                            LinkedHashMap searchMap = searchFileList.get(k);

                            if (searchMap.get("indexId").toString().equals(jsonObject.getString("indexId"))) {

                                // After an increment, rowNum holds an Integer; parsing via
                                // toString works for both the String and the Integer form.
                                searchMap.put("rowNum", Integer.parseInt(searchMap.get("rowNum").toString()) + 1);
                                doubleList.add(disFileMap);

                                break;

                            } else if (k == searchFileList.size() - 1) {

                                searchFileList.add(disFileMap);

                                break;

                            }
                        }
                    } else {

                        searchFileList.add(disFileMap);

                    }

                } else {
                    // Hidden fields are appended to theForm, which this method never clears, so
                    // they accumulate across calls and across lists.
                    XmlGuiFormField tempField = new XmlGuiFormField();
                    tempField.setName(jsonObject.getString("filedName"));
                    tempField.setLabel(jsonObject.getString("filedLable"));
                    tempField.setPass(jsonObject.getString("isPassValue"));
                    // Hidden fields are never required, so SearchAction never stops on them.
                    tempField.setRequired(false);
                    tempField.setType(jsonObject.getString("filedType"));
                    tempField.setDisplay(jsonObject.getString("isDisplay"));
                    theForm.getFields().add(tempField);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Displayed fields add their label to titleList, which is never cleared, so parsing twice
     * duplicates the headers. Hidden fields of type "button" set filedType and mtopage, and the
     * last such field wins.
     */
    public void getJsonData(JSONArray jsArray, JSONObject jsobject) {
        try {
            int len2 = jsArray.length();
            for (int i = 0; i < len2; i++) {
                JSONObject jsonObject = jsArray.getJSONObject(i);
                if (jsonObject.getString("isDisplay").equals("1")) {
                    LinkedHashMap disFileMap = new LinkedHashMap();
                    disFileMap.put("filedName", jsonObject.getString("filedName"));
                    disFileMap.put("filedLable", jsonObject.getString("filedLable"));
                    titleList.add(jsonObject.getString("filedLable"));

                } else {
                    if (jsonObject.getString("filedType").equals("button")) {
                        filedType = jsonObject.getString("filedType");
                        mtopage = jsonObject.getString("checkedData");

                    }
                    Log.i("InitCommonPage", "filedType " + filedType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void butLayout() {

    }

    /**
     * If tableList shows one row and createDate is still "none", a toast asks for a selection and
     * nothing else happens. Otherwise the form is serialized and displayType picks the next
     * screen. Branches that set topage start their intent with request code 1 at the end. Case 10
     * confirms, then sends request type 3. Case 6 starts a screen itself. Unlisted values do
     * nothing.
     */
    public void sendData(String passData, String displayType) {

        boolean flag = true;
        if (table.size() == 1 && createDate.equals("none")) {
            showToast("请 选择记录!");
            flag = false;
        }

        if (flag == true) {
            // This reads the field this.passData, which the parameter passData shadows, so
            // buttonType never comes from the argument.
            String buttonType = StringUtil.getValueByKeyFromJsonOjbect(this.passData, "buttonType");
            theForm.getFormattedResultsToJson(buttonType);
            String topage = null;


            Intent intent = new Intent();
            // The local filedType shadows the field; a non-numeric displayType throws
            // NumberFormatException here.
            int filedType = Integer.parseInt(displayType.toString());

            switch (filedType) {
                // Types 7 and 8 share MainListTree and pass no extras.
                case 7:
                case 8:
                    intent = new Intent(InitCommonPage.this,
                            MainListTree.class);
                    topage = passData;
                    break;
                case 9: // 流程
                    intent = new Intent(InitCommonPage.this,
                            FlowActivity.class);
                    intent.putExtra("topage", passData);
                    topage = passData;
                    break;
                case 2:// 表格内容的跳转
                    intent = new Intent(InitCommonPage.this,
                            SearchRunList.class);
                    intent.putExtra("topage", passData);
                    intent.putExtra("accessType", "2");
                    topage = passData;
                    break;

                case 3:

                    intent = new Intent(InitCommonPage.this,
                            SearchRunFormDetail.class);
                    intent.putExtra("topage", passData);
                    intent.putExtra("accessType", "2");

                    topage = passData;
                    break;
                case 4:
                    intent = new Intent(InitCommonPage.this,
                            SearchRunForm.class);
                    Bundle bundle = new Bundle();

                    // codeName carries the selected record's createDate.
                    bundle.putString("codeName", createDate);
                    intent.putExtras(bundle);
                    intent.putExtra("topage", passData);
                    intent.putExtra("accessType", "2");

                    topage = passData;
                    break;
                case 13:// 更改动态部分 跳转
                    intent = new Intent(InitCommonPage.this,
                            InitSearchPage.class);

                    intent.putExtra("topage", passData);
                    intent.putExtra("accessType", "2");

                    topage = passData;
                    break;


                case 10://删除确认提示框
                    // Final copy so the dialog listener can send the page code.
                    final String dd = passData;
                    new AlertDialog.Builder(InitCommonPage.this)
                            .setTitle("提示信息")
                            .setMessage("确认操作")
                            .setPositiveButton(Res.UIString.STR_OK,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            // Request type 3 reaches parseResponse, which removes
                                            // m and rebuilds the table.
                                            sendRequest(InitCommonPage.this,
                                                    3, 0, dd);
                                        }
                                    })
                            .setNegativeButton(Res.UIString.STR_CANCEL, null)
                            .show();

                    break;

                case 14:

                    intent = new Intent(InitCommonPage.this,
                            ListMoreQuery.class);
                    intent.putExtra("topage", passData);
                    // Passes the form's hidden fields, formatted for this buttonType, to the next
                    // screen.
                    intent.putExtra("passData", this.theForm.getHiddenFiledJsonObject(buttonType));
                    intent.putExtra("accessType", "2");
                    topage = passData;
                    break;

                case 6:

                    // The page code chooses the action. BARCODESCAN starts the scanner without a
                    // result, while GISMethod and "com.test" do nothing. Any other code is looked
                    // up in GlobalVariable.sysBuiltinMap, loaded by name and started for request
                    // code 1. topage stays null, so nothing is started a second time below.
                    if (passData.equals("BARCODESCAN")) {
                        intent = new Intent(this, CaptureActivity.class);
                        startActivity(intent);
                    } else if (!passData.equals("GISMethod")) {
                        Class<?> doClass = null;
                        try {
                            if (!passData.equals("com.test")) {
                                String className = GlobalVariable.sysBuiltinMap.get(passData);
                                Log.i("InitCommonPage", "className" + className);
                                doClass = Class.forName(className);

                                intent = new Intent(this, doClass);
                                Bundle bundlel = new Bundle();

                                bundlel.putString("codeName", createDate);
                                intent.putExtras(bundlel);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivityForResult(intent, 1);
                            }
                        } catch (ClassNotFoundException e) {
                        }
                    }
                    break;


            }
            // topage is set only by the branches that built an intent meant to be started here.
            if (topage != null) {
                startActivityForResult(intent, 1);
            }
    	}
        

    }

    public void setOtherActivity(Activity activity, int type) {
    }

    /**
     * Returns the form's current values as a JSON object.
     */
    public JSONObject getJsonBody() {
        JSONObject jsonData = theForm.getFormattedResultsToOjbectJson();
        Log.i("tag", "json-----> " + jsonData.toString());
        return jsonData;
    }

    /**设置底部菜单
     */
    private class BottomMenuGridView extends BaseAdapter {

        /**
         * Built once in the constructor and reused for every inflate.
         */
        private LayoutInflater mInflater;

        public BottomMenuGridView(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * The count follows the unselected-image array, so menuGridViewNames needs at least that
         * many entries.
         */
        public int getCount() {
            return menuGridViewUnSelectedImgs.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates item_tab once per recycled view and caches its two children in a holder stored
         * as the tag. Every item is drawn with its unselected image.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            MenuViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.item_tab, null);
                viewHolder = new MenuViewHolder();
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_item);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.text_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MenuViewHolder) convertView.getTag();
            }

            viewHolder.imageView.setBackgroundResource(menuGridViewUnSelectedImgs[position]);
            viewHolder.textView.setText(menuGridViewNames[position]);

            return convertView;
        }
    }

    /**
     * Holder kept in a menu item's tag so getView skips findViewById on reuse.
     */
    private final class MenuViewHolder {

        public ImageView imageView;

        public TextView textView;
    }


    /**
     * Lists the titles in text. Every row gets a title bar, and only the row at index ID adds a
     * body below it.
     */
    public class ListMoreAdapter extends BaseAdapter {
        Activity activity;

        public ListMoreAdapter(Activity a) {
            activity = a;
        }

        public int getCount() {
            // Two titles, so two rows.
            return text.length;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            // convertView is ignored, so each call builds a new row.
            LinearLayout ll = new LinearLayout(activity);

            ll.setOrientation(LinearLayout.VERTICAL);
            ll.addView(addTitleView(position, tempId));

            // Only the row at index ID gets a body; the others show just the title.
            if (ID == position) {
                ll.addView(addCustomView(position));

            } else {
                ll.setBackgroundDrawable(null);

            }

            return ll;

        }

        @SuppressLint("ResourceAsColor")
        public View addTitleView(final int position, int tempId) {

            LinearLayout ly = new LinearLayout(activity);

            ly.setOrientation(LinearLayout.HORIZONTAL);

            RelativeLayout.LayoutParams layoutImage = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            ImageView iv = new ImageView(activity);

            // The expanded icon is shown only for the row at index ID, and only while tempId is 0.
            if (ID == position && tempId == 0) {
                iv.setImageResource(R.drawable.title_r_1);
            } else {
                iv.setImageResource(R.drawable.title_r);
            }

            // Icon and title share a 35-dip row height.
            ly.addView(iv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35)));

            TextView tv = new TextView(activity);

            tv.setText(text[position]);
            tv.setTextColor(activity.getResources().getColor(R.color.black));// 标题颜色

            tv.setTextSize(SetPx(15));
            tv.setGravity(Gravity.CENTER_VERTICAL);

            ly.addView(tv, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35)));
            ly.setGravity(Gravity.LEFT);
            return ly;
        }

        /**
         * Section 0 shows a form built from set 3 that shares theForm with iniView's forms. Every
         * other section shows five fixed text lines.
         */
        public View addCustomView(int position) {

            LinearLayout ll1 = new LinearLayout(activity);
            ll1.removeAllViews();
            ll1.setOrientation(LinearLayout.VERTICAL);

            int len = GlobalVariable.listmdata.size();
            ll1.setBackgroundResource(R.layout.rounded_half_gb);
            if (position == 0) {
                SetSearchFormData2 formDatalayout2 = new SetSearchFormData2(InitCommonPage.this, searchFileList3, doubleList3, theForm, 1, 0, passData);
                ll1.addView(formDatalayout2);
            } else {//第二页写死静态信息
                // One params object, with a 40-px left margin and 5 px on the other sides, is
                // reused for all five lines.
                LinearLayout.LayoutParams df = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                df.setMargins(40, 5, 5, 5);//设置边距

                TextView textview = new TextView(activity);
                textview.setText("资源信息:");
                ll1.addView(textview, df);

                TextView textview2 = new TextView(activity);
                textview2.setText("产品性质：普通带宽 ");
                ll1.addView(textview2, df);

                TextView textview3 = new TextView(activity);
                textview3.setText("接入方式：传统ADSL ");
                ll1.addView(textview3, df);

                TextView textview4 = new TextView(activity);
                textview4.setText("带宽速率: 2M");
                ll1.addView(textview4, df);

                TextView textview5 = new TextView(activity);
                textview5.setText("关联号码：234234 ");
                ll1.addView(textview5, df);


            }
            return ll1;
        }

    }
}
