/*
 * Stub.asInterface yields an IHardTotals for a binder: null for a null binder, the local object
 * itself when queryLocalInterface finds one of this type under the descriptor string, and
 * otherwise a Proxy that keeps the binder for asBinder.
 */
package com.hp.possdk.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IHardTotals extends IInterface
{
	public static abstract class Stub extends Binder implements IHardTotals
	{
		public static IHardTotals asInterface(IBinder paramIBinder)
		{
			if (paramIBinder == null)
				return null;
			IInterface localIInterface = paramIBinder.queryLocalInterface("com.hp.android.possdk.IHardTotals");
			if ((localIInterface != null) && ((localIInterface instanceof IHardTotals)))
				return (IHardTotals) localIInterface;
			return new Proxy(paramIBinder);
		}

		private static class Proxy implements IHardTotals
		{
			private IBinder remote;

			Proxy(IBinder paramIBinder)
			{
				this.remote = paramIBinder;
			}

			@Override
			public IBinder asBinder()
			{
				return this.remote;
			}
		}
	}
}
