package com.welvitor.manager.util;

import com.welvitor.manager.log.Log;

import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Uploader extends Observable implements Observer{
	private static Uploader up = new Uploader();
	private Object toUpload;
	private ExecutorService eService = Executors.newCachedThreadPool();
	
	static{
		// The singleton observes itself, so upload() ends in update() on the same instance.
		up.addObserver(up);
	}
		
	private Uploader(){}
	
	private Runnable r = new Thread(new Runnable() {
		
		@Override
		public void run() {
			Log.i("uploading................................", toUpload.toString());
			
		}
	});

	@Override
	public void update(Observable observable, Object data) {
		// Only the latest object is kept; the pooled task reads this shared field when it runs.
		toUpload = data; 
		eService.execute(r);
	}
	
	public static void upload(Object o){
		// notifyObservers does nothing unless setChanged was called just before it.
		up.setChanged();
		up.notifyObservers(o);
	}
}
