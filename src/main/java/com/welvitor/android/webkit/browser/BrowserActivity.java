/*
 * Shows a web page in a title-less activity with back, forward, refresh and home buttons and a
 * custom loading bar. onCreate picks a base URL, appends the fileName extra and loads the result.
 * The page-start callback schedules a BrowserTask every 100 ms, which copies WebView progress into
 * the bar on the UI thread. The page-finish callback fills the bar, sets the title and cancels the
 * timer. onDestroy sets the finished flag under webViewLock so that late callbacks return early.
 */
package com.welvitor.android.webkit.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.res.Res;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class BrowserActivity extends ManagerActivity 
{
	public static final String TAG = "BrowserActivity";
	private BrowserWebView wvBrowser;
	private ProgressBar pBar;
	private Button btnBack;
	private Button btnForward;
	private Button btnRefresh;
	private Button btnHome;
	private Timer timer;
	private String browserTitle;
	private boolean finished;

	/**
	 * Static, so it holds the URL of the most recently created browser and getOrigPageUrl can read
	 * it without an instance.
	 */
	private static String origPageUrl;
	private String iniURL = "";
	/**
	 * mHasExit and isChecking are volatile because the APN checker thread and the UI thread both
	 * read and write them.
	 */
	private volatile boolean mHasExit = false;
	private volatile boolean isChecking = false;
    private Thread apnCheckThread;
    private TelephonyManager tm;
    /**
     * apnLock serializes each APN polling pass. webViewLock guards the web view lookup, the
     * finished flag and timer teardown.
     */
    private Object apnLock = new Object();
    private Object webViewLock = new Object();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		String fileName, fullUrl;
		DataSource.getInstance();
		// When the system address contains the test server host, pages come from the app's asset
		// folder. Otherwise an address A gives the base A + "/MOBILE_YYW/filesData/".
		if(DataSource.getSysAdress().contains("testserver.example")) {
			iniURL = "file:///android_asset/";
		} else {
			DataSource.getInstance();
			iniURL = DataSource.getSysAdress() + "/MOBILE_YYW/" + "filesData/";
		}
		// If the extra is missing, string concatenation appends the text "null" to the base URL.
		fileName = getIntent().getStringExtra("fileName");
		
		// Views must exist before goURL runs, because goURL uses both tm and wvBrowser.
		iniViews();
		fullUrl = iniURL+fileName;
		// The timer is created here so that onDestroy always has one to cancel if no page has
		// started.
		if (timer == null) {
			timer = new Timer();
			}
		try{
			getIntent();
		}catch(NullPointerException e){
			Log.e(TAG,"获取不到intent");
		}
		Log.i(TAG, "url--->>>"+ fullUrl);
		if (fullUrl != null && fullUrl.length() != 0) {
			goURL(fullUrl);
			}
		origPageUrl = fullUrl;

	}	
	
	/**
	 * Inflates the browser layout, fetches the telephony manager, and wires the buttons. It then
	 * attaches this activity's web view client and chrome client, so it must run before any URL is
	 * loaded.
	 */
	public void iniViews() {
		ViewGroup view = (ViewGroup) ViewGroup.inflate(this, R.layout.browser, 
																null);
        tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

			setContentView(view);

		findViews();
		setListener();
		
		// Under the lock, the web view is looked up only once and finished is cleared, so the page
		// callbacks treat the activity as live.
		synchronized(webViewLock) { 	
			if(wvBrowser==null){
			  wvBrowser = (BrowserWebView) findViewById(R.id.bwebView);
			}
			finished = false;
		}
		WebSettings webSettings = wvBrowser.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_NORMAL);
		wvBrowser.setWebViewClient(new OSSWebViewClient());
		wvBrowser.setWebChromeClient(new OSSWebChromeClient());

    	// Returning false leaves the touch for the WebView itself to handle after focus is taken.
    	wvBrowser.setOnTouchListener(new View.OnTouchListener(){
		    public boolean onTouch(View v, MotionEvent event) {       
		        wvBrowser.requestFocus();//让webview获得焦点 
		        return false;				        
		    }	
	    });  	
	}

	public void TestJS() {
	  Log.e(TAG, "window.demo.TestJS is running...");	
	}
	
	public void findViews() {
		btnBack = (Button) findViewById(R.id.btnBack);
		btnForward = (Button) findViewById(R.id.btnForward);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnHome = (Button) findViewById(R.id.btnHome);

		pBar = (ProgressBar) findViewById(R.id.prgBar);
	}
	
	/**
	 * Sends all four toolbar buttons to onClick. findViews must run first, or these buttons are
	 * still null.
	 */
	public void setListener() {
		btnBack.setOnClickListener(this);
		btnForward.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		btnHome.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onClick(View v) {
		// Back and forward move only when the history allows it, and invalidate asks for a redraw
		// after the move.
		switch (v.getId()) {
		case R.id.btnHome:
			BackHome();
			break;
		case R.id.btnBack:
			if (wvBrowser.canGoBack()) {
				wvBrowser.goBack();
				wvBrowser.invalidate();
				}
			break;
		case R.id.btnForward:
			if (wvBrowser.canGoForward()) {
				wvBrowser.goForward();
				wvBrowser.invalidate();
				}
			break;
		case R.id.btnRefresh:
			wvBrowser.reload();
			wvBrowser.invalidate();
			break;
		}
	}
	
	
	/**
	 * Clears mHasExit, reads the phone's data state from TelephonyManager, and hands the URL to
	 * the WebView.
	 */
	public void goURL(String url) {
        mHasExit = false;
        int state = tm.getDataState();
        Log.i("tag", "state  "+state+"TelephonyManager.DATA_CONNECTED "+TelephonyManager.DATA_CONNECTED);
        wvBrowser.loadUrl(url);
          if(state == TelephonyManager.DATA_CONNECTED){
             wvBrowser.loadUrl(url);
          }else{
           if (isChecking) {
             return;
           }
         }
    }
    
    public static String getOrigPageUrl(){
    	   return origPageUrl;
    }

    /**
     * Goes to the home screen through the manager, then closes this activity.
     */
    public void BackHome() {
    	goHome();
    	finish();
    	
    }
    
    /**
     * Reads the title only when browserTitle is null, which onPageStarted restores on each page.
     * If the WebView has no title yet, the field stays null for a later try.
     */
    public void setBrowserTitle() 
    {
       	if (browserTitle == null)
       	{
    		   browserTitle = (String) wvBrowser.getTitle();
    		   if (browserTitle != null)
    		   		ChangeTitle(browserTitle);
       	}
    }

	/**
	 * Marks a check as running and starts an APNCheck thread for the URL.
	 */
	private void CheckNetWork(String url) {
		isChecking = true;
		apnCheckThread = new Thread(new APNCheck(url));
		apnCheckThread.start();
	}
	
	/**
	 * Polls the data state every 500 ms. On connection it dismisses dialog 2 and loads the URL. On
	 * the 21st failed poll, about ten seconds in, it stops and shows an error whose OK button sets
	 * mHasExit and closes the activity.
	 */
	private final class APNCheck implements Runnable
	{
		private final String url;
		int retryTimes = 0;
		private APNCheck(String url) {
			this.url = url;
			}

		@Override
		public void run() {
			try {
				while (isChecking && !Thread.currentThread()
						.isInterrupted()) {
					synchronized (apnLock) {
						// mHasExit is checked inside the lock, so no pass begins after the user
						// has chosen to exit.
						if (mHasExit) {
							return;
						}
                        int state = tm.getDataState();
						retryTimes++;
                        Log.e(TAG, "CheckNetWork retryTimes: " +
								retryTimes);
                        if(state == TelephonyManager.DATA_CONNECTED)
                        {
                           isChecking = false;
                           dismissDialog(2);
                           wvBrowser.loadUrl(url);
                        }
                        else
                        {

                        	if (retryTimes > 20) {
                        		isChecking = false;
                        		dismissDialog(2);
                        		//无网络时弹出提示框
                                
                        		showInfo(Res.UIString.ERR_TITLE, Res.UIString.error_apn, null, Res.UIString.STR_OK,
                                new DialogInterface.OnClickListener() {
    									public void onClick(DialogInterface dialog,
    										int whichButton) {
    										mHasExit = true;
    										finish();
    									}
        					    });
                        	}
                         }       	
						}
					// The wait holds this runnable's monitor for 500 ms between passes. An
					// interrupt ends the loop through the catch below.
					synchronized (this) {
						wait(500L);
							}
					}
			} catch (InterruptedException e) {
				Log.e(TAG, "check apn error " + e.getMessage());
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view from the shared cache, stops loading, and clears the WebView cache
		// including disk files.
		wvBrowser.removeCachedView();
		wvBrowser.stopLoading();
		wvBrowser.clearCache(true);
		// Cancelling the timer under webViewLock stops further BrowserTask ticks. Setting finished
		// makes onPageFinished, which checks under the same lock, skip its view updates.
		synchronized(webViewLock) {
		   if (timer != null){
		      timer.cancel();
		      timer = null;
		   }
		   finished = true;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes Back while there is page history; otherwise the superclass
		// decides.
		Boolean rc = false;

		// 返回键优先在网页历史中后退
		if (keyCode == KeyEvent.KEYCODE_BACK && wvBrowser.canGoBack()) {
			wvBrowser.goBack();
			rc = true;
		} else {
			rc = super.onKeyDown(keyCode, event);
		}

		return rc;
	}
	
	/**
	 * Posted to the UI thread. Its run only reads finished under webViewLock and then returns.
	 */
	private class PicNotifer implements Runnable {

    public PicNotifer(Activity context) {
	}

	public void run() {		
		synchronized(webViewLock) {
	   	  if(finished)  return;
		}
	}
	}
	
	/**
	 * The timer task scheduled every 100 ms by onPageStarted. Each tick posts the progress copy to
	 * the UI thread and remembers the last value shown.
	 */
	public class BrowserTask extends TimerTask {
		private int lastPro;  
		@Override
		public void run() {
		    // This fires on the timer thread every 100 ms; the WebView and bar are used on the UI thread.
		    BrowserActivity.this.runOnUiThread(new Runnable() {
		    public void run() {
		    int pro = wvBrowser.getProgress();
			if (wvBrowser.getProgress()>30) 
			{
				PicNotifer actionPic = new PicNotifer(BrowserActivity.this);
				BrowserActivity.this.runOnUiThread(actionPic);
				}
			
			// Values below 100 always update the bar, but 100 updates it only once. For example,
			// 80 sets the bar, the next 100 sets it because lastPro was 80, and a further 100 is
			// skipped.
			if (100 > pro || (100 <= pro && lastPro < 100)) {
            pBar.setProgress(pro);
            lastPro = pro;
				}
		    }
		    });
		}
		
	}
	
	class OSSWebViewClient extends WelviTorWebViewClient {
		@Override
		public void onPageFinished() {
		    // Held under webViewLock so that, after onDestroy, it neither touches views nor
		    // cancels an already cleared timer.
		    synchronized(webViewLock) {
		    	 if(finished)  return;
		    	 setBrowserTitle();	
		    	
				PicNotifer actionPic = new PicNotifer(BrowserActivity.this);
				BrowserActivity.this.runOnUiThread(actionPic);
				pBar.setProgress(100);
				if (timer != null){
				  timer.cancel();
				  timer = null;
				}
		    }
		}
		@Override
		public void onPageStarted() {
		    // Returns once onDestroy has set finished.
		    if (finished) return;
			//	画面切换的时候的清空
			browserTitle = null;
            // After a page finishes, the timer is cancelled and set to null, so a fresh one is
            // made here, because a cancelled Timer cannot accept new tasks.
            if(timer ==null){
            	timer = new Timer();
			}
			ChangeTitle(Res.UIString.STR_WEB_LOADING);
			// A delay of 0 with a 100 ms period makes the first progress tick run at once.
			timer.schedule(new BrowserTask(), 0, 100);
		
			//清空焦点再加载
			wvBrowser.clearFocus();
		}
		
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Load errors are logged and shown in a long toast as "code/description".
			Log.e(TAG, errorCode + "/" + description);
			Toast.makeText(BrowserActivity.this, errorCode + "/" + description,
					Toast.LENGTH_LONG).show();
		}
	}
	
	class OSSWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// Activity.setProgress takes 0 to 10000, so the WebView's 0 to 100 is scaled; for
			// example, 45 becomes 4500.
			setProgress(progress * 100);
		}
		
		/**
		 * Shows the page's alert in a dialog, and OK calls confirm so the script continues.
		 * Returning true tells the WebView this activity handled the alert.
		 */
		@Override 
		public boolean onJsAlert(WebView view, String url, String message, 
				                 final JsResult result) 
		{
			AlertDialog.Builder b = new AlertDialog.Builder(BrowserActivity.this);
			b.setTitle(Res.UIString.STR_DIALOG_TITLE);
			b.setMessage(message);
			b.setPositiveButton(Res.UIString.STR_OK, new AlertDialog.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					result.confirm();
				}
			});
			// Not cancelable, so the dialog closes only through a button that answers the
			// JsResult.
			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		}
		/**
		 * OK calls confirm and Cancel calls cancel, which the page's confirm() receives as true or
		 * false.
		 */
		@Override 
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) 
		{
			AlertDialog.Builder b = new AlertDialog.Builder(BrowserActivity.this);
			b.setTitle(Res.UIString.STR_DIALOG_TITLE);
			b.setMessage(message);
			b.setPositiveButton(Res.UIString.STR_OK, new AlertDialog.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
				{
					result.confirm();
				}
			});
			b.setNegativeButton(Res.UIString.STR_CANCEL, new AlertDialog.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int which) 
			    {
					result.cancel();
				}
			});
			b.setCancelable(false);
			b.create();
			b.show();
			return true;
		}
				
	}
}
