/*
 * Login screen that fills its fields from a private preferences file and a map of saved accounts
 * to passwords loaded through LoginInfoDBHelper, then sends a login request. Pressing login saves
 * the save-password flag, checks the trimmed input, stores the server address and credentials in
 * DataSource, and starts an HttpThread with this activity as listener. SavePwd keeps the
 * preferences and the database in step with the save-password checkbox. The drop-down button
 * toggles a popup list of saved accounts, built by the inner adapter from a key snapshot in
 * account. Tapping a row fills both fields; its delete button removes the account from the map and
 * the database. Back asks for confirmation before finishing.
 */
package com.welvitor.manager.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.DBModel.LoginInfoDBHelper;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.http.HttpThread;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.util.Holder;
import com.welvitor.pn.client.ServiceManager;

import java.util.HashMap;

public class LoginActivity extends ManagerActivity {
    /** 日志标签. */
	private static final String TAG = "LoginActivity";
	
    /** 帐号输入框. */
    private EditText edtAccount = null;
    /** 密码输入框. */
    private EditText edtPwd = null;
    /** 登录按钮. */
    private Button btnLogin = null;
    /** 退出按钮. */
    private Button btnExit = null;
    /** 点击下来下拉框按钮. */
	private ImageButton btnDropDown;
    /** 保存密码复选框. */
	private CheckBox cbxSavePwd = null;
	/**
	 * Its state is restored from the autoLogin preference and written back by SharedSave.
	 */
	private CheckBox cbxAutoLogin = null;
	/**
	 * Preference key for the save-password checkbox; it is written on every login click, before
	 * the input is checked.
	 */
	public final static String SHARED_ISSAVE_PWD = "isSavePwd";
	/** 帐号. */
    private String strAccount = "";
    /** 密码. */
    private String strPwd = "";
	/** 下拉框. */
	public PopupWindow pop;//声明
	/**数据结构，用户存放用户名和密码*/
	public HashMap<String, String> list; 
	/**存放账户名的集合，用户显示在pop窗口*/
	public Object[] account;
	/**自定义适配器*/
	public myAdapter adapter;
	/**列表*/
	public ListView listView;
	/**隐形存取账户和密码*/
	SharedPreferences sharedPreferences;
	/**数据库操作对象*/
	public LoginInfoDBHelper loginInfoDBHelper;
	/**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Window features must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setTitle(Res.UIString.STR_LOGIN_TITLE);
        setContentView(R.layout.manager_login);
        getDeviceInfo();
        iniViews();
    }
    /**
     * 初始化界面控件，并回填保存的账户信息.
     */
    private void iniViews() {
        edtAccount = (EditText) this.findViewById(R.id.edt_Account);
        edtPwd = (EditText)this.findViewById(R.id.edt_Pwd);
        btnLogin = (Button) this.findViewById(R.id.btn_Login);
        btnLogin.setOnClickListener(this);
        btnExit = (Button)this.findViewById(R.id.btn_Exit);
        btnExit.setOnClickListener(this);
        btnDropDown = (ImageButton)this.findViewById(R.id.btnPopWin);
        btnDropDown.setOnClickListener(this);
		cbxSavePwd = (CheckBox)this.findViewById(R.id.cbxSavePWD);
		cbxAutoLogin = (CheckBox)this.findViewById(R.id.cbxAutoLogin);
		loginInfoDBHelper = new LoginInfoDBHelper();
		list = new HashMap<String, String>();
		// The empty map above is replaced by the helper's result, keyed by account name with the
		// password as value; the popup rows read passwords from it.
		list = loginInfoDBHelper.getAllAccount(LoginActivity.this);
		//获取隐形存取账户和密码    并且 展示在窗口上
		sharedPreferences=this.getSharedPreferences("secrecy", MODE_PRIVATE);
		// Defaults apply on first run: the checkbox is unchecked, the account field shows admin
		// and the password stays empty.
		boolean isSavePwd=sharedPreferences.getBoolean(SHARED_ISSAVE_PWD, false);
		cbxSavePwd.setChecked(isSavePwd);
		edtAccount.setText(sharedPreferences.getString("account", "admin"));
		// The stored password is restored only while the checkbox is restored as checked.
		if(cbxSavePwd.isChecked()){
			edtPwd.setText(sharedPreferences.getString("password", ""));
		}
		cbxAutoLogin.setChecked(sharedPreferences.getBoolean("autoLogin", false));
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.btnPopWin:
        	showPopWin();
        	break;
        case R.id.btn_Login:
        	// The flag is committed before doLogin, so it is kept even when doLogin returns early
        	// on empty input.
        	SharedPreferences.Editor editor = sharedPreferences.edit();
        	editor.putBoolean(SHARED_ISSAVE_PWD, cbxSavePwd.isChecked());
        	editor.commit();
            doLogin();
            break;
        case R.id.btn_Exit:
            Intent intent = new Intent(this,InitHostActivity.class);
            // With CLEAR_TOP, an InitHostActivity already in the task is brought forward and the
            // activities above it, this one included, are finished.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
 
        default:
        	//若无弹出框，点击空白部分不做处理
        	if (pop != null) {
        		pop.dismiss();
        	}
        	
            break;
        }
    }
    /**
     * 显示或关闭账户下拉框.
     */
    public void showPopWin(){
    	// pop doubles as the toggle state: non-null means the popup is showing, so a second tap
    	// dismisses it and clears the reference. The adapter and ListView are created once and
    	// reused, with the account snapshot refreshed before each reopening.
    	if(pop==null){
    		if(adapter==null){
    			adapter = new myAdapter();
    			listView = new ListView(LoginActivity.this);
    			// The popup is as wide as the account field, so it lines up directly below it.
    			pop = new PopupWindow(listView, edtAccount.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
    			listView.setAdapter(adapter);
    			pop.showAsDropDown(edtAccount);
			}else{
				//更新
				account=list.keySet().toArray();
				adapter.notifyDataSetChanged();
				pop = new PopupWindow(listView, edtAccount.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
				pop.showAsDropDown(edtAccount);
			}
    		
    	}else{
    		pop.dismiss();
    		pop=null;
    	}
    }
    /**
     * 自定义适配器，用来给下拉菜单绑定 数据源
     */
    class myAdapter extends BaseAdapter{

    	/**
    	 * account is the outer activity's field, not the adapter's own; getCount and getView index
    	 * into it, so any change to list must rebuild it and call notifyDataSetChanged.
    	 */
    	public myAdapter(){
    		//获取数据源
    		account=list.keySet().toArray();
    	}
    	
		@Override
		public int getCount() {
			return account.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Holder holder;
			 // A recycled row keeps its Holder as the tag, so views are looked up only once per
			 // inflated row.
			 if ( convertView == null) {
			        /* 通过当前activity得到一个LayoutInflater的对象。
			                         这样布局就和逻辑分开了。布局有所有的ui控件和样式，行为交给activity处理*/
			   convertView=LayoutInflater.from(LoginActivity.this).inflate(R.layout.login_popup, null);
			    holder=new Holder();

			    // 得到所有UI控件
			    holder.view=(TextView)convertView.findViewById(R.id.txtAccount);
			    holder.button=(Button)convertView.findViewById(R.id.btnDelete);
			    //把holder作为标签（tag）保存到convertView上
			    convertView.setTag(holder);
			   }else {
			    //convertView被复用时，直接从标签取出已保存的UI控件
			     holder=(Holder)convertView.getTag();
			   } 

			    if(holder!=null){
			     
			     // 保存当前Item项的position
			     convertView.setId(position);
			     holder.setId(position);
			     holder.view.setText(account[position].toString());
			     //给view添加一个触摸监听event，以便点击view时，利用position回填机制，填充数据。
			     holder.view.setOnTouchListener(new View.OnTouchListener() {
			      @Override
			      public boolean onTouch(View v, MotionEvent event) {
			       
			       pop.dismiss();
			       edtAccount.setText(account[position].toString());
			       edtPwd.setText(list.get(account[position]));
			        // Returning true consumes the touch, so the row acts on the first touch event
			        // rather than waiting for a click.
			        return true;
			       }  
			     });
			     //给按钮添加一个点击事件，以便点击删除按钮时，删除指定ListItem，利用position回填机制。
			     holder.button.setOnClickListener(new View.OnClickListener() {
			      @Override
			      public void onClick(View v) {
			       // The popup stays open while the row disappears: the map and the database lose
			       // the account, then the snapshot is rebuilt from the map's remaining keys.
			       String accounts=account[position].toString();
			       //在集合中删除该账户
			       list.remove(accounts);
			       //与数据库同步删除
			       loginInfoDBHelper.delete(LoginActivity.this, accounts);
			       //更新
			       account=list.keySet().toArray();
			       adapter.notifyDataSetChanged();
			      }
			     });
			    }
			 return convertView;
		}
    	
    }
    /**
     * {@inheritDoc}
     */
    @Override
    public void SavePwd() {
    	// Preferences are written first. If the checkbox is ticked, the account is updated when it
    	// exists and inserted otherwise. If it is unticked, an existing row is deleted: admin
    	// saved earlier and then unticked loses its row here and its password key in SharedSave.
    	SharedSave();//隐形存帐号
		//判断输入的帐户及密码是否已经存在于数据库
		boolean bisExist = loginInfoDBHelper.isExist(LoginActivity.this, strAccount);
		if(cbxSavePwd.isChecked()){
			//如果已存在更新该账户，否：插入到数据库中
			if(bisExist){
				loginInfoDBHelper.update(LoginActivity.this, strAccount, strPwd);
			}else{
				loginInfoDBHelper.insert(LoginActivity.this, strAccount, strPwd);
			}
		}else{
			//取消密码需要删除数据库表中的相应行：
			//首先判断是否存在
			if(bisExist){
				loginInfoDBHelper.delete(LoginActivity.this, strAccount);
			}
		}
    }
    public void SharedSave(){
    	// This local opens the same preferences file as the field read in iniViews.
    	SharedPreferences sharedPreferences=getSharedPreferences("secrecy", MODE_PRIVATE);
       	SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString("account", this.strAccount);
        if (this.cbxSavePwd.isChecked()) {
            editor.putString("password", this.strPwd);
        } else {
            editor.remove("password");
        }
        editor.putBoolean("autoLogin", this.cbxAutoLogin.isChecked());
        // commit writes the preferences synchronously, before the method returns.
        editor.commit();
    }
    /**
     * 校验输入并发送登录请求.
     */
    public void doLogin() {
	   Log.i(TAG, "设置后："+sharedPreferences.getString("sysAdress", "http://203.0.113.14:7002"));
	   // The server address is read again on every login, so a value changed in the preferences
	   // takes effect on the next request.
	   DataSource.getInstance().setSysAdress(sharedPreferences.getString("sysAdress", "http://203.0.113.14:7002"));
       
        strAccount = edtAccount.getText().toString().trim();
        strPwd = edtPwd.getText().toString().trim();

        // Both values are trimmed first, so input made only of spaces counts as empty and no
        // request is sent.
        if (strAccount.equals("") || strPwd.equals("")) {
            showToast(Res.UIString.STR_IDANDPWD_MSG);
            return;
        }

        showProgress(null, "处理中,请稍后...", null, null, true);
        HttpThread doLogin = new HttpThread();
        // The credentials are stored in the DataSource singleton before the request is sent.
        DataSource.getInstance().SetUserAccount(strAccount);
        DataSource.getInstance().SetUserPwd(strPwd);
        doLogin.setHttpListener(this);
        // With this activity registered as the listener, the thread reports the response back to
        // it.
        doLogin.sendHttpRequest(111, 0, Boolean.valueOf(true));

    }

    @Override
    public void Exit() {
    	// Confirm dialog: the positive button creates a ServiceManager with the application
    	// context and then finishes; the negative button only closes the dialog.
    	new AlertDialog.Builder(LoginActivity.this)
    	.setTitle(Res.UIString.STR_WELVITOR_TITLE)
    	.setMessage(Res.UIString.STR_IS_EXIT)
    	.setPositiveButton(Res.UIString.STR_OK, new DialogInterface.OnClickListener(){
		public void onClick(DialogInterface dialog, int which) {
    		new ServiceManager(getApplicationContext());
			Log.d("ServiceManager...","退出推送服务完毕...");
    		finish();
		 }
    	})
    	.setNegativeButton(Res.UIString.STR_CANCEL,null).show();
    
      
    }
    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// The helper is closed only if iniViews created it.
    	if (loginInfoDBHelper != null) {
			loginInfoDBHelper.closeDB();
			com.welvitor.manager.log.Log.e(TAG, "loginInfoDBHelper is safely  closed");
	    }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        switch (keyCode) {
       
        // Back is consumed and always shows the exit dialog instead of finishing directly; other
        // keys go to the default handling.
        case KeyEvent.KEYCODE_BACK:
            Exit();
            ret = true;
            break;
        default:
            ret = super.onKeyDown(keyCode, event);
            break;
        }
        return ret;
    }
 
    }
