package com.welvitor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface holding a session id, in the form aidl generates for ServiceInfo.aidl.
 */
public interface ServiceInfo extends IInterface {

	String display() throws RemoteException;

	void setSessionId(String sessionId) throws RemoteException;

	public static abstract class Stub extends Binder implements ServiceInfo {
		private static final String DESCRIPTOR = "com.welvitor.aidl.ServiceInfo";
		static final int TRANSACTION_display = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_setSessionId = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static ServiceInfo asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof ServiceInfo) {
				return (ServiceInfo) iin;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_display:
				data.enforceInterface(DESCRIPTOR);
				String result = display();
				reply.writeNoException();
				reply.writeString(result);
				return true;
			case TRANSACTION_setSessionId:
				data.enforceInterface(DESCRIPTOR);
				setSessionId(data.readString());
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements ServiceInfo {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public String display() throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_display, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setSessionId(String sessionId) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(sessionId);
					mRemote.transact(TRANSACTION_setSessionId, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
