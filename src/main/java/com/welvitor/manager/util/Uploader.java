/*
 * Hands objects to background logging through the Observer pattern. A single instance observes
 * itself: upload() notifies it, and update() queues a task on a cached thread pool that logs the
 * object. Callers return at once, and the logging happens on pool threads.
 */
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
		// Registers the singleton as its own observer. The field initializer above runs first, so
		// up is already built here.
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
		// The latest object is kept in the shared field; each pooled task logs the object it was given.
		toUpload = data; 
		final Object item = data;
		eService.execute(new Runnable() {
			@Override
			public void run() {
				Log.i("uploading................................", item.toString());
			}
		});
	}
	
	public static void upload(Object o){
		// notifyObservers does nothing unless the changed flag is set, and it clears the flag
		// afterwards, so each upload must set it again.
		up.setChanged();
		up.notifyObservers(o);
	}
}
