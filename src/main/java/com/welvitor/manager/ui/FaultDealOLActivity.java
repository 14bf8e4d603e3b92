/*
 * Shows the online fault-handling screen: a half-open drawer holds search and action buttons, and
 * a list below it shows title/content rows. onCreate sets the layout, wires the buttons in
 * initDrawer, then fills faultDealList with two sample rows. The list shows nothing until the
 * port-search button attaches a FaultDealOLAdapater over that same list. The force-offline and
 * reset-status buttons ask for confirmation through showAlertDialog and toast on OK. The
 * password-reset button starts FaultDealPwdResetActivity for a result, which onActivityResult
 * turns into a toast.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.res.Res;
import com.welvitor.slidingDrawer.HalfOpenDrawer;

import java.util.ArrayList;
import java.util.Map;

/**
 * 在线故障处理
 */
public class FaultDealOLActivity extends ManagerActivity {

	public static final String TAG = "FaultDealOLActivity";
	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult, so the
	 * password-reset result can be told apart from other results.
	 */
	public static final int REQ_PWDRESET = 101;

	/**
	 * These views are looked up in initDrawer and stay null until then, so every listener and
	 * drawer call depends on onCreate running initDrawer after setContentView.
	 */
	private HalfOpenDrawer drawer = null;
	private Button btn_search_port = null;
	private Button btn_search_account = null;
	private Button btn_online_info = null;
	private Button btn_force_offlince = null;
	private Button btn_reset_pwd = null;
	private Button btn_reset_user_status = null;
	private ImageView handler_image = null;
	private ListView faultDeaiAccountList = null;

	//adapter
	private FaultDealOLAdapater faultDealAdapter = null;
	//data
	private ArrayList<FaultDealItemBean> faultDealList = new ArrayList<FaultDealItemBean>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws;
		// hence this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fault_deal_ol);

		// findViewById only finds views once the layout is set, so this must follow
		// setContentView.
		initDrawer();
		
