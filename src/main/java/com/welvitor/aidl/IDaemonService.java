package com.welvitor.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the daemon service, in the form aidl generates for IDaemonService.aidl.
 */
public interface IDaemonService extends IInterface {

	void notifyAppQuit() throws RemoteException;

	void setStaffInfo(String staffId, String staffName) throws RemoteException;

	void configChanged() throws RemoteException;

	public static abstract class Stub extends Binder implements IDaemonService {
		private static final String DESCRIPTOR = "com.welvitor.aidl.IDaemonService";
		static final int TRANSACTION_notifyAppQuit = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_setStaffInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_configChanged = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IDaemonService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IDaemonService) {
				return (IDaemonService) iin;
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
			case TRANSACTION_notifyAppQuit:
				data.enforceInterface(DESCRIPTOR);
				notifyAppQuit();
				reply.writeNoException();
				return true;
			case TRANSACTION_setStaffInfo:
				data.enforceInterface(DESCRIPTOR);
				String staffId = data.readString();
				String staffName = data.readString();
				setStaffInfo(staffId, staffName);
				reply.writeNoException();
				return true;
			case TRANSACTION_configChanged:
				data.enforceInterface(DESCRIPTOR);
				configChanged();
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IDaemonService {
			private final IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void notifyAppQuit() throws RemoteException {
				call(TRANSACTION_notifyAppQuit, null, null);
			}

			@Override
			public void setStaffInfo(String staffId, String staffName) throws RemoteException {
				call(TRANSACTION_setStaffInfo, staffId, staffName);
			}

			@Override
			public void configChanged() throws RemoteException {
				call(TRANSACTION_configChanged, null, null);
			}

			/** Sends one call; the string arguments are written only for setStaffInfo. */
			private void call(int code, String arg1, String arg2) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					if (code == TRANSACTION_setStaffInfo) {
						data.writeString(arg1);
						data.writeString(arg2);
					}
					mRemote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
