/*
 * Adapts a binder for the order display service to the RemoteOrderDisplay interface, using the
 * same-process object when the binder has one and a Proxy around the binder otherwise.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RemoteOrderDisplay extends IInterface {
	public static abstract class Stub extends Binder implements RemoteOrderDisplay {
		private static class Proxy implements RemoteOrderDisplay {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}
			public IBinder asBinder() {
				return this.remote;
			}
		}

		public static RemoteOrderDisplay asInterface(IBinder obj) {
			// A null binder gives null rather than a Proxy.
			if (obj == null) {
				return null;
			}
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.IRemoteOrderDisplay");
			if (iff != null && iff instanceof RemoteOrderDisplay) {
				return (RemoteOrderDisplay) iff;
			}
			return new Proxy(obj);
		}
	}
}
