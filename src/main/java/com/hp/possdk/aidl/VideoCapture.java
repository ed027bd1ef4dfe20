/*
 * Binder interface with no methods of its own: asInterface returns the local object when the
 * binder lives in this process and otherwise wraps the remote binder in a Proxy that only hands
 * the binder back.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface VideoCapture extends IInterface {
	public static abstract class Stub extends Binder implements VideoCapture {
		private static class Proxy implements VideoCapture {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}
			public IBinder asBinder() {
				return this.remote;
			}
		}

		public static VideoCapture asInterface(IBinder obj) {
			// A null binder gives null, not a proxy.
			if (obj == null) {
				return null;
			}
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.IVideoCapture");
			if (iff != null && iff instanceof VideoCapture) {
				return (VideoCapture) iff;
			}
			return new Proxy(obj);
		}
	}
}
