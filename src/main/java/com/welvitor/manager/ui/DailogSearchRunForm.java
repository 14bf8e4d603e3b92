/*
 * Builds a search form whose fields and buttons come from a server reply, then sends what the user
 * enters. onCreate reads the intent extras, styles the frame and requests the form definition as
 * SEARCH_TYPE_MAIN. parseResponse passes each reply to a parser chosen by request type. The main
 * reply fills searchFileList, theForm and the button lists, after which DisplayForm builds labels,
 * inputs and phone icons into columns, and butLayout adds the buttons. Select fields start extra
 * requests whose replies fill Spinners held in seletedFildList, and buttons either post the form
 * here (displayType 10) or pass it to ActionUtils.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.android.SetSearchFormData;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.ActionEvent;
import com.welvitor.manager.util.ActionUtils;
import com.welvitor.manager.util.AsyncImageLoader;
import com.welvitor.manager.util.DictItem;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailogSearchRunForm extends ManagerActivity {
	/**
	 * Log tag used by every Log call in this activity.
	 */
	String tag = DailogSearchRunForm.class.getName();

	// 自定义控件类声明
	private SetSearchFormData formDatalayout;
	private SearchRunFormDetail mSearchRunFormDetail;
	private SearchRunList mSearchRunList;

	/**
	 * Request type codes given to sendRequest and switched on in parseResponse to pick the reply
	 * parser.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DATA = 2;
	private static final int SEARCH_SELECT_DATA = 3;
	private static final int SEARCH_SUB_SELECT_DATA = 4;
	private static final int SEARCH_COM_SELECT_DATA = 5;

	RelativeLayout relativeLayout;
	RelativeLayout search_from_layout1;
	TextView titleView;
	TextView search_formname_title;
	EditText txtBox;
	RelativeLayout contentLayout;
	private GridView toolbarGrid;
	LinearLayout search_from_top_layout;
	private Map getmap;

	// 常量参考
	
	private final String MESSAG10 = "表单显示失败";
	/**
	 * Layout size constants for the bottom button layout params built in butLayout.
	 */
	private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
	private final int FP = ViewGroup.LayoutParams.FILL_PARENT;

	// 变量定义
	private Map paramsMap = new HashMap();// 启动activity初传递参数
	private DataSource mDataSource = DataSource.getInstance();// 数据源
	/**
	 * Cleared and filled together in rightResponseParser; tabList is only cleared in the shown
	 * code.
	 */
	private LinkedList<LinkedHashMap> tabList = new LinkedList<LinkedHashMap>();// 标签
	/**
	 * Displayed fields whose indexId matches a field already kept in searchFileList, so they are
	 * not rendered by DisplayForm.
	 */
	private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();// 双面板
	/**
	 * One map per distinct indexId among displayed fields, in reply order; DisplayForm builds
	 * exactly these into views.
	 */
	private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();// 搜索字段
	/**
	 * Every displayed field map, including those that also go to doubleList.
	 */
	private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();// 存储点

	/**
	 * Rebuilt by rightResponseParser; holds the form name and field entries, is checked by
	 * CheckForm and is serialized into request bodies by getData and getPassData.
	 */
	private XmlGuiForm theForm = new XmlGuiForm();// 数据列表
	/**
	 * Holds one label TextView per rendered field, keyed by field name, so ActionEvent rules can
	 * change labels as well as inputs.
	 */
	private XmlGuiForm theTitleForm = new XmlGuiForm();// 数据列表
	/**
	 * Every button from the reply; isHiddenList gets those with isShow "0", and isShowList gets
	 * the rest, which butLayout renders.
	 */
	private LinkedList<ListDetailForm> listDetialFormBut = new LinkedList<ListDetailForm>();// 按钮列表
	private LinkedList<ListDetailForm> isHiddenList = new LinkedList<ListDetailForm>();// 隐藏参数列表
	private LinkedList<ListDetailForm> isShowList = new LinkedList<ListDetailForm>();// 显示按钮列表
	/**
	 * Keys levelNum and bottomLevelNum (each at least 1, since butLayout divides by them) and
	 * isCheckingPost.
	 */
	private LinkedHashMap linkMap = new LinkedHashMap();// 下部按钮计算宽度
	/**
	 * Raw counts of shown buttons in the upper and bottom rows; zero keeps that row hidden in
	 * butLayout.
	 */
	private int levelTotal = 0; // 按钮总数
	private int bottomLevelTotal = 0; // 下面按钮总数
	private GridView gridmune;
	/**
	 * Replaced by the passData intent extra; sent as the body when sendType is "0" and forwarded
	 * to later screens.
	 */
	private String passData = "{initdata:initdata}";// 初传递参数
	private String errorInfo = "";
	private String accessType = "";// 接入方式
	/**
	 * Sent in the form body under the name in keyName; defaults to "id" when the intent has no
	 * keyName.
	 */
	private String keyId = "";// id主键值 上一个page数据主键
	private String keyName = "id";// id名称 id参数名
	/**
	 * Becomes "" or the caller's form name plus "->", and is prefixed to the title.
	 */
	private String fromFormName = null;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	ActionUtils actoinUtils = new ActionUtils();
	ProgressDialog progressDialog;
	/**
	 * "0" makes getData send passData as the body; getData sets it back to "1" after each call, so
	 * only one request uses passData.
	 */
	private String sendType = "1";
	/**
	 * Put into the result bundle when a posted form succeeds.
	 */
	private String buttonType = "0";
	Handler progressHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_runform);
		search_from_top_layout = (LinearLayout) findViewById(R.id.search_from_top_layout);
		relativeLayout = (RelativeLayout) findViewById(R.id.search_runform_layout);
		ScrollView scrollview = (ScrollView) findViewById(R.id.search_runform_content_scroll_layout);
		RelativeLayout.LayoutParams mmrunParams = new RelativeLayout.LayoutParams(WC, WC);
		// Replaces the scroll view's layout params with WRAP_CONTENT size and margins of SetDip(5)
		// on three sides and SetDip(40) at the bottom.
		mmrunParams.setMargins(SetDip(5), SetDip(5), SetDip(5), SetDip(40));
		scrollview.setLayoutParams(mmrunParams);
		search_from_layout1 = (RelativeLayout) findViewById(R.id.search_from_layout1);
		search_formname_title = (TextView) findViewById(R.id.search_formname_title);
		titleView = (TextView) findViewById(R.id.search_runform_title);
		contentLayout = (RelativeLayout) findViewById(R.id.search_runform_content_layout);

		Button back_home_btn = (Button) findViewById(R.id.search_runform_button);

		back_home_btn.setOnClickListener(this);

		// Without a "topage" extra nothing is styled or requested and the screen keeps the
		// layout's defaults.
		if (this.getIntent().getStringExtra("topage") != null) {
			accessType = this.getIntent().getStringExtra("accessType");
			fromFormName = this.getIntent().getStringExtra("thisFormName");
			// For example an extra "Orders" gives "Orders->", so the title later reads "Orders->"
			// followed by the form name.
			fromFormName = null == fromFormName ? "" : fromFormName + "->";
			keyId = this.getIntent().getStringExtra("keyId");
			keyName = this.getIntent().getStringExtra("keyName") == null ? "id" : this.getIntent().getStringExtra(
					"keyName");
			passData = this.getIntent().getStringExtra("passData");
			sendType = this.getIntent().getStringExtra("sendType") == null ? "1" : this.getIntent().getStringExtra(
					"sendType");
			// accessType chooses which containers show and which background drawable they get;
			// "nobg" leaves the layout as it is, and any unlisted value is treated like "hasbg".
			if (accessType.equals("hasbg")) {// 有背景
				relativeLayout.setVisibility(View.VISIBLE);
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1.setBackgroundResource(R.drawable.content_bg_hdpi);
				search_formname_title.setVisibility(View.VISIBLE);
			} else if (accessType.equals("hasbg_commonbg")) {
				relativeLayout.setVisibility(View.VISIBLE);
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_top_layout.setVisibility(View.GONE);
				search_formname_title.setVisibility(View.VISIBLE);
			} else if (accessType.equals("nobg")) {// 无背景
			} else if (accessType.equals("topbg")) {// 上有背景
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1.setBackgroundResource(R.drawable.content_bg_top);
			} else if (accessType.equals("centerbg")) { // 中间背景
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1.setBackgroundResource(R.drawable.content_bg_center);
			} else if (accessType.equals("bottombg")) {// 下部背景
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1.setBackgroundResource(R.drawable.content_bg_bottom);
			} else {
				relativeLayout.setVisibility(View.VISIBLE);
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1.setBackgroundResource(R.drawable.content_bg_hdpi);
				search_formname_title.setVisibility(View.VISIBLE);
			}
			// Shows a progress dialog, then asks for the form definition for the page named by
			// "topage"; the reply arrives in parseResponse as SEARCH_TYPE_MAIN.
			showProgress(null, "处理中,请稍后...", null, null, true);
			sendRequest(DailogSearchRunForm.this, SEARCH_TYPE_MAIN, 0, this.getIntent().getStringExtra("topage"));
		}

	}

	@Override
	public void onClick(View v) {
		// Only the back button is handled here; it closes the activity.
		switch (v.getId()) {
		case R.id.search_runform_button:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after rightResponseParser; for each entry in searchFileList it builds the input view,
	 * wires select loading, action rules, click actions and the phone icon, and adds a label on
	 * the left and the input in the middle.
	 */
	private void DisplayForm() {
		try {
			titleView.setText(fromFormName + theForm.getFormName());
			search_formname_title.setText(theForm.getFormName());
			LinearLayout left_layoutview = (LinearLayout) findViewById(R.id.search_runform_left_layoutview);
			LinearLayout center_layoutview = (LinearLayout) findViewById(R.id.search_runform_center_layoutview);
			LinearLayout center_layoutview2 = (LinearLayout) findViewById(R.id.search_runform_center_layoutview2);
			LinearLayout right_layoutview = (LinearLayout) findViewById(R.id.search_runform_right_layoutview);

			for (Iterator<LinkedHashMap> i = searchFileList.iterator(); i.hasNext();) // 遍历
			{
				final LinkedHashMap jsondata = i.next();
				// StringUtil.strObj turns each map value into a String, so the equals checks below
				// run on strings.
				final String filedName = StringUtil.strObj(jsondata.get("filedName")); // 获取字段 name 对应贴到editview上面
				final String filedValue = StringUtil.strObj(jsondata.get("filedValues")); // 字段的值
				final String attrCode = StringUtil.strObj(jsondata.get("attrCode"));
				final String actionCode = StringUtil.strObj(jsondata.get("actionCode"));
				final String toPage = StringUtil.strObj(jsondata.get("checkedData"));
				final String displayType = StringUtil.strObj(jsondata.get("displayType"));
				final String position = StringUtil.strObj(jsondata.get("position"));
				final String defaultValue = StringUtil.strObj(jsondata.get("defaultValue"));
				final String showLable = StringUtil.strObj(jsondata.get("showLable"));
				final String filedLable = StringUtil.strObj(jsondata.get("filedLable"));
				final String filedType = StringUtil.strObj(jsondata.get("filedType"));
				String selectData = StringUtil.strObj(jsondata.get("selectData"));
				String actionEvent = StringUtil.strObj(jsondata.get("actionEvent"));
				String dateForm = StringUtil.strObj(jsondata.get("dateForm"));
				// ActionUtils builds the input view for this field from its map, with theForm and
				// passData passed in.
				final View obj = actoinUtils.getObject(this, asyncImageLoader, theForm, jsondata, passData, 1);
				// Only list fields with a non-empty selectData and dateForm "0" load their options
				// from the server; the view is stored under selectData so a reply whose nowpage
				// matches can find it.
				if((attrCode.equals("selectOneListbox")||attrCode.equals("selectManyListbox")||attrCode.equals("selectMoreManyListbox"))&&!selectData.equals("")&&dateForm.equals("0")){
					seletedFildList.put(selectData, obj);
					// selectMoreManyListbox also records defaultValue as the page to request when
					// an option is picked, and loads its own options as SEARCH_SELECT_DATA.
					if(attrCode.equals("selectMoreManyListbox")){
						nextSelectPage.put(selectData, defaultValue);
						showProgress(null, "处理中,请稍后...", null, null, true);
						sendRequest(DailogSearchRunForm.this, SEARCH_SELECT_DATA, 0, selectData);
					}
					// selectManyListbox loads its options once as SEARCH_SUB_SELECT_DATA, with no
					// placeholder item and no selection listener.
					if(attrCode.equals("selectManyListbox")){
						showProgress(null, "处理中,请稍后...", null, null, true);
						sendRequest(DailogSearchRunForm.this, SEARCH_SUB_SELECT_DATA, 0, selectData);
					}
				}
				if (!actionEvent.equals("none")) {
					// actionEvent is JSON with optional "values", "fileds" and "result"; "fileds"
					// is split on "|", so "a|b" gives {"a","b"}, and missing keys give "none" or
					// an empty array.
					JSONObject actionFileds = new JSONObject(actionEvent);
					String[] tempfields = {};

					final String values = actionFileds.has("values") ? actionFileds.getString("values") : "none";
					if (actionFileds.has("fileds")) {
						tempfields = actionFileds.getString("fileds").split("\\|");
					}
					final String fileds[] = tempfields;
					final String result = actionFileds.has("result") ? actionFileds.getString("result") : "none";
					// Each rule runs on theForm and on theTitleForm so the inputs and their labels
					// change together; the string "1" to "4" tells checkBoxSetViewState which kind
					// of field fired.
					if (attrCode.equals("selectBooleanCheckbox") || filedType.equals("checkbox")) {
						ActionEvent.checkFieldsStat(obj, theForm, fileds, values, result);
						ActionEvent.checkFieldsStat(obj, theTitleForm, fileds, values, result);
						ActionEvent.checkBoxSetViewState(this, "1", filedName, obj, theForm, theTitleForm, fileds, values, result);
					} else if (attrCode.equals("selectOneRadio") || filedType.equals("singlebox")) {
						ActionEvent.singleFieldsStat(obj, theForm, fileds, values, result);
						ActionEvent.singleFieldsStat(obj, theTitleForm, fileds, values, result);
						ActionEvent.checkBoxSetViewState(this, "2", filedName, obj, theForm, theTitleForm, fileds, values, result);
					} else if (attrCode.equals("selectOneListbox") || attrCode.equals("selectManyListbox") || attrCode.equals("selectMoreManyListbox")) {
						ActionEvent.selectFieldsStat(obj, theForm, fileds, values, result);
						ActionEvent.selectFieldsStat(obj, theTitleForm, fileds, values, result);
						ActionEvent.checkBoxSetViewState(this, "3", filedName, obj, theForm, theTitleForm, fileds, values, result);
					} else {
						// EdittextView 事件处理
						ActionEvent.commonFieldsStat(filedName, theForm, fileds, values, result);
						ActionEvent.commonFieldsStat(filedName, theTitleForm, fileds, values, result);
						ActionEvent.checkBoxSetViewState(this, "4", filedName, obj, theForm, theTitleForm, fileds, values, result);
					}
				}
				if (!actionCode.equals("none")) {
					// On click the field's target page opens with keyId -1 and the current
					// passData as both passData and selectedJsonData.
					obj.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Map mPassData = new HashMap();
							mPassData.put("selectedJsonData", passData);
							mPassData.put("formName", theForm.getFormName());
							mPassData.put("passData", passData);
							mPassData.put("topage", toPage);
							mPassData.put("displayType", displayType);
							mPassData.put("keyId", -1); // 搜索界面的跳转 keyId 是-1
							mPassData.put("keyName", keyName);
							actoinUtils.chooseMethod(DailogSearchRunForm.this, mPassData, jsondata, obj);
						}
					});
					// 解決獲取焦點問題
					obj.setFocusable(false);
				}
				// callPhone fields get a 40 by 40 icon in the right column that places a call with
				// the field's value.
				if (attrCode.equals("callPhone")) {
					final ImageView imageView = new ImageView(this);
					// A png or jpg defaultValue is fetched from the server's image folder; a
					// cached drawable is shown at once, otherwise the phone icon shows until the
					// loader's callback sets the image.
					if (defaultValue.contains(".png") || defaultValue.contains(".jpg")) {
						String picurl = DataSource.getInstance().getSysAdress() + "/MOBILE/imagesmob/" + defaultValue;
						Drawable cachedImage = asyncImageLoader.loadDrawable(picurl, imageView, new AsyncImageLoader.ImageCallback() {
							public void imageLoaded(Drawable imageDrawable, ImageView imageView, String imageUrl) {
								imageView.setImageDrawable(imageDrawable);
							}
						});
						if (cachedImage == null) {
							imageView.setImageResource(R.drawable.phone);
						} else {
							imageView.setImageDrawable(cachedImage);
						}

					} else {
						imageView.setBackgroundResource(R.drawable.phone);
					}
					RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(SetDip(40), SetDip(40));
					imageView.setLayoutParams(mmDateBtnParams);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							// An empty value opens the dialer in a new task; any other value is
							// called straight away with ACTION_CALL.
							if (filedValue.equals("")) {
								intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + filedValue));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							} else {
								intent = new Intent();
								intent.setAction(Intent.ACTION_CALL);
								intent.setData(Uri.parse("tel:" + filedValue));
							}
							startActivity(intent);
						}
					});
					right_layoutview.addView(imageView);
				}
				// Label height follows the input type: 47 for plain fields, 85 for text areas and
				// 130 for photo upload.
				LinearLayout.LayoutParams mmtextParams = new LinearLayout.LayoutParams(WC, StringUtil.SetDip(47));
				if (filedType.equals("textarea") || attrCode.equals("inputTextarea")) {
					mmtextParams = new LinearLayout.LayoutParams(WC, StringUtil.SetDip(85));
				}
				if (attrCode.equals("upPhoto")) {
					mmtextParams = new LinearLayout.LayoutParams(WC, StringUtil.SetDip(130));
				}
				mmtextParams.setMargins(StringUtil.SetDip(1), 0, StringUtil.SetDip(3), 0);
				TextView textView = new TextView(this);
				textView.setText(filedLable);
				textView.setTextSize(14);
				textView.setTextColor(Color.DKGRAY);
				textView.setLayoutParams(mmtextParams);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				// 將文本框全部緩存 用戶後面對文本 控制 顯示
				XmlGuiFormField tempField = new XmlGuiFormField();
				tempField.setName(filedName);
				tempField.setLabel(filedLable);
				// Type "none" marks the entry as a label, not an input.
				tempField.setType("none");
				tempField.setObj(textView);
				theTitleForm.getFields().add(tempField);
				left_layoutview.addView(textView);
				// Submit and command buttons go into the second centre column, which is shown only
				// when such a field exists.
				if (attrCode.equals("buttonSubmit") || attrCode.equals("buttonCommand")) {
					center_layoutview2.setVisibility(View.VISIBLE);
					center_layoutview2.addView(obj);
				} else {
					center_layoutview.addView(obj);
				}
			}
			// 創建客戶化底部按鈕
			this.butLayout();
		} catch (Exception e) {
			Log.e(tag, MESSAG10);
		}
	}

	// 底部按鈕生成器
	public void butLayout() {
		// Builds the shown buttons into two ViewFlippers: isBottom "0" goes to the upper row and
		// "1" to the bottom row.
		RelativeLayout listViewBelowlayout = (RelativeLayout) findViewById(R.id.search_runform_belowbut_layout);
		RelativeLayout listTreeBottomlayout = (RelativeLayout) findViewById(R.id.search_runform_bottombut_layout);
		ViewFlipper FillistViewBelowlayout = (ViewFlipper) findViewById(R.id.search_runform_belowbut_layout_view);
		ViewFlipper FillistTreeBottomlayout = (ViewFlipper) findViewById(R.id.search_runform_bottombut_layout_view);
		// Clearing first keeps repeated calls from adding the buttons twice.
		FillistViewBelowlayout.removeAllViews();
		FillistTreeBottomlayout.removeAllViews();
		if (levelTotal > 0) {
			listViewBelowlayout.setVisibility(View.VISIBLE);
		}
		if (bottomLevelTotal > 0) {
			listTreeBottomlayout.setVisibility(View.VISIBLE);
		}

		// Needs linkMap to hold these keys, which rightResponseParser sets only when the reply has
		// buttondata.
		int levelNum = (Integer) linkMap.get("levelNum");
		int bottomLevelNum = (Integer) linkMap.get("bottomLevelNum");
		if (linkMap.get("isCheckingPost").equals(true)) {

		} else
		{}
		
		// Horizontal width is the device width shared among the row's buttons minus 25; for
		// example 720 wide with 3 buttons gives 720 / 3 - 25 = 215.
		int butWidth = GlobalVariable.DEVICE_WIDTH / levelNum - 25;
		int butBottomWidth = GlobalVariable.DEVICE_WIDTH / bottomLevelNum - 25;
		
		// A single shown button gets a fixed SetDip(140) width instead of the shared width.
		if (isShowList.size() == 1) {
			butWidth = SetDip(140);
			butBottomWidth = SetDip(140);
		}
		LinearLayout tblayout = new LinearLayout(this); // 創建一個樹形列表底部按鈕
		tblayout.setGravity(Gravity.CENTER); // 按鈕放在中央
		LinearLayout bottomlayout = new LinearLayout(this); // 創建一個底部按鈕
		bottomlayout.setGravity(Gravity.CENTER); // 按鈕放在中央
		for (Iterator it = isShowList.iterator(); it.hasNext();) { // 創建動態底部按鈕
			final ListDetailForm form = (ListDetailForm) it.next();
			final String topage = form.topage;
			final String displayType = form.displayType;
			final String buttonType = form.buttonType;
			final String isBottom = form.isBottom;
			final String orientation = form.orientation;
			final String errrorInfo = form.errorInfo;
			Button button = new Button(this);
			button.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams butlayoutParams = new LinearLayout.LayoutParams(FP, WC);
			butlayoutParams.setMargins(SetDip(1), 0, SetDip(6), 0);
			button.setBackgroundResource(R.drawable.send_formdetail_btn);
			button.setLayoutParams(butlayoutParams);
			button.setText(form.name);
			// Clicking stores the button's errorInfo in the activity, then buttonType "8" closes
			// the screen and any other type goes through sendData.
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					errorInfo = errrorInfo;
					if (buttonType.equals("8")) {
						finish();
					} else {
						sendData(topage, displayType);
					}
				}
			});
			// Orientation "1" stacks buttons vertically at SetDip(140) width and "2" lays them in
			// a row at the computed width; any other value leaves the button unattached, and the
			// row takes the orientation of the last button placed in it.
			if (isBottom.equals("1")) { // 如果是樹形列表下面底部按鈕按鈕
				int butId = R.drawable.send_formdetail_btn;
				if (orientation.equals("1")) { // 如果是豎向列表

					bottomlayout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams butlayoutParams1 = new LinearLayout.LayoutParams(SetDip(140), SetDip(40));
					butlayoutParams1.setMargins(SetDip(1), 0, SetDip(6), 0);
					button.setBackgroundDrawable(getResources().getDrawable(butId)); // 設置按鈕圖片
					button.setLayoutParams(butlayoutParams1);
					bottomlayout.addView(button);
				} else if (orientation.equals("2")) { // 如果是橫向列表

					bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams butlayoutParams1 = new LinearLayout.LayoutParams(SetPx(butBottomWidth),
							SetDip(40));
					butlayoutParams1.setMargins(SetDip(1), 0, SetDip(6), 0);
					button.setBackgroundDrawable(getResources().getDrawable(butId)); // 設置按鈕圖片
					button.setLayoutParams(butlayoutParams1);
					bottomlayout.addView(button);
				}
			} else if (isBottom.equals("0")) {
				int butId = R.drawable.send_formdetail_btn;
				if (orientation.equals("1")) { // 如果是豎向列表
					tblayout.setOrientation(LinearLayout.VERTICAL);
					LinearLayout.LayoutParams butlayoutParams1 = new LinearLayout.LayoutParams(SetDip(140), SetDip(40));
					butlayoutParams1.setMargins(SetDip(1), 0, SetDip(6), 0);
					button.setBackgroundDrawable(getResources().getDrawable(butId)); // 設置按鈕圖片
					button.setLayoutParams(butlayoutParams1);
					tblayout.addView(button);
				} else if (orientation.equals("2")) { // 如果是橫向列表
					tblayout.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout.LayoutParams butlayoutParams1 = new LinearLayout.LayoutParams(SetPx(butWidth),
							SetDip(40));
					butlayoutParams1.setMargins(SetDip(1), 0, SetDip(6), 0);
					button.setBackgroundDrawable(getResources().getDrawable(butId)); // 設置按鈕圖片
					button.setLayoutParams(butlayoutParams1);
					tblayout.addView(button);
				}
			}
		}
		// A row's flipper gets its layout only when at least one shown button belongs to it.
		if (levelTotal > 0) {
			FillistViewBelowlayout.addView(tblayout);
		}
		if (bottomLevelTotal > 0) {
			FillistTreeBottomlayout.addView(bottomlayout);
		}
	}

	// 效验输入框非空
	private boolean CheckForm() {
		// Returns false at the first required field whose data is null or only spaces, after a
		// "请输入" toast with its label; for example a required "Name" holding "  " trims to length 0
		// and fails, and list fields are never checked.
		boolean flag = true;
		for (int i = 0; i < theForm.fields.size(); i++) {
			String fieldLable = theForm.fields.elementAt(i).getLabel();
			String fieldName = theForm.fields.elementAt(i).getName();
			String fieldtype = theForm.fields.elementAt(i).getType();
			boolean isRequired = theForm.fields.elementAt(i).isRequired();
			if (isRequired) {
				String attrCode = theForm.fields.elementAt(i).getAttrCode();
				if (attrCode.equals("selectOneListbox") || attrCode.equals("selectManyListbox")
						|| attrCode.equals("selectMoreManyListbox")) {

				} else {
					String fieldValue = (String) theForm.fields.elementAt(i).getData();
					if (fieldValue == null) {
						showToast("请输入" + fieldLable);
						flag = false;
						return flag;
					} else if (fieldValue.trim().length() == 0) {
						showToast("请输入" + fieldLable);
						flag = false;
						return flag;
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Runs only if CheckForm passes; displayType is parsed as an int, so it must be numeric.
	 */
	public void sendData(String topage, String displayType) {
		buttonType = this.buttonType;
		if (CheckForm()) {
			Map mPassData = new HashMap();
			// selectedJsonData carries the staff info plus the current form values and key for the
			// target page.
			mPassData.put("selectedJsonData", getPassData(topage));
			mPassData.put("formName", theForm.getFormName());
			mPassData.put("passData", passData);
			mPassData.put("topage", topage);
			mPassData.put("displayType", displayType);
			mPassData.put("keyId", keyId);
			mPassData.put("keyName", keyName);
			mPassData.put("sendType", "0");
			// displayType 10 posts the form from this screen as SEARCH_TYPE_DATA, answered by
			// rightReturnResponseData; other types hand the map to ActionUtils.sendData.
			if (Integer.parseInt(displayType.toString()) == 10) {
				showProgress(null, "处理中,请稍后...", null, null, true);
				sendRequest(DailogSearchRunForm.this, SEARCH_TYPE_DATA, 0, topage);
			} else {
				actoinUtils.sendData(this, mPassData);
			}
		}
	}

	@Override
	public String getRequestContent(int type) {
		// Every request type goes to the same service path under the configured server address.
		String s=DataSource.getInstance().getSysAdress();
		return s+"/MOBILE_YYW/rest/mobileService/centerautomob";
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		// The request type is ignored; the body depends only on the page name and sendType.
		return getData(nextTeachName);
	}

	@Override
	public boolean parseResponse(int type, String response) {
		Log.i(tag, "PONC省级-> response " + response.toString());
		// Replies are parsed here only when the base class's parseResponse returns false;
		// removeDialog(2) then runs for every type, and true is returned in all cases.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case SEARCH_TYPE_MAIN:
				// The form definition must be parsed before DisplayForm, which reads the lists it
				// fills.
				rightResponseParser(response);
				DisplayForm();
				break;
			case SEARCH_TYPE_DATA:
				rightReturnResponseData(response);
				break;
			case SEARCH_SELECT_DATA:
				rightResonResponseParser(response);
				break;
			case SEARCH_SUB_SELECT_DATA:
				rightSubSeleResponseParser(response);
				break;
			default:
				break;
			}
			removeDialog(2);
		}

		return true;
	}

	// 处理类似添加类操作返回处理
	private void rightReturnResponseData(String response) {
		// A body without bodyresult counts as 0, meaning success.
		int bodyresult=0;
		String errordesc = "";
		try {
			JSONObject mRootObj = new JSONObject(response);
			JSONObject bodyObj = mRootObj.optJSONObject("body");
			if(bodyObj.has("bodyresult")){
				bodyresult = bodyObj.getInt("bodyresult");
			} 
			if(bodyObj.has("errordesc")){
				// An errordesc of "[]" is shown as "操作异常" instead.
				if (bodyObj.getString("errordesc").equals("[]"))
					errordesc = "操作异常";
				else
					errordesc = bodyObj.getString("errordesc");
			}
			// A non-zero result shows errordesc in an alert and the screen stays open; zero
			// returns RESULT_OK with buttonType and closes it.
			if (bodyresult != 0) {
				AlertDialog ad = new AlertDialog.Builder(this)
						.setTitle("信息提示")
						.setMessage(errordesc)
						.setPositiveButton(Res.UIString.STR_OK,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).show();
			} else {
				showHitToast("操作成功.");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("buttonType", buttonType);
				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				finish();
			}
		} catch (Exception e) {
			Log.e(tag, "::List--> 解析json出错");
		}
	}

	private void rightResponseParser(String response) {
		try {
			JSONObject mRootObj = new JSONObject(response);
			JSONObject body = mRootObj.optJSONObject("body");
			JSONObject buttons = mRootObj.optJSONObject("buttons");
			// Replacing theForm drops fields added by an earlier reply; every getString below
			// throws on a missing key and stops the rest of the parse.
			theForm = new XmlGuiForm();
			theForm.setFormName(mRootObj.getString("formName"));

			// 加载数据列表API-list
			if (body.has("listdata")) {
				JSONArray listdata = body.getJSONArray("listdata");
				tabList.clear();
				doubleList.clear();
				searchFileList.clear();
				tempList.clear();
				int count = listdata.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonObject = listdata.getJSONObject(i);
					// isDisplay "1" fields become maps for rendering; any other value becomes a
					// hidden, non-required field in theForm that is still serialized with the
					// form.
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
						disFileMap.put("attrCode", jsonObject.getString("attrCode"));
						disFileMap.put("showLable", jsonObject.getString("showLable"));
						disFileMap.put("position", jsonObject.getString("position"));
						disFileMap.put("defaultValue", jsonObject.getString("defaultValue"));
						disFileMap.put("actionCode", jsonObject.getString("actionCode"));
						disFileMap.put("actionEvent", jsonObject.getString("actionEvent"));
						disFileMap.put("dateForm", jsonObject.getString("dateForm"));
						disFileMap.put("displayType", jsonObject.getString("displayType"));
						// 同一行列表自动加载
						disFileMap.put("rowNum", "1");
						tempList.add(disFileMap);
						// Groups by indexId: ids A, A, B give searchFileList [A with rowNum 2, B]
						// and put the second A in doubleList, since the loop either finds a match
						// or adds the map on its last pass.
						if (0 != searchFileList.size()) {
							for (int k = 0; k < searchFileList.size(); k++) {
								LinkedHashMap searchMap = searchFileList.get(k);
								if (searchMap.get("indexId").toString().equals(jsonObject.getString("indexId"))) {
									// rowNum starts as the String "1" and becomes an Integer here;
									// parseInt of toString reads both.
									searchMap.put("rowNum", Integer.parseInt(searchMap.get("rowNum").toString()) + 1);
									doubleList.add(disFileMap);
									break;
								}
								if (k == searchFileList.size() - 1) {
									searchFileList.add(disFileMap);
									break;
								}
							}
						} else {
							searchFileList.add(disFileMap);
						}
					} else {
						XmlGuiFormField tempField = new XmlGuiFormField();
						tempField.setName(jsonObject.getString("filedName"));
						tempField.setLabel(jsonObject.getString("filedLable"));
						tempField.setPass(jsonObject.getString("isPassValue"));
						tempField.setRequired(false);
						tempField.setType(jsonObject.getString("filedType"));
						tempField.setDisplay(jsonObject.getString("isDisplay"));
						theForm.getFields().add(tempField);
					}
				}
			}

			int levelNum = 0; // 创建底部按钮个数
			int bottomLevelNum = 0; // 创建下面底部按钮个数
			boolean isCheckingPost = false;
			// Button lists and counts change only when the reply has buttondata; otherwise the
			// earlier values stay.
			if (buttons.has("buttondata")) {
				isHiddenList = new LinkedList<ListDetailForm>();
				isShowList = new LinkedList<ListDetailForm>();
				listDetialFormBut = new LinkedList<ListDetailForm>();
				JSONArray buttondata = buttons.getJSONArray("buttondata");
				for (int i = 0; i < buttondata.length(); i++) {
					ListDetailForm ListDetailFormBut = new ListDetailForm();
					JSONObject jsonObject = buttondata.getJSONObject(i);
					ListDetailFormBut.isShow = jsonObject.getString("isShow");
					ListDetailFormBut.isBottom = jsonObject.getString("isBottom");
					ListDetailFormBut.buttonType = jsonObject.getString("buttonType");
					ListDetailFormBut.orientation = jsonObject.getString("orientation");
					ListDetailFormBut.topage = jsonObject.getString("toPage");
					ListDetailFormBut.displayType = jsonObject.getString("displayType");
					ListDetailFormBut.name = jsonObject.getString("buttonName");
					ListDetailFormBut.errorInfo = jsonObject.getString("errorInfo");
					listDetialFormBut.add(ListDetailFormBut);
					// isCheckingPost becomes true if any button has buttonType "6".
					if (jsonObject.getString("buttonType").equals("6")) {
						isCheckingPost = true;
					}
					if (jsonObject.getString("isShow").equals("0")) {
						isHiddenList.add(ListDetailFormBut);
					} else {
						// Shown buttons with an isBottom other than "0" or "1" are added to
						// isShowList but counted in neither row.
						if (jsonObject.getString("isBottom").equals("0")) {
							levelNum++;
						} else if (jsonObject.getString("isBottom").equals("1"))
						{
							bottomLevelNum++;
						}
						isShowList.add(ListDetailFormBut);
					}
				}
				linkMap = new LinkedHashMap();
				// Counts of zero are stored as 1 so the width division in butLayout never divides
				// by zero, while levelTotal and bottomLevelTotal keep the raw counts.
				linkMap.put("levelNum", levelNum == 0 ? 1 : levelNum);
				linkMap.put("bottomLevelNum", bottomLevelNum == 0 ? 1 : bottomLevelNum);
				linkMap.put("isCheckingPost", isCheckingPost);
				this.levelTotal = levelNum;
				this.bottomLevelTotal = bottomLevelNum;
			}
		} catch (Exception e) {
			Log.e(tag, "::List--> 解析json出错");
		}
	}
	
	/**
	 * Fills the Spinner stored under nowpage with the options; nothing happens if no view was
	 * stored for that page.
	 */
	public void initSeletedResultData(List<DictItem> selectReusltList,final String nowpage){
		View obj = seletedFildList.get(nowpage);
		if(obj!=null){
			ArrayAdapter<DictItem> selectAdapter = new ArrayAdapter<DictItem>(
					this, android.R.layout.simple_spinner_item, selectReusltList);
			selectAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);
			spinner.setAdapter(selectAdapter);
			// Picking an item asks for the page stored in nextSelectPage under nowpage as
			// SEARCH_SUB_SELECT_DATA, which fills the Spinner registered under that page.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					String selectpage = ((DictItem) spinner.getSelectedItem()).getId().toString();
					String tempage = nextSelectPage.get(nowpage);
					if(null!=tempage){
						sendRequest(DailogSearchRunForm.this,
								SEARCH_SUB_SELECT_DATA, 0, tempage);
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}
	}

	/**
	 * Replaces the options of the Spinner stored under nowpage, without a placeholder and without
	 * a selection listener.
	 */
	public void initSeletedSubResultData(List<DictItem> selectReusltList,final String nowpage){
		View obj = seletedFildList.get(nowpage);
		if(obj!=null){
			ArrayAdapter<DictItem> selectAdapter = new ArrayAdapter<DictItem>(
					this, android.R.layout.simple_spinner_item, selectReusltList);
			selectAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);
		}
	}
	
	/**
	 * nowpage in the reply names which Spinner to fill; searchFileds gives the id key and the text
	 * key, for example ["code","name"] turns {"code":3,"name":"X"} into DictItem(3, "X").
	 */
	public void rightResonResponseParser(String response) {
		try {
			JSONObject mRootObj = new JSONObject(response);
			JSONObject body = mRootObj.optJSONObject("body");
			final String nowpage = mRootObj.getString("nowpage");
			JSONArray fileds;
			if(mRootObj.has("searchFileds")){
				fileds = mRootObj.getJSONArray("searchFileds");
			}else{
				fileds = new JSONArray();
			}
			
			List<DictItem> selectReusltList = new ArrayList<DictItem>();
			// A "请选择" item with id -1 is always first in this list.
			selectReusltList.add(new DictItem(-1, "请选择"));
			if (body.has("listdata")) {
				JSONArray files = body.getJSONArray("listdata");
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					selectReusltList.add(new DictItem(
							jsonObject.getInt(fileds.getString(0)),
							jsonObject.getString(fileds.getString(1))));
				}
			}
			initSeletedResultData(selectReusltList, nowpage);
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Same parse as rightResonResponseParser but with no placeholder item, and the result fills
	 * the list without a listener.
	 */
	public void rightSubSeleResponseParser(String response) {
		try {
			JSONObject mRootObj = new JSONObject(response);
			JSONObject body = mRootObj.optJSONObject("body");
			final String nowpage = mRootObj.getString("nowpage");
			JSONArray fileds;
			if(mRootObj.has("searchFileds")){
				fileds = mRootObj.getJSONArray("searchFileds");
			}else{
				fileds = new JSONArray();
			}
			
			List<DictItem> selectReusltList = new ArrayList<DictItem>();
			if (body.has("listdata")) {
				JSONArray files = body.getJSONArray("listdata");
				for (int i = 0; i < files.length(); i++) {
					JSONObject jsonObject = files.getJSONObject(i);
					selectReusltList.add(new DictItem(
							jsonObject.getInt(fileds.getString(0)),
							jsonObject.getString(fileds.getString(1))));
				}
			}
			initSeletedSubResultData(selectReusltList, nowpage);
		} catch (Exception e) {
			
		}
	}
	
	// 获取请求数据
	public Map getData(String nextTeachName) {
		// Builds the single "params" entry: staff info with ToPage set to the page name and a
		// body, or null if any step throws.
		JSONObject jsonData = null;
		try {
			jsonData  = DataSource.getInstance().getStaffInfo();
			Map map = new HashMap();
			// sendType "0" sends the passData string as the body; otherwise the body is the form
			// values plus keyName mapped to keyId.
			if (sendType.equals("0")) { // 0 代表传入 初参数
				jsonData.put("ToPage", nextTeachName);
				jsonData.put("body", passData);
			} else {
				JSONObject body = DataSource.getInstance().getStaffInfoAndFormData(theForm.getFormattedResultsToOjbectJson());
				body.put(keyName, keyId);
				jsonData.put("ToPage", nextTeachName);
				jsonData.put("body", body);
			}
			// Reset after each call so passData is sent only once.
			sendType = "1";
			map.put("params", jsonData.toString());
			Log.d(tag, "封装传入服务端的参数-> " + map.toString());
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			jsonData = null;
		}
		return null;
	}

	/**
	 * 请求参数整理
	 * 
	 * @param nextTeachName
	 * @return
	 */
	public String getPassData(String nextTeachName) {
		try {
			// Same body as the form branch of getData, returned as a JSON string or null if any
			// step throws.
			JSONObject jsonData = DataSource.getInstance().getStaffInfo();
			JSONObject body = DataSource.getInstance().getStaffInfoAndFormData(theForm.getFormattedResultsToOjbectJson());
			body.put(keyName, keyId);

			jsonData.put("ToPage", nextTeachName);
			jsonData.put("body", body);
			Log.d(tag, "封装传入服务端的参数getPassData-> " + jsonData.toString());
			return jsonData.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 111 writes each returned value into the theForm field of the same name; each such
		// field's view must be an EditText, and only JSONException is caught.
		if (requestCode == 111) {
			if (resultCode == RESULT_OK) {
				String returnVules = data.getExtras().getString("returnVules");
				try {
					JSONObject returnJson = new JSONObject(returnVules);
					for (int i = 0; i < theForm.fields.size(); i++) {
						String fieldName = theForm.fields.elementAt(i).getName();
						if (returnJson.has(fieldName)) {
							String fieldvalues = returnJson.getString(fieldName);
							View view = (View) theForm.fields.elementAt(i).getObj();
							EditText edit = (EditText) view;
							edit.setText(fieldvalues);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else if (requestCode == 112) {
			if (resultCode == RESULT_OK) {
				// Code 112 puts the returned codeName into the edit field ActionUtils last marked
				// as current.
				String codeName = data.getExtras().getString("codeName");
				actoinUtils.getCurrentEdit().setText(codeName);
			}
		} else if (requestCode == 113) {
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
			}
		}
	}
	
	/**
	 * Select views keyed by their selectData page name; filled in DisplayForm and read by both
	 * Spinner fill methods.
	 */
	Map<String, View> seletedFildList = new HashMap<String, View>();
	/**
	 * Maps a selectMoreManyListbox's page to its defaultValue, the page requested when one of its
	 * items is picked.
	 */
	Map<String, String> nextSelectPage = new HashMap<String , String>();
}
