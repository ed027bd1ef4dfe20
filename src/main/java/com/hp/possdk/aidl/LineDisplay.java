package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface LineDisplay extends IInterface {
	public static abstract class Stub extends Binder implements LineDisplay {
		private static class Proxy implements LineDisplay {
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
		public static LineDisplay asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.ILineDisplay");
			if (iff != null && iff instanceof LineDisplay) {
				return (LineDisplay) iff;
			}
			return new Proxy(obj);
		}
	}
}
