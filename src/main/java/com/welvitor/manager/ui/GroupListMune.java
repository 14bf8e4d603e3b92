/*
 * Shows a fixed list of three flow groups as an accordion. The expanded group shows its flow as a
 * vertical chain of node buttons joined by arrow buttons, and nodes that share a step sit side by
 * side in one row. Node data lives in shared GlobalVariable collections: mdata maps a parent id to
 * its nodes, and GetSwicthData splits the expanded group's nodes into listmdata (one main node per
 * seqid) and listdoubledata (the extra nodes on the same seqid), which the adapter reads when
 * drawing. Adding a node goes through doFuntion's dialog, whose menu and time pickers fill
 * activity fields that are read on confirm; adding and deleting both update the in-memory
 * collections, refresh the list and persist through doSendFuncData. Tapping a node routes through
 * ToNextActivity, which may launch another installed app and register a receiver when it returns.
 */
package com.welvitor.manager.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvitor.R;
import com.welvitor.manager.DBModel.OSSDBGroupHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.http.json.MuneModel;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.http.json.StaffMappingInfo;
import com.welvitor.manager.service.WELVITORReceiver;
import com.welvitor.stat.InitReport;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * Relies on members inherited from ManagerActivity, such as ossFunctionEngine, factory,
 * showProgress, showToast, clientUpdate, SetDip and SetPx.
 */
public class GroupListMune extends ManagerActivity {
	private static DataSource mDataSource = DataSource.getInstance();
	private ListView mListView;
	private String currentSysCode;
	private EditText dateTimes;
	String tag = GroupListMune.class.getName();
	private ListMoreAdapter adapter = null;
	/**
	 * Titles of the group rows; their count is the adapter's row count, so only positions 0 to 2
	 * exist.
	 */
	String[] text = { "菜单流程1", "菜单流程2", "菜单流程3" };
 
	/**
	 * Position of the expanded group row, and also the parent id whose nodes are shown; -1 while
	 * every row is collapsed. It starts at 0, so group 0's nodes are loaded and drawn expanded on
	 * launch.
	 */
	int ID = 0;
	int last = 0;
	int nowId = 0;
	/**
	 * Set to 1 when a click collapses the open row and back to 0 when a row is expanded; getView
	 * draws the node panel only while it is 0.
	 */
	int tempId = 0;
	/**
	 * Recreated by each doFuntion call, so the menu picker's result is written into the most
	 * recent dialog's field.
	 */
	private EditText nodeTtitleName;
	/**
	 * These menu fields are filled from the menu picker's result extras and copied into the next
	 * confirmed node; they keep their values across dialogs until the next pick.
	 */
	private String topage;
	private String getmethod;
	private String syscode;
	private String type;
	private String leaf;
	private String muneid;
	/**
	 * Shared layout parameters: full-width rows for the arrow containers, wrap-content sizes for
	 * node and arrow buttons.
	 */
	private LinearLayout.LayoutParams llP1 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	/**
	 * Created and registered only after a return from the other app started with request code 1,
	 * and unregistered in onDestroy.
	 */
	WELVITORReceiver myBroadcastReceiver = null;

	public void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content is set, so this call comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The loaders run before the adapter is created, so the first getView already finds the
		// expanded group's nodes in listmdata.
		getGroupData();// 初始化第一层数据
		initGroupRes();
		getInitData();// 初始化数据
		setContentView(R.layout.grouplistmune);
		mListView = (ListView) findViewById(R.id.grouplistmuneview);
		adapter = new ListMoreAdapter(this);
		mListView.setAdapter(adapter);

