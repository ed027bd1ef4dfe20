/*
 * Binder interface type for PointCardRW, with no calls of its own; PosControlService's
 * getPointCardRW and PointCardRWHolder hand it out.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface PointCardRW extends IInterface {
	public static abstract class Stub extends Binder implements PointCardRW {
		private static class Proxy implements PointCardRW {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}
			public IBinder asBinder() {
				return this.remote;
			}
		}

		/**
		 * Null in, null out; otherwise the local object if it matches, or a Proxy that only stores
		 * the binder.
		 */
		public static PointCardRW asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.IPointCardRW");
			if (iff != null && iff instanceof PointCardRW) {
				return (PointCardRW) iff;
			}
			return new Proxy(obj);
		}
	}
}
