package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface Micr extends IInterface {
	public static abstract class Stub extends Binder implements Micr {
		private static class Proxy implements Micr {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

		}

		/**
		 * Returns the local object when the binder lives in this process, otherwise a proxy. A
		 * null binder gives null.
		 */
		public static Micr asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.IMICR");
			if (iff != null && iff instanceof Micr) {
				return (Micr) iff;
			}
			return new Proxy(obj);
		}
	}
}
