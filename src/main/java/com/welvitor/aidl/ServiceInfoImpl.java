/*
 * Binder stub that holds one session id per instance: setSessionId stores it and display returns
 * the last stored value, or null before any call.
 */
package com.welvitor.aidl;

import android.os.RemoteException;

public class ServiceInfoImpl extends ServiceInfo.Stub {
    
    private String sessionId;

    @Override
    public String display() throws RemoteException {
        return sessionId;
    }

    @Override
    public void setSessionId(String sessionId) throws RemoteException {
        this.sessionId = sessionId;
    }
    
    

}
