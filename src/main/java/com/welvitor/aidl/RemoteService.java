/*
 * Bound service that, when a client binds, forwards the sessionId extra from the bind intent as a
 * broadcast limited to this app's own package, then returns null so no binder is handed back to
 * the client.
 */
package com.welvitor.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class RemoteService extends Service {
    
    private static final String TAG = "RemoteService";
    
    public static final String PREFERENCE_NAME = "secrecy";
    
    /*
     * (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        String otherSystemSeessionId = intent.getStringExtra("sessionId");
        Intent broadcastIntent = new Intent("com.welvitor.manager.service.WELVITORReceiver");
        broadcastIntent.setPackage(getPackageName());
        broadcastIntent.putExtra("otherSystemSeessionId", otherSystemSeessionId);
        this.sendBroadcast(broadcastIntent);
        return null;
    }

}
