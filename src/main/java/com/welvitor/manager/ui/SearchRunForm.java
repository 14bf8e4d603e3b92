/*
 * Builds a server-defined search form at run time, lays out its fields and action buttons, and
 * then submits or forwards the entered values. onCreate reads the caller's extras and, when a
 * target page is given, sends the main request. parseResponse routes each reply by the type code
 * given to sendRequest, so the main reply is parsed by rightResponseParser before DisplayForm
 * renders it and calls butLayout. Dropdown fields registered during rendering send their own
 * option requests, and those replies fill the matching Spinner found in seletedFildList by the
 * field's selectData. theForm holds the hidden fields and is handed to ActionUtils with each
 * displayed row, while theTitleForm holds the label views, so field events can show or hide a
 * label together with its field. Button clicks go to sendData, which validates with CheckForm and
 * then submits here, opens another installed app, or passes the data on through ActionUtils.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.welvitor.R;
import com.welvitor.android.SetSearchFormData;
import com.welvitor.android.XmlGuiForm;
import com.welvitor.android.XmlGuiFormField;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.service.WELVITORReceiver;
import com.welvitor.manager.util.ActionEvent;
import com.welvitor.manager.util.ActionUtils;
import com.welvitor.manager.util.AsyncImageLoader;
import com.welvitor.manager.util.DictItem;
import com.welvitor.manager.util.ListDetailForm;
import com.welvitor.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchRunForm extends ManagerActivity {
	String tag = SearchRunForm.class.getName();
	/**
	 * Logged when rendering the form throws.
	 */
	private final String MESSAG10 = "表单显示失败";
	private final int WC = LinearLayout.LayoutParams.WRAP_CONTENT;
	private final int FP = LinearLayout.LayoutParams.FILL_PARENT;

	private Map paramsMap = new HashMap();
	private DataSource mDataSource = DataSource.getInstance();

	private LinkedList<LinkedHashMap> tabList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> doubleList = new LinkedList<LinkedHashMap>();
	/**
	 * Rows of displayed fields from the last main reply, in server order; DisplayForm builds one
	 * input view and one label for each row.
	 */
	private LinkedList<LinkedHashMap> searchFileList = new LinkedList<LinkedHashMap>();
	private LinkedList<LinkedHashMap> tempList = new LinkedList<LinkedHashMap>();
	/**
	 * rightResponseParser replaces this on each main reply; CheckForm validates its field data,
	 * and getData and getPassData serialise its values.
	 */
	private XmlGuiForm theForm = new XmlGuiForm(); // 动态表单
	/**
	 * Gets one label TextView per displayed field, with type none, so ActionEvent can toggle
	 * labels by field name in step with theForm.
	 */
	private XmlGuiForm theTitleForm = new XmlGuiForm(); // 动态空表单
	private LinkedList<ListDetailForm> listDetialFormBut = new LinkedList<ListDetailForm>();
	/**
	 * Buttons whose isShow is 0; they are parsed but never laid out.
	 */
	private LinkedList<ListDetailForm> isHiddenList = new LinkedList<ListDetailForm>();
	/**
	 * Buttons with any isShow other than 0; butLayout renders only these.
	 */
	private LinkedList<ListDetailForm> isShowList = new LinkedList<ListDetailForm>();
	/**
	 * rightResponseParser fills this with levelNum, bottomLevelNum (each at least 1) and
	 * isCheckingPost; butLayout unboxes these and needs them present.
	 */
	private LinkedHashMap linkMap = new LinkedHashMap();
	/**
	 * Real count of shown buttons with isBottom 0, which may be 0; it decides whether the upper
	 * button bar is shown, unlike the clamped levelNum in linkMap.
	 */
	private int levelTotal = 0;
	private int bottomLevelTotal = 0;

	ProgressDialog progressDialog;
	/**
	 * Replaced by the passData extra when the screen is opened with topage; it is sent unchanged
	 * as the request body when sendType is 0, and it is forwarded to later screens.
	 */
	private String passData = "{initdata:initdata}"; // 上个页面的主数据
	Handler progressHandler;

	private String errorInfo = "";
	private String accessType = ""; // nobg:无背景图，hasbg:有背景图
	/**
	 * getData and getPassData put this into request bodies under keyName.
	 */
	private String keyId = "-1"; // 表单主键的值
	private String keyName = "id"; // 表单主键名称
	private String fromFormName = null;
	private AsyncImageLoader asyncImageLoader = new AsyncImageLoader();
	private SearchRunFormDetail mSearchRunFormDetail; // 查询条件表单
	private SearchRunList mSearchRunList; // 查询列表
	private SetSearchFormData formDatalayout;
	private GridView gridmune;
	private GridView toolbarGrid;
	private String sysCode;

	ActionUtils actoinUtils = new ActionUtils();

	/**
	 * getData resets this to 1 after every request, so a 0 from the caller affects only the first
	 * request.
	 */
	private String sendType = "1"; // 提交的数据类型，1表示前一个界面的数据 0表示提交的数据
	/**
	 * sendData sets this from the pressed button, and it goes back to the caller in the result
	 * extras after a successful submit.
	 */
	private String buttonType = "0"; // 底部按钮的类型

	EditText txtBox;
	RelativeLayout contentLayout;
	/**
	 * Dropdown views keyed by their selectData value, so an option reply whose nowpage carries the
	 * same value can find the view to fill.
	 */
	Map<String, View> seletedFildList = new HashMap<String, View>();
	/**
	 * For selectMoreManyListbox fields, maps the field's selectData to its defaultValue, which is
	 * the page requested when that dropdown reports a selection.
	 */
	Map<String, String> nextSelectPage = new HashMap<String, String>();
	Map<String, String> happendRow = new HashMap<String, String>();

	WELVITORReceiver myBroadcastReceiver = null;
	private Map getmap;
	/**
	 * Request-type codes: passed to sendRequest and read back in parseResponse to choose the
	 * parser for the reply.
	 */
	private static final int SEARCH_TYPE_MAIN = 1;
	private static final int SEARCH_TYPE_DATA = 2;
	private static final int SEARCH_SELECT_DATA = 3;
	private static final int SEARCH_SUB_SELECT_DATA = 4;
	private static final int SEARCH_COM_SELECT_DATA = 5;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_runform);

		relativeLayout = (RelativeLayout) this.findViewById(R.id.search_runform_layout);
		search_from_layout1 = (RelativeLayout) this.findViewById(R.id.search_from_layout1);
		search_formname_title = (TextView) this.findViewById(R.id.search_formname_title);

		titleView = (TextView) this.findViewById(R.id.search_runform_title);
		contentLayout = (RelativeLayout) findViewById(R.id.search_runform_content_layout);

		Button back_home_btn = (Button) this.findViewById(R.id.search_runform_button);
		
		back_home_btn.setOnClickListener(this);

		// Nothing is loaded without a topage extra; the screen then stays empty apart from the
		// back button.
		if (this.getIntent().getStringExtra("topage") != null) {
			accessType = this.getIntent().getStringExtra("accessType");
			fromFormName = getIntent().getStringExtra("thisFormName");
			// Becomes a breadcrumb prefix: a thisFormName of Orders puts Orders-> before the form
			// name in the title, and null gives no prefix.
			fromFormName = fromFormName == null ? "" : fromFormName + "->";
			keyId = this.getIntent().getStringExtra("keyId");
			keyName = this.getIntent().getStringExtra("keyName") == null ? "id"
					: this.getIntent().getStringExtra("keyName");
			passData = this.getIntent().getStringExtra("passData");
			sendType = this.getIntent().getStringExtra("sendType") == null ? "1"
					: this.getIntent().getStringExtra("sendType");
			// hasbg, hasbg_commonbg and any unrecognised value show both containers with the full
			// background and the name title. topbg, centerbg and bottombg show only the form
			// container with the matching background, and nobg leaves the layout defaults.
			if (accessType.equals("hasbg")) {
				relativeLayout.setVisibility(View.VISIBLE);
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1
						.setBackgroundResource(R.drawable.content_bg_hdpi);
				search_formname_title.setVisibility(View.VISIBLE);
			} else if (accessType.equals("hasbg_commonbg")) {
				relativeLayout.setVisibility(View.VISIBLE);
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1
						.setBackgroundResource(R.drawable.content_bg_hdpi);
				search_formname_title.setVisibility(View.VISIBLE);
			} else if (accessType.equals("nobg")) {
				// 无背景图，不做处理
			} else if (accessType.equals("topbg")) {
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1
						.setBackgroundResource(R.drawable.content_bg_top);
			} else if (accessType.equals("centerbg")) {
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1
						.setBackgroundResource(R.drawable.content_bg_center);
			} else if (accessType.equals("bottombg")) {
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1
						.setBackgroundResource(R.drawable.content_bg_bottom);
			} else {
				relativeLayout.setVisibility(View.VISIBLE);
				search_from_layout1.setVisibility(View.VISIBLE);
				search_from_layout1
						.setBackgroundResource(R.drawable.content_bg_hdpi);
				search_formname_title.setVisibility(View.VISIBLE);
			}
			
			// The reply returns through parseResponse as SEARCH_TYPE_MAIN, which parses it and
			// then renders the form.
			showProgress(null, "处理中,请稍后...", null, null, true);
			sendRequest(SearchRunForm.this, SEARCH_TYPE_MAIN, 0,
					this.getIntent().getStringExtra("topage"));
			
		}
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_runform_button:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Runs after rightResponseParser and reads the searchFileList and theForm that it set. Any
	 * exception, including one thrown inside butLayout, stops rendering at that point and is only
	 * logged, so views added before it stay on screen.
	 */
	private void DisplayForm() {
		try {

			// 修改页面文字

			titleView.setText(fromFormName + theForm.getFormName());
			search_formname_title.setText(theForm.getFormName());

			// ---------设置字段左右标签----------------
			LinearLayout left_layoutview = (LinearLayout) this
					.findViewById(R.id.search_runform_left_layoutview);
			LinearLayout center_layoutview = (LinearLayout) this
					.findViewById(R.id.search_runform_center_layoutview);
			LinearLayout center_layoutview2 = (LinearLayout) this
					.findViewById(R.id.search_runform_center_layoutview2);
			LinearLayout right_layoutview = (LinearLayout) this
					.findViewById(R.id.search_runform_right_layoutview);

			// Each row adds one input to a centre column and one label to the left column, so
			// labels and inputs line up by order.
			for (LinkedHashMap jsondata : searchFileList) {
				String filedName = StringUtil.strObj(jsondata.get("filedName"));
				final String filedValue = StringUtil.strObj(jsondata
						.get("filedValues"));
				String attrCode = StringUtil.strObj(jsondata.get("attrCode"));

				

				String actionCode = StringUtil.strObj(jsondata
						.get("actionCode"));
				final String toPage = StringUtil.strObj(jsondata
						.get("checkedData"));
				final String displayType = StringUtil.strObj(jsondata
						.get("displayType"));
				final String position = StringUtil.strObj(jsondata.get("position"));
				
				final String defaultValue = StringUtil.strObj(jsondata
						.get("defaultValue"));
				final String showLable = StringUtil.strObj(jsondata
						.get("showLable"));
				final String filedLable = StringUtil.strObj(jsondata
						.get("filedLable"));

				String filedType = StringUtil.strObj(jsondata.get("filedType"));
				final String selectData = StringUtil.strObj(jsondata
						.get("selectData"));
				String actionEvent = StringUtil.strObj(jsondata
						.get("actionEvent"));
				String dateForm = StringUtil
						.strObj(jsondata.get("dateForm"));
				
				// ActionUtils builds the input view for the row from its attributes, given theForm
				// and passData.
				View obj = actoinUtils.getObject(this, asyncImageLoader,
						theForm, jsondata, passData, 1);

				// Only dropdowns with dateForm 0 are registered for server options.
				// selectOneListbox is registered but sends no request here.
				if ((attrCode.equals("selectOneListbox")
						|| attrCode.equals("selectManyListbox") || attrCode
						.equals("selectMoreManyListbox")) && dateForm.equals("0")) {
					seletedFildList.put(selectData, obj);
					if (attrCode.equals("selectMoreManyListbox")) {
						// parseResponse calls removeDialog(2) after each reply it handles.
						nextSelectPage.put(selectData, defaultValue);
					
						showProgress(null, "处理中,请稍后...", null, null,
								true);
						
						// Options come back through rightResonResponseParser, which adds a
						// placeholder item first and attaches the selection listener.
						sendRequest(SearchRunForm.this, SEARCH_SELECT_DATA, 0,
								selectData);
					}
					if (attrCode.equals("selectManyListbox")) {
						
						showProgress(null, "处理中,请稍后...", null, null,
								true);
						// Options come back through rightSubSeleResponseParser, which fills the
						// list without a placeholder or listener.
						sendRequest(SearchRunForm.this, SEARCH_SUB_SELECT_DATA,
								0, selectData);
					}
				}

				// 把字段事件和样式表现作用于字段
				if (!actionEvent.equals("none")) {
					// actionEvent is a JSON object. values and result default to none, and fileds
					// is split on the pipe, so a|b gives two target fields and a missing key gives
					// none.
					JSONObject actionFileds = new JSONObject(actionEvent); // 解析json
					String[] tempfields = {};
					String values = actionFileds.has("values") ? actionFileds
							.getString("values") : "none";
					String[] fileds = actionFileds.has("fileds") ? actionFileds
							.getString("fileds").split("\\|") : tempfields;
					String result = actionFileds.has("result") ? actionFileds
							.getString("result") : "none";

					// 复选框
					if (attrCode.equals("selectBooleanCheckbox")||filedType.equals("checkbox")) {
						ActionEvent.checkFieldsStat(obj, theForm, fileds,
								values, result);
						ActionEvent.checkFieldsStat(obj, theTitleForm, fileds,
								values, result);

						ActionEvent.checkBoxSetViewState(this, "1", filedName,
								obj, theForm, theTitleForm, fileds, values,
								result);
						// 单选框
					} else if (attrCode.equals("selectOneRadio")||filedType.equals("singlebox")) {
						ActionEvent.singleFieldsStat(obj, theForm, fileds,
								values, result);
						ActionEvent.singleFieldsStat(obj, theTitleForm, fileds,
								values, result);

						ActionEvent.checkBoxSetViewState(this, "2", filedName,
								obj, theForm, theTitleForm, fileds, values,
								result);
					} else if (attrCode.equals("selectOneListbox")
							|| attrCode.equals("selectManyListbox")
							|| attrCode.equals("selectMoreManyListbox")) {
						ActionEvent.selectFieldsStat(obj, theForm, fileds,
								values, result);
						ActionEvent.selectFieldsStat(obj, theTitleForm,
								fileds, values, result);

						ActionEvent.checkBoxSetViewState(this, "3", filedName,
								obj, theForm, theTitleForm, fileds, values,
								result); // 组合框的处理
					} else {
						ActionEvent.commonFieldsStat(filedName, theForm,
								fileds, values, result);
						ActionEvent.commonFieldsStat(filedName, theTitleForm,
								fileds, values, result);
						ActionEvent.checkBoxSetViewState(this, "4", filedName,
								obj, theForm, theTitleForm, fileds, values,
								result);
					}
				}

				// 选择列举的事件设置
				if (!actionCode.equals("none")) {
					// The click map copies passData into selectedJsonData and sends keyId as the
					// integer -1 rather than this screen's key.
					obj.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Map mPassData = new HashMap();
							mPassData.put("selectedJsonData", passData);
							mPassData.put("formName", theForm.getFormName());
							mPassData.put("passData", passData);
							mPassData.put("topage", toPage);
							mPassData.put("displayType", displayType);
							mPassData.put("keyId", -1);
							mPassData.put("keyName", keyName);
							actoinUtils.chooseMethod(SearchRunForm.this, mPassData,
									jsondata, obj);
						}

					});
					obj.setFocusable(false);
				}

				// 外部调用
				if (attrCode.equals("callPhone")) {
					ImageView imageView = new ImageView(this);
					// An image file name in defaultValue is loaded from the server's image folder;
					// any other value uses the bundled phone drawable.
					if (defaultValue.contains(".png")
							|| defaultValue.contains(".jpg")) {
						String picurl = DataSource.getSysAdress()
								+ "/MOBILE/imagesmob/" + defaultValue;
						Drawable cachedImage = asyncImageLoader.loadDrawable(
								picurl, imageView, new AsyncImageLoader.ImageCallback() {

									@Override
									public void imageLoaded(
											Drawable imageDrawable,
											ImageView imageView,
											String imageUrl) {
										imageView
												.setImageDrawable(imageDrawable);

									}

								});
						// loadDrawable returns either a cached image at once or null; with null,
						// the phone icon shows until the callback sets the downloaded image.
						if (cachedImage == null) {
							imageView.setImageResource(R.drawable.phone);
						} else {
							imageView.setImageDrawable(cachedImage);

						}
					} else {
						imageView
								.setBackgroundResource(R.drawable.phone);
					}

					RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(
							SetDip(40), SetDip(40));
					imageView.setLayoutParams(mmDateBtnParams);
					imageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent();
							// An empty number opens the dialer with a bare tel: URI in a new task;
							// any other number is called directly with ACTION_CALL.
							if (filedValue.equals("")) {
								intent = new Intent(Intent.ACTION_DIAL, Uri
										.parse("tel:" + filedValue));
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							} else {
								intent = new Intent();
								intent.setAction(Intent.ACTION_CALL); // 拨打
								intent.setData(Uri.parse("tel:" + filedValue));
							}
							startActivity(intent);

						}

					});
					right_layoutview.addView(imageView);
				}

				// 显示控件下方字段名称，和在页面的位置
				LinearLayout.LayoutParams mmtextParams = new LinearLayout.LayoutParams(
						WC, StringUtil.SetDip(47));

				// Labels are 47dp high for one-line inputs and 85dp for text areas, which keeps
				// the left label column aligned with the centre column.
				if (filedType.equals("textarea") || attrCode.equals("inputTextarea")) {
					mmtextParams = new LinearLayout.LayoutParams(WC, StringUtil
							.SetDip(85));
				}

				mmtextParams.setMargins(StringUtil.SetDip(1), 0, StringUtil.SetDip(3), 0);

				TextView textView = new TextView(this);
				textView.setText(filedLable);
				textView.setTextSize(14);
				textView.setTextColor(Color.DKGRAY);
				textView.setLayoutParams(mmtextParams);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				// The label is registered in theTitleForm under the field's name with type none,
				// so it is not an input, yet field events can show or hide it.
				XmlGuiFormField tempField = new XmlGuiFormField();
				tempField.setName(filedName);
				tempField.setLabel(filedLable);
				tempField.setType("none");
				tempField.setObj(textView);
				theTitleForm.getFields().add(tempField); // 添加到space表单
				left_layoutview.addView(textView);

				// Submit and command buttons go into the second centre column, which becomes
				// visible only when such a button exists.
				if (attrCode.equals("buttonSubmit")
						|| attrCode.equals("buttonCommand")) {
					center_layoutview2.setVisibility(View.VISIBLE);
					center_layoutview2.addView(obj);
				} else {
					center_layoutview.addView(obj);
				}

			}

			// 处理表单中的操作的按钮
			butLayout();
		} catch (Exception e) {
			Log.e(tag, MESSAG10);
		}
	}

	/**
	 * Rebuilds the two button bars from isShowList. It needs linkMap filled by
	 * rightResponseParser, since missing counts make the Integer unboxing throw.
	 */
	public void butLayout() {
		RelativeLayout listViewBelowlayout = (RelativeLayout) findViewById(R.id.search_runform_belowbut_layout);
		RelativeLayout listTreeBottomlayout = (RelativeLayout) findViewById(R.id.search_runform_bottombut_layout);
		ViewFlipper FillistViewBelowlayout = (ViewFlipper) findViewById(R.id.search_runform_belowbut_layout_view);
		ViewFlipper FillistTreeBottomlayout = (ViewFlipper) findViewById(R.id.search_runform_bottombut_layout_view);
		// Clearing the flippers first stops a second call from stacking a duplicate bar.
		FillistViewBelowlayout.removeAllViews();
		FillistTreeBottomlayout.removeAllViews();
		if (levelTotal > 0)
			listViewBelowlayout.setVisibility(View.VISIBLE);
		if (bottomLevelTotal > 0)
			listTreeBottomlayout.setVisibility(View.VISIBLE);

		int levelNum = (Integer) linkMap.get("levelNum");
		int bottomLevelNum = (Integer) linkMap.get("bottomLevelNum");
		boolean isCheckingPost = false;
		if (linkMap.get("isCheckingPost").equals(true))
			isCheckingPost = true;
		// Horizontal buttons share the screen width: with DEVICE_WIDTH 480 and three upper
		// buttons, 480 / 3 - 35 gives 125, which then goes through SetPx. levelNum is at least 1,
		// so this never divides by zero.
		int butWidth = (GlobalVariable.DEVICE_WIDTH / levelNum) - 35;
		int butBottomWidth = (GlobalVariable.DEVICE_WIDTH / bottomLevelNum) - 35;
		// A single shown button gets a fixed 120dp width in either bar instead of the shared
		// width.
		if (isShowList.size() == 1) {
			butWidth = SetDip(120);
			butBottomWidth = SetDip(120);
		}

		LinearLayout tblayout = new LinearLayout(this);
		tblayout.setGravity(Gravity.CENTER);
		LinearLayout bottomlayout = new LinearLayout(this);
		bottomlayout.setGravity(Gravity.CENTER);
		for (final ListDetailForm form : isShowList) {
			final String topage = form.topage;
			String displayType = form.displayType;
			final String buttonType = form.buttonType;

			final String isBottom = form.isBottom;
			String orientation = form.orientation;
			// Copied into the errorInfo field on click, so that field holds the message of the
			// last pressed button.
			final String errrorInfo = form.errorInfo;

			Button button = new Button(this);
			button.setTextColor(Color.WHITE);
			LinearLayout.LayoutParams butlayoutParams = new LinearLayout.LayoutParams(
					FP, WC);
			butlayoutParams.setMargins(SetDip(1), 0,
					SetDip(6), 0);
			button.setBackgroundResource(R.drawable.send_formdetail_btn);
			button.setLayoutParams(butlayoutParams);

			button.setText(form.name);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					errorInfo = errrorInfo;
					// buttonType 8 only closes the screen; every other type goes through sendData
					// and its validation.
					if (buttonType.equals("8")) {
						finish();
					} else {
						sendData(form);
					}
				}
			});
			// isBottom 1 puts the button in the bottom bar and 0 in the upper bar. Orientation 1
			// stacks fixed 140 by 40dp buttons, and 2 lines them up with the computed width. A
			// button with any other isBottom or orientation value is built but not added.
			if (isBottom.equals("1")) {
				int butId = R.drawable.send_formdetail_btn;
				if (orientation.equals("1")) {
					// Every button sets the orientation of the shared bar, so the last button
					// placed in a bar decides its orientation.
					bottomlayout.setOrientation(LinearLayout.VERTICAL);
					butlayoutParams = new LinearLayout.LayoutParams(
							SetDip(140), SetDip(40));
					butlayoutParams.setMargins(SetDip(1), 0,
							SetDip(6), 0);
					button.setBackgroundDrawable(this.getResources()
							.getDrawable(butId));
					button.setLayoutParams(butlayoutParams);
					bottomlayout.addView(button);
				} else if (orientation.equals("2")) {
					bottomlayout.setOrientation(LinearLayout.HORIZONTAL);
					butlayoutParams = new LinearLayout.LayoutParams(
							SetPx(butBottomWidth), SetDip(40));
					butlayoutParams.setMargins(SetDip(1), 0,
							SetDip(6), 0);
					button.setBackgroundDrawable(this.getResources()
							.getDrawable(butId));
					button.setLayoutParams(butlayoutParams);
					bottomlayout.addView(button);
				}
			} else if (isBottom.equals("0")) {
				int butId = R.drawable.send_formdetail_btn;
				if (orientation.equals("1")) {
					tblayout.setOrientation(LinearLayout.VERTICAL);
					butlayoutParams = new LinearLayout.LayoutParams(
							SetDip(140), SetDip(40));
					butlayoutParams.setMargins(SetDip(1), 0,
							SetDip(6), 0);
					button.setBackgroundDrawable(this.getResources()
							.getDrawable(butId));
					button.setLayoutParams(butlayoutParams);
					tblayout.addView(button);
				} else if (orientation.equals("2")) {
					tblayout.setOrientation(LinearLayout.HORIZONTAL);
					butlayoutParams = new LinearLayout.LayoutParams(
							SetPx(butWidth), SetDip(40));
					butlayoutParams.setMargins(SetDip(1), 0,
							SetDip(6), 0);
					button.setBackgroundDrawable(this.getResources()
							.getDrawable(butId));
					button.setLayoutParams(butlayoutParams);
					tblayout.addView(button);
				}
			}
		}
		// Each bar is attached only when at least one shown button was counted for it, using the
		// real totals rather than the clamped linkMap values.
		if (levelTotal > 0)
			FillistViewBelowlayout.addView(tblayout);
		if (bottomLevelTotal > 0)
			FillistTreeBottomlayout.addView(bottomlayout);
	}

	/**
	 * Returns false at the first required field whose data is null or blank, after a toast naming
	 * its label. Dropdown fields are never checked, and hidden fields were added with required
	 * false.
	 */
	private boolean CheckForm() {

		boolean flag = true;

		if (flag) {
			for (int i = 0; i < theForm.fields.size(); i++) {
				String fieldLable = theForm.fields.elementAt(i).getLabel();
				String fieldName = theForm.fields.elementAt(i).getName();
				String fieldType = theForm.fields.elementAt(i).getType();
				boolean fieldIsRequire = theForm.fields.elementAt(i)
						.isRequired(); /* 是否必填 */
				String attrCode = theForm.fields.elementAt(i).getAttrCode();
								
				if (fieldIsRequire) {
					if (attrCode.equals("selectOneListbox")
							|| attrCode.equals("selectManyListbox")
							|| attrCode.equals("selectMoreManyListbox")) {
						// 下拉框不做必填校验
					} else {
						String fieldValue = (String) theForm.fields
								.elementAt(i).getData();
						if (fieldValue == null) {
							flag = false;
							showToast("请输入" + fieldLable);
							break;
						} else if (fieldValue.trim().length() == 0) {
							flag = false;
							showToast("请输入" + fieldLable);
							break;
						}
					}
				}
			}
		}
		return flag;
	}
	
	/**
	 * Handles every button except type 8. displayType must be an integer string, because parseInt
	 * throws on anything else. 10 submits the form here, 11 opens another app, and other values
	 * pass the form data on through ActionUtils.
	 */
	public void sendData(final ListDetailForm form) { // 表单提交按钮
		
		// Kept so that a successful submit can return it to the caller.
		buttonType = form.buttonType;
		final String topage = form.topage;
		final String displayType = form.displayType;
		final String intefaceName = form.intefaceName;
		sysCode = form.systemCode;

		int type = Integer.parseInt(displayType.toString());
		if (CheckForm()) {
			if (type == 10) {
				showProgress(null, "处理中,请稍后...", null, null, true);
				// The reply comes back as SEARCH_TYPE_DATA and is handled by
				// rightReturnResponseData.
				sendRequest(SearchRunForm.this, SEARCH_TYPE_DATA, 0, topage);
			} else if (type == 11) {
				// Needs an entry for the button's systemCode in GlobalVariable.otherApkInfo. The
				// literal string null in forceUpdate or version falls back to 0 and 1.
				OtherApkInfo apkInfo = GlobalVariable.otherApkInfo.get(sysCode);
				String toApkPage = apkInfo.getmAdress();
				String comments = apkInfo.getComments();
				String forceUpdate = apkInfo.getForceUpdate().equals("null") ? "0": apkInfo.getForceUpdate();

				SharedPreferences sharedPreferences = SearchRunForm.this.getSharedPreferences("secrecy", 0);
				String apkNewVersion = apkInfo.getVersion().equals("null") ? "1": apkInfo.getVersion();
				// The stored version for this system code defaults to the server's version, so
				// when nothing is stored the two compare equal and the app opens without an
				// update.
				String apkOldVersion = sharedPreferences.getString(sysCode, apkNewVersion);
				GlobalVariable.sysCodeMap.put(sysCode, sysCode);
				// An app that is not installed always goes through clientUpdate in mode 1, the
				// same mode used for forced updates.
				boolean isInstalle = isPkgInstalled(this, apkInfo.getaPackage());
				if (isInstalle) {
					// Versions are compared part by part as numbers, so "2.10" is newer than
					// "2.9".
					if (SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0) {
						if (forceUpdate.equals("1")) {
							clientUpdate(toApkPage, intefaceName, apkInfo, 1);
						} else {
							clientUpdate(toApkPage, intefaceName, apkInfo, 2);
						}
					} else {
						goOthereSystem(toApkPage, intefaceName);
					}
				} else {
					clientUpdate(toApkPage, intefaceName, apkInfo, 1);
				}
			} else {
				// selectedJsonData carries freshly serialised form values, while passData is the
				// data this screen received. sendType is 0, which in this class means the received
				// data is sent as the request body.
				Map mPassData = new HashMap();
				mPassData.put("selectedJsonData", getPassData(topage));
				mPassData.put("formName", theForm.getFormName());
				mPassData.put("passData", passData);
				mPassData.put("topage", topage);
				mPassData.put("displayType", displayType);
				mPassData.put("keyId", keyId);
				mPassData.put("keyName", keyName);
				mPassData.put("sendType", "0");
				
				ActionUtils.sendData(this, mPassData);
			}
		}
	}

	@Override
	public void goOthereSystem(String toApkPage, String topage) {
		showProgress(null, "处理中,请稍后...", null, null, true);
		JSONObject filedjson = theForm.getFormattedResultsToOjbectJson();
		ActionEvent.toOtherSystem(this, sysCode, mDataSource, topage, toApkPage,
				filedjson.toString());
	}
	
	/**
	 * Every request type goes to the same endpoint; the type changes only how the reply is
	 * handled.
	 */
	public String getRequestContent(final int type) {		
		return DataSource.getSysAdress() + "/MOBILE_YYW/rest/mobileService/centerautomob";
	}

	/**
	 * nextTeachName becomes ToPage in the params that getData builds.
	 */
	public Map getRequestData(final int type, String nextTeachName) {			
		return getData(nextTeachName);
	}

	/**
	 * When the base class does not consume the reply, it is routed by type. SEARCH_TYPE_MAIN is
	 * parsed before DisplayForm because rendering reads the lists the parser fills. Dialog 2 is
	 * removed after any reply handled here, and true is returned either way.
	 */
	public boolean parseResponse(final int type, final String response) {
		Log.i(tag, "PONC省级-> response " + response.toString());
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case SEARCH_TYPE_MAIN:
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
			}
			removeDialog(2);
		}
		return true;
	}

	private void rightReturnResponseData(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response)
					.optJSONObject("body");

			// A missing bodyresult counts as 0, meaning success: a toast, then RESULT_OK with the
			// button type in the extras, and the screen closes.
			int bodyresult = 0;
			if (jsonObject.has("bodyresult"))
				bodyresult = jsonObject.getInt("bodyresult");
			String errordesc = "";
			// errordesc fills the alert shown for a non-zero bodyresult; when it is the empty JSON
			// array text, a generic message is used instead.
			if (jsonObject.has("errordesc")) {
				if (jsonObject.getString("errordesc")
						.equals("[]"))
					errordesc = "操作异常";
				else
					errordesc = jsonObject
							.getString("errordesc");
			}

			if (bodyresult != 0) {
				new AlertDialog.Builder(SearchRunForm.this).setTitle("信息提示")
						.setMessage(errordesc)
						.setPositiveButton(Res.UIString.STR_OK, // 确定
								new DialogInterface.OnClickListener() {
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
				setResult(RESULT_OK, intent);
				finish();
			}
		} catch (Exception e) {
			Log.e(tag, "::List--> 解析json出错");
		}
	}

	/**
	 * Rebuilds form state from the main reply: formName, displayed and hidden fields from
	 * body.listdata, and buttons from buttons.buttondata. getString throws on any missing key, so
	 * one such row stops the rest of parsing with only a log line, and whatever was built before
	 * it remains.
	 */
	private void rightResponseParser(String response) {

		try {
			JSONObject jsonObject = new JSONObject(response);
			JSONObject jsonOjbect = jsonObject.optJSONObject("body");
			JSONObject buttonOjbect = jsonObject.optJSONObject("buttons");

			// A fresh XmlGuiForm drops the fields of any earlier reply.
			theForm = new XmlGuiForm();
			theForm.setFormName(jsonObject.getString("formName"));

			if(jsonOjbect.has("listdata")) {
				JSONArray jsonArray = jsonOjbect.getJSONArray("listdata");
				tabList.clear();
				doubleList.clear();
				searchFileList.clear();
				tempList.clear();
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					// Only rows with isDisplay 1 are rendered; the others become hidden fields in
					// theForm with required false.
					if (object.getString("isDisplay").equals("1")) {
						LinkedHashMap disFileMap = new LinkedHashMap();
						disFileMap.put("filedName", object.getString("filedName"));
						disFileMap.put("filedLable", object.getString("filedLable"));
						disFileMap.put("filedType", object.getString("filedType"));
						disFileMap.put("indexId", object.getString("indexId"));
						disFileMap.put("isRequired", object.getString("isRequired"));
						disFileMap.put("isPassValue", object.getString("isPassValue"));
						disFileMap.put("isDisplay", object.getString("isDisplay"));
						disFileMap.put("selectData", object.getString("selectData"));
						disFileMap.put("checkedData",object.getString("checkedData"));
						disFileMap.put("attrCode", object.getString("attrCode"));
						
						disFileMap.put("showLable", object.getString("showLable"));
						disFileMap.put("position", object.getString("position"));
						disFileMap.put("defaultValue",
								object.getString("defaultValue"));
						disFileMap.put("actionCode", object.getString("actionCode"));
						disFileMap.put("actionEvent", object.getString("actionEvent"));
						disFileMap.put("dateForm", object.getString("dateForm"));
						disFileMap.put("displayType", object.getString("displayType"));
						
						// Every displayed row is given rowNum 1.
						disFileMap.put("rowNum", "1");
						

						
						tempList.add(disFileMap);
						searchFileList.add(disFileMap);

					} else {
						XmlGuiFormField tempField = new XmlGuiFormField();
						tempField.setName(object.getString("filedName"));
						tempField.setLabel(object.getString("filedLable"));
						tempField.setPass(object.getString("isPassValue"));
						tempField.setRequired(false);
						tempField.setType(object.getString("filedType"));
						tempField.setDisplay(object.getString("isDisplay"));
						theForm.getFields().add(tempField); // 隐藏字段添加到表单theForm
					}
				}

			} 
			// Counts shown buttons per bar: for shown buttons with isBottom 0, 0 and 1, levelNum
			// is 2 and bottomLevelNum is 1. An isBottom that is neither value is counted in no
			// bar.
			int levelNum = 0;
			int bottomLevelNum = 0;
			boolean isCheckingPost = false;
			if (buttonOjbect.has("buttondata")) {
				isHiddenList = new LinkedList<ListDetailForm>(); // 按钮隐藏掉
				isShowList = new LinkedList<ListDetailForm>();
				listDetialFormBut = new LinkedList<ListDetailForm>();
				JSONArray jsonArray = buttonOjbect.getJSONArray("buttondata");
				for (int i = 0; i < jsonArray.length(); i++) {
					ListDetailForm ListDetailFormBut = new ListDetailForm();
					JSONObject object = jsonArray.getJSONObject(i);
					ListDetailFormBut.isShow = object.getString("isShow");
					ListDetailFormBut.isBottom = object.getString("isBottom");
					ListDetailFormBut.buttonType = object
							.getString("buttonType");
					ListDetailFormBut.orientation = object
							.getString("orientation");
					ListDetailFormBut.topage = object.getString("toPage");

					ListDetailFormBut.displayType = object
							.getString("displayType");
					ListDetailFormBut.name = object.getString("buttonName");
					ListDetailFormBut.errorInfo = object
							.getString("errorInfo");

					ListDetailFormBut.systemCode = object
							.getString("systemCode");
					ListDetailFormBut.intefaceName = object
							.getString("intefaceName");

					listDetialFormBut.add(ListDetailFormBut);
					// Any button of type 6 sets isCheckingPost for the whole form.
					if (object.getString("buttonType").equals("6"))
						isCheckingPost = true;
					if (object.getString("isShow").equals("0"))
						isHiddenList.add(ListDetailFormBut);
					else {
						if (object.getString("isBottom").equals("0"))
							levelNum += 1;
						else if (object.getString("isBottom").equals("1"))
							bottomLevelNum += 1;
						isShowList.add(ListDetailFormBut);
					}
				}
				// 存起来按钮的总管理，用于页面布局
				linkMap = new LinkedHashMap();
				// The stored counts are raised to 1 when zero because butLayout divides the screen
				// width by them; levelTotal and bottomLevelTotal keep the real counts.
				linkMap.put("levelNum", levelNum == 0 ? 1 : levelNum);
				linkMap.put("bottomLevelNum", bottomLevelNum == 0 ? 1
						: bottomLevelNum);
				linkMap.put("isCheckingPost", isCheckingPost);
				// 记录下下方的显示条数
				levelTotal = levelNum;
				bottomLevelTotal = bottomLevelNum;

			} 
		} catch (Exception e) {
			Log.e(tag, "::List--> 解析json出错");
		}

	}

	/**
	 * Fills the dropdown registered under nowpage and ignores replies whose nowpage matches no
	 * registered view. The view must be a Spinner because of the cast.
	 */
	public void initSeletedResultData(
			final List<DictItem> selectReusltList, final String nowpage) {
		View obj = seletedFildList.get(nowpage);
		if (obj != null) {
			ArrayAdapter selectAdapter = new ArrayAdapter<DictItem>(this,
					android.R.layout.simple_spinner_item, selectReusltList);
			selectAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);
			spinner.setAdapter(selectAdapter);
			// Android also reports the initial selection once an adapter is set, so a field with
			// an entry in nextSelectPage requests its dependent list as soon as it is filled, and
			// again on each change.
			spinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					String st = ((DictItem) spinner.getSelectedItem()).getId()
							.toString();
					String tempage = nextSelectPage.get(nowpage);
					if (tempage != null) {
						
						sendRequest(SearchRunForm.this, SEARCH_SUB_SELECT_DATA, 0,
								tempage);
					}

				}

				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
		}
	}

	/**
	 * Works like initSeletedResultData but sets no listener, so a choice here sends no further
	 * request.
	 */
	public void initSeletedSubResultData(
			final List<DictItem> selectReusltList, final String nowpage) {
		View obj = seletedFildList.get(nowpage);
		if (obj != null) {
			ArrayAdapter selectAdapter = new ArrayAdapter<DictItem>(this,
					android.R.layout.simple_spinner_item, selectReusltList);
			selectAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			final Spinner spinner = (Spinner) seletedFildList.get(nowpage);
			spinner.setAdapter(selectAdapter);
		}
	}

	/**
	 * searchFileds names the id key and then the label key: with code and name, a row with code 3
	 * and name North becomes DictItem 3, North. The list starts with a placeholder of id -1. Any
	 * parse error, such as absent searchFileds or a non-integer id, is dropped silently and leaves
	 * the dropdown as it was.
	 */
	public void rightResonResponseParser(String response) {

		try {

			JSONObject jsonObject = new JSONObject(response);
			JSONObject jsonOjbect = jsonObject.optJSONObject("body");

			String nowpage = jsonObject.getString("nowpage");
			JSONArray jsfileds = jsonObject.has("searchFileds") ? jsonObject
					.getJSONArray("searchFileds") : new JSONArray();
			List<DictItem> selectReusltList = new ArrayList<DictItem>();
			selectReusltList.add(new DictItem(-1, "请选择"));
			if (jsonOjbect.has("listdata")) {
				JSONArray jsons = jsonOjbect.getJSONArray("listdata");
				for (int i = 0; i < jsons.length(); i++) {

					JSONObject object = jsons.getJSONObject(i);

					selectReusltList.add(new DictItem(object.getInt(jsfileds
							.getString(0)), object.getString(jsfileds
							.getString(1))));

				}
			}
			initSeletedResultData(selectReusltList, nowpage);
		} catch (Exception e) {

		}
	}
	
	

	/**
	 * Reads the same reply layout as rightResonResponseParser but adds no placeholder, so an empty
	 * listdata leaves the Spinner with no items.
	 */
	public void rightSubSeleResponseParser(String response) {

		try {

			JSONObject jsonObject = new JSONObject(response);
			JSONObject jsonOjbect = jsonObject.optJSONObject("body");

			String nowpage = jsonObject.getString("nowpage");
			JSONArray jsfileds = jsonObject.has("searchFileds") ? jsonObject
					.getJSONArray("searchFileds") : new JSONArray();
			JSONArray jsons;
			List<DictItem> selectReusltList = new ArrayList<DictItem>();

			if (jsonOjbect.has("listdata")) {
				jsons = jsonOjbect.getJSONArray("listdata");
				for (int i = 0; i < jsons.length(); i++) {

					JSONObject object = jsons.getJSONObject(i);

					selectReusltList.add(new DictItem(object.getInt(jsfileds
							.getString(0)), object.getString(jsfileds
							.getString(1))));

				}
			}
			initSeletedSubResultData(selectReusltList, nowpage);
		} catch (Exception e) {

		}
	}

	/**
	 * Builds the request params: staff info plus ToPage and body, serialised under params. With
	 * sendType 0 the body is the received passData string; otherwise it is the form values merged
	 * with staff info, plus keyName mapped to keyId. Returns null if anything throws.
	 */
	public Map getData(String nextTeachName) {
		try {
			JSONObject jsonData = DataSource.getInstance().getStaffInfo();
			Map map = new HashMap();		
			JSONObject body = null;
			if (sendType.equals("0")) {
				jsonData.put("ToPage", nextTeachName);
				jsonData.put("body", passData);
			} else {
				JSONObject content = theForm.getFormattedResultsToOjbectJson();
				body = DataSource.getInstance().getStaffInfoAndFormData(content);
				body.put(keyName, keyId);
				jsonData.put("ToPage", nextTeachName);
				jsonData.put("body", body);
			}
			// Reset after every call, so only the first request after the screen opens can send
			// the received data.
			sendType = "1";
			map.put("params", jsonData.toString());
			Log.d(tag, "封装传入服务端的参数-> " + map.toString());
			return map;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Builds the same body as the non-zero sendType branch of getData and returns it as a JSON
	 * string for the next screen, or null on error.
	 */
	public String getPassData(String nextTeachName) {
		try {
			JSONObject jsonData = DataSource.getInstance().getStaffInfo();
			JSONObject body = null;
			body = DataSource.getInstance().getStaffInfoAndFormData(theForm.getFormattedResultsToOjbectJson());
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

	TextView titleView;
	RelativeLayout relativeLayout;
	RelativeLayout search_from_layout1;
	TextView search_formname_title;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1 unregisters any earlier receiver before registering a new one, so at most one
		// stays registered, and then removes dialog 2.
		if (requestCode == 1) {
			if (myBroadcastReceiver != null) {
				unregisterReceiver(myBroadcastReceiver);
			}
			myBroadcastReceiver = new WELVITORReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welvitor.manager.service.WELVITORReceiver");
			registerReceiver(myBroadcastReceiver, filter);
			removeDialog(2);
		} else if (requestCode == 111) {
			// Request 111 returns a JSON object of field values. Each form field whose name is a
			// key gets that value, and its view is cast to EditText, so such fields must use
			// EditText views.
			if (resultCode == RESULT_OK) {

				String returnVules = data.getExtras().getString("returnVules");
				try {
					JSONObject returnJson = new JSONObject(returnVules);
					for (int i = 0; i < theForm.fields.size(); i++) {
						String fieldName = theForm.fields.elementAt(i)
								.getName();
						if (returnJson.has(fieldName)) {
							String fieldvalues = returnJson
									.getString(fieldName);
							View view = (View) theForm.fields.elementAt(i)
									.getObj();
							EditText edit = (EditText) view;
							edit.setText(fieldvalues);
						}
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		} else if (requestCode == 112) {

			// Requests 112 and 113 write the returned code name or photo name into the edit field
			// that ActionUtils reports as current.
			if (resultCode == RESULT_OK) {
				String codeName = data.getExtras().getString("codeName");
				actoinUtils.getCurrentEdit().setText(codeName);
			}
		} else if (requestCode == 113) {
			if (resultCode == RESULT_OK) {
				String photoName = data.getExtras().getString("photoName");
				actoinUtils.getCurrentEdit().setText(photoName);
			}
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver from onActivityResult, if one was registered.
		if (myBroadcastReceiver != null)
			unregisterReceiver(myBroadcastReceiver);
		finish();
	}
}
