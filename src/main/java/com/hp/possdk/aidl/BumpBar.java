/*
 * Resolves an IBinder to a BumpBar. It prefers the in-process implementation found through
 * queryLocalInterface and falls back to a Proxy that just stores and returns the binder, while
 * null input returns null.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface BumpBar extends IInterface {
	public static abstract class Stub extends Binder implements BumpBar {
		private static class Proxy implements BumpBar {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			public IBinder asBinder() {
				return this.remote;
			}

		}

		public static BumpBar asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.IBumpBar");
			if (iff != null && iff instanceof BumpBar) {
				return (BumpBar) iff;
			}
			return new Proxy(obj);
		}
	}
}
