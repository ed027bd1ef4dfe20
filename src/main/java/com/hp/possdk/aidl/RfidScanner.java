/*
 * Adapts a binder for the RFID scanner service to the RfidScanner interface, returning the
 * same-process object when the descriptor matches and a Proxy around the binder otherwise.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RfidScanner extends IInterface {
	public static abstract class Stub extends Binder implements RfidScanner {
		private static class Proxy implements RfidScanner {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}
			public IBinder asBinder() {
				return this.remote;
			}
		}

		public static RfidScanner asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// This gives null when the binder lives in another process.
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.IRfidScanner");
			if (iff != null && iff instanceof RfidScanner) {
				return (RfidScanner) iff;
			}
			return new Proxy(obj);
		}
	}
}