		mListView
				.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
					public void onCreateContextMenu(ContextMenu menu, View v,
							ContextMenu.ContextMenuInfo menuInfo) {
						// Long-pressing the list opens the add dialog with seq equal to the
						// current node count, so a vertical node is appended at the end; a new
						// empty MuneModel serves as the reference node for a horizontal add.
						int seq = GlobalVariable.listmdata.size();
						MuneModel mune = new MuneModel();
						doFuntion(seq, 1, mune);
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clicks toggle the accordion: when every row is collapsed, or a different row is
				// clicked, that position expands and its nodes are reloaded; clicking the open row
				// collapses it. For example, with row 0 open, tapping 0 sets ID to -1 and tempId
				// to 1; tapping 0 again sets ID to 0 and tempId to 0, and reloads parent 0.
				if (ID == -1) {
					tempId = 0;
					ID = position;
					GetSwicthData(ID);
				} else {
					if (ID == position) {
						tempId = 1;
						ID = -1;
					} else {
						tempId = 0;
						ID = position;
						GetSwicthData(ID);
					}
				}
				// Rows are rebuilt from ID and tempId on refresh, so the toggle shows only after
				// this notification.
				adapter.notifyDataSetChanged();
				last = position;
			}
		});
	}

	/**
	 * Adds a centered row holding one arrow button drawn between nodes; tapping it opens the add
	 * dialog for mmune. A node with more than one entry in its row (num above 1) gets the control
	 * background, others the plain arrow.
	 */
	private void butDown(final LinearLayout linearLayout, final int seq,
			final MuneModel mmune) {
		LinearLayout ll = new LinearLayout(this);
		ll.setGravity(17);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llP1);
		final int col = mmune.getNum();
		if (col > 1) {
			Button button = new Button(this);
			button.setFocusable(false);
			button.setLayoutParams(llp2);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					doFuntion(seq, col, mmune);
				}
			});
			Button_Arrow_Background_Color("判断", button);
			ll.addView(button);
		} else {
			Button button = new Button(this);
			button.setFocusable(false);
			button.setLayoutParams(llp2);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View paramView) {
					doFuntion(seq, col, mmune);
				}
			});
			Button_Arrow_Background_Color("待处理", button);
			ll.addView(button);
		}
		linearLayout.addView(ll);
	}

	/**
	 * Builds and shows the add-node dialog. seq is both the listmdata index for a vertical insert
	 * and the new node's seqid; mmune is the node a horizontal insert joins, sharing its seqid.
	 */
	public void doFuntion(final int seq, final int col, final MuneModel mmune) {
 		LinearLayout diaologlayout = new LinearLayout(this);
		diaologlayout.setOrientation(LinearLayout.VERTICAL);
		diaologlayout.setGravity(17);
		LinearLayout.LayoutParams nodelp = new LinearLayout.LayoutParams(
				SetDip(180), LinearLayout.LayoutParams.WRAP_CONTENT);

		// 节点类型
		String checkedData = "菜单|节点";
		final Spinner spinner = new Spinner(this);
		String[] opts = checkedData.split("\\|");
		ArrayAdapter<String> adapterType = new ArrayAdapter<String>(this,
				R.drawable.drop_list_hover, opts);
		adapterType.setDropDownViewResource(R.drawable.drop_list_ys);
		spinner.setAdapter(adapterType);
		spinner.setLayoutParams(nodelp);
		spinner.setFocusable(false);
		diaologlayout.addView(spinner);

		// 节点位置
		String checkedPosData = "垂直|水平";
		final Spinner spinnerPos = new Spinner(this);
		String[] optsPos = checkedPosData.split("\\|");
		ArrayAdapter<String> adapterPos = new ArrayAdapter<String>(this,
				R.drawable.drop_list_hover, optsPos);
		adapterPos.setDropDownViewResource(R.drawable.drop_list_ys);
		spinnerPos.setAdapter(adapterPos);
		spinnerPos.setLayoutParams(nodelp);
		spinnerPos.setFocusable(false);
		diaologlayout.addView(spinnerPos);

		LinearLayout tblayout = new LinearLayout(this);
		tblayout.setGravity(17);
		ViewGroup.LayoutParams tblayoutParams = new ViewGroup.LayoutParams(
				SetDip(140), LinearLayout.LayoutParams.WRAP_CONTENT);

		diaologlayout.addView(tblayout);
		// Not focusable, so the title can only come from the menu picker opened by the button
		// beside it.
		nodeTtitleName = new EditText(this);
		nodeTtitleName.setHint("请选择菜单");
		nodeTtitleName.setTextSize(SetPx(14));
		nodeTtitleName.setSingleLine();
		nodeTtitleName.setFocusable(false);
		nodeTtitleName.setLayoutParams(tblayoutParams);
		tblayout.addView(nodeTtitleName);

		RelativeLayout.LayoutParams mmDateBtnParams = new RelativeLayout.LayoutParams(
				SetDip(40), SetDip(40));
		// The same params object serves both picker buttons, giving each a 40 dp square.
		mmDateBtnParams.addRule(RelativeLayout.ALIGN_TOP);

		Button mDateBtn = new Button(this);
		mDateBtn.setBackgroundResource(R.drawable.node_add_hdpi);

		mDateBtn.setLayoutParams(mmDateBtnParams);
		mDateBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSelectData(0);
			}
		});
		tblayout.addView(mDateBtn);

		LinearLayout timelayout = new LinearLayout(this);
		timelayout.setGravity(17);
		ViewGroup.LayoutParams timelayoutParams = new ViewGroup.LayoutParams(
				SetDip(140), LinearLayout.LayoutParams.WRAP_CONTENT);

		diaologlayout.addView(timelayout);
		// Read-only like the title field and filled by the 24-hour time picker; if left empty, the
		// node gets 8:30.
		dateTimes = new EditText(this);
		dateTimes.setHint("提醒时间");
		dateTimes.setTextSize(SetPx(14));
		dateTimes.setSingleLine();
		dateTimes.setFocusable(false);
		dateTimes.setLayoutParams(tblayoutParams);
		timelayout.addView(dateTimes);

		Button mTimeBtn = new Button(this);
		mTimeBtn.setBackgroundResource(R.drawable.calendar_sel_hdpi);

		mTimeBtn.setLayoutParams(mmDateBtnParams);
		mTimeBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onSelectData(1);
			}
		});
		timelayout.addView(mTimeBtn);

		AlertDialog.Builder builder = new AlertDialog.Builder(GroupListMune.this);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		builder.setTitle("添加节点");
		builder.setView(diaologlayout);
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				String spinpos = spinnerPos.getSelectedItem().toString();
				// An empty title shows the hint as a toast, and the dialog closes without adding
				// anything.
				if (nodeTtitleName.getText().toString().equals("")) {
					showToast("" + nodeTtitleName.getHint());
				} else {
					MuneModel node = new MuneModel();
					// id comes from seq and parentId from the expanded group ID, while the menu
					// fields come from the last picker result, even one made in an earlier dialog.
					node.setId(seq);
					node.setName(nodeTtitleName.getText().toString());
					node.setState("待执行");
					node.setTopage(topage);
					node.setSyscode(syscode);
					node.setGetmethod(getmethod);
					node.setType(type);
					node.setLeaf(leaf);
					node.setMuneid(muneid);
					node.setTimes(dateTimes.getText().length() > 0 ? dateTimes.getText().toString() : "8:30");
					node.setNum(1);// 垂直对齐数量为1
					node.setSubtime("10");
					node.setParentId(ID);
					// A horizontal node joins mmune's row: it takes the same seqid, and mmune's
					// count grows by one so addCustomView draws it beside mmune. A vertical node
					// is inserted into listmdata at index seq with seq as its seqid; with seq at
					// the list size this appends, and an index above the size would throw
					// IndexOutOfBoundsException.
					if (spinpos.equals("水平")) {// 水平，相对与上一层
						node.setSeqid(mmune.getSeqid());
						mmune.setNum(mmune.getNum() + 1);// 每操作一次+1
						GlobalVariable.listdoubledata.add(GlobalVariable.listdoubledata.size(), node);
					} else {// 垂直，相对与节点
						node.setSeqid(seq);
						GlobalVariable.listmdata.add(seq, node);
					}
					// The node is also recorded under the open group in mdata, creating that list
					// on first use, so GetSwicthData finds it on the next reload.
					LinkedList<MuneModel> oldlist = GlobalVariable.mdata
							.get(ID);
					if (oldlist != null) {
						oldlist.add(node);
					} else {
						LinkedList<MuneModel> linklist = new LinkedList<MuneModel>();
						linklist.add(node);
						GlobalVariable.mdata.put(ID, linklist);
					}

					adapter.notifyDataSetChanged();
					// Flag 0 makes doSendFuncData add the node to the database.
					doSendFuncData(node, 0);
				}
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Cancel only clears the activity title; fields set by the pickers keep their
				// values.
				setTitle("");
			}
		});
		builder.show();
	}

	/**
	 * Any trimmed state other than 判断 gives the plain arrow.
	 */
	private void Button_Arrow_Background_Color(String state, Button but) {
		if (state.trim().equals("判断")) {
			but.setBackgroundResource(R.drawable.control);
		} else {
			but.setBackgroundResource(R.drawable.arrow_blu_hdpi);
		}
	}

	/**
	 * Picks a node button's background from its trimmed state, so state must not be null. 待执行 uses
	 * a distinct background at index 0, the first node of the chain, and any unknown state falls
	 * back to the default button.
	 */
	private void Button_Background_Color(String state, int current, Button but) {
		state = state.trim();
		if (state.equals("待执行")) {
			if (current == 0) {
				but.setBackgroundResource(R.drawable.mune_flow_btn2);
			} else {
				but.setBackgroundResource(R.drawable.mune_flow_btn);
			}
		} else if (state.equals("处理中")) {
			but.setBackgroundResource(R.drawable.mune_flow_btn3);
		} else if (state.equals("已完成")) {
			but.setBackgroundResource(R.drawable.button_current_selected2);
		} else {
			but.setBackgroundResource(R.drawable.mune_flow_btn);
		}
	}

	/**
	 * flag 1 opens a 24-hour time picker that writes into dateTimes. flag 0 opens the menu
	 * chooser, whose answer arrives in onActivityResult under request code 3. Minutes are not
	 * padded, so 8:05 is written as 8:5.
	 */
	protected void onSelectData(final int flag) {
		// 获取系统时间
		Calendar calendar = Calendar.getInstance();
		// The time picker starts at the current hour and minute.
		if (flag == 1) {
			new TimePickerDialog(GroupListMune.this,
					new TimePickerDialog.OnTimeSetListener() {

						@Override
						public void onTimeSet(TimePicker view, int hourofday,
								int minu) {
							dateTimes.setText(new StringBuilder()
									.append(hourofday).append(":").append(minu)
									.toString());
						}
					}, calendar.get(Calendar.HOUR_OF_DAY), calendar
							.get(Calendar.MINUTE), true).show();

		} else if (flag == 0) {
			Intent intent = new Intent(GroupListMune.this,
					SelMuneListActivity.class);
			startActivityForResult(intent, 3);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Request code 3 is the menu picker of the add dialog; its extras are read only on RESULT_OK.
		// Request code 1 is goOthereSystem's: the receiver is registered anew, in place of the last
		// one, on every return from the other app, whatever the result.
		if (requestCode == 3) {
			if (resultCode == RESULT_OK) {
				// On RESULT_OK the intent is expected to carry extras; all seven values are
				// copied, and a missing key leaves its field null.
				Bundle bundle = intent.getExtras();
				String titleName = bundle.getString("titleName");
				topage = bundle.getString("topage");
				getmethod = bundle.getString("getmethod");
				syscode = bundle.getString("syscode");
				type = bundle.getString("type");
				leaf = bundle.getString("leaf");
				muneid = bundle.getString("muneid");
				nodeTtitleName.setText(titleName);
			}
		}
		if (requestCode == 1) {
			if (myBroadcastReceiver != null) {
				unregisterReceiver(myBroadcastReceiver);
			}
			myBroadcastReceiver = new WELVITORReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.welvitor.manager.service.WELVITORReceiver");
			registerReceiver(myBroadcastReceiver, filter);
			// Also removes the activity's managed dialog with id 2.
			removeDialog(2);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver exists only after a return for request code 1, hence the null check.
		if (myBroadcastReceiver != null)
			unregisterReceiver(myBroadcastReceiver);
	}

	/**
	 * Opens whatever a tapped node points to, chosen first by leaf and then by type, and always
	 * returns true. The node's syscode is stored in currentSysCode, which the type 11 branch and
	 * goOthereSystem read afterwards.
	 */
	private boolean ToNextActivity(MuneModel selectedItem) {
		String topage = selectedItem.getTopage();
		String type = selectedItem.getType();
		String method = selectedItem.getGetmethod();
		String titleName = selectedItem.getName();
		String leaf = selectedItem.getLeaf();
		String muneId = selectedItem.getMuneid();
		String syscode = selectedItem.getSyscode();
		currentSysCode = syscode;
		Log.i(tag, "leaf----->" + leaf);
		// leaf "0" shows a progress indicator and sends an HTTP request for the node's submenu
		// with this activity as listener, so the answer arrives in the listener callback instead
		// of a new screen starting here.
		if (leaf.equals("0")) {// 获取子菜单
			this.showProgress();
			Map<String, Object> inputmap = new HashMap<String, Object>();
			inputmap.put("muneId", muneId);
			inputmap.put("leaf", leaf);
			inputmap.put("titleName", titleName);
			inputmap.put("currentMainTab", 0);
			HttpThread setjobHttpThread = new HttpThread(inputmap);
			setjobHttpThread.setHttpListener(this);
			setjobHttpThread.sendHttpRequest(1, 0, true);
		} else {
			// Type 6 opens built-in screens: BARCODESCAN opens the scanner activity, GISMethod
			// opens nothing, and any other method opens the class named for it in sysBuiltinMap
			// with CLEAR_TOP. If that class cannot be loaded, the exception is swallowed and
			// nothing opens.
			if (type.equals("6")) {
				if (method.equals("BARCODESCAN")) {
					Intent intent = new Intent(this, CaptureActivity.class);
					startActivity(intent);
				} else if (method.equals("GISMethod")) {

				} else {
					try {
						String className = GlobalVariable.sysBuiltinMap
								.get(method);
						Log.i(tag, "className" + className);
						Class<?> hideClass = Class.forName(className);
						Intent intent = new Intent(this, hideClass);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					} catch (ClassNotFoundException e) {
					}
				}
			} else if (type.equals("7") || type.equals("8")) {
				final Intent intent = new Intent();
				intent.setClass(this, MainListTree.class);
				startActivity(intent);
			} else if (type.equals("9")) {
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, FlowActivity.class);
				startActivity(intent);
			} else if (type.equals("12")) {
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, InitReport.class);
				startActivity(intent);
			} else if (type.equals("11")) {
				// Type 11 starts another app, installing or updating it first as needed; its info
				// is looked up by the node's syscode.
				OtherApkInfo apkInfo = (OtherApkInfo) GlobalVariable.otherApkInfo
						.get(currentSysCode);
				String toApkPage = apkInfo.getmAdress();
				String sysCode = apkInfo.getSysCode();
				String comments = apkInfo.getComments();
				// A literal "null" string for forceUpdate is treated as 0, and the same for
				// version is treated as 1.
				String forceUpdate = "0";
				String _forceUpdate = apkInfo.getForceUpdate();
				if (_forceUpdate.equals("null")) {
					forceUpdate = "0";
				} else {
					forceUpdate = apkInfo.getForceUpdate();
				}
				SharedPreferences sharedPreferences = this
						.getSharedPreferences("secrecy", Context.MODE_PRIVATE);
				// The installed version is read from the "secrecy" preferences under the system
				// code, and is 1.0.0 when nothing is stored.
				String apkOldVersion = sharedPreferences.getString(sysCode,
						"1.0.0");// 获当前版本
				String apkNewVersion = "";
				if (apkInfo.getVersion().equals("null")) {
					apkNewVersion = "1";
				} else {
					apkNewVersion = apkInfo.getVersion();
				}
				GlobalVariable.sysCodeMap.put(sysCode, sysCode);// 初始化sysCodeMap
				Log.i(tag, apkOldVersion + " apkOldVersion " + apkNewVersion);
				boolean isInstalle = isPkgInstalled(GroupListMune.this,
						apkInfo.getaPackage());// 确定有没有安装
				Log.i(tag, "isInstalle " + isInstalle);
				if (isInstalle) {
					// Versions are compared part by part as numbers. "1.2.0" is newer than
					// "1.1.0", so an update is offered. forceUpdate "1"
					// selects mode 1, anything else mode 2.
					if (SearchRunFormDetail.compareVersion(apkNewVersion, apkOldVersion) > 0) {// 更新
						if (forceUpdate.equals("1")) {
							clientUpdate(toApkPage, topage, apkInfo, 1);// 强制更新
						} else {
							clientUpdate(toApkPage, topage, apkInfo, 2);// 非强制更新
						}
					} else {
						// When the installed copy is not older, the app is launched directly.
						goOthereSystem(toApkPage, topage);// 在打开启动程序
					}
				} else {
					// A missing app always goes through a mode 1 update; here the method is passed
					// where the installed case passes topage.
					clientUpdate(toApkPage, method, apkInfo, 1);// 强制更新，必须安装
				}
			} else if (type.equals("13")) {
				Intent intent = new Intent(this,
						InitSearchPage.class);
				startActivity(intent);
			} else {
				// 启用具体的功能Activity SubMuneActivity
				Intent intent = new Intent();
				intent.putExtra("topage", topage);
				intent.setClass(this, SubMuneActivity.class);
				startActivity(intent);
			}
		}
		return true;
	}

	@Override
	public boolean isPkgInstalled(Context ctx, String packageName) {
		boolean result = false;
		final PackageManager packageManager = ctx.getPackageManager();
		try {
			packageManager.getPackageInfo(packageName, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}
		return result;
	}

	@Override
	public void goOthereSystem(String toApkPage, String topage) {
		StaffMappingInfo info = (StaffMappingInfo) GlobalVariable.MappingInfo
				.get(currentSysCode);
		String userName = mDataSource.GetUserAccount();
		String passWord = mDataSource.GetUserPwd();
		String imsi = DataSource.getImis();
		if (info != null) {
			userName = info.getMapUserName();
			passWord = "PASSWORD_PLACEHOLDER";
			imsi = info.getMapUserName();
			Log.i("tag", "GlobalVariable.MappingInfo----->> "
					+ info.getMapUserName());
		}
		OtherApkInfo apkmethod = (OtherApkInfo) GlobalVariable.otherApkMethod
				.get(topage);
		if (apkmethod != null) {
			this.showProgress();
			Intent intent = new Intent(toApkPage);
			intent.setPackage(apkmethod.getaPackage());
			intent.putExtra("methodName", apkmethod.getMethod());
			intent.putExtra("userName", userName);
			intent.putExtra("passWord", passWord);
			intent.putExtra("imsi", imsi);

			intent.putExtra("comment", "登陆业务系统失败或账号不存在,请稍后.");
			intent.putExtra("sessionId", DataSource.getOtherSystemSessionId());

			// Request code 1 makes onActivityResult register the receiver and remove dialog 2 when
			// the other app returns.
			startActivityForResult(intent, 1);
		}
	}

	private void initGroupRes() {

	}

	public void getGroupData() {
		OSSDBGroupHelper groupHelper = new OSSDBGroupHelper();
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"secrecy", Context.MODE_PRIVATE);
		String systemIp = sharedPreferences.getString("sysIp", "203.0.113.14");
		if (GlobalVariable.listgroupdata.size() == 0) {
			GlobalVariable.listgroupdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (systemIp.equals("10.0.2.2")) {
				for (int i = 0; i < 3; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("流程菜单" + i);
					m.setSeqid(i);
					mlist.add(m);
				}
			} else {
				mlist = groupHelper.getAllMunes(this);
				groupHelper.closeDB();
			}
			GlobalVariable.listgroupdata = mlist;
		}
	}

	public void getInitData() {
		SharedPreferences sharedPreferences = this.getSharedPreferences(
				"secrecy", Context.MODE_PRIVATE);
		String systemIp = sharedPreferences.getString("sysIp", "203.0.113.14");
		if (GlobalVariable.mdata.size() == 0) {
			GlobalVariable.mdata.clear();
			LinkedList<MuneModel> mlist = new LinkedList<MuneModel>();
			if (systemIp.equals("10.0.2.2")) {
				for (int i = 0; i < 10; i++) {
					MuneModel m = new MuneModel();
					m.setId(i);
					m.setName("test" + i);
					m.setSeqid(i);
					m.setState("待执行");
					m.setTopage(topage);
					if (i < 5) {
						m.setParentId(0);
					} else {
						m.setParentId(1);
					}
					mlist.add(m);
				}
			} else {
				if (ossFunctionEngine == null) {
					ossFunctionEngine = factory.createOssFunctionEngine();
				}
				mlist = ossFunctionEngine.getFunItemList(this);
			}
			// Grouping keeps the source order within each parent, so in GetSwicthData the first
			// node with a given seqid becomes the main node.
			for (int k = 0; k < mlist.size(); k++) {
				MuneModel mmodel = mlist.get(k);
				LinkedList<MuneModel> oldlist = GlobalVariable.mdata
						.get(mmodel.getParentId());
				if (oldlist != null) {
					oldlist.add(mmodel);
				} else {
					LinkedList<MuneModel> linklist = new LinkedList<MuneModel>();
					linklist.add(mmodel);
					GlobalVariable.mdata.put(mmodel.getParentId(), linklist);
				}
			}
			// Fills listmdata and listdoubledata for the expanded group; this is skipped when
			// mdata was already filled, so both lists keep their last contents.
			GetSwicthData(ID);
		}
	}

	/**
	 * Splits the nodes under parentId into listmdata, one main node per seqid in first-seen order,
	 * and listdoubledata, which holds the rest; each main node's num ends as the number of nodes
	 * sharing its seqid. For example, seqids 0, 1, 1, 2 give main nodes 0, 1 and 2, with the seqid
	 * 1 node at num 2 and the second seqid 1 node in listdoubledata. An unknown parentId leaves
	 * both lists empty.
	 */
	public void GetSwicthData(int parentId) {
		GlobalVariable.listmdata.clear();
		GlobalVariable.listdoubledata.clear();// 双模板数据
		LinkedList<MuneModel> mlist = GlobalVariable.mdata.get(parentId);
		if (mlist != null) {
			for (int k = 0; k < mlist.size(); k++) {
				MuneModel mmodel = mlist.get(k);
				// Reset before counting, since num persists on the shared model objects between
				// calls.
				mmodel.setNum(1);// 每次都从1开始算
				int seqid = mmodel.getSeqid();
				if (GlobalVariable.listmdata.size() != 0) {
					// Scans the main nodes: a seqid match bumps that node's count, and reaching
					// the last one without a match appends mmodel as a new main node.
					for (int n = 0; n < GlobalVariable.listmdata.size(); n++) {
						MuneModel tempModel = GlobalVariable.listmdata.get(n);
						if (tempModel.getSeqid() == seqid) {
							tempModel.setNum(tempModel.getNum() + 1);
							GlobalVariable.listdoubledata.add(mmodel);// 添加到双模板对象
							break;
						} else {
							if (n == GlobalVariable.listmdata.size() - 1) {
								GlobalVariable.listmdata.add(mmodel);
								break;
							}
						}
					}
				} else {
					GlobalVariable.listmdata.add(mmodel);
				}
			}
		}
		Log.i("tag", "listdoubledata--->> " + GlobalVariable.listdoubledata.size());
		Log.i("tag", "listmdata--->> " + GlobalVariable.listmdata.size());
	}

	/**
	 * Persists one node through the function engine, created on first use: flag 0 adds, 1 updates,
	 * 2 deletes, and other values change nothing. The engine's database is closed after every
	 * call.
	 */
	public void doSendFuncData(MuneModel model, int flag) {
		if (ossFunctionEngine == null) {
			ossFunctionEngine = factory.createOssFunctionEngine();
		}
		if (flag == 0) {
			ossFunctionEngine.addToDB(this, model);
		} else if (flag == 1) {
			ossFunctionEngine.updateToDB(this, model);
		} else if (flag == 2) {
			ossFunctionEngine.deleteFromDB(this, model);
		}
		ossFunctionEngine.closeDB();
	}

	/**
	 * Adapter for the three group rows. Every getView builds fresh views from ID, tempId and the
	 * global lists, ignoring convertView, so any state change needs notifyDataSetChanged to show.
	 */
	public class ListMoreAdapter extends BaseAdapter {
		Activity activity;

		public ListMoreAdapter(Activity activity) {
			this.activity = activity;
		}

		public int getCount() {
			return text.length;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.addView(addTitleView(position, tempId));
			// Only the open row, and only when it was not just collapsed, gets the node panel
			// below its title.
			if ((ID == position) && (tempId == 0)) {
				layout.addView(addCustomView(position));
			} else {
				layout.setBackgroundDrawable(null);
			}
			return layout;
		}

		/**
		 * The tempId parameter hides the field; the open row shows the title_r_1 icon and others
		 * show title_r.
		 */
		public View addTitleView(int position, int tempId) {
			LinearLayout layout = new LinearLayout(activity);
			layout.setOrientation(LinearLayout.HORIZONTAL);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			ImageView iv = new ImageView(activity);
			if ((ID == position) && (tempId == 0)) {
				iv.setImageResource(R.drawable.title_r_1);
			} else {
				iv.setImageResource(R.drawable.title_r);
			}
			layout.addView(iv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35)));
			TextView tv = new TextView(activity);
			tv.setText(text[position]);
			tv.setTextColor(activity.getResources().getColor(R.color.black));
			tv.setTextSize(SetPx(15));
			tv.setGravity(Gravity.CENTER_VERTICAL);
			layout.addView(tv, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, SetDip(35)));
			layout.setGravity(Gravity.LEFT);
			return layout;
		}

		/**
		 * Draws the chain for the open group from listmdata. Every node except the first is
		 * preceded by an arrow row from butDown, which is passed the list size so an add from an
		 * arrow appends. Each main node gets its own horizontal row, and when its num exceeds 1,
		 * each listdoubledata node with the same seqid is added to that row.
		 */
		public View addCustomView(int position) {
			LinearLayout layout = new LinearLayout(activity);
			layout.removeAllViews();
			layout.setOrientation(LinearLayout.VERTICAL);
			final int totalsize = GlobalVariable.listmdata.size();
			layout.setBackgroundResource(R.layout.rounded_half_gb);
			for (int i = 0; i < totalsize; i++) {
				final MuneModel mbm = GlobalVariable.listmdata.get(i);
				final int cols = mbm.getNum();
				final int seqid = mbm.getSeqid();
				// 节点之间的箭头按钮
				if (i > (totalsize - 1) || (i == 0)) {

				} else {
					butDown(layout, totalsize, mbm);
				}
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 33);
				lp.gravity = Gravity.CENTER_VERTICAL;
				LinearLayout butlayout = new LinearLayout(activity);
				butlayout.setOrientation(LinearLayout.HORIZONTAL);
				butlayout.setGravity(17);
				LinearLayout.LayoutParams butlp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 33);
				butlp.gravity = Gravity.CENTER_VERTICAL;
				layout.addView(butlayout);
				Button button = new Button(activity);
				button.setFocusable(false);
				button.setLayoutParams(llp2);
				button.setPadding(20, 0, 20, 0);
				button.setText(mbm.getName());
				button.setMaxWidth(SetPx(180));
				button.setOnClickListener(new View.OnClickListener() {
					public void onClick(View paramView) {
						// Nodes with no topage do nothing when tapped.
						if (mbm.getTopage() != null) {
							ToNextActivity(mbm);
						}
					}
				});
				button.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {

						new AlertDialog.Builder(GroupListMune.this)
								.setTitle("提示信息")
								.setMessage("确认删除此节点?")
								.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// After confirmation the node is removed from the
												// displayed list and its parent's nodes, then
												// deleted from the database with flag 2.
												GlobalVariable.listmdata
														.remove(mbm);
												GlobalVariable.mdata.get(mbm.getParentId()).remove(mbm);
												adapter.notifyDataSetChanged();
												doSendFuncData(mbm, 2);
											}
										}).setNegativeButton("取消", null).show();
						return true;
					}
				});
				// Index i gives the first node its distinct 待执行 background; side nodes reuse their
				// main node's index.
				Button_Background_Color(mbm.getState(), i, button);
				button.setTextColor(Color.WHITE);
				butlayout.addView(button);
				// for double box
				if (mbm.getNum() > 1) {
					for (final MuneModel otheModel : GlobalVariable.listdoubledata) {
						int mseqid = otheModel.getSeqid();
						if (seqid == mseqid) {
							LinearLayout bntLayout = butlayout;
							Button mbutton = new Button(activity);
							mbutton.setFocusable(false);
							mbutton.setLayoutParams(llp2);
							mbutton.setPadding(20, 0, 20, 0);
							mbutton.setText(otheModel.getName());
							mbutton.setMaxWidth(SetPx(180));
							mbutton.setOnClickListener(new View.OnClickListener() {
								public void onClick(View paramView) {
									if (otheModel.getTopage() != null) {
										ToNextActivity(otheModel);
									}
								}
							});
							mbutton.setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View v) {
									new AlertDialog.Builder(GroupListMune.this)
											.setTitle("提示信息")
											.setMessage("确认删除此节点?")
											.setPositiveButton(
													"确认",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															// Deleting a side node lowers the main node's count,
															// never below 1, so the row draws one fewer button;
															// the model is then dropped from listdoubledata and
															// from its parent's list, and deleted from the
															// database.
															if (mbm.getNum() > 1) {
																mbm.setNum(mbm.getNum() - 1);// 减一
															}
															GlobalVariable.listdoubledata
																	.remove(otheModel);
															GlobalVariable.mdata.get(otheModel.getParentId()).remove(otheModel);
															adapter.notifyDataSetChanged();
															doSendFuncData(
																	otheModel,
																	2);
														}
													}).setNegativeButton("取消",
													null).show();
									return true;
								}
							});
							Button_Background_Color(otheModel.getState(), i,
									mbutton);
							mbutton.setTextColor(Color.WHITE);
							bntLayout.addView(mbutton);
						}
					}
				}
			}
			return layout;
		}
	}
}
