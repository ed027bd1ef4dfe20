/*
 * Typed handle for a coin dispenser binder; its Proxy only keeps the remote binder and returns it
 * from asBinder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface CoinDispenser extends IInterface {
	public static abstract class Stub extends Binder implements CoinDispenser {
		private static class Proxy implements CoinDispenser {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}
			public IBinder asBinder() {
				return this.remote;
			}
		}

		public static CoinDispenser asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// Finds a same-process implementation by descriptor; when none matches, the caller
			// gets a fresh Proxy around the binder.
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.ICoinDispenser");
			if (iff != null && iff instanceof CoinDispenser) {
				return (CoinDispenser) iff;
			}
			return new Proxy(obj);
		}
	}
}