		// The adapter reads faultDealList directly, so these rows appear whenever the port-search
		// button later attaches it.
		formatTestData();
	}

	/**
	 * initDrawer:抽屉层初始化. <br/>
	 * 
	 */
	protected void initDrawer() {
		drawer = (HalfOpenDrawer)findViewById(R.id.search_drawer);
		btn_search_port = (Button)findViewById(R.id.btn_search_port);
		btn_search_account = (Button)findViewById(R.id.btn_search_account);
		btn_online_info = (Button)findViewById(R.id.btn_online_info);
		btn_force_offlince = (Button)findViewById(R.id.btn_force_offlince);
		btn_reset_pwd = (Button)findViewById(R.id.btn_reset_pwd);
		btn_reset_user_status = (Button)findViewById(R.id.btn_reset_user_status);
		faultDeaiAccountList = (ListView)findViewById(R.id.faultDeaiAccountList);
		
		handler_image = (ImageView)findViewById(R.id.handler_image);
		// Gives the drawer the handle image's id as its handle.
		drawer.setHandleId(handler_image.getId());
		// Only the two search buttons and the handle image are passed as touchable; the
		// online-info, force-offline and reset buttons are not in this array.
		drawer.setTouchableIds(new int[]{btn_search_port.getId(),btn_search_account.getId(),R.id.handler_image});
		
		//测试
		btn_search_port.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(TAG, "==========btn_search_port onClick");
				// Each click builds a new adapter over the same faultDealList, so repeated clicks
				// show the same two rows instead of adding more.
				faultDealAdapter = new FaultDealOLAdapater(FaultDealOLActivity.this);
				faultDeaiAccountList.setAdapter(faultDealAdapter);
				faultDealAdapter.notifyDataSetChanged();
			}
		});
		
		//测试
		btn_search_account.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(TAG, "==========btn_2 onClick");
			}
		});
		
		//测试
		btn_online_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(TAG, "==========btn_2 onClick");
			}
		});
		
		//测试
		btn_force_offlince.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(TAG, "==========btn_2 onClick");
				// The toast runs only on the positive button; the negative button goes to
				// DefaultAlertDialogCancelListener.
				showAlertDialog("确定将用户强制下线？", new DialogInterface.OnClickListener(){
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        showToast("用户强制下线成功。");
	                    }
	                }, new DefaultAlertDialogCancelListener());
			}
		});
		
		//密码重置
		btn_reset_pwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(TAG, "==========密码重置");
				Intent intent = new Intent();
				intent.setClass(FaultDealOLActivity.this, FaultDealPwdResetActivity.class);
				// The reply comes back in onActivityResult under REQ_PWDRESET.
				startActivityForResult(intent, REQ_PWDRESET);
			}
		});
		
		//重置用户状态
		btn_reset_user_status.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.w(TAG, "==========重置用户状态");
				showAlertDialog("确定要重置用户状态？", new DialogInterface.OnClickListener(){
	                    @Override
	                    public void onClick(DialogInterface dialog, int which) {
	                        showToast("重置用户状态成功。");
	                    }
	                }, new DefaultAlertDialogCancelListener());
			}
		});
		
		handler_image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the drawer: closes it if open, opens it otherwise.
				if(drawer.isOpened()){
					drawer.close();
				}else{
					drawer.open();
				}
			}
		});
	}

	@Override
	public String getRequestContent(int type) {
		return super.getRequestContent(type);
	}

	@Override
	public void onParseResponse(int type, String response) {
		super.onParseResponse(type, response);
	}

	@Override
	public boolean parseResponse(int type, String response) {
		return super.parseResponse(type, response);
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		return super.getRequestData(type, nextTeachName);
	}
	
	/**
	 * Builds a confirm dialog with the shared title and OK/cancel labels from Res.UIString;
	 * setCancelable(true) lets Back close it without calling either listener.
	 */
	private void showAlertDialog(String msg,DialogInterface.OnClickListener confirmListener,DialogInterface.OnClickListener cancelListern){
        AlertDialog.Builder builder = new AlertDialog.Builder(this); 
        builder.setTitle(Res.UIString.STR_DIALOG_TITLE);
        builder.setMessage(msg);
        builder.setPositiveButton(Res.UIString.STR_OK,confirmListener);
        builder.setNegativeButton(Res.UIString.STR_CANCEL,cancelListern);
        builder.setCancelable(true);
        builder.create();
        builder.show(); 
	}
	
	/**
	 * Negative-button handler for both confirm dialogs: cancel() fires any cancel listener and
	 * closes the dialog before the dismiss call.
	 */
	private class DefaultAlertDialogCancelListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            dialog.dismiss();
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reacts only to the reset screen returning RESULT_OK; the password extras in data are not
		// read here, and a cancelled reset shows nothing.
		if(REQ_PWDRESET == requestCode && resultCode == RESULT_OK){
			Log.e(TAG,"密码重置成功");
			showToast("密码重置成功。");
		}
	}
	
	/**
	 * 适配器模拟数据: formatTestData:(). <br/>
	 * 
	 */
	private void formatTestData(){
		// Two sample rows, e.g. title "状态: " with content "停机", shown in insertion order.
		FaultDealItemBean bean1 = new FaultDealItemBean();
		bean1.title = "端口号: ";
		bean1.content = "DDNHF/ADDFN";
		FaultDealItemBean bean2 = new FaultDealItemBean();
		bean2.title = "状态: ";
		bean2.content = "停机";
		faultDealList.add(bean1);
		faultDealList.add(bean2);
	}
	
	/**
	 * Reads the outer faultDealList live, so changes to that list show after notifyDataSetChanged.
	 */
	private class FaultDealOLAdapater extends BaseAdapter{

		  private LayoutInflater lInflater;
		  private Context context;
		  
		  public FaultDealOLAdapater(Context c){
		    context = c;
		  }
		  
		  @Override
		  public int getCount() {
		    return faultDealList.size();
		  }

		  @Override
		  public Object getItem(int position) {
		    return faultDealList.get(position);
		  }

		  @Override
		  public long getItemId(int position) {
		    // The row id is simply its position.
		    return position;
		  }

		  @Override
		  public View getView(int location, View convertView, ViewGroup parent) {
			  
			 ListViewHolder listViewHolder = null; 
		    // Inflates and caches a holder only for a new row; recycled rows reuse the holder
		    // stored in the view's tag and skip findViewById.
		    if(convertView==null){
		      lInflater = LayoutInflater.from(context);
		      convertView = lInflater.inflate(R.layout.fault_deal_items, null);
		      listViewHolder = new ListViewHolder();
		      listViewHolder.title = (TextView)convertView.findViewById(R.id.faultDealTitle);
		      listViewHolder.content = (TextView)convertView.findViewById(R.id.faultDealContent);
		      
		      convertView.setTag(listViewHolder);
		    	
		    }else{
		    	listViewHolder = (ListViewHolder)convertView.getTag();
		    }
		    listViewHolder.title.setText(faultDealList.get(location).title);
		    listViewHolder.content.setText(faultDealList.get(location).content);

		    return convertView;
		  }

		  private final class ListViewHolder{
		    public TextView title;
		    public TextView content;
		  }
	}

	/**
	 * The fields are private, but the outer class and adapter can still read and write them
	 * because nested classes share access.
	 */
	private final class FaultDealItemBean{
		private String title;
		private String content;
	}
	
}
