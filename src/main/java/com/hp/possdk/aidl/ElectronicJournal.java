/*
 * Adapts a binder to the ElectronicJournal type, which declares no methods beyond IInterface's
 * asBinder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface ElectronicJournal extends IInterface {
	public static abstract class Stub extends Binder implements ElectronicJournal {
		private static class Proxy implements ElectronicJournal {
			private IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}
			public IBinder asBinder() {
				return this.remote;
			}
		}

		/**
		 * A null binder yields null, and a local object that is registered under the descriptor
		 * and implements ElectronicJournal is returned directly. Any other binder gets a new Proxy
		 * on each call.
		 */
		public static ElectronicJournal asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iff = obj
					.queryLocalInterface("com.hp.android.possdk.IElectronicJournal");
			if (iff != null && iff instanceof ElectronicJournal) {
				return (ElectronicJournal) iff;
			}
			return new Proxy(obj);
		}
	}
}
